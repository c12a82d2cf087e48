/*
 * Tests the app's SQLite data layer under Robolectric: table creation and seed rows, upgrade, the
 * Letters and UniqueDataReferences lookups, and how WordFactory saves and reads back a search
 * result. setUp clears the static instance field of each singleton by reflection, so every test
 * opens a fresh database instead of reusing one bound to an earlier test's context. Each test
 * builds its data through the factory or raw SQL and then checks rows with the small count and
 * text query helpers. result() builds one fixed word "run" with two meanings, one listening entry
 * and one relative, and a chosen target language.
 */
package com.privivio.easyenglishtextsreading.app.datastorage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.privivio.easyenglishtextsreading.app.R;
import com.privivio.easyenglishtextsreading.app.data.DataBase;
import com.privivio.easyenglishtextsreading.app.data.entities.LanguageParamsStatus;
import com.privivio.easyenglishtextsreading.app.data.entities.LastSearch;
import com.privivio.easyenglishtextsreading.app.data.entities.LastSearchWord;
import com.privivio.easyenglishtextsreading.app.data.entities.Letter;
import com.privivio.easyenglishtextsreading.app.data.entities.RelativeWord;
import com.privivio.easyenglishtextsreading.app.data.entities.RelativeWordWord;
import com.privivio.easyenglishtextsreading.app.data.entities.TranslateLang;
import com.privivio.easyenglishtextsreading.app.data.entities.TranslateSentence;
import com.privivio.easyenglishtextsreading.app.data.entities.TranslateValue;
import com.privivio.easyenglishtextsreading.app.data.entities.UrlHistory;
import com.privivio.easyenglishtextsreading.app.data.entities.Word;
import com.privivio.easyenglishtextsreading.app.data.entities.WordAntonym;
import com.privivio.easyenglishtextsreading.app.data.entities.WordFavorite;
import com.privivio.easyenglishtextsreading.app.data.entities.WordListening;
import com.privivio.easyenglishtextsreading.app.data.entities.WordSynonym;
import com.privivio.easyenglishtextsreading.app.data.entities.WordType;
import com.privivio.easyenglishtextsreading.app.models.ResultSearch;
import com.privivio.easyenglishtextsreading.app.utils.Config;
import com.privivio.easyenglishtextsreading.app.utils.Constants;
import com.privivio.translator.utils.itf.IWord;
import com.privivio.translator.utils.model.ListenParam;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import tiny.lib.misc.ExFactory;

/** The app's data layer on the database built from res/raw/dbcreate. */
@RunWith(RobolectricTestRunner.class)
public class WordStorageTest {

    /**
     * Robolectric application context; the singletons and database are opened with it.
     */
    private Context context;

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        // Gives ExFactory the context before any singleton is created in a test.
        ExFactory.setContext(context);
        // The singletons keep the database of the test that made them: each test starts anew.
        for (Class<?> c : Arrays.asList(DataBase.class, Letters.class, UniqueDataReferences.class, WordFactory.class)) {
            for (Field f : c.getDeclaredFields()) {
                // Matches only static fields whose declared type is exactly the class itself,
                // which is the instance holder; setting it to null makes the next getInstance
                // build anew.
                if (Modifier.isStatic(f.getModifiers()) && f.getType() == c) {
                    f.setAccessible(true);
                    f.set(null, null);
                }
            }
        }
    }

    @Test
    public void firstUseCreatesEveryEntityTableAndTheSeedRows() {
        // Opening the database creates it on first use, which runs the creation script.
        SQLiteDatabase db = DataBase.getInstance(context).getReadableDatabase();
        // Pairs of table name and column array for each entity; the query loop below checks each
        // pair.
        Object[][] tables = {
                {Word.DB_NAME, Word.COLUMNS}, {WordType.DB_NAME, WordType.COLUMNS},
                {Letter.DB_NAME, Letter.COLUMNS}, {com.privivio.easyenglishtextsreading.app.data.entities.System.DB_NAME,
                com.privivio.easyenglishtextsreading.app.data.entities.System.COLUMNS},
                {TranslateLang.DB_NAME, TranslateLang.COLUMNS}, {TranslateValue.DB_NAME, TranslateValue.COLUMNS},
                {TranslateSentence.DB_NAME, TranslateSentence.COLUMNS}, {WordListening.DB_NAME, WordListening.COLUMNS},
                {WordSynonym.DB_NAME, WordSynonym.COLUMNS}, {WordAntonym.DB_NAME, WordAntonym.COLUMNS},
                {WordFavorite.DB_NAME, WordFavorite.COLUMNS}, {RelativeWord.DB_NAME, RelativeWord.COLUMNS},
                {RelativeWordWord.DB_NAME, RelativeWordWord.COLUMNS}, {LanguageParamsStatus.DB_NAME, LanguageParamsStatus.COLUMNS},
                {LastSearch.DB_NAME, LastSearch.COLUMNS}, {LastSearchWord.DB_NAME, LastSearchWord.COLUMNS},
                {UrlHistory.DB_NAME, UrlHistory.COLUMNS}};
        for (Object[] t : tables) {
            // fails on a missing table or column
            db.query((String) t[0], (String[]) t[1], null, null, null, null, null).close();
        }
        // 17 equals the number of entity pairs above, so no extra tables exist; android_metadata
        // is excluded because Android adds it to every database.
        assertEquals(17, count(db, "select count(1) from sqlite_master where type='table' and name<>'android_metadata'"));

        assertEquals("CBRDG", text(db, "select systemcode from systems where systemid=1"));
        assertEquals("english", text(db, "select translatelangcode from translatelangs where translatelangid=1"));
        // All 26 letters are seeded, each with a word count of 0.
        assertEquals(26, count(db, "select count(1) from letters where lettercount=0"));
        assertEquals("Z", text(db, "select lettername from letters where letterid=26"));
        // ids and short codes as model.WordType numbers and names them
        Cursor c = db.rawQuery("select wordtypeid, wordtypeshortcode from wordtypes", null);
        int n = 0;
        while (c.moveToNext()) {
            assertEquals(c.getLong(0), com.privivio.translator.utils.model.WordType.getValue(c.getString(1)).getType());
            n++;
        }
        c.close();
        // Equal counts mean the table has exactly one row per enum value, none missing and none
        // extra.
        assertEquals(com.privivio.translator.utils.model.WordType.values().length, n);
    }

    @Test
    public void upgradeDropsEveryTableAndCreatesThemAgain() {
        SQLiteDatabase db = DataBase.getInstance(context).getWritableDatabase();
        // A user row that the upgrade should remove.
        db.execSQL("insert into urlhistories (urlhistoryvalue) values (?)", new Object[] {"http://example.org/"});
        DataBase.getInstance(context).onUpgrade(db, 1, 2);
        // Upgrading from 1 to 2 empties user data, while the seed letters come back, shown by the
        // count of 26.
        assertEquals(0, count(db, "select count(1) from urlhistories"));
        assertEquals(26, count(db, "select count(1) from letters"));
    }

    @Test
    public void lettersAndReferencesLoadTheSeedRows() {
        Letters letters = Letters.getInstance(context);
        // Lookup works by char and by String and across case: 'a' gives 1 and "Z" gives 26.
        assertEquals(Long.valueOf(1), letters.getPk('a'));
        assertEquals(Long.valueOf(26), letters.getPk("Z"));
        assertEquals("C", letters.getLetterValue(3));
        // A non-letter has no key and yields null rather than throwing.
        assertNull(letters.getPk('1'));
        // No words are saved yet, so a letter's word list is empty.
        assertTrue(letters.getList("b").isEmpty());

        UniqueDataReferences refs = UniqueDataReferences.getInstance(context);
        assertEquals(Long.valueOf(1), refs.getSystemId(Constants.TRANSLATOR_CODE));
        assertEquals(Long.valueOf(com.privivio.translator.utils.model.WordType.Verb.getType()), refs.getWordTypeId("verb"));
        assertEquals("adj", refs.getWordType("adjective").getWordTypeShortCode());
        // A type name that is not seeded resolves to the id of UNKNOWN_TYPE.
        assertEquals(refs.getWordTypeId(UniqueDataReferences.UNKNOWN_TYPE), refs.getWordTypeId("exclamation"));
        // English is language 1; the other target languages are added from the settings list
        Set<Long> ids = new HashSet<Long>();
        for (String code : context.getResources().getStringArray(R.array.preference_language_values)) {
            ids.add(refs.getLanguageId(code));
        }
        assertEquals(Long.valueOf(1), refs.getLanguageId("english"));
        // A set size equal to the number of language entries means each settings code gets its own
        // id.
        assertEquals(context.getResources().getStringArray(R.array.preference_language_entries).length, ids.size());
    }

    @Test
    public void savedWordReadsBackWithTranslationsListeningAndRelatives() {
        WordFactory factory = WordFactory.getInstance(context);
        // One id comes back per word in the result; this result holds a single word.
        List<Long> ids = factory.saveResult(result("english"));
        assertEquals(1, ids.size());

        WordFactory.WordContent content = factory.getWordContent(ids.get(0), null);
        Word word = content.getWord();
        assertEquals("run", word.getWordName());
        assertEquals("verb", word.getWordType());
        assertEquals("rʌn", word.getWordWritePron());
        // The letter id comes from the first letter of the word, 'r'.
        assertEquals(Letters.getInstance(context).getPk('r').longValue(), word.getWordLetterId());
        // A freshly saved word has not had its synonyms fetched, so its status is STATUS_UNKNOWN.
        assertEquals(WordFactory.STATUS_UNKNOWN, word.getWordSynStatus());
        // The stored URL is the ListenParam url, not its tag.
        assertEquals("http://127.0.0.1/media/run.ogg", content.getListening().get(0).getWordListeningUrl());
        assertEquals(ids.get(0).longValue(), content.getListening().get(0).getWordId());
        // Two meanings give two rows: "move" with two examples and "manage" with one.
        assertEquals(2, content.getTranslateValues().size());
        for (TranslateValue tv : content.getTranslateValues()) {
            // two examples are rows of translatesentences, a single one stays in translatevalues
            assertEquals(tv.getTranslateSentenceCount(), content.getTranslateSentence(tv.getPk()).size());
        }
        assertEquals(1, content.getRelativeWords().size());
        assertEquals("runner", content.getRelativeWords().get(0).getRelativeWordSearch());
        // Saving updates the total word count and the count and list for letter R.
        assertEquals(Long.valueOf(1), UniqueDataReferences.getInstance(context).getWordCount());
        assertEquals(1, Letters.getInstance(context).getCount("R"));
        assertEquals("run", Letters.getInstance(context).getList("R").get(0).getName());
    }

    @Test
    public void wordSavedTwiceIsFoundNotDoubled() {
        WordFactory factory = WordFactory.getInstance(context);
        long id = factory.saveResult(result("english")).get(0);
        ResultSearch again = result("english");
        // Saving the same word again returns the existing id and writes it into the result's word
        // as its key.
        assertEquals(Collections.singletonList(id), factory.saveResult(again));
        assertEquals(id, again.getWordsFounded().get(0).getPk());
        SQLiteDatabase db = DataBase.getInstance(context).getReadableDatabase();
        assertEquals(1, count(db, "select count(1) from words"));
        // Neither the meanings nor the relative link are written a second time.
        assertEquals(2, count(db, "select count(1) from translatevalues"));
        assertEquals(1, count(db, "select count(1) from relativewordwords"));

        // the same word for another target language adds its translations to the saved word
        factory.saveResult(result("russian"));
        assertEquals(1, count(db, "select count(1) from words"));
        // The Russian meanings are attached to the existing word id instead of creating a new
        // word.
        assertEquals(0, count(db, "select count(1) from translatevalues where translatewordid<>" + id));
        // getWordContent returns only the meanings for the configured target language. Config is
        // not reset in setUp, so the finally block restores "english" for later tests.
        Config.get().putString(R.string.cfg_search_translate_to, "russian");
        try {
            assertEquals(2, factory.getWordContent(id, null).getTranslateValues().size());
        } finally {
            Config.get().putString(R.string.cfg_search_translate_to, "english");
        }
    }

    /** A search result holding one word as CbrdgV1 builds it from a dictionary page. */
    private static ResultSearch result(String to) {
        // Word name, source language and target language.
        com.privivio.translator.utils.model.Word w = new com.privivio.translator.utils.model.Word("run", "english", to);
        w.setWord("run");
        w.setType("verb");
        w.setWrittenPronunciation("rʌn");
        ListenParam listen = new ListenParam();
        listen.setDesc("UK");
        listen.setUrl("http://127.0.0.1/media/run.ogg");
        listen.setTag("http://127.0.0.1/media/run.mp3");
        w.getListenParams().add(listen);
        com.privivio.translator.utils.model.TranslateValue move = new com.privivio.translator.utils.model.TranslateValue();
        move.setShortDescription("to move fast on foot");
        // The English target has no translation; any other target gets the Russian text.
        move.setTranslation("english".equals(to) ? null : "бежать");
        move.getExampleSentences().add("I run every morning.");
        move.getExampleSentences().add("She ran for the bus.");
        com.privivio.translator.utils.model.TranslateValue manage = new com.privivio.translator.utils.model.TranslateValue();
        manage.setParaphrase("manage");
        manage.setShortDescription("to be in control of something");
        manage.getExampleSentences().add("He runs a small shop.");
        w.getTranslations().add(move);
        w.getTranslations().add(manage);
        com.privivio.translator.utils.model.RelativeWord relative =
                new com.privivio.translator.utils.model.RelativeWord("noun", "http://127.0.0.1/dictionary/english/runner", "runner");
        relative.setObject(3);
        w.getRelatives().add(relative);

        ResultSearch rs = new ResultSearch();
        rs.setCode(0);
        rs.setInitWord("run");
        rs.setToCode(to);
        // A result with code 0 for the word "run" and the chosen target language.
        rs.setWords(Collections.<IWord>singletonList(w));
        return rs;
    }

    /**
     * Parses the first column of the query's first row as a number.
     */
    private static long count(SQLiteDatabase db, String sql) {
        return Long.parseLong(text(db, sql));
    }

    /**
     * Returns the first column of the first row as a string and closes the cursor.
     */
    private static String text(SQLiteDatabase db, String sql) {
        Cursor c = db.rawQuery(sql, null);
        c.moveToFirst();
        String s = c.getString(0);
        c.close();
        return s;
    }
}

/*
 * Stores and reads dictionary words and their related data in the app's SQLite database.
 * saveResult takes a translator search result, inserts each new word with its listening rows, and
 * hands every word to saveLanguageParams, which stores relative words, translations, example
 * sentences and per-language status rows. Rows whose generated ids are needed at once are inserted
 * immediately; the rest are queued as statements and run at the end of the same transaction.
 * getWordContent reads these tables back into a WordContent and, when no translation is stored and
 * the status table allows it, asks an IRequestUpdateTranslate callback for one. getExistsResult,
 * saveFavorite and incrementView are smaller lookups and updates on the same tables.
 */
package com.privivio.easyenglishtextsreading.app.datastorage;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.privivio.easyenglishtextsreading.app.R;
import com.privivio.easyenglishtextsreading.app.data.DataBase;
import com.privivio.easyenglishtextsreading.app.data.entities.LanguageParamsStatus;
import com.privivio.easyenglishtextsreading.app.data.entities.RelativeWord;
import com.privivio.easyenglishtextsreading.app.data.entities.RelativeWordWord;
import com.privivio.easyenglishtextsreading.app.data.entities.TranslateSentence;
import com.privivio.easyenglishtextsreading.app.data.entities.TranslateValue;
import com.privivio.easyenglishtextsreading.app.data.entities.Word;
import com.privivio.easyenglishtextsreading.app.data.entities.WordAntonym;
import com.privivio.easyenglishtextsreading.app.data.entities.WordFavorite;
import com.privivio.easyenglishtextsreading.app.data.entities.WordListening;
import com.privivio.easyenglishtextsreading.app.data.entities.WordSynonym;
import com.privivio.easyenglishtextsreading.app.models.ResultSearch;
import com.privivio.easyenglishtextsreading.app.utils.Config;
import com.privivio.easyenglishtextsreading.app.utils.DateUtils;
import com.privivio.easyenglishtextsreading.app.utils.ListUtils;
import com.privivio.translator.utils.base.BaseTranslator;
import com.privivio.translator.utils.itf.IListenParam;
import com.privivio.translator.utils.itf.IRelativeWord;
import com.privivio.translator.utils.itf.ITranslateValue;
import com.privivio.translator.utils.itf.IWord;
import com.privivio.translator.utils.translators.TranslatorFactory;
import com.privivio.translator.utils.translators.TranslatorNotFoundException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import tiny.lib.log.L;

/**
 * Holds only the Context; each method opens the database through DataBase.getInstance and reads
 * ids through UniqueDataReferences, so calls share no state beyond those singletons.
 */
public class WordFactory {

    /**
     * Values of a word's synonym and antonym status columns: saveResult starts new words at
     * UNKNOWN or NO_EXISTS, and getWordContent loads synonym or antonym rows only when the
     * matching status equals DONE.
     */
    public static final long STATUS_UNKNOWN = 0L;
    public static final long STATUS_ERROR = 1L;
    public static final long STATUS_DONE = 2L;
    public static final long STATUS_NO_EXISTS = 3L;

	
	/**
	 * Word type ids whose new words get STATUS_UNKNOWN for synonyms and antonyms; a type id
	 * outside this set gets STATUS_NO_EXISTS in saveResult.
	 */
	private static final Set<Long> word_type_available_synonyms = new HashSet<Long>();
	static {
		word_type_available_synonyms.add(2L);
		word_type_available_synonyms.add(4L);
		word_type_available_synonyms.add(5L);
		word_type_available_synonyms.add(6L);
	}

    /**
     * volatile so that a thread reading it outside the lock in getInstance sees a fully built
     * object.
     */
    private static volatile WordFactory instance;

    private final Context context;

    /**
     * Public, so callers may also build separate instances; getInstance is the shared one.
     */
    public WordFactory(Context context) {
        this.context = context;
    }

    /**
     * Double-checked locking: only the first caller's context is kept, and the contexts passed on
     * later calls are ignored.
     */
    public static WordFactory getInstance(Context context) {
        if (instance == null) {
            synchronized (WordFactory.class) {
                if (instance == null) {
                    instance = new WordFactory(context);
                }
            }
        }
        return instance;
    }
 
	/**
	 * Returns the stored words named searchText for the current translator system (and of
	 * wordTypeId when it is given) that have at least one translation in language "to" or marked
	 * as main. It runs two queries: one on words, then a grouped count on translatevalues for the
	 * found ids.
	 */
	public ArrayList<Word> getExistsResult(String searchText, Long wordTypeId ,String to){
        HashMap<Long,Word> wordSearches = new HashMap<Long, Word>();
        ArrayList<Word> wordExists = new ArrayList<Word>();
        SQLiteDatabase db = DataBase.getInstance(context).getReadableDatabase();

        UniqueDataReferences uqdr = UniqueDataReferences.getInstance(this.context);
        String translatorCode = UniqueDataReferences.getTranslatorCode();
        long systemId = uqdr.getSystemId(translatorCode);
        StringBuilder sbSearch = new StringBuilder();
        String[] args;
        // The placeholder order must match args: system id, then name, then the optional type id
        // appended only when wordTypeId is non-null.
        sbSearch.append("wordsystemid").append("=? and ");
        sbSearch.append("wordname").append("=?");
        if (wordTypeId != null) {
            args = new String[]{String.valueOf(systemId), searchText,String.valueOf(wordTypeId)};
            sbSearch.append(" and ").append("wordtypeid").append("=?");
        } else {
            args = new String[]{String.valueOf(systemId), searchText};
        }

        // One name can match several rows, such as one per word type, so every row is kept in a
        // map keyed by word id for the second query.
        Cursor cursorSearch = db.query("words", Word.COLUMNS, sbSearch.toString(),
                args, null, null, null);
        while (cursorSearch.moveToNext()) {
            Word w = Word.fromCursor(cursorSearch);
            Long wordId = w.getWordId();
            wordSearches.put(wordId,w);
        }
        cursorSearch.close();

        // Language id of the target code, bound as the first parameter of each translation query
        // below.
        long languageId = uqdr.getLanguageId(to);
        List<Long> searchLst = new LinkedList<Long>(wordSearches.keySet());
        // Splitting the ids into groups of 50 keeps each IN list, and so the number of bound
        // parameters per query, small.
        List<List<Long>> lst = ListUtils.tearListToParts(searchLst, 50);
        for (List<Long> inner : lst) {
            StringBuilder sbParams = new StringBuilder();
            sbParams.append("(");
            sbParams.append("translatelangid").append("=? or ");
            sbParams.append("translatemaintran").append("=1 ) and ");
            sbParams.append("translatewordsystemid").append("=? and ");
            sbParams.append("translatewordid").append(" in (");
            // Layout of params: index 0 is the language id and index 1 the system id, then the
            // group's ids; for a group of 50 ids the array has 52 entries, with ids at 2 to 51.
            String[] params = new String[inner.size() + 2];
            params[0] = String.valueOf(languageId);
            params[1] = String.valueOf(systemId);
            int i = 0;
            for (Long id : inner) {
                sbParams.append("?,");
                params[i + 2] = String.valueOf(id);
                i++;
            }
            // Drops the comma left after the last "?" so the IN list closes as "?,?,?)".
            sbParams.setLength(sbParams.length() - 1);
            sbParams.append(")");

            // Grouping by translatewordid yields one row per word that has matching translations:
            // column 0 is the count and column 1 the word id.
            Cursor cursorSearchTranslate = db.query("translatevalues",new String[]{"count(1)","translatewordid"}, sbParams.toString(), params, "translatewordid", null, null);

            while (cursorSearchTranslate.moveToNext()) {
                Long cnt = cursorSearchTranslate.getLong(0);
                Long wordId = cursorSearchTranslate.getLong(1);
                // Each word with a positive count is taken from the map built by the first query,
                // so the result follows the order of the grouped rows, not the order of the words
                // query.
                if(cnt>0){
                    wordExists.add(wordSearches.get(wordId));
                }
            }
            cursorSearchTranslate.close();
        }

        return wordExists;
    }

    /**
     * Reads the target language code from Config, falling back to the default resource, and
     * delegates to the private overload.
     */
    public WordContent getWordContent(long wordid, IRequestUpdateTranslate translate) {
        String to =
                Config.get().getString(R.string.cfg_search_translate_to, R.string.def_search_translate_to);

        return getWordContent(wordid, to, translate);
    }

    /**
     * Everything the word screen needs for one word id. getWordContent fills it and incrementView
     * reads it back. Its lists are final and filled in place through their getters.
     */
    public static class WordContent {
        private Word word;
        private final List<RelativeWord> relativeWords = new LinkedList<RelativeWord>();
        private final List<TranslateValue> translateValues = new ArrayList<TranslateValue>();
        private final List<WordListening> listening = new ArrayList<WordListening>();
        /**
         * Example sentences grouped by the id of the translation they belong to; filled only
         * through applySentence.
         */
        private Map<Long, List<TranslateSentence>> sentences = new HashMap<Long, List<TranslateSentence>>();
        private boolean isFavorite = false;
		private final ArrayList<WordSynonym> synonyms = new ArrayList<WordSynonym>();
		private final ArrayList<WordAntonym> antonyms = new ArrayList<WordAntonym>();
        private final long wordId;

        public WordContent(long wordId) {
            this.wordId = wordId;
        }

        public long getWordId() {
            return wordId;
        }

        public Word getWord() {
            return word;
        }

        public void setWord(Word word) {
            this.word = word;
        }

        public List<RelativeWord> getRelativeWords() {
            return relativeWords;
        }

        public List<TranslateValue> getTranslateValues() {
            return translateValues;
        }

        public List<WordListening> getListening() {
            return listening;
        }

        /**
         * Appends the sentence to the list for its translation id, creating that list on first
         * use, so several sentences of one translation end up together.
         */
        public void applySentence(TranslateSentence sentence) {
            List<TranslateSentence> lst = this.sentences.get(sentence.getTranslateSentenceValueId());
            if (lst == null) {
                lst = new ArrayList<TranslateSentence>();
                this.sentences.put(sentence.getTranslateSentenceValueId(), lst);
            }
            lst.add(sentence);
        }

        /**
         * Returns null, not an empty list, when the translation has no sentences.
         */
        public List<TranslateSentence> getTranslateSentence(Long translateValueId) {
            return sentences.get(translateValueId);
        }

        public boolean getIsFavorite() {
            return isFavorite;
        }

        public boolean isFavorite() {
            return isFavorite;
        }

        public void setFavorite(boolean isFavorite) {
            this.isFavorite = isFavorite;
        }

		public ArrayList<WordSynonym> getSynonyms() {
			return synonyms;
		}

        public ArrayList<WordAntonym> getAntonyms() {
            return antonyms;
        }
    }

    /**
     * Loads the word, its listenings, synonyms, antonyms, relative words, favorite flag,
     * translations and example sentences in that order. It may return early, after calling the
     * callback, when no translation is stored for the language.
     */
    private WordContent getWordContent(long wordid, String to, IRequestUpdateTranslate translate) {

        UniqueDataReferences uqdr = UniqueDataReferences.getInstance(context);
        long languageId = uqdr.getLanguageId(to);

        WordContent content = new WordContent(wordid);

        SQLiteDatabase db = DataBase.getInstance(context).getReadableDatabase();
        Word word = null;
        StringBuilder sbParams = new StringBuilder();
        // check exists

        sbParams.setLength(0);
        sbParams.append("wordid").append("=?");
        Cursor cursorWord = db.query("words", Word.COLUMNS, sbParams.toString(),
                new String[]{String.valueOf(wordid)}, null, null, null);
        // wordid identifies a single row, so only the first row is read.
        if (cursorWord.moveToNext()) {
            word = Word.fromCursor(cursorWord);
        }
        cursorWord.close();

        // When no word row exists the content holds just the id and null for the word, and every
        // later query is skipped.
        if (word != null) {
            content.setWord(word);
            // check listening

            sbParams.setLength(0);
            // Rows flagged isdeleted are left out here and in the synonym and antonym queries.
            sbParams.append("wordid").append("=? and ");
            sbParams.append("isdeleted").append("=0");
            Cursor cursor = db.query("wordlistenings", WordListening.COLUMNS,
                    sbParams.toString(), new String[]{String.valueOf(wordid)}, null, null, null);

            while (cursor.moveToNext()) {
                WordListening wl = WordListening.fromCursor(cursor);
                content.getListening().add(wl);
            }
            cursor.close();

            // check synonyms
			if (word.getWordSynStatus() == WordFactory.STATUS_DONE) {
				// Synonyms are read only when the word's synonym status is STATUS_DONE; words
				// saved with UNKNOWN or NO_EXISTS show none.
				sbParams.setLength(0);
				sbParams.append("wordid").append("=? and ");
				sbParams.append("isdeleted").append("=0");
				cursor = db.query("wordsynonyms", WordSynonym.COLUMNS,
                    sbParams.toString(), new String[]{String.valueOf(wordid)}, null, null, null);

				while (cursor.moveToNext()) {
					WordSynonym ws = WordSynonym.fromCursor(cursor);
					content.getSynonyms().add(ws);
				}
				cursor.close();
			}

            // check antonyms

            if (word.getWordAntStatus() == WordFactory.STATUS_DONE) {
                // Same rule as synonyms, gated on the antonym status.
                sbParams.setLength(0);
                sbParams.append("wordid").append("=? and ");
                sbParams.append("isdeleted").append("=0");
                cursor = db.query("wordantonyms", WordAntonym.COLUMNS,
                        sbParams.toString(), new String[]{String.valueOf(wordid)}, null, null, null);

                while (cursor.moveToNext()) {
                    WordAntonym wa = WordAntonym.fromCursor(cursor);
                    content.getAntonyms().add(wa);
                }
                cursor.close();
            }

            // check relativewordwords
            sbParams.setLength(0);
            // Joins relative words to their link rows for this word, keeping only relative words
            // stored for the target language and only link rows that are not deleted.
            sbParams.append("select ");
            sbParams.append(RelativeWord.getSelectColumnsWithPrefix());
            sbParams.append(" from ").append("relativewords").append(" as ").append("rw");
            sbParams.append(" inner join ").append("relativewordwords").append(" as ").append("rww").append(" ON ");
            sbParams.append("rw.").append("relativewordid").append("=");
            sbParams.append("rww.").append("relativewordid");
            sbParams.append(" WHERE ").append("rww.").append("wordid").append("=? and ");
            sbParams.append("rw.").append("languageid").append("=? and ");
            sbParams.append("rww.").append("isdeleted").append("=0");
            // Sorting by rww.distance returns the relative words ordered by the distance saved
            // from each relative word's tag in saveLanguageParams.
            sbParams.append(" ORDER BY ").append("rww.").append("distance");

            cursor = db.rawQuery(sbParams.toString(), new String[]{String.valueOf(wordid),String.valueOf(languageId)});
            while (cursor.moveToNext()) {
                RelativeWord rw = RelativeWord.fromCursor(cursor);
                content.getRelativeWords().add(rw);
            }
            cursor.close();

            sbParams.setLength(0);
            // Favorites are keyed by the word id itself; saveFavorite writes the word id as the
            // favorite's primary key.
            sbParams.append(WordFavorite.getPkNameGlobal()).append("=?");
            cursor = db.query("wordfavorites", WordFavorite.COLUMNS, sbParams.toString(),
                    new String[]{String.valueOf(wordid)}, null, null, null);
            if (cursor.moveToNext()) {
                WordFavorite wf = WordFavorite.fromCursor(cursor);
                // The word counts as favorite only when a row exists and its key is positive; with
                // no row the flag keeps its default false.
                content.setFavorite(wf != null && wf.getPk() > 0);
            }
            cursor.close();


            // check translations
            List<Long> lstTranslateIds = new LinkedList<Long>();
            // Counts the translation rows read, so that an empty result can be told apart below.
            long count = 0;
            sbParams.setLength(0);
            // Same filter as the other translation queries: rows in the target language, or rows
            // marked as the main translation in any language.
            sbParams.append("translatewordid").append("=? and (");
            sbParams.append("translatelangid").append("=? or ");
            sbParams.append("translatemaintran").append("=1)");
            cursor =
                    db.query("translatevalues", TranslateValue.COLUMNS, sbParams.toString(),
                            new String[]{String.valueOf(wordid), String.valueOf(languageId)}, null,
                            null, null);
            while (cursor.moveToNext()) {
                TranslateValue translateValue = TranslateValue.fromCursor(cursor);
                lstTranslateIds.add(translateValue.getPk());
                content.getTranslateValues().add(translateValue);

                // saveLanguageParams stores a lone example sentence inside the translation row
                // instead of the sentences table, so it is rebuilt here as a TranslateSentence and
                // grouped like the stored ones.
                if (translateValue.getTranslateSentenceCount() == 1) {
                    TranslateSentence translateSentence = new TranslateSentence();
                    // A primary key of -1 marks this sentence as built in memory rather than read
                    // from translatesentences.
                    translateSentence.setPk(-1L);
                    translateSentence.setTranslateSentenceValue(translateValue.getTranslateSentence());
                    translateSentence.setTranslateSentenceWordId(translateValue.getTranslateWordId());
                    translateSentence.setTranslateSentenceValueId(translateValue.getPk());
                    content.applySentence(translateSentence);
                }
                count++;
            }
            cursor.close();
            // No stored translation: the language status row decides whether a translation should
            // be requested for this word and language.
            if (count == 0) {
                sbParams.setLength(0);
                sbParams.append("wordid").append("=? and ");
                sbParams.append("languageid").append("=? ");
                cursor =
                        db.query("languageparamsstatuses", LanguageParamsStatus.COLUMNS,
                                sbParams.toString(), new String[]{String.valueOf(wordid),
                                        String.valueOf(languageId)}, null, null, null);
                // With no status row a request is needed; with a row, only a non-zero status asks
                // for one, and a status of 0, as written by saveLanguageParams, stops further
                // requests.
                boolean needUpdate = true;
                if (cursor.moveToNext()) {
                    LanguageParamsStatus tw = LanguageParamsStatus.fromCursor(cursor);
                    needUpdate = (tw.getStatus() != 0 ? true : false);
                }
                cursor.close();
                // The callback is optional: with null nothing is requested and the content is
                // returned without translations.
                if (needUpdate) {
                    if (translate != null)
                        translate.requestTranslate(word, to, languageId);
                    // Returns early because with no translations there are no sentences to load.
                    return content;
                }
            }
            // Loads stored sentences for all translations read above, in groups of 50 ids; inline
            // single sentences were already applied, so this adds the sentences of multi-sentence
            // translations.
            if (lstTranslateIds.size() > 0) {
                List<List<Long>> lst = ListUtils.tearListToParts(lstTranslateIds, 50);
                for (List<Long> inner : lst) {
                    sbParams.setLength(0);
                    // The array p is sized to the group, so each "?" lines up with one id; the
                    // trailing comma is cut just as in getExistsResult.
                    sbParams.append("translatesentencevalueid").append(" in (");
                    String[] p = new String[inner.size()];
                    int i = 0;
                    for (Long id : inner) {
                        sbParams.append("?,");
                        p[i] = String.valueOf(id);
                        i++;
                    }
                    sbParams.setLength(sbParams.length() - 1);
                    sbParams.append(")");
                    cursor =
                            db.query("translatesentences", TranslateSentence.COLUMNS,
                                    sbParams.toString(), p, null, null, null);
                    while (cursor.moveToNext()) {
                        TranslateSentence translateSentence = TranslateSentence.fromCursor(cursor);
                        content.applySentence(translateSentence);
                    }
                    cursor.close();
                }
            }
        }
        return content;
    }

	/**
	 * Saves the words of one search result and returns the ids of the words found or inserted; it
	 * also puts every found or inserted Word into the result's wordsFounded list.
	 */
	public List<Long> saveResult(ResultSearch result) {

		List<Long> wordResults = new LinkedList<Long>();
		ArrayList<Word> wordsFounded = new ArrayList<Word>();
		// The list is attached before any check, so even an early return leaves the result with an
		// empty, non-null list.
		result.setWordsFounded(wordsFounded);
		// Only a result with code 0 is saved; any other code returns the empty id list.
		if (result.getCode() == 0) {
			// Initial variables default
			List<IWord> words = result.getWords();

			// Check variables
			if (words.size() == 0)
				return wordResults;
			// Only the first word is checked: if it is marked incorrect or has an empty name,
			// nothing in the result is saved.
			IWord wordCheck = words.get(0);
			if (wordCheck.isIncorrect())
				return wordResults;
			String wordResult = wordCheck.getWord();
			if (wordResult == null || wordResult.length() == 0)
				return wordResults;

			// The translator is looked up only to confirm that one exists for the current code; if
			// none is found nothing is saved.
			try {
				TranslatorFactory.getTranslator(UniqueDataReferences.getTranslatorCode());
			} catch (TranslatorNotFoundException e) {
				L.e("TranslatorNotFoundException", e);
				return wordResults;
			}
			UniqueDataReferences uqdr = UniqueDataReferences.getInstance(context);
			// The upper-cased first character of the first word names the letter group for every
			// word of this result, e.g. "apple" gives "A"; the name is non-empty here because of
			// the check above.
			String letter = wordResult.substring(0, 1).toUpperCase();
			// One UTC timestamp is shared by every row written for this result.
			long ts = DateUtils.GetUTCDateTimeAsDate().getTime();
			Long letterId = Letters.getInstance(context).getPk(letter);
			String translatorCode = UniqueDataReferences.getTranslatorCode();

			long systemId = uqdr.getSystemId(translatorCode);
            SQLiteDatabase db = DataBase.getInstance(context).getWritableDatabase();

            // All writes, including the immediate executeInsert calls and the queued statements,
            // run inside this one transaction.
            db.beginTransaction();

            try {
                // Statements whose generated ids are not needed by later rows are collected here
                // and executed after the loop.
                List<SQLiteStatement> lstStatement = new LinkedList<SQLiteStatement>();
                for (IWord word : words) {

                    // Each word carries its own target language code, so the language id is
                    // resolved per word.
                    long languageId = uqdr.getLanguageId(word.getTo());

                    Long wordId = null;
                    Word wordEntity;

                    wordEntity = new Word();
                    wordEntity.setIsDeleted(false);
                    wordEntity.setTS(ts);
                    wordEntity.setWordLetterId(letterId);
                    wordEntity.setWordName(word.getWord());
                    wordEntity.setWordType(word.getType());
 					// Word types outside word_type_available_synonyms get NO_EXISTS for both
 					// statuses, so getWordContent never loads synonyms or antonyms for them.
 					long status = STATUS_UNKNOWN;
					long typeId = uqdr.getWordTypeId(word.getType());
					if (!word_type_available_synonyms.contains(typeId)) {
						status = STATUS_NO_EXISTS;
					}
					wordEntity.setWordAntStatus(status);
					wordEntity.setWordSynStatus(status);
					wordEntity.setWordTypeId(typeId);
					wordEntity.setWordCountView(0);
					wordEntity.setWordNameSearch(result.getInitWord());
					wordEntity.setWordSystemId(systemId);
					wordEntity.setWordWritePron(word.getWrittenPronunciation());

                    // Looks for an existing word of the same system and name, and of the same type
                    // when the type is non-null; the args order must match the placeholders:
                    // system id, optional type, name.
                    StringBuilder sbSearch = new StringBuilder();
                    String[] args;

                    sbSearch.append("wordsystemid").append("=? and ");

					if (wordEntity.getWordType() != null) {
                            sbSearch.append("wordtype").append("=? and ");
                        args = new String[]{String.valueOf(systemId), wordEntity.getWordType(),
								wordEntity.getWordName()};
                    } else {
                        args = new String[]{String.valueOf(systemId), wordEntity.getWordName()};
                    }
                    sbSearch.append("wordname").append("=?");
                    Cursor cursorSearch =
                            db.query("words", Word.COLUMNS, sbSearch.toString(), args, null, null, null);

                    boolean needCheckTranslate = false;
                    // An existing word replaces the new entity, so its stored id and fields are
                    // what saveLanguageParams sees.
                    if (cursorSearch.moveToNext()) {
                        Word wordExists = Word.fromCursor(cursorSearch);
                        wordsFounded.add(wordExists);
                        wordId = wordExists.getPk();
                        wordEntity = wordExists;
                        wordResults.add(wordId);
                        needCheckTranslate = true;
                    }
                    cursorSearch.close();

                    // An existing word with any translation in this language, or a main
                    // translation, is skipped entirely; one without translations keeps going so
                    // its translations get saved.
                    if (needCheckTranslate) {
                        String[] valuesTranslate =
                                new String[]{String.valueOf(wordId), String.valueOf(languageId),
										String.valueOf(systemId)};
                        StringBuilder sbParamsTranslate = new StringBuilder();
                        sbParamsTranslate.append("translatewordid").append("=? and (");
                        sbParamsTranslate.append("translatelangid").append("=? or ");
                        sbParamsTranslate.append("translatemaintran").append("=1) and ");
                        sbParamsTranslate.append("translatewordsystemid").append("=? ");
                        Cursor cursor =
                                db.query("translatevalues", new String[]{"count(1)"},
                                        sbParamsTranslate.toString(), valuesTranslate, null, null, null);
						long cnt = 0;
                        if (cursor.moveToNext()) {
                            cnt = cursor.getLong(0);
                        }
                        cursor.close();
                        // existing word already has translations: nothing to save
                        if (cnt > 0) {
                            continue;
                        }
                    }

                    // wordId stays null only when no existing word was found, so only then is a
                    // new row inserted.
                    if (wordId == null || wordId == 0L) {
                        // Executed at once, not queued, because the generated id is needed for the
                        // listening rows and for saveLanguageParams.
                        SQLiteStatement st = wordEntity.createInsertStatement(db, false);
                        wordId = st.executeInsert();

                        wordEntity.setPk(wordId);

                        wordsFounded.add(wordEntity);
                        wordResults.add(wordId);

                        // Letter counts, the letter's last word and the total word count are
                        // updated only for newly inserted words.
                        Letters.getInstance(context).incrementCount(letter);
                        Letters.getInstance(context).addLastWord(wordEntity);
                        UniqueDataReferences.getInstance(context).incrementWordCount();

                        List<IListenParam> lstListen = word.getListenParams();

                        // Each listen parameter becomes a queued listening row with an empty local
                        // path; with none, the word is recorded on the result as still needing
                        // listening data.
                        if (lstListen.size() != 0) {
							for (IListenParam listenParam : lstListen) {
                                WordListening listening = new WordListening();
                                listening.setTS(ts);
                                listening.setIsDeleted(false);
								listening.setWordSystemCode(translatorCode);
                                listening.setWordId(wordId);
								listening.setWordSystemId(systemId);
                                listening.setWordListeningDesc(listenParam.getDescription());
                                listening.setWordListeningUrl(listenParam.getUrl());
                                listening.setWordListeningPath("");
                                lstStatement.add(listening.createInsertStatement(db, false));
                            }
                        } else {
                            result.setNeedDownloadListening(wordEntity);
                        }
                    }
                    // Runs for new words and for existing words without translations, adding its
                    // own queued statements to the same list.
                    saveLanguageParams(wordEntity, word, languageId, lstStatement, db);
                }

                // Queued statements run only after every word has its id.
                for (SQLiteStatement statement : lstStatement) {
                    statement.execute();
                }
				// Without this mark, endTransaction rolls back every insert made above, including
				// the immediate ones.
				db.setTransactionSuccessful();
			} finally {
				// In finally, so the transaction is closed even when an insert throws; it is then
				// rolled back because the success mark was not set.
				db.endTransaction();
			}
		}
		return wordResults;
	}

	/**
	 * Writes one word's relative words, translations, example sentences and language status rows
	 * for languageId. Rows whose ids are needed are inserted at once through db; the others are
	 * appended to lstStatement for the caller to execute. It returns without writing anything if
	 * no translator exists for the current code.
	 */
	public void saveLanguageParams(Word wordEntity, IWord word, long languageId,
			List<SQLiteStatement> lstStatement, SQLiteDatabase db) {
		// Initial variables
		BaseTranslator translator;
		// The translator supplies the specific url stored on each new relative word.
		try {
			translator =
					TranslatorFactory.getTranslator(UniqueDataReferences.getTranslatorCode());
		} catch (TranslatorNotFoundException e) {
			L.e("TranslatorNotFoundException", e);
			return;
		}
		long wordId = wordEntity.getWordId();
		long ts = DateUtils.GetUTCDateTimeAsDate().getTime();
		UniqueDataReferences uqdr = UniqueDataReferences.getInstance(context);
		String translatorCode = UniqueDataReferences.getTranslatorCode();
		long systemId = uqdr.getSystemId(translatorCode);

        List<IRelativeWord> relativeLst = word.getRelatives();
        // A set removes repeated relative words so each value is searched only once.
        HashSet<String> relativeWordSet = new HashSet<String>();
		for (IRelativeWord relativeWord : relativeLst) {
            String relativeWordValue = relativeWord.getWord();
            relativeWordSet.add(relativeWordValue);
        }

        if (relativeWordSet.size() > 0) {
            List<String> searchLst = new LinkedList<String>(relativeWordSet);
            // Groups of 50 values keep each IN list small; the found ids from all groups are
            // merged into one map.
            List<List<String>> lst = ListUtils.tearListToParts(searchLst, 50);

            // Existing relative words are keyed by search text and type id, so the same text with
            // a different type is treated as a different relative word.
            Map<RelativeWordKey,Long> rwkMap = new HashMap<RelativeWordKey, Long>();

            for (List<String> inner : lst) {
                StringBuilder sbParams = new StringBuilder();
                sbParams.append("relativewordsearch").append(" in (");

                for (int i=0;i<inner.size();i++){
                    sbParams.append("?,");
                }
                sbParams.setLength(sbParams.length() - 1);
                // Besides the search text, matches must belong to the current system and target
                // language.
                sbParams.append(") and ").append("systemid").append("=?");
                sbParams.append(" and ").append("languageid").append("=?");


                // toArray fills the first inner.size() slots, and the last two slots then take the
                // system and language ids; e.g. three words give [w1, w2, w3, systemId,
                // languageId], in the order of the placeholders.
                String[] relativeArgs = new String[inner.size() + 2];
                relativeArgs = inner.toArray(relativeArgs);
                relativeArgs[inner.size()] = String.valueOf(systemId);
                relativeArgs[inner.size() + 1] = String.valueOf(languageId);

                Cursor cursor = db.query("relativewords", RelativeWord.COLUMNS, sbParams.toString(),
                        relativeArgs, null, null, null);

                while (cursor.moveToNext()) {
                    RelativeWord rw = RelativeWord.fromCursor(cursor);
                    String s = rw.getRelativeWordSearch();
                    Long t = rw.getRelativeWordTypeId();
                    RelativeWordKey rwk = new RelativeWordKey(s,t);
                    rwkMap.put(rwk,rw.getPk());
                }
                cursor.close();
            }

            for (IRelativeWord relativeWord : relativeLst) {
                String relativeWordValue = relativeWord.getWord();

                // Relative words with null or empty text get neither a relative word row nor a
                // link row.
                if (relativeWordValue == null || relativeWordValue.length() <= 0) {
                    continue;
                }
                Long wordTypeId = uqdr.getWordTypeId(relativeWord.getType());
                RelativeWordKey key = new RelativeWordKey(relativeWordValue, wordTypeId);
                Long relativeWordExistId = rwkMap.get(key);
                // A relative word not already stored is inserted at once, because its generated id
                // is needed for the link row below.
                if (relativeWordExistId == null) {
                    RelativeWord rw = new RelativeWord();
                    rw.setSystemId(systemId);
                    rw.setTS(ts);
                    rw.setIsDeleted(false);
                    rw.setRelativeWordSearch(relativeWordValue);
                    rw.setRelativeWordType(relativeWord.getType());
                    rw.setRelativeWordUrl(relativeWord.getUrl());
                    rw.setLanguageId(languageId);
                    rw.setRelativeWordSpecificUrl(translator.getSpecificUrl(word.getTo(), relativeWord.getUrl(), null));
                    rw.setRelativeWordTypeId(wordTypeId);
                    rw.setRelativeWordInitId(0L);
                    SQLiteStatement insertStatement = rw.createInsertStatement(db, false);
                    relativeWordExistId = insertStatement.executeInsert();
                }

                RelativeWordWord rww = new RelativeWordWord();
                rww.setIsDeleted(false);
                rww.setTS(ts);
                rww.setWordId(wordId);
                rww.setRelativeWordId(relativeWordExistId);

                // The tag gives the link's distance, which getWordContent sorts by: null gives 0,
                // an Integer is used as is, and any other type leaves the distance unset.
                Object obj = relativeWord.getTag();
                if (obj == null) {
                    rww.setDistance(0);
                } else if (obj instanceof Integer) {
                    rww.setDistance((Integer) obj);
                }

                lstStatement.add(rww.createInsertStatement(db, false));
            }
        }

		// Each translation becomes one translatevalues row for this word and language, marked as
		// main when the word is the default translation.
		for (ITranslateValue itemTranslation : word.getTranslations()) {
			TranslateValue translate = new TranslateValue();
			translate.setIsDeleted(false);
			translate.setTS(ts);
			translate.setTranslateAddInfo(itemTranslation.getAdditionalInfo());
			translate.setTranslateAltInfo(itemTranslation.getAlternateInfo());
			translate.setTranslateLangId(languageId);
			translate.setTranslateParaphrase(itemTranslation.getParaphrase());
			translate.setTranslateLevel(itemTranslation.getLevel());
			translate.setTranslateShortDesc(itemTranslation.getShortDescription());
			translate.setTranslateValue(itemTranslation.getTranslation());
			translate.setTranslateWordId(wordEntity.getPk());
			translate.setTranslateMainTran(word.isDefaultTranslate());
			translate.setTranslateWordSystemId(wordEntity.getWordSystemId());

			List<String> lstSentences = itemTranslation.getExampleSentences();
			// The sentence count is stored so that getWordContent knows a count of 1 means the
			// sentence sits inline in this row.
			translate.setTranslateSentenceCount(lstSentences.size());
			// a single example sentence is stored inline with the translation
			if (lstSentences.size() == 0 || lstSentences.size() == 1) {
				// With zero or one example sentence no separate rows are needed, so the
				// translation insert is queued, carrying its single sentence if there is one.
				if (lstSentences.size() > 0)
					translate.setTranslateSentence(lstSentences.get(0));
				lstStatement.add(translate.createInsertStatement(db, false));
			} else {
				// With two or more sentences the translation is inserted at once, because each
				// queued sentence row needs its id as translatesentencevalueid.
				SQLiteStatement st = translate.createInsertStatement(db, false);
				long translateId = st.executeInsert();

				for (String sentence : lstSentences) {
					TranslateSentence sentenceEntity = new TranslateSentence();
					sentenceEntity.setTS(ts);
					sentenceEntity.setIsDeleted(false);
					sentenceEntity.setTranslateSentenceValueId(translateId);
					sentenceEntity.setTranslateSentenceValue(sentence);
					sentenceEntity.setTranslateSentenceWordId(wordId);

					lstStatement.add(sentenceEntity.createInsertStatement(db, false));

				}
			}

			// For a word that is not the default translation, a status row with status 0 is queued
			// for each translation; getWordContent treats a status of 0 as no further translation
			// request needed.
			if (!word.isDefaultTranslate()) {
				LanguageParamsStatus translateStatus = new LanguageParamsStatus();
				translateStatus.setIsDeleted(false);
				translateStatus.setTS(ts);
				translateStatus.setWordId(wordId);
				translateStatus.setLanguageId(languageId);
				translateStatus.setStatus(0);
				lstStatement.add(translateStatus.createInsertStatement(db, false));
			}
		}
	}

    /**
     * Rewrites the favorite row for a word: the row keyed by the word id is deleted first, then a
     * new row is inserted only when isFavorite is false. Each call thus leaves at most one row for
     * that key.
     */
    public void saveFavorite(long wordId, boolean isFavorite) {
        WordFavorite wf = new WordFavorite();
        wf.setTS(DateUtils.GetUTCDateTimeAsDate().getTime());
        wf.setPk(wordId);
        SQLiteStatement st = wf.createDeleteStatement(DataBase.getInstance(context).getWritableDatabase());
        st.execute();
        if(!isFavorite) {
            st = wf.createInsertStatement(DataBase.getInstance(context).getWritableDatabase(), false);
            st.executeInsert();
        }
    }

    /**
     * Writes only the wordcountview column, taken from the content's word plus one; does nothing
     * when the content or its word is null.
     */
    public void incrementView(WordContent wordContent) {
        if(wordContent != null && wordContent.getWord() != null) {
            Word initWord = wordContent.getWord();
            Word w = new Word();
            w.setPk(initWord.getPk());
            // The value is derived from the in-memory Word, which is not updated: a count of 4
            // writes 5, and a second call with the same content writes 5 again.
            w.setWordCountView(initWord.getWordCountView() + 1);
            SQLiteStatement statement = w.createUpdateStatement(new String[]{"wordcountview"},
                            DataBase.getInstance(this.context).getWritableDatabase(), null);
            statement.execute();
        }
    }

    /**
     * Map key pairing a relative word's search text with its type id, so lookups in
     * saveLanguageParams tell apart the same text stored under different types.
     */
    public static class RelativeWordKey {
        private final String relativeWordSearch;
        private final Long relativeWordTypeId;

        public RelativeWordKey(String relativeWordSearch, Long relativeWordTypeId) {
            this.relativeWordSearch = relativeWordSearch;
            this.relativeWordTypeId = relativeWordTypeId;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;

            RelativeWordKey that = (RelativeWordKey) o;

            // Two keys are equal when both fields are equal, where two nulls count as equal; a
            // null and a non-null value never match.
            return !(relativeWordSearch != null ? !relativeWordSearch.equals(that.relativeWordSearch) : that.relativeWordSearch != null)
                    && !(relativeWordTypeId != null ? !relativeWordTypeId.equals(that.relativeWordTypeId) : that.relativeWordTypeId != null);
        }

        @Override
        public int hashCode() {
            // Combines both field hashes, using 0 for null, with the usual multiplier 31, so equal
            // keys always get equal hashes as HashMap requires.
            int result = relativeWordSearch != null ? relativeWordSearch.hashCode() : 0;
            result = 31 * result + (relativeWordTypeId != null ? relativeWordTypeId.hashCode() : 0);
            return result;
        }
    }
}

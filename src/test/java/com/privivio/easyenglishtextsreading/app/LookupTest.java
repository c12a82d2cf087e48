/*
 * Robolectric tests of word lookups started from the dictionary's search box, the reader's
 * selection and the word screen, all answered by the local dictionary sites server. setUp starts
 * the app and the server, points the translator's host property at it and sets English as the
 * target language; tearDown stops the server. Background work is driven by hand: runServices
 * starts each requested DownloadService, and await polls a condition while sleeping and moving the
 * main looper's clock. submit and awaitProgress type a word, press search and return the dialog
 * shown after the progress dialog, or null when the lookup opened the word screen directly, which
 * opened then reads.
 */
package com.privivio.easyenglishtextsreading.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.media.SoundPool;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;

import com.evtarel.addutils.audio.sound.SoundManager;
import com.privivio.easyenglishtextsreading.app.data.DataBase;
import com.privivio.easyenglishtextsreading.app.data.entities.WordListening;
import com.privivio.easyenglishtextsreading.app.datastorage.WordFactory;
import com.privivio.easyenglishtextsreading.app.service.DownloadService;
import com.privivio.easyenglishtextsreading.app.service.Downloader;
import com.privivio.easyenglishtextsreading.app.utils.Config;
import com.privivio.easyenglishtextsreading.app.utils.UtilsSoundFactory;
import com.privivio.translator.utils.base.Utils;
import com.privivio.webviewmarker.TextSelectionControlListener;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import standin.sites.DictionarySitesServer;
import tiny.lib.misc.utils.Events;

/**
 * Lookups from the app's screens against the stand-in dictionary and
 * thesaurus sites, then the error paths they check.
 */
@RunWith(RobolectricTestRunner.class)
public class LookupTest {

    private EetrApplication app;
    private DictionarySitesServer server;
    /**
     * Start id handed to each DownloadService command; runServices increments it so each command
     * in a test gets a new id.
     */
    private int startId;

    @Before
    public void setUp() throws Exception {
        app = AppProcess.start();
        server = DictionarySitesServer.start();
        System.setProperty(Utils.HOST_PROPERTY, server.url());
        // Every test looks words up into English unless it overrides this with another language.
        Config.get().putString(R.string.cfg_search_translate_to, "english");
        Config.get().putInt(R.string.cfg_view_hint_show, 0);
    }

    @After
    public void tearDown() {
        // The server is stopped after each test, including the tests that already stopped it
        // themselves.
        server.stop();
    }

    @Test
    public void searchBoxSuggestsWhileTypingAndLooksUpThePickedWord() throws Exception {
        DictionaryActivity dictionary = Robolectric.buildActivity(DictionaryActivity.class).setup().get();
        // Clicking the toolbar title opens the search field inside toolbar_results.
        dictionary.findViewById(R.id.toolbar_title).performClick();
        final ListView suggestions = find(dictionary.findViewById(R.id.toolbar_results), ListView.class);
        searchBox(dictionary).setText("ru");
        // Checked at once, without waiting: two letters give no suggestions.
        assertEquals(0, suggestions.getAdapter().getCount());
        searchBox(dictionary).setText("run");
        // Suggestions for three letters arrive asynchronously, so the test waits until the adapter
        // has rows.
        await(() -> suggestions.getAdapter().getCount() > 0);
        assertEquals(List.of("run", "runner"), HomeTest.texts(suggestions));

        shadowOf(suggestions).performItemClick(1);
        // A null result means no dialog followed the progress dialog: the picked word opened its
        // screen directly.
        assertNull(awaitProgress());
        assertEquals("runner", word(opened(dictionary)));
    }

    @Test
    public void lookupSavesThePageAndAnswersWithThePickerSuggestionsOrNoDefinitions() throws Exception {
        DictionaryActivity dictionary = Robolectric.buildActivity(DictionaryActivity.class).setup().get();
        // "walk" has two senses, so the lookup ends in a picker dialog instead of opening the
        // word.
        Dialog picker = submit(dictionary, "walk");
        List<String> words = List.of("walk", "verb", "walk", "noun");
        // Index 0 is the dialog's title, so items 1 to 4 are the word and type pairs, one pair per
        // sense.
        assertEquals(words, texts(picker).subList(1, 5));
        // Item 1 is the second sense, the noun, whose saved word then opens.
        shadowOf(find(picker.getWindow().getDecorView(), ListView.class)).performItemClick(1);
        long noun = opened(dictionary);
        assertEquals("noun", WordFactory.getInstance(app).getWordContent(noun, null).getWord().getWordType());

        Dialog spelling = submit(dictionary, "qiuck");
        // A misspelling gives a dialog with the suggestions title, each suggested spelling and a
        // cancel button.
        assertEquals(List.of(app.getString(R.string.word_info_suggestions, "qiuck"), "quick", app.getString(R.string.cancel)), texts(spelling));
        // Picking suggestion 0 starts a new lookup of "quick", whose progress dialog awaitProgress
        // then waits on.
        shadowOf(find(spelling.getWindow().getDecorView(), ListView.class)).performItemClick(0);
        assertNull(awaitProgress());
        assertEquals("quick", word(opened(dictionary)));

        // A word the server does not know ends in the no-definitions dialog: its title, the
        // message and OK.
        assertEquals(noDefinitions("xyzzyq", R.string.word_info_no_definitions), texts(submit(dictionary, "xyzzyq")));

        // the database answers first: the saved words need no site
        server.stop();
        // With the server stopped, "Walk" with a capital letter still gives the same two senses,
        // read from the words saved above.
        assertEquals(words, texts(submit(dictionary, "Walk")).subList(1, 5));
    }

    @Test
    public void pronunciationsMissingFromTheTranslatedPageAreFetchedFromTheEnglishPage() throws Exception {
        Config.get().putString(R.string.cfg_search_translate_to, "french");
        DictionaryActivity dictionary = Robolectric.buildActivity(DictionaryActivity.class).setup().get();
        submit(dictionary, "happy");
        // The intent the dictionary started is used to build the word screen, since Robolectric
        // does not start activities on its own.
        Intent open = shadowOf(dictionary).getNextStartedActivity();
        ShowWordActivity word = Robolectric.buildActivity(ShowWordActivity.class, open).setup().get();
        final View say = word.findViewById(R.id.wordSay);
        // The say button stays hidden until the word has a pronunciation.
        assertEquals(View.GONE, say.getVisibility());

        // The French page has no pronunciations, so the English page is fetched through the
        // download service, run here by hand.
        runServices();
        await(() -> say.getVisibility() == View.VISIBLE);
        assertEquals(server.url() + "/media/uk/happy.mp3", listening(open.getLongExtra("wordid", 0)).getWordListeningUrl());

        // runner has no French senses: the site answers with its English page, saved as the default translation
        submit(dictionary, "runner");
        // longForQuery reads the first row's flag for the opened word's translation; 1 marks the
        // saved English answer as the main translation.
        assertEquals(1, DatabaseUtils.longForQuery(DataBase.getInstance(app).getReadableDatabase(),
                "select translatemaintran from translatevalues where translatewordid = ?", new String[] {"" + opened(dictionary)}));
    }

    @Test
    public void translatingTheReadersSelectionOpensTheWordDialogOrThePicker() throws Exception {
        WebViewActivity reader = Robolectric.buildActivity(WebViewActivity.class).setup().get();
        WebView web = find(reader.getWindow().getDecorView(), WebView.class);
        // what the page's selection script calls
        TextSelectionControlListener page = (TextSelectionControlListener) shadowOf(web).getJavascriptInterface("TextSelection");
        final View translate = reader.findViewById(R.id.translate_button);
        page.startSelectionMode();
        // The two JSON objects give the selection's start and end rectangles.
        page.selectionChanged("quick", "{\"left\":10,\"top\":10,\"right\":50,\"bottom\":30}", "{\"left\":10,\"top\":10,\"right\":50,\"bottom\":30}", false);
        AppProcess.idle();
        assertEquals(View.VISIBLE, translate.getVisibility());

        translate.performClick();
        // The lookup is over once the button's tag is Boolean.FALSE, so the test waits for that
        // value.
        await(() -> Boolean.FALSE.equals(translate.getTag()));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The first four texts are the word, its type, its pronunciation and its first definition.
        assertEquals(List.of("quick", "adjective", "/kwɪk/", "happening or done in a short time"), texts(dialog).subList(0, 4));
        // the dialog counts a view; "show main info" opens the word's screen
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        AppProcess.idle();
        long quick = opened(reader);
        assertEquals("quick", word(quick));
        // Opening the dialog counted one view of the word.
        assertEquals(1, WordFactory.getInstance(app).getWordContent(quick, null).getWord().getWordCountView());

        page.selectionChanged("walk", "{\"left\":10,\"top\":10,\"right\":50,\"bottom\":30}", "{\"left\":10,\"top\":10,\"right\":50,\"bottom\":30}", false);
        AppProcess.idle();
        translate.performClick();
        await(() -> Boolean.FALSE.equals(translate.getTag()));
        // A word with two senses gives the picker dialog, titled with the search title, instead of
        // the word dialog.
        assertEquals(List.of(app.getString(R.string.word_info_search_title, "walk"), "walk", "verb", "walk", "noun"), texts(ShadowDialog.getLatestDialog()));
    }

    @Test
    public void favouriteTogglesAndThePronunciationIsDownloadedPlayedAndItsPathStored() throws Exception {
        Intent open = lookUpQuick();
        // The word's id comes from the same "wordid" extra the word screen reads.
        final long id = open.getLongExtra("wordid", 0);
        ShowWordActivity word = Robolectric.buildActivity(ShowWordActivity.class, open).setup().get();
        View favourite = word.findViewById(R.id.wordFav);
        // Each click toggles the stored favourite flag, checked in the database after each click.
        favourite.performClick();
        assertTrue(WordFactory.getInstance(app).getWordContent(id, null).isFavorite());
        favourite.performClick();
        assertFalse(WordFactory.getInstance(app).getWordContent(id, null).isFavorite());

        View say = word.findViewById(R.id.wordSay);
        // With no stored file, the click asks the download service for the pronunciation, which
        // runServices then runs.
        say.performClick();
        runServices();
        // The path stays empty until the download has finished and been recorded.
        await(() -> !listening(id).getWordListeningPath().isEmpty());
        WordListening listening = listening(id);
        File file = new File(listening.getWordListeningPath());
        // The file is named after the listening row's primary key, under the app's external
        // "listening" folder.
        assertEquals(new File(app.getExternalFilesDir("listening"), listening.getPk() + ".mp3"), file);
        // The first byte shows the file holds the downloaded content.
        assertEquals((byte) 0xFF, Files.readAllBytes(file.toPath())[0]);
        SoundPool pool = soundPool();
        // The shadow SoundPool reports the file as loaded, and playback follows that load.
        shadowOf(pool).notifyPathLoaded(file.getPath(), true);
        assertTrue(shadowOf(pool).wasPathPlayed(file.getPath()));

        // the stored file plays at once, with no download
        shadowOf(pool).clearPlayed();
        say.performClick();
        assertTrue(shadowOf(pool).wasPathPlayed(file.getPath()));
        // No service was asked for, so the stored path was played without a new download.
        assertNull(shadowOf(app).getNextStartedService());
    }

    @Test
    public void twoPronunciationsLoadingAtOnceEachPlayWhenTheirOwnLoadEnds() throws Exception {
        WordListening first = new WordListening();
        first.setWordListeningPath("/listening/first.mp3");
        WordListening second = new WordListening();
        second.setWordListeningPath("/listening/second.mp3");
        // Both sounds are asked for before either load ends, so two loads are pending at once.
        UtilsSoundFactory.getInstance(app).playSound(first);
        UtilsSoundFactory.getInstance(app).playSound(second);

        SoundPool pool = soundPool();
        shadowOf(pool).notifyPathLoaded("/listening/first.mp3", true);
        // Ending the first load plays only the first sound; the second waits for its own load.
        assertTrue(shadowOf(pool).wasPathPlayed("/listening/first.mp3"));
        assertFalse(shadowOf(pool).wasPathPlayed("/listening/second.mp3"));
        shadowOf(pool).notifyPathLoaded("/listening/second.mp3", true);
        assertTrue(shadowOf(pool).wasPathPlayed("/listening/second.mp3"));
    }

    @Test
    public void synonymsAndAntonymsAreDownloadedStoredAndShownAsTabs() throws Exception {
        Intent open = lookUpQuick();
        final ShowWordActivity word = Robolectric.buildActivity(ShowWordActivity.class, open).setup().get();
        // Before any download the word screen has only the main and similar tabs.
        assertEquals(List.of("Main", "Similar"), tabs(word));

        runServices();
        // The synonym and antonym tabs appear once the service has stored the downloaded lists.
        await(() -> tabs(word).contains("Antonyms"));
        assertEquals(List.of("Main", "Similar", "Synonyms", "Antonyms"), tabs(word));
        // page brings the tab to the front before reading it, so its fragment's view exists.
        assertEquals(List.of("fast", "rapid", "swift"), HomeTest.texts(page(word, 2)));
        assertEquals(List.of("slow"), HomeTest.texts(page(word, 3)));

        // stored: the word opens with them and downloads nothing
        ShowWordActivity again = Robolectric.buildActivity(ShowWordActivity.class, open).setup().get();
        assertEquals(List.of("Main", "Similar", "Synonyms", "Antonyms"), tabs(again));
        assertNull(shadowOf(app).getNextStartedService());
    }

    @Test
    public void translationsForAnotherTargetLanguageAreFetchedWhenTheWordOpens() throws Exception {
        Intent open = lookUpQuick();
        // The word was saved with English translations; switching to French before opening makes
        // the screen fetch the French ones.
        Config.get().putString(R.string.cfg_search_translate_to, "french");
        final ShowWordActivity word = Robolectric.buildActivity(ShowWordActivity.class, open).setup().get();
        await(() -> HomeTest.texts(page(word, 0)).contains("rapide"));
        // The French translation appears after the word, type, pronunciation and definition.
        assertEquals(List.of("quick", "adjective", "/kwɪk/", "happening or done in a short time", "rapide"),
                HomeTest.texts(page(word, 0)).subList(0, 5));
    }

    @Test
    public void similarSynonymAndAntonymRowsLookTheirWordsUp() throws Exception {
        final ShowWordActivity word = Robolectric.buildActivity(ShowWordActivity.class, lookUpQuick()).setup().get();
        runServices();
        await(() -> tabs(word).contains("Antonyms"));

        // A similar-word row starts a lookup; "slow" has one sense, so its screen opens with no
        // dialog.
        row(page(word, 1), "slow").performClick();
        assertNull(awaitProgress());
        long slow = opened(word);
        assertEquals("slow", word(slow));
        row(page(word, 2), "fast").performClick();
        // "fast" has two senses, so the synonym row ends in the picker dialog.
        assertEquals(List.of(app.getString(R.string.word_info_search_title, "fast"), "fast", "adjective", "fast", "adverb"), texts(awaitProgress()));
        row(page(word, 3), "slow").performClick();
        assertNull(awaitProgress());
        // The antonym row for "slow" opens the id saved by the first lookup, not a second row.
        assertEquals(slow, opened(word));
    }

    @Test
    public void downloadServiceFetchesToAFileOrToMemoryInTurnAndTellsTheirStates() throws Exception {
        // each event carries the request's state when it was sent
        final List<String> heard = new ArrayList<>();
        final Map<Object, Downloader.Request> requests = new HashMap<>();
        Events.Receiver receiver = (name, data) -> {
            Downloader.Request r = (Downloader.Request) data[0];
            synchronized (heard) {
                heard.add(r.getTag() + " " + r.getState());
                // The map keeps the last request heard for each tag.
                requests.put(r.getTag(), r);
            }
        };
        Events.register(receiver, "test.download");
        File file = new File(app.getExternalFilesDir("listening"), "run.mp3");
        DownloadService.download("test.download", server.url() + "/media/uk/run.mp3", file, true, "file");
        // a missing file: the site's "Not found" page is not saved as it
        File missing = new File(app.getExternalFilesDir("listening"), "nosuchword.mp3");
        // The server answers a missing file with its "Not found" page, which must not be stored as
        // the file.
        DownloadService.download("test.download", server.url() + "/media/uk/nosuchword.mp3", missing, true, "missing");
        DownloadService.download("test.download", server.url() + "/browse/run", null, true, "memory");
        // one request per address while it waits
        DownloadService.download("test.download", server.url() + "/browse/run", null, true, "again");
        runServices();
        // "memory" was queued after "file", so waiting for it waits for both.
        await(() -> { synchronized (heard) { return heard.contains("memory Done"); } });

        // The file request finished before the memory request, so the requests are served in turn.
        assertTrue(heard.indexOf("file Done") >= 0 && heard.indexOf("file Done") < heard.indexOf("memory Done"));
        assertFalse(requests.containsKey("again"));
        // The byte total reported matches the size of the file written.
        assertEquals(file.length(), requests.get("file").getBytesTotal());
        // No ".dw" file is left next to the finished file.
        assertFalse(new File(file.getPath() + ".dw").exists());
        // A request with no file keeps the page as a string, here the served page for "run".
        assertTrue(requests.get("memory").getStringValue().contains(">sprint<"));
        assertTrue(heard.contains("missing Error"));
        assertFalse(missing.exists());
        // Unregistered so this receiver stops hearing events once the test ends.
        Events.unregister(receiver);
    }

    @Test
    public void withoutNetworkNothingIsSuggestedTheLookupEndsInTheErrorDialogAndSynonymsAreAskedAgain() throws Exception {
        server.stop();
        // Besides the stopped server, the device reports no active network.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        // Without network no suggestions come, and the lookup ends in the dialog with the error
        // message.
        assertEquals(noDefinitions("run", R.string.word_info_error), typeAndSubmitRun());
        long run = AppProcess.saveWord("run", "verb");
        // a failed download marks the lists for another try on the next opening
        openWithSynonymsDownloaded(run, 1);
        Robolectric.buildActivity(ShowWordActivity.class, wordIntent(run)).setup();
        // Opening the word again starts a new download request, so the lists are asked for again.
        assertTrue(shadowOf(app).getNextStartedService() != null);
    }

    @Test
    public void pagesThatAreNotTheSitesGiveNoSuggestionsNoDefinitionsAndNoSynonyms() throws Exception {
        // every address of this host answers the stand-in's "Not found" page
        System.setProperty(Utils.HOST_PROPERTY, server.url() + "/elsewhere");
        // Unlike the no-network case, this lookup ends with the no-definitions message.
        assertEquals(noDefinitions("run", R.string.word_info_no_definitions), typeAndSubmitRun());
        // A page with no synonyms leaves the status at 2, and no synonym or antonym tabs are
        // added.
        ShowWordActivity word = openWithSynonymsDownloaded(AppProcess.saveWord("run", "verb"), 2);
        assertEquals(List.of("Main", "Similar"), tabs(word));
    }

    @Test
    public void anEmptySearchBoxLooksNothingUp() {
        DictionaryActivity dictionary = Robolectric.buildActivity(DictionaryActivity.class).setup().get();
        dictionary.findViewById(R.id.toolbar_title).performClick();
        // The search key is pressed with an empty box.
        searchBox(dictionary).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // No dialog at all was shown, progress or otherwise.
        assertNull(ShadowDialog.getLatestDialog());
        // The search field stays open.
        assertEquals(View.VISIBLE, dictionary.findViewById(R.id.toolbar_results).getVisibility());
    }

    /** Looks "quick" up from the dictionary's search box: the intent that opens its word screen. */
    private static Intent lookUpQuick() throws Exception {
        DictionaryActivity dictionary = Robolectric.buildActivity(DictionaryActivity.class).setup().get();
        submit(dictionary, "quick");
        // opened only peeks, so the intent is still there for getNextStartedActivity to take and
        // return.
        opened(dictionary);
        return shadowOf(dictionary).getNextStartedActivity();
    }

    /** Types "run" in the dictionary's search box, sees no suggestions, submits it: the dialog's texts. */
    private List<String> typeAndSubmitRun() throws Exception {
        DictionaryActivity dictionary = Robolectric.buildActivity(DictionaryActivity.class).setup().get();
        dictionary.findViewById(R.id.toolbar_title).performClick();
        final ListView suggestions = find(dictionary.findViewById(R.id.toolbar_results), ListView.class);
        searchBox(dictionary).setText("run");
        // The adapter is set only after the first query, so the test waits for it before reading
        // its count.
        await(() -> suggestions.getAdapter() != null);
        assertEquals(0, suggestions.getAdapter().getCount());
        return texts(submit(dictionary, "run"));
    }

    /** Opens the word's screen and lets its synonym download end with this list status. */
    private ShowWordActivity openWithSynonymsDownloaded(final long id, final long status) throws Exception {
        ShowWordActivity word = Robolectric.buildActivity(ShowWordActivity.class, wordIntent(id)).setup().get();
        runServices();
        // Polls the word's synonym status in the database until it equals the expected value.
        await(() -> synonymStatus(id) == status);
        return word;
    }

    /** Types the text in the dictionary's search box and presses the keyboard's search key. */
    private static Dialog submit(Activity dictionary, String text) throws Exception {
        // The title is clicked on every call so the search field is open even for a second lookup
        // on the same screen.
        dictionary.findViewById(R.id.toolbar_title).performClick();
        searchBox(dictionary).setText(text);
        // Pressing the keyboard's search key is what starts the lookup, not the text change.
        searchBox(dictionary).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        return awaitProgress();
    }

    private static EditText searchBox(Activity dictionary) {
        return find(dictionary.findViewById(R.id.toolbar_results), EditText.class);
    }

    /** Waits for the progress dialog shown last to close; returns the dialog shown after it, if any. */
    private static Dialog awaitProgress() throws Exception {
        final Dialog progress = ShadowDialog.getLatestDialog();
        // The dialog shown last when awaitProgress is called is taken to be the lookup's progress
        // dialog.
        await(() -> !progress.isShowing());
        Dialog latest = ShadowDialog.getLatestDialog();
        // The same dialog still being latest means nothing followed it, so null is returned.
        return latest == progress ? null : latest;
    }

    /** The id of the word whose screen the activity opened last. */
    private static long opened(Activity activity) {
        // peekNextStartedActivity leaves the intent in place, so a caller can still take it
        // afterwards.
        Intent next = shadowOf(activity).peekNextStartedActivity();
        assertEquals(ShowWordActivity.class.getName(), next.getComponent().getClassName());
        return next.getLongExtra("wordid", 0);
    }

    private String word(long id) {
        return WordFactory.getInstance(app).getWordContent(id, null).getWord().getWordName();
    }

    private WordListening listening(long id) {
        // Only the first listening entry is read, and get(0) throws when the word has none.
        return WordFactory.getInstance(app).getWordContent(id, null).getListening().get(0);
    }

    private long synonymStatus(long id) {
        // Reads the word's synonym list status straight from the words table.
        return DatabaseUtils.longForQuery(DataBase.getInstance(app).getReadableDatabase(),
                "select wordsynstatus from words where wordid = ?", new String[] {"" + id});
    }

    private Intent wordIntent(long id) {
        return new Intent(app, ShowWordActivity.class).putExtra("wordid", id);
    }

    private List<String> noDefinitions(String word, int message) {
        // The texts a no-definitions dialog shows, in order: title with the word, the message and
        // the OK button.
        return List.of(app.getString(R.string.word_info_no_definitions_title, word), app.getString(message), app.getString(R.string.ok));
    }

    /** Starts the services the app asked for, as the system does; Robolectric only records the requests. */
    private void runServices() {
        // The loop drains every recorded request, including any that the services it runs ask for
        // in turn.
        for (Intent i; (i = shadowOf(app).getNextStartedService()) != null; ) {
            // Each request gets its own DownloadService instance, created and started with a new
            // start id.
            Robolectric.buildService(DownloadService.class, i).create().startCommand(0, ++startId);
        }
    }

    private static SoundPool soundPool() throws Exception {
        // The SoundPool is reached through the factory's private soundManager field by reflection.
        Field manager = UtilsSoundFactory.class.getDeclaredField("soundManager");
        manager.setAccessible(true);
        return ((SoundManager) manager.get(UtilsSoundFactory.getInstance(null))).getSoundPool();
    }

    private static List<String> tabs(Activity word) {
        return HomeTest.texts(word.findViewById(R.id.tabs));
    }

    /** The page at this position of the word screen, brought to the front. */
    private static View page(Activity word, int position) {
        ViewPager pager = (ViewPager) word.findViewById(R.id.viewpager);
        // Moving the pager and idling lets the fragment at that position create its view.
        pager.setCurrentItem(position);
        AppProcess.idle();
        return ((android.support.v4.app.FragmentPagerAdapter) pager.getAdapter()).getItem(position).getView();
    }

    private static View row(View list, String text) {
        // Only the RecyclerView children that are laid out are searched.
        ViewGroup rows = find(list, android.support.v7.widget.RecyclerView.class);
        for (int i = 0; i < rows.getChildCount(); i++) {
            if (HomeTest.texts(rows.getChildAt(i)).contains(text)) {
                return rows.getChildAt(i);
            }
        }
        // The error lists the page's texts, so a failure shows what was there instead.
        throw new AssertionError(text + " not in " + HomeTest.texts(list));
    }

    private static List<String> texts(Dialog dialog) {
        return HomeTest.texts(dialog.getWindow().getDecorView());
    }

    private static <T extends View> T find(View view, Class<T> type) {
        // The view itself is checked before its children, so the search is depth-first and returns
        // the first match.
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = find(((ViewGroup) view).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        // Null when nothing in the tree is of that type.
        return null;
    }

    /** Lets the background work run, moving the main looper's clock on, until done or 10 s. */
    private static void await(Callable<Boolean> done) throws Exception {
        // Up to 1000 rounds of 10 ms: the real sleep lets background threads run, and idleFor runs
        // main-looper work due in the next 10 ms.
        for (int i = 0; i < 1000 && !done.call(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(10, TimeUnit.MILLISECONDS);
        }
        // Checked once more after the loop, so a condition that never held fails with "timed out".
        assertTrue("timed out", done.call());
    }
}

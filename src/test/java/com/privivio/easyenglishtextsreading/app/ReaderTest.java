/*
 * Robolectric tests of the reader, WebViewActivity, built from the intent the home screen's web
 * button starts. setUp keeps the activity, its ObservableWebView, that view's shadow, the address
 * bar and the bridge object registered under "TextSelection". Page loads are played by calling the
 * shadow's WebViewClient through started and visit, and selection is played through the bridge
 * from another thread with fromPage, after which the main looper is idled. The tests check address
 * handling and history buttons, visit records and suggestions, selection with the translate button
 * and copy, speech input, and the bar's hiding on scroll.
 */
package com.privivio.easyenglishtextsreading.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.os.SystemClock;
import android.speech.RecognizerIntent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.ListView;
import android.widget.TextView;

import com.privivio.easyenglishtextsreading.app.data.DataBase;
import com.privivio.easyenglishtextsreading.app.data.entities.UrlHistory;
import com.privivio.easyenglishtextsreading.app.observablescrollview.ObservableWebView;
import com.privivio.easyenglishtextsreading.app.utils.Config;
import com.privivio.webviewmarker.TextSelectionControlListener;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.util.ReflectionHelpers;

/**
 * The reader as the home screen's button starts it. The host's WebView loads no
 * page, so the test calls its WebViewClient as it would and the page script's "TextSelection"
 * bridge as android.selection.js would.
 */
@RunWith(RobolectricTestRunner.class)
public class ReaderTest {

    /**
     * One selection rectangle, passed as both the start and the end of each selection.
     */
    private static final String LINE = "{\"left\":10,\"top\":10,\"right\":80,\"bottom\":30}";

    private WebViewActivity reader;
    private ObservableWebView web;
    private ShadowWebView page;
    private TextView bar;
    private TextSelectionControlListener script;

    @Before
    public void setUp() throws Exception {
        AppProcess.start();
        MainActivityNew home = Robolectric.buildActivity(MainActivityNew.class).setup().get();
        home.findViewById(R.id.action_web).performClick();
        reader = Robolectric.buildActivity(WebViewActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        web = (ObservableWebView) reader.findViewById(R.id.web);
        page = shadowOf(web);
        bar = (TextView) reader.findViewById(R.id.wv_url);
        script = (TextSelectionControlListener) page.getJavascriptInterface("TextSelection");
    }

    @Test
    public void addressBarOpensAddressesAndSearchesAndPageButtonsFollowTheWebView() {
        String last = Config.get().getString(R.string.cfg_webview_last_url, R.string.def_webview_last_url);
        // The first page loaded is the last address saved in the config, or its default.
        assertEquals(last, page.getLastLoadedUrl());
        assertEquals(last, bar.getText().toString());

        submit("Example.com/Some_Page");
        assertEquals("http://Example.com/Some_Page", page.getLastLoadedUrl());
        submit("hello world");
        // Text with a space is searched instead, its words percent-encoded into the search format.
        assertEquals(reader.getString(R.string.google_search_format, "hello%20world"), page.getLastLoadedUrl());
        // an empty address does nothing; a malformed one is named in a snackbar
        submit("  ");
        submit("http//example.com");
        // The last load is still the search, so neither the blank nor the malformed address loaded
        // anything.
        assertEquals(reader.getString(R.string.google_search_format, "hello%20world"), page.getLastLoadedUrl());
        assertTrue(HomeTest.texts(reader.getWindow().getDecorView()).contains(reader.getString(R.string.incorrect_url, "http//example.com")));
        // search words are encoded; a host whose name starts with "http" still gets its scheme
        submit("fish & chips");
        assertEquals(reader.getString(R.string.google_search_format, "fish%20%26%20chips"), page.getLastLoadedUrl());
        submit("httpbin.org/get");
        // "httpbin.org" starts with "http" yet is treated as a host, not as a scheme.
        assertEquals("http://httpbin.org/get", page.getLastLoadedUrl());

        page.pushEntryToHistory("https://example.com/1");
        page.pushEntryToHistory("https://example.com/2");
        // Only onPageStarted is called here, so the page is still loading for the clear-button
        // check below.
        started("https://example.com/2");
        // The started page is saved as the last address and shown in the bar.
        assertEquals("https://example.com/2", Config.get().getString(R.string.cfg_webview_last_url, R.string.def_webview_last_url));
        assertEquals("https://example.com/2", bar.getText().toString());
        Menu menu = shadowOf(reader).getOptionsMenu();
        // With two history entries and the second current, only back is enabled.
        assertTrue(menu.findItem(R.id.back).isEnabled());
        assertFalse(menu.findItem(R.id.forward).isEnabled());
        // while loading, the bar's button stops the page instead of clearing the text
        reader.findViewById(R.id.wv_clear).performClick();
        // A null tag after the click marks the stop path; the bar keeps its text.
        assertNull(reader.findViewById(R.id.wv_clear).getTag());
        assertEquals("https://example.com/2", bar.getText().toString());

        shadowOf(reader).clickMenuItem(R.id.back);
        assertEquals(1, page.getGoBackInvocations());
        shadowOf(reader).clickMenuItem(R.id.forward);
        assertEquals(1, page.getGoForwardInvocations());
        shadowOf(reader).clickMenuItem(R.id.reload);
        SwipeRefreshLayout pull = (SwipeRefreshLayout) reader.findViewById(R.id.fragment_scrollview_refresh);
        // The pull-to-refresh listener is read from the layout's private mListener field and
        // called as a pull would.
        ReflectionHelpers.<SwipeRefreshLayout.OnRefreshListener>getField(pull, "mListener").onRefresh();
        // The menu's reload and the pull each reloaded once, 2 in total.
        assertEquals(2, page.getReloadInvocations());
    }

    @Test
    public void visitsAreRecordedAndTypingSuggestsTheNewestRecentOnesToOpen() throws Exception {
        SQLiteDatabase db = DataBase.getInstance(reader).getWritableDatabase();
        visit("https://en.wikipedia.org/wiki/Main_Page");
        // The stored time is pushed back so the next visit's update can be seen.
        db.execSQL("update urlhistories set ts = 1000");
        // The same page with the http scheme and a query string updates the one existing row.
        visit("http://en.wikipedia.org/wiki/Main_Page?again");
        // the scripts and the style are injected again into each finished page
        assertTrue(page.getLastLoadedUrl().startsWith("javascript:"));
        assertEquals(1, DatabaseUtils.queryNumEntries(db, "urlhistories"));
        assertTrue(DatabaseUtils.longForQuery(db, "select ts from urlhistories", null) > 1000);
        // The row keeps the address first recorded.
        assertEquals("https://en.wikipedia.org/wiki/Main_Page", DatabaseUtils.stringForQuery(db, "select urlhistoryvalue from urlhistories", null));

        // older than 30 days: not suggested; of the rest, the 5 newest, newest first
        long now = DatabaseUtils.longForQuery(db, "select ts from urlhistories", null);
        // 31L keeps the product in long arithmetic: 31 × 24 × 3600 × 1000 = 2,678,400,000 ms, past
        // the 30-day limit.
        db.execSQL("update urlhistories set ts = ?", new Object[] {now - 31L * 24 * 3600 * 1000});
        for (int i = 1; i <= 6; i++) {
            visit("https://en.wikipedia.org/wiki/Page_" + i);
            // Page_i is set i minutes before now, so Page_1 is the newest and Page_6 the oldest.
            db.execSQL("update urlhistories set ts = ? where urlhistoryvalue like '%Page_" + i + "'", new Object[] {now - i * 60000L});
        }
        ListView list = (ListView) reader.findViewById(R.id.wv_auto_complete_url_list);
        bar.setText("wiki");
        // Suggestions arrive asynchronously; the loop polls for up to 300 × 10 ms, about 3 s.
        for (int i = 0; i < 300 && (list.getAdapter() == null || list.getAdapter().isEmpty()); i++) {
            Thread.sleep(10);
            AppProcess.idle();
        }
        List<String> shown = new ArrayList<String>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            shown.add(((UrlHistory) list.getAdapter().getItem(i)).getUrlHistoryValue());
        }
        // Six recent pages give five suggestions, newest first; Page_6 and the old main page are
        // left out.
        assertEquals(List.of("Page_1", "Page_2", "Page_3", "Page_4", "Page_5"), names(shown));
        assertEquals(View.VISIBLE, reader.findViewById(R.id.wv_view_opacity).getVisibility());

        // Position 1 is the second suggestion, Page_2.
        list.performItemClick(null, 1, 1);
        assertEquals("https://en.wikipedia.org/wiki/Page_2", page.getLastLoadedUrl());
        assertEquals(View.GONE, reader.findViewById(R.id.wv_view_opacity).getVisibility());

        // fewer than 3 characters: no suggestions
        bar.setText("wik");
        // Three letters bring suggestions again.
        for (int i = 0; i < 300 && list.getAdapter().isEmpty(); i++) {
            Thread.sleep(10);
            AppProcess.idle();
        }
        assertFalse(list.getAdapter().isEmpty());
        bar.setText("wi");
        // Two letters empty the list at once, with no waiting.
        assertTrue(list.getAdapter().isEmpty());
        assertEquals(View.GONE, reader.findViewById(R.id.wv_view_opacity).getVisibility());
    }

    /** On a tablet the copy item is in the bar, a view that only the UI thread may touch. */
    @Test
    @org.robolectric.annotation.Config(qualifiers = "sw600dp-w960dp-h600dp")
    public void pageSelectionShowsTranslateButtonAndCopyPutsItOnTheClipboard() throws Exception {
        // Lets the tablet layout's posted work finish before the menu is read.
        AppProcess.idle();
        View translate = reader.findViewById(R.id.translate_button);
        Menu menu = shadowOf(reader).getOptionsMenu();
        assertFalse(menu.findItem(R.id.copy).isEnabled());

        fromPage(() -> {
            script.startSelectionMode();
            // Two words, few enough for a lookup: the button shows and copy is enabled.
            script.selectionChanged("quick fox", LINE, LINE, false);
        });
        assertEquals(View.VISIBLE, translate.getVisibility());
        assertTrue(menu.findItem(R.id.copy).isEnabled());
        shadowOf(reader).clickMenuItem(R.id.copy);
        ClipboardManager clipboard = (ClipboardManager) reader.getSystemService(Context.CLIPBOARD_SERVICE);
        // Copy puts the selected text on the clipboard as the first clip item.
        assertEquals("quick fox", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        // more words than a lookup takes: no button, nothing to copy
        fromPage(() -> script.selectionChanged("the quick brown fox", LINE, LINE, false));
        assertEquals(View.GONE, translate.getVisibility());
        assertFalse(menu.findItem(R.id.copy).isEnabled());

        fromPage(() -> {
            script.selectionChanged("fox", LINE, LINE, false);
            script.endSelectionMode();
        });
        assertEquals(View.GONE, translate.getVisibility());
        assertFalse(menu.findItem(R.id.copy).isEnabled());
        // Ending selection mode clears the page's selection through a javascript: call.
        assertEquals("javascript:android.selection.clearSelection()", page.getLastLoadedUrl());
    }

    @Test
    public void microphoneAsksForSpeechAndOpensTheSpokenAddressOrFillsTheDictionarySearch() {
        reader.findViewById(R.id.wv_clear).performClick();
        // The clear button empties the bar when no page is loading.
        assertEquals("", bar.getText().toString());
        View mic = reader.findViewById(R.id.wv_mic);
        assertEquals(View.VISIBLE, mic.getVisibility());
        mic.performClick();
        IntentForResult speech = shadowOf(reader).getNextStartedActivityForResult();
        assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, speech.intent.getAction());
        // The speech request is started for a result with request code 121.
        assertEquals(121, speech.requestCode);
        String before = page.getLastLoadedUrl();

        // nothing recognized: nothing opens
        shadowOf(reader).receiveResult(speech.intent, Activity.RESULT_OK, spoken());
        assertEquals(before, page.getLastLoadedUrl());
        assertEquals("", bar.getText().toString());

        shadowOf(reader).receiveResult(speech.intent, Activity.RESULT_OK, spoken("gutenberg.org", "gutenberg or"));
        assertEquals("http://gutenberg.org", page.getLastLoadedUrl());
        assertEquals("http://gutenberg.org", bar.getText().toString());

        // the dictionary's search bar offers the microphone where a recognizer is installed
        ResolveInfo recognizer = new ResolveInfo();
        recognizer.activityInfo = new ActivityInfo();
        recognizer.activityInfo.packageName = "speech.recognizer";
        recognizer.activityInfo.name = "Recognizer";
        // Registering a recognizer for the speech intent lets the dictionary's search bar show its
        // microphone.
        shadowOf(reader.getPackageManager()).addResolveInfoForIntent(new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH), recognizer);
        DictionaryActivity dictionary = Robolectric.buildActivity(DictionaryActivity.class).setup().get();
        dictionary.findViewById(R.id.toolbar_title).performClick();
        // The search row's child 1 is the text field and child 2 is the microphone.
        ViewGroup row = (ViewGroup) ((ViewGroup) ((ViewGroup) dictionary.findViewById(R.id.toolbar_results)).getChildAt(0)).getChildAt(0);
        row.getChildAt(2).performClick();
        speech = shadowOf(dictionary).getNextStartedActivityForResult();
        assertEquals(121, speech.requestCode);
        shadowOf(dictionary).receiveResult(speech.intent, Activity.RESULT_OK, spoken());
        // An empty result leaves the search text empty.
        assertEquals("", ((TextView) row.getChildAt(1)).getText().toString());
        shadowOf(dictionary).receiveResult(speech.intent, Activity.RESULT_OK, spoken("bright"));
        assertEquals("bright", ((TextView) row.getChildAt(1)).getText().toString());
    }

    @Test
    public void barHidesScrollingUpShowsScrollingDownAndStaysHiddenWhileTextIsSelected() throws Exception {
        assertTrue(reader.getSupportActionBar().isShowing());
        // Starting a selection hides the bar; ending it shows the bar again.
        fromPage(script::startSelectionMode);
        assertFalse(reader.getSupportActionBar().isShowing());
        fromPage(script::endSelectionMode);
        assertTrue(reader.getSupportActionBar().isShowing());

        // Scrolling from 0 down to 300 hides the bar, and going back to 100 shows it.
        scrollTo(300);
        assertFalse(reader.getSupportActionBar().isShowing());
        scrollTo(100);
        assertTrue(reader.getSupportActionBar().isShowing());

        fromPage(script::startSelectionMode);
        // While text is selected, scrolling back towards the top leaves the bar hidden until
        // selection ends.
        scrollTo(50);
        assertFalse(reader.getSupportActionBar().isShowing());
        fromPage(script::endSelectionMode);
        assertTrue(reader.getSupportActionBar().isShowing());
    }

    private void submit(String address) {
        bar.setText(address);
        // The search key submits the address, and idling lets the load and any snackbar run.
        bar.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        AppProcess.idle();
    }

    private void started(String url) {
        // The shadow loads no real page, so the client's start callback is called directly.
        page.getWebViewClient().onPageStarted(web, url, null);
    }

    private void visit(String url) {
        started(url);
        // A visit is a start followed by a finish, which records the address and injects the
        // scripts.
        page.getWebViewClient().onPageFinished(web, url);
    }

    /** A finger drag that leaves the page scrolled to y. */
    private void scrollTo(int y) {
        long now = SystemClock.uptimeMillis();
        // The down and up events bracket the scroll, so the view sees it as a finger drag.
        web.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 200, 0));
        web.scrollTo(0, y);
        web.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 10, 200, 0));
    }

    /** The page script's calls come on the WebView's bridge thread, not the UI thread. */
    private static void fromPage(Runnable calls) throws Exception {
        ExecutorService bridge = Executors.newSingleThreadExecutor();
        try {
            // get() waits for the calls to end and rethrows any exception they threw.
            bridge.submit(calls).get();
        } finally {
            bridge.shutdown();
        }
        // Work the bridge posted to the UI thread runs here, before the test checks the views.
        AppProcess.idle();
    }

    private static Intent spoken(String... matches) {
        // With no matches the extra is an empty list, not a missing extra.
        return new Intent().putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS, new ArrayList<String>(List.of(matches)));
    }

    private static List<String> names(List<String> urls) {
        List<String> names = new ArrayList<String>();
        for (String url : urls) {
            // Keeps the text after the last slash, e.g. "Page_2" from ".../wiki/Page_2".
            names.add(url.substring(url.lastIndexOf('/') + 1));
        }
        return names;
    }
}

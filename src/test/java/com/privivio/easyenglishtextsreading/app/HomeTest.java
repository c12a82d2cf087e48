/*
 * Robolectric tests of the app's start and its home screen, run on a tall w360dp-h1000dp screen.
 * Each test gets a fresh application from AppProcess.start, then builds MainActivityNew. The first
 * test checks what startup seeds in the database and shows, and that the pronunciation listener
 * reacts to a finished page event. The others check that the home cards list saved and favourite
 * words, that the cards are read again after a result comes back, and that the buttons start the
 * expected activities and intents. The static texts helper flattens a view tree into its visible
 * strings, and LookupTest and ReaderTest also use it.
 */
package com.privivio.easyenglishtextsreading.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.privivio.easyenglishtextsreading.app.data.DataBase;
import com.privivio.easyenglishtextsreading.app.data.entities.Word;
import com.privivio.easyenglishtextsreading.app.datastorage.WordFactory;
import com.privivio.easyenglishtextsreading.app.service.Downloader;
import com.privivio.easyenglishtextsreading.app.utils.Constants;
import com.privivio.easyenglishtextsreading.app.utils.GlobalUtils;
import com.privivio.easyenglishtextsreading.app.utils.JSONUtils;
import com.privivio.translator.utils.base.BaseTranslator;
import com.privivio.translator.utils.base.JSONParserHolder;
import com.privivio.translator.utils.base.Utils;
import com.privivio.translator.utils.translators.TranslatorFactory;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import standin.sites.DictionarySitesServer;
import tiny.lib.misc.utils.Events;

/** The start, the home screen and its say-thanks card. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1000dp")
public class HomeTest {

    /**
     * The application returned by AppProcess.start in setUp, replaced before every test.
     */
    private EetrApplication app;

    @Before
    public void setUp() throws Exception {
        app = AppProcess.start();
    }

    @Test
    public void startRegistersParserAndListenerCreatesDatabaseAndShowsCards() throws Exception {
        // The parser that JSONUtils holds must be the same instance the translator library's
        // holder returns, so startup has registered it.
        assertSame(JSONUtils.parser, JSONParserHolder.getParser());
        // the launcher's intent opens the home screen
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(MainActivityNew.class.getName(), launch.getComponent().getClassName());
        // Passing the launcher's intent starts the screen as the launcher would, not with an empty
        // intent.
        MainActivityNew home = Robolectric.buildActivity(MainActivityNew.class, launch).setup().get();
        // The database must exist once the home screen is set up; getReadableDatabase here opens
        // the instance the app already created.
        SQLiteDatabase db = DataBase.getInstance(app).getReadableDatabase();
        // The letters table is seeded with 26 rows by the time the home screen is up.
        assertEquals(26, DatabaseUtils.queryNumEntries(db, "letters"));
        // stringForQuery returns the first column of the first row, so this checks that the first
        // systems row carries the translator's code.
        assertEquals(Constants.TRANSLATOR_CODE, DatabaseUtils.stringForQuery(db, "select systemcode from systems", null));
        // The card headers live somewhere under the fragment container, so all visible texts are
        // collected and checked by membership, not by position.
        List<String> texts = texts(home.findViewById(R.id.fragment_container));
        for (int card : new int[] {R.string.main0_header, R.string.main0_header_last_words, R.string.main0_header_fav_words, R.string.say_thanks}) {
            assertTrue(texts.contains(app.getString(card)));
        }

        // AdditionalRequest listens: a downloaded page of a word saved without pronunciations adds them
        DictionarySitesServer server = DictionarySitesServer.start();
        // The finally block stops the server even when an assertion fails, so the next test can
        // start its own.
        try {
            // Points the translator's addresses at the local server, so getPrepareUrl below builds
            // an address that server answers.
            System.setProperty(Utils.HOST_PROPERTY, server.url());
            // The word is saved with no pronunciations, so any that appear later come from the
            // event handled below.
            long id = AppProcess.saveWord("run", "verb");
            BaseTranslator translator = TranslatorFactory.getTranslator(Constants.TRANSLATOR_CODE);
            // Builds the request the downloader would have finished: the page is downloaded
            // synchronously, marked Done and tagged with the saved Word, which is what the
            // listener reads back.
            Downloader.Request page = new Downloader.Request(Constants.UPDATE_LISTENING_PARAMS,
                    translator.getPrepareUrl("run", "english", "english"), null, true);
            page.setStringValue(GlobalUtils.downloadStringByUrl(page.getUri(), null));
            page.setState(Downloader.DownloadState.Done);
            page.setTag(WordFactory.getInstance(app).getWordContent(id, null).getWord());
            // The listener may do its work off the main thread, so the loop below polls up to 200
            // times, 10 ms each (about 2 s), and idles the main looper between checks.
            Events.fireEv(Constants.UPDATE_LISTENING_PARAMS, page);
            for (int i = 0; i < 200 && WordFactory.getInstance(app).getWordContent(id, null).getListening().isEmpty(); i++) {
                Thread.sleep(10);
                AppProcess.idle();
            }
            // The server's page for "run" yields two pronunciation entries, and both are stored on
            // the word.
            assertEquals(2, WordFactory.getInstance(app).getWordContent(id, null).getListening().size());
        } finally {
            server.stop();
        }
    }

    @Test
    public void homeListsLatestAndFavouriteWordsAndOpensWordsReaderAndDictionary() {
        AppProcess.saveWord("walk", "verb");
        long happy = AppProcess.saveWord("happy", "adjective");
        // saveFavorite takes the state before the toggle
        WordFactory.getInstance(app).saveFavorite(happy, false);
        MainActivityNew home = Robolectric.buildActivity(MainActivityNew.class).setup().get();
        RecyclerView cards = (RecyclerView) home.findViewById(R.id.list_main_values);
        // Card 1 holds the latest words; containsAll is used because their order is not checked.
        assertTrue(texts(card(cards, 1)).containsAll(List.of("walk", "happy")));
        ViewGroup favourites = (ViewGroup) card(cards, 2).findViewById(R.id.wordsList);
        // Only "happy" is a favourite, so the favourites list shows just its name and word type.
        assertEquals(List.of("happy", "adjective"), texts(favourites));

        favourites.getChildAt(0).performClick();
        Intent word = shadowOf(home).getNextStartedActivity();
        assertEquals(ShowWordActivity.class.getName(), word.getComponent().getClassName());
        // The word screen takes the word's id in the "wordid" extra; 0 is the default the test
        // would see if the extra were missing.
        assertEquals(happy, word.getLongExtra("wordid", 0));

        // back from the word screen, the cards are read again
        AppProcess.saveWord("quick", "adjective");
        shadowOf(home).receiveResult(word, Activity.RESULT_OK, null);
        // Lets the reload posted on the main looper run before the card is read.
        AppProcess.idle();
        assertTrue(texts(card(cards, 1)).contains("quick"));

        home.findViewById(R.id.action_web).performClick();
        // Each click's started intent is taken with getNextStartedActivity, which removes it, so
        // the next assertion sees only the next click's intent.
        assertEquals(WebViewActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        home.findViewById(R.id.action_dictionary).performClick();
        assertEquals(DictionaryActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void sayThanksButtonsSendTheirIntents() {
        MainActivityNew home = Robolectric.buildActivity(MainActivityNew.class).setup().get();
        // Position 3 is the say-thanks card; the helper needs its view holder bound, which the
        // tall screen qualifier allows for.
        View card = card((RecyclerView) home.findViewById(R.id.list_main_values), 3);
        String store = "https://play.google.com/store/apps/details?id=" + app.getPackageName();
        // Each row holds the button's view id as a string, the expected intent action and the
        // expected data URI; share sends with no data URI.
        String[][] expected = {
                {"" + R.id.star, Intent.ACTION_VIEW, "https://market.android.com/details?id=" + app.getPackageName() + "&feature=search_result"},
                {"" + R.id.googleplay, Intent.ACTION_VIEW, "https://market.android.com/search?q=pub:ExampleStudio"},
                {"" + R.id.googleplus, Intent.ACTION_VIEW, "https://plus.google.com/100000000000000000000"},
                {"" + R.id.facebook, Intent.ACTION_VIEW, "https://www.facebook.com/pages/Example/1000000000000000"},
                {"" + R.id.twitter, Intent.ACTION_VIEW, "http://twitter.com/ExampleDev"},
                {"" + R.id.share, Intent.ACTION_SEND, null}};
        for (String[] e : expected) {
            // The ids are stored as strings inside a String array, so they are parsed back to ints
            // here.
            card.findViewById(Integer.parseInt(e[0])).performClick();
            Intent sent = shadowOf(app).getNextStartedActivity();
            assertEquals(e[1], sent.getAction());
            assertEquals(e[2], sent.getDataString());
        }
        // Share is clicked a second time because the loop above consumed its intent; this time its
        // EXTRA_TEXT is checked against the store link.
        card.findViewById(R.id.share).performClick();
        assertEquals(store, shadowOf(app).getNextStartedActivity().getStringExtra(Intent.EXTRA_TEXT));
    }

    private static View card(RecyclerView cards, int position) {
        // findViewHolderForAdapterPosition returns null for a position that is not laid out, and
        // .itemView would then throw a NullPointerException.
        return cards.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The texts shown in a view and its children, in order. */
    static List<String> texts(View view) {
        List<String> texts = new ArrayList<String>();
        // Views that are not VISIBLE are skipped together with all their children, so hidden cards
        // and rows add nothing.
        if (view.getVisibility() == View.VISIBLE) {
            // Empty texts are left out, so blank labels do not shift the positions tests read with
            // subList.
            if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
                texts.add(((TextView) view).getText().toString());
            }
            if (view instanceof ViewGroup) {
                // Children are visited in index order after their parent, a depth-first pre-order,
                // which gives the on-screen order the assertions rely on.
                for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                    texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
                }
            }
        }
        return texts;
    }
}

/*
 * Robolectric tests for the word screen and the favourites list, each starting from an app process
 * with one saved verb, "run". The word screen test writes synonym and antonym rows straight into
 * the database, opens ShowWordActivity with the same intent extras the app uses, and then checks
 * the tabs, the stored view count and the toolbar and tab colours taken from the word's first
 * letter. A second test opens an id that has no row and expects only the not-found page. The
 * favourites test marks one of two saved words as favourite and checks that only that word is
 * listed and that clicking its row starts the word screen for its id.
 */
package com.privivio.easyenglishtextsreading.app;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.privivio.easyenglishtextsreading.app.data.DataBase;
import com.privivio.easyenglishtextsreading.app.datastorage.Letters;
import com.privivio.easyenglishtextsreading.app.datastorage.WordFactory;
import com.privivio.easyenglishtextsreading.app.utils.Constants;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The word screen and the favourites screen (the word dialog: LookupTest). */
@RunWith(RobolectricTestRunner.class)
public class WordScreensTest {

    /**
     * Application returned by AppProcess.start() and used for resources and singletons.
     */
    private EetrApplication app;
    /**
     * Database id of the word "run" saved in setUp; the tests derive intents and rows from it.
     */
    private long run;

    @Before
    public void setUp() throws Exception {
        app = AppProcess.start();
        run = AppProcess.saveWord("run", "verb");
    }

    @Test
    public void wordScreenShowsItsTabsCountsAViewAndTakesItsLettersColours() {
        SQLiteDatabase db = DataBase.getInstance(app).getWritableDatabase();
        // synonyms and antonyms as the word screen stores them from the thesaurus page
        db.execSQL("insert into wordsynonyms (wordid, wordsynonymname, isdeleted, ts) values (?, 'sprint', 0, 0)", new Object[] {run});
        // These rows use the table and column names the word screen writes to after reading a
        // thesaurus page.
        db.execSQL("insert into wordantonyms (wordid, wordantonymname, isdeleted, ts) values (?, 'walk', 0, 0)", new Object[] {run});
        // With both status columns at 2, the Synonyms and Antonyms tabs are expected next to Main
        // and Similar.
        db.execSQL("update words set wordsynstatus = 2, wordantstatus = 2 where wordid = ?", new Object[] {run});

        ShowWordActivity word = Robolectric.buildActivity(ShowWordActivity.class, wordIntent(run)).setup().get();
        assertEquals(List.of("Main", "Similar", "Synonyms", "Antonyms"), HomeTest.texts(word.findViewById(R.id.tabs)));
        // Building the screen once raises wordcountview from its saved value to 1.
        assertEquals(1, DatabaseUtils.longForQuery(db, "select wordcountview from words where wordid = ?", new String[] {"" + run}));
        // The colour is that of the letter 'r', the first letter of "run"; the toolbar and the
        // tabs must both use it.
        int colour = Letters.getInstance(app).getColor(Letters.getInstance(app).getPk('r')).getValue();
        assertEquals(colour, ((ColorDrawable) word.findViewById(R.id.toolbar).getBackground()).getColor());
        assertEquals(colour, ((ColorDrawable) word.findViewById(R.id.tabs).getBackground()).getColor());
        assertEquals("run", HomeTest.texts(word.findViewById(R.id.toolbar)).get(0));
    }

    @Test
    public void wordThatDoesNotExistShowsTheNotFoundPage() {
        // run + 100 is an id that no saved word has in this test, so the screen has nothing to
        // load.
        ShowWordActivity word = Robolectric.buildActivity(ShowWordActivity.class, wordIntent(run + 100)).setup().get();
        // Lets queued work finish before the tabs and pager are read; the not-found page may be
        // set after setup().
        AppProcess.idle();
        assertEquals(List.of("Main"), HomeTest.texts(word.findViewById(R.id.tabs)));
        assertEquals(List.of(app.getString(R.string.word_info_not_found)), HomeTest.texts(word.findViewById(R.id.viewpager)));
    }

    @Test
    public void favouritesListsFavouriteWordsAndOpensOne() {
        // A second, non-favourite word, so an item count of 1 shows that the list holds only
        // favourites.
        AppProcess.saveWord("walk", "verb");
        WordFactory.getInstance(app).saveFavorite(run, false);
        FavoritesActivity favourites = Robolectric.buildActivity(FavoritesActivity.class).setup().get();
        RecyclerView list = (RecyclerView) favourites.findViewById(R.id.list_favorites_values);
        assertEquals(1, list.getAdapter().getItemCount());
        View row = list.findViewHolderForAdapterPosition(0).itemView;
        // The view count is 0 because this test never opens the word screen for "run".
        assertEquals(List.of("run", "verb", app.getString(R.string.word_info_count, 0)), HomeTest.texts(row));
        row.performClick();
        // The shadow records the intent the row click started, so it can be checked without
        // launching the activity.
        Intent next = shadowOf(favourites).getNextStartedActivity();
        assertEquals(ShowWordActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(run, next.getLongExtra("wordid", 0));
        assertEquals(app.getString(R.string.favorites_title), HomeTest.texts(favourites.findViewById(R.id.toolbar)).get(0));
    }

    /** The intent the app's screens send to open a word (ActivityUtils.startWordActivityForResult). */
    private Intent wordIntent(long id) {
        // Extras "wordid" and "requestCode" match what the screens read; a missing "wordid" would
        // not open the intended word.
        return new Intent(app, ShowWordActivity.class).putExtra("wordid", id).putExtra("requestCode", Constants.REQUEST_SHOW_WORD);
    }
}

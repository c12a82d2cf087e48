/*
 * Drives the dictionary activity under Robolectric on a fresh app process with one saved word,
 * "able". Setup stores the mode and view settings in Config before the activity is built. The
 * tests then act through the toolbar menu, a letter tile, the back button and the search bar. They
 * check both the views and the settings those actions store. AppProcess.idle runs posted
 * main-looper work after each step that changes fragments.
 */
package com.privivio.easyenglishtextsreading.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.privivio.easyenglishtextsreading.app.fragments.DictLetterValuesFragment;
import com.privivio.easyenglishtextsreading.app.fragments.DictLettersFragment;
import com.privivio.easyenglishtextsreading.app.utils.Config;
import com.privivio.easyenglishtextsreading.app.utils.Constants;
import com.privivio.easyenglishtextsreading.app.views.ModeDictionary;
import com.privivio.easyenglishtextsreading.app.views.ViewMode;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The dictionary screen, and through it its toolbar and search bar. */
@RunWith(RobolectricTestRunner.class)
public class DictionaryTest {

    private DictionaryActivity dictionary;

    @Before
    public void setUp() throws Exception {
        // Must come first: it resets the statics and clears the preferences, which would otherwise
        // wipe the word and settings stored below.
        AppProcess.start();
        // The only saved word, so the first letter's word list is expected to show it.
        AppProcess.saveWord("able", "adjective");
        // Fixed starting state of normal mode and list view, so the switch below must move to
        // grid.
        Config.get().putInt(R.string.cfg_mode_type, ModeDictionary.NORMAL.getMode());
        Config.get().putInt(R.string.cfg_view_dictionary_type, ViewMode.LIST.getMode());
        // as the home screen's dictionary button starts it
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DictionaryActivity.class)
                .putExtra("requestCode", Constants.REQUEST_SHOW_WORD);
        // setup takes the activity through create, start and resume, so its views and toolbar menu
        // exist before any test step.
        dictionary = Robolectric.buildActivity(DictionaryActivity.class, intent).setup().get();
        // Runs the work the activity posted to the main looper during setup before the tests read
        // the list.
        AppProcess.idle();
    }

    @Test
    public void switchesListAndGridOpensALettersWordsAndGoesBack() {
        RecyclerView letters = (RecyclerView) dictionary.findViewById(R.id.list_letters);
        Menu menu = toolbar().getMenu();
        // Switching from list to grid gives the letter list a two-column staggered layout. It
        // stores GRID, and it retitles the menu item to offer the list view.
        menu.performIdentifierAction(R.id.action_switch, 0);
        assertEquals(2, ((StaggeredGridLayoutManager) letters.getLayoutManager()).getSpanCount());
        assertEquals(ViewMode.GRID.getMode(), Config.get().getInt(R.string.cfg_view_dictionary_type, R.integer.def_view_dictionary_type));
        assertEquals(dictionary.getString(R.string.view_list), menu.findItem(R.id.action_switch).getTitle());

        // The click goes to the letterHolder child of the first tile, not to the row view itself.
        letters.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.letterHolder).performClick();
        AppProcess.idle();
        assertTrue(fragment() instanceof DictLetterValuesFragment);
        // Opening a letter changes the stored mode to LETTER and stores the chosen letter value,
        // then shows the saved word and a title built from "A".
        assertEquals(ModeDictionary.LETTER.getMode(), Config.get().getInt(R.string.cfg_mode_type, R.integer.def_mode_type));
        assertEquals(1L, Config.get().getLong(R.string.cfg_view_dictionary_letter, R.integer.def_view_dictionary_letter));
        assertTrue(HomeTest.texts(dictionary.findViewById(R.id.list_letter_values)).contains("able"));
        assertTrue(HomeTest.texts(toolbar()).contains(dictionary.getString(R.string.dl_letter_title, "A")));

        // Back from a letter returns to the letters fragment and normal mode without finishing the
        // activity.
        dictionary.onBackPressed();
        AppProcess.idle();
        assertTrue(fragment() instanceof DictLettersFragment);
        assertEquals(ModeDictionary.NORMAL.getMode(), Config.get().getInt(R.string.cfg_mode_type, R.integer.def_mode_type));
        assertFalse(dictionary.isFinishing());
    }

    @Test
    public void titleOpensTheSearchBarAndItsBackButtonClosesIt() {
        View title = dictionary.findViewById(R.id.toolbar_title);
        View searchBar = dictionary.findViewById(R.id.toolbar_results);
        assertEquals(dictionary.getString(R.string.dictionary_name), ((TextView) title).getText());
        // Clicking the title swaps the toolbar for the search bar; the toolbar is hidden with
        // INVISIBLE, not GONE.
        title.performClick();
        assertEquals(View.VISIBLE, searchBar.getVisibility());
        assertEquals(View.INVISIBLE, toolbar().getVisibility());
        // the card's row: back button, edit text, action button (ToolBarDictionary reads them by index)
        ViewGroup row = (ViewGroup) ((ViewGroup) ((ViewGroup) searchBar).getChildAt(0)).getChildAt(0);
        // The first child of the row is the back button, and clicking it reverses the swap.
        row.getChildAt(0).performClick();
        assertEquals(View.INVISIBLE, searchBar.getVisibility());
        assertEquals(View.VISIBLE, toolbar().getVisibility());
    }

    private android.support.v7.widget.Toolbar toolbar() {
        return (android.support.v7.widget.Toolbar) dictionary.findViewById(R.id.toolbar);
    }

    /**
     * Looks the fragment up by the activity's fixed tag, so the check sees whichever fragment
     * currently holds that slot.
     */
    private Object fragment() {
        return dictionary.getSupportFragmentManager().findFragmentByTag(DictionaryActivity.DICTIONARY_FRAGMENT);
    }
}

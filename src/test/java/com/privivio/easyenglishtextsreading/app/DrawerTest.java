/*
 * Drives the home screen's navigation drawer and the dialogs it opens under Robolectric, on a
 * fresh app process. Clicks go to the drawer's top and bottom children by index, so the tests
 * depend on the drawer's item order. Top rows start screens, and bottom rows open the settings and
 * help dialogs. Dialogs are read as the latest one ShadowDialog saw. Started screens are read
 * through the home activity's shadow, whose next started intent is consumed on each read.
 */
package com.privivio.easyenglishtextsreading.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.Spinner;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.privivio.easyenglishtextsreading.app.utils.Config;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The drawer opens each screen, settings, help & feedback and how to use. */
@RunWith(RobolectricTestRunner.class)
public class DrawerTest {

    private EetrApplication app;
    private MainActivityNew home;

    @Before
    public void setUp() throws Exception {
        app = AppProcess.start();
        home = Robolectric.buildActivity(MainActivityNew.class).setup().get();
    }

    @Test
    public void drawerOpensEachScreenAndTheBottomDialogs() {
        ViewGroup top = (ViewGroup) home.findViewById(R.id.mdl_drawer_top);
        // Home is this screen; the other items start theirs (1 and 4 are section titles)
        top.getChildAt(0).performClick();
        // Clicking the Home row starts nothing, since this screen is already home.
        assertNull(shadowOf(home).getNextStartedActivity());
        // Indexed like the top children; null marks rows that start no screen, and the loop skips
        // them.
        Class<?>[] screens = {null, null, DictionaryActivity.class, FavoritesActivity.class, null, WebViewActivity.class};
        // Starts at 2 because row 0 was checked above and row 1 is a title.
        for (int i = 2; i < screens.length; i++) {
            if (screens[i] != null) {
                top.getChildAt(i).performClick();
                // Each click queues one intent, and getNextStartedActivity removes it, so each
                // row's check reads only its own intent.
                assertEquals(screens[i].getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
            }
        }

        ViewGroup bottom = (ViewGroup) home.findViewById(R.id.mdl_drawer_bottom);
        bottom.getChildAt(0).performClick();
        assertEquals(app.getString(R.string.settings), latest().getTitleView().getText());
        bottom.getChildAt(1).performClick();
        // The help dialog is kept so its second item can be picked after the first item has opened
        // another dialog.
        MaterialDialog help = latest();
        assertEquals(app.getString(R.string.help_and_feedback), help.getTitleView().getText());
        pick(help, 0);
        assertEquals(app.getString(R.string.howtouse_title), latest().getTitleView().getText());
        pick(help, 1);
        // Picking the second help item starts a view intent whose data string contains the app's
        // package name.
        Intent store = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertTrue(store.getDataString().contains(app.getPackageName()));
    }

    @Test
    public void settingsDialogShowsAndStoresTheSettingsTheAppReads() {
        Config config = Config.get();
        // Stored before the dialog opens, so it must show them: English, snackbar on,
        // hide-after-click off, hints on.
        config.putString(R.string.cfg_search_translate_to, "english");
        config.putString(R.string.cfg_webview_show_snackbar, "1");
        config.putString(R.string.cfg_webview_hide_after_click, "0");
        config.putInt(R.string.cfg_view_hint_show, 1);
        ((ViewGroup) home.findViewById(R.id.mdl_drawer_bottom)).getChildAt(0).performClick();
        MaterialDialog settings = latest();
        Spinner language = (Spinner) settings.getCustomView().findViewById(R.id.settings_language);
        CheckBox snackbar = (CheckBox) settings.getCustomView().findViewById(R.id.settings_snackbar);
        CheckBox hideAfterClick = (CheckBox) settings.getCustomView().findViewById(R.id.settings_hide_after_click);
        CheckBox hints = (CheckBox) settings.getCustomView().findViewById(R.id.settings_hints);
        assertEquals("English", language.getSelectedItem());
        assertTrue(snackbar.isChecked());
        assertFalse(hideAfterClick.isChecked());
        assertTrue(hints.isChecked());

        // Item 15 of the language spinner is asserted to be Russian, and the dialog stores it
        // lowercased as "russian".
        language.setSelection(15);
        assertEquals("Russian", language.getSelectedItem());
        snackbar.setChecked(false);
        hideAfterClick.setChecked(true);
        hints.setChecked(false);
        // Only the positive button writes. Each changed control is then read back in the string or
        // int form the app reads.
        settings.getActionButton(DialogAction.POSITIVE).performClick();
        assertEquals("russian", config.getString(R.string.cfg_search_translate_to, R.string.def_search_translate_to));
        assertEquals("0", config.getString(R.string.cfg_webview_show_snackbar, R.string.def_webview_show_snackbar));
        assertEquals("1", config.getString(R.string.cfg_webview_hide_after_click, R.string.def_webview_hide_after_click));
        assertEquals(0, config.getInt(R.string.cfg_view_hint_show, R.integer.def_view_hint_show));
    }

    @Test
    public void readerStartShowsHowToUseWhoseHideInFutureStoresZero() {
        // Hints on, so building the reader screen shows the how-to-use dialog.
        Config.get().putInt(R.string.cfg_view_hint_show, 1);
        Robolectric.buildActivity(WebViewActivity.class).setup();
        MaterialDialog howTo = latest();
        assertEquals(app.getString(R.string.howtouse_title), howTo.getTitleView().getText());
        // The negative button stores 0 for the hint setting, turning the hints off.
        howTo.getActionButton(DialogAction.NEGATIVE).performClick();
        assertEquals(0, Config.get().getInt(R.string.cfg_view_hint_show, R.integer.def_view_hint_show));
    }

    private static void pick(MaterialDialog list, int item) {
        // MaterialDialog's item click needs a row view. Taking it from the list's adapter mirrors
        // a real click at that position, with the position also passed as the id.
        list.onItemClick(list.getListView(), list.getListView().getAdapter().getView(item, null, list.getListView()), item, item);
    }

    private static MaterialDialog latest() {
        // The most recently shown dialog, cast because each dialog these tests open is a
        // MaterialDialog.
        return (MaterialDialog) ShadowDialog.getLatestDialog();
    }
}

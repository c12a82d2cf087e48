/*
 * Base of the app's drawer screens. It gives the library drawer its top and bottom handlers from
 * ActivityUtils and no style or accounts handlers. The content starts below the action bar, and
 * the bar takes the selected item's title. One listener serves both footer rows and chooses by
 * item id between the settings dialog and the help and feedback list. The settings dialog fills
 * its controls from Config and writes them back only from its positive button.
 */
package com.privivio.easyenglishtextsreading.app;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.Spinner;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.cylarex.materialdesignlibrary.activities.ANavigationDrawerActivity;
import com.cylarex.materialdesignlibrary.handlers.NavigationDrawerAccountsHandler;
import com.cylarex.materialdesignlibrary.handlers.NavigationDrawerAccountsMenuHandler;
import com.cylarex.materialdesignlibrary.handlers.NavigationDrawerBottomHandler;
import com.cylarex.materialdesignlibrary.handlers.NavigationDrawerStyleHandler;
import com.cylarex.materialdesignlibrary.handlers.NavigationDrawerTopHandler;
import com.cylarex.materialdesignlibrary.models.NavigationDrawerListItemBottom;
import com.privivio.easyenglishtextsreading.app.utils.Config;

import java.util.Arrays;

import tiny.lib.misc.utils.IntentUtils;

/**
 * Drawer screen base of the home screen and the reader: the drawer's bottom items open the
 * settings dialog and help &amp; feedback.
 */
public abstract class BaseActivityMainNew extends ANavigationDrawerActivity {

    /**
     * Serves both bottom drawer items (ActivityUtils.getNavigationDrawerBottomHandler); the item's
     * id tells them apart.
     */
    protected final View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // fillBottom tags each footer row with its item, so any other view is ignored.
            if (view.getTag() instanceof NavigationDrawerListItemBottom) {
                int id = ((NavigationDrawerListItemBottom) view.getTag()).getId();
                // Ids other than these two do nothing.
                if (id == NavigationDrawerListItemBottom.SETTINGS) {
                    showSettingsDialog();
                } else if (id == NavigationDrawerListItemBottom.HELP_AND_FEEDBACK) {
                    showHelpFeedBack();
                }
            }
        }
    };

    @Override
    public NavigationDrawerStyleHandler getNavigationDrawerStyleHandler() {
        // All three nulls are allowed: the library draws no style, accounts header or accounts
        // menu.
        return null;
    }

    @Override
    public NavigationDrawerAccountsHandler getNavigationDrawerAccountsHandler() {
        return null;
    }

    @Override
    public NavigationDrawerAccountsMenuHandler getNavigationDrawerAccountsMenuHandler() {
        return null;
    }

    @Override
    public NavigationDrawerTopHandler getNavigationDrawerTopHandler() {
        return ActivityUtils.getNavigationDrawerTopHandler(this);
    }

    @Override
    public NavigationDrawerBottomHandler getNavigationDrawerBottomHandler() {
        return ActivityUtils.getNavigationDrawerBottomHandler(this, onClickListener);
    }

    @Override
    public boolean overlayActionBar() {
        // False keeps fragment_container's top margin, so the content starts below the action bar
        // rather than under it.
        return false;
    }

    @Override
    public boolean replaceActionBarTitleByNavigationDrawerItemTitle() {
        // The title comes from the item at the subclass's
        // defaultNavigationDrawerItemSelectedPosition, when that position is inside the top list.
        return true;
    }

    protected void showHowToUseDialog(Activity act, boolean hideInFuture) {
        ActivityUtils.showHowToUseDialog(act, hideInFuture);
    }

    /**
     * Edits the settings the app reads: the target language of lookups, the page-ready snackbar,
     * ending the selection after a translation, and the how-to hint at the reader's start. They
     * are stored on OK only.
     */
    protected void showSettingsDialog() {
        // Captured as final so the OK callback writes to the same Config it read from.
        final Config config = Config.get();
        final View view = LayoutInflater.from(this).inflate(R.layout.dialog_settings, null);

        // The values array and the entries array must share order and length: the spinner shows
        // entries, and its position indexes values.
        final String[] languages = getResources().getStringArray(R.array.preference_language_values);
        final Spinner language = (Spinner) view.findViewById(R.id.settings_language);
        final ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(this,
                R.array.preference_language_entries, android.R.layout.simple_spinner_item);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        language.setAdapter(adapter);
        // indexOf gives -1 when the stored value is not among the values; Math.max then selects
        // the first entry (-1 becomes 0).
        final int current = Arrays.asList(languages).indexOf(
                config.getString(R.string.cfg_search_translate_to, R.string.def_search_translate_to));
        language.setSelection(Math.max(current, 0));

        // The two web view switches are kept as "1" and "0" strings, the hint as an int.
        final CheckBox snackbar = (CheckBox) view.findViewById(R.id.settings_snackbar);
        // A key not yet set falls back to the given default resource before it is compared with
        // "1".
        snackbar.setChecked(config.getString(R.string.cfg_webview_show_snackbar, R.string.def_webview_show_snackbar).equals("1"));
        final CheckBox hideAfterClick = (CheckBox) view.findViewById(R.id.settings_hide_after_click);
        hideAfterClick.setChecked(config.getString(R.string.cfg_webview_hide_after_click, R.string.def_webview_hide_after_click).equals("1"));
        final CheckBox hints = (CheckBox) view.findViewById(R.id.settings_hints);
        // Any stored number other than 1 leaves the box unchecked.
        hints.setChecked(config.getInt(R.string.cfg_view_hint_show, R.integer.def_view_hint_show) == 1);

        new MaterialDialog.Builder(this)
                .title(R.string.settings)
                .customView(view, true)
                .positiveText(R.string.ok)
                .negativeText(R.string.cancel)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        // The stored string is the value at the spinner's position, not the label
                        // it shows.
                        config.putString(R.string.cfg_search_translate_to, languages[language.getSelectedItemPosition()]);
                        config.putString(R.string.cfg_webview_show_snackbar, snackbar.isChecked() ? "1" : "0");
                        config.putString(R.string.cfg_webview_hide_after_click, hideAfterClick.isChecked() ? "1" : "0");
                        // Cancel or dismissal writes nothing, so edits made in the dialog are
                        // dropped.
                        config.putInt(R.string.cfg_view_hint_show, hints.isChecked() ? 1 : 0);
                    }
                })
                .show();
    }

    /**
     * Help is the how-to-use dialog; feedback goes to the app's store page.
     */
    protected void showHelpFeedBack() {
        new MaterialDialog.Builder(this)
                .title(R.string.help_and_feedback)
                .items(getString(R.string.howtouse_title), getString(R.string.rate))
                .itemsCallback(new MaterialDialog.ListCallback() {
                    @Override
                    public void onSelection(MaterialDialog dialog, View itemView, int which, CharSequence text) {
                        // which is the index in the items list: 0 is how-to-use, any other index
                        // is rate.
                        if (which == 0) {
                            showHowToUseDialog(BaseActivityMainNew.this, false);
                        } else {
                            // getPackageName picks this app's own listing.
                            IntentUtils.showMarketAppNC(BaseActivityMainNew.this, getPackageName());
                        }
                    }
                })
                .show();
    }
}

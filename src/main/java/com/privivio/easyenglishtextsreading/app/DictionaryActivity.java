/*
 * Hosts the dictionary screen, which switches between a letters list and the words of one chosen
 * letter, with a search toolbar that offers suggestions and runs lookups. The current mode and the
 * list/grid layout are read from Config in onCreate, kept in fields, and written back whenever
 * they change, so the screen reopens the same way. Mode codes double as fragment positions:
 * selectItemPosition builds the fragment, and startMode then sets the grid span and the visibility
 * of the layout switch item. The inner search handler fetches suggestions on a background task per
 * qualifying keystroke and hands a submitted query to ProcessDataOperationRequest, whose callbacks
 * open word screens whose results come back through onActivityResult.
 */
package com.privivio.easyenglishtextsreading.app;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.speech.RecognizerIntent;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.afollestad.materialdialogs.MaterialDialog;
import com.cylarex.materialdesignlibrary.activities.AActivity;
import com.cylarex.materialdesignlibrary.handlers.ActionBarHandler;
import com.cylarex.materialdesignlibrary.handlers.ActionBarSearchHandler;
import com.cylarex.materialdesignlibrary.listeners.OnSearchListener;
import com.cylarex.materialdesignlibrary.views.Toolbar;
import com.privivio.easyenglishtextsreading.app.controllers.DictionarySearchAutoCompletionAdapter;
import com.privivio.easyenglishtextsreading.app.controllers.ProcessDataOperationRequest;
import com.privivio.easyenglishtextsreading.app.data.entities.Word;
import com.privivio.easyenglishtextsreading.app.datastorage.UniqueDataReferences;
import com.privivio.easyenglishtextsreading.app.fragments.DictLetterValuesFragment;
import com.privivio.easyenglishtextsreading.app.fragments.DictLettersFragment;
import com.privivio.easyenglishtextsreading.app.models.IActivityAddParams;
import com.privivio.easyenglishtextsreading.app.models.IUpdate;
import com.privivio.easyenglishtextsreading.app.models.RequestSearch;
import com.privivio.easyenglishtextsreading.app.models.ResultSearch;
import com.privivio.easyenglishtextsreading.app.utils.Config;
import com.privivio.easyenglishtextsreading.app.utils.Constants;
import com.privivio.easyenglishtextsreading.app.utils.GlobalUtils;
import com.privivio.easyenglishtextsreading.app.views.ISearchToolbarResult;
import com.privivio.easyenglishtextsreading.app.views.ModeDictionary;
import com.privivio.easyenglishtextsreading.app.views.ToolBarDictionary;
import com.privivio.easyenglishtextsreading.app.views.ViewMode;
import com.privivio.translator.utils.base.BaseTranslator;
import com.privivio.translator.utils.translators.TranslatorFactory;
import com.privivio.translator.utils.translators.TranslatorNotFoundException;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import tiny.lib.log.L;
import tiny.lib.misc.ExFactory;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class DictionaryActivity extends AActivity implements IActivityAddParams {

    /**
     * Tag for the single displayed fragment in the fragment manager, so a fragment restored by the
     * system can be found again by selectItemPosition.
     */
    public static final String DICTIONARY_FRAGMENT = "DICTIONARY_FRAGMENT";
    /**
     * Layout toggle item; it stays null until onCreateOptionsMenu runs, which is why startMode
     * checks it before use.
     */
    private MenuItem switchMenuItem;
    /**
     * Layout of the letters fragment: GRID gives two columns, LIST gives one.
     */
    private ViewMode viewMode = ViewMode.LIST;
    private ModeDictionary mode = ModeDictionary.NORMAL;
    /**
     * Created in getActionBarHandler; setTitleValue, onOptionsItemSelected and onActivityResult
     * dereference it, so it must exist before they run.
     */
    private DictionaryActionBarSearchHandler actionBar;
    /**
     * The fragment last handed to the fragment manager, tested with instanceof to decide back
     * navigation, span updates and refreshes.
     */
    private Fragment mCurrentFragment;
    /**
     * Letter chosen in processLetter; it is passed to a new DictLetterValuesFragment, so it must
     * be set before position 1 is selected.
     */
    private long letterId;
    private int mFragmentPosition;

    @Override
    protected boolean enableActionBarShadow() {
        return true;
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, R.layout.activity_dictionary);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        ActivityUtils.prepare(this);

        viewMode = ViewMode.getValue(Config.get().getInt(
                R.string.cfg_view_dictionary_type,
                R.integer.def_view_dictionary_type
        ));
        // A null from getValue falls back to LIST, so later equals calls on viewMode never see
        // null.
        if (viewMode == null) {
            viewMode = ViewMode.LIST;
        }

        mode = ModeDictionary.getValue(Config.get().getInt(
                R.string.cfg_mode_type,
                R.integer.def_mode_type
        ));
        if (mode == null) {
            mode = ModeDictionary.NORMAL;
        }
        // Order matters: the fragment must exist before startMode, which sets the span on
        // mCurrentFragment.
        initFragment(savedInstanceState);
        startMode(mode);
    }

    /**
     * Applies a mode to the UI and persists it. Example: NORMAL with viewMode GRID sets span 2 on
     * a letters fragment and shows the switch item; LETTER hides the switch item, because only the
     * letters fragment takes a span.
     */
    private void startMode(final ModeDictionary mode) {
        if (mode.equals(ModeDictionary.NORMAL)) {
            final int spanCount = viewMode.equals(ViewMode.GRID) ? 2 : 1;

            if (mCurrentFragment instanceof DictLettersFragment) {
                ((DictLettersFragment) mCurrentFragment).setSpanCount(spanCount);
            }

            if (switchMenuItem != null) {
                switchMenuItem.setVisible(true);
            }
        } else if (mode.equals(ModeDictionary.LETTER)) {
            if (switchMenuItem != null) {
                switchMenuItem.setVisible(false);
            }
        }
        this.mode = mode;
        Config.get().putInt(R.string.cfg_mode_type, mode.getMode());
    }

    @Override
    protected void onSaveInstanceState(final Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stores the mode code under a position key; the same code also goes to Config, which is
        // what onCreate reads back.
        outState.putInt("current_fragment_position", mode.getMode());
        Config.get().putInt(R.string.cfg_mode_type, mode.getMode());
    }

    private void initFragment(final Bundle savedInstanceState) {
        // The fragment position is the current mode code loaded from Config; passing isReplace
        // false lets an already tagged fragment be reused.
        final int fragmentPosition = mode.getMode();
        selectItemPosition(fragmentPosition, false);
    }

    private void replaceItemPosition(final int fragmentPosition) {
        selectItemPosition(fragmentPosition, true);
    }

    /**
     * Builds or reuses the fragment and shows it. Without isReplace, a fragment already tagged
     * DICTIONARY_FRAGMENT, for example after rotation, is kept. Otherwise position 1 creates a
     * letter-values fragment for letterId, and any other value, say 5, falls to default, is
     * normalized to 0 and creates the letters fragment. The transaction runs in every case, and
     * the title is reset to the dictionary name.
     */
    private void selectItemPosition(int fragmentPosition, boolean isReplace) {
        Fragment itemFragment = getSupportFragmentManager().findFragmentByTag(DICTIONARY_FRAGMENT);
        if (itemFragment == null || isReplace) {
            switch (fragmentPosition) {
                default:
                case 0:
                    fragmentPosition = 0;
                    itemFragment = new DictLettersFragment();
                    break;
                case 1:
                    itemFragment = new DictLetterValuesFragment();
                    ((DictLetterValuesFragment) itemFragment).setLetterId(letterId);
                    break;
            }
        }
        mFragmentPosition = fragmentPosition;
        mCurrentFragment = itemFragment;
        setTitleValue(ExFactory.getResources().getString(R.string.dictionary_name));
        // replace swaps out whatever is in the container and keeps the tag, so the lookup above
        // finds this fragment next time.
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, itemFragment, DICTIONARY_FRAGMENT).commit();
    }

    @Override
    public void onBackPressed() {
        // Back from a letter's words returns to the letters list instead of closing the activity;
        // back leaves the activity only when the letters fragment is showing.
        if (mCurrentFragment != null &&
                !(mCurrentFragment instanceof DictLettersFragment)) {
            replaceItemPosition(ModeDictionary.NORMAL.getMode());
            startMode(ModeDictionary.NORMAL);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void attachBaseContext(final Context newBase) {
        // Wraps the context so Calligraphy can apply custom fonts to the views this activity
        // inflates.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        getMenuInflater().inflate(R.menu.dictionary_new, menu);
        switchMenuItem = menu.findItem(R.id.action_switch);
        // The icon and title show the layout a tap switches to, so in GRID the item offers the
        // list view.
        if (viewMode.equals(ViewMode.GRID)) {
            switchMenuItem.setIcon(R.drawable.ic_view_list);
            switchMenuItem.setTitle(R.string.view_list);
        } else {
            switchMenuItem.setTitle(R.string.view_grid);
            switchMenuItem.setIcon(R.drawable.ic_view_grid);
        }
        // Reapplied here because switchMenuItem was still null during onCreate, so its visibility
        // for the current mode could not be set there.
        startMode(mode);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        // speech recognition result
        if (requestCode == Constants.MICROPHONE_REQUEST_CODE) {
            if (resultCode == RESULT_OK) {
                final ArrayList<String> matches = data
                        .getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
                // The first entry is the recognizer's top match; it is fed to the toolbar as the
                // search text.
                if (!matches.isEmpty()) {
                    actionBar.toolbar.setAudioResultText(matches.get(0));
                }
            }
        } else if (requestCode == Constants.REQUEST_SHOW_WORD ||
                requestCode == Constants.REQUEST_SEARCH_WORD) {
            // The word screens return RESULT_CANCELED, the current fragment refreshes, and the
            // same code is passed on to this activity's caller.
            if (resultCode == RESULT_CANCELED) {
                if (mCurrentFragment instanceof IUpdate) {
                    ((IUpdate) mCurrentFragment).update();
                }
                setResult(RESULT_CANCELED);
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        int spanCount;
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
            case R.id.action_search:
                actionBar.startSearch();
                return false;
            case R.id.action_switch:
                // Toggles the layout: from LIST it becomes GRID with span 2, and from GRID it
                // becomes LIST with span 1. Only a letters fragment receives the span, and the new
                // choice is saved so the next onCreate starts with it.
                if (viewMode.equals(ViewMode.GRID)) {
                    switchMenuItem.setTitle(R.string.view_grid);
                    switchMenuItem.setIcon(R.drawable.ic_view_grid);
                    viewMode = ViewMode.LIST;
                    spanCount = 1;
                } else {
                    switchMenuItem.setIcon(R.drawable.ic_view_list);
                    switchMenuItem.setTitle(R.string.view_list);
                    viewMode = ViewMode.GRID;
                    spanCount = 2;
                }
                if (mCurrentFragment instanceof DictLettersFragment) {
                    ((DictLettersFragment) mCurrentFragment).setSpanCount(spanCount);
                }
                Config.get().putInt(R.string.cfg_view_dictionary_type, viewMode.getMode());
                return false;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    protected ActionBarHandler getActionBarHandler() {
        // Created with no search listener; this handler's own ISearchToolbarResult methods receive
        // the toolbar's search events instead.
        actionBar = new DictionaryActionBarSearchHandler(this, null);
        return actionBar;
    }

    /**
     * Entry point when a letter is picked: the id is stored first because selectItemPosition reads
     * it while building the values fragment, and then the mode switches to LETTER and is
     * persisted.
     */
    public void processLetter(final long letterId) {
        this.letterId = letterId;
        replaceItemPosition(ModeDictionary.LETTER.getMode());
        startMode(ModeDictionary.LETTER);
    }

    @Override
    public void setTitleValue(String title) {
        // Goes through actionBar, which is null until getActionBarHandler has run.
        actionBar.setText(title);
    }

    /**
     * Builds a ToolBarDictionary, keeps the title text so setText works before or after build,
     * turns typed text into suggestions and turns submitted text into a dictionary lookup.
     */
    class DictionaryActionBarSearchHandler extends ActionBarSearchHandler implements ISearchToolbarResult {

        public DictionaryActionBarSearchHandler(final Context mContext, final OnSearchListener pOnSearchListener) {
            super(mContext, pOnSearchListener);
        }

        ToolBarDictionary toolbar;

        @Override
        public Toolbar build() {
            // A new toolbar is made on each build; the field points to the latest one, which
            // startSearch, setText and the suggestion task use.
            toolbar = new ToolBarDictionary(mContext);
            toolbar.setActivity(DictionaryActivity.this);
            View view = toolbar.findViewById(R.id.toolbar);

            if (view != null) {
                // Only a value other than -1 replaces the background of the toolbar view.
                if (getToolbarViewBackGround() != -1) {
                    view.setBackgroundColor(getToolbarViewBackGround());
                }
            }

            toolbar.setSearchToolbarResult(this);
            // Applies any title stored by setText before the toolbar existed.
            toolbar.setText(text);
            return toolbar;
        }

        public void startSearch() {
            L.d("startSearch");
            // Requires build to have run first; before that the toolbar is null.
            toolbar.showSearchBar();
        }

        @Override
        public void textChanged(String text) {
            // Suggestions are fetched only from MIN_FOR_SEARCH characters up; shorter input clears
            // the list.
            if (!TextUtils.isEmpty(text) && text.length() >= Constants.MIN_FOR_SEARCH) {
                // A new task starts for each qualifying change, passing the full text as
                // params[0].
                new DictionaryProcessDataOperationRequest().execute(text);
            } else {
                toolbar.setPossibleValues(DictionarySearchAutoCompletionAdapter.EmptyList);
            }
        }

        /**
         * Fetches suggestions off the main thread; every failure path returns EmptyList rather
         * than null, so onPostExecute always receives a list.
         */
        private class DictionaryProcessDataOperationRequest
                extends AsyncTask<String, Void, List<String>> {

            @Override
            protected List<String> doInBackground(String... params) {
                // Connectivity is checked first, but the translator is still resolved; when
                // offline, execution falls through to the empty list.
                boolean isConnected = GlobalUtils.isNetworkConnected(ExFactory.getContext());
                BaseTranslator translator;
                try {
                    translator = TranslatorFactory.getTranslator(UniqueDataReferences.getTranslatorCode());
                } catch (TranslatorNotFoundException e) {
                    L.e("TranslatorNotFoundException", e);
                    return DictionarySearchAutoCompletionAdapter.EmptyList;
                }
                if (isConnected) {
                    final String to = Config.get().getString(
                            R.string.cfg_search_translate_to,
                            R.string.def_search_translate_to);
                    final String initWord = params[0];
                    final String url = translator.getOfferByTextUrl(initWord, to);
                    // The URL object is built only for validation; a malformed URL returns the
                    // empty list without any network call.
                    try {
                        new URL(url);
                    } catch (MalformedURLException e) {
                        return DictionarySearchAutoCompletionAdapter.EmptyList;
                    }

                    try {
                        final String res = GlobalUtils.downloadStringByUrl(url, null);
                        // The translator parses the downloaded text for the target language; a
                        // null result or any exception ends in the empty list.
                        final List<String> champions = translator.getOfferByText(res, to);
                        if (champions != null) {
                            return champions;
                        }
                    } catch (Exception exc) {
                        L.e("Error downloading:", exc);
                    }
                }
                return DictionarySearchAutoCompletionAdapter.EmptyList;
            }

            @Override
            protected void onPostExecute(List<String> strings) {
                // Runs on the UI thread, so it can update the toolbar's suggestion list.
                toolbar.setPossibleValues(strings);
            }
        }

        @Override
        public void onSearched(String text) {
            if (L.isLogD) {
                L.d("receive onSearched: " + text);
            }
            // Empty submissions are ignored; an unknown translator code is logged and nothing else
            // happens, so no dialog appears.
            if (!TextUtils.isEmpty(text)) {
                BaseTranslator translator = null;
                try {
                    translator = TranslatorFactory.getTranslator(UniqueDataReferences.getTranslatorCode());
                } catch (TranslatorNotFoundException e) {
                    L.e("TranslatorNotFoundException", e);
                }
                if (translator != null) {
                    final BaseTranslator finalTranslator = translator;
                    // The progress dialog is shown before the request starts, and each callback
                    // below closes it through close.
                    final MaterialDialog md = ActivityUtils.showProgress(DictionaryActivity.this);
                    new ProcessDataOperationRequest(
                            finalTranslator,
                            false,
                            new ProcessDataOperationRequest.IProcessDataOperationRequestCallback() {
                                @Override
                                public void processFinal(ResultSearch resultSearch) {
                                    close(resultSearch);
                                }

                                @Override
                                public void processResult(ResultSearch resultSearch) {
                                    // Closes the dialogs, then passes the result to
                                    // ActivityUtils.addRequest with this callback, so later
                                    // results also arrive here.
                                    close(resultSearch);
                                    ActivityUtils.addRequest(
                                            resultSearch,
                                            finalTranslator,
                                            DictionaryActivity.this,
                                            this
                                    );
                                }

                                @Override
                                public void processWords(ResultSearch resultSearch, ArrayList<Word> words) {
                                    close(resultSearch);
                                    ActivityUtils.showWords(resultSearch, finalTranslator, DictionaryActivity.this, this);
                                }

                                @Override
                                public void processSingleWord(ResultSearch request, Word word) {
                                    close(request);
                                    // Only a stored word (pk above 0) is opened; its
                                    // REQUEST_SEARCH_WORD result is handled in onActivityResult,
                                    // which refreshes the current fragment.
                                    if (word.getPk() > 0) {
                                        ActivityUtils.startWordActivityForResult(
                                                DictionaryActivity.this,
                                                word.getPk(), Constants.REQUEST_SEARCH_WORD);
                                    }
                                }

                                // Closes the dialog opened in onSearched, and also a
                                // MaterialDialog carried as the result's tag; a null result or tag
                                // skips the second close.
                                private void close(ResultSearch resultSearch) {
                                    ActivityUtils.closeMaterialDialog(md);
                                    if (resultSearch != null && resultSearch.getTag() != null) {
                                        if (resultSearch.getTag() instanceof MaterialDialog) {
                                            MaterialDialog md = (MaterialDialog) resultSearch.getTag();
                                            ActivityUtils.closeMaterialDialog(md);
                                        }
                                    }
                                }
                            }
                    ).execute(new RequestSearch(text));
                }
            }
        }

        /**
         * Title shown when the toolbar is built; it starts as the dictionary name until setText
         * changes it.
         */
        private String text = ExFactory.getString(R.string.dictionary_name);

        /**
         * Stores the title and shows it at once if the toolbar exists; otherwise build applies it
         * later.
         */
        public void setText(String text) {
            this.text = text;
            if (toolbar != null) {
                toolbar.setText(this.text);
            }
        }
    }
}

/*
 * A toolbar whose title, when tapped, swaps the normal bar for a card-shaped search bar with an
 * autocompleting field, a suggestion list and a dimming overlay. A search ends in one of two ways:
 * the keyboard's search action, or a tap on a suggestion. Either way the field is cleared, the bar
 * is hidden and the word goes to the ISearchToolbarResult listener. Voice input instead comes back
 * through setAudioResultText, which only fills the field. Each UI path that closes the bar also
 * asks the activity to show its action-bar shadow, so setActivity must be called before the user
 * interacts.
 */
package com.privivio.easyenglishtextsreading.app.views;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Build;
import android.speech.RecognizerIntent;
import android.support.v7.widget.CardView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.cylarex.materialdesignlibrary.activities.AActivity;
import com.cylarex.materialdesignlibrary.listeners.OnKeyboardListener;
import com.cylarex.materialdesignlibrary.views.AutoCompleteTextView;
import com.cylarex.materialdesignlibrary.views.Toolbar;
import com.privivio.easyenglishtextsreading.app.R;
import com.privivio.easyenglishtextsreading.app.controllers.DictionarySearchAutoCompletionAdapter;
import com.privivio.easyenglishtextsreading.app.utils.Constants;

import java.util.ArrayList;
import java.util.List;

import tiny.lib.log.L;

public class ToolBarDictionary extends Toolbar implements OnKeyboardListener {

    private final TextView mToolbarTitle;
    private Intent mSpeechIntent;
    private boolean mIsSearchAudioEnabled;
    private AActivity mActivity;
    private ISearchToolbarResult searchToolbarResult;
    protected CardView mSearchBar;
    protected ImageView mSearchBarBackButton;
    protected AutoCompleteTextView mSearchBarEditText;
    protected ImageView mSearchBarActionButton;
    protected ListView mSearchListView;
    protected View mOpacityView;

    public ToolBarDictionary(Context context) {
        this(context, null, 0);
    }

    public ToolBarDictionary(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Inflates toolbar_container into this view and binds the inner support toolbar. That
     * toolbar's own title is blanked, and the separate toolbar_title view shows the text and opens
     * the search bar when tapped.
     */
    public ToolBarDictionary(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.toolbar_container, this, true);
        mToolbar = (android.support.v7.widget.Toolbar) this.findViewById(R.id.toolbar);
        mToolbar.setNavigationIcon(R.drawable.ic_arrow_left);

        mToolbar.setTitle("");
        mToolbarTitle = (TextView) findViewById(R.id.toolbar_title);

        mToolbarTitle.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                ToolBarDictionary.this.showSearchBar();
            }
        });

        // Reset here, then raised by checkAudioSearch inside initSearchBar if a speech recognizer
        // is installed. This line must stay before initSearchBar or it would undo that check.
        mIsSearchAudioEnabled = false;
        initOpacityView();
        initSearchBar();
    }

    public void setSearchToolbarResult(ISearchToolbarResult searchToolbarResult) {
        this.searchToolbarResult = searchToolbarResult;
    }

    private void initSearchBar() {
        mSearchBar = (CardView) this.findViewById(R.id.toolbar_results);
        // On Lollipop and later the card gets a 5dp margin on every side, converted to pixels for
        // the display density; for example, 15px at density 3.0.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            int margin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, getResources().getDisplayMetrics());
            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) mSearchBar.getLayoutParams();
            lp.setMargins(margin, margin, margin, margin);
            mSearchBar.setLayoutParams(lp);
        }

        // The layout must nest a row inside the card's first child, holding the back button, text
        // field and action button at indexes 0, 1 and 2. The suggestion list sits at index 1 of
        // that first child. Reordering the XML breaks these casts.
        ViewGroup searchBarLinearLayout = (ViewGroup) (((ViewGroup) mSearchBar.getChildAt(0)).getChildAt(0));

        // The text watcher set up by initSearchEditText uses the action button, which
        // initActionButtons assigns afterwards. This works only because the watcher fires after
        // construction.
        initBackButton(searchBarLinearLayout);
        initSearchEditText(searchBarLinearLayout);
        initActionButtons(searchBarLinearLayout);
    }

    private void initSearchEditText(ViewGroup searchBarLinearLayout) {
        mSearchBarEditText = (AutoCompleteTextView) searchBarLinearLayout.getChildAt(1);
        mSearchBarEditText.setOnKeyboardListener(this);

        mSearchBarEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Every editor action is consumed. Only the search action with non-empty text runs
                // a search.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {

                    if (!TextUtils.isEmpty(mSearchBarEditText.getText())) {
                        ToolBarDictionary.this.search();
                    }

                    return true;
                }

                return true;
            }
        });

        mSearchBarEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                L.d("onTextChanged: " + s);
                // The listener hears only non-empty text, so clearing the field is never reported
                // as a change.
                if (searchToolbarResult != null) {
                    if (!TextUtils.isEmpty(mSearchBarEditText.getText())) {
                        searchToolbarResult.textChanged(s.toString());
                    }
                }


                // Icon follows the text: cancel while text is present. When the field is empty, it
                // shows the mic if voice search exists, or is hidden otherwise.
                if (!TextUtils.isEmpty(mSearchBarEditText.getText())) {
                    mSearchBarActionButton.setVisibility(View.VISIBLE);
                    mSearchBarActionButton.setImageResource(getActionCancel());
                } else {
                    if (!mIsSearchAudioEnabled) {
                        mSearchBarActionButton.setVisibility(View.INVISIBLE);
                    } else {
                        mSearchBarActionButton.setImageResource(getActionMic());
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        mSearchListView = (ListView) (((ViewGroup) mSearchBar.getChildAt(0)).getChildAt(1));
        mSearchListView.setOnItemClickListener(new ListView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Treats the adapter's items as Strings, as setPossibleValues supplies them. The
                // field is cleared and the bar closed before the word is reported.
                String text = (String) mSearchListView.getAdapter().getItem(position);
                mSearchBarEditText.clear();
                hideSearchBar();
                mActivity.showActionBarShadow();

                if (searchToolbarResult != null) {
                    searchToolbarResult.onSearched(text);
                }
            }
        });
        // Touching the list hides the keyboard. Returning false leaves scrolling and item clicks
        // to the list.
        mSearchListView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                hideSoftKeyboard(mSearchBarEditText);
                return false;
            }
        });

        // Routes completions into the toolbar's own suggestion list. What the list shows is
        // supplied from outside through setPossibleValues.
        mSearchBarEditText.setAutoCompletionEnabled(true);
        mSearchBarEditText.setAutoCompletionDynamic(false);
        mSearchBarEditText.setListView(mSearchListView);
        mSearchBarEditText.setIsApplyFilter(false);
        mSearchBarEditText.setThreshold(0);
    }

    /**
     * The first call creates the adapter from a copy of the list. Later calls pass the new list to
     * the existing adapter through setItems. Either way the adapter is then notified so the list
     * redraws.
     */
    public void setPossibleValues(List<String> possible) {
        DictionarySearchAutoCompletionAdapter adapterExists = (DictionarySearchAutoCompletionAdapter) mSearchBarEditText.getAdapter();
        if (adapterExists == null) {
            adapterExists = new DictionarySearchAutoCompletionAdapter(getContext(), R.layout.mdl_toolbar_search_autocompletion_row, new ArrayList<String>(possible));
            mSearchBarEditText.setAdapter(adapterExists);

        } else {
            adapterExists.setItems(possible);
        }

        adapterExists.notifyDataSetChanged();
    }

    private void initActionButtons(ViewGroup searchBarLinearLayout) {
        // Sets mIsSearchAudioEnabled when at least one activity can handle speech recognition. The
        // click listener and the text watcher both read that flag.
        checkAudioSearch();
        mSearchBarActionButton = (ImageView) searchBarLinearLayout.getChildAt(2);
        // Built once and reused for every voice search. Language and prompt come from string
        // resources.
        mSpeechIntent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        mSpeechIntent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
        mSpeechIntent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, getResources().getString(R.string.extra_language));
        mSpeechIntent.putExtra(RecognizerIntent.EXTRA_PROMPT, getResources().getString(R.string.search_hint));
        mSearchBarActionButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // On an empty field the button acts as the mic and starts voice search. Otherwise
                // it acts as cancel: it clears the text and resets the icon the same way the text
                // watcher does.
                if (TextUtils.isEmpty(mSearchBarEditText.getText())) {
                    ToolBarDictionary.this.startVoiceSearch();
                } else {
                    mSearchBarEditText.clear();
                    if (!mIsSearchAudioEnabled) {
                        mSearchBarActionButton.setVisibility(View.INVISIBLE);
                    } else {
                        mSearchBarActionButton.setImageResource(getActionMic());
                    }
                }
            }
        });
    }

    private void startVoiceSearch() {
        try {
            // The activity must match this request code in onActivityResult before passing the
            // text to setAudioResultText.
            mActivity.startActivityForResult(mSpeechIntent, Constants.MICROPHONE_REQUEST_CODE);
        } catch (ActivityNotFoundException e) {
            // If no recognizer is found at launch, the error is only logged and the search bar
            // stays open.
            L.e("Audio error", e);
        }
    }

    /**
     * Reads the text before clear empties the field. An empty field does nothing.
     */
    private void search() {
        String text = mSearchBarEditText.getText().toString();
        if (!TextUtils.isEmpty(mSearchBarEditText.getText())) {
            mSearchBarEditText.clear();
            hideSearchBar();
            mActivity.showActionBarShadow();
            L.d("onSearched: " + text);
            if (searchToolbarResult != null) {
                searchToolbarResult.onSearched(text);
            }
        }
    }

    /**
     * Icon hooks that subclasses can override to change the mic and cancel images.
     */
    protected int getActionMic() {
        return R.drawable.ic_action_mic;
    }

    protected int getActionCancel() {
        return R.drawable.ic_action_cancel;
    }

    private void initBackButton(ViewGroup searchBarLinearLayout) {
        mSearchBarBackButton = (ImageView) searchBarLinearLayout.getChildAt(0);

        mSearchBarBackButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                hideSearchBar();
                mActivity.showActionBarShadow();
            }
        });
    }

    /**
     * Must be set before any close path runs, since each one calls showActionBarShadow on it.
     * Returns this for chaining.
     */
    public ToolBarDictionary setActivity(AActivity activity) {
        mActivity = activity;
        return this;
    }

    public ToolBarDictionary setText(String text) {
        mToolbarTitle.setText(text);
        return this;
    }

    /**
     * Closing the keyboard from the field closes the whole search bar.
     */
    @Override
    public void onKeyboardClosed() {
        hideSearchBar();
        mActivity.showActionBarShadow();
    }

    private void initOpacityView() {
        mOpacityView = this.findViewById(R.id.toolbar_opacity);

        // The overlay consumes every touch event, including the first down, and closes the search
        // bar on it; for example, a tap outside the card.
        mOpacityView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                hideSearchBar();
                mActivity.showActionBarShadow();

                return true;
            }
        });
    }

    /**
     * An empty query result leaves the flag as it was, which is false after the constructor's
     * reset.
     */
    private void checkAudioSearch() {
        Intent i = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        List<ResolveInfo> activities = this.getContext().getPackageManager().queryIntentActivities(i, 0);
        if (activities.size() != 0) {
            mIsSearchAudioEnabled = true;
        }
    }

    /**
     * The action button is made visible only when voice search exists. The normal toolbar turns
     * INVISIBLE, so its space is kept, and the field takes focus so the keyboard can open.
     */
    public void showSearchBar() {

        mSearchBar.setVisibility(View.VISIBLE);
        mOpacityView.setVisibility(View.VISIBLE);
        if (mIsSearchAudioEnabled) {
            mSearchBarActionButton.setVisibility(View.VISIBLE);
        }
        mToolbar.setVisibility(View.INVISIBLE);
        showSoftKeyboard(mSearchBarEditText);
    }

    /**
     * Does not call showActionBarShadow; each internal close path does that itself.
     */
    public void hideSearchBar() {
        mToolbar.setVisibility(View.VISIBLE);
        mSearchBar.setVisibility(View.INVISIBLE);
        mOpacityView.setVisibility(View.INVISIBLE);
        hideSoftKeyboard(mSearchBarEditText);
    }

    /**
     * The keyboard is requested only if the view actually gained focus.
     */
    private void showSoftKeyboard(View view) {
        if (view.requestFocus()) {
            InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    /**
     * Focus is cleared first, then the keyboard is hidden using the view's window token.
     */
    private void hideSoftKeyboard(View view) {
        view.clearFocus();
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * Takes recognized speech and puts it in the field, which fires the text watcher, then reopens
     * the keyboard and moves the cursor to the end. No search is run. Empty or null text is
     * ignored.
     */
    public void setAudioResultText(String audioResultText) {
        if (!TextUtils.isEmpty(audioResultText)) {
            mSearchBarEditText.setText(audioResultText);
            showSoftKeyboard(mSearchBarEditText);
            mSearchBarEditText.setSelection(mSearchBarEditText.getText().length());
        }
    }
}

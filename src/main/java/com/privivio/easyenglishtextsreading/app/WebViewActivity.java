/*
 * Runs a browser screen: a URL bar in the action bar drives one WebViewEetrFragment, and the
 * fragment reports back through the IActivityWebViewCallBack methods (page start and finish, URL
 * changes, selected text). Typing three or more characters queries the URL history table on a
 * background task and passes up to five recent matches to the fragment as suggestions. Typed or
 * spoken text goes through getUrl, which turns it into an address or a search URL before the
 * fragment loads it. Scroll direction and text-selection mode together decide whether the action
 * bar is hidden, and the top margins of the content and drawer follow it. The onCreate order
 * matters: the URL bar is set up before the fragment is attached and before the saved URL is
 * written into it.
 */
package com.privivio.easyenglishtextsreading.app;

import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.speech.RecognizerIntent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.ActionBar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cylarex.materialdesignlibrary.handlers.ActionBarDefaultHandler;
import com.cylarex.materialdesignlibrary.handlers.ActionBarHandler;
import com.cylarex.materialdesignlibrary.handlers.NavigationDrawerAccountsHandler;
import com.cylarex.materialdesignlibrary.handlers.NavigationDrawerAccountsMenuHandler;
import com.cylarex.materialdesignlibrary.handlers.NavigationDrawerBottomHandler;
import com.cylarex.materialdesignlibrary.handlers.NavigationDrawerStyleHandler;
import com.cylarex.materialdesignlibrary.handlers.NavigationDrawerTopHandler;
import com.cylarex.materialdesignlibrary.listeners.OnKeyboardListener;
import com.cylarex.materialdesignlibrary.views.AutoCompleteTextView;
import com.privivio.easyenglishtextsreading.app.data.DataBase;
import com.privivio.easyenglishtextsreading.app.data.entities.UrlHistory;
import com.privivio.easyenglishtextsreading.app.fragments.WebViewEetrFragment;
import com.privivio.easyenglishtextsreading.app.observablescrollview.ObservableScrollViewCallbacks;
import com.privivio.easyenglishtextsreading.app.observablescrollview.ObservableScrollViewSelectedCallbacks;
import com.privivio.easyenglishtextsreading.app.observablescrollview.ScrollState;
import com.privivio.easyenglishtextsreading.app.utils.Config;
import com.privivio.easyenglishtextsreading.app.utils.Constants;
import com.privivio.easyenglishtextsreading.app.utils.DateUtils;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

import tiny.lib.log.L;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class WebViewActivity extends BaseActivityMainNew implements ObservableScrollViewCallbacks,
    OnKeyboardListener, ObservableScrollViewSelectedCallbacks, IActivityWebViewCallBack {

	public static final String WEBVIEW_FRAGMENT = "WEBVIEW_FRAGMENT";

	private LinearLayout leftDrawer;
	private FrameLayout fragmentContainer;
	private Fragment mCurrentFragment;
	private int mFragmentPosition;
	/**
	 * Set while the fragment reports an active text selection; changeShow keeps the action bar
	 * hidden while it is true, whatever the scroll direction.
	 */
	private boolean isSelectedMode = false;
	/**
	 * Set by the last UP or DOWN scroll gesture; true asks changeShow to hide the action bar.
	 */
	private boolean isScrollNeedHide = false;
	/**
	 * Height in pixels of the custom action bar view, 0 until its first layout; changeShow uses it
	 * as a lower bound for the content's top margin.
	 */
	private int heightActionBar = 0;
	private Intent speechIntent;
	private AutoCompleteTextView urlBarEditText;
	private TextWatcher textWatcher;
	private TextView.OnEditorActionListener editorActionListener;
	private ImageView clearButton;
	private ImageView microphoneButton;
	/**
	 * Text the fragment last reported through setText, copied by the Copy menu item; endSelection
	 * sets it to null.
	 */
	private String lastText;
	private Animation rotation;
	private MenuItem backMenuItem;
	private MenuItem forwardMenuItem;
	private MenuItem copyMenuItem;
	private View customNav;

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A repeat count of -1 is Animation.INFINITE, so the spinner on the clear button turns
		// until clearAnimationClose calls clearAnimation.
		rotation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.rotate_refresh);
		rotation.setRepeatCount(-1);
		speechIntent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
		speechIntent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
		speechIntent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, getResources().getString(R.string.extra_language));
		speechIntent.putExtra(RecognizerIntent.EXTRA_PROMPT, getResources().getString(R.string.search_hint));
		fragmentContainer = (FrameLayout) findViewById(R.id.fragment_container);
		final View view = findViewById(R.id.left_drawer);
		if (view instanceof LinearLayout) {
			leftDrawer = (LinearLayout) view;
		}
		final ActionBar actionBar = getSupportActionBar();
		actionBar.setTitle("");
		final android.support.v7.app.ActionBar.LayoutParams lp = new ActionBar.LayoutParams(
		    ActionBar.LayoutParams.WRAP_CONTENT, ActionBar.LayoutParams.WRAP_CONTENT,
		    Gravity.RIGHT | Gravity.CENTER_VERTICAL);
		// The view is inflated with no parent, so only the params in lp (wrap content, right and
		// vertically centred) lay it out once setCustomView attaches it.
		customNav = LayoutInflater.from(this).inflate(R.layout.wv_actionbar, null);
		ViewTreeObserver viewTreeObserver = customNav.getViewTreeObserver();
		if (viewTreeObserver.isAlive()) {
			// The height is only known after a layout pass. From Jelly Bean up the listener
			// removes itself after the first pass; below that it stays and updates heightActionBar
			// on every layout.
			viewTreeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
				@Override public void onGlobalLayout() {

					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
						customNav.getViewTreeObserver().removeOnGlobalLayoutListener(this);
					}
					final int viewHeight = customNav.getHeight();
					final int viewMeasuredHeight = customNav.getMeasuredHeight();
					// Taking the larger value covers a pass where one of the two heights is still
					// 0.
					heightActionBar = Math.max(viewMeasuredHeight, viewHeight);
					L.d("");
				}
			});
		}
		actionBar.setCustomView(customNav, lp);
		actionBar.setDisplayShowCustomEnabled(true);
		// Must run before the setText call below, because it assigns urlBarEditText and attaches
		// the text watcher that reacts to that text.
		initUrlEditText((ViewGroup) customNav, savedInstanceState);
		selectItemPosition(0, false);
		// A non-null bundle means the activity is being recreated, so the last saved URL and the
		// first-run how-to dialog are skipped.
		if (savedInstanceState == null) {
			final String url = Config.get().getString(R.string.cfg_webview_last_url, R.string.def_webview_last_url);
			urlBarEditText.setText(url);
			final int hintShow = Config.get().getInt(R.string.cfg_view_hint_show, R.integer.def_view_hint_show);
			if (hintShow == 1) {
				showHowToUseDialog(this, true);
			}
		}
	}

	/**
	 * Back first steps back through the web history; the activity handles the key only when the
	 * fragment has no page to go back to.
	 */
	@Override
	public void onBackPressed() {
		if (mCurrentFragment != null && mCurrentFragment instanceof WebViewEetrFragment) {
			final WebViewEetrFragment f = (WebViewEetrFragment) mCurrentFragment;
			if (f.isBackHistoryAvailable()) {
				f.back();
				return;
			}
		}
		super.onBackPressed();
	}

	private void initUrlEditText(final ViewGroup layout, final Bundle savedInstanceState) {
		urlBarEditText = (AutoCompleteTextView) layout.findViewById(R.id.wv_url);
		urlBarEditText.setOnKeyboardListener(this);
		// Returns true for every action, including other action ids and an empty bar, so the IME's
		// default handling never runs; only Search with non-empty text loads anything.
		editorActionListener = new TextView.OnEditorActionListener() {
			@Override public boolean onEditorAction(final TextView v, final int actionId, final KeyEvent event) {
				if (actionId == EditorInfo.IME_ACTION_SEARCH &&
				    !TextUtils.isEmpty(urlBarEditText.getText())) {
					enter();
				}
				return true;
			}
		};

		urlBarEditText.setOnEditorActionListener(editorActionListener);
		microphoneButton = (ImageView) layout.findViewById(R.id.wv_mic);
		clearButton = (ImageView) layout.findViewById(R.id.wv_clear);
		clearButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View view) {
				// A non-null tag is set by onPageStarted while a page loads, so the button then
				// stops loading; with a null tag it clears the typed text.
				if (clearButton.getTag() != null) {
					clearAnimationClose();
					if(mCurrentFragment instanceof WebViewEetrFragment) {
						((WebViewEetrFragment) mCurrentFragment).stopLoading();						
						clearButton.setTag(null);
					}
				} else {
					urlBarEditText.clear();
				}
			}
		});
		microphoneButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View view) {
				startVoiceSearch();
			}
		});
		urlBarEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override public void onFocusChange(final View view, final boolean b) {
				if (!b) {hideSoftKeyboard();}
			}
		});
		textWatcher = new TextWatcher() {
			@Override public void beforeTextChanged(final CharSequence s, final int start, final int count,
				final int after) {
			}

			@Override public void onTextChanged(final CharSequence text, final int start, final int before,
				final int count) {
				L.d("onTextChanged: \"%1$s\"", text);
				// Below three characters nothing is queried and suggestions are cleared at once;
				// for example "ab" gives an empty list, while "abc" starts the history query.
				if (!TextUtils.isEmpty(text) && text.length() >= 3) {
					final String query = text.toString();
					AsyncTask<Void, Void, Void> task = new AsyncTask<Void, Void, Void>() {
						@Override
						protected Void doInBackground(final Void... voids) {
							// Runs on the AsyncTask worker thread, so the database read stays off
							// the UI thread.
							final SQLiteDatabase db = DataBase.getInstance(getApplicationContext()).getReadableDatabase();
							final StringBuilder sb = new StringBuilder(UrlHistory.getSelectQuery());
							Calendar c = Calendar.getInstance();
							c.setTime(DateUtils.GetUTCDateTimeAsDate());
							c.add(Calendar.DATE, -30);
							// The typed text is bound twice as a parameter and wrapped in '%'
							// inside SQL, so it matches as a substring of the search column or the
							// title without being spliced into the statement. The ts bound is
							// epoch milliseconds from 30 days before the current UTC time; rows
							// come newest first, at most five.
							sb.append(" where ((")
							    .append("urlhistoryforsearch").append(" like '%' || ? || '%' ) or (")
							    .append("urlhistorytitle").append(" like '%' || ? || '%' )) and ")
							    .append("ts").append(">=").append(c.getTime().getTime());
							sb.append(" order by ").append("ts").append(" desc ")
								;
							sb.append(" limit 5");

							Cursor cursor = db.rawQuery(sb.toString(), new String[] {query, query});
							final ArrayList<UrlHistory> list = new ArrayList<UrlHistory>(10);
							while (cursor.moveToNext()) {
								UrlHistory uh = UrlHistory.fromCursor(cursor);
								list.add(uh);
							}
							cursor.close();
							// When exactly one row matches and its value equals the typed text,
							// the list is not sent, so a fully typed URL does not pop up as its
							// own suggestion; the earlier list then stays in place.
							if (list.size() != 1 || !list.get(0).getUrlHistoryValue().equals(query)) {
								// The fragment's suggestion UI has to be updated on the main
								// thread.
								runOnUiThread(new Runnable() {
									@Override
									public void run() {
										setPossibleValues(list);
									}
								});

							}
							return null;
						}
					};
					task.execute((Void) null);
				} else {
					setPossibleValues(new ArrayList<UrlHistory>());
				}
				// INVISIBLE keeps the microphone's space while the clear button shows; with empty
				// text the clear button is GONE and the microphone comes back.
				if (!TextUtils.isEmpty(urlBarEditText.getText())) {
					microphoneButton.setVisibility(View.INVISIBLE);
					clearButton.setVisibility(View.VISIBLE);
				} else {
					clearButton.setVisibility(View.GONE);
					microphoneButton.setVisibility(View.VISIBLE);
				}
			}

			@Override public void afterTextChanged(final Editable s) {
			}
		};
		urlBarEditText.addTextChangedListener(textWatcher);
		urlBarEditText.setAutoCompletionEnabled(true);
		urlBarEditText.setAutoCompletionDynamic(false);
		urlBarEditText.setIsApplyFilter(false);
		urlBarEditText.setThreshold(0);
	}

	/**
	 * Suggestions are dropped when the current fragment is not a WebViewEetrFragment.
	 */
	private void setPossibleValues(final List<UrlHistory> list) {
		if (mCurrentFragment instanceof WebViewEetrFragment) {
			((WebViewEetrFragment) mCurrentFragment).setPossibleValues(list);
		}
	}

	/**
	 * Text that is only whitespace does nothing, and the keyboard stays open. A URL that cannot be
	 * built shows a snackbar quoting the untrimmed text. The keyboard is hidden in both cases.
	 */
	private void enter() {
		final String initText = urlBarEditText.getText().toString();
		final String text = initText.trim();
		if (!TextUtils.isEmpty(text)) {
			L.d("onSearched: " + text);
			if (mCurrentFragment instanceof WebViewEetrFragment) {
				final URL url = getUrl(text);
				if (url != null) {
					((WebViewEetrFragment) mCurrentFragment).setUrl(url.toString());
				} else {
					ActivityUtils.showSnackBar(this, getString(R.string.incorrect_url, initText));
				}
			}
			hideSoftKeyboard();
		}
	}

	/**
	 * Returns null when no URL can be built.
	 */
	private URL getUrl(final String text) {
		// Stays null for null text and when parsing fails, which callers read as "no URL".
		URL url = null;
		if (text != null) {
			final String s = text.toLowerCase();
			if (!s.matches("https?[:/].*")) {
				try {
					final String s1 = StringUtils.stripStart(text, ":/\\");
					url = new URL("http://" + s1);
					// no dot in the host: treat the text as a search query
					if (url.toString().indexOf(".") == -1) {
						url = new URL(getResources().getString(R.string.google_search_format, Uri.encode(s1)));
					}
				} catch (MalformedURLException e) {
				}

			} else {
				// The original casing is kept. Text like "https//example.com" passes the pattern
				// but has no scheme separator, so it throws and null is returned.
				try {
					url = new URL(text);
				} catch (MalformedURLException e) {
										//Ничего не делаем
				}
			}
		}
		return url;
	}

	/**
	 * The position argument is kept only when an existing fragment is reused; a new fragment
	 * always gets position 0.
	 */
	private void selectItemPosition(final int position, final boolean replace) {
		int fragmentPosition = position;
		Fragment itemFragment = getSupportFragmentManager().findFragmentByTag(WEBVIEW_FRAGMENT);
		// A fragment restored under the tag after recreation is reused unless replace is set. A
		// new one starts at the last URL saved in Config.
		if (itemFragment == null || replace) {
			fragmentPosition = 0;
			itemFragment = new WebViewEetrFragment();
			final Bundle bundle = new Bundle();
			final String url = Config.get().getString(R.string.cfg_webview_last_url, R.string.def_webview_last_url);
			bundle.putString(WebViewEetrFragment.URL, url);
			itemFragment.setArguments(bundle);
		}
		// mCurrentFragment is set at once, although commit only schedules the transaction, so
		// callers can reach the fragment before it is attached.
		mFragmentPosition = fragmentPosition;
		mCurrentFragment = itemFragment;
		final FragmentManager fragmentManager = getSupportFragmentManager();
		fragmentManager.beginTransaction().replace(R.id.fragment_container, itemFragment, WEBVIEW_FRAGMENT).commit();
	}

	@Override public NavigationDrawerStyleHandler getNavigationDrawerStyleHandler() {
		return null;
	}

	@Override public NavigationDrawerAccountsHandler getNavigationDrawerAccountsHandler() {
		return null;
	}

	@Override public NavigationDrawerAccountsMenuHandler getNavigationDrawerAccountsMenuHandler() {
		return null;
	}

	@Override public NavigationDrawerTopHandler getNavigationDrawerTopHandler() {
		return ActivityUtils.getNavigationDrawerTopHandler(this);
	}

	@Override public NavigationDrawerBottomHandler getNavigationDrawerBottomHandler() {
		return ActivityUtils.getNavigationDrawerBottomHandler(this, onClickListener);
	}

	@Override public boolean overlayActionBar() {
		return false;
	}

	@Override public boolean replaceActionBarTitleByNavigationDrawerItemTitle() {
		return true;
	}

	@Override public int defaultNavigationDrawerItemSelectedPosition() {
		return 1;
	}

	@Override protected boolean enableActionBarShadow() {
		return true;
	}

	@Override protected ActionBarHandler getActionBarHandler() {
		return new ActionBarDefaultHandler(this);
	}

	@Override
	public boolean onOptionsItemSelected(final MenuItem item) {
		// Handled items return false; only ids not listed below reach the superclass.
		boolean retval = false;

		switch (item.getItemId()) {
		case R.id.action_sub_menu:
			break;
		case R.id.reload:
			if (mCurrentFragment instanceof WebViewEetrFragment) {
				final WebViewEetrFragment f = (WebViewEetrFragment) mCurrentFragment;
				f.reload();
			}
			break;
		case R.id.back:
			if (mCurrentFragment instanceof WebViewEetrFragment) {
				final WebViewEetrFragment f = (WebViewEetrFragment) mCurrentFragment;
				if (f.isBackHistoryAvailable()) {
					f.back();
				}
			}
			break;
		case R.id.forward:
			if (mCurrentFragment instanceof WebViewEetrFragment) {
				final WebViewEetrFragment f = (WebViewEetrFragment) mCurrentFragment;
				if (f.isForwardHistoryAvailable()) {
					f.forward();
				}
			}
			break;
		case R.id.copy:
			// An empty or null selection copies nothing; the clip label comes from a string
			// resource.
			if (!TextUtils.isEmpty(lastText)) {
				ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
				ClipData clip = ClipData.newPlainText(getString(R.string.text_label), lastText);
				clipboard.setPrimaryClip(clip);
			}
			break;
		case R.id.howtouse:
			showHowToUseDialog(this, false);
			break;
		case R.id.settings:
			showSettingsDialog();
			break;
		case R.id.helpandfeedback:
			showHelpFeedBack();
			break;
		default:
			retval = super.onOptionsItemSelected(item);
			break;
		}
		return retval;
	}

	@Override
	public boolean onCreateOptionsMenu(final Menu menu) {
		// A boolean resource picks the tablet or phone menu layout.
		final int menuResourceId = (getResources().getBoolean(R.bool.md_is_tablet)) ? R.menu.wv_new_tab  : R.menu.wv_new;
		getMenuInflater().inflate(menuResourceId, menu);
		backMenuItem = menu.findItem(R.id.back);
		forwardMenuItem = menu.findItem(R.id.forward);
		copyMenuItem = menu.findItem(R.id.copy);
		// Copy starts disabled every time the menu is built, even if lastText is set, until the
		// next setText; back and forward take the fragment's current history state.
		disableCopy();
		enableButtons();
		return super.onCreateOptionsMenu(menu);
	}

	@Override protected void attachBaseContext(Context newBase) {
		// Wrapping the base context lets Calligraphy apply its fonts to views inflated in this
		// activity.
		super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
	}

	@Override public void onScrollChanged(final int scrollY, final boolean firstScroll, final boolean dragging) {
	}

	@Override public void onDownMotionEvent() {
	}

	/**
	 * Only UP and DOWN change the flag; any other state leaves the bar as it is.
	 */
	@Override public void onUpOrCancelMotionEvent(final ScrollState scrollState) {
		if (scrollState == ScrollState.UP) {
			isScrollNeedHide = true;
			changeShow();
		} else if (scrollState == ScrollState.DOWN) {
			isScrollNeedHide = false;
			changeShow();
		}
	}

	/**
	 * Hiding sets the top margins of the content and the drawer to 0 so they fill the space the
	 * bar used; showing pushes them down by the bar height.
	 */
	private void changeShow() {

		final ActionBar ab = getSupportActionBar();
		if (ab != null) {
			if (isScrollNeedHide || isSelectedMode) {
				ab.hide();
				if (mShadowView != null) {
					mShadowView.setVisibility(View.GONE);
				}
				ViewGroup.LayoutParams params = fragmentContainer.getLayoutParams();
				if(params instanceof ViewGroup.MarginLayoutParams) {
					((ViewGroup.MarginLayoutParams) params).setMargins(0 , 0 , 0, 0);
					fragmentContainer.setLayoutParams((ViewGroup.MarginLayoutParams) params);
				}
				params = leftDrawer.getLayoutParams();
				if(params instanceof ViewGroup.MarginLayoutParams) {
					((ViewGroup.MarginLayoutParams) params).setMargins(0 , 0 , 0, 0);
					leftDrawer.setLayoutParams((ViewGroup.MarginLayoutParams) params);
				}
			} else if (!isSelectedMode) {
				// If actionBarSize does not resolve, the margins stay as they are, but the bar is
				// still shown.
				TypedValue tv = new TypedValue();
				int actionBarHeight = 0;
				if (getTheme().resolveAttribute(android.R.attr.actionBarSize, tv, true)) {
					// Example: a 56dp theme height at density 3 gives 168px; if the custom view
					// measured 180px, the margin is 180px.
					actionBarHeight = Math.max(TypedValue.complexToDimensionPixelSize(tv.data,getResources().getDisplayMetrics()), heightActionBar);
					ViewGroup.LayoutParams params = fragmentContainer.getLayoutParams();
					if(params instanceof ViewGroup.MarginLayoutParams) {
						((ViewGroup.MarginLayoutParams) params).setMargins(0 , actionBarHeight, 0 , 0 );
						fragmentContainer.setLayoutParams((ViewGroup.MarginLayoutParams) params);
					}
					params = leftDrawer.getLayoutParams();
					if(params instanceof ViewGroup.MarginLayoutParams) {
						((ViewGroup.MarginLayoutParams) params).setMargins(0 , actionBarHeight, 0 , 0 );
						leftDrawer.setLayoutParams((ViewGroup.MarginLayoutParams) params);
					}
				}
				if (mShadowView != null && enableActionBarShadow()) {
					mShadowView.setVisibility(View.VISIBLE);
				}
				ab.show();

			}
		}
	}

	/**
	 * Ending a selection shows the bar again only if the last scroll did not ask to hide it.
	 */
	@Override public void onSelectedEndEvent() {
		isSelectedMode = false;
		changeShow();
	}

	@Override public void onSelectedStartEvent() {
		isSelectedMode = true;
		changeShow();
	}

	@Override public void onKeyboardClosed() {
		hideSoftKeyboard();
	}

	/**
	 * If the bar already shows this URL, nothing happens, even with forceSearch set.
	 */
	@Override public void setUrl(final String url, final boolean forceSearch) {
		final String text = urlBarEditText.getText().toString();
		if (!text.equals(url)) {
			// The watcher and the editor listener are detached during setText so a URL set in code
			// does not start a history query or an editor action.
			urlBarEditText.removeTextChangedListener(textWatcher);
			urlBarEditText.setOnEditorActionListener(null);
			urlBarEditText.setText(url);
			urlBarEditText.setOnEditorActionListener(editorActionListener);
			urlBarEditText.addTextChangedListener(textWatcher);
			// With the watcher off, the microphone and clear button states are updated here by
			// hand.
			if (microphoneButton != null && clearButton != null) {
				if (!TextUtils.isEmpty(urlBarEditText.getText())) {
					microphoneButton.setVisibility(View.INVISIBLE);
					clearButton.setVisibility(View.VISIBLE);
				} else {
					clearButton.setVisibility(View.GONE);
					microphoneButton.setVisibility(View.VISIBLE);
				}
			}
			// Sends the new bar text through enter, so it is trimmed, normalised by getUrl and
			// loaded by the fragment.
			if (forceSearch) {
				enter();
			}
		}
	}

	/**
	 * Empty or null text disables Copy; any other text enables it. The item exists only after
	 * onCreateOptionsMenu.
	 */
	@Override public void setText(final String text) {
		lastText = text;
		if (TextUtils.isEmpty(text)) {
			disableCopy();
		} else {
			enableCopy();
		}
	}

	private void enableCopy() {
		if (copyMenuItem != null) {
			copyMenuItem.setEnabled(true);
		}
	}

	private void disableCopy() {
		if (copyMenuItem != null) {
			copyMenuItem.setEnabled(false);
		}
	}

	@Override public void endSelection() {
		lastText = null;
		disableCopy();
	}

	/**
	 * clearFocus fires the focus listener, which calls this method once more; that second call
	 * finds no focus, so it only hides the keyboard again.
	 */
	@Override public void hideSoftKeyboard() {
		urlBarEditText.clearFocus();
		final InputMethodManager imm = (InputMethodManager) getApplicationContext()
		    .getSystemService(INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(urlBarEditText.getWindowToken(), 0);
	}

	/**
	 * The clear button becomes a spinning reload icon while the page loads.
	 */
	@Override public void onPageStarted(String url) {
		if (clearButton != null) {
			clearButton.setImageResource(R.drawable.ic_reload_gray);
			clearButton.startAnimation(rotation);
			// Any non-null tag works here; the click listener only checks for null.
			clearButton.setTag(Integer.MAX_VALUE);
		}
		enableButtons();
	}

	/**
	 * Menu items are null until onCreateOptionsMenu, so page events that come before it only
	 * change the buttons that exist.
	 */
	private void enableButtons() {
		if (mCurrentFragment instanceof WebViewEetrFragment) {
			final WebViewEetrFragment f = (WebViewEetrFragment) mCurrentFragment;
			if (backMenuItem != null) {
				backMenuItem.setEnabled(f.isBackHistoryAvailable());
			}
			if (forwardMenuItem != null) {
				forwardMenuItem.setEnabled(f.isForwardHistoryAvailable());
			}
		} else {
			if (forwardMenuItem != null) {
				forwardMenuItem.setEnabled(false);
			}
			if (backMenuItem != null) {
				backMenuItem.setEnabled(false);
			}
		}
	}

	/**
	 * Restores the close icon and a null tag, so the clear button clears text again, and updates
	 * back and forward for the new history.
	 */
	@Override public void onPageFinished(final String url, final String title) {
		clearAnimationClose();
		enableButtons();
	}

	private void clearAnimationClose() {
		if (clearButton != null) {
			clearButton.setImageResource(R.drawable.ic_close_circle_gray);
			clearButton.setTag(null);
			clearButton.clearAnimation();
		}
	}

	@Override protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {

		// The request code is the one startVoiceSearch uses. Only the first recognition result is
		// used.
		if (requestCode == Constants.MICROPHONE_REQUEST_CODE && resultCode == RESULT_OK) {
			// Only the first match is used; it goes through getUrl, so spoken words with no dot
			// become a search query and are loaded at once through setUrl.
			ArrayList<String> matches = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
			if (!matches.isEmpty()) {
				final String match = matches.get(0);
				L.d("Match voice %1$s", match);
				final URL url = getUrl(match);
				if (url != null) {
					setUrl(url.toString(), true);
				}
			}
		}
		// The superclass receives every result, including the voice result handled above.
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * With no speech recognizer installed, the exception is only logged and the user sees nothing.
	 */
	private void startVoiceSearch() {
		try {
			startActivityForResult(speechIntent, Constants.MICROPHONE_REQUEST_CODE);
		} catch (ActivityNotFoundException e) {
			L.e("Audio error", e);
		}

	}
}

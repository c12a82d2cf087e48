/*
 * Hosts a WebView that, after each page finishes loading, injects a fixed set of asset scripts and
 * a style rule, records the page in the URL history table and reports page events to the host
 * activity. The static initializer builds the injection URLs once, when the class loads.
 * onCreateView wires the views, the WebViewClient and the selection listener, and it must run
 * before setUrl, back, forward or closeAll, because those use views it assigns. A valid text
 * selection shows a translate button; tapping it starts a translation whose callback stops the
 * spinner that startAnim began. A dimming overlay and a list show the URL suggestions passed to
 * setPossibleValues.
 */
package com.privivio.easyenglishtextsreading.app.fragments;

import android.content.res.AssetManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;

import com.getbase.floatingactionbutton.FloatingActionButton;
import com.privivio.easyenglishtextsreading.app.ActivityUtils;
import com.privivio.easyenglishtextsreading.app.IActivityWebViewCallBack;
import com.privivio.easyenglishtextsreading.app.IRequestListCallback;
import com.privivio.easyenglishtextsreading.app.R;
import com.privivio.easyenglishtextsreading.app.controllers.ProcessDataOperationRequest;
import com.privivio.easyenglishtextsreading.app.controllers.WebViewAutoCompletionAdapter;
import com.privivio.easyenglishtextsreading.app.data.DataBase;
import com.privivio.easyenglishtextsreading.app.data.entities.UrlHistory;
import com.privivio.easyenglishtextsreading.app.data.entities.Word;
import com.privivio.easyenglishtextsreading.app.datastorage.UniqueDataReferences;
import com.privivio.easyenglishtextsreading.app.dialogs.WordDialog;
import com.privivio.easyenglishtextsreading.app.models.RequestSearch;
import com.privivio.easyenglishtextsreading.app.models.ResultSearch;
import com.privivio.easyenglishtextsreading.app.observablescrollview.ObservableScrollViewCallbacks;
import com.privivio.easyenglishtextsreading.app.observablescrollview.ObservableScrollViewSelectedCallbacks;
import com.privivio.easyenglishtextsreading.app.observablescrollview.ObservableWebView;
import com.privivio.easyenglishtextsreading.app.utils.Config;
import com.privivio.easyenglishtextsreading.app.utils.DateUtils;
import com.privivio.easyenglishtextsreading.app.utils.UtilsHolder;
import com.privivio.translator.utils.base.BaseTranslator;
import com.privivio.translator.utils.translators.TranslatorFactory;
import com.privivio.translator.utils.translators.TranslatorNotFoundException;
import com.privivio.webviewmarker.TextSelectionSupport;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import tiny.lib.log.L;
import tiny.lib.misc.ExFactory;

public class WebViewEetrFragment extends BaseFragment implements TextSelectionSupport.SelectionListener, View.OnClickListener {

  /**
   * Set only when the host activity implements IActivityWebViewCallBack and null otherwise, so
   * every use checks it first.
   */
  private IActivityWebViewCallBack     callBack  = null;
  /**
   * Argument key under which onCreateView reads the initial URL from getArguments().
   */
  public static String                 URL       = "URL";
  private TextSelectionSupport         mTextSelectionSupport;
  private FloatingActionButton         translateButton;
  private ImageButton                  translateButtonLoading;
  /**
   * Text of the latest valid selection, read by the translate click and cleared by endSelection.
   */
  private String                       lastText  = null;
  private ListView                     searchListView;
  /**
   * Overlay shown while URL suggestions are listed; touching it dismisses them through closeAll.
   */
  private View                         opacity;
  private SwipeRefreshLayout           mSwipeRefreshLayout;
  private ObservableWebView            webView;
  private WebViewClient                webViewClient;
  /**
   * Rotation played on translateButtonLoading while a translation request runs.
   */
  private Animation                    rotation;
  /**
   * Keyed by asset file name, or by the CSS text itself for CSS_TEXT entries. Values are
   * ready-to-load "javascript:" URLs. Injection follows the order of the table below.
   */
  private final static Map<String,String>	mapJs = new LinkedHashMap<String,String>();
  /**
   * Kind codes for the table below: JS and CSS rows name asset files, while CSS_TEXT rows hold the
   * CSS text itself.
   */
  private final static int JS	= 1;
  private final static int CSS	= 2;
  private final static int CSS_TEXT	= 3;
  
  
  static {
    // Each row is {name or CSS text, kind}. Because mapJs keeps insertion order, this row order is
    // the injection order, so jquery and rangy-core load before the scripts listed after them.
    final Object jsAndCss[][] = new Object[][] {
        new Object[] {"jquery-1.8.3.js", JS},
        new Object[] {"jpntext.js", JS},
        new Object[] {"rangy-core.js", JS},
        new Object[] {"rangy-serializer.js", JS},
        new Object[] {"android.selection.js", JS},
        new Object[] {"-webkit-user-select: none;", CSS_TEXT},
    };
    InputStream is;
    // Runs at class load and reads assets through ExFactory's context.
    final AssetManager assetmanager = ExFactory.getContext().getAssets();
    String str = null;
    
    for (final Object[] oo : jsAndCss) {
      is = null;
      
      try {
        final String fileName = (String) oo[0];
        // str starts as the row's text, so a CSS_TEXT row encodes that text in the else branch.
        str = fileName;
        
        if ((Integer) oo[1] != CSS_TEXT) {
          is = assetmanager.open("data/" + fileName);
          final byte[] buffer = new byte[is.available()];
          is.read(buffer);
          // Base64 with NO_WRAP yields one line with no quote characters, so it fits inside the
          // single-quoted atob(...) literal.
          final String src = Base64.encodeToString(buffer, Base64.NO_WRAP);
          str = src;
        }
        else {
          str = Base64.encodeToString(str.getBytes(), Base64.NO_WRAP);
        }
        
        // JS rows become a script element appended to head; CSS and CSS_TEXT rows both become a
        // style element.
        if ((Integer) oo[1] == JS) {
          str = "javascript:(function() {" +
              "var parent = document.getElementsByTagName('head').item(0);" +
              "var script = document.createElement('script');" +
              "script.type = 'text/javascript';" +
              // Tell the browser to BASE64-decode the string into your script !!!
              "script.innerHTML = window.atob('" + str + "');" +
              "parent.appendChild(script)" +
              "})()";
        }
        else {
          str = "javascript:(function() {" +
              "var parent = document.getElementsByTagName('head').item(0);" +
              "var style = document.createElement('style');" +
              "style.type = 'text/css';" +
              // Tell the browser to BASE64-decode the string into your script !!!
              "style.innerHTML = window.atob('" + str + "');" +
              "parent.appendChild(style)" +
              "})()";
        }
        
        // If a row's asset can't be read, the exception is thrown before this put, so that row is
        // left out of mapJs and never injected.
        mapJs.put(fileName, str);
      }
      catch (final Exception e) {
      }
      finally {
        // Only rows that opened an asset stream have one to close; CSS_TEXT rows leave is null.
        if (is != null) {
          try {
            is.close();
          }
          catch (final IOException e) {
          }
        }
      }
    }
  }
  
  /**
   * Hides any open URL suggestions before navigating; webView must already be set by onCreateView.
   */
  public void setUrl(final String uri) {
    closeAll();
    webView.loadUrl(uri);
  }
  
  /**
   * Swaps the translate button for the spinning loader. The TRUE tag marks a request in flight, so
   * onClick ignores taps until stopAnim resets it to FALSE.
   */
  private void startAnim() {
    translateButtonLoading.setVisibility(View.VISIBLE);
    translateButtonLoading.startAnimation(rotation);
    translateButton.setTag(Boolean.TRUE);
    translateButton.setVisibility(View.GONE);
  }
  
  private void stopAnim() {
    translateButtonLoading.clearAnimation();
    translateButtonLoading.setVisibility(View.GONE);
    translateButton.setTag(Boolean.FALSE);
    translateButton.setVisibility(View.VISIBLE);
  }
  
  @Override
  public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
    final View view = inflater.inflate(R.layout.fragment_webview, container, false);
    
    webView = (ObservableWebView) view.findViewById(R.id.web);
    
    opacity = view.findViewById(R.id.wv_view_opacity);
    
    // Returning true consumes the touch, so the view below doesn't also receive it.
    opacity.setOnTouchListener(new View.OnTouchListener() {
      
      @Override
      public boolean onTouch(final View v, final MotionEvent event) {
        closeAll();
        return true;
      }
    });
    
    opacity.setVisibility(View.GONE);
    
    translateButton = (FloatingActionButton) view.findViewById(R.id.translate_button);
    translateButton.setVisibility(View.GONE);
    
    translateButtonLoading = (ImageButton) view.findViewById(R.id.translate_button_loading);
    translateButtonLoading.setVisibility(View.GONE);
    
    rotation = AnimationUtils.loadAnimation(getActivity().getApplicationContext(), R.anim.rotate_refresh);
    // INFINITE repeat keeps the loader spinning until stopAnim clears the animation.
    rotation.setRepeatCount(Animation.INFINITE);
    
    translateButton.setOnClickListener(this);
    
    if (getActivity() instanceof IActivityWebViewCallBack) {
      callBack = (IActivityWebViewCallBack) getActivity();
    }
    
    // The selection support is still null-checked before each use below.
    mTextSelectionSupport = TextSelectionSupport.support(getActivity(), webView);
    
    // Scroll and selection events are forwarded only to an activity that implements the matching
    // interface.
    if (getActivity() instanceof ObservableScrollViewCallbacks) {
      final ObservableScrollViewCallbacks scrollCallBacks = (ObservableScrollViewCallbacks) getActivity();
      webView.setScrollViewCallbacks(scrollCallBacks);
    }
    
    if (getActivity() instanceof ObservableScrollViewSelectedCallbacks) {
      final ObservableScrollViewSelectedCallbacks callBacks = (ObservableScrollViewSelectedCallbacks) getActivity();
      webView.setScrollViewSelectedCallbacks(callBacks);
    }
    
    mSwipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.fragment_scrollview_refresh);
    mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
      
      @Override
      public void onRefresh() {
        // Refresh current view
        if (mTextSelectionSupport != null) {
          // Any active selection ends before the page content is reloaded.
          mTextSelectionSupport.endSelectionMode();
        }
        // The swipe indicator is stopped as soon as the reload is requested, not when the page
        // finishes loading.
        webView.reload();
        // Stop swipe
        mSwipeRefreshLayout.setRefreshing(false);
      }
    });
    mSwipeRefreshLayout.setEnabled(true);
    
    webViewClient = new WebViewClient() {
      
      @Override
      public void onScaleChanged(final WebView view, final float oldScale, final float newScale) {
        super.onScaleChanged(view, oldScale, newScale);
        if (mTextSelectionSupport != null) {
          // Forwarded so that selection support follows zoom changes.
          mTextSelectionSupport.onScaleChanged(oldScale, newScale);
        }
      }
      
      @Override
      public void onPageStarted(final WebView view, final String url, final Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        
        // Every page start overwrites the stored last URL in config.
        Config.get().putString(R.string.cfg_webview_last_url, url);
        
        if (callBack != null) {
          callBack.onPageStarted(url);
          // This call passes false; the suggestion list passes true when the user picks a history
          // entry.
          callBack.setUrl(url, false);
        }
      }
      
      @Override
      public void onPageFinished(final WebView webview, final String url) {
        super.onPageFinished(webview, url);
        
        // Injection repeats after every finished load, because a newly loaded page has none of the
        // earlier injected elements.
        for (final Map.Entry<String, String> kvp : mapJs.entrySet()) {
          webview.loadUrl(kvp.getValue());
        }
        
        // The snackbar appears while the setting is "1". Its action sets the setting to "0", so it
        // stops appearing on later loads.
        if (Config.get().getString(R.string.cfg_webview_show_snackbar, R.string.def_webview_show_snackbar)
            .equals("1")) {
          // isAdded guards getActivity and getString, which need the fragment to be attached.
          if (isAdded()) {
            ActivityUtils.showSnackBar(getActivity(), getString(R.string.page_ready), getString(R.string.page_ready_title),
                new View.OnClickListener() {
                  
                  @Override
                  public void onClick(final View view) {
                    Config.get().putString(R.string.cfg_webview_show_snackbar, "0");
                  }
                });
          }
        }
        
        final String title = webview.getTitle();
        if (L.isLogD) {
          L.d(ExFactory.getResources().getString(R.string.logger_debug), title);
          L.d("WebViewEetrFragment", "onPageFinished");
        }
        URL urlValue = null;
        // A URL that java.net.URL can't parse leaves urlValue null, and the history step is
        // skipped.
        try {
          urlValue = new URL(url);
        }
        catch (final Exception e) {
        }
        
        if (urlValue != null) {
          final SQLiteDatabase dataBase = DataBase.getInstance(ExFactory.getContext()).getWritableDatabase();
          final StringBuilder sb = new StringBuilder();
          // The history key is host plus path, so scheme, query and fragment are dropped. For
          // example, host h and path /p give h/p whatever the query.
          final String urlForSearch = urlValue.getHost() + urlValue.getPath();
          sb.append(UrlHistory.getSelectQuery()).append(" where ").append("urlhistoryforsearch").append("=?");
          final Cursor cursor = dataBase.rawQuery(sb.toString(), new String[] {urlForSearch});
          // When no row matches, the page is new and gets inserted. Otherwise the matching row is
          // read and only its ts column is passed for update.
          final boolean correct = !cursor.moveToNext();
          if (correct) {
            // The cursor is closed in both branches; in the update branch, only after fromCursor
            // has read the current row.
            cursor.close();
            final UrlHistory history = new UrlHistory();
            history.setTS(DateUtils.GetUTCDateTimeAsDate().getTime());
            history.setUrlHistoryTitle(title);
            history.setUrlHistoryForSearch(urlForSearch);
            history.setUrlHistoryValue(url);
            history.createInsertStatement(dataBase, false).executeInsert();
          }
          else {
            final UrlHistory history = UrlHistory.fromCursor(cursor);
            cursor.close();
            history.setTS(DateUtils.GetUTCDateTimeAsDate().getTime());
            history.createUpdateStatement(new String[] {"ts"}, dataBase, null).execute();
          }
        }
        
        if (callBack != null) {
          // Reported last, after the scripts are injected and the history is written.
          callBack.onPageFinished(url, title);
        }
      }
    };
    
    webView.setWebViewClient(webViewClient);
    
    webView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      
      @Override
      public void onFocusChange(final View view, final boolean b) {
        // Losing focus ends any selection mode.
        if (!b) {
          if (mTextSelectionSupport != null) {
            mTextSelectionSupport.endSelectionMode();
          }
        }
      }
    });
    
    final boolean isEnableCopy = false;
    if (!isEnableCopy) {
      webView.setWebChromeClient(new WebChromeClient() {
        
        public void onSelectionStart(final WebView view) {
        }
      });
    }
    
    // Overview mode with a wide viewport makes pages open zoomed out to their full width.
    webView.getSettings().setLoadWithOverviewMode(true);
    webView.getSettings().setUseWideViewPort(true);
    
    if (mTextSelectionSupport != null) {
      mTextSelectionSupport.setSelectionListener(this);
    }
    
    // On a fresh create the URL argument is loaded. On re-creation, the WebView state saved by
    // onSaveInstanceState is restored instead.
    if (savedInstanceState == null) {
      final Bundle bundle = getArguments();
      
      if (bundle != null) {
        final String url = bundle.getString(URL);
        if (url != null) {
          // setUrl calls closeAll, which works here because opacity is already assigned and
          // searchListView is still null, so its branch is skipped.
          setUrl(url);
        }
      }
    }
    else {
      webView.restoreState(savedInstanceState);
    }
    
    searchListView = (ListView) view.findViewById(R.id.wv_auto_complete_url_list);
    
    searchListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
      
      @Override
      public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
        // Items are the UrlHistory rows supplied through setPossibleValues.
        final UrlHistory urlHistory = (UrlHistory) searchListView.getAdapter().getItem(position);
        if (urlHistory != null) {
          if (callBack != null) {
            callBack.setUrl(urlHistory.getUrlHistoryValue(), true);
            callBack.hideSoftKeyboard();
          }
        }
        // The suggestions close even when no callback is set.
        closeAll();
      }
    });
    
    return view;
  }
  
  /**
   * Hides the overlay and empties the suggestion adapter if one exists. The adapter stays
   * attached, so setPossibleValues can reuse it.
   */
  public void closeAll() {
    opacity.setVisibility(View.GONE);
    if (searchListView != null) {
      final WebViewAutoCompletionAdapter adapterExists = (WebViewAutoCompletionAdapter) searchListView.getAdapter();
      if (adapterExists != null) {
        adapterExists.clearAll();
        adapterExists.notifyDataSetChanged();
      }
    }
  }
  
  public void setPossibleValues(final List<UrlHistory> possible) {
    if (searchListView != null) {
      // The overlay is shown only when there is at least one suggestion; an empty list hides it.
      if (possible.size() > 0) {
        opacity.setVisibility(View.VISIBLE);
      }
      else {
        opacity.setVisibility(View.GONE);
      }
      WebViewAutoCompletionAdapter adapterExists = (WebViewAutoCompletionAdapter) searchListView.getAdapter();
      if (adapterExists == null) {
        // The first call creates the adapter over a copy of the list; later calls pass the list to
        // setItems.
        adapterExists = new WebViewAutoCompletionAdapter(getActivity().getApplicationContext(),
            new ArrayList<UrlHistory>(possible));
        searchListView.setAdapter(adapterExists);
      }
      else {
        adapterExists.setItems(possible);
      }
      
      adapterExists.notifyDataSetChanged();
    }
  }
  
  @Override
  public void onSaveInstanceState(final Bundle outState) {
    // Stores the WebView's state in the bundle for restoreState in onCreateView.
    webView.saveState(outState);
  }
  
  /**
   * Returns false before onCreateView sets webView.
   */
  public boolean isBackHistoryAvailable() {
    return webView != null ? webView.canGoBack() : false;
  }
  
  public boolean isForwardHistoryAvailable() {
    return webView != null ? webView.canGoForward() : false;
  }
  
  /**
   * Unlike isBackHistoryAvailable, back and forward assume webView is already set.
   */
  public void back() {
    if (webView.canGoBack()) {
      webView.goBack();
    }
  }
  
  public void forward() {
    if (webView.canGoForward()) {
      webView.goForward();
    }
  }
  
  @Override
  public void startSelection() {
    selectedEvent(true);
  }
  
  /**
   * The page's selection (no action mode of the WebView) is what the activity's bar follows.
   */
  private void selectedEvent(final boolean started) {
    // The activity is checked inside the posted runnable, so a host without the interface receives
    // nothing.
    getActivity().runOnUiThread(new Runnable() {
      
      @Override
      public void run() {
        if (getActivity() instanceof ObservableScrollViewSelectedCallbacks) {
          final ObservableScrollViewSelectedCallbacks callBacks = (ObservableScrollViewSelectedCallbacks) getActivity();
          if (started) {
            callBacks.onSelectedStartEvent();
          }
          else {
            callBacks.onSelectedEndEvent();
          }
        }
      }
    });
  }
  
  @Override
  public void selectionChanged(final String text) {
    // View changes, the activity's copy item among them, are posted with runOnUiThread, so they
    // run on the UI thread whatever thread delivers the selection callback.
    if (UtilsHolder.isCorrectSelectedText(text)) {
      L.d("selectionChanged: \"%1$s\"", text);
      // Stored on the calling thread before the UI update is posted, ready for the translate
      // click.
      lastText = text;
      getActivity().runOnUiThread(new Runnable() {
        
        @Override
        public void run() {
          translateButton.setVisibility(View.VISIBLE);
          if (callBack != null) {
            callBack.setText(text);
          }
        }
      });
    }
    else {
      getActivity().runOnUiThread(new Runnable() {
        
        @Override
        public void run() {
          translateButton.setVisibility(View.GONE);
          if (callBack != null) {
            callBack.setText(null);
          }
        }
      });
    }
  }
  
  @Override
  public void endSelection() {
    // Cleared so that a later click finds no text and sends nothing.
    lastText = null;
    getActivity().runOnUiThread(new Runnable() {
      
      @Override
      public void run() {
        translateButton.setVisibility(View.GONE);
        if (callBack != null) {
          callBack.endSelection();
        }
      }
    });
    // Posted after the button-hiding runnable, so on the UI thread the bar's end event follows the
    // button change.
    selectedEvent(false);
  }
  
  @Override
  public void onClick(final View view) {
    if (view.equals(translateButton)) {
      Boolean b = Boolean.FALSE;
      // A missing or non-Boolean tag counts as idle (FALSE). TRUE means startAnim has a request
      // running, and the tap is ignored.
      if ((translateButton.getTag() != null) && translateButton.getTag() instanceof Boolean) {
        b = (Boolean) translateButton.getTag();
      }
      if (!b) {
        // Nothing is sent when no selection text is held.
        if (!TextUtils.isEmpty(lastText)) {
          BaseTranslator translator = null;
          try {
            // The translator is looked up from the stored code. If none matches, the error is
            // logged and the click does nothing.
            translator = TranslatorFactory.getTranslator(UniqueDataReferences.getTranslatorCode());
          }
          catch (final TranslatorNotFoundException e) {
            L.e("TranslatorNotFoundException", e);
          }
          if (translator != null) {
            final BaseTranslator transl = translator;
            // Every result method calls close first, which stops the spinner and, when the
            // hide-after-click setting is "1", ends selection mode.
            final ProcessDataOperationRequest.IProcessDataOperationRequestCallback cb = new ProcessDataOperationRequest.IProcessDataOperationRequestCallback() {
              @Override
              public void processFinal(final ResultSearch result) {
                close(result);
              }
              
              private void close(final ResultSearch result) {
                stopAnim();
                
                if (Config.get()
                    .getString(R.string.cfg_webview_hide_after_click, R.string.def_webview_hide_after_click).equals("1")) {
                  if (mTextSelectionSupport != null) {
                    mTextSelectionSupport.endSelectionMode();
                  }
                }
              }
              
              @Override
              public void processResult(final ResultSearch result) {
                close(result);
                // This callback is passed on. If a further request starts, processNewRequest
                // restarts the spinner, so the next result stops it again.
                ActivityUtils.addRequest(result, transl, getActivity(), this, new IRequestListCallback() {
                  @Override
                  public void processNewRequest(final RequestSearch rs) {
                    startAnim();
                  }
                });
              }
              
              @Override
              public void processWords(final ResultSearch result, final ArrayList<Word> wordsFounded) {
                close(result);
                ActivityUtils.showWords(result, transl, getActivity(), this);
              }
              
              @Override
              public void processSingleWord(final ResultSearch result, final Word word) {
                close(result);
                // Only a word with a positive key opens the dialog.
                if (word.getPk() > 0) {
                  showWord(word.getPk());
                }
              }
              
              private void showWord(final Long wordId) {
                final WordDialog dialog = new WordDialog();
                final Bundle args = new Bundle();
                // The id goes under the "wordid" argument key, and the dialog is shown with the
                // DIALOG_WORD tag.
                args.putLong("wordid", wordId);
                dialog.setArguments(args);
                dialog.show(getFragmentManager(), DIALOG_WORD);
              }
            };
            
            // The spinner starts before execute, and the request wraps the current lastText.
            startAnim();
            new ProcessDataOperationRequest(transl, false, cb).execute(new RequestSearch(lastText));
          }
        }
      }
    }
  }
  
  /**
   * Fragment-manager tag for the word dialog opened from translation results.
   */
  public final static String DIALOG_WORD  = "DIALOG_WORD";
  
  /**
   * Does nothing until onCreateView has set webView; reload is guarded the same way.
   */
  public void stopLoading() {
    if (webView != null) {
      webView.stopLoading();
    }
  }
  
  public void reload() {
    if (webView != null) {
      webView.reload();
    }
  }
}

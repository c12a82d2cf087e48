/*
 * Static helpers shared by the app's activities: they tint the status bar, show snackbars anchored
 * to the drawer layout, show progress and message dialogs, and build the navigation drawer
 * handlers. The main flow takes a ResultSearch from a translator lookup. addRequest either offers
 * the first word's spelling suggestions, where each pick starts a new ProcessDataOperationRequest
 * with the same translator and callback, or it reports that nothing was found or that the lookup
 * failed. showWords lists the found words and passes the picked one to the callback. The
 * how-to-use HTML is read from assets once and cached in a static field.
 */
package com.privivio.easyenglishtextsreading.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.design.widget.Snackbar;
import android.text.TextUtils;
import android.view.InflateException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.cylarex.materialdesignlibrary.handlers.NavigationDrawerBottomHandler;
import com.cylarex.materialdesignlibrary.handlers.NavigationDrawerTopHandler;
import com.privivio.easyenglishtextsreading.app.controllers.ProcessDataOperationRequest;
import com.privivio.easyenglishtextsreading.app.controllers.WordItemsAdapter;
import com.privivio.easyenglishtextsreading.app.data.entities.Word;
import com.privivio.easyenglishtextsreading.app.models.RequestSearch;
import com.privivio.easyenglishtextsreading.app.models.ResultSearch;
import com.privivio.easyenglishtextsreading.app.utils.Config;
import com.privivio.translator.utils.base.BaseTranslator;
import com.privivio.translator.utils.itf.ISuggestionValue;
import com.privivio.translator.utils.itf.IWord;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.List;

import tiny.lib.misc.ExFactory;

public class ActivityUtils {

    /**
     * Only runs on Lollipop (API 21) and later, where Window.setStatusBarColor exists; older
     * versions are left unchanged.
     */
    public static void prepare(Activity act, int statusBarColor){
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = act.getWindow();
            // let the window draw the status bar background
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(statusBarColor);
        }
    }
    public static void prepare(Activity act){
        int color = act.getResources().getColor(R.color.status_bar_orange);
        prepare(act, color);
    }

    public static void showSnackBar(Activity act, String message) {
        // Snackbars anchor on the drawer_layout view, so in an activity without that view the
        // message is dropped silently.
        View view = act.findViewById(R.id.drawer_layout);
        if(view != null) {
            Snackbar snackbar = Snackbar.make(view, message, Snackbar.LENGTH_LONG);
            snackbar.show();
        }
    }

    public static void showSnackBar(Activity act, String message, String undoActionText, View.OnClickListener undoActionListener) {
        View view = act.findViewById(R.id.drawer_layout);
        if(view != null) {
            Snackbar snackbar = Snackbar.make(view, message, Snackbar.LENGTH_LONG);
            // The action is added only when both the text and the listener are given; otherwise
            // this behaves like the two-argument overload.
            if(undoActionListener != null && undoActionText != null) {
                snackbar.setAction(undoActionText, undoActionListener);
            }
            snackbar.show();
        }
    }

    /**
     * Puts the id under "wordid" and repeats the request code under "requestCode" in the intent,
     * so ShowWordActivity can read both.
     */
    public static void startWordActivityForResult(Activity act, Long wordId, int requestCode){
        Intent intent = new Intent(act, ShowWordActivity.class);
        intent.putExtra("wordid", wordId);
        intent.putExtra("requestCode", requestCode);
        act.startActivityForResult(intent, requestCode);
    }

    public static MaterialDialog showProgress(Activity act){
        return showProgress(act, R.string.progress_dialog_searching, R.string.please_wait_searching);
    }

    /**
     * Passing -1 for either id falls back to the searching defaults. The dialog shows an
     * indeterminate spinner and cannot be cancelled by the user, so the caller has to close it,
     * for example with closeMaterialDialog.
     */
    public static MaterialDialog showProgress(Activity act, int resIdTitle, int resIdText){
        MaterialDialog.Builder builder = new MaterialDialog.Builder(act)
                .title(resIdTitle == -1 ? R.string.progress_dialog_searching : resIdTitle)
                .content(resIdText == -1 ? R.string.please_wait_searching : resIdText)
                .progress(true, 0)
                .cancelable(false)
                ;
        return builder.show();
    }

    /**
     * Does nothing for a null dialog or one that is not showing; any exception from hiding or
     * cancelling is swallowed.
     */
    public static void closeMaterialDialog(MaterialDialog md){
        try {
            if(md != null && md.isShowing()) {
                md.hide();
                md.cancel();
            }
        } catch (Exception ignored) {}
    }

    /**
     * Same as the five-argument form with no suggestions callback, so a chosen suggestion is
     * looked up behind a progress dialog.
     */
    public static void addRequest(ResultSearch result, BaseTranslator translator, final Activity mainActivity, ProcessDataOperationRequest.IProcessDataOperationRequestCallback callback){
        addRequest(result, translator, mainActivity, callback, null);
    }
    public static void addRequest(ResultSearch result, final BaseTranslator translator, final Activity mainActivity, final ProcessDataOperationRequest.IProcessDataOperationRequestCallback callback, final IRequestListCallback callbackSuggestions){
        // Code 0 takes the success path; any other code shows the error dialog at the end.
        if(result.getCode() == 0) {
            List<IWord> ws = result.getWords();
            // Only the first word of the result is checked for suggestions.
            if(ws != null && ws.size() > 0){
                IWord w = ws.get(0);
                final List<ISuggestionValue> ss = w.getSuggestions();
                if(ss != null && ss.size() > 0){
                    // Copies each suggestion's word in list order, so the dialog index 'which'
                    // maps straight back to ss.
                    String[] sv = new String[ss.size()];
                    int i = 0;
                    for(ISuggestionValue s : ss){
                        sv[i] = s.getWord();
                        i++;
                    }
                    new MaterialDialog.Builder(mainActivity)
                            .title(ExFactory.getString(R.string.word_info_suggestions, w.getInitWord()))
                            .items(sv)
                            .itemsCallback(new MaterialDialog.ListCallback() {
                                @Override
                                public void onSelection(MaterialDialog dialog, View view, int which, CharSequence text) {
                                    if(which >= 0 && which < ss.size()) {
                                        ISuggestionValue s = ss.get(which);
                                        RequestSearch rs = new RequestSearch(s.getWord());
                                        rs.setUrl(s.getUrl());
                                        // Without a suggestions callback, the new lookup runs
                                        // behind a fresh progress dialog. With one, that callback
                                        // hears of the request first, and the lookup then runs
                                        // with no progress dialog.
                                        if(callbackSuggestions == null){
                                            MaterialDialog progress = ActivityUtils.showProgress(mainActivity);
                                            new ProcessDataOperationRequest(progress, translator, false, callback).execute(rs);
                                        }else{
                                            callbackSuggestions.processNewRequest(rs);
                                            new ProcessDataOperationRequest(null, translator, false, callback).execute(rs);
                                        }
                                    }
                                }
                            })
                            .positiveText(R.string.cancel)
                            .show();
                    // Returning here skips the no-definitions dialog while suggestions are on
                    // screen.
                    return;
                }else if(ws.size() > 1 && ss != null && ss.size() == 0){
                    return;
                }
            }
            // On success with no suggestions shown, a null or empty found-word list gives the
            // no-definitions dialog; a non-empty list shows nothing here.
            if(result.getWordsFounded() == null || result.getWordsFounded().size() <= 0){
                new MaterialDialog.Builder(mainActivity)
                        .title(ExFactory.getString(R.string.word_info_no_definitions_title, result.getInitWord()))
                        .content(ExFactory.getString(R.string.word_info_no_definitions))
                        .positiveText(R.string.ok)
                        .show();
            }
        }else{
            new MaterialDialog.Builder(mainActivity)
                    .title(ExFactory.getString(R.string.word_info_no_definitions_title, result.getInitWord()))
                    .content(ExFactory.getString(R.string.word_info_error))
                    .positiveText(R.string.ok)
                    .show();
        }
    }
    public static void showWords(final ResultSearch result, BaseTranslator translator, final Activity activity, final ProcessDataOperationRequest.IProcessDataOperationRequestCallback callback){
        // Does nothing unless the code is 0.
        if (result.getCode() == 0) {
            MaterialDialog.Builder builder = new MaterialDialog.Builder(activity)
                    .title(ExFactory.getString(R.string.word_info_search_title, result.getInitWord()))
                    .adapter(new WordItemsAdapter(activity, result, callback), new MaterialDialog.ListCallback() {
                        @Override
                        public void onSelection(MaterialDialog dialog, View itemView, int which, CharSequence text) {
                            // The dialog closes before the callback runs. 'which' is used directly
                            // as an index into getWordsFounded(), so the adapter rows are taken to
                            // match that list's order.
                            ActivityUtils.closeMaterialDialog(dialog);
                            Word w = result.getWordsFounded().get(which);
                            if (callback != null) {
                                callback.processSingleWord(result, w);
                            }
                        }
                    })
                    .autoDismiss(true);
            builder.show();
        }
    }

    /**
     * Drawer entries in order: Home, then a dictionary section with word search and favorites,
     * then a reading section for the web view activity. Each item carries an Intent for its
     * activity.
     */
    public static NavigationDrawerTopHandler getNavigationDrawerTopHandler(Context context) {
        return new NavigationDrawerTopHandler(context)
                .addItem(R.string.home, R.drawable.ic_home_gray, new Intent(context, MainActivityNew.class))
                .addSection(R.string.dictionary_name)
                .addItem(R.string.dictionary_find_word, R.drawable.ic_book_open_variant_gray, new Intent(context, DictionaryActivity.class))
                .addItem(R.string.dictionary_favorite_word, R.drawable.fav_button, new Intent(context, FavoritesActivity.class))
                .addSection(R.string.eea_reading)
                .addItem(R.string.eea_reading_start, R.drawable.ic_web_gray, new Intent(context, WebViewActivity.class))
                ;
    }

    /**
     * Both bottom entries, settings and help and feedback, are given the same click listener.
     */
    public static NavigationDrawerBottomHandler getNavigationDrawerBottomHandler(Context context, View.OnClickListener onClickListener) {
        return new NavigationDrawerBottomHandler(context)
                .addSettings(onClickListener)
                .addHelpAndFeedback(onClickListener)
                ;
    }

    public static MaterialDialog showHowToUseDialog(Activity act, boolean hideInFuture){
        WebView wv = null;
        View customView = null;
        try {
            // An InflateException is rethrown as IllegalStateException, so the caller gets a
            // failure instead of a dialog with no content.
            customView = LayoutInflater.from(act).inflate(R.layout.dialog_webview, null);
        } catch (InflateException e) {
            throw new IllegalStateException("This device does not support Web Views.");
        }
        MaterialDialog.Builder builder = new MaterialDialog.Builder(act)
                .iconRes(R.drawable.ic_launcher_main)
                .limitIconToDefaultSize()
                .title(R.string.howtouse_title)
                .customView(customView, false)
                .positiveText(R.string.ok)
                .autoDismiss(true)
                .onAny(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        // Only the negative button stores 0 under cfg_view_hint_show, and that
                        // button exists only when hideInFuture is true; the positive button just
                        // dismisses.
                        if (which == DialogAction.NEGATIVE){
                            Config.get().putInt(R.string.cfg_view_hint_show, 0);
                        }
                    }
                });
        if (hideInFuture) {
            builder.negativeText(R.string.hideinfuture);
        }
        wv = (WebView) customView.findViewById(R.id.webview);
        try{
            // The asset is read only while HOWTOUSE is empty, and afterwards the cached text is
            // reused by every later call.
            if(TextUtils.isEmpty(HOWTOUSE)){
                final StringBuilder buf = new StringBuilder();
                InputStream json = act.getAssets().open("howtouse.html");
                BufferedReader in = new BufferedReader(new InputStreamReader(json, "UTF-8"));
                String str;
                // readLine strips line breaks, so lines are joined with no separator, and words
                // split across two lines run together.
                while ((str = in.readLine()) != null) {
                    buf.append(str);
                }
                in.close();
                HOWTOUSE = buf.toString();
            }
            wv.loadData(HOWTOUSE, "text/html", "UTF-8");
        }catch(Throwable e){
            // On a failure while reading, the WebView shows a short error page with the exception
            // message. HOWTOUSE stays empty, so the next call tries again.
            wv.loadData("<h1>Unable to load</h1><p>" + e.getLocalizedMessage() + "</p>", "text/html", "UTF-8");
        }

        return builder.show();
    }

    /**
     * Cache of the how-to-use HTML, shared by every call and every activity in the process.
     */
    private static String HOWTOUSE = "";
}

/*
 * Builds Android dialogs through static helpers that use the activity stored by setActivity as
 * their context, so setActivity must run before any of them. Resource-id overloads turn ids into
 * strings with getStringNullable and forward to String overloads, which end in a few core
 * builders; button arrays map in order to the positive, negative and neutral buttons. Custom-view
 * dialogs keep their view in a shared static map so the click callback can pass it back.
 * wrapWithProgress runs a ProgressRunnable on a worker thread while a handler-backed
 * IProgressWrapper drives a ProgressDialog on the UI thread. ExAlertDialog is an AlertDialog base
 * class with theme defaults and lifecycle hooks.
 */
package tiny.lib.misc.app;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.text.method.DigitsKeyListener;
import android.view.Gravity;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import tiny.lib.log.L;
import tiny.lib.misc.ExFactory;
import tiny.lib.misc.ui.ExActionBarMenu;
import tiny.lib.misc.ui.ExActionBarMenuItem;
import tiny.lib.misc.utils.AIR;
import tiny.lib.misc.utils.ExExecutor;
import tiny.lib.misc.utils.ResourceUtils;
import tiny.lib.misc.utils.StrUtils;

/**
 * Holds only static state and static factories, so every dialog built here shares one activity and
 * one custom-view map; nothing is scoped per caller.
 */
public class ExDialogs {

    /**
     * Context for every dialog built by the static helpers and for showError(int); it stays null
     * until setActivity is called. ExAlertDialog also checks it before falling back to the
     * activity stack.
     */
    protected static Activity mActivity;
    /**
     * Set once when the class loads, from ExFactory.getContext(). getStringNullable and
     * getResources use it, so resource lookups still work when no activity has been set.
     */
    protected static Context mContext = ExFactory.getContext();

    /**
     * Cached id of the "app_name" string. Zero means not yet found, so a missing resource is
     * looked up again on every call.
     */
    private static int appNameResId;
    /**
     * Cached id of the "close" string, used as the only button label in showError. Zero means not
     * yet found.
     */
    private static int closeTextResId;
    /**
     * Maps each dialog built by createAlertDialog(dialog, view, ...) to its custom view until a
     * button is clicked or the view leaves the window.
     */
    private static HashMap<DialogInterface, View> customViews = new HashMap<DialogInterface, View>();

    /** Controls a progress dialog from the worker thread */
    public interface IProgressWrapper {

        /** Should be called only by worker thread
         * */
        void setMax(int value);

        /** Should be called only by worker thread
         * */
        void setProgress(int value);

        /** Should be called only by worker thread
         * */
        void incProgress(int by);

        /** Should be called only by worker thread
         * */
        void setIndeterminate(boolean value);

        /** Should be called only by worker thread
         * */
        void setMessage(String value);

        /** Should be called only by worker thread
         * */
        void show();

        /** Should be called only by worker thread
         * */
        void dismiss();

        /**
         * Unlike the setters, this reads the dialog state directly instead of posting to the UI
         * handler. It therefore does not see show or dismiss requests that are still queued.
         */
        boolean isShowing();

        /** Should be called only by worker thread
         * */
        void setCancelable(boolean bCancelable);

        /**
         * Returns the thread running ProgressRunnable.run, or null before the worker has recorded
         * itself; ProgressRunnable.onCancel relies on that null check.
         */
        Thread getExecutionThread();

        /**
         * Worker code should poll this to stop early once a cancel has interrupted the execution
         * thread.
         */
        boolean isInterrupted();
    }

    /**
     * Base for validators used by the validating createEditTextDialog. Before each onValidate
     * call, the dialog code stores the dialog and its EditText in mDialog and mEditText, so
     * showError and getEditText only work inside onValidate.
     */
    public static abstract class OnValidateListener {

        /**
         * Package-level so createEditTextDialog and Validators can assign them just before calling
         * onValidate.
         */
        AlertDialog mDialog;
        EditText mEditText;

        /**
         * Show error float bubble
         */
        protected void showError(CharSequence errorText) {
            // Shows the error on the field and moves focus there. It needs mEditText, so call it
            // only while onValidate is running.
            mEditText.setError(errorText);
            mEditText.requestFocus();
        }

        /**
         * Show error float bubble with choosen icon
         */
        protected void showError(CharSequence errorText, Drawable icon) {
            mEditText.setError(errorText, icon);
            mEditText.requestFocus();
        }

        /**
         * Get EditText field
         */
        protected EditText getEditText() {
            return mEditText;
        }

        /**
         * Return true to let the click go through: the text listener runs and the dialog closes.
         * Return false to keep the dialog open; the caller then clears the text field.
         */
        protected abstract boolean onValidate(DialogInterface dialog, int button, String text);

    }

    /**
     * Click callback for custom-view dialogs. v is the view stored in customViews for that dialog
     * when the button is pressed, or null if that entry has already been removed.
     */
    public interface OnClickListener {
        // TODO @MainThread
        public void onClick(DialogInterface dialog, int button, View v);
    }

    /**
     * Receives the button id and the field's current text, or null if the field returned no
     * Editable.
     */
    public interface OnTextClickListener {
        // TODO @MainThread
        public void onClick(DialogInterface dialog, int button, String text);
    }

    /**
     * T is the userData object passed to createMenuDialog, handed back with the chosen MenuItem.
     */
    public interface OnMenuClickListener<T extends Object> {
        // TODO @MainThread
        public void onClick(DialogInterface dialog, MenuItem item, T data);
    }

    /**
     * Callbacks for wrapWithProgress. onStart and onDone run on the UI thread, before and after
     * run. run executes on the worker thread. onCancel is called from the dialog's cancel
     * listener.
     */
    public abstract static class ProgressRunnable {

        public void onStart(final IProgressWrapper wrapper) {
        }

        /**
         * By default this interrupts the worker thread, so run must check isInterrupted() or
         * handle InterruptedException for a cancel to end the work early. If the worker has not
         * yet recorded its thread, nothing happens.
         */
        public void onCancel(final IProgressWrapper wrapper) {
            if (wrapper.getExecutionThread() != null) {
                wrapper.getExecutionThread().interrupt();
            }
        }

        /**
         * Runs on the UI thread after the progress dialog is dismissed. It runs whether run
         * returned normally or threw.
         */
        public void onDone(final IProgressWrapper wrapper) {
        }

        /**
         * Worker thread body.
         */
        public abstract void run(final IProgressWrapper wrapper) throws Exception;
    }

    /**
     * Chains several validators into one; it passes only if each child passes, checked in order.
     */
    public static class Validators extends OnValidateListener {

        /**
         * Zero means "validate for any button". Android button constants are negative, so zero
         * cannot clash with a real button id.
         */
        private int mButtonId;
        List<OnValidateListener> mListeners;

        /**
         * Same as create(0, listeners): the chain runs for every button.
         */
        public static OnValidateListener create(OnValidateListener... listeners) {
            return create(0, listeners);
        }

        /**
         * With no listeners, mListeners stays null and onValidate always returns true.
         * Arrays.asList wraps the varargs array, so the order of the list is the order of the
         * arguments.
         */
        public static OnValidateListener create(int button, OnValidateListener... listeners) {
            Validators validators = new Validators();
            if (listeners != null && listeners.length > 0) {
                validators.mListeners = Arrays.asList(listeners);
                validators.mButtonId = button;
            }
            return validators;
        }

        @Override
        protected boolean onValidate(DialogInterface dialog, int button, String text) {
            // Example: create(BUTTON_POSITIVE, a, b). A negative click skips both and returns
            // true. A positive click calls a, and calls b only if a returned true.
            if ((mButtonId == 0 || mButtonId == button) && mListeners != null) {
                boolean isAllValid = true;
                // isAllValid is part of the loop condition, so the first failing child stops the
                // chain; later validators never run or see the text.
                for (int i = 0, size = mListeners.size(); isAllValid && i < size; i++) {
                    OnValidateListener listener = mListeners.get(i);
                    // Each child gets the same field and dialog before it runs, so its showError
                    // targets the dialog's EditText.
                    listener.mEditText = mEditText;
                    listener.mDialog = mDialog;
                    isAllValid = listener.onValidate(dialog, button, text);
                }
                return isAllValid;
            }
            // Reached when the button does not match or no listeners were given, so the click is
            // accepted without checks.
            return true;
        }

    }

    /**
     * Bridges a worker thread to a ProgressDialog. Each IProgressWrapper setter posts a Message to
     * a UI handler, and handleMessage applies it to the dialog on that thread, so the worker never
     * touches the dialog itself.
     */
    private static class StandartDialogWrapper implements IProgressWrapper, Handler.Callback {

        /**
         * Values for Message.what; handleMessage switches on them. Each must stay unique.
         */
        public static final int MSG_SET_MAX = 1;
        public static final int MSG_SET_PROGRESS = 2;
        public static final int MSG_SET_INDETERMINATE = 3;
        public static final int MSG_SET_MESSAGE = 4;
        public static final int MSG_SHOW = 5;
        public static final int MSG_HIDE = 6;
        public static final int MSG_SET_CANCELABLE = 7;
        public static final int MSG_INC_PROGRESS = 8;

        /**
         * Only touched inside handleMessage, except for the direct read in isShowing.
         */
        private ProgressDialog mDialog;
        /**
         * Volatile because the worker thread writes it while the UI thread reads it in onCancel
         * and isInterrupted.
         */
        private volatile Thread ourThread;
        private boolean mUserControl;
        /**
         * Obtained with this object as its callback, so each message sent through it ends up in
         * handleMessage.
         */
        Handler mHandler;

        public StandartDialogWrapper(ProgressDialog progressDialog, boolean userControl) {
            mUserControl = userControl;
            mDialog = progressDialog;
            mHandler = ExExecutor.obtainUiHandler(this);
        }

        public StandartDialogWrapper(ProgressDialog progressDialog) {
            this(progressDialog, false);
        }

        @Override
        public void setMax(int value) {
            // Integer values go in arg1, so no object is allocated per update. Messages on one
            // handler are handled in the order they were sent, so setMax before setProgress keeps
            // that order.
            mHandler.sendMessage(mHandler.obtainMessage(MSG_SET_MAX, value, 0));
        }

        @Override
        public void setProgress(int value) {
            mHandler.sendMessage(mHandler.obtainMessage(MSG_SET_PROGRESS, value, 0));
        }

        @Override
        public void incProgress(int by) {
            mHandler.sendMessage(mHandler.obtainMessage(MSG_INC_PROGRESS, by, 0));
        }

        @Override
        public void setIndeterminate(boolean value) {
            // Booleans are encoded as 1 or 0 in arg1; handleMessage treats any nonzero value as
            // true.
            mHandler.sendMessage(mHandler.obtainMessage(MSG_SET_INDETERMINATE, value ? 1 : 0, 0));
        }

        @Override
        public void setMessage(String value) {
            // Strings travel in msg.obj and are cast back to String in handleMessage.
            mHandler.sendMessage(mHandler.obtainMessage(MSG_SET_MESSAGE, value));
        }

        @Override
        public void show() {
            mHandler.sendMessage(mHandler.obtainMessage(MSG_SHOW));
        }

        @Override
        public void dismiss() {
            mHandler.sendMessage(mHandler.obtainMessage(MSG_HIDE));
        }

        @Override
        public boolean isShowing() {
            return mDialog.isShowing();
        }

        @Override
        public void setCancelable(boolean bCancelable) {
            mHandler.sendMessage(mHandler.obtainMessage(MSG_SET_CANCELABLE, bCancelable ? 1 : 0, 0));
        }

        @Override
        public Thread getExecutionThread() {
            return ourThread;
        }

        // called from the worker thread
        void setExecutionThread(Thread thread) {
            this.ourThread = thread;
        }

        @Override
        public boolean isInterrupted() {
            // False until the worker has recorded its thread, so an early check reports "not
            // interrupted".
            return ourThread != null ? ourThread.isInterrupted() : false;
        }

        // Handle messages in main thread
        @Override
        public boolean handleMessage(Message msg) {
            // Any exception from the dialog, for example when showing or dismissing after its
            // window is gone, is swallowed so a late update cannot crash the UI thread.
            try {
                switch (msg.what) {
                    case MSG_HIDE:
                        mDialog.dismiss();
                        break;
                    case MSG_INC_PROGRESS:
                        mDialog.incrementProgressBy(msg.arg1);
                        break;
                    case MSG_SET_CANCELABLE:
                        mDialog.setCancelable(msg.arg1 != 0);
                        break;
                    case MSG_SET_INDETERMINATE:
                        if (msg.arg1 != 0) {
                            mDialog.setIndeterminate(true);
                        } else {
                            mDialog.setIndeterminate(false);
                        }
                        break;
                    case MSG_SET_MAX:
                        mDialog.setMax(msg.arg1);
                        break;
                    case MSG_SET_MESSAGE:
                        mDialog.setMessage((String) msg.obj);
                        break;
                    case MSG_SET_PROGRESS:
                        mDialog.setProgress(msg.arg1);
                        break;
                    case MSG_SHOW:
                        mDialog.show();
                        break;
                }
            } catch (Exception e) {
                // not care
            }
            // Returning true tells the Handler that the message was handled here.
            return true;
        }
    }

    /**
     * Looks the id up by name once and caches it. A zero result is not cached as found, so it is
     * searched again next time.
     */
    protected static int getAppNameResId() {
        if (appNameResId != 0) {
            return appNameResId;
        }
        appNameResId = ResourceUtils.getNamedResourceId(ExFactory.getContext(), "string", "app_name");
        return appNameResId;
    }

    protected static int getCloseTextResId() {
        if (closeTextResId != 0) {
            return closeTextResId;
        }
        closeTextResId = ResourceUtils.getNamedResourceId(ExFactory.getContext(), "string", "close");
        return closeTextResId;
    }

    /**
     * Maps the 0 resource id to null, so optional titles, messages, hints and labels can be passed
     * as 0 by the int overloads.
     */
    protected static String getStringNullable(int resId) {
        return resId == 0 ? null : mContext.getString(resId);
    }

    protected static Resources getResources() {
        return mContext.getResources();
    }

    /**
     * Must be called before any static builder. The stored activity is used as the context for
     * every dialog built here.
     */
    public static void setActivity(Activity activity) {
        mActivity = activity;
    }

    // #################################################################
    // ### Dialogs

    public static AlertDialog createEditTextDialog(int title, int message, String defText,
            int hint, OnTextClickListener listener, int... buttons) {
        return createEditTextDialog(getStringNullable(title), getStringNullable(message), defText,
                getStringNullable(hint), true, listener, buttons);
    }

    public static AlertDialog createEditTextDialog(int title, int message, String defText,
            int hint, boolean cancelable, OnTextClickListener listener, int... buttons) {
        return createEditTextDialog(getStringNullable(title), getStringNullable(message), defText,
                getStringNullable(hint), cancelable, listener, buttons);
    }

    /**
     * Shows at once a one-button dialog titled with the app name, whose single button uses the
     * "close" string.
     */
    public static void showError(String message, final DialogInterface.OnClickListener listener) {
        createAlertDialog(message, listener, getCloseTextResId()).show();
    }

    /**
     * Resolves the message through mActivity, not mContext, so this overload needs setActivity as
     * well.
     */
    public static void showError(int messageResId, final DialogInterface.OnClickListener listener) {
        showError(mActivity.getString(messageResId), listener);
    }

    /**
     * Title defaults to the app name and the dialog is cancelable.
     */
    public static AlertDialog createAlertDialog(int message,
            DialogInterface.OnClickListener listener, int... buttons) {
        return createAlertDialog(getAppNameResId(), message, true, listener, buttons);
    }

    public static AlertDialog createAlertDialog(String message,
            DialogInterface.OnClickListener listener, int... buttons) {
        return createAlertDialog(getStringNullable(getAppNameResId()), message, true, listener,
                buttons);
    }

    public static AlertDialog createAlertDialog(int title, int message,
            DialogInterface.OnClickListener listener, int... buttons) {
        return createAlertDialog(getStringNullable(title), getStringNullable(message), true,
                listener, buttons);
    }

    /**
     * Buttons are resource ids for the Builder. Index 0 becomes positive, 1 negative and 2
     * neutral, and any extra ids are ignored; for example {ok, cancel} gives an ok positive and a
     * cancel negative button. The same listener handles every button and tells them apart by
     * "which".
     */
    public static AlertDialog createAlertDialog(String title, String message, boolean cancelable,
            DialogInterface.OnClickListener listener, int... buttons) {
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(mActivity)
                .setTitle(title).setMessage(message).setCancelable(cancelable);
        if (buttons.length > 0) {
            builder.setPositiveButton(buttons[0], listener);
        }
        if (buttons.length > 1) {
            builder.setNegativeButton(buttons[1], listener);
        }
        if (buttons.length > 2) {
            builder.setNeutralButton(buttons[2], listener);
        }
        return builder.create();
    }

    /**
     * Same mapping as the int overload, but the labels are used as given rather than resolved.
     */
    public static AlertDialog createAlertDialog(String title, String message, boolean cancelable,
            DialogInterface.OnClickListener listener, String... buttons) {
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(mActivity)
                .setTitle(title).setMessage(message).setCancelable(cancelable);
        if (buttons.length > 0) {
            builder.setPositiveButton(buttons[0], listener);
        }
        if (buttons.length > 1) {
            builder.setNegativeButton(buttons[1], listener);
        }
        if (buttons.length > 2) {
            builder.setNeutralButton(buttons[2], listener);
        }
        return builder.create();
    }

    public static AlertDialog createAlertDialog(int message, View customView,
            OnClickListener listener, int... buttons) {
        return createAlertDialog(getStringNullable(getAppNameResId()), getStringNullable(message),
                true, customView, listener, buttons);
    }

    public static AlertDialog createAlertDialog(int title, int message, View customView,
            OnClickListener listener, int... buttons) {
        return createAlertDialog(getStringNullable(title), getStringNullable(message), true,
                customView, listener, buttons);
    }

    public static AlertDialog createAlertDialog(String message, View customView,
            OnClickListener listener, int... buttons) {
        return createAlertDialog(getStringNullable(getAppNameResId()), message, true, customView,
                listener, buttons);
    }

    public static AlertDialog createAlertDialog(String title, String message, View customView,
            OnClickListener listener, int... buttons) {
        return createAlertDialog(title, message, true, customView, listener, buttons);
    }

    public static AlertDialog createAlertDialog(String title, String message, View customView,
            OnClickListener listener, String... buttons) {
        return createAlertDialog(title, message, true, customView, listener, buttons);
    }

    /**
     * Shared first step for the custom-view builders: creates a bare dialog with title, message
     * and cancel flag. The buttons and view are attached afterwards.
     */
    protected static AlertDialog prepareAlertDialog(String title, String message,
            boolean cancelable) {
        AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
        builder.setTitle(title).setMessage(message).setCancelable(cancelable);
        return builder.create();
    }

    /**
     * Attaches the view and buttons to an existing dialog. Each button goes through one wrapper
     * listener that pulls the stored custom view from customViews, removes the entry, and passes
     * the view to the caller's listener.
     */
    public static AlertDialog createAlertDialog(android.app.AlertDialog dialog, View customView,
            OnClickListener listener, int... buttons) {
        // The view is read from the shared map rather than captured, so the callback gets the view
        // currently registered for the dialog. If the entry was removed because the view detached,
        // that is null.
        android.content.DialogInterface.OnClickListener ownListener = new android.content.DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                View cv = customViews.get(dialog);
                customViews.remove(dialog);
                if (listener != null) {
                    listener.onClick(dialog, which, cv);
                }
            }
        };

        // setView runs before the buttons are added; both only configure the dialog, so nothing is
        // shown yet.
        dialog.setView(customView);

        // Labels come from getStringNullable, so a 0 id gives a null label. Order follows the
        // other builders: positive, negative, neutral.
        if (buttons.length > 0) {
            dialog.setButton(DialogInterface.BUTTON_POSITIVE, getStringNullable(buttons[0]),
                    ownListener);
        }
        if (buttons.length > 1) {
            dialog.setButton(DialogInterface.BUTTON_NEGATIVE, getStringNullable(buttons[1]),
                    ownListener);
        }
        if (buttons.length > 2) {
            dialog.setButton(DialogInterface.BUTTON_NEUTRAL, getStringNullable(buttons[2]),
                    ownListener);
        }

        // Registers the view last, after the listener that reads it has been installed.
        putCustomView(dialog, customView);

        return dialog;

    }

    /**
     * String-label twin of the overload above; the labels are passed straight to setButton.
     */
    public static AlertDialog createAlertDialog(android.app.AlertDialog dialog, View customView,
            OnClickListener listener, String... buttons) {
        android.content.DialogInterface.OnClickListener ownListener = new android.content.DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                View cv = customViews.get(dialog);
                customViews.remove(dialog);
                if (listener != null) {
                    listener.onClick(dialog, which, cv);
                }
            }
        };

        dialog.setView(customView);

        if (buttons.length > 0) {
            dialog.setButton(DialogInterface.BUTTON_POSITIVE, buttons[0], ownListener);
        }
        if (buttons.length > 1) {
            dialog.setButton(DialogInterface.BUTTON_NEGATIVE, buttons[1], ownListener);
        }
        if (buttons.length > 2) {
            dialog.setButton(DialogInterface.BUTTON_NEUTRAL, buttons[2], ownListener);
        }

        putCustomView(dialog, customView);

        return dialog;

    }

    /**
     * Keeps customViews in step with the view's window state: the entry is written now, written
     * again each time the view attaches, and removed when it detaches or when a button is clicked.
     */
    private static void putCustomView(final DialogInterface dialog, View customView) {
        // A null view is also stored, so the click listener receives null for dialogs without a
        // custom view.
        customViews.put(dialog, customView);
        if (customView != null) {
            customView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) {
                    // Re-adds the entry after a detach and re-attach, for example when the dialog
                    // is shown again.
                    customViews.put(dialog, v);
                }

                @Override
                public void onViewDetachedFromWindow(View v) {
                    // Removing the entry on detach stops the static map from holding the dialog
                    // and view once the window is gone.
                    customViews.remove(dialog);
                }
            });
        }
    }

    /**
     * Builds the bare dialog, then attaches view and buttons through the int-label overload.
     */
    public static AlertDialog createAlertDialog(String title, String message, boolean cancelable,
            View customView, OnClickListener listener, int... buttons) {
        android.app.AlertDialog dialog = prepareAlertDialog(title, message, cancelable);
        return createAlertDialog(dialog, customView, listener, buttons);
    }

    public static AlertDialog createAlertDialog(String title, String message, boolean cancelable,
            View customView, OnClickListener listener, String... buttons) {
        android.app.AlertDialog dialog = prepareAlertDialog(title, message, cancelable);
        return createAlertDialog(dialog, customView, listener, buttons);
    }

    public static AlertDialog createEditTextDialog(int title, int message, int defText, int hint,
            OnTextClickListener listener, int... buttons) {
        return createEditTextDialog(getStringNullable(title), getStringNullable(message),
                getStringNullable(defText), getStringNullable(hint), true, listener, buttons);
    }

    public static AlertDialog createEditTextDialog(int title, int message, int defText, int hint,
            boolean cancelable, OnTextClickListener listener, int... buttons) {
        return createEditTextDialog(getStringNullable(title), getStringNullable(message),
                getStringNullable(defText), getStringNullable(hint), cancelable, listener, buttons);
    }

    /**
     * Uses a digits-only key listener (isDigits is true), for numeric PIN-style entry.
     */
    public static AlertDialog createPasswordDialog(int title, int message, String defText,
            boolean cancelable, final OnTextClickListener listener, int... buttons) {
        return createPasswordDialog(getStringNullable(title), getStringNullable(message), defText,
                true, cancelable, listener, buttons);
    }

    /**
     * Same dialog as createPasswordDialog(int...), but isDigits is false, so any characters are
     * accepted.
     */
    public static AlertDialog createTextPasswordDialog(int title, int message, String defText,
            boolean cancelable, final OnTextClickListener listener, int... buttons) {
        return createPasswordDialog(getStringNullable(title), getStringNullable(message), defText,
                false, cancelable, listener, buttons);
    }

    /**
     * Wraps a single password EditText in a centered LinearLayout and hands the entered text to
     * the listener when any button is clicked.
     */
    public static AlertDialog createPasswordDialog(String title, String message, String defText,
            boolean isDigits, boolean cancelable, final OnTextClickListener listener,
            int... buttons) {

        LinearLayout layout = new LinearLayout(mActivity);
        layout.setPadding(7, 7, 7, 7);
        layout.setGravity(Gravity.CENTER);

        final EditText editText = new EditText(mActivity);
        // Password variation of the text class, so the field masks its content.
        editText.setInputType(EditorInfo.TYPE_CLASS_TEXT
                | EditorInfo.TYPE_TEXT_VARIATION_PASSWORD);

        // Setting a DigitsKeyListener replaces the key listener, limiting input to digits on top
        // of the password input type.
        if (isDigits) {
            editText.setKeyListener(DigitsKeyListener.getInstance());
        }

        // A null or empty default leaves the field blank instead of setting the text.
        if (!StrUtils.isNullOrEmpty(defText)) {
            editText.setText(defText);
        }

        // Copied into a final local so the anonymous click listener can capture it.
        final OnTextClickListener mListener = listener;

        layout.addView(editText, new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT));

        // The custom view passed to the callback is ignored; the text is read straight from the
        // captured EditText.
        AlertDialog alertDialog = createAlertDialog(title, message, cancelable, layout,
                new OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int buttonId, View customView) {
                        if (mListener != null) {
                            mListener.onClick(dialog, buttonId,
                                    editText.getText() != null ? editText.getText().toString()
                                            : null);
                        }
                    }
                }, buttons);
        // Asks for the soft keyboard whenever the dialog window gets focus, so the user can type
        // right away.
        alertDialog.getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);

        return alertDialog;
    }

    /**
     * Plain text-entry variant: sets the field's input type, optional default text and hint, and
     * reports the text with the clicked button.
     */
    public static AlertDialog createEditTextDialog(String title, String message, String defText,
            String hint, boolean cancelable, final OnTextClickListener listener,
            int... buttons) {

        LinearLayout layout = new LinearLayout(mActivity);
        layout.setPadding(7, 7, 7, 7);
        layout.setGravity(Gravity.CENTER);

        final EditText editText = new EditText(mActivity);
        editText.setInputType(64);
        final OnTextClickListener mListener = listener;

        layout.addView(editText, new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT));

        // Default text and hint are each applied only when they are non-empty.
        if (!StrUtils.isNullOrEmpty(defText)) {
            editText.setText(defText);
        }
        if (!StrUtils.isNullOrEmpty(hint)) {
            editText.setHint(hint);
        }

        // Every button goes through the same callback, which receives the button id and current
        // text; the dialog closes as usual after the click.
        return createAlertDialog(title, message, cancelable, layout, new OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int buttonId, View customView) {
                if (mListener != null) {
                    mListener.onClick(dialog, buttonId,
                            editText.getText() != null ? editText.getText().toString() : null);
                }
            }
        }, buttons);
    }

    /**
     * Convenience overload that fixes the input type to masked text and otherwise forwards
     * unchanged.
     */
    public static AlertDialog createEditTextDialog(String title, String message,
            final OnValidateListener validateListener, final boolean isDigits,
            final boolean cancelable, final OnTextClickListener listener, int... buttons) {
        return createEditTextDialog(title, message, validateListener, isDigits, cancelable,
                EditorInfo.TYPE_CLASS_TEXT | EditorInfo.TYPE_TEXT_VARIATION_PASSWORD, listener,
                buttons);
    }

    /**
     * Validating text dialog. Once shown, each button's View click listener is replaced, so a
     * click runs validateListener first and the dialog closes only when validation passes; on
     * failure the field is cleared and the dialog stays open.
     */
    public static AlertDialog createEditTextDialog(String title, String message,
            final OnValidateListener validateListener, final boolean isDigits,
            final boolean cancelable, final int editInputType,
            final OnTextClickListener listener, int... buttons) {

        LinearLayout layout = new LinearLayout(mActivity);
        layout.setPadding(7, 7, 7, 7);
        layout.setGravity(Gravity.CENTER);

        final EditText editText = new EditText(mActivity);
        // The caller chooses the input type; a DigitsKeyListener, when requested, then narrows the
        // allowed keys further.
        editText.setInputType(editInputType);
        if (isDigits) {
            editText.setKeyListener(DigitsKeyListener.getInstance());
        }
        final OnTextClickListener mListener = listener;

        layout.addView(editText, new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT));

        // The OnClickListener given here only takes effect until onShow replaces the button
        // listeners below.
        final AlertDialog alertDialog = createAlertDialog(title, message, cancelable, layout,
                new OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int buttonId, View customView) {
                        if (mListener != null) {
                            mListener.onClick(dialog, buttonId,
                                    editText.getText() != null ? editText.getText().toString()
                                            : null);
                        }

                    }
                }, buttons);

        // Opens the soft keyboard on focus, as in the password dialog.
        alertDialog.getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);

        // Button views exist only once the dialog is shown, so the listeners are replaced in
        // onShow rather than at creation time.
        alertDialog.setOnShowListener(new DialogInterface.OnShowListener() {

            @Override
            public void onShow(DialogInterface dialog) {
                // Replacing the View listener skips the dialog's built-in dismiss-on-click. This
                // handler therefore decides when to call dismiss itself.
                alertDialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(
                        new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                if (validateListener != null) {
                                    validateListener.mEditText = editText;
                                    validateListener.mDialog = alertDialog;
                                    // The validator receives the dialog, the button id and the
                                    // current text, and gets its field and dialog assigned just
                                    // before, so its showError works.
                                    boolean result = validateListener.onValidate(alertDialog,
                                            DialogInterface.BUTTON_POSITIVE, editText.getText() != null ? editText
                                                    .getText().toString() : null);
                                    // On success the text listener runs first and then the dialog
                                    // closes, so the listener still sees the entered text.
                                    if (result) {
                                        if (mListener != null) {
                                            mListener.onClick(alertDialog,
                                                    DialogInterface.BUTTON_POSITIVE, editText
                                                            .getText() != null ? editText
                                                            .getText().toString() : null);
                                        }
                                        alertDialog.dismiss();
                                    } else {
                                        // On failure the input is wiped and the dialog stays open
                                        // for another try.
                                        editText.getText().clear();
                                    }
                                } else {
                                    if (mListener != null) {
                                        mListener
                                                .onClick(
                                                        alertDialog,
                                                        DialogInterface.BUTTON_POSITIVE,
                                                        editText.getText() != null ? editText
                                                                .getText().toString() : null);
                                    }
                                    alertDialog.dismiss();
                                }
                            }
                        });
                // Negative button follows the same validate, notify, dismiss sequence with
                // BUTTON_NEGATIVE, so a validator built with Validators.create(BUTTON_POSITIVE,
                // ...) lets it through unchecked.
                alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setOnClickListener(
                        new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                if (validateListener != null) {
                                    validateListener.mEditText = editText;
                                    validateListener.mDialog = alertDialog;
                                    boolean result = validateListener.onValidate(alertDialog,
                                            DialogInterface.BUTTON_NEGATIVE, editText.getText() != null ? editText
                                                    .getText().toString() : null);
                                    if (result) {
                                        if (mListener != null) {
                                            mListener.onClick(alertDialog,
                                                    DialogInterface.BUTTON_NEGATIVE, editText
                                                            .getText() != null ? editText
                                                            .getText().toString() : null);
                                        }
                                        alertDialog.dismiss();
                                    } else {
                                        editText.getText().clear();
                                    }
                                } else {
                                    if (mListener != null) {
                                        mListener
                                                .onClick(
                                                        alertDialog,
                                                        DialogInterface.BUTTON_NEGATIVE,
                                                        editText.getText() != null ? editText
                                                                .getText().toString() : null);
                                    }
                                    alertDialog.dismiss();
                                }
                            }
                        });
                // Neutral button repeats the same sequence with BUTTON_NEUTRAL.
                alertDialog.getButton(DialogInterface.BUTTON_NEUTRAL).setOnClickListener(
                        new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                if (validateListener != null) {
                                    validateListener.mEditText = editText;
                                    validateListener.mDialog = alertDialog;
                                    boolean result = validateListener.onValidate(alertDialog,
                                            DialogInterface.BUTTON_NEUTRAL, editText.getText() != null ? editText
                                                    .getText().toString() : null);
                                    if (result) {
                                        if (mListener != null) {
                                            mListener.onClick(alertDialog,
                                                    DialogInterface.BUTTON_NEUTRAL, editText
                                                            .getText() != null ? editText
                                                            .getText().toString() : null);
                                        }
                                        alertDialog.dismiss();
                                    } else {
                                        editText.getText().clear();
                                    }
                                } else {
                                    if (mListener != null) {
                                        mListener
                                                .onClick(
                                                        alertDialog,
                                                        DialogInterface.BUTTON_NEUTRAL,
                                                        editText.getText() != null ? editText
                                                                .getText().toString() : null);
                                    }
                                    alertDialog.dismiss();
                                }
                            }
                        });
            }
        });

        return alertDialog;
    }

    public static AlertDialog createAlertDialog(int title, int message, boolean cancelable,
            DialogInterface.OnClickListener listener, int... buttons) {
        return createAlertDialog(getStringNullable(title), getStringNullable(message), cancelable,
                listener, buttons);
    }

    /**
     * Loads the item labels from a string-array resource, then builds a plain list dialog.
     */
    public static AlertDialog createChoiceDialog(int title, int items,
            DialogInterface.OnClickListener listener, int... buttons) {
        Resources res = getResources();
        return createChoiceDialog(getStringNullable(title), res.getStringArray(items), listener,
                buttons);
    }

    /**
     * One listener serves both list taps (which is the item index) and buttons (which is a
     * negative BUTTON_ constant), so it can tell them apart by sign. A null buttons array means no
     * buttons.
     */
    public static AlertDialog createChoiceDialog(String title, String[] items,
            DialogInterface.OnClickListener listener, int... buttons) {
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(mActivity)
                .setTitle(title).setItems(items, listener);

        if (buttons != null) {
            if (buttons.length > 0) {
                builder.setPositiveButton(buttons[0], listener);
            }
            if (buttons.length > 1) {
                builder.setNegativeButton(buttons[1], listener);
            }
            if (buttons.length > 2) {
                builder.setNeutralButton(buttons[2], listener);
            }
        }
        return builder.create();
    }

    /**
     * Generic list version: an ArrayAdapter with the built-in one-line layout shows each item's
     * toString() text, and taps report the item index.
     */
    public static <T> AlertDialog createChoiceDialog(String title, T[] items,
            DialogInterface.OnClickListener listener, int... buttons) {
        ArrayAdapter<T> adapter = new ArrayAdapter<T>(mActivity,
                android.R.layout.simple_list_item_1, android.R.id.text1, items);
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(mActivity)
                .setTitle(title).setAdapter(adapter, listener);

        if (buttons != null) {
            if (buttons.length > 0) {
                builder.setPositiveButton(buttons[0], listener);
            }
            if (buttons.length > 1) {
                builder.setNegativeButton(buttons[1], listener);
            }
            if (buttons.length > 2) {
                builder.setNeutralButton(buttons[2], listener);
            }
        }
        return builder.create();
    }

    /**
     * Turns an action-bar menu into a list dialog of its visible, titled items. It returns null if
     * there are none, so callers must check before calling show().
     */
    public static AlertDialog createMenuDialog(String title, final ExActionBarMenu menu,
            final OnMenuClickListener listener, final Object userData) {

        // Filled in step with mItems, so list index "which" maps straight to the MenuItem at the
        // same position.
        final ArrayList<MenuItem> menuItems = new ArrayList<MenuItem>();
        int count = 0;
        // Sized for every menu item, then trimmed to the count of kept items.
        String[] mItems = new String[menu.size()];
        // Example: four items, one hidden and one without a title, gives count 2; tapping row 1
        // then reports the second kept item.
        for (ExActionBarMenuItem item : menu) {
            if (!StrUtils.isNullOrEmpty(item.getTitle()) && item.isVisible()) {
                menuItems.add(item);
                mItems[count++] = item.getTitle().toString();
            }
        }
        // only the visible titled items are shown
        mItems = Arrays.copyOf(mItems, count);

        // The list has no extra buttons; a tap reports the MenuItem and userData, then the dialog
        // closes as usual.
        return mItems.length == 0 ? null : createChoiceDialog(title, mItems,
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (listener != null) {
                            listener.onClick(dialog, menuItems.get(which), userData);
                        }
                    }
                });

    }

    /**
     * Inflates the menu resource into a new ExActionBarMenu, then uses the given title.
     */
    public static AlertDialog createMenuDialog(String title, int menuResId,
            final OnMenuClickListener listener, final Object userData) {
        ExActionBarMenu menu = new ExActionBarMenu(mActivity, true);
        MenuInflater inflater = new MenuInflater(mActivity);
        inflater.inflate(menuResId, menu);
        return createMenuDialog(title, menu, listener, userData);
    }

    /**
     * An item with id android.R.id.title, if the menu has one, becomes the dialog title and is
     * removed so it is not listed as a choice.
     */
    public static AlertDialog createMenuDialog(int menuResId, final OnMenuClickListener listener,
            final Object userData) {
        ExActionBarMenu menu = new ExActionBarMenu(mActivity, true);
        MenuInflater inflater = new MenuInflater(mActivity);
        inflater.inflate(menuResId, menu);
        ExActionBarMenuItem titleItem = (ExActionBarMenuItem) menu
                .findItem(android.R.id.title);
        CharSequence dTitle = null;
        if (titleItem != null) {
            dTitle = titleItem.getTitle();
            menu.removeItem(titleItem);
        }

        return createMenuDialog(dTitle != null ? dTitle.toString() : null, menu, listener,
                userData);
    }

    /**
     * Same title-item handling as the resource overload, but applied to a menu the caller built.
     * Note that the caller's menu loses its title item.
     */
    public static AlertDialog createMenuDialog(ExActionBarMenu menu,
            final OnMenuClickListener listener, final Object userData) {
        ExActionBarMenuItem titleItem = (ExActionBarMenuItem) menu
                .findItem(android.R.id.title);
        CharSequence dTitle = null;
        if (titleItem != null) {
            dTitle = titleItem.getTitle();
            menu.removeItem(titleItem);
        }

        return createMenuDialog(dTitle != null ? dTitle.toString() : null, menu, listener,
                userData);

    }

    /**
     * Loads the labels from a string-array resource. selId is the index checked at first.
     */
    public static AlertDialog createSingleChoiceDialog(int title, int items, int selId,
            DialogInterface.OnClickListener listener, int... buttons) {
        Resources res = getResources();
        return createSingleChoiceDialog(getStringNullable(title), res.getStringArray(items), selId,
                listener, buttons);
    }

    /**
     * Radio-list dialog. Per Android's setSingleChoiceItems, selId -1 starts with nothing checked.
     * Tapping an item does not close the dialog, and the same listener also handles the buttons.
     */
    public static AlertDialog createSingleChoiceDialog(String title, String[] items, int selId,
            android.content.DialogInterface.OnClickListener listener, int... buttons) {
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(mActivity)
                .setTitle(title).setSingleChoiceItems(items, selId, listener);

        if (buttons.length > 0) {
            builder.setPositiveButton(buttons[0], listener);
        }
        if (buttons.length > 1) {
            builder.setNegativeButton(buttons[1], listener);
        }
        if (buttons.length > 2) {
            builder.setNeutralButton(buttons[2], listener);
        }
        return builder.create();
    }

    /**
     * Checkbox-list dialog. Toggles go to the multi-choice listener and buttons to btnListener;
     * selIds gives the initial checked state, one entry per item.
     */
    public static AlertDialog createMultiChoiceDialog(String title, String[] items,
            boolean[] selIds,
            android.content.DialogInterface.OnMultiChoiceClickListener listener,
            DialogInterface.OnClickListener btnListener, int... buttons) {
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(mActivity)
                .setTitle(title).setMultiChoiceItems(items, selIds, listener);

        if (buttons.length > 0) {
            builder.setPositiveButton(buttons[0], btnListener);
        }
        if (buttons.length > 1) {
            builder.setNegativeButton(buttons[1], btnListener);
        }
        if (buttons.length > 2) {
            builder.setNeutralButton(buttons[2], btnListener);
        }
        return builder.create();
    }

    /**
     * Creates the dialog without showing it; wrapWithProgress or the caller decides when to show
     * it.
     */
    public static ProgressDialog createProgressDialog(String title, String message,
            boolean indeterminate, boolean cancelable) {
        ProgressDialog progressDialog = new ProgressDialog(mActivity);
        progressDialog.setTitle(title);
        progressDialog.setMessage(message);
        progressDialog.setCancelable(cancelable);
        progressDialog.setIndeterminate(indeterminate);
        return progressDialog;
    }

    public static ProgressDialog createProgressDialog(int title, int message,
            boolean indeterminate, boolean cancelable) {
        return createProgressDialog(getStringNullable(title), getStringNullable(message),
                indeterminate, cancelable);
    }

    /**
     * @param listener callback instance
     * @return TimePickerDialog
     */
    public static TimePickerDialog createTimePickerDialog(
            int title,
            TimePickerDialog.OnTimeSetListener listener,
            int hour,
            int minute) {
        // Always uses 24-hour display. The title argument is not used here.
        return new TimePickerDialog(mActivity, listener, hour, minute, true);
    }

    /**
     * Wraps some action with ProgressDialog.
     */
    public static void wrapWithProgress(int title, int message, boolean indeterminate,
            final ProgressRunnable action) {
        wrapWithProgress(title, message, indeterminate, action, 0, false);
    }

    /**
     * Wraps some action with ProgressDialog.
     *
     * @param progressDelayMs progress delay time in millis
     */
    public static void wrapWithProgress(int title, int message, boolean indeterminate,
            final ProgressRunnable action, final long progressDelayMs, final boolean isCancelable) {
        wrapWithProgress(getStringNullable(title), getStringNullable(message), indeterminate,
                action, progressDelayMs, isCancelable);
    }

    /**
     * Wraps some action with ProgressDialog.
     */
    public static void wrapWithProgress(CharSequence title, CharSequence message,
            boolean indeterminate, final ProgressRunnable action, final long progressDelayMs,
            final boolean isCancelable) {
        // The dialog is cancelable only when isCancelable is set, so only then can a user cancel
        // reach action.onCancel.
        final ProgressDialog progressDialog = createProgressDialog(
                title != null ? title.toString() : null,
                message != null ? message.toString() : null, indeterminate, isCancelable);
        // Determinate progress needs the horizontal bar style for setMax and setProgress to show.
        if (!indeterminate) {
            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        }
        // The wrapper is created on the calling thread, and its handler delivers updates on the UI
        // thread.
        final StandartDialogWrapper mWrapper = new StandartDialogWrapper(progressDialog);
        // Back or touch-outside cancel calls action.onCancel. By default that interrupts the
        // worker; the dialog itself is already closing.
        progressDialog.setOnCancelListener(new OnCancelListener() {

            @Override
            public void onCancel(DialogInterface dialog) {
                action.onCancel(mWrapper);
            }
        });
        // Everything below runs on a worker thread from ExExecutor: it records the thread,
        // schedules the dialog, runs the action, then posts cleanup to the UI thread.
        ExExecutor.submitCached(new Runnable() {

            @Override
            public void run() {
                // Recorded first, so a cancel that arrives as soon as the dialog is visible can
                // already find and interrupt this thread.
                mWrapper.setExecutionThread(Thread.currentThread());
                final Runnable showDialogRunnable = new Runnable() {

                    @Override
                    public void run() {
                        try {
                            progressDialog.show();
                        } catch (Exception e) {
                            // not care
                        }
                    }
                };
                // if we have delay for progress - schedule delayed show
                if (progressDelayMs > 0) {
                    // With a delay, the dialog appears only if the action is still running after
                    // progressDelayMs; for example, with 500 ms and an action taking 200 ms, the
                    // final step removes the pending show before it runs.
                    ExFactory.runOnUiThreadDelayed(showDialogRunnable, progressDelayMs);
                }
                // start action
                ExFactory.runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        // Without a delay the dialog is shown at once on the UI thread, just
                        // before onStart.
                        if (progressDelayMs <= 0) {
                            showDialogRunnable.run();
                        }
                        // onStart is posted, not called directly, so it may run on the UI thread
                        // while run already executes on the worker.
                        action.onStart(mWrapper);
                    }
                });
                // Exceptions from run are passed to L.e and not rethrown, so onDone is still
                // posted after a failure.
                try {
                    action.run(mWrapper);
                } catch (Exception e) {
                    L.e("Utils.wrapWithProgress()", e);
                }
                ExFactory.runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        // Removes the delayed show so a dialog that was never shown does not
                        // appear after the work ends.
                        if (progressDelayMs > 0) {
                            ExFactory.removeCallback(showDialogRunnable);
                        }
                        try {
                            // Dismiss errors, for example from a dialog that was never shown or
                            // whose activity has gone, are ignored.
                            progressDialog.dismiss();
                        } catch (Exception e) {
                            // not care
                        }
                        // Last step, after dismiss; this is where callers should deliver results
                        // to the UI.
                        action.onDone(mWrapper);
                    }
                });
            }
        });
    }

    /**
     * Need it for customization
     *
     */
    public static class ExAlertDialog extends AlertDialog implements
            DialogInterface.OnClickListener,
            DialogInterface.OnCancelListener,
            DialogInterface.OnDismissListener,
            DialogInterface.OnShowListener {

        /**
         * Looked up by name at class load; used only as the theme before Honeycomb.
         */
        public static int themeAlertDialog = AIR
                .r("com.android.internal.R.style.Theme_Dialog_Alert");

        public static int defaultThemeDark;
        public static int defaultThemeLight;

        static {
            // Chooses dark and light themes by platform level: device-default from Ice Cream
            // Sandwich, Holo from Honeycomb, else the single theme looked up above for both.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                defaultThemeDark = AlertDialog.THEME_DEVICE_DEFAULT_DARK;
                defaultThemeLight = AlertDialog.THEME_DEVICE_DEFAULT_LIGHT;
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                defaultThemeDark = AlertDialog.THEME_HOLO_DARK;
                defaultThemeLight = AlertDialog.THEME_HOLO_LIGHT;
            } else {
                // Starts at 0 (Dialog's default theme) in case the next assignment fails.
                defaultThemeDark = defaultThemeLight = 0;
                try {
                    defaultThemeDark = defaultThemeLight = themeAlertDialog;
                } catch (Exception e) {
                    L.e("Can't resolve android internal ids", e);
                }
            }
        }

        /**
         * Returns c unchanged unless it is not an Activity and no activity was set through
         * setActivity; in that case the most recently opened activity from ExActivityStack is
         * used.
         */
        private static Context getActivity(Context c) {
            if (!(c instanceof Activity) && mActivity == null) {
                return ExActivityStack.getLastOpened();
            }
            return c;
        }

        public ExAlertDialog(Context context) {
            this(context, true);
        }

        public ExAlertDialog(Context context, Object faked) {
            // No theme argument, so the platform default dialog theme is used.
            super(getActivity(context));
            init(getActivity(context));
        }

        public ExAlertDialog(Context context, boolean isDarkDialog) {
            // Picks the dark or light default chosen in the static block.
            super(getActivity(context), isDarkDialog ? defaultThemeDark : defaultThemeLight);
            init(getActivity(context));
        }

        protected ExAlertDialog(Context context, int theme) {
            super(getActivity(context), theme);
            init(getActivity(context));
        }

        /**
         * Makes the onCreateDialogView and onInitDialog setup in show() run only once, even if the
         * dialog is shown many times.
         */
        private boolean inited;

        /**
         * Registers the dialog as its own cancel, dismiss and show listener so subclasses override
         * the hook methods; a later setOn...Listener call replaces that hook.
         */
        private void init(Context context) {
            setOnCancelListener(this);
            setOnDismissListener(this);
            setOnShowListener(this);
            // Setting the owner activity only when one was resolved lets the dialog follow that
            // activity's lifecycle.
            if (context instanceof Activity) {
                setOwnerActivity((Activity) context);
            }
        }

        /**
         * Switches the window to keep the keyboard hidden and, if v is attached to a window,
         * closes any open input method through its token. If getWindow() returns null this does
         * nothing.
         */
        protected void hideSoftInput(View v) {
            Window window = getWindow();
            if (window != null) {
                // The mode is set even when v is null or detached; the explicit hide below needs a
                // window token.
                window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
                if (v != null) {
                    IBinder token = v.getWindowToken();
                    if (token != null) {
                        InputMethodManager manager = (InputMethodManager) ExFactory
                                .getSystemService(Context.INPUT_METHOD_SERVICE);
                        manager.hideSoftInputFromWindow(token, 0);
                    }
                }
            }
        }

        /**
         * Mirror of hideSoftInput: asks for the keyboard always visible, then requests the input
         * method for v if it is attached.
         */
        protected void showSoftInput(View v) {
            Window window = getWindow();
            if (window != null) {
                window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
                if (v != null) {
                    IBinder token = v.getWindowToken();
                    if (token != null) {
                        InputMethodManager manager = (InputMethodManager) ExFactory
                                .getSystemService(Context.INPUT_METHOD_SERVICE);
                        manager.showSoftInput(v, 0);
                    }
                }
            }
        }

        /**
         * Hook run once, on the first show(), after any view from onCreateDialogView is set.
         */
        protected void onInitDialog() {
        }

        /**
         * Override to give a content view; a null return leaves the dialog's view as it is.
         */
        protected View onCreateDialogView(Context context) {
            return null;
        }

        @Override
        public void show() {
            // Lazy setup: the view is created from getContext() on the first show, so subclass
            // fields set after construction can still be used.
            if (!inited) {
                inited = true;
                View customView = onCreateDialogView(getContext());
                if (customView != null) {
                    setView(customView);
                }
                onInitDialog();
            }
            // super.show() runs on every call, after setup has finished on the first one.
            super.show();
        }

        /**
         * Last view passed to either setView overload; findViewByIdEx searches only inside it.
         */
        private View contentView;

        @Override
        public void setView(View view) {
            contentView = view;
            super.setView(view);
        }

        @Override
        public void setView(View view, int viewSpacingLeft, int viewSpacingTop, int viewSpacingRight, int viewSpacingBottom) {
            contentView = view;
            super.setView(view, viewSpacingLeft, viewSpacingTop, viewSpacingRight, viewSpacingBottom);
        }

        /**
         * Unchecked cast to the caller's view type; a wrong type shows up as a ClassCastException
         * where the result is used. Returns null when no content view is set or the id is not
         * found.
         */
        @SuppressWarnings("unchecked")
        protected <T extends View> T findViewByIdEx(int resId) {
            View v = null;
            if (contentView != null) {
                v = contentView.findViewById(resId);
            }
            return (T) v;
        }

        /**
         * Routes the button to this dialog's own onClick, so subclasses handle buttons by
         * overriding it.
         */
        public void setButton(int whichButton, CharSequence text) {
            setButton(whichButton, text, this);
        }

        public void setButton(int whichButton, int resId) {
            // A 0 resource id gives a null label.
            setButton(whichButton, resId != 0 ? getContext().getString(resId) : null, this);
        }

        /**
         * Empty default for button clicks set through setButton(whichButton, ...); subclasses
         * override it as needed.
         */
        @Override
        public void onClick(DialogInterface dialog, int which) {
        }

        @Override
        public void onShow(DialogInterface dialog) {
        }

        @Override
        public void onDismiss(DialogInterface dialog) {
        }

        @Override
        public void onCancel(DialogInterface dialog) {
        }

    }

}

/*
 * Dialog subclass that binds annotated view fields whenever content is set, and routes the
 * dismiss, cancel, key and show callbacks through itself. onCreate registers the dialog as its own
 * listener on the superclass, and the overridden public setters only store the caller's listener
 * in a field. Each callback then forwards to the stored listener, if there is one. A listener can
 * therefore be set before or after onCreate, and it is read only when the event fires.
 */
package tiny.lib.misc.app;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import tiny.lib.misc.annotation.BindMisc;
import tiny.lib.misc.annotation.BindMiscType;
import tiny.lib.misc.app.helpers.ExActivityHelper;

/**
 * A class for quick develop new Dialog or porting exist
 * the children of this class use annotations for bind view variables
 */
public class ExDialog extends Dialog implements View.OnClickListener, DialogInterface.OnDismissListener,
        DialogInterface.OnCancelListener, DialogInterface.OnKeyListener,
        DialogInterface.OnShowListener {
    private static final boolean DEBUG = false;

    /**
     * Marked with the ContentView binding annotation; nothing in this class assigns it, so only
     * the annotation helpers set it.
     */
    @BindMisc(BindMiscType.ContentView)
    protected View contentView;

    /**
     * One delegate per callback type, each replaced by its setter below; null means the event is
     * ignored here, except that onKey then reports the key as unhandled.
     */
    private DialogInterface.OnCancelListener mOnCancelListener;
    private DialogInterface.OnDismissListener mOnDismissListener;
    private DialogInterface.OnKeyListener mOnKeyListener;
    private DialogInterface.OnShowListener mOnShowListener;

    public ExDialog(Context context) {
        super(context);
    }

    public ExDialog(Context context, int theme) {
        super(context, theme);
    }

    protected ExDialog(Context context, boolean cancelable, OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    /**
     * The unchecked cast lets callers assign the result without a cast; a wrong target type fails
     * with ClassCastException where the result is used.
     */
    public <T extends View> T findViewByIdEx(int id) {
        return (T) findViewById(id);
    }

    /**
     * A null parent returns null rather than throwing.
     */
    public <T extends View> T findViewByIdEx(View parent, int id) {
        return parent == null ? null : (T) parent.findViewById(id);
    }

    /**
     * False maps to GONE, not INVISIBLE, so a hidden view also gives up its layout space; a null
     * view throws.
     */
    public void setVisibility(View v, boolean isShow) {
        v.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Subclass hook that runs after the Dialog has been created but before the content layout
        // annotation is applied.
        onBeforeApplyContent(savedInstanceState);
        ExActivityHelper.applyContentLayoutAnn(this);

        // These must call super: the overrides in this class only store a field, so registering
        // this dialog through them would make it forward events to itself and recurse endlessly.
        super.setOnDismissListener(this);
        super.setOnCancelListener(this);
        super.setOnKeyListener(this);
        super.setOnShowListener(this);
    }

    protected void onBeforeApplyContent(Bundle savedInstanceState) {
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Binding runs after super.setContentView so the views the annotated fields refer to
        // already exist; the other two overloads follow the same order.
        ExActivityHelper.applyBindViewAnn(this, null, ExActivity.class);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        ExActivityHelper.applyBindViewAnn(this, null, ExActivity.class);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        ExActivityHelper.applyBindViewAnn(this, null, ExActivity.class);
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void setTitle(CharSequence title) {
        super.setTitle(title);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        if (mOnDismissListener != null) {
            mOnDismissListener.onDismiss(dialog);
        }
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        if (mOnCancelListener != null) {
            mOnCancelListener.onCancel(dialog);
        }
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // Returns false when no listener is set, so the key falls through to the dialog's default
        // handling, for example Back cancelling it.
        return mOnKeyListener != null && mOnKeyListener.onKey(dialog, keyCode, event);
    }

    @Override
    public void onShow(DialogInterface dialog) {
        if (mOnShowListener != null) {
            mOnShowListener.onShow(dialog);
        }
    }

    @Override
    public void setOnCancelListener(OnCancelListener onCancelListener) {
        mOnCancelListener = onCancelListener;
    }

    @Override
    public void setOnDismissListener(OnDismissListener onDismissListener) {
        mOnDismissListener = onDismissListener;
    }

    @Override
    public void setOnShowListener(OnShowListener onShowListener) {
        mOnShowListener = onShowListener;
    }

    /**
     * Sets the callback that will be called if a key is dispatched to the dialog.
     */
    @Override
    public void setOnKeyListener(OnKeyListener onKeyListener) {
        mOnKeyListener = onKeyListener;
    }
}

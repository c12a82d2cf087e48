/*
 * A DialogPreference that hands its dialog's content view to an optional callback, so outside code
 * can fill or wire the view without subclassing.
 */
package tiny.lib.misc.preference;

import android.content.Context;
import android.preference.DialogPreference;
import android.preference.Preference;
import android.util.AttributeSet;
import android.view.View;

public class CustomDialogPreference extends DialogPreference {

	public static interface OnBindPreferenceDialogView {
		public void onBindPreferenceDialogView(Preference pref, View view);
	}
	
	private OnBindPreferenceDialogView mOnBindPreferenceDialogView;

	/**
	 * Applies the default dialog preference style attribute.
	 */
	public CustomDialogPreference(Context context, AttributeSet attrs) {
        super(context, attrs, android.R.attr.dialogPreferenceStyle);
    }

    public CustomDialogPreference(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onBindDialogView(View view) {
        // Runs the standard binding first, so the callback sees a view already bound; with no
        // callback set, behaves like a plain DialogPreference.
        super.onBindDialogView(view);
        
        if (null!=mOnBindPreferenceDialogView) {
        	mOnBindPreferenceDialogView.onBindPreferenceDialogView(this, view);
        }
    }
    
    public void setOnBindPreferenceDialogView(OnBindPreferenceDialogView handler) {
    	mOnBindPreferenceDialogView=handler;
    }
    
    public OnBindPreferenceDialogView getOnBindPreferenceDialogView() { return mOnBindPreferenceDialogView; }
    
}

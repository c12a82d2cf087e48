package com.cylarex.materialdesignlibrary.views;

import android.content.Context;
import android.support.v7.widget.AppCompatEditText;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.Filterable;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.cylarex.materialdesignlibrary.listeners.OnKeyboardListener;

/**
 * Text field whose suggestions are shown in a ListView it is given. While autocompletion is
 * enabled the list shows the adapter; with the filter applied, the adapter (then Filterable) is
 * filtered by the typed text once it has at least threshold characters. A dynamic list is shown
 * only while the text reaches the threshold; otherwise its visibility is left to its owner.
 */
public class AutoCompleteTextView extends AppCompatEditText {

	private OnKeyboardListener mOnKeyboardListener;
	private ListView mListView;
	private ListAdapter mAdapter;
	private boolean mAutoCompletionEnabled;
	private boolean mAutoCompletionDynamic;
	private boolean mIsApplyFilter;
	private int mThreshold;

	public AutoCompleteTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnKeyboardListener(OnKeyboardListener onKeyboardListener) {
		mOnKeyboardListener = onKeyboardListener;
	}

	/**
	 * The back key closes the soft keyboard before the activity sees it.
	 */
	@Override
	public boolean onKeyPreIme(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP
				&& mOnKeyboardListener != null) {
			mOnKeyboardListener.onKeyboardClosed();
		}
		return super.onKeyPreIme(keyCode, event);
	}

	public void clear() {
		setText("");
	}

	public void setAutoCompletionEnabled(boolean enabled) {
		mAutoCompletionEnabled = enabled;
		attachAdapter();
	}

	public void setAutoCompletionDynamic(boolean dynamic) {
		mAutoCompletionDynamic = dynamic;
	}

	public void setIsApplyFilter(boolean applyFilter) {
		mIsApplyFilter = applyFilter;
	}

	public void setThreshold(int threshold) {
		mThreshold = threshold;
	}

	public void setListView(ListView listView) {
		mListView = listView;
		attachAdapter();
	}

	public void setAdapter(ListAdapter adapter) {
		mAdapter = adapter;
		attachAdapter();
	}

	public ListAdapter getAdapter() {
		return mAdapter;
	}

	private void attachAdapter() {
		if (mListView != null) {
			mListView.setAdapter(mAutoCompletionEnabled ? mAdapter : null);
		}
	}

	@Override
	protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
		super.onTextChanged(text, start, lengthBefore, lengthAfter);
		// Also called from the super constructor, before any setting: autocompletion is off then.
		if (!mAutoCompletionEnabled || mListView == null || mAdapter == null) {
			return;
		}
		boolean reached = text.length() >= mThreshold;
		if (mIsApplyFilter && reached) {
			((Filterable) mAdapter).getFilter().filter(text);
		}
		if (mAutoCompletionDynamic) {
			mListView.setVisibility(reached ? VISIBLE : GONE);
		}
	}
}

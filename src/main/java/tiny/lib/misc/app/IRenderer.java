/*
 * Turns adapter items into views: inflateView creates a view for an item and view type, fillView
 * binds an item with its position, state and type, and the view-type methods report which layout
 * each item needs.
 */
package tiny.lib.misc.app;

import android.view.View;
import android.view.ViewGroup;

public interface IRenderer<T> {

	/**
	 * Bit flags whose combined values are sums, e.g. SELECTABLE_LIST 5 = SELECTABLE 4 + LIST 1,
	 * and 13 = 8 + 4 + 1.
	 */
	public static class ViewType {
		public static final int NONE = 0;
		public static final int LIST = 1;
		public static final int DROPDOWN = 2;
		public static final int SELECTABLE = 4;
		public static final int SELECTABLE_LIST = 5;
		public static final int SELECTABLE_DROPDOWN = 6;
		public static final int DRAG_DROP = 8;
		public static final int SELECTABLE_DRAG_DROP_LIST = 13;
	}

	/**
	 * Distinct bits, so several states fit in one int.
	 */
	public static class ViewState {
		public static final int NONE = 0;
		public static final int SELECTED = 1;
		public static final int DISABLED = 2;
		public static final int EXPANDED = 4;
	}

	public void fillView(IExAdapter<T> adapter, T object, int position, View v,
			int state, int type);

	public int getItemViewType(IExAdapter<T> adapter, T object, int position);

	public int getViewTypeCount(IExAdapter<T> adapter);

	public View inflateView(IExAdapter<T> adapter, T object, ViewGroup parent,
			int type);
}

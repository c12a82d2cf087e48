/*
 * Wraps a Cursor for a list widget, converting rows into items on demand through an
 * ICursorRenderer and caching them by position in an ExSparseArray. Selected, expanded and
 * disabled flags live in plain lists compared with contains, and getState packs them into one int
 * passed to fillView. Until a non-empty filter is published the count comes from the cursor;
 * afterwards it comes from the filtered sparse array, whose keys are renumbered from zero.
 */
package tiny.lib.misc.app;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import tiny.lib.misc.utils.ExSparseArray;
import tiny.lib.misc.utils.ROExSparseList;
import tiny.lib.misc.utils.ROList;
import tiny.lib.misc.utils.StrUtils;

/**
 * 
 * features 
 * <ul>
 * <li>multi-selecting</li>
 * <li>item dynamic binding via {@link IRenderer}</li>
 * <li>view types</li>
 * </ul>
 * 
 * @see ExArrayAdapter
 * 
 */
@Deprecated
public class ExCursorAdapter<T> extends BaseAdapter implements Filterable, IExAdapter<T> {
	
	private Context mContext;

	private List<T> mSelectedItems;
	private List<T> mExpandedItems;
	private List<T> mDisabledItems;
	private LayoutInflater mInflater;
	private int mType;
	private ICursorRenderer<T> mRenderer;
	
	private Cursor mCursor;

	private final Object mLock = new Object();

	/**
	 * Position-keyed cache of converted items; after a filter run it is replaced by the filtered
	 * array.
	 */
	private ExSparseArray<T> mObjects;
	private ExCursorFilter mFilter;
	private ExSparseArray<T> mOriginalValues;
	CharSequence mSearchConstraint = null;
	
	/**
	 * True only while the last published constraint was non-empty; decides whether getCount reads
	 * the cursor or mObjects.
	 */
	private boolean mFiltered = false;

	public ExCursorAdapter(Context context, Cursor cursor, int type, ICursorRenderer<T> renderer) {
		init(context, 0, 0, cursor, renderer, type);
	}

	private void init(Context context, int resource, int textViewResourceId, Cursor cursor,
			ICursorRenderer<T> renderer, int type) {
		mContext = context;
		mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mObjects = new ExSparseArray<T>();
		mCursor = cursor;
		mRenderer = renderer;
		mType = type;
		mSelectedItems = new ArrayList<T>();
		mExpandedItems = new ArrayList<T>();
		mDisabledItems = new ArrayList<T>();
	}

	/**
	 * Any exception while counting is swallowed and reported as 0 rows.
	 */
	@Override
	public int getCount() {
		int count = 0; 
		
		try
		{
		if (mFiltered)  
		{
			if (mObjects != null)
				count = mObjects.size();
			
		}
		else
		{
			count = mCursor.getCount();
		}
		}
		catch (Exception ex)
		{
			
		}

		
		return count;
	}

	@Override
	public T getItem(int position) {
		// Converts the cursor row on a cache miss and stores it, so each row is built once; a
		// renderer returning null leaves the slot empty and the row is converted again next time.
		T result;
		synchronized (mLock) {
		if (mObjects.get(position) == null){
			result = mRenderer.objectFromCursor(mCursor, position);
			mObjects.put(position, result);
		}
		else result = mObjects.get(position);
		}
		
		return result;
	}

	@Override
	public long getItemId(int position) {
		// Ids are plain positions, so they shift whenever filtering renumbers the items.
		return position;
	}

	@Override
	public Context getContext() {
		return mContext;
	}

	@Override
	public LayoutInflater getLayoutInflater() {
		return mInflater;
	}
	
	@Override
	public Context getContext(View root) {
		return root == null ? mContext : root.getContext();
	}
	
	@Override
	public LayoutInflater getLayoutInflater(View root) {
		return root == null ? mInflater : LayoutInflater.from(root.getContext());
	}
	

	/**
	 * Reuses convertView or inflates through the renderer; unlike the array adapter there is no
	 * branch for a null item.
	 */
	public View getViewInternal(int position, View convertView, ViewGroup parent, int type) {
		View row = convertView;
		T item = getItem(position);
		if (row == null) {
			row = mRenderer.inflateView(this, item, parent, type);
		}
		CharSequence sConstraint = getSearchConstraint();
		if ((sConstraint == null || sConstraint.equals(""))&& (mRenderer instanceof IMatcher)) {
			((IMatcher) mRenderer).matches(item, "", IMatcher.MatchKind.ANY);
		}
		getState(item);
		mRenderer.fillView(this, item, position, row, getState(item), type);

		return row;
	}

	@Override
	public int getState(T item) {
		int stateFlags = 0;

		// state bits: 1 = selected, 4 = expanded, 2 = disabled
		if (isSelected(item))
			stateFlags |= 1;
		if (isExpanded(item))
			stateFlags |= 4;
		if (isDisabled(item))
			stateFlags |= 2;
		return stateFlags;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return getViewInternal(position, convertView, parent, mType);
	}
	
	
	@Override
	public View getDropDownView (int position, View convertView, ViewGroup parent) {
		// bit 2 marks the drop-down variant of the view type
		return getViewInternal(position, convertView, parent, mType | 2);
	}	
	
	@Override
	public int getViewTypeCount ()
	{
		// Defers to BaseAdapter, which reports a single view type, so the renderer's own view
		// types are not consulted here or in getItemViewType.
		return super.getViewTypeCount();
	}
	
	@Override
	public int getItemViewType(int position)
	{
		return super.getItemViewType(position);
	}
	

	@Override
	public Filter getFilter() {
		if (mFilter == null) {
			mFilter = new ExCursorFilter();
		}
		return mFilter;
	}

	@Override
	public CharSequence getSearchConstraint() {
		return mSearchConstraint;
	}
	

	@Override
	public void selectItem(int position, boolean select) {
		T item = getItem(position);
		selectItem(item, select);
		notifyDataSetChanged();
	}
	
	@Override
	public void expandItem(T item, boolean expand) {
		// The isExpanded check keeps the list free of duplicates; the notification happens whether
		// or not anything changed.
		if (expand) {
			if (!isExpanded(item))
				mExpandedItems.add(item);
		} else {
			if (isExpanded(item))
				mExpandedItems.remove(item);
		}
		notifyDataSetChanged();
	}

	@Override
	public void expandItem(int position, boolean expand) {
		expandItem(getItem(position), expand);
	}

	@Override
	public void disableItem(T item, boolean disable) {
		if (disable) {
			if (!isDisabled(item))
				mDisabledItems.add(item);
		} else {
			if (isDisabled(item))
				mDisabledItems.remove(item);
		}
		notifyDataSetChanged();
	}

	@Override
	public void disableItem(int position, boolean expand) {
		disableItem(getItem(position), expand);
	}

	@Override
	public void selectItem(T item, boolean select) {
		if (select) {
			if (!isSelected(item))
				mSelectedItems.add(item);
		} else {
			if (isSelected(item))
				mSelectedItems.remove(item);
		}
		notifyDataSetChanged();
	}

	

	@Override
	public void toggleItem(int position) {
		selectItem(position, !isSelected(position));
		notifyDataSetChanged();
	}

	@Override
	public boolean isSelected(int position) {
		return isSelected(getItem(position));
	}

	@Override
	public boolean isSelected(T item) {
		return mSelectedItems.contains(item);
	}

	@Override
	public boolean isExpanded(int position) {
		return isExpanded(getItem(position));
	}

	@Override
	public boolean isExpanded(T item) {
		return mExpandedItems.contains(item);
	}

	@Override
	public boolean isDisabled(T item) {
		return mDisabledItems.contains(item);
	}

	@Override
	public boolean isDisabled(int position) {
		return isDisabled(getItem(position));
	}

	@Override
	public Collection<T> getSelected() {
		return Collections.unmodifiableList(mSelectedItems);
	}

	@Override
	public void selectAll() {
		// Walks every position up to getCount, which converts and caches any row not yet built,
		// and adds each item not already selected.
		synchronized (mLock) {
			for (int i = 0; i < getCount(); i++) {
				T item = getItem(i);
				if (!isSelected(item))
					mSelectedItems.add(item);
			}
		}

		notifyDataSetChanged();
	}

	@Override
	public void clearSelection() {
		mSelectedItems.clear();
		notifyDataSetChanged();
	}

	@Override
	public int getSelectedCount() {
		return mSelectedItems.size();
	}

	@SuppressWarnings("unchecked")
	@Override
	public <S extends IRenderer<T>> S getRenderer() {
		return (S) mRenderer;
	}	
	
	@Override
	public int getType(){
		return mType;
	}
	
	@Override
	public void setType(int type){
		mType = type;
	}
	
	@Override
	public ROList<T> getItems(){
		// Built from the position cache, so it covers only items already held in mObjects.
		return new ROExSparseList<T>(mObjects);
	}
	
	private class ExCursorFilter extends Filter {
		@Override
		protected FilterResults performFiltering(CharSequence prefix) {
			FilterResults results = new FilterResults();

			mSearchConstraint = prefix;

			// First run copies the cache as the full data set; rows never converted are absent
			// from it and are read from the cursor below.
			if (mOriginalValues == null) {
				synchronized (mLock) {
					mOriginalValues = new ExSparseArray<T>(mObjects);
				}
			}
			if (prefix == null || prefix.length() == 0) {
				synchronized (mLock) {
					ExSparseArray<T> list = new ExSparseArray<T>(mOriginalValues);
					results.values = list;
					// The count reports the cursor's full size rather than the array's.
					results.count = mCursor.getCount();
				}
			} else {
				String prefixString = prefix.toString().toLowerCase();

				ExSparseArray<T> values = mOriginalValues;
				int count = mCursor.getCount();

				final ExSparseArray<T> newValues = new ExSparseArray<T>();
				int counter = 0; 
				// Walks every cursor row, preferring cached items; matches are stored under
				// consecutive keys from 0, e.g. matches at rows 2 and 5 become positions 0 and 1.
				for (int i = 0; i < count; i++) {
					final T value;
					synchronized (mLock) {
						value = mOriginalValues.get(i) != null ? mOriginalValues.get(i) :
							mRenderer.objectFromCursor(mCursor, i);
					}
					if (mRenderer instanceof IMatcher) {
						if (((IMatcher) mRenderer).matches(value, prefixString, IMatcher.MatchKind.ANY)) {
							newValues.put(counter++, value);
						}
					}
				}
				results.values = newValues;
				results.count = newValues.size();
			}

			return results;
		}

		@SuppressWarnings("unchecked")
		@Override
		protected void publishResults(CharSequence constraint, FilterResults results) {
			mObjects = (ExSparseArray<T>) results.values;
			// A null or empty constraint leaves mFiltered false, so getCount goes back to the
			// cursor's count.
			mFiltered = !StrUtils.isNullOrEmpty((constraint));
			notifyDataSetChanged();
		}		
	}
}

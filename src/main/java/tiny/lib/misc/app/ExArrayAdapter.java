/*
 * Backs an Android list widget with a List of items and keeps per-item selected, expanded and
 * disabled flags, which getState packs into one int handed to an IRenderer that inflates and fills
 * each row. Mutators lock on a shared mutex. Once filtering has started they write into
 * mOriginalValues; before that they write into mObjects. They then notify unless notifications
 * were switched off. ArrayFilter snapshots the unfiltered list on its first run and swaps mObjects
 * for the filtered copy when publishing, after which updateSelections rebinds the selection
 * collection. In stable mode an extra view type and DummyView placeholders absorb missing items
 * and rendering failures.
 */
package tiny.lib.misc.app;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import tiny.lib.log.L;
import tiny.lib.misc.utils.ROArrayList;
import tiny.lib.misc.utils.ROList;

/**
 * 
 * Features:
 * <ul>
 * <li>multi-selecting</li>
 * <li>item dynamic binding via {@link IRenderer}</li>
 * <li>view types</li>
 * <li>stable and unstable views possible</li>
 * <li>item identifiers</li>
 * <li>objects filtering</li>
 * </ul>
 * 
 */
public class ExArrayAdapter<T> extends BaseAdapter implements Filterable, IExAdapter<T>, IAdapterObserver {

	/**
	 * Empty placeholder row used in stable mode when a position has no item or rendering throws;
	 * getStableViewInternal never reuses one as a convert view and inflates a fresh row instead.
	 */
	private static class DummyView extends View
	{
		public DummyView(Context context) {
			super(context);
		}
		
	}
	
	private static final String TAG = "ExArrayAdapter";

	private Context mContext;

	/**
	 * Bound to mObjects; its concrete type follows hasStableIds, so it must go through
	 * updateSelections whenever mObjects is replaced.
	 */
	private ToggleCollection<T> mSelectedItems;
	private List<T> mExpandedItems;
	private List<T> mDisabledItems;
	private LayoutInflater mInflater;
	private int mType;
	private IRenderer<T> mRenderer;

	/**
	 * Shared with the filter's worker thread, which copies mObjects and mOriginalValues under the
	 * same lock.
	 */
	private final Object mutex = new Object();

	/**
	 * The list currently shown; after a filter run this is the filtered copy, not the caller's
	 * list.
	 */
	protected List<T> mObjects;
	private ArrayFilter mFilter;
	/**
	 * Null until the first filter run; from then on it holds the full data set and receives every
	 * add, insert, remove and clear.
	 */
	protected List<T> mOriginalValues;
	CharSequence mSearchConstraint = null;

	/**
	 * notifyDataSetChanged sets this back to true, so turning it off only silences changes up to
	 * the next notification.
	 */
	private boolean mNotifyOnChange = true;

	private Context mInflaterContext;
	
	private boolean mStable;

	public ExArrayAdapter(Context context, List<T> objects, int type, IRenderer<T> renderer) {
		init(context, 0, 0, objects, renderer, type, false);
	}

	public ExArrayAdapter(Context context, List<T> objects, int type, IRenderer<T> renderer, boolean bStabilize) {
		init(context, 0, 0, objects, renderer, type, bStabilize);
	}

	public ExArrayAdapter(Context context, List<T> objects, IRenderer<T> renderer) {
		init(context, 0, 0, objects, renderer, 1, false);
	}

	public ExArrayAdapter(Context context, List<T> objects, IRenderer<T> renderer, boolean bStabilize) {
		init(context, 0, 0, objects, renderer, 1, bStabilize);
	}

	/**
	 * resource and textViewResourceId are not read. A null list becomes an empty ArrayList. The
	 * selection collection is chosen after mObjects is assigned because hasStableIds inspects
	 * mObjects.
	 */
	private void init(Context context, int resource, int textViewResourceId, List<T> objects,
			IRenderer<T> matcher, int type, boolean bStabilized) {
		mContext = context;
		mStable = bStabilized;
		mInflater = LayoutInflater.from(context);
		if (objects != null) {
			mObjects = objects;
		} else {
			mObjects = new ArrayList<T>();
		}
		mRenderer = matcher;
		mType = type;
		if (hasStableIds()) {
			mSelectedItems = new FastIdToggleCollection<T>(mObjects);
		} else {
			mSelectedItems = new FastToggleCollection<T>(mObjects);
		}
		mExpandedItems = new ArrayList<T>();
		mDisabledItems = new ArrayList<T>();
	}
	
	/**
	 * Called after mObjects is replaced: if the new list's id stability no longer matches the
	 * collection's type, a new collection of the right type is built for it; otherwise the
	 * existing one is just pointed at the new list.
	 */
	protected void updateSelections()
	{
		if (hasStableIds() && !(mSelectedItems instanceof FastIdToggleCollection)) {
			mSelectedItems = new FastIdToggleCollection<T>(mObjects);
		}
		else
		if (!hasStableIds() && (mSelectedItems instanceof FastIdToggleCollection)) {
			mSelectedItems = new FastToggleCollection<T>(mObjects);
		} 
		else {
			mSelectedItems.setObjects(mObjects);
		}		
	}
	

	/**
	 * While filtered the item goes only into the full data set, so it stays hidden until the next
	 * filter run republishes mObjects.
	 */
	public void add(T object) {
		synchronized (mutex) {
			if (mOriginalValues != null) {
				mOriginalValues.add(object);
			} else {
				mObjects.add(object);
			}
		}
		if (mNotifyOnChange)
			notifyDataSetChanged();
	}

	public void addAll(Collection<? extends T> objects) {
		synchronized (mutex) {
			if (mOriginalValues != null) {
				mOriginalValues.addAll(objects);
			} else {
				mObjects.addAll(objects);
			}
		}
		if (mNotifyOnChange)
			notifyDataSetChanged();
	}

	/**
	 * Selections are cleared only in the unfiltered branch.
	 */
	public void clear() {
		synchronized (mutex) {
			if (mOriginalValues != null) {
				mOriginalValues.clear();
			} else {
				mObjects.clear();
				mSelectedItems.clear();
			}
		}
		if (mNotifyOnChange)
			notifyDataSetChanged();
	}

	/**
	 * Unlike add, the notification happens inside the lock and only in the unfiltered branch, so
	 * an insert while filtered changes the full data set without notifying.
	 */
	public void insert(T object, int index) {
		synchronized (mutex) {
			if (mOriginalValues != null) {
				mOriginalValues.add(index, object);
			} else {
				mObjects.add(index, object);
				if (mNotifyOnChange)
					notifyDataSetChanged();
			}
		}
	}

	public void remove(T object) {
		synchronized (mutex) {
			if (mOriginalValues != null) {
				mOriginalValues.remove(object);
			} else {
				mObjects.remove(object);
			}
		}
		if (mNotifyOnChange)
			notifyDataSetChanged();
	}

	/**
	 * Sorts the shown list in place even while filtered, leaving mOriginalValues in its old order;
	 * the notify argument decides notification instead of mNotifyOnChange.
	 */
	public void sort(Comparator<? super T> comparator, boolean notify) {
		synchronized (mutex) {
			{
				Collections.sort(mObjects, comparator);
			}
		}
		if (notify)
			notifyDataSetChanged();
	}

	public void toggleItem(T item) {
		selectItem(item, !isSelected(item));
	}

	public void setInflaterContext(Context context) {
		mInflaterContext = context;
		mInflater = LayoutInflater.from(context);
	}

	/**
	 * Lists that are not ROList are first copied into an ROArrayList. It throws once any filter
	 * has run, and clears all three flag lists before the swap because they refer to items of the
	 * old list.
	 */
	public void setList(List<T> list) {
		if (!(list instanceof ROList)) {
			list = new ROArrayList<T>(list);
		}
		if (mOriginalValues != null) {
			throw new RuntimeException("Can't set list for filtered adapter");
		}
		mSelectedItems.clear();
		mExpandedItems.clear();
		mDisabledItems.clear();
		mObjects = list;
		updateSelections();
		if (mNotifyOnChange)
			notifyDataSetChanged();
	}

	public void setNotifyOnChange(boolean notifyOnChange) {
		mNotifyOnChange = notifyOnChange;
	}

	protected View getViewInternal(int position, View convertView, ViewGroup parent, int type) {
		return mStable ? getStableViewInternal(position, convertView, parent, type) : getViewInternalUS(position, convertView, parent, type);
	}

	/**
	 * Reuses convertView when given, otherwise inflates through the renderer; returns null when
	 * the position has no item.
	 */
	protected View getViewInternalUS(int position, View convertView, ViewGroup parent, int type) 
	{
		View row = convertView;
		T item = getItem(position);
		if (item != null) {
			if (row == null) {
				row = mRenderer.inflateView(this, item, parent, type);
			}
			CharSequence sConstraint = getSearchConstraint();
			// With no active search text, an IMatcher renderer is matched against the empty string
			// and the result ignored, before the row is filled.
			if ((sConstraint == null || sConstraint.equals("")) && (mRenderer instanceof IMatcher)) {
				((IMatcher) mRenderer).matches(item, "", IMatcher.MatchKind.ANY);
			}
			mRenderer.fillView(this, item, position, row, getState(item), type);
		}
		else
		{
			row = null;
		}
		return row;		
	}	
	
	/**
	 * Never returns null: a missing item or any exception yields a DummyView, which lines up with
	 * the extra view type getItemViewType reports for such positions.
	 */
	private View getStableViewInternal(int position, View convertView, ViewGroup parent, int type) {
		View view = convertView;
		try
		{
			T item = getItem(position);
			if (item != null) {			
				if (view == null || (convertView instanceof DummyView)) {
					view = mRenderer.inflateView(this, item, parent, type);
				}
				CharSequence sConstraint = getSearchConstraint();
				if ((sConstraint == null || sConstraint.equals("")) && (mRenderer instanceof IMatcher)) {
					((IMatcher) mRenderer).matches(item, "", IMatcher.MatchKind.ANY);
				}
				mRenderer.fillView(this, item, position, view, getState(item), type);
			}
			else {
				view = new DummyView(getContext());
			}
		}
		catch (Exception ex)
		{
			L.w(TAG, "Exception in getStableViewInternal(): position: %s", ex, position);
			view = new DummyView(getContext());
		}
		return view;
	}	

	@Override
	public boolean hasStableIds() {
		// Because filtering publishes a plain ArrayList, ids fall back to positions after a filter
		// run even if the original list was an IdCollection.
		return mObjects instanceof IdCollection;
	}

	@Override
	public int getCount() {
		return mObjects.size();
	}

	@Override
	public T getItem(int position) {
		// Out-of-range or failing lookups are logged and give null instead of throwing; both view
		// paths branch on that null.
		T item = null;	
		try
		{
			item = mObjects.get(position);
		}
		catch (Exception ex)
		{
			L.w(TAG, "getItem()", ex);
		}
		return item;
	}

	@Override
	@SuppressWarnings({"unchecked", "rawtypes"})
	public long getItemId(int position) {
		// Without stable ids the id is the position, e.g. position 3 has id 3.
		return hasStableIds() ? (long) ((IdCollection) mObjects).getIdOfObject(getItem(position)) : position;
	}


	@Override
	public int getItemViewType(int position) {
		// In stable mode a missing item or a renderer exception maps to the renderer's type count,
		// which is the one extra slot getViewTypeCount adds; a renderer with 2 types sends such
		// rows to type 2.
		int result = 0;
		if (mStable) {
			T item = getItem(position);
			if (item == null) {
				L.w(TAG, "item = null in getItemViewType(): position: %s", position);
				result = mRenderer.getViewTypeCount(this);
			}
			else {
				try
				{
					result = mRenderer.getItemViewType(this, item, position);
				}
				catch (Exception ex)
				{
					L.w(TAG, "Exception in getItemViewType(): position: %s", ex, position);
					result = mRenderer.getViewTypeCount(this);
				}			
			}
		}
		else {
			result = mRenderer.getItemViewType(this, getItem(position), position);
		}
		return result;		
	}

	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
		mNotifyOnChange = true;
	}

	@Override
	public Context getContext() {
		return mInflaterContext != null ? mInflaterContext : mContext;
	}

	@Override
	public Context getContext(View root) {
		return root == null ? mContext : root.getContext();
	}

	@Override
	public LayoutInflater getLayoutInflater() {
		return mInflater;
	}

	@Override
	public LayoutInflater getLayoutInflater(View root) {
		return root == null ? mInflater : LayoutInflater.from(root.getContext());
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
	public int getViewTypeCount ()
	{
		// e.g. a renderer reporting 3 types gives 4 in stable mode, types 0 to 2 for real rows and
		// 3 for DummyView.
		return mStable ? mRenderer.getViewTypeCount(this) + 1 : mRenderer.getViewTypeCount(this);
	}

	@Override
	public Filter getFilter() {
		if (mFilter == null) {
			mFilter = new ArrayFilter();
		}
		return mFilter;
	}

	@Override
	public CharSequence getSearchConstraint() {
		return mSearchConstraint;
	}

	@Override
	public void expandItem(T item, boolean expand) {
		boolean expanded = isExpanded(item);
		if (expand != expanded) {
			if (expand)
				mExpandedItems.add(item);
			else
				mExpandedItems.remove(item);
			notifyDataSetChanged();
		}
	}

	@Override
	public void expandItem(int position, boolean expand) {
		expandItem(getItem(position), expand);
	}

	@Override
	public void disableItem(T item, boolean disable) {
		boolean disabled = isDisabled(item);
		if (disable != disabled) {
			if (disable)
				mDisabledItems.add(item);
			else
				mDisabledItems.remove(item);
			notifyDataSetChanged();
		}
	}

	@Override
	public void disableItem(int position, boolean expand) {
		disableItem(getItem(position), expand);
	}

	@Override
	public void selectItem(T item, boolean select) {
		if (select)
			mSelectedItems.add(item);
		else
			mSelectedItems.remove(item);
		notifyDataSetChanged();
	}

	@Override
	public void selectItem(int position, boolean select) {
		selectItem(getItem(position), select);
	}

	@Override
	public void toggleItem(int position) {
		selectItem(position, !isSelected(position));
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
	public boolean isDisabled(int position) {
		return isDisabled(getItem(position));
	}

	@Override
	public boolean isDisabled(T item) {
		return mDisabledItems.contains(item);
	}

	@Override
	public Collection<T> getSelected() {
		return Collections.unmodifiableCollection(mSelectedItems);
	}

	@Override
	public void selectAll() {
		mSelectedItems.toggleAll(true);
		notifyDataSetChanged();
	}
	
	public boolean isAllSelected(){
		return mSelectedItems.isAllToggled();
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
		// Returns a read-only list built from the shown list, so after filtering it holds only the
		// filtered items.
		return new ROArrayList<T>(mObjects);
	}


	@Override
	public View getDropDownView(int position, View convertView, ViewGroup parent) {
		// bit 2 marks the drop-down variant of the view type
		return getViewInternal(position, convertView, parent, mType | 2);
	}
	
	/**
	 * Android runs performFiltering on a worker thread and publishResults on the UI thread, hence
	 * the locking around the shared lists.
	 */
	private class ArrayFilter extends Filter {
		@Override
		protected FilterResults performFiltering(CharSequence prefix) {
			FilterResults results = new FilterResults();

			mSearchConstraint = prefix;

			// First run snapshots the current list as the full data set; later runs filter that
			// snapshot, not the already filtered mObjects.
			if (mOriginalValues == null) {
				synchronized (mutex) {
					mOriginalValues = new ArrayList<T>(mObjects);
				}
			}

			// An empty or null query restores a copy of the full data set.
			if (prefix == null || prefix.length() == 0) {
				synchronized (mutex) {
					ArrayList<T> list = new ArrayList<T>(mOriginalValues);
					results.values = list;
					results.count = list.size();
				}
			} else {
				// An item is kept only if the renderer is an IMatcher that reports a match, so
				// with any other renderer a non-empty query yields an empty list.
				String prefixString = prefix.toString().toLowerCase();

				List<T> values;
				synchronized (mutex) {
					values = new ArrayList<T>(mOriginalValues);
				}
				int count = values.size();

				final ArrayList<T> newValues = new ArrayList<T>(count);
				for (int i = 0; i < count; i++) {
					final T value = values.get(i);
					if (mRenderer instanceof IMatcher) {
						if (((IMatcher) mRenderer).matches(value, prefixString, IMatcher.MatchKind.ANY)) {
							newValues.add(value);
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
			// noinspection unchecked
			mObjects = (List<T>) results.values;
			// Must follow the swap so selection operations work against the list now shown.
			updateSelections();
			notifyDataSetChanged();
		}
	}	
}

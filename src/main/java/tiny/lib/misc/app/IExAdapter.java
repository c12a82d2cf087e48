/*
 * Adapter contract for lists of typed items that adds per-item selected, disabled and expanded
 * flags to the usual adapter queries. Each flag can be read or changed either by position or by
 * object. Selection can also be handled in bulk through selectAll, clearSelection, getSelected and
 * getSelectedCount. Views are produced through the renderer returned by getRenderer, and getType
 * and setType hold an int view type for the adapter.
 */
package tiny.lib.misc.app;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;

import java.util.Collection;

import tiny.lib.misc.utils.ROList;

public interface IExAdapter<T> {
	Context getContext();

	Context getContext(View v);

	int getCount();

	View getDropDownView(int position, View convertView, ViewGroup parent);

	Filter getFilter();

	T getItem(int position);

	long getItemId(int position);

	int getItemViewType(int position);

	LayoutInflater getLayoutInflater();

	LayoutInflater getLayoutInflater(View v);

	<S extends IRenderer<T>> S getRenderer();

	CharSequence getSearchConstraint();

	int getSelectedCount();

	int getState(T object);

	int getType();

	View getView(int position, View convertView, ViewGroup parent);

	int getViewTypeCount();

	boolean isDisabled(int position);

	boolean isDisabled(T object);

	boolean isExpanded(int position);

	boolean isExpanded(T object);

	boolean isSelected(int position);

	boolean isSelected(T object);

	void notifyDataSetChanged();

	void notifyDataSetInvalidated();

	void disableItem(int position, boolean disabled);

	void expandItem(int position, boolean expanded);

	void selectItem(int position, boolean selected);

	void toggleItem(int position);

	void disableItem(T object, boolean disabled);

	void expandItem(T object, boolean expanded);

	void selectItem(T object, boolean selected);

	void clearSelection();

	void selectAll();

	Collection<T> getSelected();

	ROList<T> getItems();

	void setType(int type);

}

/*
 * Base adapter for a DynamicListView: it shows the list it is given (the same instance, so the
 * caller may refill it) and moves one of its items to another position while a row is dragged.
 */
package de.bellerel.captaincart.app.utilities.dynamiclistview;

import android.content.Context;
import android.widget.BaseAdapter;

import java.util.List;

public abstract class DynamicListAdapter<T> extends BaseAdapter {

	protected List<T> items;

	public DynamicListAdapter(Context context, int layoutId, List<T> items) {
		this.items = items;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public T getItem(int pos) {
		return items.get(pos);
	}

	@Override
	public long getItemId(int pos) {
		return pos;
	}

	/**
	 * Moves the item at from to the position to; the items in between shift by one.
	 */
	public void moveItem(int from, int to) {
		items.add(to, items.remove(from));
		notifyDataSetChanged();
	}
}

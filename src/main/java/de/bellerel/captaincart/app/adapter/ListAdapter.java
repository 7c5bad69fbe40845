/*
 * Adapts ShoppingList objects to rows that show the name, a formatted creation date and a progress
 * text of packed items against total items. Rows are reused through a ListViewHolder kept in the
 * view tag. Ids come from each list's getId and are reported as stable.
 */
package de.bellerel.captaincart.app.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import de.bellerel.captaincart.app.R;
import de.bellerel.captaincart.common.model.ShoppingList;

import java.util.ArrayList;

public class ListAdapter extends BaseAdapter {

	private LayoutInflater inflater = null;
	
	private Activity activity;
	private ArrayList<ShoppingList> lists;
	final int noPosition = -1;
	
	@Override
	public Object getItem(int position) {
		return listAt(position);
	}

	public ListAdapter(Activity activity, ArrayList<ShoppingList> data) {
		super();
		lists = data;
		this.activity = activity;
		inflater = activity.getLayoutInflater();
	}

	@Override
	public int getCount() {
		return lists.size();
	}
	
	public ShoppingList listAt(int pos) {
		return lists.get(pos);
	}
	
	@Override
	public long getItemId(int pos) {
		// Out-of-range positions give -1 rather than an exception; for example, pos -1 or pos 4
		// with 4 lists returns -1.
		return (pos >= 0 && pos < lists.size()) ? lists.get(pos).getId() : -1;
	}

	@Override
	public boolean hasStableIds() {
		return true;
	}

	static class ListViewHolder {
		TextView nameView;
		TextView dateView;
		TextView progressView;
	}

	@Override
	public View getView(int pos, View view, ViewGroup group) {
		ListViewHolder holder;
		
		// Inflation and findViewById run only for new rows; recycled rows reuse the cached holder.
		if (view == null) {
			view = inflater.inflate(R.layout.list_item_list, null);
			
			holder = new ListViewHolder();
			holder.nameView = (TextView) view.findViewById(R.id.textview_list_name);
			holder.dateView = (TextView) view.findViewById(R.id.textview_list_create_date);
			holder.progressView = (TextView) view.findViewById(R.id.textview_list_progress);
			view.setTag(holder);
		} else 
			holder = (ListViewHolder) view.getTag();
		
		ShoppingList list = listAt(pos);
		holder.nameView.setText(list.getName());
		holder.dateView.setText(list.getFormattedDate());
		// The list_progress resource is a format template filled with the packed count first and
		// the item count second. For example, 2 packed of 5 items fills those two arguments in
		// that order.
		holder.progressView.setText(String.format(
				activity.getResources().getString(R.string.list_progress), 
				list.getPackedCount(), 
				list.getItemCount()));		
		
		return view;
	}
}

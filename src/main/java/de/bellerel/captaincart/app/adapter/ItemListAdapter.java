/*
 * Shows CartItem rows with a name, an optional amount, the area name and a packed checkbox. The
 * packed state is read from ItemTable each time a row is bound. When a click listener is set,
 * tapping a row flips packed in ItemTable and on the item, strikes through and grays the name,
 * then tells the listener. Checkbox and area visibility are plain fields applied on every bind.
 * Ids come from the items, and ids are reported as stable.
 */
package de.bellerel.captaincart.app.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.content.res.ResourcesCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import de.bellerel.captaincart.app.R;
import de.bellerel.captaincart.app.AppServices;
import de.bellerel.captaincart.app.data.ItemTable;
import de.bellerel.captaincart.common.model.CartItem;

import java.util.ArrayList;

public class ItemListAdapter extends BaseAdapter {

	private LayoutInflater inflater = null;

	private Activity activity;
	private ArrayList<CartItem> items;
	private OnItemClickListener listener;
	private int checkboxVisibility = View.GONE;
	private int areaVisibility = View.GONE;

	final int noPosition = -1;

	public interface OnItemClickListener {
		public void onItemClick(CartItem item);
	}

	@Override
	public Object getItem(int position) {
		return itemAt(position);
	}

	public ItemListAdapter(Activity activity, ArrayList<CartItem> items) {
		super();
		this.items = items;
		this.activity = activity;
		inflater = activity.getLayoutInflater();
	}

	public void setCheckboxVisibility(int visibility) {
		this.checkboxVisibility = visibility;
	}
	
	public void setAreaVisibility(int visibility) {
		this.areaVisibility = visibility;
	}

	public void setOnItemClickListener(OnItemClickListener itemClickListener) {
		this.listener = itemClickListener;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	public CartItem itemAt(int pos) {
		return items.get(pos);
	}

	@Override
	public long getItemId(int pos) {
		// Out-of-range positions give -1 instead of throwing; for example, pos 5 with 3 items
		// returns -1.
		return (pos >= 0 && pos < items.size()) ? items.get(pos).getId() : -1;
	}

	@Override
	public boolean hasStableIds() {
		return true;
	}

	static class ItemViewHolder {
		TextView nameView;
		TextView amountView;
		TextView areaView;
		CheckBox checkBox;
	}

	@Override
	public View getView(final int position, View view, ViewGroup group) {
		ItemViewHolder holder;
		// Views are inflated and looked up only for a new row; a recycled row gets its holder back
		// from the tag.
		if (view == null) {
			view = inflater.inflate(R.layout.list_item_item, null);
			holder = new ItemViewHolder();
			holder.nameView = (TextView) view.findViewById(R.id.textview_item_name);
			holder.amountView = (TextView) view.findViewById(R.id.textview_item_amount);
			holder.checkBox = (CheckBox) view.findViewById(R.id.checkbox_item_packed);
			holder.areaView = (TextView) view.findViewById(R.id.textview_area_name);
			view.setTag(holder);
		} else
			holder = (ItemViewHolder) view.getTag();

		CartItem item = itemAt(position);
		holder.nameView.setText(item.getName());
		holder.areaView.setText(item.getArea().getName());
		holder.areaView.setVisibility(areaVisibility);

		// A blank or whitespace-only amount hides the view. For example, "  " trims to empty. Both
		// branches set visibility, because a recycled row may keep the last item's state.
		// getAmount must not return null.
		if (item.getAmount().trim().isEmpty()) {
			holder.amountView.setVisibility(View.GONE);
		} else {
			holder.amountView.setVisibility(View.VISIBLE);
			holder.amountView.setText(item.getAmount());
		}

		holder.checkBox.setVisibility(checkboxVisibility);
		// Final copy so the anonymous click listener can reach this row's views.
		final ItemViewHolder clickHolder = holder;

		// ItemTable decides the state, not the list, and the item is updated to match before the
		// name is styled.
		boolean packed = ItemTable.isPacked(item.getId());
		item.setPacked(packed);
		setStrikethrough(holder.nameView, packed);
		setGrayedOut(holder.nameView, packed);
		notifyDataSetChanged();

		if (listener != null) {
			// A new listener goes on every bind, replacing the one a recycled view had for its
			// earlier position.
			view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The new state is the opposite of what the checkbox shows. The checkbox is
					// not set here; it is refreshed when the row is rebound and reads ItemTable
					// again.
					boolean checked = !clickHolder.checkBox.isChecked();
					// The table is written before notifyDataSetChanged, so the rebind it causes
					// reads the new value.
					ItemTable.setPacked(itemAt(position).getId(), checked);
					itemAt(position).setPacked(checked);
					notifyDataSetChanged();
					setStrikethrough(clickHolder.nameView, checked);
					setGrayedOut(clickHolder.nameView, checked);
					listener.onItemClick(itemAt(position));
				}
			});
		}
		// The checkbox always reflects the state read from ItemTable for this bind.
		holder.checkBox.setChecked(packed);
		return view;
	}

	/**
	 * Sets or clears only the strikethrough bit and leaves the other paint flags as they are.
	 */
	private void setStrikethrough(TextView view, boolean strikethrough) {
		if (strikethrough)
			view.setPaintFlags(view.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
		else
			view.setPaintFlags(view.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
	}

	/**
	 * Packed names use the Gray color resource, and all others use plain black.
	 */
	private void setGrayedOut(TextView view, boolean grayedOut) {
		if (grayedOut)
			view.setTextColor(ResourcesCompat.getColor(AppServices.getResources(), R.color.Gray, null));
		else
			view.setTextColor(Color.BLACK);
	}
}

/*
 * Adapts Shop objects to rows that show a name and an extra addition line, and hides that line
 * when it is blank. Rows are reused through a holder kept in the view tag. Ids come from each
 * shop's getId and are reported as stable. The inflater comes from the activity passed in.
 */
package de.bellerel.captaincart.app.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import de.bellerel.captaincart.app.R;
import de.bellerel.captaincart.common.model.Shop;

import java.util.ArrayList;

public class ShopAdapter extends BaseAdapter {

	private LayoutInflater inflater = null;
	
	private ArrayList<Shop> shops;
	final int noPosition = -1;
	
	@Override
	public Object getItem(int position) {
		return shopAt(position);
	}

	public ShopAdapter(Activity activity, ArrayList<Shop> data) {
		super();
		shops = data;
		inflater = activity.getLayoutInflater();
	}

	@Override
	public int getCount() {
		return shops.size();
	}
	
	public Shop shopAt(int pos) {
		return shops.get(pos);
	}
	
	@Override
	public long getItemId(int pos) {
		// Positions outside 0..size-1 give -1; for example, pos 2 with 2 shops returns -1.
		return (pos >= 0 && pos < shops.size()) ? shops.get(pos).getId() : -1;
	}

	@Override
	public boolean hasStableIds() {
		return true;
	}

	static class ShopViewHolder {
		TextView nameView;
		TextView additionView;
	}

	@Override
	public View getView(int pos, View view, ViewGroup group) {
		ShopViewHolder holder;
		
		// A new row is inflated only when no recycled view is given, and its looked-up views are
		// cached in the tag.
		if (view == null) {
			view = inflater.inflate(R.layout.list_item_shop, null);
			
			holder = new ShopViewHolder();
			holder.nameView = (TextView) view.findViewById(R.id.textview_shop_name);
			holder.additionView = (TextView) view.findViewById(R.id.textview_shop_addition);
			view.setTag(holder);
		} else 
			holder = (ShopViewHolder) view.getTag();
		
		Shop shop = shopAt(pos);
		holder.nameView.setText(shop.getName());
		holder.additionView.setText(shop.getAddition());
		// Visibility is set in both branches, because a recycled row may carry the previous shop's
		// state. For example, "  " trims to empty and hides the view. getAddition must not return
		// null here.
		if (shop.getAddition().trim().isEmpty())
			holder.additionView.setVisibility(View.GONE);
		else
			holder.additionView.setVisibility(View.VISIBLE);
		
		return view;
	}
}

/*
 * Binds Area objects to rows of a DynamicListAdapter-backed list, showing each area's built icon
 * and its name. Rows are reused through a view holder kept in the view tag. The inflater and
 * activity are those passed to the constructor. The grabber handle is shown only if grabberMode
 * is VISIBLE when a row is first inflated.
 */
package de.bellerel.captaincart.app.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import de.bellerel.captaincart.app.R;
import de.bellerel.captaincart.app.utilities.dynamiclistview.DynamicListAdapter;
import de.bellerel.captaincart.common.model.Area;

import java.util.List;

public class AreaListAdapter extends DynamicListAdapter<Area> {
	
	private LayoutInflater inflater = null;	
	
	private Activity activity;
	/**
	 * Visibility value for the grabber; it is only read while inflating a new row, so changing it
	 * later does not affect recycled rows.
	 */
	private int grabberMode = View.GONE;


	public AreaListAdapter(Activity activity, List<Area> data) {
		super(activity, R.layout.list_item_area, data);		
		inflater = activity.getLayoutInflater();
		this.activity = activity;
	}
	
	/**
	 * Shows the given list from now on; the list fragment passes the very list it refilled.
	 */
	public void setAreas(List<Area> areas) {
		this.items = areas;
	}

	public void setGrabberMode(int visibility) {
		this.grabberMode = visibility;
	}
	
	@Override
	public View getView(int pos, View view, ViewGroup group) {
		AreaViewHolder holder;
		
		if (view == null) {
			view = inflater.inflate(R.layout.list_item_area, null);
			
			holder = new AreaViewHolder();
			holder.colorView = (ImageView) view.findViewById(R.id.imageview_area_color);
			holder.nameView = (TextView) view.findViewById(R.id.textview_area_name);
			
			// In any other mode, grabberView stays null and the grabber keeps whatever visibility
			// the layout gives it.
			if (grabberMode == View.VISIBLE) {
				holder.grabberView = (ImageView) view.findViewById(R.id.imageview_grabber);
				holder.grabberView.setVisibility(grabberMode);
			}			
			
			view.setTag(holder);
		} else 
			holder = (AreaViewHolder) view.getTag();
		
		Area item = getItem(pos);
		
		// The icon is rebuilt from the item on every bind, because a recycled row may still show
		// another area's icon.
		holder.colorView.setBackgroundDrawable(item.buildIcon(activity));
		holder.nameView.setText(item.getName());
		
		return view;
	}


	private static class AreaViewHolder {
		ImageView colorView;
		TextView nameView;
		ImageView grabberView;
	}
}

/*
 * Shows one area's name, its colour icon and its cart items, with the packed checkbox shown on
 * every item row. The listener, area and items are set through newInstance, which calls init,
 * rather than through fragment arguments. onCreateView reads all three, so init must have run
 * before the view is created.
 */
package de.bellerel.captaincart.app;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import de.bellerel.captaincart.app.adapter.ItemListAdapter;
import de.bellerel.captaincart.common.model.Area;
import de.bellerel.captaincart.common.model.CartItem;

import java.util.ArrayList;

public class ShoppingModeAreaFragment extends Fragment {

    private TextView nameView;
    private ImageView colorView;
    private ListView itemList;

    private ArrayList<CartItem> items;
    private ItemListAdapter.OnItemClickListener itemClickListener;
    private Area area;

    /**
     * Builds the fragment and hands the listener, area and items straight to init, holding them as
     * plain fields.
     */
    public static ShoppingModeAreaFragment newInstance(ItemListAdapter.OnItemClickListener itemClickListener, Area area, ArrayList<CartItem> items) {
        ShoppingModeAreaFragment fragment = new ShoppingModeAreaFragment();
        fragment.init(itemClickListener, area, items);
        return fragment;
    }

    private void init(ItemListAdapter.OnItemClickListener itemClickListener, Area area, ArrayList<CartItem> items) {
        this.itemClickListener = itemClickListener;
        this.area = area;
        this.items = items;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewGroup view = (ViewGroup) inflater.inflate(R.layout.fragment_shoppingmodearea, container, false);
        nameView = (TextView)view.findViewById(R.id.textview_area_name);
        // The area must be non-null here, since its name and icon are read without a check.
        nameView.setText(area.getName());
        colorView = (ImageView)view.findViewById(R.id.imageview_area_color);
        colorView.setBackgroundDrawable(area.buildIcon(getActivity()));
        itemList = (ListView) view.findViewById(R.id.listview_items);
        ItemListAdapter itemListAdapter = new ItemListAdapter(getActivity(), items);
        // Shows the packed checkbox on every item in this view.
        itemListAdapter.setCheckboxVisibility(View.VISIBLE);
        // Item clicks go to the listener given in newInstance, not to this fragment.
        itemListAdapter.setOnItemClickListener(itemClickListener);
        itemList.setAdapter(itemListAdapter);
        return view;
    }

}

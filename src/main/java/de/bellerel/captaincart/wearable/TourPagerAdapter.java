/*
 * Turns a ShoppingListView into the pages of a watch grid pager. The row count is the number of
 * areas, and each row's column count is the number of shown items in that area. Each page is a new
 * ItemFragment for one area and one item. The fragment shows the area name, the item name and the
 * amount. Its circular box sets the item's packed flag and sends the item's id with the new state
 * over the wearable data layer on the path "/data-item-packed".
 */
package de.bellerel.captaincart.wearable;

import android.app.Fragment;
import android.app.FragmentManager;
import android.os.Bundle;
import android.support.wearable.view.FragmentGridPagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.gms.wearable.DataMap;

import de.bellerel.captaincart.app.R;
import de.bellerel.captaincart.common.WearableDataService;
import de.bellerel.captaincart.common.model.Area;
import de.bellerel.captaincart.common.model.CartItem;
import de.bellerel.captaincart.common.model.ShoppingListView;

/**
 * The tour as a grid: one row per visible area in the shop's order, one page per item of that area.
 */
public class TourPagerAdapter extends FragmentGridPagerAdapter {

    private final ShoppingListView tour;

    public TourPagerAdapter(FragmentManager fragmentManager, ShoppingListView tour) {
        super(fragmentManager);
        this.tour = tour;
    }

    @Override
    public int getRowCount() {
        return tour.getAreaCount();
    }

    @Override
    public int getColumnCount(int row) {
        // An area with no shown items yields a row with zero columns.
        return tour.getShownItemsAt(row).size();
    }

    @Override
    public Fragment getFragment(int row, int column) {
        // Each call builds a fresh fragment; nothing is cached here.
        return ItemFragment.newInstance(tour.getAreaAt(row), tour.getShownItemsAt(row).get(column));
    }

    /**
     * One item: its area, name and amount, and a box that packs it; a change is sent to the phone.
     */
    public static class ItemFragment extends Fragment implements CircularCheckBox.OnCheckedChangeListener {

        private Area area;
        private CartItem item;

        public static ItemFragment newInstance(Area area, CartItem item) {
            ItemFragment fragment = new ItemFragment();
            fragment.area = area;
            fragment.item = item;
            return fragment;
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            View view = inflater.inflate(R.layout.fragment_tour_item, container, false);
            ((TextView) view.findViewById(R.id.textview_area_name)).setText(area.getName());
            ((TextView) view.findViewById(R.id.textview_item_name)).setText(item.getName());
            TextView amountView = (TextView) view.findViewById(R.id.textview_item_amount);
            amountView.setText(item.getAmount());
            // The amount row is hidden when the amount is null or only blanks; "1 l" shows, while
            // "  " hides it.
            amountView.setVisibility(item.getAmount() == null || item.getAmount().trim().isEmpty() ? View.GONE : View.VISIBLE);

            CircularCheckBox checkBox = (CircularCheckBox) view.findViewById(R.id.checkbox_item_packed);
            // The stored state is applied before the listener is attached, so no listener is there
            // yet to send it.
            checkBox.setChecked(item.isPacked());
            checkBox.setOnCheckedChangeListener(this);
            return view;
        }

        @Override
        public void onCheckedChanged(CircularCheckBox buttonView, boolean isChecked) {
            item.setPacked(isChecked);

            DataMap data = new DataMap();
            data.putLong("id", item.getId());
            data.putBoolean("isPacked", isChecked);
            WearableDataService.sendData(getActivity(), "/data-item-packed", data, null);
        }
    }
}

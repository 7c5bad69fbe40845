/*
 * Lists the stored shops with a multi-select action mode for editing and deleting them; tapping a
 * row opens ActivityShop for that shop. onCreateView loads the shops and creates the adapter and
 * callback, and onActivityCreated wires them into the list view with an empty-state placeholder.
 * onResume and each successful add, edit or delete refill the shared shops list in place. A new
 * shop is linked to every existing area unless the preference pref_shop_add_all_areas is turned
 * off.
 */
package de.bellerel.captaincart.app;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.ListFragment;
import android.support.v4.view.ViewCompat;
import android.view.ActionMode;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.Toast;

import de.bellerel.captaincart.app.adapter.ShopAdapter;
import de.bellerel.captaincart.app.data.AreaTable;
import de.bellerel.captaincart.app.data.ShopTable;
import de.bellerel.captaincart.app.data.ShoppingAreaTable;
import de.bellerel.captaincart.app.dialogs.ShopDialog;
import de.bellerel.captaincart.app.dialogs.ShopEditDialog;
import de.bellerel.captaincart.app.utilities.ChoiceModeCallback;
import de.bellerel.captaincart.app.utilities.QuestionDialog;
import de.bellerel.captaincart.common.model.Area;
import de.bellerel.captaincart.common.model.Shop;

import java.util.ArrayList;

public class ShopListFragment extends ListFragment implements ShopDialog.ShopAddListener, ShopEditDialog.ShopEditListener {

    private ListView listView;
    private ShopAdapter adapter;
    private ArrayList<Shop> shops;
    private ShopActionCallback actionCallback;

    /**
     * The row id from the adapter is sent as a long extra under the key currentShopId.
     */
    @Override public void onListItemClick(ListView listView, View view, int position, long rowId) {
        Intent intent = new Intent(getActivity(), ActivityShop.class);
        intent.putExtra("currentShopId", rowId);
        startActivity(intent);
        super.onListItemClick(listView, view, position, rowId);
    }

    public void showAddShopDialog() {
        // Ends any open selection mode, then registers this fragment as the ShopAddListener for
        // the dialog's result.
        actionCallback.finishActionMode();
        ShopDialog.show(getActivity(), this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // This list stays the one passed to the adapter, because reloadShops refills it rather
        // than replacing it.
        shops = ShopTable.loadShops();
        adapter = new ShopAdapter(getActivity(), shops);
        actionCallback = new ShopActionCallback();
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        reloadShops();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Guards against the visibility hook running before onCreateView() created the callback.
        if (actionCallback != null && !isVisibleToUser) {
            actionCallback.finishActionMode();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // onCreateView has already created the callback, so no null check is needed here.
        actionCallback.finishActionMode();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // get listview
        listView = getListView();
        setListAdapter(adapter);
        // A long press starts the action mode handled by actionCallback; plain taps go to
        // onListItemClick.
        listView.setChoiceMode(AbsListView.CHOICE_MODE_MULTIPLE_MODAL);
        listView.setMultiChoiceModeListener(actionCallback);
        // enable nested scrolling of the list
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            listView.setNestedScrollingEnabled(true);
        } else {
            ViewCompat.setNestedScrollingEnabled(listView, true);
        }

        // build placeholder
        View placeholder = getActivity().getLayoutInflater().inflate(R.layout.placeholder_no_shops, null);
        ((ViewGroup)listView.getParent()).addView(placeholder);
        // Added to the list's parent, the placeholder shows instead of the list whenever the
        // adapter is empty.
        listView.setEmptyView(placeholder);

        setHasOptionsMenu(true);
    }

    /**
     * Clears and refills the same list and then notifies the adapter, so the list reference handed
     * over in onCreateView stays current.
     */
    private void reloadShops() {
        shops.clear();
        for (Shop s : ShopTable.loadShops()) shops.add(s);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onShopAdded(String shopName, String shopAddition) {
        // insertShop returns -1 when the insert fails; any other value is used as the new shop's
        // id.
        long id = ShopTable.insertShop(shopName, shopAddition);
        if (id != -1) {
            SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(getActivity());
            // The preference defaults to true, so when it has never been set, each area is linked;
            // with four areas that makes four addAreaToShop calls with the new id.
            if (settings.getBoolean("pref_shop_add_all_areas", true)) {
                for (Area a : AreaTable.getAreas()) ShoppingAreaTable.addAreaToShop(a.getId(), id);
            }
            reloadShops();
        } else {
            Toast.makeText(getActivity(), getString(R.string.error_addition_failed), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onShopEdited(long shopId, String newName, String newAddition) {
        // A result of 0 means no row was changed, which shows the failure toast.
        if (ShopTable.updateShop(shopId, newName, newAddition) > 0) reloadShops();
        else Toast.makeText(getActivity(), getString(R.string.error_addition_failed), Toast.LENGTH_SHORT).show();
    }

    private class ShopActionCallback extends ChoiceModeCallback {
        @Override
        public void onCreateSelectionMenu(Menu menu) {
            getActivity().getMenuInflater().inflate(R.menu.context_shop, menu);
        }

        @Override
        protected void onActionModeDestroyed() {}

        @Override
        protected void onUpdateActionMenu(ActionMode mode, Menu menu) {
            // The checked count picks the plural form and also fills in the number shown in the
            // title.
            mode.setTitle(getResources().getQuantityString(R.plurals.number_of_selected_shops, getCheckedCount(), getCheckedCount()));
            if (menu != null) {
                // Edit is visible only for exactly one checked shop; a null menu is skipped.
                menu.findItem(R.id.action_edit_shop).setVisible(getCheckedCount() == 1);
            }
        }

        @Override
        public void onSelectionItemClicked(ActionMode mode, MenuItem item) {
            switch (item.getItemId()) {
                case R.id.action_edit_shop:
                    if (getCheckedCount() == 1) {
                        // Opens the editor for the shop at the first checked position, with this
                        // fragment as its ShopEditListener.
                        ShopEditDialog.show(getActivity(), ShopListFragment.this, adapter.shopAt(getCheckedPositionAt(0)));
                    }
                    break;
                case R.id.action_delete_shop:
                    new QuestionDialog(getActivity(),
                            getResources().getQuantityString(R.plurals.title_delete_shop, getCheckedCount()),
                            getResources().getQuantityString(R.plurals.action_delete_shop_question, getCheckedCount()),
                            getResources().getString(R.string.dialog_button_yes),
                            getResources().getString(R.string.dialog_button_no),
                            new QuestionDialog.QuestionCallback() {
                        @Override
                        public void onPositiveClick() {
                            // Runs only after confirmation; every checked row's shop is deleted by
                            // id, then the list is reloaded once.
                            for (int i = 0; i < listView.getCount(); i++) {
                                if (isItemChecked(i)) ShopTable.deleteShop(adapter.shopAt(i).getId());
                            }
                            reloadShops();
                        }
                        @Override public void onNegativeClick() {}
                    });
                    break;
            }
            // Called right after the switch, so for delete it runs as soon as the question dialog
            // is shown.
            finishActionMode();
        }
    }

}

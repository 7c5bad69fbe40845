/*
 * Dialog that asks which shop to start shopping mode for, and whether packed products should be
 * hidden, then passes both to a ShoppingModeListener. The shops are listed in a spinner through an
 * ArrayAdapter. The checkbox is read only when the user confirms. Confirming with no shop selected
 * shows a toast instead of calling the listener.
 */
package de.bellerel.captaincart.app.dialogs;

import android.app.Activity;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.Spinner;
import android.widget.Toast;

import de.bellerel.captaincart.app.R;
import de.bellerel.captaincart.app.utilities.BaseDialog;
import de.bellerel.captaincart.common.model.Shop;

import java.util.ArrayList;

public class ShoppingModeDialog extends BaseDialog {
    private Spinner shopSpinner;
    private CheckBox hidePackedCheckBox;

    private ShoppingModeListener listener;
    private ArrayList<Shop> shops;

    public interface ShoppingModeListener {
        void onShoppingModeStarted(long shopId, boolean hidePacked);
    }

    private ShoppingModeDialog(ShoppingModeListener listener, ArrayList<Shop> shops) {
        this.listener = listener;
        // The list is stored before showDialog is called, because onInitView builds the spinner
        // from it.
        this.shops = shops;

        showDialog(R.layout.dialog_select_shop,
                R.string.dialog_button_start,
                R.string.dialog_button_cancel,
                R.string.action_start_shoppingmode);
    }

    /**
     * Ignored while currentInstance is set.
     */
    public static void show(Activity activity, ShoppingModeListener listener, ArrayList<Shop> shops) {
        if (currentInstance == null) {
            BaseDialog.activity = activity;
            currentInstance = new ShoppingModeDialog(listener, shops);
        }
    }

    @Override
    protected boolean onPositiveClick() {
        // -1 means nothing is selected
        long shopId = -1;

        // The selected item is null when the list is empty, which leaves shopId at -1.
        if (shopSpinner.getSelectedItem() != null)
            shopId = ((Shop)shopSpinner.getSelectedItem()).getId();

        // A shop whose id really is -1 would also be refused here.
        if (shopId == -1) {
            Toast.makeText(activity, activity.getResources().getString(R.string.dialog_error_no_selection), Toast.LENGTH_SHORT).show();
            return false;
        }
        else {
            // The checkbox state is read only at this moment, so toggling it earlier has no effect
            // of its own.
            listener.onShoppingModeStarted(shopId, hidePackedCheckBox.isChecked());
            return true;
        }
    }

    @Override
    protected void onInitView(View contentView) {
        shopSpinner = (Spinner)contentView.findViewById(R.id.spinner_shops);

        // The spinner shows each shop by its toString() text and preselects the first entry when
        // the list is not empty.
        ArrayAdapter<Shop> shopAdapter = new ArrayAdapter<>(activity, android.R.layout.simple_spinner_dropdown_item, shops);
        shopSpinner.setAdapter(shopAdapter);

        hidePackedCheckBox = (CheckBox)contentView.findViewById(R.id.checkbox_hide_products_packed);
    }
}

/*
 * Dialog that asks which shop's list to transmit and whether packed products should be hidden,
 * then passes both to a TransmitListener. It uses the same select-shop layout as
 * ShoppingModeDialog, with its own button and title strings. An empty spinner, or a selected shop
 * whose id is -1, gives a toast instead of a callback.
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

public class TransmitDialog extends BaseDialog {
    private Spinner shopSpinner;
    private CheckBox hidePackedCheckBox;

    private TransmitListener listener;
    private ArrayList<Shop> shops;

    public interface TransmitListener {
        void onTransmitRequested(long shopId, boolean hidePacked);
    }

    private TransmitDialog(TransmitListener listener, ArrayList<Shop> shops) {
        this.listener = listener;
        // The list is stored before showDialog is called, because onInitView builds the spinner
        // adapter from it.
        this.shops = shops;

        showDialog(R.layout.dialog_select_shop, R.string.dialog_button_transmit,
                R.string.dialog_button_cancel, R.string.action_transmit_to_watch);
    }

    /**
     * Ignored while currentInstance is set.
     */
    public static void show(Activity activity, TransmitListener listener, ArrayList<Shop> shops) {
        if (currentInstance == null) {
            BaseDialog.activity = activity;
            currentInstance = new TransmitDialog(listener, shops);
        }
    }

    @Override
    protected boolean onPositiveClick() {
        // -1 means nothing is selected
        long shopId = -1;

        // The selected item is null only when the shops list is empty, and then shopId stays at
        // the -1 sentinel.
        if (shopSpinner.getSelectedItem() != null)
            shopId = ((Shop)shopSpinner.getSelectedItem()).getId();

        if (shopId == -1) {
            Toast.makeText(activity, activity.getResources().getString(R.string.dialog_error_no_selection), Toast.LENGTH_SHORT).show();
            return false;
        }
        else {
            // The checkbox is read when the user confirms, so its final state is what gets sent.
            listener.onTransmitRequested(shopId, hidePackedCheckBox.isChecked());
            return true;
        }
    }

    @Override
    protected void onInitView(View contentView) {
        shopSpinner = (Spinner)contentView.findViewById(R.id.spinner_shops);

        // The spinner lists the shops by their toString() text and starts on the first one when
        // the list is not empty.
        ArrayAdapter<Shop> shopAdapter = new ArrayAdapter<>(activity, android.R.layout.simple_spinner_dropdown_item, shops);
        shopSpinner.setAdapter(shopAdapter);

        hidePackedCheckBox = (CheckBox)contentView.findViewById(R.id.checkbox_hide_products_packed);
    }
}

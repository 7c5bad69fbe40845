/*
 * Dialog that collects a name and an optional addition for a new shop and passes both, trimmed, to
 * a ShopAddListener. A blank name is rejected with a toast, and the addition is only read once the
 * name has passed that check.
 */
package de.bellerel.captaincart.app.dialogs;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import de.bellerel.captaincart.app.R;
import de.bellerel.captaincart.app.utilities.BaseDialog;

public class ShopDialog extends BaseDialog {
    private EditText nameField;
    private EditText additionField;

    private ShopAddListener listener;

    public interface ShopAddListener {
        void onShopAdded(String name, String addition);
    }

    private ShopDialog(ShopAddListener listener) {
        this.listener = listener;

        showDialog(R.layout.dialog_shop,
                R.string.dialog_button_add,
                R.string.dialog_button_cancel,
                R.string.action_new_shop);
    }

    /**
     * Ignored while currentInstance is set.
     */
    public static void show(Activity activity, ShopAddListener listener) {
        if (currentInstance == null) {
            BaseDialog.activity = activity;
            currentInstance = new ShopDialog(listener);
        }
    }

    @Override
    protected boolean onPositiveClick() {
        String name = nameField.getText().toString().trim();

        // The name is trimmed before this check, so spaces alone count as empty.
        if (name.isEmpty()) {
            Toast.makeText(activity, activity.getResources().getString(R.string.dialog_error_no_name), Toast.LENGTH_SHORT).show();
            return false;
        }
        else {
            // The addition may be empty, and it reaches the listener as an empty string, not null.
            String addition = additionField.getText().toString().trim();

            listener.onShopAdded(name, addition);
            return true;
        }
    }

    @Override
    protected void onInitView(View contentView) {
        nameField = (EditText)contentView.findViewById(R.id.edittext_shop_name);
        additionField = (EditText)contentView.findViewById(R.id.edittext_shop_addition);
    }
}

/*
 * Dialog that edits an existing shop's name and addition and reports them to a ShopEditListener
 * along with the shop's id. Both fields are prefilled from the shop. The name must not be blank,
 * and the addition is trimmed and may be empty.
 */
package de.bellerel.captaincart.app.dialogs;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import de.bellerel.captaincart.app.R;
import de.bellerel.captaincart.app.utilities.BaseDialog;
import de.bellerel.captaincart.common.model.Shop;

public class ShopEditDialog extends BaseDialog {
    private EditText nameField;
    private EditText additionField;

    private ShopEditListener listener;
    private Shop shop;

    public interface ShopEditListener {
        void onShopEdited(long id, String name, String addition);
    }

    private ShopEditDialog(ShopEditListener listener, Shop shop) {
        this.listener = listener;
        // The shop is stored before showDialog is called, because onInitView reads its fields.
        this.shop = shop;

        showDialog(R.layout.dialog_shop,
                R.string.dialog_button_save,
                R.string.dialog_button_cancel,
                R.string.action_edit_shop);
    }

    /**
     * Ignored while currentInstance is set, so a second call does not open another dialog.
     */
    public static void show(Activity activity, ShopEditListener listener, Shop shop) {
        if (currentInstance == null) {
            BaseDialog.activity = activity;
            currentInstance = new ShopEditDialog(listener, shop);
        }
    }

    @Override
    protected boolean onPositiveClick() {
        String name = nameField.getText().toString().trim();

        // A name made only of spaces trims to empty and is rejected without calling the listener.
        if (name.isEmpty()) {
            Toast.makeText(activity, activity.getResources().getString(R.string.dialog_error_no_name), Toast.LENGTH_SHORT).show();
            return false;
        }
        else {
            String addition = additionField.getText().toString().trim();

            // The id comes from the shop given at show time, not from user input.
            listener.onShopEdited(shop.getId(), name, addition);
            return true;
        }
    }

    @Override
    protected void onInitView(View contentView) {
        nameField = (EditText)contentView.findViewById(R.id.edittext_shop_name);
        nameField.setText(shop.getName());
        // Places the cursor after the last character of the prefilled name.
        nameField.setSelection(shop.getName().length());

        additionField = (EditText)contentView.findViewById(R.id.edittext_shop_addition);
        additionField.setText(shop.getAddition());
    }
}

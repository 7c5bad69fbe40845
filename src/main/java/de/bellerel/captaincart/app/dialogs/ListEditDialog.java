/*
 * Dialog that renames an existing shopping list and reports the list's id and new name to a
 * ListEditListener. The field starts with the current name and the cursor at its end. As in
 * ListDialog, a blank entry becomes the localized default list name instead of being rejected.
 */
package de.bellerel.captaincart.app.dialogs;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;

import de.bellerel.captaincart.app.R;
import de.bellerel.captaincart.app.utilities.BaseDialog;
import de.bellerel.captaincart.common.model.ShoppingList;

public class ListEditDialog extends BaseDialog {
    private EditText nameField;

    private ListEditListener listener;
    private ShoppingList list;

    public interface ListEditListener {
        void onListEdited(long id, String name);
    }

    private ListEditDialog(ListEditListener listener, ShoppingList list) {
        this.listener = listener;
        // The list is stored before showDialog is called, because onInitView reads its name.
        this.list = list;

        showDialog(R.layout.dialog_list,
                R.string.dialog_button_save,
                R.string.dialog_button_cancel,
                R.string.action_edit_list);
    }

    /**
     * Ignored while currentInstance is set.
     */
    public static void show(Activity activity, ListEditListener listener, ShoppingList list) {
        if (currentInstance == null) {
            BaseDialog.activity = activity;
            currentInstance = new ListEditDialog(listener, list);
        }
    }

    @Override
    protected boolean onPositiveClick() {
        String name = nameField.getText().toString().trim();

        // Clearing the field therefore renames the list to the default name instead of keeping its
        // old name.
        if (name.isEmpty())
            name = activity.getResources().getString(R.string.default_list_name);

        listener.onListEdited(list.getId(), name);
        return true;
    }

    @Override
    protected void onInitView(View contentView) {
        nameField = (EditText)contentView.findViewById(R.id.edittext_list_name);
        nameField.setText(list.getName());
        // Places the cursor after the last character of the prefilled name.
        nameField.setSelection(list.getName().length());
    }
}

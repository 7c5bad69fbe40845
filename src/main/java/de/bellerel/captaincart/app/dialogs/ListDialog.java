/*
 * Dialog that asks for the name of a new shopping list and passes it to a ListCreateListener. It
 * never rejects input: a blank name is replaced with the localized default list name, so
 * confirming always calls the listener.
 */
package de.bellerel.captaincart.app.dialogs;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;

import de.bellerel.captaincart.app.R;
import de.bellerel.captaincart.app.utilities.BaseDialog;

public class ListDialog extends BaseDialog {
    private EditText nameField;

    private ListCreateListener listener;

    public interface ListCreateListener {
        void onListCreated(String name);
    }

    private ListDialog(ListCreateListener listener) {
        this.listener = listener;

        showDialog(R.layout.dialog_list,
                R.string.dialog_button_add,
                R.string.dialog_button_cancel,
                R.string.action_new_list);
    }

    /**
     * Ignored while currentInstance is set, so only one dialog can be open at a time.
     */
    public static void show(Activity activity, ListCreateListener listener) {
        if (currentInstance == null) {
            BaseDialog.activity = activity;
            currentInstance = new ListDialog(listener);
        }
    }

    @Override
    protected boolean onPositiveClick() {
        String name = nameField.getText().toString().trim();

        // Names made only of spaces trim to empty and get the default name as well.
        if (name.isEmpty())
            name = activity.getResources().getString(R.string.default_list_name);

        listener.onListCreated(name);
        // Always true, because every name is accepted once the default has been filled in.
        return true;
    }

    @Override
    protected void onInitView(View contentView) {
        nameField = (EditText)contentView.findViewById(R.id.edittext_list_name);
    }
}

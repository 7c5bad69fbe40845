/*
 * Dialog that edits a cart item's name, amount and area, prefilled from the item, and reports the
 * result to an ItemSaveListener. As the user types, the name field suggests matching tags. Picking
 * a suggestion moves the area spinner to that tag's area through selectArea, and onInitView uses
 * the same helper to show the item's current area. Only the name is required. The amount may be
 * empty, and the area id falls back to 0 when the spinner has nothing selected.
 */
package de.bellerel.captaincart.app.dialogs;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import de.bellerel.captaincart.app.R;
import de.bellerel.captaincart.app.utilities.BaseDialog;
import de.bellerel.captaincart.common.model.Area;
import de.bellerel.captaincart.common.model.CartItem;
import de.bellerel.captaincart.common.model.Tag;

import java.util.ArrayList;

public class ItemDialog extends BaseDialog implements AdapterView.OnItemClickListener {
    private AutoCompleteTextView suggestionField;
    private EditText amountField;
    private Spinner areaSpinner;

    /**
     * Kept as fields because selectArea and onItemClick read them after onInitView has run.
     */
    private ArrayAdapter<Area> areaAdapter;
    private ArrayAdapter<Tag> suggestionAdapter;

    private ItemSaveListener listener;
    private ArrayList<Area> areas;
    private ArrayList<Tag> suggestions;

    private CartItem item;

    public interface ItemSaveListener {
        void onItemSaved(long itemId, String name, String amount, long areaId);
    }

    private ItemDialog(ItemSaveListener listener, CartItem item, ArrayList<Area> areas, ArrayList<Tag> suggestions) {
        this.listener = listener;
        this.areas = areas;
        this.suggestions = suggestions;
        // Every argument is stored before showDialog is called, because onInitView reads the item,
        // the areas and the suggestions.
        this.item = item;

        showDialog(R.layout.dialog_item,
                R.string.dialog_button_save,
                R.string.dialog_button_cancel,
                R.string.action_edit_item);
    }

    /**
     * Ignored while currentInstance is set.
     */
    public static void show(Activity activity, ItemSaveListener listener, CartItem item,
                            ArrayList<Area> areas, ArrayList<Tag> suggestions) {

        if (currentInstance == null) {
            BaseDialog.activity = activity;
            currentInstance = new ItemDialog(listener, item, areas, suggestions);
        }
    }
    @Override
    protected boolean onPositiveClick() {
        String name = suggestionField.getText().toString().trim();
        String amount = amountField.getText().toString().trim();
        // Stays 0 when the spinner is empty, and unlike the name this does not block saving.
        long areaId = 0;

        if (areaSpinner.getSelectedItem() != null)
            areaId = ((Area)areaSpinner.getSelectedItem()).getId();

        // Only a blank name stops the save; the trimmed amount is passed on even when it is empty.
        if (name.isEmpty()) {
            Toast.makeText(activity, activity.getResources().getString(R.string.dialog_error_no_name), Toast.LENGTH_SHORT).show();
            return false;
        }
        else {
            // The id comes from the item given at show time.
            listener.onItemSaved(item.getId(), name, amount, areaId);
            return true;
        }
    }

    @Override
    protected void onInitView(View contentView) {
        suggestionField = (AutoCompleteTextView)contentView.findViewById(R.id.autocomplete_item_name);

        suggestionAdapter = new ArrayAdapter<>(activity, android.R.layout.simple_dropdown_item_1line, suggestions);
        suggestionField.setText(item.getName());
        suggestionField.setSelection(item.getName().length());
        suggestionField.setAdapter(suggestionAdapter);
        // A threshold of 1 shows suggestions as soon as one character has been typed.
        suggestionField.setThreshold(1);
        suggestionField.setOnItemClickListener(this);

        amountField = (EditText)contentView.findViewById(R.id.edittext_item_amount);
        amountField.setText(item.getAmount());

        areaSpinner = (Spinner)contentView.findViewById(R.id.spinner_areas);
        areaAdapter = new ArrayAdapter<>(activity, android.R.layout.simple_spinner_dropdown_item, areas);
        areaSpinner.setAdapter(areaAdapter);
        // Matches the item's current area by id; if there is no match, the spinner keeps its
        // default selection.
        selectArea(item.getArea().getId());
    }

    // Picking a suggestion preselects the area it belongs to
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position is looked up in suggestionAdapter, the adapter that fed the dropdown the
        // user tapped.
        selectArea(suggestionAdapter.getItem(position).getAreaId());
    }

    /**
     * Searches the adapter in order and selects the first area with the given id. Duplicate ids
     * resolve to the earliest one, and an id not found changes nothing.
     */
    private void selectArea(long id) {
        for (int i = 0; i < areaAdapter.getCount(); i++) {
            Area area = areaAdapter.getItem(i);

            if (area.getId() == id) {
                areaSpinner.setSelection(areaAdapter.getPosition(area));
                break;
            }
        }
    }
}

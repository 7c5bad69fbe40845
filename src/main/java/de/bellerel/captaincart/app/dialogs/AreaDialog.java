/*
 * Dialog that asks for the name and color of a new area and hands both to an AreaAddListener. The
 * palette starts with color 0 selected, and each tap replaces selectedColor and redraws the
 * palette. An empty name is rejected with a toast, and the listener is not called.
 */
package de.bellerel.captaincart.app.dialogs;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import de.bellerel.captaincart.app.R;
import de.bellerel.captaincart.app.utilities.BaseDialog;
import de.bellerel.captaincart.app.utilities.colorpicker.ColorPickerCallbacks;
import de.bellerel.captaincart.app.utilities.colorpicker.ColorPickerPalette;
import de.bellerel.captaincart.app.utilities.colorpicker.ColorPickerUtils;

public class AreaDialog extends BaseDialog implements ColorPickerCallbacks.ColorPickerListener {
    private EditText nameField;
    private ColorPickerPalette colorPalette;

    private int[] colors = null;
    /**
     * Stays 0 if the user never taps a color, and that 0 is then passed to onAreaAdded.
     */
    private int selectedColor = 0;

    private AreaAddListener listener;

    public interface AreaAddListener {
        void onAreaAdded(String name, int color);
    }

    private AreaDialog(AreaAddListener listener) {
        this.listener = listener;

        showDialog(R.layout.dialog_area,
                R.string.dialog_button_add,
                R.string.dialog_button_cancel,
                R.string.action_new_area);
    }

    /**
     * Does nothing while currentInstance is set, so a second call cannot open another dialog on
     * top of the first.
     */
    public static void show(Activity activity, AreaAddListener listener) {
        if (currentInstance == null) {
            BaseDialog.activity = activity;
            currentInstance = new AreaDialog(listener);
        }
    }

    @Override
    protected boolean onPositiveClick() {
        String name = nameField.getText().toString().trim();

        // The name is trimmed first, so a name made only of spaces also counts as empty.
        if (name.isEmpty()) {
            Toast.makeText(activity, activity.getResources().getString(R.string.dialog_error_no_name), Toast.LENGTH_SHORT).show();
            return false;
        }
        else {
            listener.onAreaAdded(name, selectedColor);
            return true;
        }
    }

    @Override
    protected void onInitView(View contentView) {
        colors = ColorPickerUtils.getColors(activity);

        nameField = (EditText)contentView.findViewById(R.id.edittext_area_name);

        colorPalette = (ColorPickerPalette)contentView.findViewById(R.id.colorpickerpalette_area_color);
        // Passes this dialog to the palette as its ColorPickerListener, so taps reach
        // onColorSelected.
        colorPalette.init(2, 6, this);
        colorPalette.drawPalette(colors, 0);
    }

    @Override
    public void onColorSelected(int color) {
        selectedColor = color;
        // Redraws the palette so the new choice is the one shown as selected.
        colorPalette.drawPalette(colors, selectedColor);
    }
}

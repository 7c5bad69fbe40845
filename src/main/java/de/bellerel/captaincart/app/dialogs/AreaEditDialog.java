/*
 * Dialog that edits an existing area's name and color and reports the result to an
 * AreaEditListener along with the area's id. It reuses the area layout, filling in the current
 * name and marking the current color. Taps on the palette update selectedColor. Saving needs a
 * name that is not blank.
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
import de.bellerel.captaincart.common.model.Area;

public class AreaEditDialog extends BaseDialog implements ColorPickerCallbacks.ColorPickerListener {
    private EditText nameField;
    private ColorPickerPalette colorPalette;

    private int[] colors = null;
    private int selectedColor = 0;

    private AreaEditListener listener;
    private Area area;

    public interface AreaEditListener {
        void onAreaEdited(long id, String name, int color);
    }

    private AreaEditDialog(AreaEditListener listener, Area area) {
        this.listener = listener;
        // The area is stored before showDialog is called, because onInitView reads its name and
        // color.
        this.area = area;

        showDialog(R.layout.dialog_area,
                R.string.dialog_button_save,
                R.string.dialog_button_cancel,
                R.string.action_edit_area);
    }

    /**
     * Ignored while currentInstance is set, so only one dialog exists at a time.
     */
    public static void show(Activity activity, AreaEditListener listener, Area area) {
        if (currentInstance == null) {
            BaseDialog.activity = activity;
            currentInstance = new AreaEditDialog(listener, area);
        }
    }

    @Override
    protected boolean onPositiveClick() {
        String name = nameField.getText().toString().trim();

        if (name.isEmpty()) {
            Toast.makeText(activity, activity.getResources().getString(R.string.dialog_error_no_name), Toast.LENGTH_SHORT).show();
            return false;
        }
        else {
            // The id comes from the area passed in at show time, not from anything the user typed.
            listener.onAreaEdited(area.getId(), name, selectedColor);
            return true;
        }
    }

    @Override
    protected void onInitView(View contentView) {
        colors = ColorPickerUtils.getColors(activity);
        // Starts from the area's current color, so saving without tapping a color keeps it; for
        // example, a stored color c is sent back as c.
        selectedColor = area.getColor();

        nameField = (EditText)contentView.findViewById(R.id.edittext_area_name);
        nameField.setText(area.getName());
        // Places the cursor after the last character of the prefilled name.
        nameField.setSelection(area.getName().length());

        colorPalette = (ColorPickerPalette)contentView.findViewById(R.id.colorpickerpalette_area_color);
        colorPalette.init(2, 6, this);
        colorPalette.drawPalette(colors, selectedColor);
    }

    @Override
    public void onColorSelected(int color) {
        selectedColor = color;
        // Redraws the palette so the newly chosen color is the one shown as selected.
        colorPalette.drawPalette(colors, selectedColor);
    }
}

/*
 * Dialog that lets the user pick one of the given areas in a spinner and reports the picked area's
 * id to an AreaSelectListener. The spinner lists the areas through an ArrayAdapter. Confirming
 * with no selection shows a toast instead of calling the listener.
 */
package de.bellerel.captaincart.app.dialogs;

import android.app.Activity;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.Toast;

import de.bellerel.captaincart.app.R;
import de.bellerel.captaincart.app.utilities.BaseDialog;
import de.bellerel.captaincart.common.model.Area;

import java.util.ArrayList;

public class AreaPickerDialog extends BaseDialog {
    private Spinner areaSpinner;

    private AreaSelectListener listener;
    private ArrayList<Area> areas;

    public interface AreaSelectListener {
        void onAreaSelected(long areaId);
    }

    private AreaPickerDialog(AreaSelectListener listener, ArrayList<Area> areas) {
        this.listener = listener;
        // The list is stored before showDialog is called, because onInitView builds the spinner
        // adapter from it.
        this.areas = areas;

        showDialog(R.layout.dialog_shopping_area,
                R.string.dialog_button_add,
                R.string.dialog_button_cancel,
                R.string.action_new_shopping_area);
    }

    /**
     * Ignored while currentInstance is set.
     */
    public static void show(Activity activity, AreaSelectListener listener, ArrayList<Area> areas) {
        if (currentInstance == null) {
            BaseDialog.activity = activity;
            currentInstance = new AreaPickerDialog(listener, areas);
        }
    }

    @Override
    protected boolean onPositiveClick() {
        // -1 means nothing is selected
        long areaId = -1;

        // getSelectedItem is null when the list is empty, so areaId stays -1 in that case.
        if (areaSpinner.getSelectedItem() != null)
            areaId = ((Area)areaSpinner.getSelectedItem()).getId();

        // An area whose id really is -1 would be rejected in the same way as no selection.
        if (areaId == -1) {
            Toast.makeText(activity, activity.getResources().getString(R.string.dialog_error_no_selection), Toast.LENGTH_SHORT).show();
            return false;
        }
        else {
            listener.onAreaSelected(areaId);
            return true;
        }
    }

    @Override
    protected void onInitView(View contentView) {
        areaSpinner = (Spinner)contentView.findViewById(R.id.spinner_areas);

        // ArrayAdapter shows each area by its toString() text, and the spinner preselects the
        // first entry when the list is not empty.
        ArrayAdapter<Area> areaAdapter = new ArrayAdapter<>(activity, android.R.layout.simple_spinner_dropdown_item, areas);
        areaSpinner.setAdapter(areaAdapter);
    }
}

/*
 * Shows the stored areas in a list and lets the user add, edit and delete them through dialogs and
 * a multi-select action mode. onCreateView loads the areas and creates the adapter and the action
 * callback. onActivityCreated wires these into the list view and adds an empty-state placeholder.
 * onResume and each successful add, edit or delete call reloadAreas, which refills the one shared
 * areas list from AreaTable. The action callback's finishActionMode is called when the fragment is
 * hidden, when its view is destroyed and before the add dialog opens.
 */
package de.bellerel.captaincart.app;

import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.support.v4.view.ViewCompat;
import android.view.ActionMode;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import de.bellerel.captaincart.app.adapter.AreaListAdapter;
import de.bellerel.captaincart.app.data.AreaTable;
import de.bellerel.captaincart.app.dialogs.AreaDialog;
import de.bellerel.captaincart.app.dialogs.AreaEditDialog;
import de.bellerel.captaincart.app.utilities.ChoiceModeCallback;
import de.bellerel.captaincart.app.utilities.QuestionDialog;
import de.bellerel.captaincart.common.model.Area;

import java.util.ArrayList;

public class AreaListFragment extends ListFragment implements AdapterView.OnItemClickListener, AreaDialog.AreaAddListener,
                                                   AreaEditDialog.AreaEditListener {

    private ListView listView;
    private AreaListAdapter adapter;
    private ArrayList<Area> areas;
    private AreaActionCallback actionCallback;

    /**
     * Ends any open selection mode first, then passes this fragment as the AreaAddListener, so the
     * dialog's result comes back through onAreaAdded.
     */
    public void showAddAreaDialog() {
        actionCallback.finishActionMode();
        AreaDialog.show(getActivity(), this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // This list instance stays the one given to the adapter; reloadAreas clears and refills it
        // rather than replacing it.
        areas = AreaTable.getAreas();
        adapter = new AreaListAdapter(getActivity(), areas);
        actionCallback = new AreaActionCallback();
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        reloadAreas();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The callback is created in onCreateView(), and this visibility hook can fire before that, so it may
        // still be null here.
        if (actionCallback != null && !isVisibleToUser) {
            actionCallback.finishActionMode();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // onCreateView has run by this point, so the callback is never null here, unlike in
        // setUserVisibleHint.
        actionCallback.finishActionMode();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // get listview
        listView = getListView();
        setListAdapter(adapter);
        // With MULTIPLE_MODAL, a long press starts an action mode driven by actionCallback, while
        // ordinary taps still reach onItemClick.
        listView.setChoiceMode(AbsListView.CHOICE_MODE_MULTIPLE_MODAL);
        listView.setMultiChoiceModeListener(actionCallback);
        listView.setOnItemClickListener(this);
        // enable nested scrolling of the list
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            listView.setNestedScrollingEnabled(true);
        } else {
            ViewCompat.setNestedScrollingEnabled(listView, true);
        }

        // build placeholder
        View placeholder = getActivity().getLayoutInflater().inflate(R.layout.placeholder_no_areas, null);
        ((ViewGroup)listView.getParent()).addView(placeholder);
        // The placeholder is added to the list's parent and registered as the empty view, so it
        // shows in place of the list whenever the adapter has no rows.
        listView.setEmptyView(placeholder);
        placeholder.findViewById(R.id.btn_add_default_areas).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // After the defaults are inserted, the reload makes the adapter non-empty, which
                // hides the placeholder again.
                AreaTable.insertDefaultAreas(getActivity());
                reloadAreas();
            }
        });

        setHasOptionsMenu(true);
    }

    /**
     * Refills the existing list and passes it back to the adapter before notifying; for example,
     * deleting one of three areas leaves two rows after the reload.
     */
    private void reloadAreas() {
        areas.clear();
        for (Area a : AreaTable.getAreas()) areas.add(a);
        adapter.setAreas(areas);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        openAreaEditor(position);
    }

    private void openAreaEditor(int position) {
        // The tap position and the checked position from the action menu both index straight into
        // the adapter, so both paths edit the same area object.
        AreaEditDialog.show(getActivity(), this, adapter.getItem(position));
    }

    @Override
    public void onAreaAdded(String areaName, int color) {
        // A name that already exists is rejected with a toast before any insert; insertArea
        // returning -1 counts as a failed insert.
        if (!AreaTable.areaNameExists(areaName)) {
            if (AreaTable.insertArea(areaName, color) != -1) {
                reloadAreas();
            } else {
                Toast.makeText(getActivity(), getString(R.string.error_addition_failed), Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(getActivity(), getString(R.string.dialog_error_area_already_exists), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onAreaEdited(long rowId, String newName, int newColor) {
        // A return of 0 means no row was changed, and it shows the same failure message as a
        // failed addition.
        if (AreaTable.updateArea(rowId, newName, newColor) > 0) {
            reloadAreas();
        } else {
            Toast.makeText(getActivity(), getString(R.string.error_addition_failed), Toast.LENGTH_SHORT).show();
        }
    }

    private class AreaActionCallback extends ChoiceModeCallback {
        @Override
        public void onCreateSelectionMenu(Menu menu) {
            getActivity().getMenuInflater().inflate(R.menu.context_area, menu);
        }

        @Override
        protected void onActionModeDestroyed() {}

        @Override
        protected void onUpdateActionMenu(ActionMode mode, Menu menu) {
            // The checked count both picks the plural form and fills the number in the title, so
            // two checked rows select the form for 2 with "2" inserted.
            mode.setTitle(getResources().getQuantityString(R.plurals.number_of_selected_areas, getCheckedCount(), getCheckedCount()));
            if (menu != null) {
                // Edit is offered only when exactly one row is checked; the menu may be null, so
                // it is checked first.
                menu.findItem(R.id.action_edit_area).setVisible(getCheckedCount() == 1);
            }
        }

        @Override
        public void onSelectionItemClicked(ActionMode mode, MenuItem item) {
            switch (item.getItemId()) {
                case R.id.action_edit_area:
                    // The count is checked again here, and the single checked row is taken from
                    // index 0 of the checked positions.
                    if (getCheckedCount() == 1) {
                        openAreaEditor(getCheckedPositionAt(0));
                    }
                    break;
                case R.id.action_delete_area:
                    new QuestionDialog(getActivity(),
                            getResources().getQuantityString(R.plurals.title_delete_area, getCheckedCount()),
                            getResources().getQuantityString(R.plurals.action_delete_area_question, getCheckedCount()),
                            getResources().getString(R.string.dialog_button_yes),
                            getResources().getString(R.string.dialog_button_no),
                            new QuestionDialog.QuestionCallback() {
                        @Override
                        public void onPositiveClick() {
                            // Runs only when the user confirms; it walks every row index, deletes
                            // each checked area by its id, and reloads once after the loop.
                            for (int i = 0; i < listView.getCount(); i++) {
                                if (isItemChecked(i)) AreaTable.deleteArea(adapter.getItem(i).getId());
                            }
                            reloadAreas();
                        }
                        @Override public void onNegativeClick() {}
                    });
                    break;
            }
            // This runs right after the switch, so for delete it comes as soon as the question
            // dialog has been shown, before the user answers.
            finishActionMode();
        }
    }

}

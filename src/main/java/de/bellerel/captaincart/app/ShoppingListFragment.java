/*
 * Shows the shopping lists returned by ListTable.getVisibleLists and lets the user create, rename
 * and remove them; tapping a row opens ActivityList for that list. onCreateView loads the lists
 * and builds the adapter and action callback, and onActivityCreated wires them into the list view
 * with an empty-state placeholder. onResume and each successful change reload the shared lists in
 * place. Removing lists calls updateList with true as its third argument rather than deleting
 * rows.
 */
package de.bellerel.captaincart.app;

import android.content.Intent;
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
import android.widget.ListView;
import android.widget.Toast;

import de.bellerel.captaincart.app.adapter.ListAdapter;
import de.bellerel.captaincart.app.data.ListTable;
import de.bellerel.captaincart.app.dialogs.ListDialog;
import de.bellerel.captaincart.app.dialogs.ListEditDialog;
import de.bellerel.captaincart.app.utilities.ChoiceModeCallback;
import de.bellerel.captaincart.app.utilities.QuestionDialog;
import de.bellerel.captaincart.common.model.ShoppingList;

import java.util.ArrayList;

public class ShoppingListFragment extends ListFragment implements ListDialog.ListCreateListener,
                                                       ListEditDialog.ListEditListener {

    private ListView listView;
    private ArrayList<ShoppingList> lists;
    private ListAdapter adapter;
    private ListActionCallback actionCallback;

    /**
     * The adapter's row id is sent as a long extra under currentListId.
     */
    @Override public void onListItemClick(ListView listView, View view, int position, long rowId) {
        Intent intent = new Intent(getActivity(), ActivityList.class);
        intent.putExtra("currentListId", rowId);
        startActivity(intent);
        super.onListItemClick(listView, view, position, rowId);
    }

    public void showAddListDialog() {
        // Ends any open selection mode before the create dialog, which reports back through
        // onListCreated.
        actionCallback.finishActionMode();
        ListDialog.show(getActivity(), this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The same list instance is later cleared and refilled by reloadLists, so the adapter
        // keeps using it.
        lists = ListTable.getVisibleLists();
        adapter = new ListAdapter(getActivity(), lists);
        actionCallback = new ListActionCallback();
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The callback exists here because onCreateView ran first.
        actionCallback.finishActionMode();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // This hook can run before onCreateView, so the callback may still be null.
        if (actionCallback != null && !isVisibleToUser) {
            actionCallback.finishActionMode();
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // get listview
        listView = getListView();
        setListAdapter(adapter);
        // A long press starts the action mode handled by actionCallback; plain taps go to
        // onListItemClick.
        listView.setChoiceMode(AbsListView.CHOICE_MODE_MULTIPLE_MODAL);
        listView.setMultiChoiceModeListener(actionCallback);
        // enable nested scrolling of the list
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            listView.setNestedScrollingEnabled(true);
        } else {
            ViewCompat.setNestedScrollingEnabled(listView, true);
        }

        // build placeholder
        View placeholder = getActivity().getLayoutInflater().inflate(R.layout.placeholder_no_lists, null);
        ((ViewGroup)listView.getParent()).addView(placeholder);
        // The placeholder, placed in the list's parent, replaces the list whenever the adapter has
        // no rows.
        listView.setEmptyView(placeholder);
        setHasOptionsMenu(true);
    }

    @Override
    public void onResume() {
        super.onResume();
        reloadLists();
    }

    /**
     * Refills the shared list from getVisibleLists and notifies the adapter.
     */
    private void reloadLists() {
        lists.clear();
        for (ShoppingList sl : ListTable.getVisibleLists()) lists.add(sl);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onListCreated(String listName) {
        // insert new empty list
        if (ListTable.insertList(listName) != -1) reloadLists();
        else Toast.makeText(getActivity(), getString(R.string.error_addition_failed), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onListEdited(long rowId, String newName) {
        // Renames with false as the third argument; a result of 0 changed rows shows the failure
        // toast.
        if (ListTable.updateList(rowId, newName, false) > 0) reloadLists();
        else Toast.makeText(getActivity(), getString(R.string.error_addition_failed), Toast.LENGTH_SHORT).show();
    }

    private class ListActionCallback extends ChoiceModeCallback {
        @Override
        public void onCreateSelectionMenu(Menu menu) { getActivity().getMenuInflater().inflate(R.menu.context_list, menu); }
        @Override
        protected void onActionModeDestroyed() {}
        @Override
        protected void onUpdateActionMenu(ActionMode mode, Menu menu) {
            // The checked count selects the plural form and is also the number shown in the title.
            mode.setTitle(getResources().getQuantityString(R.plurals.number_of_selected_lists, getCheckedCount(), getCheckedCount()));
            // Edit is shown only when exactly one list is checked.
            if (menu != null) menu.findItem(R.id.action_edit_list).setVisible(getCheckedCount() == 1);
        }
        @Override
        public void onSelectionItemClicked(ActionMode mode, MenuItem item) {
            switch (item.getItemId()) {
                case R.id.action_edit_list:
                    if (getCheckedCount() == 1) {
                        // Edits the list at the first checked position, with this fragment as its
                        // ListEditListener.
                        ListEditDialog.show(getActivity(), ShoppingListFragment.this, adapter.listAt(getCheckedPositionAt(0)));
                    }
                    break;
                case R.id.action_delete_list:
                    new QuestionDialog(getActivity(),
                            getResources().getQuantityString(R.plurals.title_delete_list, getCheckedCount()),
                            getResources().getQuantityString(R.plurals.action_delete_list_question, getCheckedCount()),
                            getResources().getString(R.string.dialog_button_yes),
                            getResources().getString(R.string.dialog_button_no),
                            new QuestionDialog.QuestionCallback() {
                        @Override
                        public void onPositiveClick() {
                            for (int i = 0; i < listView.getCount(); i++) {
                                // After confirmation, each checked list is updated with a null
                                // name and true, then reloadLists re-reads what getVisibleLists
                                // returns.
                                if (isItemChecked(i)) ListTable.updateList(adapter.listAt(i).getId(), null, true);
                            }
                            reloadLists();
                        }
                        @Override public void onNegativeClick() {}
                    });
                    break;
            }
            // Runs right after the switch, before the user has answered the delete question.
            finishActionMode();
        }
    }

}

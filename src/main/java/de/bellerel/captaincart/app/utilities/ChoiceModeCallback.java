/*
 * Base for list multi-choice action modes: it tracks which positions are checked and passes
 * lifecycle events on to abstract hooks. onCreateActionMode asks the subclass to fill the menu and
 * starts a new checked set. The protected query methods therefore work only after a mode has been
 * created. Each check change updates the set first and then asks the subclass to refresh the menu.
 */
package de.bellerel.captaincart.app.utilities;

import android.util.SparseBooleanArray;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.AbsListView;

public abstract class ChoiceModeCallback implements AbsListView.MultiChoiceModeListener {

	private ActionMode actionMode;
	private Menu menu;
	private SparseBooleanArray checkedStates;

	@Override
	public void onDestroyActionMode(ActionMode actionMode) {
		onActionModeDestroyed();
	}

	@Override
	public boolean onCreateActionMode(ActionMode actionMode, Menu menu) {
		onCreateSelectionMenu(menu);

		// A new set for every action mode, so selections from an earlier mode are not carried
		// over.
		checkedStates = new SparseBooleanArray();
		this.menu = menu;
		this.actionMode = actionMode;

		return true;
	}

	@Override
	public void onItemCheckedStateChanged(ActionMode actionMode, int pos, long id, boolean checked) {
		if (checked) {
			// Only checked positions are stored and unchecked ones are deleted, so the set's size
			// always equals the number of checked rows.
			checkedStates.append(pos, true);
		} else {
			checkedStates.delete(pos);
		}

		onUpdateActionMenu(actionMode, menu);
	}

	@Override
	public boolean onActionItemClicked(ActionMode actionMode, MenuItem menuItem) {
		onSelectionItemClicked(actionMode, menuItem);
		return true;
	}

	@Override
	public boolean onPrepareActionMode(ActionMode actionMode, Menu menu) {
		// Returns false to report that the menu was not changed.
		return false;
	}

	public void finishActionMode() {
		if (actionMode != null)
			actionMode.finish();
	}

	protected int getCheckedCount() {
		return checkedStates.size();
	}

	protected int getCheckedPositionAt(int index) {
		// index runs from 0 to getCheckedCount()-1, and the keys come back in ascending position
		// order.
		return checkedStates.keyAt(index);
	}

	protected boolean isItemChecked(int pos) {
		// Positions never checked, or since unchecked, return false.
		return checkedStates.get(pos);
	}

	protected abstract void onCreateSelectionMenu(Menu menu);

	protected abstract void onUpdateActionMenu(ActionMode actionMode, Menu menu);

	protected abstract void onSelectionItemClicked(ActionMode actionMode, MenuItem menuItem);

	protected abstract void onActionModeDestroyed();
}

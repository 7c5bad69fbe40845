/*
 * Shows the areas of the shop whose id arrives in the intent extra "currentShopId", and keeps
 * ShoppingAreaTable in step with the list. The add button opens a picker of the areas not yet in
 * the shop, and a pick adds one and reloads. A long press starts a selection whose delete action
 * removes areas after a yes and renumbers the rest. Dragging a row by its grabber moves entries of
 * the areas list that the adapter shares, and each drop writes the whole order back as positions.
 */
package de.bellerel.captaincart.app;

import android.os.Bundle;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.ActionMode;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Toast;

import de.bellerel.captaincart.app.adapter.AreaListAdapter;
import de.bellerel.captaincart.app.data.AreaTable;
import de.bellerel.captaincart.app.data.ShopTable;
import de.bellerel.captaincart.app.data.ShoppingAreaTable;
import de.bellerel.captaincart.app.dialogs.AreaPickerDialog;
import de.bellerel.captaincart.app.utilities.ChoiceModeCallback;
import de.bellerel.captaincart.app.utilities.FloatingActionButton;
import de.bellerel.captaincart.app.utilities.QuestionDialog;
import de.bellerel.captaincart.app.utilities.dynamiclistview.DynamicListView;
import de.bellerel.captaincart.common.model.Area;
import de.bellerel.captaincart.common.model.Shop;

import java.util.ArrayList;

/**
 * One shop's areas in the order they are walked: add areas, remove them, drag them into order.
 */
public class ActivityShop extends AppCompatActivity implements AreaPickerDialog.AreaSelectListener,
		DynamicListView.OnOrderChangedListener {

	/**
	 * This is 0 when the intent carries no "currentShopId".
	 */
	private long shopId;
	private ArrayList<Area> areas;
	private AreaListAdapter adapter;
	private DynamicListView listView;
	private AreaSelectionCallback selectionCallback;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_shop);

		AppServices.initDatabase(this);
		AppServices.initResources(this);

		shopId = getIntent().getLongExtra("currentShopId", 0);
		Shop shop = ShopTable.loadShop(shopId);

		setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		setTitle(shop.getName());
		// The subtitle is set only when the addition holds more than blanks, so an addition of
		// only spaces leaves it unset.
		if (!shop.getAddition().trim().isEmpty()) {
			getSupportActionBar().setSubtitle(shop.getAddition());
		}

		// The adapter keeps this list instance, so reloadAreas() refills it in place.
		areas = shop.getAreas();
		adapter = new AreaListAdapter(this, areas);
		// DynamicListView starts a drag only on a visible grabber, so this is what makes the rows
		// draggable.
		adapter.setGrabberMode(View.VISIBLE);
		selectionCallback = new AreaSelectionCallback();

		listView = (DynamicListView) findViewById(R.id.listview_areas);
		listView.setAdapter(adapter);
		listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE_MODAL);
		listView.setMultiChoiceModeListener(selectionCallback);
		listView.setOnOrderChangedListener(this);

		// The placeholder is added beside the list in its parent, and the list shows it in place
		// of itself while the areas list is empty.
		View placeholder = getLayoutInflater().inflate(R.layout.placeholder_no_shop_areas, null);
		((ViewGroup) listView.getParent()).addView(placeholder);
		listView.setEmptyView(placeholder);

		FloatingActionButton addButton = new FloatingActionButton.FloatingActionButtonBuilder(this)
				.setIcon(ResourcesCompat.getDrawable(getResources(), R.drawable.ic_plus_white_36dp, null))
				.setColor(ResourcesCompat.getColor(getResources(), R.color.Green, null))
				.setGravity(Gravity.BOTTOM | Gravity.RIGHT).setMargins(0, 0, 16, 16)
				.build();
		addButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				selectionCallback.finishActionMode();
				AreaPickerDialog.show(ActivityShop.this, ActivityShop.this, AreaTable.getAreasNotInShop(shopId));
			}
		});
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			onBackPressed();
			return true;
		}

		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onAreaSelected(long areaId) {
		// addAreaToShop returns -1 when the row is not added; the list then stays as it is and a
		// toast reports the failure.
		if (ShoppingAreaTable.addAreaToShop(areaId, shopId) != -1) {
			reloadAreas();
		} else {
			Toast.makeText(this, R.string.error_addition_failed, Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Stores the order shown, positions 1 to n.
	 */
	@Override
	public void onOrderChanged() {
		// DynamicListView calls this on each drop, even when nothing moved, so every drop rewrites
		// all n positions; with areas A, B and C shown in that order it stores 1, 2 and 3.
		for (int i = 0; i < areas.size(); i++) {
			ShoppingAreaTable.updatePosition(areas.get(i).getId(), shopId, i + 1);
		}
	}

	private void reloadAreas() {
		// Clearing and refilling the same instance keeps the adapter's reference valid; a new list
		// would leave the adapter showing the old one.
		areas.clear();
		areas.addAll(ShoppingAreaTable.getAreasForShop(shopId));
		adapter.notifyDataSetChanged();
	}

	private class AreaSelectionCallback extends ChoiceModeCallback {
		@Override
		protected void onCreateSelectionMenu(Menu menu) {
			getMenuInflater().inflate(R.menu.context_shop_area, menu);
		}

		@Override
		protected void onUpdateActionMenu(ActionMode mode, Menu menu) {
			mode.setTitle(getResources().getQuantityString(R.plurals.number_of_selected_areas, getCheckedCount(), getCheckedCount()));
		}

		@Override
		protected void onSelectionItemClicked(ActionMode mode, MenuItem item) {
			if (item.getItemId() == R.id.action_delete_area) {
				new QuestionDialog(ActivityShop.this,
						getResources().getQuantityString(R.plurals.title_remove_shop_area, getCheckedCount()),
						getResources().getQuantityString(R.plurals.action_remove_shop_area_question, getCheckedCount()),
						getResources().getString(R.string.dialog_button_yes),
						getResources().getString(R.string.dialog_button_no),
						new QuestionDialog.QuestionCallback() {
					@Override
					public void onPositiveClick() {
						// Rows are removed only from the table here, not from areas, so index i
						// keeps matching adapter.getItem(i) for the whole loop.
						for (int i = 0; i < listView.getCount(); i++) {
							if (isItemChecked(i)) ShoppingAreaTable.removeAreaFromShop(adapter.getItem(i).getId(), shopId);
						}
						// The remaining areas close the gaps: positions 1 to n again.
						reloadAreas();
						onOrderChanged();
					}
					@Override public void onNegativeClick() {}
				});
			}
			// The selection ends right after the dialog is shown, whichever item was tapped; the
			// removal runs later, from the dialog's callback.
			finishActionMode();
		}

		@Override
		protected void onActionModeDestroyed() {}
	}
}

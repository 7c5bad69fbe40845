package de.bellerel.captaincart.app;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import de.bellerel.captaincart.app.adapter.ItemListAdapter;
import de.bellerel.captaincart.app.data.AreaTable;
import de.bellerel.captaincart.app.data.ListTable;
import de.bellerel.captaincart.app.data.ShopTable;
import de.bellerel.captaincart.common.model.CartItem;
import de.bellerel.captaincart.common.model.Shop;
import de.bellerel.captaincart.common.model.ShoppingList;
import de.bellerel.captaincart.common.model.ShoppingListView;


/**
 * Walks a list through a shop: one page per area in the shop's order; a tap packs or unpacks an
 * item, and the subtitle counts what is packed.
 */
public class ActivityShoppingMode extends AppCompatActivity implements ItemListAdapter.OnItemClickListener {

	private ShoppingListView shoppingListView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The area pages keep their area and items in fields, which a recreate loses; so the old
		// pages are not restored, and new ones are made from the stored list below.
		super.onCreate(null);
		setContentView(R.layout.activity_tabs);

		AppServices.initDatabase(this);
		AppServices.initResources(this);

		Bundle extras = getIntent().getExtras();
		long shopId = extras.getLong("currentShopId");
		ShoppingList list = ListTable.getListWithItems(extras.getLong("currentListId"), extras.getBoolean("hideProductsPacked"));
		// Shop id 0 is the built-in default shop, as in ActivityList.
		Shop shop = shopId == 0 ? ShopTable.createDefaultShop(this) : ShopTable.loadShop(shopId);
		shoppingListView = new ShoppingListView(list, shop, AreaTable.defaultArea());

		setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		setTitle(list.getName());

		TabPagerAdapter adapter = new TabPagerAdapter(getSupportFragmentManager());
		for (int i = 0; i < shoppingListView.getAreaCount(); i++) {
			adapter.addFragment(ShoppingModeAreaFragment.newInstance(this, shoppingListView.getAreaAt(i),
					shoppingListView.getShownItemsAt(i)),
					shoppingListView.getAreaAt(i).getName());
		}
		((ViewPager) findViewById(R.id.pager)).setAdapter(adapter);

		updateProgress();
	}

	@Override
	public void onItemClick(CartItem item) {
		updateProgress();
	}

	private void updateProgress() {
		getSupportActionBar().setSubtitle(String.format(getString(R.string.list_progress),
				shoppingListView.getPackedCount(), shoppingListView.getItemCount()));
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			onBackPressed();
			return true;
		}

		return super.onOptionsItemSelected(item);
	}
}

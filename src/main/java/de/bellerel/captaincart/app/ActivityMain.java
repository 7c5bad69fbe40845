package de.bellerel.captaincart.app;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.View;

import de.bellerel.captaincart.app.utilities.FloatingActionButton;

/**
 * The start screen: the Lists, Shops and Areas tabs, and an add button that adds to the shown tab.
 */
public class ActivityMain extends AppCompatActivity {

	private ShoppingListFragment listFragment;
	private ShopListFragment shopFragment;
	private AreaListFragment areaFragment;
	private ViewPager pager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tabs);

		AppServices.initDatabase(this);
		AppServices.initResources(this);

		setSupportActionBar((Toolbar) findViewById(R.id.toolbar));

		// After a recreate the pager shows the fragments that the manager restored, so take those.
		listFragment = shownOr(0, new ShoppingListFragment());
		shopFragment = shownOr(1, new ShopListFragment());
		areaFragment = shownOr(2, new AreaListFragment());

		TabPagerAdapter adapter = new TabPagerAdapter(getSupportFragmentManager());
		adapter.addFragment(listFragment, getString(R.string.tab_lists));
		adapter.addFragment(shopFragment, getString(R.string.tab_shops));
		adapter.addFragment(areaFragment, getString(R.string.tab_areas));

		pager = (ViewPager) findViewById(R.id.pager);
		pager.setAdapter(adapter);

		FloatingActionButton addButton = new FloatingActionButton.FloatingActionButtonBuilder(this)
				.setIcon(ResourcesCompat.getDrawable(getResources(), R.drawable.ic_plus_white_36dp, null))
				.setColor(ResourcesCompat.getColor(getResources(), R.color.Green, null))
				.setGravity(Gravity.BOTTOM | Gravity.RIGHT).setMargins(0, 0, 16, 16)
				.build();
		addButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				switch (pager.getCurrentItem()) {
					case 0:
						listFragment.showAddListDialog();
						break;
					case 1:
						shopFragment.showAddShopDialog();
						break;
					case 2:
						areaFragment.showAddAreaDialog();
						break;
				}
			}
		});
	}

	/** The fragment that the pager's adapter put at this position, or the given new one. */
	@SuppressWarnings("unchecked")
	private <T extends Fragment> T shownOr(int position, T fresh) {
		Fragment shown = getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager + ":" + position);
		return shown != null ? (T) shown : fresh;
	}
}

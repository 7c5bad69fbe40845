/*
 * Shows one shopping list's items and lets the user add, edit, delete, share and hand them on to
 * shopping mode or a watch. onCreate loads the list by an id from the launching intent or saved
 * state, binds its items to a ListView, and wires up the quick-add field, the add button and the
 * optional voice button. Quick add, voice input, the default-items button and ItemDialog all write
 * through ItemTable, and each successful insert, update or delete then calls reloadItems and
 * refreshSuggestions. The adapter wraps shoppingList's own item collection, so reloads refill that
 * collection in place. The options menu checks that the list has items, then starts shopping mode,
 * sends the list to a connected watch through WearableDataService, or opens a share chooser.
 */
package de.bellerel.captaincart.app;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.speech.RecognizerIntent;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.ActionMode;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.wearable.DataMap;

import de.bellerel.captaincart.app.adapter.ItemListAdapter;
import de.bellerel.captaincart.app.data.AreaTable;
import de.bellerel.captaincart.app.data.ItemTable;
import de.bellerel.captaincart.app.data.ListTable;
import de.bellerel.captaincart.app.data.ShopTable;
import de.bellerel.captaincart.app.dialogs.ItemDialog;
import de.bellerel.captaincart.app.dialogs.ShoppingModeDialog;
import de.bellerel.captaincart.app.dialogs.TransmitDialog;
import de.bellerel.captaincart.app.utilities.ChoiceModeCallback;
import de.bellerel.captaincart.app.utilities.FloatingActionButton;
import de.bellerel.captaincart.app.utilities.QuestionDialog;
import de.bellerel.captaincart.app.utilities.tutorial.TutorialOverlay;
import de.bellerel.captaincart.common.WearableDataService;
import de.bellerel.captaincart.common.model.Area;
import de.bellerel.captaincart.common.model.CartItem;
import de.bellerel.captaincart.common.model.Shop;
import de.bellerel.captaincart.common.model.ShoppingList;
import de.bellerel.captaincart.common.model.ShoppingListView;
import de.bellerel.captaincart.common.model.Tag;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the click target for the default-items button, the item click listener of the list view,
 * and the save callback that ItemDialog reports back to.
 */
public class ActivityList extends AppCompatActivity implements View.OnClickListener,
		AdapterView.OnItemClickListener,
		ItemDialog.ItemSaveListener {

	private ListView itemListView;
	/**
	 * Built around shoppingList.getItems() itself, so any code that replaces that collection
	 * instead of refilling it would leave the adapter showing stale items.
	 */
	private ItemListAdapter itemAdapter;

	private ArrayAdapter<Tag> suggestionAdapter;

	/**
	 * Each refreshSuggestions call assigns a new list to this field. quickAddItem matches typed
	 * names against it, and both ItemDialog calls receive it.
	 */
	private ArrayList<Tag> suggestions;

	private ShoppingList shoppingList;

	private AutoCompleteTextView quickItemInput;

	private ItemSelectionCallback multiChoiceCallback;

	/**
	 * Read from a string preference, with "5" as the default. At 0 or below, the default-items
	 * button stays hidden and the click handler does nothing.
	 */
	private int defaultItemCount;

	private SharedPreferences preferences;

	private FloatingActionButton addButton;
	/**
	 * voiceButton is only built when this is true, so every use of voiceButton is guarded by this
	 * flag.
	 */
	private boolean speechAvailable;
	private FloatingActionButton voiceButton;
	/**
	 * Holds the overlay while it is shown and is set back to null once it is dismissed.
	 * onBackPressed uses it to decide whether Back closes the overlay.
	 */
	private TutorialOverlay tutorial;

	public ActivityList() {
		suggestions = new ArrayList<>();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);

		// Uses the same key that onCreate reads, so a recreated activity reloads the same list.
		outState.putLong("currentListId", shoppingList.getId());
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Ends any open item selection so the contextual bar does not stay up over a paused
		// screen.
		multiChoiceCallback.finishActionMode();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_list);

		// The database and resources must be ready before ListTable and ItemTable are queried
		// below.
		AppServices.initDatabase(this);
		AppServices.initResources(this);

		preferences = PreferenceManager.getDefaultSharedPreferences(this);
		speechAvailable = isSpeechAvailable();

		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);

		// Stays -1 when neither the saved state nor the intent provides an id. A Bundle's getLong
		// returns 0 for a missing key in the extras, so that case passes 0 instead.
		long currentListId = -1;

		if (savedInstanceState == null) {
			Bundle extras = getIntent().getExtras();
			if (null != extras) {
				currentListId = extras.getLong("currentListId");
			}
		} else {
			if (savedInstanceState.containsKey("currentListId")) {
				currentListId = savedInstanceState.getLong("currentListId");
			}
		}

		// Everything below assumes this list exists: its items feed the adapter, and its name and
		// date fill the toolbar.
		shoppingList = ListTable.getList(currentListId);

		multiChoiceCallback = new ItemSelectionCallback(this);

		itemListView = (ListView) findViewById(R.id.listview_items);
		itemAdapter = new ItemListAdapter(this, shoppingList.getItems());
		itemAdapter.setAreaVisibility(View.VISIBLE);

		itemListView.setAdapter(itemAdapter);
		// A long press starts multi-selection, which is handled by multiChoiceCallback. A plain
		// tap still reaches onItemClick and opens the editor.
		itemListView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE_MODAL);
		itemListView.setMultiChoiceModeListener(multiChoiceCallback);
		itemListView.setOnItemClickListener(this);

		setTitle(shoppingList.getName());
		getSupportActionBar().setSubtitle(shoppingList.getFormattedDate());

		// The adapter keeps the list passed here. refreshSuggestions later points the field at new
		// lists and refills the adapter one entry at a time.
		suggestionAdapter = new ArrayAdapter<>(this, android.R.layout.simple_dropdown_item_1line, suggestions);
		refreshSuggestions();

		quickItemInput = (AutoCompleteTextView) findViewById(R.id.autocomplete_quick_item_name);
		quickItemInput.setAdapter(suggestionAdapter);
		quickItemInput.setFocusableInTouchMode(true);
		quickItemInput.setThreshold(1); // Start with the first character
		quickItemInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
				// Only the keyboard's Done action adds the item. Returning false still lets the
				// default editor handling run.
				if (actionId == EditorInfo.IME_ACTION_DONE) {
					quickAddItem();
				}

				return false;
			}
		});
		quickItemInput.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
				// Choosing a dropdown entry adds the item straight away, without waiting for Done.
				quickAddItem();
			}
		});
		quickItemInput.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// The add and voice buttons use the same bottom-right spot and margins, so they
				// swap. An empty field shows the microphone if speech is available, and any text
				// shows the plus button. Both buttons are assigned later in onCreate, so this
				// relies on no text change happening before then.
				if (s.length() == 0) {
					addButton.hide();
					addButton.setVisibility(View.GONE);

					if (speechAvailable) {
						voiceButton.setVisibility(View.VISIBLE);
						voiceButton.show();
					}
				} else {
					addButton.setVisibility(View.VISIBLE);
					addButton.show();

					if (speechAvailable) {
						voiceButton.hide();
						voiceButton.setVisibility(View.GONE);
					}
				}
			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});

		ViewGroup listParent = (ViewGroup) itemListView.getParent();
		// The placeholder is added to the list's parent so that setEmptyView can show it in place
		// of the list whenever the adapter holds no items.
		View noItemsPlaceholder = getLayoutInflater().inflate(R.layout.placeholder_no_items, null);
		listParent.addView(noItemsPlaceholder);
		itemListView.setEmptyView(noItemsPlaceholder);

		defaultItemCount = Integer.parseInt(preferences.getString("pref_item_number_of_default_items", "5"));
		if (defaultItemCount > 0) {
			Button addDefaultItemsButton = (Button) noItemsPlaceholder.findViewById(R.id.btn_add_default_items);
			addDefaultItemsButton.setVisibility(View.VISIBLE);
			addDefaultItemsButton.setOnClickListener(this);
		}

		addButton = new FloatingActionButton.FloatingActionButtonBuilder(this)
				.setIcon(ResourcesCompat.getDrawable(getResources(), R.drawable.ic_plus_white_36dp, null))
				.setColor(ResourcesCompat.getColor(getResources(), R.color.Green, null))
				.setGravity(Gravity.BOTTOM | Gravity.RIGHT).setMargins(0, 0, 16, 16)
				.build();
		// Starts gone because the field starts empty. The text watcher reveals it once text is
		// typed.
		addButton.setVisibility(View.GONE);
		addButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Ignores taps that land while the button is hidden or hiding.
				if (!addButton.isHidden()) {
					quickAddItem();
				}
			}
		});

		if (speechAvailable) {
			voiceButton = new FloatingActionButton.FloatingActionButtonBuilder(this)
					.setIcon(ResourcesCompat.getDrawable(getResources(), R.drawable.ic_microphone_white_36dp, null))
					.setColor(ResourcesCompat.getColor(getResources(), R.color.Red, null))
					.setGravity(Gravity.BOTTOM | Gravity.RIGHT).setMargins(0, 0, 16, 16)
					.build();

			voiceButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Ignores taps while the button is hidden, which is the state whenever the
					// input field holds text.
					if (!voiceButton.isHidden()) {
						// Stop the action mode
						multiChoiceCallback.finishActionMode();

						Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
						intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL,
								RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);

						// Request code 15 is the one onActivityResult checks for to pick up the
						// spoken text.
						startActivityForResult(intent, 15);
					}
				}
			});
		}

		// Posted to the toolbar so it runs after layout, when the shopping-mode menu item exists
		// and can be highlighted.
		toolbar.post(new Runnable() {
			@Override
			public void run() {
				showTutorial();
			}
		});
	}

	private void showTutorial() {
		tutorial = TutorialOverlay.with(this)
				.setText(
						getString(R.string.tutorial_title_shoppingmode),
						getString(R.string.tutorial_text_shoppingmode),
						getString(R.string.tutorial_btn_finish)
				)
				.setListener(new TutorialOverlay.TutorialListener() {
					@Override
					public void onDismissed() {
						// Clearing the reference makes onBackPressed fall through to normal back
						// handling.
						tutorial = null;
					}
				})
				.highlight(R.id.action_start_shoppingmode)
				.build()
				.show(getString(R.string.tutorial_name_shoppingmode));
	}

	private void refreshSuggestions() {
		// Clearing the adapter empties the list it was built around, and the loop refills it with
		// the new summaries. The field and the adapter therefore end up holding separate lists
		// with the same entries.
		suggestionAdapter.clear();
		suggestions = ItemTable.getItemSummaries();

		for (Tag suggestion : suggestions) {
			suggestionAdapter.add(suggestion);
		}

		suggestionAdapter.notifyDataSetChanged();
	}

	@Override
	protected void onResume() {
		super.onResume();

		reloadItems();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.list, menu);
		// Hides the watch transmit action below API level 18.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
			menu.findItem(R.id.action_start_transmit_to_watch).setVisible(false);
		}
		return true;
	}

	/**
	 * The default shop always comes first, followed by the stored shops. The dialogs' handlers
	 * treat a selected shop id of 0 as the default shop.
	 */
	private ArrayList<Shop> getShopList() {
		ArrayList<Shop> list = new ArrayList<>();
		list.add(ShopTable.createDefaultShop(this));
		list.addAll(ShopTable.loadShops());

		return list;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case R.id.action_start_transmit_to_watch:
				// Transmitting needs at least one item in the list.
				if (shoppingList.getItemCount() == 0) {
					Toast.makeText(ActivityList.this, R.string.error_no_items_in_list, Toast.LENGTH_SHORT).show();
				} else {
					WearableDataService.checkNodeConnected(ActivityList.this, new WearableDataService.NodeCheckListener() {
						@Override
						public void onConnected() {
							TransmitDialog.show(ActivityList.this, new TransmitDialog.TransmitListener() {
								@Override
								public void onTransmitRequested(long selectedShopId, boolean hideItemsPacked) {
									// When packed items are hidden, the list is queried again
									// without them. If nothing remains, the transfer stops with a
									// message.
									if (hideItemsPacked && ListTable.getListWithItems(shoppingList.getId(), true).getItemCount() == 0) {
										Toast.makeText(ActivityList.this, R.string.error_no_more_items_in_list, Toast.LENGTH_SHORT).show();
									} else {
										final ProgressDialog progress = new ProgressDialog(ActivityList.this);
										progress.setMessage(getBaseContext().getString(R.string.info_transmitting_data));
										progress.show();

										// Registered before sending so the watch's reply cannot be
										// missed. On "/data-tour-response" it unregisters itself,
										// closes the progress dialog and finishes this activity.
										WearableDataService.addListener(new WearableDataService.DataListener() {
											@Override
											public void onData(String path, DataMap data) {
												if (path.equals("/data-tour-response")) {
													WearableDataService.removeListener(this);

													progress.cancel();
													finish();
												}
											}
										});

										ShoppingList listToTransmit = ListTable.getListWithItems(shoppingList.getId(), hideItemsPacked);
										// An id of 0 builds the default shop instead of loading
										// one from ShopTable, and the default area is passed
										// alongside it.
										ShoppingListView message = new ShoppingListView(listToTransmit, selectedShopId == 0 ? ShopTable.createDefaultShop(ActivityList.this) : ShopTable.loadShop(selectedShopId), AreaTable.defaultArea());

										DataMap dataMap = message.toDataMap();
										WearableDataService.sendData(ActivityList.this, "/data-tour-push", dataMap, null);
									}
								}
							}, getShopList());
						}

						@Override
						public void onDisconnected() {
							Toast.makeText(ActivityList.this, R.string.error_no_smartwatch, Toast.LENGTH_SHORT).show();
						}
					});
				}

				return true;
			case R.id.action_start_shoppingmode:
				if (shoppingList.getItemCount() == 0) {
					Toast.makeText(ActivityList.this, R.string.error_no_items_in_list, Toast.LENGTH_SHORT).show();
				} else {
					ShoppingModeDialog.show(ActivityList.this, new ShoppingModeDialog.ShoppingModeListener() {
						@Override
						public void onShoppingModeStarted(long selectedShopId, boolean hideItemsPacked) {
							// Same check as in transmit: with packed items hidden, shopping mode
							// is not started if none would be left.
							if (hideItemsPacked && ListTable.getListWithItems(shoppingList.getId(), true).getItemCount() == 0) {
								Toast.makeText(ActivityList.this, R.string.error_no_more_items_in_list, Toast.LENGTH_SHORT).show();
							} else {
								Intent shoppingModeIntent = new Intent(ActivityList.this, ActivityShoppingMode.class);
								// Uses the same "currentListId" key that this activity reads,
								// along with the shop id and the hide flag.
								shoppingModeIntent.putExtra("currentListId", shoppingList.getId());
								shoppingModeIntent.putExtra("currentShopId", selectedShopId);
								shoppingModeIntent.putExtra("hideProductsPacked", hideItemsPacked);
								startActivity(shoppingModeIntent);
							}
						}
					}, getShopList());
				}

				return true;
			case R.id.action_share_list:
				if (shoppingList.getItemCount() == 0) {
					Toast.makeText(ActivityList.this, R.string.error_no_items_in_list, Toast.LENGTH_SHORT).show();
				} else {
					Intent sendIntent = new Intent();
					sendIntent.setAction(Intent.ACTION_SEND);

					sendIntent.setType("text/plain");
					// The shared text is a topic line, a line break, and then the list's item
					// text.
					sendIntent.putExtra(Intent.EXTRA_TEXT, getString(R.string.action_send_shopping_list_topic) + "\n" + shoppingList.buildItemText());
					startActivity(Intent.createChooser(sendIntent, getString(R.string.action_send_shopping_list)));
				}

				return true;
			case android.R.id.home:
				// Up behaves like Back, so it also dismisses the tutorial first.
				onBackPressed();
				return true;
		}

		return super.onOptionsItemSelected(item);
	}

	/**
	 * The default area always comes first, followed by the stored areas.
	 */
	private ArrayList<Area> getAreaList() {
		ArrayList<Area> list = new ArrayList<>();
		list.add(AreaTable.defaultArea());
		list.addAll(AreaTable.getAreas());

		return list;
	}

	private void reloadItems() {
		// Refilled in place, because the adapter holds this exact collection.
		shoppingList.getItems().clear();

		for (CartItem item : ItemTable.getListItems(shoppingList.getId())) {
			shoppingList.getItems().add(item);
		}

		itemAdapter.notifyDataSetChanged();
	}

	private void quickAddItem() {
		// Ends selection first, because the insert reloads the list and shifts positions.
		multiChoiceCallback.finishActionMode();

		String itemName = quickItemInput.getText().toString().trim();

		if (!itemName.isEmpty()) {
			long areaId = 0;
			boolean hasAreaId = false;

			// A case-insensitive match against a known item reuses its stored spelling and its
			// area. For example, "milk" typed over a stored "Milk" adds "Milk". With no
			// match the area id stays 0.
			for (Tag suggestion : suggestions) {
				if (suggestion.getName().equalsIgnoreCase(itemName.trim())) {
					areaId = suggestion.getAreaId();
					itemName = suggestion.getName();
					hasAreaId = true;
					break;
				}
			}

			long itemId = addItem(itemName, "", areaId);

			// addItem returns -1 on failure and has already shown the error toast, so this only
			// handles success.
			if (itemId != -1) {
				quickItemInput.setText("");

				CartItem addedItem = ItemTable.getItem(itemId);
				// The area is loaded again by id so that its name can go into the success toast.
				Area area = AreaTable.getArea(addedItem.getArea().getId());

				if (!hasAreaId) {
					// The area is not known because it's a new item
					if (preferences.getBoolean("pref_item_open_edit_mode_if_no_area_found", true)) {
						ItemDialog.show(this, this, addedItem, getAreaList(), suggestions);
					} else {
						Toast.makeText(this, getString(R.string.quick_add_no_area_found), Toast.LENGTH_SHORT).show();
					}
				} else {
					Toast.makeText(this, String.format(getString(R.string.quick_add_success), area.getName()), Toast.LENGTH_SHORT).show();
				}
			}
		} else {
			// Covers empty text and text made only of whitespace, since the name is trimmed first.
			Toast.makeText(ActivityList.this, R.string.dialog_error_no_name, Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Inserts the item with the given area and amount and returns its row id, or -1 on failure.
	 * Success reloads items and suggestions; failure shows an error toast.
	 */
	private long addItem(String itemName, String itemAmount, long itemAreaId) {
		long result = ItemTable.insertItem(shoppingList.getId(), itemAreaId, itemName, itemAmount);

		if (result != -1) {
			reloadItems();
			refreshSuggestions();
		} else {
			Toast.makeText(ActivityList.this, getString(R.string.error_addition_failed), Toast.LENGTH_SHORT).show();
		}

		return result;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		openItemEditor(position);
	}

	private void openItemEditor(int position) {
		// The clicked position is mapped to the adapter's item, which reflects the last
		// reloadItems call.
		CartItem item = itemAdapter.itemAt(position);
		ItemDialog.show(this, this, item, getAreaList(), suggestions);
	}

	/**
	 * Callback referenced in the <code>ItemDialog</code>
	 */
	@Override
	public void onItemSaved(long itemId, String itemNameParam, String itemAmountParam, long itemAreaIdParam) {
		int updated = ItemTable.updateItem(itemId, itemAreaIdParam, itemNameParam, itemAmountParam, false);

		// A count of zero means no row changed; the user then sees the same failure message that
		// is used for additions.
		if (updated > 0) {
			reloadItems();
			refreshSuggestions();
		} else {
			Toast.makeText(ActivityList.this, getString(R.string.error_addition_failed), Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btn_add_default_items:
				// Repeats the guard used when the listener was attached, so a count of 0 or less
				// adds nothing.
				if (defaultItemCount > 0) {
					// Adds at most defaultItemCount of the top items, each in its stored area. Each
					// insert reloads the list.
					ArrayList<Tag> topItems = ItemTable.getTopItemSummaries(defaultItemCount);

					if (topItems.size() > 0) {
						for (Tag topItem : topItems) {
							addItem(topItem.getName(), "", topItem.getAreaId());
						}
					} else {
						// Shown when there is no item history to draw default items from.
						Toast.makeText(ActivityList.this, R.string.error_no_item_data, Toast.LENGTH_SHORT).show();
					}
				}

				break;
		}
	}

	/**
	 * Speech input counts as available when at least one activity can handle the recognize-speech
	 * intent.
	 */
	private boolean isSpeechAvailable() {
		PackageManager pm = getPackageManager();
		List<ResolveInfo> activities = pm.queryIntentActivities(
				new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH), 0);
		if (activities.size() == 0) {
			return false;
		}

		return true;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		// Only results from the voice button's request code 15 that finished with RESULT_OK are
		// used.
		if (requestCode == 15 && resultCode == Activity.RESULT_OK) {
			ArrayList<String> thingsYouSaid = intent.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);

			if (thingsYouSaid.size() > 0) {
				// Only the first result is used. Putting it into the field triggers the text
				// watcher, which shows the add button so the user can confirm.
				quickItemInput.setText(thingsYouSaid.get(0));
				quickItemInput.requestFocus();
			} else {
				Toast.makeText(this, R.string.error_speech_not_recognized, Toast.LENGTH_SHORT).show();
			}
		}

		super.onActivityResult(requestCode, resultCode, intent);
	}

	@Override
	public void onBackPressed() {
		// While the tutorial overlay is showing, Back only dismisses it.
		if (tutorial != null && tutorial.isShowing()) {
			tutorial.dismiss();
		} else {
			super.onBackPressed();
		}
	}

	/**
	 * Supplies the menu and actions for modal multi-selection. The checked-item queries and
	 * finishActionMode come from ChoiceModeCallback.
	 */
	private class ItemSelectionCallback extends ChoiceModeCallback {
		private Activity activity;

		public ItemSelectionCallback(Activity activity) {
			this.activity = activity;
		}

		@Override
		protected void onCreateSelectionMenu(Menu menu) {
			getMenuInflater().inflate(R.menu.context_item, menu);
		}

		@Override
		protected void onUpdateActionMenu(ActionMode mode, Menu menu) {
			// The title shows the checked count in plural form. Edit is only offered when exactly
			// one item is checked.
			mode.setTitle(getResources().getQuantityString(R.plurals.number_of_selected_items, getCheckedCount(), getCheckedCount()));

			if (null != menu) {
				menu.findItem(R.id.action_edit_item).setVisible(getCheckedCount() == 1);
			}
		}

		@Override
		protected void onSelectionItemClicked(ActionMode mode, MenuItem item) {
			// Respond to clicks on the actions in the CAB
			switch (item.getItemId()) {
				case R.id.action_delete_item:
					new QuestionDialog(activity, getResources().getQuantityString(R.plurals.title_delete_items, getCheckedCount()),
							getResources().getQuantityString(R.plurals.action_delete_items_question, getCheckedCount()),
							getResources().getString(R.string.dialog_button_yes), getResources().getString(R.string.dialog_button_no),
							new QuestionDialog.QuestionCallback() {
								@Override
								public void onPositiveClick() {
									// All checked rows are deleted first and the list is reloaded
									// once afterwards. This keeps the adapter positions matching
									// the checked positions throughout the loop.
									for (int i = 0; i < itemListView.getCount(); i++) {
										if (isItemChecked(i)) {
											CartItem item = itemAdapter.itemAt(i);

											ItemTable.deleteItem(item.getId());
										}
									}

									reloadItems();
									refreshSuggestions();
								}

								@Override
								public void onNegativeClick() {
									// User cancelled the dialog
								}
							});
					break;
				case R.id.action_edit_item:
					if (getCheckedCount() == 1) {
						// Opens the same editor that a plain tap would, for the single checked
						// position.
						openItemEditor(getCheckedPositionAt(0));
					}
					break;
			}

			// Action picked, so close the CAB
			finishActionMode();
		}

		@Override
		protected void onActionModeDestroyed() {
			// Nothing to do
		}
	}
}

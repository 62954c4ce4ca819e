package telsanix.activity.leftmenu;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.util.TypedValue;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.ViewCompat;

import unnamed.BaseActivity2;
import unnamed.HistoryCursorAdapter;
import unnamed.TodoDatabase;
import unnamed.ToolbarInsetsListener;

import telsanix.driver.OsmandApplication;
import telsanix.driver.R;

public class HistoryActivity extends BaseActivity2 {
	public OsmandApplication app;
	public TextView emptyView;
	public Cursor cursor = null;
	public TodoDatabase todoDatabase;

	/**
	 * Set in onCreate and cleared in onDestroy only while it still refers to this activity, so a
	 * newer instance created before the old one is destroyed keeps its reference.
	 */
	public static HistoryActivity instance = null;


	public final Handler handler = new Handler();

	@Override
	public void attachBaseContext(Context newBase) {
		// Wrapping the base context through the application before super.attachBaseContext makes
		// the activity's resources come from the context the application returns.
		OsmandApplication app = (OsmandApplication) newBase.getApplicationContext();
		Context localeContext = app.wrapContext(newBase);
		super.attachBaseContext(localeContext);
	}
	public void backOnClick(View view) {
		super.onBackPressed();

	}

	/**
	 * Ids checked in onContextItemSelected; onCreateContextMenu adds only the delete-all item,
	 * with id -1.
	 */
	static final int MENU_DELETE_ID = 2;
	static final int MENU_DELETE_ALL_ID = -1;

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		if (item.getItemId() == MENU_DELETE_ID) {
			// The context menu info carries the row id of the long-pressed item, which the delete
			// below matches against the _id column.
			AdapterView.AdapterContextMenuInfo menuInfo = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
			((SQLiteDatabase) todoDatabase.database).delete("todo", "_id=" + menuInfo.id, null);
			// Requery reloads the cursor the adapter already holds, so the deleted row drops out
			// of the list.
			cursor.requery();
			return true;
		} else if (item.getItemId() == MENU_DELETE_ALL_ID) {
			((SQLiteDatabase) todoDatabase.database).delete("todo", null, null);
			// A null where clause deletes every row of the table; after the requery the cursor is
			// empty and the list's empty view takes over.
			cursor.requery();
			return true;
		} else {
			return super.onContextItemSelected(item);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.historylayout);

		instance = this;

		app = (OsmandApplication) getApplication();
		try{
			// Open the database

			todoDatabase = app.getTodoDatabase();

			Toolbar toolbar = findViewById(R.id.options_toolbar);
			setSupportActionBar(toolbar);
			int tbHeight;
			TypedValue typedValue = new TypedValue();

			// The toolbar height is the theme's actionBarSize in pixels, or 56 dp scaled by
			// density when the attribute does not resolve; at density 2.0 the fallback gives 112
			// pixels.
			if (getTheme().resolveAttribute(R.attr.actionBarSize, typedValue, true)) {
				tbHeight = TypedValue.complexToDimensionPixelSize(
						typedValue.data, getResources().getDisplayMetrics());
			} else {
				tbHeight = (int)(56.f * getResources().getDisplayMetrics().density);
			}

			ActionBar ab = getSupportActionBar();
			if (ab != null) {
				ab.setDisplayHomeAsUpEnabled(true);
				ab.setTitle(R.string.history_message);
			}

			View container = findViewById(android.R.id.content);
			ViewCompat.setOnApplyWindowInsetsListener(container,
					new ToolbarInsetsListener(
							toolbar,
							tbHeight,
							3
					)
			);

			// Asking for insets at once makes the listener set just above run for the first
			// layout, instead of waiting for the next inset change.
			ViewCompat.requestApplyInsets(findViewById(android.R.id.content));

			emptyView = (TextView) findViewById(R.id.empty);

			loadHistory();
		}
		catch (Exception e){
			// Any setup failure is only logged, and the activity stays open, possibly without a
			// loaded list.
			app.logException(e);
		}

	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);
		menu.add(0, MENU_DELETE_ALL_ID, 0, R.string.menu_deleteAll);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if(item.getItemId() == android.R.id.home)
		{
			super.onBackPressed();

			return true;
		}
		app.handleOptionsItem(item);
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onPause() {
		super.onPause();
		app.getClass();
	}

	@Override
	public void onResume() {
		super.onResume();
		app.getClass();
	}

	@Override
	public void onDestroy() {
		if (instance == this)
			instance = null;
		super.onDestroy();
	}

	/**
	 * Does nothing when the database reference is null. The list's scroll state is saved before
	 * the new adapter is set and restored after it, so a repeat call keeps the user's position.
	 */
	public void loadHistory() {
		try {
			if(todoDatabase != null)
			{
				cursor = todoDatabase.fetchHistory();

				// Make the activity take care of managing the cursor lifecycle.
				startManagingCursor(cursor);

				// Columns map to views by position: messanger fills the first text view, date the
				// second, description the third.
				final String[] from = new String[] { "messanger", "date", "description" };

				final int[] to = new int[] { R.id.hystorytext1, R.id.hystorytext2, R.id.hystorytext3 };

				HistoryCursorAdapter adapter = new HistoryCursorAdapter(this, cursor, from, to,app);

				ListView listView = (ListView)findViewById(R.id.list);
				Parcelable state = listView.onSaveInstanceState();

				if (emptyView != null) {
					listView.setEmptyView(emptyView);
					// When the adapter already has rows, the empty view is hidden here.
					if (!adapter.isEmpty())
						emptyView.setVisibility(View.GONE);
				}

				listView.setAdapter(adapter);
				// Registering the list makes a long press on an item call onCreateContextMenu.
				registerForContextMenu(listView);
				listView.onRestoreInstanceState(state);
			}

		}
		catch (Exception e){
			app.logException(e);
		}
	}

}

package telsanix.activity;

import android.app.Activity;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;

import unnamed.HistoryStore;

import telsanix.driver.OsmandApplication;
import telsanix.driver.R;

/**
 * История сообщений
 */
public class HistoryActivity extends Activity {
	OsmandApplication app;
	private HistoryStore historyStore;
	private Cursor cursor = null;
	/**
	 * True until the first onResume, and true again after each onPause.
	 */
	public boolean paused = true;
	public static HistoryActivity historyInstance;
	TextView emptyView;

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.historylayout);
		historyInstance = this;

		app = (OsmandApplication) this.getApplication();
		historyStore = app.getHistoryStore();
		app.prepare();

		emptyView = (TextView) findViewById(R.id.empty);
		loadHistory();
	}

	@Override
	public void onPause() {
		super.onPause();
		paused = true;

		// Leaving this screen reapplies the application's state on the main activity, if one
		// exists.
		if (app.mainActivity != null)
			app.mainActivity.applyState(app.appState);
	}

	@Override
	public void onResume() {
		super.onResume();
		paused = false;

	}

	public void onBackPressed() {
		// In tabbed mode, back moves to the first tab instead of closing the screen. Otherwise the
		// app's exit dialog is shown.
		if (app.getTabManager() != null && app.getTabManager().isTabbed()) {
			if (app.mainActivity != null && app.mainActivity.tabHost != null)
				app.mainActivity.tabHost.setCurrentTab(0);
		} else {
			final String title = getResources().getString(R.string.exit);
			final String msg = getResources().getString(R.string.exit_from_the_program);
			app.showExitDialog(title, msg, this);
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		app.createOptionsMenu(menu);
		return true;
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		app.prepareOptionsMenu(menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		app.optionsItemSelected(item);
		// The app handles the item. Returning false lets the platform's normal menu processing
		// continue.
		return false;
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);

		// Only the delete-all entry is added, with item id -1, which onContextItemSelected
		// matches.
		menu.add(0, -1, 0, R.string.menu_deleteAll);
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		boolean handled = false;

		if (item.getItemId() == 2) {
			AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();

			// Item id 2 deletes the row whose _id equals the id of the long-pressed list item. The
			// cursor is requeried so the list drops that row.
			historyStore.database.delete("todo", "_id=" + info.id, null);

			cursor.requery();

			handled = true;
		} else if (item.getItemId() == -1) {
			// A null where clause deletes every row of the table.
			historyStore.database.delete("todo", null, null);

			cursor.requery();

			handled = true;
		}

		// Items not recognized here fall through to the default handling.
		if (!handled) {
			handled = super.onContextItemSelected(item);
		}

		return handled;
	}

	public final void loadHistory() {
		// Without a store nothing is loaded, and the empty placeholder stays.
		if (historyStore != null) {
			cursor = historyStore.fetchAll();

			// The activity then deactivates, requeries and closes the cursor along with its own
			// lifecycle.
			startManagingCursor(cursor);

			String[] from = { "messanger", "date", "description" };
			int[] to = { R.id.hystorytext1, R.id.hystorytext2, R.id.hystorytext3 };
			final SimpleCursorAdapter adapter = new SimpleCursorAdapter(this, R.layout.historyitem, cursor, from, to);
			ListView lv = (ListView) findViewById(R.id.list);

			// The scroll state is saved before the adapter is replaced and restored afterwards, so
			// a reload keeps the list position.
			Parcelable state = lv.onSaveInstanceState();
			if (!adapter.isEmpty() && emptyView != null)
				emptyView.setText("");
			lv.setAdapter(adapter);

			registerForContextMenu(lv);
			lv.onRestoreInstanceState(state);
		}
	}

	public void onDestroy() {
		super.onDestroy();
		// Cleared only if no newer instance has taken the static reference.
		if (historyInstance == this)
			historyInstance = null;

	}

}

package telsanix.activity.unused;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.Log;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;

import unnamed.TodoDatabase;
import unnamed.EdgeToEdgeActivity;

import telsanix.driver.OsmandApplication;
import telsanix.driver.R;

public class DebugActivity extends EdgeToEdgeActivity {
    public TodoDatabase dbHelper;
    public OsmandApplication app;
    public TextView emptyView;
    public Cursor cursor = null;

    @Override
    public final void attachBaseContext(Context base) {
        // The base context is passed through the application's wrapContext before it is attached.
        super.attachBaseContext(((OsmandApplication) base.getApplicationContext()).wrapContext(base));
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.debuglayout);
        app = (OsmandApplication) getApplication();
        dbHelper = app.getTodoDatabase();

        emptyView = ((TextView) findViewById(R.id.emptyDebug));
        try {
            // With no database or no cursor, the list gets no adapter and the empty view keeps its
            // layout text.
            if (dbHelper == null) {
                return;
            }
            cursor = dbHelper.getDebugCursor();
            if (cursor == null) {
                return;
            }
            // startManagingCursor ties the cursor to the activity lifecycle, so the activity
            // deactivates and requeries it.
            startManagingCursor(cursor);
            String[] from = new String[]{"messanger", "date", "description"};
            int[] to = new int[]{R.id.debugtext1, R.id.debugtext2, R.id.debugtext3};
            SimpleCursorAdapter adapter = new SimpleCursorAdapter(this, R.layout.debugitem, cursor, from, to);
            ListView lv = (ListView) findViewById(R.id.listDebug);

            // The list state is saved before setAdapter and restored after it, so the scroll
            // position survives the adapter change.
            Parcelable state = lv.onSaveInstanceState();
            // The empty-view text is cleared only when there are rows.
            if (!adapter.isEmpty()) {
                if (emptyView != null) {
                    emptyView.setText("");
                }
            }
            lv.setAdapter(adapter);
            registerForContextMenu(lv);
            lv.onRestoreInstanceState(state);
        } catch (Exception e) {
            Log.e("DebugActivity", "Failed to load debug list", e);
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
    }

    ;

    /**
     * This override is empty and does not call super, so the back key does not close this screen.
     */
    @Override
    public final void onBackPressed() {
    }

    ;

    @Override
    public final void onResume() {
        super.onResume();
    }

    ;

    @Override
    public final void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        // The only entry added has id -1, which onContextItemSelected handles by deleting every
        // row.
        menu.add(0, -1, 0, R.string.menu_deleteAll);
    }

    //удаление записи при долгом нажатии
    @Override
    public final boolean onContextItemSelected(MenuItem item) {
        // Id 2 deletes the long-pressed row by its _id, and -1 deletes all rows. requery then
        // refreshes the managed cursor so the list updates. Other ids fall through to the default
        // handling.
        if (item.getItemId() == 2) {
            AdapterView.AdapterContextMenuInfo acmi = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
            ((SQLiteDatabase) dbHelper.database).delete("debug", "_id=" + acmi.id, null);
            cursor.requery();
            return true;
        } else if (item.getItemId() == -1) {
            ((SQLiteDatabase) dbHelper.database).delete("debug", null, null);
            cursor.requery();
            return true;
        }
        return super.onContextItemSelected(item);
    }
}

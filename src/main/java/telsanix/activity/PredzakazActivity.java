/*
 * Lists the preorders from the application's preorder database and lets the driver ask the server
 * for one of them. onCreate binds the cursor from getPreorders to the list through
 * PreorderCursorAdapter, mapping the messanger, date and description columns to three text views,
 * and registers the list for the context menu. Choosing the context item sends "05:get:" plus the
 * row id over app.connection, then requeries the cursor. The static current points at the live
 * instance from onCreate until its onDestroy.
 */
package telsanix.activity;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import unnamed.PreorderCursorAdapter;
import unnamed.PreorderDatabase;

import telsanix.driver.OsmandApplication;
import telsanix.driver.R;

/**
 * Suppressed for startManagingCursor and Cursor.requery, which the platform marks as deprecated.
 */
@SuppressWarnings("deprecation")
public class PredzakazActivity extends Activity {

    private Cursor cursor = null;
    OsmandApplication app;
    public static PredzakazActivity current;
    private PreorderDatabase store;
    TextView emptyView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.predzakazlayout);
        current = this;
        app = (OsmandApplication) getApplication();
        store=app.getPreorderDatabase();
        OsmandApplication.updateStatusBar();
        emptyView = (TextView) findViewById(R.id.emptyPredz);
        emptyView.setVisibility(View.VISIBLE);
        // With no database the list gets no adapter, and the empty view keeps its layout text.
        if (store != null) {

            cursor = store.getPreorders();
            startManagingCursor(cursor);
            String[] from = new String[]{"messanger", "date", "description"};
            int[] to = new int[]{R.id.hystorytext1, R.id.hystorytext2, R.id.hystorytext3};

            PreorderCursorAdapter adapter =
                    new PreorderCursorAdapter(this, cursor, from, to);
            ListView lv = (ListView) findViewById(R.id.listPredz);

            // The empty view stays visible either way; only its text is cleared once the adapter
            // has rows.
            if(!adapter.isEmpty() && emptyView != null){
                emptyView.setText("");
            }
            emptyView.setVisibility(View.VISIBLE);
            lv.setAdapter(adapter);
            registerForContextMenu(lv);
        }

    }

    /**
     * Back switches the main screen's tab host to tab 0 rather than calling super, so the back key
     * does not finish this activity.
     */
    public void onBackPressed() {
        if(app.mainActivity!=null){
            TabHost thost = app.mainActivity.tabHost;
            if(thost!=null){
                thost.setCurrentTab(0);
            }
        }
    }

    public boolean onCreateOptionsMenu(Menu menu) {
        menu.add(99, 99, 0, "Настройки");
        return true;
    }

    public boolean onOptionsItemSelected(MenuItem item) {

        // Id 100 reconnects and id 99, the only item onCreateOptionsMenu adds, opens
        // myPreferencesActivity; false is returned in every case.
        if (item.getItemId() == 100) {
            app.reconnect();
        } else if (item.getItemId() == 99) {

            Intent prefactivity = new Intent();
            prefactivity.setClass(this, myPreferencesActivity.class);
            startActivity(prefactivity);
        }
        return false;
    }

    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        menu.add(0, 2, 0, R.string.menu_getcurrent);
    }

    public boolean onContextItemSelected(MenuItem item) {
        boolean result = true;
        if (item.getItemId() == 2) {
            AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
            try {
                // info.id is the id of the long-pressed row, so the message names that preorder.
                app.connection.send(app.messageEncoder.encode("05:get:" + info.id));
            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(this, "Не удалось отправить запрос", Toast.LENGTH_SHORT).show();
            }
            // Requeries whether or not the send threw, so the list shows what the database holds
            // now.
            cursor.requery();
        } else {
            result = super.onContextItemSelected(item);
        }
        return result;
    }

    public void onDestroy() {
        // Cleared only if still pointing here, so an older instance's destruction does not
        // unregister a newer one.
        if (current == this) {
            current = null;
        }
        super.onDestroy();
    }
}

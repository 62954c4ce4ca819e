/*
 * Shows stored debug messages in a list backed by a cursor from the application's debug adapter. A
 * context menu deletes entries. Back selects the main screen's first tab instead of closing.
 */
package telsanix.activity;

import android.app.Activity;
import android.database.Cursor;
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

import unnamed.DebugDbAdapter;

import telsanix.driver.OsmandApplication;
import telsanix.driver.R;

//Отладочное сообщение в таб активность
public class DebugActivity extends Activity
{

    private DebugDbAdapter databaseHelper;
    TextView emptyView;
    public static DebugActivity instance;
    private Cursor cursor = null;

    @Override
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);

	    setContentView(R.layout.debuglayout);
	    instance = this;
	    
		// The adapter comes from the application; if it is null the list stays empty.
		databaseHelper = ((OsmandApplication) getApplication()).getDebugAdapter();
		
	    OsmandApplication.prepareActivity();
	    
	    emptyView = (TextView) findViewById(R.id.emptyDebug);
	    
	    try {
			if (databaseHelper != null) {
		    	cursor = databaseHelper.fetchAll();
				if(cursor != null){
					// Ties the cursor to the activity lifecycle, so the activity deactivates and
					// requeries it along with its own state.
					startManagingCursor(cursor);
					// Columns map in order onto the three text views of each row.
					String[] from = new String[]{"messanger", "date", "description"};
					int[] to = new int[]{R.id.debugtext1, R.id.debugtext2, R.id.debugtext3};

					SimpleCursorAdapter sca = new SimpleCursorAdapter(this, R.layout.debugitem, cursor, from, to);
					ListView view = (ListView)findViewById(R.id.listDebug);

					// List state is captured before the adapter is set and restored afterwards to
					// keep the scroll position.
					Parcelable state = view.onSaveInstanceState();

					// The empty-list message is cleared only when there are rows.
					if (!sca.isEmpty()) {
						if (emptyView != null) {
							emptyView.setText("");
						}
					}
					
					view.setAdapter(sca);

					registerForContextMenu(view);
					view.onRestoreInstanceState(state);
				}
			}
    	}
    	catch( Exception e ) {
    		// Failures while filling the list are only logged.
    		Log.d( getClass().getName(), "Exception fillData " + e );
    	}
	}

	public void onBackPressed() {
		// Back does not finish this tab; when the main activity's tab host exists, it selects tab
		// 0.
		if (MainActivity.instance.tabHost != null)
	  	{ 
	  		MainActivity.instance.tabHost.setCurrentTab(0);
	  	}
	}
	  
	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
	      super.onCreateContextMenu(menu, v, menuInfo);

	      // The single item added has id -1, which the selection handler treats as delete all.
	      menu.add(0, -1, 0, R.string.menu_deleteAll);
	}
	
	@Override
	  public boolean onContextItemSelected(MenuItem item)
	  {
	      boolean result;

	      // Id 2 deletes one row of the debug table by the list item's id; both delete branches
	      // requery the cursor so the list refreshes.
	      if (item.getItemId() == 2) {
		      AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
		      databaseHelper.database.delete("debug", "_id=" + info.id, null);
		      cursor.requery();
		      result = true;
	      } else if (item.getItemId() == -1) {
		    	
		      databaseHelper.deleteAll();
		      cursor.requery();
		      result = true;
	      } else {
	    	  result = super.onContextItemSelected(item);
	      }

	      return result;
	}

    @Override
    public void onResume(){
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}

package telsanix.activity.unused;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import unnamed.TodoDatabase;
import unnamed.EdgeToEdgeActivity;
import unnamed.PhoneStepsAdapter;

import telsanix.driver.OsmandApplication;
import telsanix.driver.R;

public class PredzakazActivity extends EdgeToEdgeActivity
{
	/**
	 * Cleared in onDestroy only while it still points at this object, so a newer instance is not
	 * cleared when an older one is destroyed.
	 */
	public static PredzakazActivity instance;
	public OsmandApplication app;
	public TextView emptyView;

	public Cursor cursor=null;
	public TodoDatabase db;

	@Override
	public final void attachBaseContext(Context newBase) {

		OsmandApplication app = ((OsmandApplication) newBase.getApplicationContext());
		super.attachBaseContext(app.wrapContext(newBase));
	}
    @Override
    public final void onBackPressed() {
    	// Back never calls super, so the activity is not finished. It only switches tabs when both
    	// the side menu and its tab host exist.
    	if ((app.sidemenuActivity!=null) && (app.sidemenuActivity.tabHost!=null))
    	app.sidemenuActivity.tabHost.setCurrentTab(0);
        
    }
	@Override
	public final void onCreate(final Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.predzakazlayout);
		instance=this;
		app=((OsmandApplication)getApplication());
		db=app.getTodoDatabase();
		emptyView=(TextView) findViewById(R.id.emptyPredz);
		emptyView.setVisibility(View.VISIBLE);
		// With no database, no adapter is set and the empty view keeps its layout text.
		if (db==null) return; 
		
		// The _id column is queried with the shown columns. analitika is fetched but mapped to no
		// view.
		cursor=db.database.query("predz",new String[]{"_id","messanger","date","description","analitika"}, null, null, null, null,  "date ASC");
		// Ties the cursor to the activity lifecycle, so the platform deactivates, requeries and
		// closes it with the activity.
		startManagingCursor(cursor);



		String[] dataColumns={"messanger","date","description"};
		// Mapped pairwise with dataColumns: messanger to hystorytext1, date to hystorytext2,
		// description to hystorytext3.
		int[] viewIDs={R.id.hystorytext1,R.id.hystorytext2,R.id.hystorytext3};

		PhoneStepsAdapter adapter=new PhoneStepsAdapter(this,R.layout.historyitem,cursor,dataColumns,viewIDs,app,this);
		final ListView list=(ListView) findViewById(R.id.listPredz);
		if (!adapter.isEmpty())	{
			
			// A non-empty adapter clears the empty view's text rather than hiding the view.
			if (emptyView!=null) emptyView.setText(""); 

		}
		emptyView.setVisibility(View.VISIBLE);
		list.setAdapter(adapter);
		// A long press on a row opens the menu built in onCreateContextMenu.
		registerForContextMenu(list);
	}
	@Override
	public final void onDestroy()
	{
		if (instance==this) instance=null;
		super.onDestroy();
	}
	@Override
	public final boolean onOptionsItemSelected(MenuItem item)
	{
		// Item id 99 opens the preferences screen. The method returns false for every item.
		if (item.getItemId()==99)
		{
			Intent intent=new Intent();
			intent.setClass(this,myPreferencesActivity.class);
			startActivity(intent);
		}

		return false;
	}
	@Override
	public final void onCreateContextMenu(ContextMenu menu, View v,ContextMenu.ContextMenuInfo menuInfo) {
	super.onCreateContextMenu(menu, v, menuInfo);
		// Item id 2 is the id onContextItemSelected checks for.
		menu.add(0,2,0,R.string.menu_getcurrent);
	}

	  @Override
	  public final boolean onContextItemSelected(MenuItem item)
	  {
		  

	    if (item.getItemId()==2)
	      {
	        AdapterView.AdapterContextMenuInfo info=(AdapterView.AdapterContextMenuInfo)item.getMenuInfo();
		 // The command is "05:get:" followed by the row id; row id 17 gives "05:get:17".
		 app.sendCommand("05:"+"get:"+info.id);
	      cursor.requery();
	      return true;
	      }
	    return super.onContextItemSelected(item);
	    }
}

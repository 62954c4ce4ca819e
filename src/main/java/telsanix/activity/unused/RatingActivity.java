/*
 * Turns the JSON array in the intent extra "ratingValues" into one string map per entry for a
 * list. The header shows the rounded sum of all price fields. Each row shows descr, price and
 * dt_end. When ost is not the text "null", the row also shows a localized "left orders" label
 * followed by ost.
 */
package telsanix.activity.unused;

import android.content.Context;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.EdgeToEdgeActivity;
import unnamed.ListItemAdapter;

import telsanix.driver.OsmandApplication;
import telsanix.driver.R;

public class RatingActivity extends EdgeToEdgeActivity
{
	public OsmandApplication app;

	public TextView emptyView;
	public TextView headerView;
	/**
	 * Raw list of HashMap rows, keyed by the names in dataColumns.
	 */
	public ArrayList ratings;
 	public int screenWidth;


	@Override
	public final void attachBaseContext(Context newBase) {

		OsmandApplication app = ((OsmandApplication) newBase.getApplicationContext());
		super.attachBaseContext(app.wrapContext(newBase));
	}
	@Override
	public final void onCreate(final Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.autolayout);
		app=((OsmandApplication)getApplication());

		 emptyView=(TextView) findViewById(R.id.empty);
		 headerView=(TextView) findViewById(R.id.headerTextView);
 		screenWidth = app.getDisplayMetrics(this).widthPixels;
		try
		{
			ratings= new ArrayList();
			JSONArray carsData=new JSONArray(this.getIntent().getStringExtra("ratingValues"));
			double overall=0.0;
			for (int j=0;j<carsData.length();j++)
			{
				JSONObject curCarJson=carsData.getJSONObject(j);
				// Price is summed as an int but shown as its string. A price that is no number
				// is left out of the sum.
				overall+=curCarJson.optInt("price");
 				
				HashMap autoNumMap=new HashMap();
				// getString throws when price, descr or dt_end is missing. That ends parsing at
				// that entry and skips the header update.
				autoNumMap.put("price",curCarJson.getString("price"));
				autoNumMap.put("descr",curCarJson.getString("descr"));
				autoNumMap.put("dt_end",curCarJson.getString("dt_end"));
				
				// A missing ost key throws like the others. An ost read as "null" leaves the key
				// out, so the fourth view gets no value.
				if (!curCarJson.getString("ost").equals("null")) 
				autoNumMap.put("ost",app.getLocalizedString(R.string.left_orders)+" "+curCarJson.getString("ost"));
			ratings.add(autoNumMap);
			}
			String overallStr=app.getLocalizedString(R.string.overall_rating);
			// For prices 120, 80 and "abc", optInt gives 120 + 80 + 0 = 200, so the header reads
			// the localized label followed by " 200".
			headerView.setText(overallStr+" "+String.valueOf(Math.round(overall)));
		}
		catch (final Exception e)
		{
			// entries parsed before the error are still shown
		}
		try
		{
			// With no parsed entries, no adapter is set and the empty view keeps its layout text.
			if (ratings.isEmpty()) return;	
		 	
				// Keys map pairwise to autotext1 through autotext4.
				String[] dataColumns={"descr","price","dt_end","ost"};
				int[] viewIDs={R.id.autotext1,R.id.autotext2,R.id.autotext3,R.id.autotext4};
				ListItemAdapter adapter=new ListItemAdapter(this,this,ratings,dataColumns,viewIDs);
				final ListView list=(ListView) findViewById(R.id.listRating);
				if (!adapter.isEmpty())	{
					if (emptyView!=null) emptyView.setText(""); }
				

				list.setAdapter(adapter);
				registerForContextMenu(list);
		}
		catch (final Exception e)
		{
			

		}
	}
	@Override
	public final void onDestroy()
	{
		super.onDestroy();
	}
	@Override
	public final boolean onCreateOptionsMenu(Menu menu)
	{
		// Returns true without adding any items.
		return true;
	}
	@Override
	public final boolean onOptionsItemSelected(MenuItem item)
	{
		return false;
	}
	
}

/*
 * Lets the user pick a model name from the JSON array passed in the intent extra "model". The list
 * shows only names that contain the typed text, ignoring case, and is rebuilt on every text
 * change. returnModelAndFinish writes the chosen text into the current driverActivity's model
 * field when one exists. It saves the text as setting "editTextModel" when the side menu exists,
 * then finishes.
 */
package telsanix.activity.unused;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.MultiAutoCompleteTextView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

import sidemenu.SidemenuSampleActivity;

import unnamed.DispatchingItemClickListener;
import unnamed.EdgeToEdgeActivity;

import telsanix.driver.OsmandApplication;
import telsanix.driver.R;

public class modelActivity extends EdgeToEdgeActivity implements TextWatcher
{

    public MultiAutoCompleteTextView searchView;
    public ListView listView;
	public OsmandApplication app;
	
	public JSONArray models;

	public modelActivity()
	{
		new Handler();
	}

 	@Override
	public final void attachBaseContext(Context newBase) {

		OsmandApplication app = ((OsmandApplication) newBase.getApplicationContext());
		super.attachBaseContext(app.wrapContext(newBase));
	}
 	
    @Override
    public final void onBackPressed() {
    	// SidemenuSampleActivity is started only when the app has no side menu activity. This
    	// screen finishes in both cases.
    	if (app.sidemenuActivity==null)
 		startActivity(new Intent(this,SidemenuSampleActivity.class));
    	this.finish();
        
    }

    /**
     * Public with a View parameter, the signature of a layout onClick handler. It returns the
     * typed text as is, even if no listed name matches it.
     */
    public void ButtonNextOnClick(View view)
    {
    	returnModelAndFinish(searchView.getText().toString());
   }

    @Override
    public final void onCreate(final Bundle savedInstanceState)
    {
 
        // Must run before any content is added to the window. The platform rejects window features
        // requested after that.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);

    	super.onCreate(savedInstanceState);

        setContentView(R.layout.modelactivity);

 		app=((OsmandApplication)getApplication());
         
		searchView = (MultiAutoCompleteTextView) findViewById(R.id.autoCompleteTextViewSearch);
		searchView.addTextChangedListener(this);

	
		String modelStr=this.getIntent().getStringExtra("model");
		try
		{
			// A missing or malformed extra leaves an empty array, so the list shows nothing.
			models=new JSONArray(modelStr);
		}
		catch (Exception e)
		{
			models=new JSONArray();
		}

		 
		listView = (ListView) findViewById(R.id.AdresslistView);
	 
		// An empty filter lists every name.
		filterModels("");

    		
    }
	
		
	
	 @Override
	public final void onDestroy()
	 {
		super.onDestroy();
	}
	 
	 
	@Override
	public final void afterTextChanged(Editable s)
	{
	}

	@Override
	public final void beforeTextChanged(CharSequence s, int start, int count, int after)
	{
	}

	@Override
	public final void onTextChanged(CharSequence s, int start, int before, int count)
	{
		filterModels(s);
	}


	
	public final void filterModels(CharSequence s)
	{
		try
		{
	ArrayList<String> newModels=new ArrayList<String>();
			for (int i=0;i<models.length();i++)
			{
				String name="";
				try
				{
					// An entry that is not an object or has no name yields "". It shows as a blank
					// row only while the filter is empty, since "" contains no non-empty text.
					name=models.getJSONObject(i).getString("name");
					
				} catch ( JSONException e )
				{}
				
	
				if (s.length()==0)
				{
					newModels.add(name);
				}
				else if (name.toLowerCase().contains(s.toString().toLowerCase()))
				{
					newModels.add(name);
				}
 			}
				
			
			// Finds the same view as the listView field. The click listener is set again on every
			// filter pass.
			final ListView listView=(ListView) findViewById(R.id.AdresslistView);
			listView.setOnItemClickListener(new DispatchingItemClickListener(11,this));
		 
			ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,android.R.layout.simple_list_item_1,newModels);
			// A fresh adapter over the filtered names replaces the previous one on each change.
			this.listView.setAdapter(adapter);
 		}
		catch (Exception e)
		{
app.logException(e);
		}
 	}
	
	
	public final void returnModelAndFinish(String model)
	{
		// Static reference; it is null when no driver screen is current.
		driverActivity driverActivityParent=driverActivity.current;
		
   		if (driverActivityParent!=null)
    	{
		driverActivityParent.modelField.setText(model);
		// Both branches save the setting under the same condition. They differ only in whether the
		// parent's model field is set.
		if (app.sidemenuActivity!=null) app.putSetting("editTextModel",model);
		}
		else
    	{
		if (app.sidemenuActivity!=null) app.putSetting("editTextModel",model);
		}

    	this.finish();
	}
	
}

/*
 * Lets the user pick an address by typing into an autocompleting field. When the typed text first
 * reaches three characters, a search task is started. Later keystrokes filter the rows held in
 * adresSneg into a list. Each row is an array: index 0 is the street or object name, index 1 is
 * the value findAddress returns (empty for streets), index 4 is the city and index 5 goes into ko.
 * The static instance field points to the running screen, and onDestroy clears it.
 */
package telsanix.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.MultiAutoCompleteTextView;
import android.widget.SimpleAdapter;

import java.util.ArrayList;
import java.util.HashMap;

import unnamed.AddressSearchTask;
import unnamed.BackKeyListener;
import unnamed.AlertOkListener;
import unnamed.AddressClickListener2;

import telsanix.driver.OsmandApplication;
import telsanix.driver.R;

public class AdressActivity extends Activity  implements TextWatcher  {
	    
	    /**
	     * Street/object rows that onTextChanged refilters as the text changes; they are assigned
	     * from outside this class.
	     */
	    public String[][] adresSneg;
	   
	    
        private MultiAutoCompleteTextView mSearchField;
        private SimpleAdapter adapter;
        private ListView lvMain;
        
        public OsmandApplication  app ;
	    ArrayAdapter arrayAdapter=null;
	    public   Handler  handler = new Handler();

	    /**
	     * Text length at the previous onTextChanged call, used to tell typing forward from
	     * deleting.
	     */
	    private int countFirst=0;

	    /**
	     * Name (index 0) of the row last matched by findAddress.
	     */
	    public String exstr="";

	    /**
	     * Default city read from preferences in onCreate; rows in this city are labelled by name
	     * alone, others get the city in front.
	     */
	    private String oldCity;
	    
	    /**
	     * findAddress stores index 5 of the matched row here and the city (index 4) in ul.
	     */
	    public String ko="";
	    public String ul="";

	    public boolean first=false;
	    
        @Override
        protected void onCreate(Bundle savedInstanceState) {
                super.onCreate(savedInstanceState);
                
                this.requestWindowFeature(Window.FEATURE_NO_TITLE);
                setContentView(R.layout.adress_activity);
                
                  instance = this; 
                  
                  app= (OsmandApplication) getApplication();

                  mSearchField= (MultiAutoCompleteTextView) findViewById(R.id.autoCompleteTextViewSearch);
                  
                  mSearchField.addTextChangedListener(this);
                  
                  first=getIntent().getBooleanExtra("first", false);

                  oldCity=app.getStringPref("default_city");

                  
         }
        
        
        @Override
        protected void onDestroy() {

                // The static reference is cleared only if it still points to this activity, so a
                // newer instance created before this one is destroyed keeps its reference.
                if (instance == this) instance = null;
                super.onDestroy();
        }
        
    
    public static AdressActivity instance;
    
    
    public final ProgressDialog showDialog(String text)
    {
            final ProgressDialog progressDialog = new ProgressDialog(this);

            progressDialog.setMessage(text);
            progressDialog.setCancelable(false);
            progressDialog.onBackPressed();
            // The dialog is not cancelable, so Back key presses while it is shown are handled by
            // BackKeyListener.
            progressDialog.setOnKeyListener(new BackKeyListener(this));
            
            progressDialog.show();

            return progressDialog;
    }

    
    
    
    public final void alert(String title, String message) {
            AlertDialog.Builder dlgAlert = new AlertDialog.Builder(this);         
            String str = getResources().getString(R.string.ok); 
            
            dlgAlert.setTitle(title).setMessage(message).setCancelable(false)
					.setPositiveButton(str,
					new AlertOkListener(this));
            dlgAlert.setInverseBackgroundForced(true);
            dlgAlert.create().show();
    }
    
    
    
    /**
     * Rebuilds the result list. A row is listed only when it has at least five fields and the
     * query appears, ignoring case, in its name (index 0) or city (index 4). An empty index 1
     * labels it a street, anything else an object. Example: with default city "CityA" and query
     * "len", row {"Lenina","","","","CityA"} shows as street "Lenina", and the same row in "CityB"
     * shows as "CityB Lenina". An empty query gives an empty list.
     */
    public final void showStreetObjectAdapter(final String[][] streetObjects, CharSequence s ){

   	 	 ArrayList< HashMap<String, String>  > arrH = new ArrayList< HashMap<String, String>  >(); 
   	 
   	  	 HashMap<String, String> map ;
		 if (s.length() != 0){

   	  	        for (int i=0; i<streetObjects.length; i++){
   	  	        	
   	  	        	
   			   	       if  (streetObjects[i].length >= 5){  // без этого нельзя искать по городу
   			   	    	   
   			   	       map = new HashMap<String, String>();
           	  	       
           	  	    	   if (s.length()>0 && (( streetObjects[i][0].toLowerCase().contains(String.valueOf(s).toLowerCase()) || streetObjects[i][4].toLowerCase().contains(String.valueOf(s).toLowerCase())  ))   ){

           	  	         // если  улица
           	  	     if  (streetObjects[i][1].equals("")){
           	  	         map.put("object", getResources().getString(R.string.street));
           	  	    	  }
        	  	        else{
           	  	         map.put("object", getResources().getString(R.string.object));
               	  	     }
           	  	    
       	  	      
                  // The label built here must match what findAddress compares against: the name
                  // alone for the default city, otherwise city, a space, then the name.
                  if (oldCity.equals(  streetObjects[i][4].trim())) {            
           	       map.put("street",  streetObjects[i][0]  );
                  }
                  
                  else  {      
           	       map.put("street",  streetObjects[i][4] + " " + streetObjects[i][0]  );
                  }
           	       
           	       arrH.add(map);
           	  	       
           	  	       }  }  
   	  	      
   			   	  else Log.d("adress","not city");
   	  	      
   	  	        }
   	  	        }
   	  	 
   	  	    String fields[] = new String[] {"object", "street"};

   	  	     adapter = new SimpleAdapter(
   	  	         this, arrH, R.layout.adress_item, fields, new int[] {R.id.hystorytext1, R.id.hystorytext3});
         

   	  	    
   	  	    
       	  	   lvMain= (ListView) findViewById(R.id.AdresslistView);
       	  	    
       	  	    
       	  	  // The listener is given the whole row array, not the filtered list, so list
       	  	  // positions do not index into it directly.
       	  	  lvMain.setOnItemClickListener(new AddressClickListener2(this,streetObjects));
   	  	   
   	  	        adapter.isEmpty();

		   lvMain.setAdapter(adapter);
   	  	     
   	  	  registerForContextMenu(lvMain);
        
    }
    
    
    
    /**
     * Maps a displayed label back to its row. For rows in the default city the label must equal
     * the name; for other rows it must equal city, space, name. Only rows with more than five
     * fields can match. On a match it fills ko, ul and exstr and returns index 1, which is empty
     * for streets. With no match it returns an empty string and leaves those fields unchanged.
     */
    public final String findAddress(String ad, String[][] streetObjects){
    
		String a="";
		
		for (int i=0; i<streetObjects.length; i++){

		if (streetObjects[i].length < 5) continue;
		if (streetObjects[i][4].trim().equals(oldCity))
		{
		if (streetObjects[i][0].equals(ad)){
			
			if (streetObjects[i].length >5){
			ko=streetObjects[i][5];
			ul=streetObjects[i][4];
			exstr=streetObjects[i][0];
			return streetObjects[i][1];
			}
		}
		}
		else {
			if (
					(streetObjects[i][4]+ " " +streetObjects[i][0]).equals(ad)
			){
				
				if (streetObjects[i].length >5){
					ko=streetObjects[i][5];
					ul=streetObjects[i][4];
					exstr=streetObjects[i][0];
					return streetObjects[i][1];
					}
				
				
			}
		}
		

		
		}
		return a;
    }
    
            
        @Override
    public void onBackPressed() {
        try {
	           // If the "idorder" extra is missing, the command carries the text "null". A failed
	           // send is only logged, and the screen still returns to MainActivity.
	           String orderID=getIntent().getStringExtra("idorder");           
	           app.sendCommand("05:adres_cancel="+orderID);
        } catch (Exception e) {

			app.logException(e);
		}
        Intent intent = new Intent(this, telsanix.activity.MainActivity.class);
        startActivity(intent);
        
    finish();
    }
    
    
    
    @Override
    public void afterTextChanged(Editable s) {


    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
            int after) {


    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before,
            int count) {
    	
    		// A search starts only when the length grows to exactly 3 from fewer. Typing the third
    		// letter starts one; pasting five letters at once does not. When the text shrinks, the
    		// stored rows are refiltered locally. When it grows and the list already shows rows,
    		// they are refiltered too.
    		int p=s.length();

    	   // делаем запрос на поиск адреса
    			
    		  if ( (p==3) && (p>countFirst))
    			{
      		    
      			 new AddressSearchTask(app,mSearchField.getText().toString(),adapter,s);  
      			
      		 } else if ( p<countFirst && adresSneg!=null) {
      			
      			 
      			showStreetObjectAdapter(adresSneg, s);
  	  	 
      			 
      		 }
      		 
      		  else if ( adapter != null && !adapter.isEmpty()) {
      			  
      			  showStreetObjectAdapter(adresSneg, s);
      		  }
      		 

    		    		
      		 // This assignment must come after the branch checks, since they compare against the
      		 // previous length.
      		 countFirst=p;
      		 
      		 

    }
    
    
    
}

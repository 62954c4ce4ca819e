/*
 * Lists the bonuses held by the application and sends a purchase request for a chosen one.
 * onCreate turns each bonus row with at least five fields into a map holding id, description,
 * price, duration and a shared fix value, then binds the maps through BonusAdapter. reqfz sends
 * the request over the live connection. alert asks a yes/no question whose confirm listener
 * receives the chosen list position.
 */
package telsanix.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

import unnamed.BonusAdapter;
import unnamed.BonusClickListener;
import unnamed.BonusCancelListener;
import unnamed.BonusConfirmListener;

import telsanix.driver.OsmandApplication;
import telsanix.driver.R;

public class BonusActivity extends Activity {

    public  OsmandApplication app ;

    /**
     * Row maps in the same order as app.bonusItems, with short rows skipped, so list positions may
     * differ from array indexes.
     */
    public ArrayList bonusList;
    TextView tv;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.bonuslayout);

        instance = this;


        app= (OsmandApplication) getApplication();
        
        tv=(TextView) this.findViewById(R.id.emptyBonus);
        OsmandApplication.refreshBonuses();


        try{
        	
             bonusList = new ArrayList();

        	if (app.bonusItems!=null)
        		
        		for (int i=0; i<app.bonusItems.length; i++){

        			// Fields 0, 1, 3 and 4 are read, so a row needs at least five fields.
        			if (app.bonusItems[i].length>4){
        				
           		  HashMap<String, String> map = new HashMap<String, String>();

        				map.put("price",app.bonusItems[i][3]);
        				map.put("descr",app.bonusItems[i][1]);
        				map.put("dlitelnost",app.bonusItems[i][4]);
        				// The same fixValue goes into every row.
        				map.put("fix",app.fixValue);
        				map.put("id",app.bonusItems[i][0]);

        				bonusList.add(map);
        				
        			}

        			
        		}
        	
        	
        	
        	// Row width passed to the adapter is 70% of the screen width; for example, 720 px
        	// gives 504.
        	int w = (int) (app.getDisplayMetrics(this).widthPixels*0.7);
        	
        	if (!bonusList.isEmpty()){
        		
        	String fields[] = new String[] {"descr","price", "dlitelnost","fix" };

	  	        // создаем адаптер
	  	       SimpleAdapter adapter = new BonusAdapter(
	  	         this,this, 
	  	          		  
	  	         bonusList, fields, new int[] {R.id.autotext1,R.id.autotext2,R.id.autotext3,R.id.autotext4},w);
	  	     
	  	      
        	   ListView lvMain = (ListView) findViewById(R.id.listBonus);
     	  	    
     	  	    lvMain.setOnItemClickListener(new BonusClickListener(this));
	  	

                // The empty-state text is cleared only when there is at least one row. With no
                // bonuses the list is never bound and the text stays.
                if(!adapter.isEmpty()){
              	  
              	  if (tv!=null)
              	  tv.setText("");
              	  
                }

	  	       		lvMain.setAdapter(adapter);
	  	     
	  	  registerForContextMenu(lvMain);

        	}
        } catch(Exception e){
        	
        	
        	e.printStackTrace();
        	
        }
}


public static BonusActivity instance;


/**
 * Returns true only when the encoded request reached connection.send without an exception. With no
 * live connection it shows a connection error on the current activity and returns false, and
 * nothing is sent.
 */
public final boolean  reqfz(String st){
	
	boolean b=false;
	
	
	 if (app.connection!=null  && app.isConnected()) {
		 
	   	 try {					
		   		
			   
			 String zap=app.taxiInterface.encode("05:shop="+st);
			   
			    app.connection.send(zap );   
			    b=true;
		   			} catch (Exception e) {

						e.printStackTrace();
					}
	   		
	   		  
	   			}
	   		 else {
	   			 
	   String talkTitle = getResources().getString(R.string.connection_error);
	   String talkMsg = getResources()
	  .getString(R.string.check_connection);
	    	
	   app.showMessage(app.currentActivity, talkTitle, talkMsg);
	   
	   }
	 
	 return b;
	 
	 
}

/**
 * The position is passed to the confirm listener. The dialog is not cancelable, so it closes only
 * through yes or no.
 */
public final void alert(String title, String message, Activity activity,final int  pos) {
        AlertDialog.Builder dlgAlert = new AlertDialog.Builder(activity);   
        
        
        String str1 = getResources().getString(R.string.yes); 
        
        String str2 = getResources().getString(R.string.no); 
        
        
        dlgAlert.setTitle(title).setMessage(message).setCancelable(false).setNegativeButton(str2,
                new BonusCancelListener(this)).setCancelable(false)
                        .setPositiveButton(str1,
                new  BonusConfirmListener(this,pos));
        dlgAlert.setInverseBackgroundForced(true);
        dlgAlert.create().show();
}

@Override public void onDestroy() {

    // The static reference is cleared only if it still points to this activity.
    if (instance == this) instance = null;
    super.onDestroy();
}

}

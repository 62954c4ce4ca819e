package telsanix.activity.unused;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.method.LinkMovementMethod;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.PopupWindow;
import android.widget.TextView;

import unnamed.ClickDispatcher;
import unnamed.DispatchRunnable3;
import unnamed.EdgeToEdgeActivity;

import telsanix.driver.OsmandApplication;
import telsanix.driver.R;

/**
 * Shows the popup layout in a PopupWindow near the bottom of the screen, then uses the same layout
 * as its own content.
 */
public class myPopupWindow extends EdgeToEdgeActivity
{
	public OsmandApplication app;
	public boolean shown=false;
	
	@Override
	public final void attachBaseContext(Context newBase)
	{
		OsmandApplication app = ((OsmandApplication) newBase.getApplicationContext());
		super.attachBaseContext(app.wrapContext(newBase));
		
	}
	@Override
	public final void onCreate(Bundle savedInstanceState)  {
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);

        super.onCreate(savedInstanceState);



		try
		{
				app=((OsmandApplication)getApplication());
			LayoutInflater inflater = this.getLayoutInflater();

			

			final PopupWindow pw;
			View layout = inflater.inflate(R.layout.popup, null);

			TextView text=(TextView)layout.findViewById(R.id.url);
			text.setMovementMethod(LinkMovementMethod.getInstance());	
			text.setText("dfghdfghdfhd");
			// False makes the popup non-focusable.
			pw = new PopupWindow(layout,ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT,false);
			// With bottom gravity, the y offset of 100 is measured up from the bottom edge. The
			// popup needs a window token, which the decor view has once attached: shown from a post.
			final View anchor = getWindow().getDecorView();
			anchor.post(() -> pw.showAtLocation(anchor,Gravity.BOTTOM, 0,100));

				// These flags are set before the posted show, so they apply to it.
				pw.setTouchable(true);
				pw.setOutsideTouchable(true);

			final Handler myhandler=new Handler();
			this.runOnUiThread(new DispatchRunnable3(this,myhandler,pw,12));

			text.setOnClickListener(new ClickDispatcher(15,this,pw,false));	
			}
			catch (Exception e)
			{
				// Any failure is logged, and the content view below is still set.
				app.logException(e);
			}


				// Set after the popup, so the popup layout is inflated a second time as the
				// activity content.
				setContentView(R.layout.popup);
			}

}

package unnamed;

import android.net.Uri;
import android.widget.ArrayAdapter;
import android.widget.Button;

import java.util.ArrayList;

import telsanix.activity.unused.driverActivity;

/**
 * Runs one UI update chosen by mode. Mode 0 rebuilds the photo buttons from items; any other mode
 * fills the colors spinner with items.
 */
public final class DriverListTask implements Runnable
{
	public final int mode;
	public final ArrayList items;
	public final driverActivity activity;
	public DriverListTask(driverActivity act, ArrayList items,int mode)
	{
		this.mode=mode;
		this.activity = act;
		this.items = items;
	}
	public void run()
	{
		switch (this.mode)
		{
			case 0:
				driverActivity act2=this.activity;
				ArrayList photoList= this.items;
				{
					int photoArraySize=photoList.size();
					// The arrays are created only on the first run, sized from that list, and
					// reused afterwards.
					if (act2.app.photoButtons.isEmpty()) {
						act2.app.photoUris = new Uri[photoArraySize];
						act2.app.photoData = new String[photoArraySize];
						act2.app.photoTaken = new Boolean[photoArraySize];
					}
					act2.photoButtonLayout.removeAllViews();
					act2.app.photoButtons.clear();
					for (int i = 0; i < photoArraySize; i++) {
						Button photoButton = new Button(driverActivity.current);
						photoList.get(i).toString();
						photoButton.setText(photoList.get(i).toString());
						// Each listener receives its button's position in the list.
						photoButton.setOnClickListener(new RetryClickListener(act2,i,3));
						act2.photoButtonLayout.addView(photoButton);
						act2.app.photoButtons.add(photoButton);
					}
				}
				break;
			default:
				driverActivity act=this.activity;
				{
					try {
						ArrayAdapter customAdapter = new ArrayAdapter(driverActivity.current, android.R.layout.simple_spinner_item, this.items);
						customAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
						act.colorsSpinner.setAdapter(customAdapter);
					} catch (Exception ex) {
						act.app.logException(ex);
					}
					// A separate try, so selection is still attempted when setting the adapter
					// fails. A missing or non-numeric "spinnerColors" value goes to
					// logException and leaves the selection as it was.
					try {
						act.colorsSpinner.setSelection(Integer.parseInt(act.app.getSetting("spinnerColors")));
					} catch (Exception ex) {
						act.app.logException(ex);
					}
				}
				break;
		}
	}
}

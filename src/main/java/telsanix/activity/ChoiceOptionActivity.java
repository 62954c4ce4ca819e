/*
 * Shows a checkable list of options taken from parallel arrays on the application object (ids,
 * names, prices, states) and sends the chosen set to the server when the user leaves. Each row's
 * layout id is the option id, and its check box id is that id plus 100. Clicks on a row or a box
 * flip the matching "t"/"f" entry in the shared states array. Back and the ready button start a
 * thread that sends the ids in state "t", then close the screen.
 */
package telsanix.activity;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.Charset;

import telsanix.driver.OsmandApplication;
import telsanix.driver.R;

public class ChoiceOptionActivity extends Activity implements View.OnClickListener
{

	OsmandApplication app;

	/**
	 * Set in onCreate; this class never clears it.
	 */
	static ChoiceOptionActivity activeInstance;
	private LinearLayout tariffContainer;

	@Override
	protected void onCreate(final Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.chose_tarifs_activity);

		activeInstance=this;

		final String headerText = this.getResources().getString(R.string.selection_options);
		final TextView headerTextView = (TextView) findViewById(R.id.headerTextView);

		tariffContainer = (LinearLayout) findViewById(R.id.LinearLayoutTarif);

		headerTextView.setText(headerText);
		final DisplayMetrics displaymetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);

		app = (OsmandApplication) getApplication();
		app.initialize();
		
		populateOptions();

	}

	@Override
	public void onBackPressed()
	{
		// The thread starts before super finishes the activity, and the boolean result of the
		// request is discarded.
		new Thread(this::sendOptionsUpdate).start(); // a network call, so off the UI thread
		super.onBackPressed();
	}

	private void populateOptions()
	{
		// Rows are added only for non-null names. The prices array is checked as a whole: if it is
		// null, every row shows the free-of-charge text. The ids and prices arrays are indexed in
		// step with names.
		if (app.optionNames != null)
		{
			final String[] options = app.optionNames;
			final int count = app.optionNames.length;

			for (int idx = 0; idx < count; idx++)
				if (app.optionNames[idx] != null)
					if (app.optionPrices != null)
						addOptionRow(app.optionIds[idx], app.optionNames[idx], app.optionPrices[idx]);
					else
					{
						final String text_besplatno = this.getResources().getString(R.string.besplatno);
						addOptionRow(app.optionIds[idx], app.optionNames[idx], text_besplatno);
					}

		}
	}

	private void addOptionRow(final int id, final String title, final String summary)
	{

		final DisplayMetrics displaymetrics = app.getDisplayMetrics(this);

		// The application's background bitmap is tiled in both directions behind each row.
		final Bitmap scaledBitmap = app.getBackgroundBitmap(displaymetrics);
		final BitmapDrawable bitmapDrawable = new BitmapDrawable(scaledBitmap);
		bitmapDrawable.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);

		final LinearLayout tarifLayout = new LinearLayout(this);
		tarifLayout.setOrientation(LinearLayout.HORIZONTAL);

		final ViewGroup.LayoutParams lpTarifLayout = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		final ViewGroup.LayoutParams lpCheckBox = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		final ViewGroup.LayoutParams lpTextLayout = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);

		tarifLayout.setLayoutParams(lpTarifLayout);
		tarifLayout.setBackgroundDrawable(bitmapDrawable);
		tarifLayout.setOnClickListener(this);
		tarifLayout.setId(id);

		final CheckBox checkBox = new CheckBox(this);

		checkBox.setLayoutParams(lpCheckBox);
		checkBox.setOnClickListener(this);
		// The check box id is the option id shifted by 100
		checkBox.setId(id + 100);

		// Only an exact "t" checks the box; an id missing from the states array yields "" and
		// leaves it unchecked.
		String isEnable = getOptionValue(id);
		if (isEnable.equals("t"))
			checkBox.setChecked(true);
		else
			checkBox.setChecked(false);

		tarifLayout.addView(checkBox);

		final TableLayout textLayout = new TableLayout(this);
		textLayout.setLayoutParams(lpTextLayout);

		final TableRow row1 = new TableRow(this);
		row1.setGravity(Gravity.CENTER_HORIZONTAL);

		final TextView tvItemName = new TextView(this);
		tvItemName.setTextColor(Color.BLACK);
		tvItemName.setText(title);
		tvItemName.setTextSize(20);

		row1.addView(tvItemName);

		final TableRow row2 = new TableRow(this);
		row2.setLayoutParams(lpCheckBox);

		final TextView tvTarifName = new TextView(this);
		tvTarifName.setTextColor(Color.BLACK);
		tvTarifName.setText(summary);
		tvTarifName.setTextSize(12);

		row2.addView(tvTarifName);

		textLayout.addView(row1);
		textLayout.addView(row2);

		tarifLayout.addView(textLayout, lpTextLayout);

		tariffContainer.addView(tarifLayout);
	}

	/**
	 * Scans as far as the states array's length and returns the first state whose id matches.
	 */
	private String getOptionValue(final int id)
	{
		String isEnable = "";
		for (int idx = 0; idx < app.optionStates.length; idx++)
			if (app.optionIds[idx]==(id))
			{
				isEnable = app.optionStates[idx];
				break;
			}
		return isEnable;
	}

	/**
	 * Views are told apart by class name. A check box has already toggled itself, so only the
	 * state array is flipped, using the box id minus 100. A row click finds its box by the row id
	 * plus 100 (option 7 gives box 107), flips the box by hand, then flips the state.
	 */
	@Override
	public void onClick(final View v)
	{
		final String vClassNmae = v.getClass().getName();
		if (vClassNmae.contains("CheckBox"))
		{
			final int id = v.getId();
			toggleOption(id - 100);
		}
		else
		{
			final CheckBox chb = (CheckBox) v.findViewById(v.getId() + 100);
			if (chb != null && chb.isChecked())
				chb.setChecked(false);
			else
				chb.setChecked(true);
			final int idtar = v.getId();
			toggleOption(idtar);
		}
	}

	/**
	 * Receives the states array as its first argument. Each id whose state is "t" is followed by a
	 * comma: states t, f, t with ids 3, 5, 9 give "3,9,". With none selected, the result is empty.
	 */
	private static String buildIdList(final String[] optionNames, final int[] ids)
	{
		String idList = "";
		for (int j = 0; j < ids.length; j++)
			if (optionNames[j].equals("t"))
				idList += String.valueOf(ids[j])+",";

		return idList;
	}

	private void logMessage(String method, String content){
		try
		{
			app.writeLog(method + " " + this.getClass().getSimpleName(), content);
		}
		catch (final Exception e1)
		{
			e1.printStackTrace();
		}
	}
	/**
	 * Returns false on any exception or when the whole body equals "error" or "error2", and true
	 * otherwise. Lines are joined without separators, and the running body is logged after each
	 * line.
	 */
	private boolean sendOptionsUpdate()
	{
		try
		{
			final String postString = "&id_option=" + buildIdList(app.optionStates, app.optionIds) + "&REMOTE_ADDR=" +app.remoteAddr + "&DB_PORT=" +app.dbPort + "&DBNAME=" +app.dbName;
			final String requestUrl = "http://" + app.getServerHost() + "/driverService/updateOptions2.php?pozivnoi=" + URLEncoder.encode(app.callSign, "UTF-8") + "&firma=" + URLEncoder.encode(app.firm, "UTF-8") + postString;
			final URL url = new URL(requestUrl);
			final String method	= "updateOptions2.php";
			logMessage(method, "res="+requestUrl);

			final HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			// Allows up to 5000 ms to connect.
			conn.setConnectTimeout(5000);
			conn.setRequestMethod("GET");
			conn.connect();

			String line = "";
			final InputStream is = new DataInputStream(conn.getInputStream());
			final Charset cs = Charset.forName("UTF8");
			final BufferedReader rd2 = new BufferedReader(new InputStreamReader(is, cs));
			String tmp;

			while ((tmp = rd2.readLine()) != null)
			{
				line += tmp;
				logMessage(method, "res="+line);
			}

			rd2.close();
			is.close();

			final String rt1 = line;
			if (rt1.equals("error") || rt1.equals("error2"))
				return false;
		}
		catch (final Exception e)
		{
			System.out.println("Nay, did not work");
			e.printStackTrace();
			return false;
		}

		return true;
	}

	/**
	 * Flips only the values "t" and "f"; any other value is left as it is. The loop does not stop
	 * at the first match, so every entry with this id is flipped.
	 */
	private void toggleOption(final int id)
	{
		for (int j = 0; j < app.optionStates.length; j++)
		{
			if (app.optionIds[j]==id)
				if (app.optionStates[j].equals("t"))
					app.optionStates[j] = "f";
				else
					if (app.optionStates[j].equals("f"))
						app.optionStates[j] = "t";

		}
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
	}

	/**
	 * Shares the back path, so the selection is sent the same way.
	 */
	public void buttonReadyOnClick(View v) {
		onBackPressed(); // sends the options, as back does
	}
}

/*
 * Shows a list of bonus offers passed in the launching intent, turning each JSON entry into a
 * string map with a formatted remaining time, and binds the maps to a ListView. onCreate parses
 * the extras, converts the entries and wires the adapter and the item click listener.
 * showConfirmDialog asks for a yes or no, and its positive listener is given the row position and
 * the bonus id. For request 4567 with RESULT_OK, onActivityResult passes the returned bonus id and
 * command to sendBonusCommand, which sends through the application only while it is connected.
 */
package telsanix.activity.leftmenu;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import androidx.core.view.ViewCompat;
import java.sql.Time;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.ListItemAdapter;
import unnamed.ShopBonusClickListener;
import unnamed.BaseActivity2;
import unnamed.DispatchingItemClickListener;
import unnamed.ButtonListener;
import unnamed.ToolbarInsetsListener;

import telsanix.driver.OsmandApplication;
import telsanix.driver.R;

public class ShopActivity  extends BaseActivity2 {



	/**
	 * One HashMap per offer, in JSON order, keyed by the names the adapter reads; it stays empty
	 * when parsing fails.
	 */
	public ArrayList bonusList;
	public OsmandApplication app;
	/**
	 * Parsed in onCreate; stays null when neither intent extra yields a valid array.
	 */
	public JSONArray bonusValues;
	/**
	 * Set in onCreate and used as the context for the save-failure message in onActivityResult.
	 */
	public static ShopActivity instance;
	/**
	 * Overwritten from the "min_balans" setting in onCreate, so the 0.0 default holds only before
	 * then.
	 */
	public double MIN_BALANS =0.0;
	public TextView emptyView;
	@Override
	public final void attachBaseContext(Context newBase) {
		OsmandApplication app = (OsmandApplication) newBase.getApplicationContext();
		Context context = app.wrapContext(newBase);
		super.attachBaseContext(context);
	}

	public void backOnClick(View v)
	{
		super.onBackPressed();
	}
	@Override
	public final void onActivityResult(int requestCode,
									int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Only request 4567 with RESULT_OK (-1) is handled; a cancel or any other request falls
		// through.
		if(requestCode==4567&&resultCode==-1){




					String idBonus = data.getStringExtra("id_bonus");
					String command = data.getStringExtra("command");
					// A false return has already shown a connection error, so when offline the
					// user sees that message and then this save-failure one.
					if(!sendBonusCommand(idBonus, command))
					{
						String mess = getResources().getString(R.string.failed_to_save_changes);
						String title = getResources().getString(R.string.error);

						app.showMessage(instance, title, mess);
					}


		}

	}
	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.bonuslayout);
		instance=ShopActivity.this;
		app = (OsmandApplication) getApplication();
		emptyView = (TextView)findViewById(R.id.emptyBonus);
		Toolbar toolbar = (Toolbar) findViewById(R.id.options_toolbar);
		setSupportActionBar(toolbar);
		int actionBarSize;
		TypedValue tv = new TypedValue();
		// Uses the theme's actionBarSize in pixels and otherwise falls back to 56dp, e.g. density
		// 2.0 gives 112 px; the size goes to the insets listener with the toolbar.
		if (this.getTheme().resolveAttribute(R.attr.actionBarSize, tv, true)) {
			actionBarSize = TypedValue.complexToDimensionPixelSize(tv.data, getResources().getDisplayMetrics());
		} else {
			actionBarSize = (int) (getResources().getDisplayMetrics().density * 56f);
		}

		ActionBar ab = getSupportActionBar();
		if (ab != null) {
			ab.setDisplayHomeAsUpEnabled(true);
			ab.setTitle(R.string.market);
		}
		View barContentView = findViewById(android.R.id.content);
		ViewCompat.setOnApplyWindowInsetsListener(barContentView, new ToolbarInsetsListener(toolbar, actionBarSize, 6));
		// Asks for a fresh inset pass so the new listener is applied now, not only at the next
		// inset change.
		ViewCompat.requestApplyInsets(findViewById(android.R.id.content));
		try {

			// The JSON string extra is preferred; a missing or empty one falls back to the
			// string-array extra below.
			String items = this.getIntent().getStringExtra("bonusValuesJson");
			if (items != null && !items.isEmpty()) {
				bonusValues = new JSONArray(items);
			}
			else {
				// Arrays.toString joins the array inside brackets, so one element holding a JSON
				// array text starts with "[[" and its inner array at index 0 is used. A missing
				// array becomes "null", which JSONArray rejects, so the exception is swallowed and
				// bonusValues stays null.
				String arr = Arrays.toString(this.getIntent().getStringArrayExtra("bonusValues"));
				if (arr != null && arr.startsWith("[[")) {
					bonusValues = new JSONArray(arr).getJSONArray(0);
				}
				else {
					bonusValues = new JSONArray(arr);
				}
			}

			String ss = bonusValues.toString();


		} catch (Exception e) {
		}

		MIN_BALANS = app.getDoubleSetting("min_balans");
		try {

			bonusList = new ArrayList();
			if (bonusValues != null) {


				for (int l = 0; l < bonusValues.length(); l++) {

					HashMap elements1 = new HashMap<String, String>();

					JSONObject jsonObject = bonusValues.getJSONObject(l);
					elements1.put("price", app.getJsonString("price",jsonObject));
					elements1.put("descr", app.getJsonString("descr",jsonObject));

					String date_end = app.getJsonString("date_end",jsonObject);
					String dlitelnost = app.getJsonString("dlitelnost",jsonObject);

					// The text "null" counts as no end date, and dlitelnost then keeps its raw
					// JSON value.
					if (!date_end.isEmpty()&&!date_end.equals("null")) {
						SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

						// Any parse or lookup failure in this block leaves dlitelnost as the raw
						// JSON value, so the entry is still listed.
						try {
							//Время завершения действия акции
							Date dateFuture = formatter.parse(date_end);
							long millis=System.currentTimeMillis();

							//текущее время
							java.sql.Date dateToday = new java.sql.Date(millis);

							//Дата получается в виде количества милисекунд(разница что это)
							long different = dateFuture.getTime() - dateToday.getTime();

							// split the remaining time into days, hours and minutes
							long days = TimeUnit.DAYS.convert(different, TimeUnit.MILLISECONDS);
							// Splits the remaining milliseconds into whole days, hours and minutes
							// by converting one unit and subtracting it in turn. For example,
							// 93,780,000 ms gives 1 day, which leaves 7,380,000 ms, so 2 hours,
							// which leaves 180,000 ms, so 3 minutes. The constant here is the
							// milliseconds in a day and the one below is the milliseconds in an
							// hour.
							long millisToHour = 1 * 1000l * 60l * 60l * 24l;
							different-=days*millisToHour;
							long hours = TimeUnit.HOURS.convert(different, TimeUnit.MILLISECONDS);
							long millisToMinute = 1 * 1000l * 60l * 60l;
							different-=hours*millisToMinute;
							long minutes = TimeUnit.MINUTES.convert(different, TimeUnit.MILLISECONDS);
							Time dd= new Time(dateFuture.getTime()-System.currentTimeMillis());


							String will_end_in = app.getLocalizedString(R.string.will_end_in);
							String days1 = app.getLocalizedString(R.string.days);
							String huors = app.getLocalizedString(R.string.huors);
							String minutes1 = app.getLocalizedString(R.string.minutes);
							// The "plan_order" value is printed after the plan label and
							// "ok_order" after the fact label, on a new line under the remaining
							// time.
							String fact_order= app.getJsonString("plan_order", jsonObject);
							String plan_order=app.getJsonString("ok_order",jsonObject);
							String punkt_stat="План:"+fact_order+" Факт:"+plan_order;
							// Starts from the largest nonzero unit: days above zero include hours
							// and minutes, otherwise hours above zero include minutes, otherwise
							// only minutes are shown. The example above gives the localized
							// prefix, then 1 day, 2 hours and 3 minutes.
							if (days > 0)
								dlitelnost = will_end_in + " " + days + " " + days1 + " " + hours + " " + huors + " " + minutes + " " + minutes1;
							else
								if (hours > 0)
									dlitelnost = will_end_in + " " + hours +" " + huors + " " + minutes +" " + minutes1;
								else
									dlitelnost = will_end_in + " " + minutes + " " + minutes1;
							dlitelnost+=" \n" +punkt_stat;
						} catch (Exception e) {

						}
					}
					elements1.put("dlitelnost", dlitelnost);
					elements1.put("otkazatsya_mojno", app.getJsonString("otkazatsya_mojno",jsonObject));
					// Every entry gets the same application-wide value.
					elements1.put("fix", app.fixValue);
					elements1.put("id", app.getJsonString("id",jsonObject));
					elements1.put("descr_for_driver", app.getJsonString("descr_for_driver",jsonObject));
					elements1.put("date_end", date_end);
					// точка на карте
					elements1.put("point_on_map", app.getJsonString("radius_area",jsonObject));

					bonusList.add(elements1);
				}

			}

			// The list is set up only when at least one offer was converted; otherwise the layout
			// stays as inflated.
			if (!bonusList.isEmpty()){
				// Each key's value is bound to the view at the same index in to1.
				String[] from1 = {
						"descr", "price", "dlitelnost", "form"
				};
				int[] to1 = {R.id.autotext1, R.id.autotext2, R.id.autotext3, R.id.autotext4};


				ListItemAdapter listOkAdapter = new ListItemAdapter(this,this, bonusList, from1, to1);



				ListView listBoard = (ListView) findViewById(R.id.listBonus);
				listBoard.setDivider(null);
				listBoard.setDividerHeight(0);



				if(this.emptyView!=null)
				{
					listBoard.setEmptyView(emptyView);
				}

				listBoard.setOnItemClickListener(new DispatchingItemClickListener(8,this));

				// The adapter has rows here, so the empty view is hidden straight away.
				if (!listOkAdapter.isEmpty()&&this.emptyView!=null){
					this.emptyView.setVisibility(View.GONE);
				}
				listBoard.setAdapter(listOkAdapter);




				registerForContextMenu(listBoard);}
		}
		catch (Exception e)
		{
			// A conversion or view error is logged, and the activity stays open with whatever was
			// already set up.
			app.logException(e);
		}

	}

	@Override
	public final boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		// The up arrow enabled in onCreate acts like the back key.
		if (id == android.R.id.home) {
			super.onBackPressed();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}




	/**
	 * Builds a non-cancelable dialog titled with the command and showing descr, with act as its
	 * context. The positive listener receives this activity, the row position, the yes label and
	 * the bonus id; the negative button gets ButtonListener(19).
	 */
	public final void showConfirmDialog(String command, String descr, ShopActivity act, int position,String idBonus) {

		try {

			AlertDialog.Builder builder = new AlertDialog.Builder(act, R.style.MyAlertDialogTheme);


			String da = getResources().getString(R.string.yes);
			String no = getResources().getString(R.string.no);

			app.logMessage(command + " " + descr);
			builder
					.setTitle(command)
					.setMessage(descr)
					.setCancelable(false)
					.setNegativeButton(no,
							new ButtonListener(19))
					.setCancelable(false)
					.setPositiveButton(da,
							new ShopBonusClickListener(ShopActivity.this, position, da, idBonus));

			builder.setInverseBackgroundForced(true);

			AlertDialog alert = builder.create();

			alert.show();

			// Dialog buttons exist only after show(), so the colors are applied afterwards.
			alert.getButton(AlertDialog.BUTTON_NEGATIVE)
					.setTextColor(app.getResources().getColor(R.color.telsanix_logo_color));
			alert.getButton(AlertDialog.BUTTON_POSITIVE)
					.setTextColor(app.getResources().getColor(R.color.telsanix_logo_color));
		}
		catch (Exception e)
		{
			app.logException(e);
		}
	}

	/**
	 * Sends the command with the id appended, e.g. cmd "A" and id "12" send "A12". A true result
	 * means only that sendCommand was called while connected.
	 */
	public final boolean sendBonusCommand(String id_bonus,String cmd)
	{

		if (this.app.isConnected() )
		{

			app.sendCommand(cmd + id_bonus);

			return true;
		}
		else
		{


			String mess = getResources().getString(R.string.connection_error);
			String titl = getResources().getString(R.string.check_connection);


			// When offline, the error is shown on app.currentActivity rather than on this
			// instance.
			app.showMessage(app.currentActivity, mess, titl);
		}

		return false;

	}
}

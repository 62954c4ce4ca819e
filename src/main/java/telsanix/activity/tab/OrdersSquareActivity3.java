/*
 * Shows the application's free orders as a filterable ListView and turns a long-press on a row
 * into actions: take the order, view it on the map, play its audio, offer a price, or delete a
 * bridge request. refreshOrders rebuilds the orders list, builds one HashMap row per JSON order
 * through addOrderToList, sorts the rows and binds them through ListItemAdapter.
 * onCreateContextMenu chooses menu items from a row's fields, and onContextItemSelected runs the
 * chosen one, in several cases by sending a text command through app.sendCommand. onCreate must
 * set app before anything else runs, because nearly every method reads it. The MediaPlayer, the
 * popup window and the posted task are shared fields, and onDestroy releases them.
 */
package telsanix.activity.tab;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.preference.PreferenceManager;
import android.text.method.LinkMovementMethod;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import org.maplibre.android.geometry.LatLng;

import unnamed.ActivityClickListener;
import unnamed.ActivityHolder;
import unnamed.BaseActivity2;
import unnamed.ClickDispatcher;
import unnamed.CounterClickListener;
import unnamed.DispatchingItemClickListener;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;
import unnamed.KeyListenerFactory;
import unnamed.ListItemAdapter;
import unnamed.MapTypeProvider;
import unnamed.OrderConfirmListener;
import unnamed.PlayButtonResetListener;
import unnamed.SeekBarListener;
import unnamed.TaggedRunnable;
import unnamed.TextClickListener;

import telsanix.activity.unused.myPreferencesActivity;
import telsanix.driver.OsmandApplication;
import telsanix.driver.R;

/**
 * onCreate stores the running activity in the static instance field and in app.uiHost, and
 * warnIfNotReady shows its message through instance.
 */
public class OrdersSquareActivity3 extends BaseActivity2 {
	public Dialog dialog;
	public TextView urlView;
	public OsmandApplication app;
	public TextView emptyView;
	/**
	 * Holds one raw HashMap per visible row, keyed by the names addOrderToList puts. refreshOrders
	 * replaces the list on each call, and the adapter, the menu handlers and takeOrder all index
	 * it by list position.
	 */
	public  ArrayList orders;
 	public String keyGotov;
 	public String fontSize;
	public final Handler handler = new Handler();
    public MediaPlayer mp;
    public SeekBar seekBar;
	
	public static OrdersSquareActivity3 instance;
	/**
	 * Set to the row a context-menu action was last run on. It stays -1 until the first action.
	 */
	public int selectedPosition = -1;
	/**
	 * The last filter passed to refreshOrders. An empty string means no filtering.
	 */
	public String filter = "";
	public SharedPreferences preferences;
	public ListItemAdapter adapter;
	public ListView listView;
	/**
	 * Read from the "hide_podacha_po_pryamoj" setting in onCreate. When it is 0, addOrderToList
	 * appends the formatted distance to a row's info text.
	 */
	public int hideDirectOrders = 0;
	public PopupWindow pw;
	/**
	 * When true, refreshOrders unregisters the list from the context menu, so long-press actions
	 * are not offered.
	 */
	public boolean fastGetOrder = false;
	/**
	 * Both listeners are built in onCreate and shared by several radio buttons. The primary one
	 * serves radio1 to radio4, and the secondary one serves radio11, radio12, radio13 and radio01.
	 */
	public ActivityClickListener secondaryClickListener;
	public ActivityClickListener primaryClickListener;
	/**
	 * Posted by showPlayerPopup and removed again there and in onDestroy, so that at most one copy
	 * is pending.
	 */
	public final TaggedRunnable closePopupTask = new TaggedRunnable(12, this);

	@Override
	public final void attachBaseContext(Context newBase) {
		// The app field is not yet set here, because attachBaseContext runs before onCreate. The
		// application is therefore taken from the incoming context before that context is wrapped.
		final OsmandApplication app = (OsmandApplication) newBase.getApplicationContext();
		super.attachBaseContext(app.wrapContext(newBase));
	}
	
	@Override
	public final boolean onCreateOptionsMenu(Menu menu) {
		// Item id 99 is the one onOptionsItemSelected checks to open the preferences screen.
		menu.add(99, 99, 0, app.getLocalizedString(R.string.settings));

		return true;
	}
	@Override public final boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == 99) {
 			Intent dialogInt = new Intent();
			dialogInt.setClass(this, myPreferencesActivity.class);
			startActivity(dialogInt);
  		}

		// Returns false even after starting the preferences activity, so the menu event is not
		// marked as consumed.
		return false;
	}
	@Override
	public final void onResume() {
		super.onResume();
		// Both values are re-read on each resume, so changes made in the preferences screen take
		// effect on return. An empty font size falls back to "22", the same value used when the
		// key is absent.
		fastGetOrder=app.getBooleanSetting("pr_fast_get_order");
		fontSize = preferences.getString(getString(R.string.pref_fontSizeOrderList), "22");
		if(fontSize.equals("")) {
			fontSize = "22";
		}
	}
	@Override 
	public final void onDestroy() {
	    super.onDestroy();
		// Removes the pending popup task first, so it cannot run against a destroyed activity. The
		// player is then released and nulled, so a later lookup sees no player.
		handler.removeCallbacks(closePopupTask);
		if (pw != null) {
			pw.dismiss();
		}
		if (mp != null) {
			mp.release();
			mp = null;
		}
    }

	public final void applyTintedBackground(final TextView view, final int color) {
		// Takes the rounded-corner drawable, tints it with the given color, and sets it as the
		// view's background.
		final Drawable background = ContextCompat.getDrawable(app, R.drawable.corners_text_view);
		DrawableCompat.setTint(background, color);
		view.setBackground(background);
	}
	public final String valueOrDefault(final String value, final String fallback) {
		// Treats only the empty string as missing. For example, ("", "FFFF00") gives "FFFF00" and
		// ("00FF00", "FFFF00") gives "00FF00". A null value throws.
		return value.equals("") ? fallback : value;
	}
	
	// Drops the bridge request at the given position from the application's list
	 private void removeOrderFromMap(int position) {
		 // Copies every entry except the one at position into an array one shorter. For example,
		 // with three requests and position 1, the new array holds the old entries 0 and 2. Any
		 // exception is logged, and bridgeRequests keeps its old array.
		 int i=0, j=0, remove=position;
		 int n;
		 String[][] st;
			try {
				if(app.bridgeRequests!=null) {
					n=app.bridgeRequests.length;
					if(n>0) {
							st=new String[n-1][];
							while (i<app.bridgeRequests.length) {
								if(i!=remove) {
									st[j]=app.bridgeRequests[i];
			
									 j++;
								}
								i++;
							}
							// The array is swapped in only after the copy completes, so a failure
							// midway leaves the old array in place.
							app.bridgeRequests=st;
	
						}
	
					}
				}   catch (Exception e) {
					app.logException(e);
			}
	}
	
	@Override
	public final boolean onContextItemSelected(final MenuItem item) {
		// Every branch reads its row through info.position, the row the menu was opened on. Ids
		// that are not handled here, and any exception, fall through to the superclass.
		final AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
		try {
			// Delete is offered only for bridge-request rows. It runs only while connected, and it
			// removes the same index from app.bridgeRequests and from orders, so both are assumed
			// to share positions. notifyDataSetChanged then redraws the list.
			if (item.getItemId() == 200 ) {
				final String id = (String) ((HashMap) this.orders.get(info.position)).get("id_order");
				this.selectedPosition = info.position;
				if (app.isConnected()) {
					app.sendCommand("05:del_borts_mejgorod:" + id);
					this.removeOrderFromMap(this.selectedPosition);
					this.orders.remove(selectedPosition);
					this.adapter.notifyDataSetChanged();
				}
			} else if (item.getItemId() == 130) {
				final String price = (String) ((HashMap) this.orders.get(info.position)).get("price");
				final String id = (String) ((HashMap) this.orders.get(info.position)).get("id_order");
				final String firm_order = (String) ((HashMap) this.orders.get(info.position)).get("firmaOrder");
				this.selectedPosition = info.position;
				// The entered price goes back through the OrderConfirmListener that is wired up in
				// showPriceDialog.
				this.showPriceDialog(price, id, firm_order);
			} else if (item.getItemId() == 120) {
				// Audio is played only when "url" is non-null, non-empty and not the text "null".
				// The same test in onCreateContextMenu decides whether item 120 is shown.
				if ( ((HashMap)this.orders.get( info.position )).get("url") != null && !( (String) ( (HashMap)this.orders.get( info.position )).get("url") ).equals( "" ) && !( (String)( (HashMap)this.orders.get( info.position )).get("url") ).equals( "null" ) ) {
					final String link = "http://" + (String)( (HashMap)this.orders.get( info.position )).get("url") + ".mp3";
					// One player is kept and reused. A reused player is stopped, with any failure
					// logged, and then reset back to the idle state, because setDataSource is only
					// valid on an idle player.
					if ( this.mp == null ) {
						this.mp = new MediaPlayer();
						this.mp.setAudioStreamType( app.audioStreamType );
					}
					else {
						try {
							this.mp.stop();
						}
						catch ( Exception e ) {
							app.logException( e );
						}
						this.mp.reset();
					}
					this.mp.setDataSource( link );
					// The completion listener is given this activity, so it can act on the popup
					// after playback ends.
					this.mp.setOnCompletionListener(new PlayButtonResetListener(this, 1));
					this.mp.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
						@Override
						public void onPrepared(MediaPlayer player) {
							player.start();
							// The popup comes once prepared, so getDuration() in initSeekBar (via
							// showPlayerPopup) sees the loaded stream.
							final String id = getString(R.string.pause_str);
							showPlayerPopup( id, info );
						}
					});
					// prepareAsync() returns at once; the stream loads off the main thread.
					this.mp.prepareAsync();
				}
				// selectedPosition is updated even when the row has no audio.
				this.selectedPosition = info.position;
			} else if (item.getItemId() == 110) {
				try {
					final String firm_order = (String) ((HashMap) this.orders.get(info.position)).get("firmaOrder");
					final String id_order = (String) ((HashMap) this.orders.get(info.position)).get("id_order");
					final String tarif = (String) ((HashMap) this.orders.get(info.position)).get("tarif");
					final String info2 = (String) ((HashMap) this.orders.get(info.position)).get("info");
					final String distance = (String) ((HashMap) this.orders.get(info.position)).get("distance");
					final String p = (String) ((HashMap) this.orders.get(info.position)).get("point");
					// The raw point text is saved in the "p" setting before it is parsed, so it is
					// stored even when parsing later fails.
					app.putSetting("p", p);
					double latx = 0.0;
					double lngy = 0.0;
					if (p != null) {
						// For example, "(55.7,37.6)" splits into ["55.7", "37.6"], giving latx
						// 37.6 and lngy 55.7. Any other part count leaves both at 0.0.
						final String p2 = p.replace("(", "").replace(")", "");
						final String[] p3 = p2.split(",");
						if (p3.length == 2) {
							try {
								latx = Double.valueOf(p3[1]);
								lngy = Double.valueOf(p3[0]);
							} catch (Exception e4) {
								app.logException(e4);
							}
						}
					}
					String from = "";
					final String[] adres = tarif.split(" ");
					if (adres.length == 2) {
						from = adres[1].trim();
						from = from.replace(app.currency, "");
					}
					app.getLocalizedString(R.string.cancel);
					app.getLocalizedString(R.string.take_the_order);
					// A zero in either coordinate counts as having no position, so the user gets a
					// message instead. The order-info command is sent only when warnIfNotReady
					// finds no status problem.
					if (latx != 0.0 && lngy != 0.0) {
						if (!this.warnIfNotReady()) {
							app.sendCommand("get_info_order3:" + id_order + ":" + firm_order);
						}
					} else {
						final String textMessage1 = app.getLocalizedString(R.string.message);
						final String textMessage2 = app.getLocalizedString(R.string.view_on_the_map_is_not_possible);
						app.showMessage(this, textMessage1, textMessage2);
					}
				} catch (Exception e) {
					app.logException(e);
				}
			} else if (item.getItemId() == 2) {
				try {
					// The point is saved to "p" before the take, just as the map branch does. Both
					// the success path and the failure path return true, so the superclass never
					// sees item 2.
					final String p2 = (String) ((HashMap) this.orders.get(info.position)).get("point");
					app.putSetting("p", p2);
					this.takeOrder(info.position);
					return true;
				} catch (Exception e4) {
					app.logException(e4);
					return true;
				}
			}
		} catch (Exception e5) {
			app.logException(e5);
		}
		return super.onContextItemSelected(item);
	}
	/**
	 * Each call builds a new Dialog and stores it in the dialog field. The minus and plus images
	 * drive counter listeners that act on the same EditText the OK listener reads.
	 */
	public final void showPriceDialog(final String price, final String id, final String firm_order) {
		(dialog = new Dialog((Context)this)).setContentView(R.layout.fix_dialog);
		final EditText et1 = (EditText) dialog.findViewById(R.id.nakrutka);
		et1.setOnClickListener(new TextClickListener(et1, 3));
		// String.valueOf turns a null price into the text "null", rather than throwing.
		et1.setText(String.valueOf(price));
		((Button) dialog.findViewById(R.id.dialogButtonOK)).setOnClickListener(new OrderConfirmListener(this, et1, id, firm_order, 3));
		((ImageView) dialog.findViewById(R.id.imageMinus)).setOnClickListener(new CounterClickListener(this, et1, 0));
		((ImageView) dialog.findViewById(R.id.imagePlus)).setOnClickListener(new CounterClickListener(this, et1, 1));
		((Button) dialog.findViewById(R.id.dialogButtonCancel)).setOnClickListener(new ActivityClickListener(this, 0));
		// The dialog gets a key listener built by KeyListenerFactory before it is shown.
		dialog.setOnKeyListener(new KeyListenerFactory(8));
		dialog.show();
	}

	/**
	 * The caller passes in a fresh map. Every field is copied from the JSON order into it as a
	 * string, and the map is added to orders only at the end. An exception before that point is
	 * swallowed, and the order is left out of the list.
	 */
	public final void addOrderToList(final JSONObject order, final HashMap map) {
		try {
			// "tarif" is filled here. It may be blanked again further down, when the driver's
			// status hides order details.
			map.put("tarif", OsmandApplication.getJsonString("descrition", order));
			map.put("time_podachi", OsmandApplication.getJsonString("dt_pre_order", order));
			map.put("dt_pre_order", OsmandApplication.getJsonString("dt_pre_order", order));
			map.put("reiting", "");
			map.put("id_order", OsmandApplication.getJsonString("id_order", order));
			map.put("firmaOrder", OsmandApplication.getJsonString("firma", order));
			// isnumerov keeps two empty strings unless a distance is computed, so dist_podachi and
			// the info suffix are empty for orders with no location.
			String ljot = "";
			String[] isnumerov = { "", "" };
			try {
				String lat = "";
				String lon = "";
				try {
					try {
						JSONArray jsonarr = new JSONArray();
						try {
							// "addresses" may come as a JSONArray or as JSON text. Null,
							// JSONObject.NULL, an empty string and any other type all leave the
							// array empty.
							final Object addr = order.opt("addresses");
							if (addr != null && addr != JSONObject.NULL) {
								if (addr instanceof JSONArray) {
									jsonarr = (JSONArray) addr;
								} else if (addr instanceof String) {
									final String trimmedAddr = ((String) addr).trim();
									if (!trimmedAddr.isEmpty()) jsonarr = new JSONArray(trimmedAddr);
								}
							}
						} catch (final Exception e) {
							app.logException(e);
						}
						// Only the first address is used. coord_x becomes lat and coord_y becomes
						// lon, and a missing key gives "".
						if (jsonarr.length() > 0) {
							final JSONObject jsonobj = jsonarr.getJSONObject(0);
							lat = jsonobj.optString("coord_x", "");
							lon = jsonobj.optString("coord_y", "");
						}
					} catch (Exception e2) {
						app.logException(e2);
					}
					// "point" is always written, even with empty parts, for example "(,)". The
					// catch below writes it again, so a failure in the distance step still leaves
					// it set.
					map.put("point", "(" + lat + "," + lon + ")");
					if (!lat.equals("") && !lon.equals("")) {
						// Distance from the driver's position to the pickup point
						final MapTypeProvider distanceHelper = app.mapTypeProvider;
						final double mylatx = Double.valueOf(lat);
						final double mylonx = Double.valueOf(lon);
						final OsmandApplication helperApp = (OsmandApplication) distanceHelper.primary;
						final LatLng position = helperApp.pinnedLocation;
						// A pinned location, when one exists, takes priority over the last GPS
						// fix. The GPS fix is used only when the pickup coordinates are non-zero.
						if (position != null) {
							isnumerov = distanceHelper.formatDistanceParts(position.getLatitude(), helperApp.pinnedLocation.getLongitude(), mylatx, mylonx);
						} else {
							final Location location = helperApp.getLastLocation();
							if (location != null && mylatx != 0.0 && mylonx != 0.0) {
								isnumerov = distanceHelper.formatDistanceParts(location.getLatitude(), location.getLongitude(), mylatx, mylonx);
							}
						}
					}
				} catch (Exception e5) {
					app.logException(e5);
					map.put("point", "(" + lat + "," + lon + ")");
				}
				// Part 1 of the distance becomes dist_podachi. A non-empty part 0 gets an "&"
				// prefix, for example "2" becomes "&2", before formatInfo adds it to the info
				// text.
				map.put("dist_podachi", isnumerov[1]);
				if (isnumerov[0] != null && !isnumerov[0].equals("")) {
					isnumerov[0] = "&" + isnumerov[0];
				}
				ljot = OsmandApplication.getJsonString("info", order);
				// The markers "(1)" to "(5)" in the info text are each replaced by a single
				// Unicode character.
				ljot = ljot.replace("(1)", "\u278a");
				ljot = ljot.replace("(2)", "\u278b");
				ljot = ljot.replace("(3)", "\u278c");
				ljot = ljot.replace("(4)", "\u278d");
				ljot = ljot.replace("(5)", "\u278e");
				map.put("two_string", app.formatInfo(OsmandApplication.getJsonString("comment", order)).trim());
				// "len" is the sum of the string lengths of order_length and descrition. For
				// example, "12" and "City 120" give 2 + 8 = 10.
				int st = OsmandApplication.getJsonString("order_length", order).length();
				st += OsmandApplication.getJsonString("descrition", order).length();
				map.put("len", String.valueOf(st));
				// This is the same status test as warnIfNotReady. When the square setting is on
				// and the driver's status is not ready, the row keeps its ids and price, but its
				// text is replaced by a prompt to switch status.
				if (app.getIntSetting("show_square") == 1 && !app.driverStatus.toLowerCase().contains(this.keyGotov)
						&& !app.driverStatus.equals("\u0413\u041e\u0422\u041e\u0412")) {
					map.put("tarif", "");
					map.put("two_string", "");
					map.put("len", "");
					map.put("info", app.getLocalizedString(R.string.to_view_orders_you_have_placed_in_the_status_ready));
				} else if (hideDirectOrders == 0) {
					map.put("info", app.formatInfo(ljot+isnumerov[0]));
				} else {
					map.put("info", app.formatInfo(ljot));
				}
				// Missing colors and sizes fall back to fixed hex values and "20" through
				// valueOrDefault.
				map.put("bukva_cvet", valueOrDefault(OsmandApplication.getJsonString("descrition_color_text", order), "FFFF00"));
				map.put("bukva_fon", valueOrDefault(OsmandApplication.getJsonString("descrition_color_bg", order), "000000"));
				map.put("spisanie", OsmandApplication.getJsonString("spisanie", order));
				map.put("spisanie_cvet", valueOrDefault(OsmandApplication.getJsonString("spisanie_color_text", order), "FFFF00"));
				map.put("spisanie_fon", valueOrDefault(OsmandApplication.getJsonString("spisanie_color_bg", order), "000000"));
				map.put("spisanie_size", valueOrDefault(OsmandApplication.getJsonString("spisanie_size_text", order), "20"));
				map.put("comment_cvet", valueOrDefault(OsmandApplication.getJsonString("comment_color_cvet", order), "00FF00"));
				map.put("comment_fon", valueOrDefault(OsmandApplication.getJsonString("comment_color_bg", order), "000000"));
				map.put("comment_size", valueOrDefault(OsmandApplication.getJsonString("comment_size_text", order), "20"));
				map.put("url", OsmandApplication.getJsonString("fname", order));
				map.put("price", OsmandApplication.getJsonString("price", order));
				map.put("car_opt", OsmandApplication.getJsonString("car_opt", order));
				map.put("show", OsmandApplication.getJsonString("show_menu_stoimost", order));
				// Added last, so a failure in any earlier step leaves the order out.
				this.orders.add(map);
			} catch (Exception e6) {
			}
		} catch (Exception e7) {
		}
	}

	/**
	 * The player must already be prepared, because getDuration sets the bar's range.
	 */
	public void initSeekBar(View layout) {
		seekBar = (SeekBar) layout.findViewById(R.id.seekBar1);
		 seekBar.setMax(mp.getDuration());
	    seekBar.setOnSeekBarChangeListener(new SeekBarListener(2, this));
	}
	
	public final boolean warnIfNotReady() {

		// Returns true, after showing a warning, only when "show_square" is 1 and the status
		// neither contains keyGotov in lower case nor equals the fixed status literal. Callers
		// abort on true.
		if ( app.getIntSetting("show_square") == 1 && !app.driverStatus.toLowerCase().contains(this.keyGotov) && ! app.driverStatus.equals("ГОТОВ") ) {
			final String textMessage1 = app.getLocalizedString(R.string.attention);
			final String textMessage2 = app.getLocalizedString(R.string.to_take_orders_you_have_placed_in_the_status_ready);
			app.showMessage(instance, textMessage1, textMessage2);
			return true;
		}
		return false;
	}

	/**
	 * The checks run in a fixed order before anything is sent: the active-connection flag, then
	 * the ready status, then isConnected. Alerts stop only after all of them pass.
	 */
	public final void takeOrder(final int position) {
		try {
			String firm_order = "";
			String id_order = "";
			String tarif = "";
			if ( !app.hasActiveConnection ) {
				final String textMessage1 = app.getLocalizedString(R.string.attention);
				final String textMessage2 = app.getLocalizedString(R.string.first_connect);
				app.showMessage(app.currentActivity, textMessage1, textMessage2);
				return;
			}
 			if (warnIfNotReady()) return;
			firm_order = (String)( (HashMap)this.orders.get( position )).get("firmaOrder");
			id_order = (String)( (HashMap)this.orders.get( position )).get("id_order");
			tarif = (String)( (HashMap)this.orders.get( position )).get("tarif");
			String from = "";
			// For example, a tarif of "City 120" plus the currency text splits into two words, so
			// from becomes "120". Any other word count leaves from empty.
			final String[] adres = tarif.split(" ");
			if (adres.length == 2) {
				from = adres[1].trim();
				from = from.replace(app.currency, "");
			}
			if (!app.isConnected()) {
				final String textMessage1 = app.getLocalizedString(R.string.connection_error);
				final String textMessage2 = app.getLocalizedString(R.string.check_connection);
				app.showMessage(app.currentActivity, textMessage1, textMessage2);
				return;
			}
			app.stopOrderAlerts();
			// The command depends on whether the row's two_string contains a fixed marker. Without
			// it, id "17", firm "3" and from "120" give "05:get;17;3;120".
			if (!( (String)( (HashMap)this.orders.get( position )).get("two_string") ).contains("Мост")) {
				final String zakaz = "get";
				final String str = "05:" + zakaz + ";" + id_order + ";" + firm_order + ";" + from;
				app.sendCommand(str);
				final String textMessage1 = app.getLocalizedString(R.string.pressed_button);
				final String textMessage2 = app.getLocalizedString(R.string.take_the_order);
				app.showNotification(textMessage1, textMessage2);
			} else {
				String car_opt = "";
				try {
					// car_opt is read from the row at position. Any failure
					// here leaves it empty.
					car_opt = (String)( (HashMap)this.orders.get( position )).get("car_opt");
				} catch (Exception ex) {
				}
				// With the marker, square brackets in car_opt become braces, for example "[1,2]"
				// becomes "{1,2}". The command then starts with "05 get_mejgorod", separated by a
				// space rather than a colon, and carries the price and car_opt.
				if (!car_opt.equals("")) {
					car_opt = car_opt.replace("[", "{");
					car_opt = car_opt.replace("]", "}");
				}
				String price = (String)( (HashMap)this.orders.get( position )).get("price");
				final String str2 = "05" + " " + "get_mejgorod" + ";" + id_order + ";" + firm_order + ";" + price + ";" + car_opt;
				app.sendCommand(str2);
				final String textMessage1 = app.getLocalizedString(R.string.pressed_button);
				final String textMessage2 = app.getLocalizedString(R.string.take_the_order);
				app.showNotification(textMessage1, textMessage2);
			}
		}   catch (Exception e) {
			app.logException(e);
		}
	}

	/**
	 * Only the onPrepared callback calls this method, once the stream is loaded. Any inflation or
	 * display failure is logged, and no popup is shown.
	 */
	public final void showPlayerPopup(final String text, final AdapterView.AdapterContextMenuInfo info) {
		try {
			final LayoutInflater layoutInflater = getLayoutInflater();
			final View customView = layoutInflater.inflate(R.layout.popup,(ViewGroup) null);
			// The seek bar must be set up while mp is still non-null, because initSeekBar reads
			// its duration.
			initSeekBar(customView);
 			final TextView beru = customView.findViewById(R.id.textViewBeru);
 			final TextView close = customView.findViewById(R.id.TextViewClose);
			urlView = customView.findViewById(R.id.url);
			urlView.setMovementMethod(LinkMovementMethod.getInstance());
			urlView.setText(text);
			urlView.setTextSize(2, 20.0f);
			// -1 and -2 are MATCH_PARENT and WRAP_CONTENT, and false makes the popup
			// non-focusable. Gravity 80 is BOTTOM, so the popup is pinned to the bottom edge at
			// full width.
			pw = new PopupWindow(customView, -1, -2, false);
			pw.showAtLocation(customView, 80, 0, 0);
			pw.setTouchable(true);
			pw.setOutsideTouchable(true);
			new Handler();
			close.setOnClickListener(new ActivityClickListener(this, 3));
			beru.setOnClickListener(new ClickDispatcher(4, this, info, false));
			urlView.setOnClickListener(new ActivityClickListener(this, 4));
			// Removing before posting keeps a single pending copy when playback is restarted. The
			// task runs 100 ms after the popup appears.
			handler.removeCallbacks(closePopupTask);
  			handler.postDelayed(   closePopupTask,100 );
		} catch (Exception e) {
			app.logException(e);
		}
	}
	
	@Override
	public final void onCreateContextMenu(final ContextMenu menu, final View v, final ContextMenu.ContextMenuInfo menuInfo) {
		try {
			super.onCreateContextMenu(menu, v, menuInfo);
			final AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) menuInfo;
			String show = "";
			// The menu depends on exact two_string values. One fixed literal gets only the delete
			// item 200, a second literal gets only the take item 2, and every other row gets take
			// (2) and view on map (110).
			if ( ((HashMap)this.orders.get( info.position )).get("two_string") != null && ( (String)  ( (HashMap)this.orders.get( info.position )).get("two_string") ).equals( "Заявка по системе Мост" ) ) {
				menu.add(10, 200, 1, "Удалить заявку".toUpperCase());
			}
			else if (   ( ( HashMap )this.orders.get( info.position )).get( "two_string" ) != null && (( String )(( HashMap )this.orders.get( info.position )).get( "two_string" ) ).equals( "Заказ по системе Мост" ) ) {
				final String textYes2 = app.getLocalizedString(R.string.menu_getcurrent);
				menu.add(0, 2, 0, textYes2.toUpperCase());
			}
			else {
					final String textYes2 = app.getLocalizedString(R.string.menu_getcurrent);
					final String textYes3 = app.getLocalizedString(R.string.menu_see_on_map);
					menu.add(0, 2, 0, textYes2.toUpperCase());
					menu.add(1, 110, 1, textYes3.toUpperCase());
				}
			// The same url test as the play branch in onContextItemSelected adds item 120.
			if ( ((HashMap )this.orders.get( info.position )).get("url") != null && !( (String)( (HashMap)this.orders.get( info.position )).get("url") ).equals( "" ) && !( (String)( (HashMap)this.orders.get( info.position )).get("url") ).equals( "null" ) ) {
				final String textYes3 = app.getLocalizedString(R.string.menu_listen_to_the_order);
				menu.add(2, 120, 2, textYes3.toUpperCase());
			}
			// A failed read leaves show empty, so the price item is then not offered.
			try {
				show = (String)( (HashMap)this.orders.get( info.position )).get("show");
			} catch (Exception ex) {}
			// A row's "show" is its order's show_menu_stoimost (addOrderToList); "t" with the
			// setting on offers the price.
			if ( app.getBooleanSetting("show_menu_stoimost") && show.equals("t")) {
				String textYes3 = app.getLocalizedString(R.string.menu_offer_your_price);
				menu.add(3, 130, 3, textYes3.toUpperCase());
			}
		} catch (Exception e) {
			app.logException(e);
		}
	}
	
	/**
	 * The list's scroll state is saved before the adapter is replaced and restored afterwards, so
	 * a refresh keeps the user's place. Nothing changes when app.freeOrders is null.
	 */
	public final void refreshOrders(final String filt) {
		try {
			this.filter = filt;
			final Parcelable state = this.listView.onSaveInstanceState();
			if (app.freeOrders != null) {
 				// A new list is built rather than cleared, so the previous adapter keeps its own
 				// data until it is replaced.
 				orders = new ArrayList();
				final int razm = app.freeOrders.size();
				String predz = app.getLocalizedString(R.string.pre_order);
				for (final Map.Entry<String, JSONObject> entry : app.freeOrders.entrySet()) {

					String currentz = app.getLocalizedString(R.string.current);
				 	final HashMap map = new HashMap();
					String dt_pre_order="";
					String info="";
					final JSONObject jsonobj = (JSONObject)entry.getValue();
					 dt_pre_order = OsmandApplication.getJsonString("dt_pre_order",  jsonobj);
					 info = OsmandApplication.getJsonString("info",  jsonobj);
					// An empty filter keeps every order. The localized "current" filter keeps
					// orders with no pre-order time, and the localized pre-order text plus a
					// trailing space keeps orders that have one.
					if (filt.equals("")) {
						addOrderToList(jsonobj, map);
					} else if (filt.equals(currentz) && dt_pre_order.equals("")) {
						addOrderToList(jsonobj, map);
					} else if (filt.equals(predz + " ") && !dt_pre_order.equals("")) {
						addOrderToList(jsonobj, map);
					} else if (filt.equals("Аукцион") && ( info.contains("Аукцион") ) ) {
						// The auction filter keeps orders whose info text contains that same
						// literal. Orders matching no branch are skipped, along with their unused
						// map.
						addOrderToList(jsonobj, map);
					}
				}
				// Pre-order filtering uses a separate sort from every other filter.
				if (filt.equals(predz + " ")) {
					app.sortPreOrders(this.orders);
				} else {
					app.sortOrders(this.orders);
				}
				// The two arrays are matched by index: each row key fills the view with the same
				// position.
				final String[] desrition = { "tarif", "distance", "info", "reiting", "two_string", "spisanie" };
				final int[] ids = { R.id.hystorytext1, R.id.hystorytext3, R.id.hystorytext5, R.id.hystorytext2, R.id.hystorytext6, R.id.hystorytext7 };
				this.adapter = new ListItemAdapter(this, this,  this.orders, desrition, ids);
				this.listView.setOnScrollListener(new ActivityHolder(3, this));
				int currentPosition = this.listView.getSelectedItemPosition();
				System.out.println("currentPosition="+currentPosition);
				this.listView.setOnItemClickListener(new DispatchingItemClickListener(6, this));
				// 8 is View.GONE and 0 is View.VISIBLE, so only one of the empty message and the
				// list is shown.
				if (!this.adapter.isEmpty() && this.emptyView != null) {
					this.emptyView.setVisibility(8);
					this.listView.setVisibility(0);
				} else if (this.emptyView != null) {
					final String message = app.getLocalizedString(R.string.no_free_orders);
					this.emptyView.setText((CharSequence)message);
					this.emptyView.setVisibility(0);
					this.listView.setVisibility(8);
				}
				this.listView.setAdapter(this.adapter);
				if (this.listView != null) {
					// Depending on fastGetOrder, the list is registered for the context menu or
					// unregistered from it.
					if (!this.fastGetOrder) {
						this.registerForContextMenu(this.listView);
					} else {
						this.unregisterForContextMenu(this.listView);
					}
				}
				this.listView.onRestoreInstanceState(state);
			}
		} catch (Exception e) {
			app.logException(e);
		}
	}
 	
	@Override
	public final void onCreate(Bundle savedInstanceState) {
   		// The title feature has to be requested before super.onCreate and before setContentView.
   		requestWindowFeature( Window.FEATURE_NO_TITLE );
   		super.onCreate( savedInstanceState );
		try {
 			setContentView(R.layout.predzakazlayout);
 			// app, instance and uiHost are set before anything reads them. If this block throws,
 			// only the log is written and setup continues below.
 			app = (OsmandApplication) getApplication();
   			instance = this;
   			app.uiHost = this;
   			keyGotov = app.getLocalizedString(R.string.key_gotov);
 			HashMap hashmap = new HashMap();
			emptyView = ( TextView ) findViewById( R.id.emptyPredz );
			listView = ( ListView ) findViewById( R.id.listPredz );
			// With "show_button_auction" set to 1, the fourth radio button is shown and the group
			// weight is 4. Otherwise the button is gone and the weight is 3.
			hideDirectOrders = app.getIntSetting("hide_podacha_po_pryamoj");
			
			if(app.getIntSetting("show_button_auction")==1) {
				RadioButton fn = ( (RadioButton) findViewById( R.id.radio4 ) );
				fn.setVisibility(View.VISIBLE);
				RadioGroup radioGroup =(RadioGroup)findViewById(R.id.radioGroup);
				radioGroup.setWeightSum(4);
			}else {
				RadioGroup radioGroup =(RadioGroup)findViewById(R.id.radioGroup);
				radioGroup.setWeightSum(3);

				RadioButton fn = ( (RadioButton) findViewById( R.id.radio4 ) );
				fn.setVisibility(View.GONE);
			}

		} catch (Exception e43) {
			app.logException(e43);
		}

		// The preference key is read here without onResume's empty check. onResume runs next and
		// applies that fallback.
		preferences = PreferenceManager.getDefaultSharedPreferences(this);
		fontSize = preferences.getString(getString(R.string.pref_fontSizeOrderList), "22");
		fastGetOrder=app.getBooleanSetting("pr_fast_get_order");
		secondaryClickListener=new ActivityClickListener(this, 1);
		primaryClickListener=new ActivityClickListener(this, 2);
		// radio1 starts checked, and the first refreshOrders call uses the empty filter to show
		// every order.
		RadioButton fn = ( (RadioButton) findViewById( R.id.radio1 ) );
		fn.setChecked(true);
		fn.setOnClickListener(primaryClickListener);
		( (RadioButton) findViewById( R.id.radio2 ) ).setOnClickListener(primaryClickListener);
		( (RadioButton) findViewById( R.id.radio3 ) ).setOnClickListener(primaryClickListener);
		( (RadioButton) findViewById( R.id.radio4 ) ).setOnClickListener(primaryClickListener);
		( (RadioButton) findViewById( R.id.radio11 ) ).setOnClickListener(secondaryClickListener);
		( (RadioButton) findViewById( R.id.radio12 ) ).setOnClickListener(secondaryClickListener);
		( (RadioButton) findViewById( R.id.radio13 ) ).setOnClickListener(secondaryClickListener);
		( (RadioButton) findViewById( R.id.radio01 ) ).setOnClickListener(secondaryClickListener);
		((RadioGroup) findViewById(R.id.radioGroup)).setVisibility(View.VISIBLE);
 		try {
			refreshOrders("");
		}
		catch (Exception e4) {
			app.logException(e4);
		}
   	}

	@Override 
	public final void onBackPressed() {
 		// super.onBackPressed is not called, so what happens on back depends only on
 		// app.handleBackPressed.
 		app.handleBackPressed();
 		return;
 	
	}
	 

}

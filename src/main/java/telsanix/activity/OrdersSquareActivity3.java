/*
 * Shows the free orders held by the application as a filterable list. Each order's JSON becomes a
 * HashMap row through addOrder, and OrdersAdapter binds those rows to the list. refreshOrders
 * rebuilds the orders list from app.freeOrders each time the filter changes and keeps the list's
 * scroll state. A long press opens a menu built per row in onCreateContextMenu, and
 * onContextItemSelected acts on the chosen item id: take, view, delete, listen or offer a price.
 * Taking and viewing first pass the ready-status check in isSquareBlocked. The orders list,
 * selectedPosition and the static activeInstance are shared with the listener objects, which are
 * each built with this activity.
 */
package telsanix.activity;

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
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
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
import org.osmdroid.util.GeoPoint;

import unnamed.ActionClickListener;
import unnamed.ActivityClickListener;
import unnamed.BaseActivity;
import unnamed.DelayedTask;
import unnamed.DialogActionListener;
import unnamed.DialogKeyListener;
import unnamed.DistanceCalculator;
import unnamed.DrawableTinting;
import unnamed.DrawableWrapping;
import unnamed.ItemClickListener;
import unnamed.ListScrollListener;
import unnamed.OrdersAdapter;
import unnamed.PlayerCompletionListener;
import unnamed.PriceButtonListener;
import unnamed.ResourceAccess;
import unnamed.SeekBarListener;

import telsanix.driver.OsmandApplication;
import telsanix.driver.R;

/**
 * Each listener is built with this activity and an int selector, and the selector decides which
 * action that listener runs.
 */
public class OrdersSquareActivity3 extends BaseActivity {
   /**
    * Set in onCreate to the most recently created instance, and isSquareBlocked shows its message
    * on it.
    */
   public static OrdersSquareActivity3 activeInstance;
   public ListView listView;
   public Dialog dialog;
   public SeekBar seekBar;
   public TextView urlView;
   public PopupWindow popupWindow;
   public MediaPlayer mediaPlayer;
   public SharedPreferences preferences;
   public String fontSize;
   /**
    * Read from the hide_podacha_po_pryamoj int setting in onCreate. When it is 0, addOrder appends
    * the direct distance to each row's info text; any other value leaves the distance out.
    */
   public int hidePodacha;
   /**
    * Localized key text. A driver status whose lower-cased form contains it counts as ready, and
    * readyKey is used exactly as stored, not lower-cased.
    */
   public String readyKey;
   public OrdersAdapter adapter;
   public ActivityClickListener radioClickListener;
   public ActivityClickListener radioFilterListener;
   public TextView emptyView;
   /**
    * Holds one HashMap per visible row, in adapter order, so the context menu's position indexes
    * straight into it. refreshOrders replaces it on every refresh that finds freeOrders non-null.
    */
   public ArrayList orders;
   public OsmandApplication app;
   public final Handler handler = new Handler();
   /**
    * Stays -1 until a context action picks a row, and is then left at the last picked position.
    */
   public int selectedPosition = -1;
   public String currentFilter = "";
   /**
    * Posted 100 ms after the playing popup appears and removed in onDestroy, so it cannot run
    * after the activity is gone.
    */
   public final DelayedTask dismissRunnable = new DelayedTask(this, 24);

   /**
    * Only an exact empty string falls back to the default, and value must be non-null because
    * equals is called on it. For example, ("", "20") gives "20", while (" ", "20") gives " ".
    */
   public final String valueOrDefault(String value, String defaultValue) {
      if (value.equals("")) {
         return defaultValue;
      }
      return value;
   }

   @Override
   public final boolean onContextItemSelected(MenuItem item) {
      // The menu info's position is the row index in orders, which every branch below relies on.
      AdapterView.AdapterContextMenuInfo menuInfo = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
      try {
         int itemId = item.getItemId();
         // Delete is offered only for rows whose two_string equals the first fixed text checked in
         // onCreateContextMenu.
         if (itemId == 200) {
            String orderId = (String) ((HashMap) this.orders.get(menuInfo.position)).get("id_order");
            this.selectedPosition = menuInfo.position;
            // Without network nothing happens: no command goes out and the row stays in the list.
            if (this.app.hasNetwork()) {
               this.app.sendCommand("05:del_borts_mejgorod:" + orderId);
               int removed = this.selectedPosition;
               try {
                  // Drop the removed row from the cached order table
                  String[][] rows = this.app.orderTable;
                  // Copies every row except index removed into an array one shorter. For 4 rows
                  // with removed = 1, kept holds rows 0, 2 and 3. If removed is not a valid index,
                  // the copy runs past kept's end and the exception is logged, leaving orderTable
                  // unchanged.
                  if (rows != null && rows.length > 0) {
                     String[][] kept = new String[rows.length - 1][];
                     int next = 0;
                     for (int i = 0; i < this.app.orderTable.length; i++) {
                        if (i != removed) {
                           kept[next] = this.app.orderTable[i];
                           next++;
                        }
                     }
                     this.app.orderTable = kept;
                  }
               } catch (Exception e) {
                  this.app.logException(e);
               }
               // The row leaves orders even if the table copy failed, then the adapter is told to
               // redraw.
               this.orders.remove(this.selectedPosition);
               this.adapter.notifyDataSetChanged();
            }
         } else if (itemId == 130) {
            String price = (String) ((HashMap) this.orders.get(menuInfo.position)).get("price");
            String orderId = (String) ((HashMap) this.orders.get(menuInfo.position)).get("id_order");
            String firma = (String) ((HashMap) this.orders.get(menuInfo.position)).get("firmaOrder");
            this.selectedPosition = menuInfo.position;
            this.showPriceDialog(price, orderId, firma);
         } else if (itemId == 120) {
            // The row's url must be non-null, non-empty and not the literal text "null" before
            // playback starts.
            if (((HashMap) this.orders.get(menuInfo.position)).get("url") != null
                  && !((String) ((HashMap) this.orders.get(menuInfo.position)).get("url")).equals("")
                  && !((String) ((HashMap) this.orders.get(menuInfo.position)).get("url")).equals("null")) {
               String url = "http://" + (String) ((HashMap) this.orders.get(menuInfo.position)).get("url") + ".mp3";
               // One player is created lazily and then reused. On reuse, stop is guarded because
               // it throws in states where it is not allowed, and reset returns the player to the
               // idle state that setDataSource requires.
               if (this.mediaPlayer == null) {
                  this.mediaPlayer = new MediaPlayer();
                  this.mediaPlayer.setAudioStreamType(this.app.audioStreamType);
               } else {
                  try {
                     this.mediaPlayer.stop();
                  } catch (Exception e) {
                     this.app.logException(e);
                  }
                  this.mediaPlayer.reset();
               }
               this.mediaPlayer.setDataSource(url);
               this.mediaPlayer.setOnCompletionListener(new PlayerCompletionListener(this, 1));
               // Final copy so the anonymous listener can capture the row this audio belongs to.
               final AdapterView.AdapterContextMenuInfo preparedInfo = menuInfo;
               this.mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                  @Override
                  public void onPrepared(MediaPlayer player) {
                     player.start();
                     // The popup opens only once the source is prepared, because initSeekBar reads
                     // the player's duration.
                     OrdersSquareActivity3.this.showPlayingPopup(
                           OrdersSquareActivity3.this.getString(R.string.pause_str), preparedInfo);
                  }
               });
               // prepareAsync() returns at once. Playback starts once the source is ready.
               this.mediaPlayer.prepareAsync();
            }
            // Records the row even when it has no usable url and nothing plays.
            this.selectedPosition = menuInfo.position;
         } else if (itemId == 110) {
            String firma = (String) ((HashMap) this.orders.get(menuInfo.position)).get("firmaOrder");
            String orderId = (String) ((HashMap) this.orders.get(menuInfo.position)).get("id_order");
            String tarif = (String) ((HashMap) this.orders.get(menuInfo.position)).get("tarif");
            String info = (String) ((HashMap) this.orders.get(menuInfo.position)).get("info");
            String distance = (String) ((HashMap) this.orders.get(menuInfo.position)).get("distance");
            String point = (String) ((HashMap) this.orders.get(menuInfo.position)).get("point");
            // The raw point text is saved under key "p" before it is parsed.
            this.app.saveValue("p", point);
            double coordY = 0.0D;
            double coordX = 0.0D;
            String[] coords;
            // Point is stored as "(x,y)"
            if (point != null && (coords = point.replace("(", "").replace(")", "").split(",")).length == 2) {
               try {
                  coordY = Double.valueOf(coords[1]);
                  coordX = Double.valueOf(coords[0]);
               } catch (Exception e) {
                  this.app.logException(e);
                  coordX = 0.0D;
               }
            }
            String[] tarifParts = tarif.split(" ");
            if (tarifParts.length == 2) {
               tarifParts[1].trim().replace(this.app.priceSuffix, "");
            }
            this.app.getLocalizedString(R.string.cancel);
            this.app.getLocalizedString(R.string.take_the_order);
            // A zero in either coordinate is treated as no position and shows a message instead.
            // With both coordinates set, the info query is sent only if the ready-status check
            // passes.
            if (coordY != 0.0D && coordX != 0.0D) {
               if (!this.isSquareBlocked()) {
                  this.app.sendQuery("get_info_order3:" + orderId + ":" + firma);
               }
            } else {
               String title = this.app.getLocalizedString(R.string.message);
               String message = this.app.getLocalizedString(R.string.view_on_the_map_is_not_possible);
               this.app.showMessage(this, title, message);
            }
         } else if (itemId == 2) {
            try {
               String point = (String) ((HashMap) this.orders.get(menuInfo.position)).get("point");
               this.app.saveValue("p", point);
               this.takeOrder(menuInfo);
            } catch (Exception e) {
               this.app.logException(e);
            }
            // Returns true to mark the item handled. The other branches fall through to the base
            // class result.
            return true;
         }
      } catch (Exception e) {
         this.app.logException(e);
      }
      return super.onContextItemSelected(item);
   }

   @Override
   public final void onCreateContextMenu(ContextMenu menu, View view, ContextMenu.ContextMenuInfo info) {
      try {
         super.onCreateContextMenu(menu, view, info);
         AdapterView.AdapterContextMenuInfo menuInfo = (AdapterView.AdapterContextMenuInfo) info;
         if (((HashMap) this.orders.get(menuInfo.position)).get("two_string") != null
               && ((String) ((HashMap) this.orders.get(menuInfo.position)).get("two_string"))
               .equals("\u0417\u0430\u044f\u0432\u043a\u0430 \u043f\u043e \u0441\u0438\u0441\u0442\u0435\u043c\u0435 \u041c\u043e\u0441\u0442")) {
            menu.add(10, 200, 1,
                  "\u0423\u0434\u0430\u043b\u0438\u0442\u044c \u0437\u0430\u044f\u0432\u043a\u0443".toUpperCase());
         } else if (((HashMap) this.orders.get(menuInfo.position)).get("two_string") != null
               && ((String) ((HashMap) this.orders.get(menuInfo.position)).get("two_string"))
               .equals("\u0417\u0430\u043a\u0430\u0437 \u043f\u043e \u0441\u0438\u0441\u0442\u0435\u043c\u0435 \u041c\u043e\u0441\u0442")) {
            menu.add(0, 2, 0, this.app.getLocalizedString(R.string.menu_getcurrent).toUpperCase());
         } else {
            String takeTitle = this.app.getLocalizedString(R.string.menu_getcurrent);
            String mapTitle = this.app.getLocalizedString(R.string.menu_see_on_map);
            menu.add(0, 2, 0, takeTitle.toUpperCase());
            menu.add(1, 110, 1, mapTitle.toUpperCase());
         }
         Object url = ((HashMap) this.orders.get(menuInfo.position)).get("url");
         String show = "";
         if (url != null && !((String) ((HashMap) this.orders.get(menuInfo.position)).get("url")).equals("")
               && !((String) ((HashMap) this.orders.get(menuInfo.position)).get("url")).equals("null")) {
            menu.add(2, 120, 2, this.app.getLocalizedString(R.string.menu_listen_to_the_order).toUpperCase());
         }
         // The show value may be absent. In that case show is null and "t".equals(null) is false,
         // so no price item is added.
         try {
            show = (String) ((HashMap) this.orders.get(menuInfo.position)).get("show");
         } catch (Exception e) {
            // Orders without the flag simply don't offer a price
         }
         if (this.app.getBooleanSetting("show_menu_stoimost") && "t".equals(show)) {
            menu.add(3, 130, 3, this.app.getLocalizedString(R.string.menu_offer_your_price).toUpperCase());
         }
      } catch (Exception e) {
         this.app.logException(e);
      }
   }

   /**
    * Opens a dialog with an editable price prefilled from the row. Minus and plus listeners (modes
    * 1 and 2) act on the same EditText, and OK passes the text, order id and firma to
    * DialogActionListener. The dialog is kept in the dialog field.
    */
   public final void showPriceDialog(String price, String orderId, String firma) {
      this.dialog = new Dialog(this);
      this.dialog.setContentView(R.layout.fix_dialog);
      EditText priceText = (EditText) this.dialog.findViewById(R.id.nakrutka);
      priceText.setOnClickListener(new PriceButtonListener(this, priceText, 0));
      priceText.setText(String.valueOf(price));
      ((Button) this.dialog.findViewById(R.id.dialogButtonOK)).setOnClickListener(new DialogActionListener(this, priceText, orderId, firma, 3));
      ((ImageView) this.dialog.findViewById(R.id.imageMinus)).setOnClickListener(new PriceButtonListener(this, priceText, 1));
      ((ImageView) this.dialog.findViewById(R.id.imagePlus)).setOnClickListener(new PriceButtonListener(this, priceText, 2));
      ((Button) this.dialog.findViewById(R.id.dialogButtonCancel)).setOnClickListener(new ActivityClickListener(this, 0));
      this.dialog.setOnKeyListener(new DialogKeyListener(this, 5));
      this.dialog.show();
   }

   /**
    * Copies one order's JSON fields into map and appends it to orders. dt_pre_order fills both
    * time_podachi and dt_pre_order, and reiting is always empty. Any exception, for example from
    * an empty addresses array, skips the order entirely, because orders.add runs last.
    */
   public final void addOrder(JSONObject object, HashMap map) {
      try {
         map.put("tarif", OsmandApplication.getJsonString("descrition", object));
         map.put("time_podachi", OsmandApplication.getJsonString("dt_pre_order", object));
         map.put("dt_pre_order", OsmandApplication.getJsonString("dt_pre_order", object));
         map.put("reiting", "");
         map.put("id_order", OsmandApplication.getJsonString("id_order", object));
         map.put("firmaOrder", OsmandApplication.getJsonString("firma", object));
         // Starts as an empty array, so a parse failure is logged and then getJSONObject(0)
         // throws, which skips this order.
         JSONArray addresses = new JSONArray();
         try {
            addresses = new JSONArray(OsmandApplication.getJsonString("addresses", object));
         } catch (Exception e) {
            this.app.logException(e);
         }
         String coordX = addresses.getJSONObject(0).getString("coord_x");
         String coordY = addresses.getJSONObject(0).getString("coord_y");
         // Stored as "(x,y)", the same form the view-on-map branch parses back.
         map.put("point", "(" + coordX + "," + coordY + ")");
         DistanceCalculator calculator = this.app.distanceCalculator;
         double x = Double.valueOf(coordX);
         double y = Double.valueOf(coordY);
         String[] distance = {"", ""};
         OsmandApplication calculatorApp = calculator.app;
         GeoPoint point = calculatorApp.selectedPoint;
         // Distance is measured from the chosen point, else from the last known location
         if (point != null) {
            double latitude = point.getLatitude();
            double longitude = calculatorApp.selectedPoint.getLongitude();
            distance = calculator.getDistance(latitude, longitude, x, y);
         } else {
            Location location = calculatorApp.getLastLocation();
            if (location != null && x != 0.0D && y != 0.0D) {
               double latitude = location.getLatitude();
               double longitude = location.getLongitude();
               distance = calculator.getDistance(latitude, longitude, x, y);
            }
         }
         // distance[1] is stored as dist_podachi. A non-empty distance[0] gains a leading "&"
         // before it is appended to info, so "2.5" becomes "&2.5".
         map.put("dist_podachi", distance[1]);
         String directDistance = distance[0];
         if (directDistance != null && !directDistance.equals("")) {
            distance[0] = "&" + distance[0];
         }
         // The markers "(1)" to "(5)" in the info text are each swapped for a single character.
         String info = OsmandApplication.getJsonString("info", object).replace("(1)", "\u278a").replace("(2)", "\u278b")
               .replace("(3)", "\u278c").replace("(4)", "\u278d").replace("(5)", "\u278e");
         // Uses the same condition as isSquareBlocked. A driver who is not ready, when show_square
         // is 1, sees a localized notice in place of the order info. Otherwise hidePodacha decides
         // whether the distance is appended.
         map.put("info",
               this.app.getIntSetting("show_square") == 1 && !this.app.driverStatus.toLowerCase().contains(this.readyKey)
               && !this.app.driverStatus.equals("\u0413\u041e\u0422\u041e\u0412")
               ? this.app.getLocalizedString(R.string.to_view_orders_you_have_placed_in_the_status_ready)
               : this.hidePodacha == 0 ? this.app.formatInfo(info + distance[0]) : this.app.formatInfo(info));
         map.put("two_string", this.app.formatComment(OsmandApplication.getJsonString("comment", object)).trim());
         // len is the sum of two string lengths, not of their values. For example, order_length
         // "12" and descrition "Econ 300" give 2 + 8 = "10".
         int length = OsmandApplication.getJsonString("order_length", object).length();
         map.put("len", String.valueOf(length + OsmandApplication.getJsonString("descrition", object).length()));
         // Colour keys default to hex text ("FFFF00", "000000", "00FF00") and size keys default to
         // "20" when the JSON value is empty.
         map.put("bukva_cvet", this.valueOrDefault(OsmandApplication.getJsonString("descrition_color_text", object), "FFFF00"));
         map.put("bukva_fon", this.valueOrDefault(OsmandApplication.getJsonString("descrition_color_bg", object), "000000"));
         map.put("spisanie", OsmandApplication.getJsonString("spisanie", object));
         map.put("spisanie_cvet", this.valueOrDefault(OsmandApplication.getJsonString("spisanie_color_text", object), "FFFF00"));
         map.put("spisanie_fon", this.valueOrDefault(OsmandApplication.getJsonString("spisanie_color_bg", object), "000000"));
         map.put("spisanie_size", this.valueOrDefault(OsmandApplication.getJsonString("spisanie_size_text", object), "20"));
         map.put("comment_cvet", this.valueOrDefault(OsmandApplication.getJsonString("comment_color_cvet", object), "00FF00"));
         map.put("comment_fon", this.valueOrDefault(OsmandApplication.getJsonString("comment_color_bg", object), "000000"));
         map.put("comment_size", this.valueOrDefault(OsmandApplication.getJsonString("comment_size_text", object), "20"));
         map.put("url", OsmandApplication.getJsonString("fname", object));
         map.put("price", OsmandApplication.getJsonString("price", object));
         map.put("car_opt", OsmandApplication.getJsonString("car_opt", object));
         this.orders.add(map);
      } catch (Exception e) {
         e.printStackTrace();
      }
   }

   /**
    * Returns true and shows a notice on activeInstance only when show_square is 1 and the driver
    * status neither contains readyKey (after lower-casing the status) nor equals the fixed status
    * text. Otherwise it returns false with no message.
    */
   public final boolean isSquareBlocked() {
      if (this.app.getIntSetting("show_square") == 1 && !this.app.driverStatus.toLowerCase().contains(this.readyKey)
            && !this.app.driverStatus.equals("\u0413\u041e\u0422\u041e\u0412")) {
         String title = this.app.getLocalizedString(R.string.attention);
         String message = this.app.getLocalizedString(R.string.to_take_orders_you_have_placed_in_the_status_ready);
         this.app.showMessage(activeInstance, title, message);
         return true;
      }
      return false;
   }

   /**
    * Nothing changes when app.freeOrders is null, and orders keeps its previous rows. The list
    * state is saved first and restored after the new adapter is set, so the scroll position
    * survives the rebuild.
    */
   public final void refreshOrders(String filter) {
      try {
         this.currentFilter = filter;
         Parcelable listState = this.listView.onSaveInstanceState();
         if (this.app.freeOrders != null) {
            this.orders = new ArrayList<>();
            this.app.freeOrders.size();
            String preOrderTitle = this.app.getLocalizedString(R.string.pre_order);
            for (Object item : this.app.freeOrders.entrySet()) {
               Map.Entry entry = (Map.Entry) item;
               String currentTitle = this.app.getLocalizedString(R.string.current);
               HashMap map = new HashMap<>();
               JSONObject value = (JSONObject) entry.getValue();
               String preOrderTime = OsmandApplication.getJsonString("dt_pre_order", value);
               // An empty filter keeps every order. The localized current title keeps only orders
               // with an empty dt_pre_order. The pre-order title plus one space keeps only orders
               // that have one. Any other filter adds nothing, so the empty message shows.
               if (filter.equals("") || filter.equals(currentTitle) && preOrderTime.equals("")
                     || filter.equals(preOrderTitle + " ") && !preOrderTime.equals("")) {
                  this.addOrder(value, map);
               }
            }
            // Pre-order rows get their own sort and all other filters use the general one. Either
            // way the sort happens before the adapter is built.
            if (filter.equals(preOrderTitle + " ")) {
               this.app.sortPreOrders(this.orders);
            } else {
               this.app.sortOrders(this.orders);
            }
            // Each key in from fills the view with the same index in to. For example, tarif goes
            // to hystorytext1 and spisanie to hystorytext7.
            String[] from = {"tarif", "distance", "info", "reiting", "two_string", "spisanie"};
            int[] to = {R.id.hystorytext1, R.id.hystorytext3, R.id.hystorytext5, R.id.hystorytext2,
                  R.id.hystorytext6, R.id.hystorytext7};
            this.adapter = new OrdersAdapter(this, this, this.orders, R.layout.ordersitem, from, to, 1);
            this.listView.setOnScrollListener(new ListScrollListener(this, 2));
            int selectedItemPosition = this.listView.getSelectedItemPosition();
            System.out.println("currentPosition=" + selectedItemPosition);
            this.listView.setOnItemClickListener(new ItemClickListener(this, 8));
            // The empty-text view and the list swap visibility, but only when emptyView was found
            // in the layout.
            if (!this.adapter.isEmpty()) {
               View empty = this.emptyView;
               if (empty != null) {
                  empty.setVisibility(8);
                  this.listView.setVisibility(0);
               }
            } else if (this.emptyView != null) {
               String message = this.app.getLocalizedString(R.string.no_free_orders);
               this.emptyView.setText(message);
               this.emptyView.setVisibility(0);
               this.listView.setVisibility(8);
            }
            this.listView.setAdapter(this.adapter);
            // Registering for the context menu lets a long press reach onCreateContextMenu.
            this.registerForContextMenu(this.listView);
            this.listView.onRestoreInstanceState(listState);
         }
      } catch (Exception e) {
         this.app.logException(e);
      }
   }

   /**
    * Called only from the prepared listener, because initSeekBar needs a player with a known
    * duration. The popup is created non-focusable. Its close, take and url views get their own
    * listeners, and the dismiss task is posted 100 ms later. Any failure is logged and no popup
    * appears.
    */
   public final void showPlayingPopup(String text, AdapterView.AdapterContextMenuInfo info) {
      try {
         View view = this.getLayoutInflater().inflate(R.layout.popup, null);
         this.initSeekBar(view);
         View takeView = (TextView) view.findViewById(R.id.textViewBeru);
         this.urlView = (TextView) view.findViewById(R.id.url);
         View closeView = (TextView) view.findViewById(R.id.TextViewClose);
         this.urlView.setMovementMethod(LinkMovementMethod.getInstance());
         this.urlView.setText(text);
         this.urlView.setTextSize(2, 20.0F);
         this.popupWindow = new PopupWindow(view, -1, -2, false);
         this.popupWindow.showAtLocation(view, 80, 0, 0);
         this.popupWindow.setTouchable(true);
         this.popupWindow.setOutsideTouchable(true);
         new Handler();
         closeView.setOnClickListener(new ActivityClickListener(this, 3));
         // The captured menu info lets take act on the row whose audio is playing.
         takeView.setOnClickListener(new ActionClickListener(5, this, info));
         this.urlView.setOnClickListener(new ActivityClickListener(this, 4));
         this.handler.postDelayed(this.dismissRunnable, 100L);
      } catch (Exception e) {
         this.app.logException(e);
      }
   }

   /**
    * Checks run in this order: server connection, ready status, then network. Each failed check
    * shows its message or returns without sending anything.
    */
   public final void takeOrder(AdapterView.AdapterContextMenuInfo info) {
      try {
         if (!this.app.connectedToServer) {
            String title = this.app.getLocalizedString(R.string.attention);
            String message = this.app.getLocalizedString(R.string.first_connect);
            this.app.showMessage(this.app.ordersSquareActivity, title, message);
            return;
         }
         if (this.isSquareBlocked()) {
            return;
         }
         String firma = (String) ((HashMap) this.orders.get(info.position)).get("firmaOrder");
         String orderId = (String) ((HashMap) this.orders.get(info.position)).get("id_order");
         String[] tarifParts = ((String) ((HashMap) this.orders.get(info.position)).get("tarif")).split(" ");
         // The price is taken only when tarif splits on spaces into exactly two parts. With
         // priceSuffix "$", "Econ 300$" gives "300", while "Econ plus 300$" gives "".
         String tarifPrice = tarifParts.length == 2 ? tarifParts[1].trim().replace(this.app.priceSuffix, "") : "";
         if (!this.app.hasNetwork()) {
            String title = this.app.getLocalizedString(R.string.connection_error);
            String message = this.app.getLocalizedString(R.string.check_connection);
            this.app.showMessage(this.app.ordersSquareActivity, title, message);
            return;
         }
         // two_string must be present here, because contains is called on it. Rows containing the
         // fixed word use the semicolon format with price and car options, and all others send the
         // tarif price.
         if (!((String) ((HashMap) this.orders.get(info.position)).get("two_string")).contains("\u041c\u043e\u0441\u0442")) {
            this.app.sendOrderCommand("05:get;" + orderId + ";" + firma + ";" + tarifPrice);
         } else {
            String carOptions = "";
            try {
               carOptions = (String) ((HashMap) this.orders.get(info.position)).get("car_opt");
            } catch (Exception e) {
               // Orders without car options are sent with empty options
            }
            // Square brackets become braces, so "[1,2]" is sent as "{1,2}", and empty options stay
            // empty.
            String options = !carOptions.equals("") ? carOptions.replace("[", "{").replace("]", "}") : carOptions;
            String price = (String) ((HashMap) this.orders.get(info.position)).get("price");
            this.app.sendOrderCommand("05 get_mejgorod;" + orderId + ";" + firma + ";" + price + ";" + options);
         }
         // The notice follows only a sent command, because every failed check returns earlier.
         String title = this.app.getLocalizedString(R.string.pressed_button);
         String message = this.app.getLocalizedString(R.string.take_the_order);
         this.app.showNotice(title, message);
      } catch (Exception e) {
         this.app.logException(e);
      }
   }

   /**
    * The rounded-corner drawable is wrapped before tinting with color, then set as the view's
    * background.
    */
   public final void setTintedBackground(TextView view, int color) {
      Drawable drawable = DrawableWrapping.wrap(ResourceAccess.getDrawable(this.app, R.drawable.corners_text_view));
      DrawableTinting.setTint(drawable, color);
      view.setBackground(drawable);
   }

   @Override
   public final void attachBaseContext(Context context) {
      // Wraps the base context in the application's localized context, so resources load in the
      // app's chosen locale.
      super.attachBaseContext(((OsmandApplication) context.getApplicationContext()).createLocalizedContext(context));
   }

   public void initSeekBar(View view) {
      this.seekBar = (SeekBar) view.findViewById(R.id.seekBar1);
      // The seek bar's range becomes the player's duration in milliseconds, so mediaPlayer must
      // already be prepared.
      this.seekBar.setMax(this.mediaPlayer.getDuration());
      this.seekBar.setOnSeekBarChangeListener(new SeekBarListener(this, 3));
   }

   @Override
   public final void onBackPressed() {
      // Back navigation goes to the application and the base handler is not called.
      this.app.navigateBack();
   }

   @Override
   public final void onCreate(Bundle bundle) {
      // The window feature is requested before super.onCreate and setContentView, because features
      // must be set before content is added.
      this.requestWindowFeature(1);
      super.onCreate(bundle);
      try {
         this.setContentView(R.layout.predzakazlayout);
         this.app = (OsmandApplication) this.getApplication();
         activeInstance = this;
         this.readyKey = this.app.getLocalizedString(R.string.key_gotov);
         new HashMap<>();
         this.emptyView = (TextView) this.findViewById(R.id.emptyPredz);
         this.listView = (ListView) this.findViewById(R.id.listPredz);
         // Any exception in this block is logged, and setup below still runs.
         this.hidePodacha = this.app.getIntSetting("hide_podacha_po_pryamoj");
      } catch (Exception e) {
         this.app.logException(e);
      }
      this.preferences = PreferenceManager.getDefaultSharedPreferences(this);
      // radio1 to radio3 share radioClickListener (mode 2), and radio11, radio12, radio13 and
      // radio01 share radioFilterListener (mode 1).
      this.radioFilterListener = new ActivityClickListener(this, 1);
      this.radioClickListener = new ActivityClickListener(this, 2);
      ((RadioGroup) this.findViewById(R.id.radioGroup)).setVisibility(0);
      RadioButton button = (RadioButton) this.findViewById(R.id.radio1);
      button.setChecked(true);
      button.setOnClickListener(this.radioClickListener);
      ((RadioButton) this.findViewById(R.id.radio2)).setOnClickListener(this.radioClickListener);
      ((RadioButton) this.findViewById(R.id.radio3)).setOnClickListener(this.radioClickListener);
      ((RadioButton) this.findViewById(R.id.radio11)).setOnClickListener(this.radioFilterListener);
      ((RadioButton) this.findViewById(R.id.radio12)).setOnClickListener(this.radioFilterListener);
      ((RadioButton) this.findViewById(R.id.radio13)).setOnClickListener(this.radioFilterListener);
      ((RadioButton) this.findViewById(R.id.radio01)).setOnClickListener(this.radioFilterListener);
      // The first load uses the empty filter, so it lists every free order.
      this.refreshOrders("");
   }

   @Override
   public final boolean onCreateOptionsMenu(Menu menu) {
      // Id 99 matches the check in onOptionsItemSelected.
      menu.add(99, 99, 0, this.app.getLocalizedString(R.string.settings));
      return true;
   }

   @Override
   public final void onDestroy() {
      super.onDestroy();
      // Removing the pending dismiss task first stops it from running against a destroyed
      // activity.
      this.handler.removeCallbacks(this.dismissRunnable);
      if (this.popupWindow != null) {
         this.popupWindow.dismiss();
      }
      if (this.mediaPlayer != null) {
         this.mediaPlayer.release();
         // Nulling after release makes the listen branch build a fresh player instead of using a
         // released one.
         this.mediaPlayer = null;
      }
   }

   @Override
   public final boolean onOptionsItemSelected(MenuItem item) {
      if (item.getItemId() == 99) {
         Intent intent = new Intent();
         intent.setClass(this, myPreferencesActivity.class);
         this.startActivity(intent);
      }
      // Returns false even after opening settings.
      return false;
   }

   @Override
   public final void onPause() {
      super.onPause();
   }

   @Override
   public final void onResume() {
      super.onResume();
      // Read again on every resume, so a change made in settings applies on return. A missing or
      // stored-empty value falls back to "22".
      this.fontSize = this.preferences.getString(this.getString(R.string.pref_fontSizeOrderList), "22");
      if (this.fontSize.equals("")) {
         this.fontSize = "22";
      }
   }
}

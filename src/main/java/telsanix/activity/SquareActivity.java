/*
 * Shows a grid of colored squares, each a named value, and keeps it in step with text commands
 * from the application. Parallel vectors hold each square's views, name and color by position, and
 * app.squareMuted and app.squareKeyTimes are read at that same position, so keys.indexOf(name)
 * locates everything for a square. processCommands splits '#'-joined commands and routes them to
 * addSquare or updateSquare, which call each other when a name is new or already present; a delete
 * clears the grid and rebuild recreates it from app.squareMessages. Updates that raise the number
 * or bring new keys start a blink of 300 ms ticks that a second timer stops after 3.3 s. A
 * per-square context menu toggles the stored mute state of one square or of all of them.
 */
package telsanix.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.ContextMenu;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;

import unnamed.SquareClickListener;
import unnamed.BlinkTask;
import unnamed.StopBlinkTask;

import telsanix.driver.OsmandApplication;
import telsanix.driver.R;

public class SquareActivity extends Activity {
	/**
	 * Squares per table row; addSquare starts a new row whenever cells.size() is a multiple of
	 * this value.
	 */
	private int columnCount;
	/**
	 * Pixel width of one square: screen width divided by the column count, less a margin allowance
	 * (14 in landscape and in setColumns, 18 in portrait).
	 */
	private int squareWidth;
	/**
	 * createSquare appends one entry to each of these for every new square, so position i in all
	 * of them belongs to the same square; keys.indexOf(name) is how the other methods reach a
	 * square's views.
	 */
	public Vector valueViews, // value TextViews
			keyViews, // key TextViews (square names)
			soundIcons, // sound ImageViews
			bgImages, // corner ImageViews
			keys, // square names
			bgColors, // square background colors
			cells, // square LinearLayouts
			wrappers; // LinearLayouts wrapping each square
	public OsmandApplication app;
	public Handler handler = new Handler();
	/**
	 * Counts squares added since the grid was last emptied; every clearing path resets it to zero.
	 */
	private int squareCount = 0;
	/**
	 * Last row created; it receives further squares until it holds columnCount of them.
	 */
	private TableRow currentRow = null;
	/**
	 * Set by createSquare to 60 sp in pixels; makeCornerDrawable sizes its bitmap from half of it.
	 */
	private int squareHeight;
	TableLayout table;
	Animation animation;
	/**
	 * Name of the square whose context menu was opened most recently; onContextItemSelected acts
	 * on it.
	 */
	private String selectedName;
	/**
	 * Lets a multi-command batch apply the highlight once; an add inside a batch clears it so the
	 * new layout is highlighted again.
	 */
	private boolean highlightDone = false;

	public SquareActivity() {
		valueViews = new Vector();
		keyViews = new Vector();
		soundIcons = new Vector();
		bgImages = new Vector();
		keys = new Vector();
		bgColors = new Vector();
		cells = new Vector();
		wrappers = new Vector();
	}

	public void onCreateContextMenu(ContextMenu menu, View view,
			ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, view, menuInfo);
		// 1111 is the id createSquare gives every square's name TextView, so this finds the name
		// inside the long-pressed cell; without it the name stays empty.
		TextView tv = (TextView) view.findViewById(1111);
		String name = "";
		if (tv != null) {
			name = tv.getText().toString();
		}
		selectedName = name;
		// Only these three names get the queue item (101), and only this one other name gets item
		// 105.
		if (name.equals("\u0418\u043a\u0435\u044f")||name.equals("\u041c\u0435\u0433\u0430") || name.equals("\u042e\u0413\u0430\u0432\u0442\u043e")) {
			menu.add(0, 101, 0, app.getResString(R.string.menu_show_queue));
		} else if (name.equals("\u041c\u043e\u0441\u0442")) {
			menu.add(0, 105, 0, app.getResString(R.string.create_most));
		}
		// Mute state is stored as the string "true" or "false", so item 102 is labeled with the
		// opposite of the current state.
		if (app.getMuteState(name).equals("true")) {
			menu.add(0, 102, 0, app.getResString(R.string.menu_unmute));
		} else {
			menu.add(0, 102, 0, app.getResString(R.string.menu_mute));
		}
		String cancel_all = app.getResString(R.string.menu_mute_all);
		String run_all = app.getResString(R.string.menu_unmute_all);
		menu.add(0, 103, 0, cancel_all);
		menu.add(0, 104, 0, run_all);
	}

	protected void onPause() {
		super.onPause();
	}

	@Override
	public void onCreate(Bundle b) {
		super.onCreate(b);

		try {
			// Assigned first because every catch block below reports through app.
			app = (OsmandApplication) getApplication();
			OsmandApplication.prepareActivity();
			this.setContentView(R.layout.square);
			// Stores this activity in the application object.
			app.squareActivity = this;
			table = (TableLayout) this.findViewById(R.id.TableLayout);
			app.log("isDrawingCacheEnabled","isDrawingCacheEnabled=" + String.valueOf(table.isDrawingCacheEnabled()));
			table.setDrawingCacheEnabled(false);
			DisplayMetrics displaymetrics = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
			int width = displaymetrics.widthPixels;
			int height = displaymetrics.heightPixels;
			// Landscape reads the column count from the "count_square" preference (default 5);
			// portrait is fixed at 3. Example: width 1280 with 5 columns gives 1280/5-14 = 242 px;
			// portrait width 720 gives 720/3-18 = 222 px.
			if (width > height) {// land
				columnCount = 5;
				try {
					String count_column = PreferenceManager
							.getDefaultSharedPreferences(this).getString("count_square", "5");
					// A non-numeric preference throws here and is reported, leaving the default of
					// 5 columns.
					columnCount = Integer.parseInt(count_column);
				} catch (Exception e) {
					app.handleException(e);
				}
				squareWidth = (width / columnCount) - 14;
			} else { // port
				columnCount = 3;
				squareWidth = (width / columnCount) - 18;
			}
			animation = AnimationUtils.loadAnimation(this.getApplicationContext(), R.anim.enlarge);
		} catch (Exception e) {
			app.handleException(e);
		}
		// Runs outside the try, so the grid is still loaded even if part of the setup above
		// failed.
		rebuild();
	}

	/**
	 * Always uses the landscape margin of 14. Example: width 1280 and 4 columns give 320-14 = 306
	 * px. Squares already on screen stay, since rebuild's addSquare turns known names into
	 * updates; only squares created later get the new width.
	 */
	public final void setColumns(int p_columnCount) {
		// Compute the square width
		DisplayMetrics displaymetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
		int width = displaymetrics.widthPixels;
		this.columnCount = p_columnCount;
		squareWidth = (width / columnCount) - 14;
		rebuild();
	}

	private void rebuild() {
		try {
			// Squares come from app.squareMessages, which app.loadSquares fills; each entry has
			// the same ';'-separated form that addSquare parses.
			app.loadSquares();
			for (int i = 0; i < app.squareMessages.size(); i++) {
				String q = (String) app.squareMessages.get(i);
				addSquare(q);
			}
			System.out.println(app.currentSquare);
			if (app.currentSquare.length() > 0) {
				highlightSquare(app.currentSquare);
			}
		} catch (Exception e1) {
			app.handleException(e1);
		}
	}

	@Override
	public void onBackPressed() {
		// Back switches the main activity's tabs to the first tab; super is not called, so this
		// activity never finishes on back.
		if (app.mainActivity != null) {
			if (app.mainActivity.tabHost != null) {
				app.mainActivity.tabHost.setCurrentTab(0);
			}
		}
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	public final void processCommands(String AllMess) {
		try {
			// Example: "add:A;5;FF0000;FFFFFF#upd:B;7;000000;FFFFFF" splits into 2 parts and goes
			// through the batch branch. A single command with a trailing '#' still gives 1 part,
			// because split drops trailing empty strings.
			String[] aMessages = AllMess.split("#");
			int size = aMessages.length;
			// In the batch branch only add: and upd: are handled; del: is acted on only when it
			// arrives alone.
			if (size != 1) {
				app.log("doSquare >1", AllMess);
				for (int i = 0; i < size; i++) {
					if (aMessages[i].startsWith("add:")) {
						aMessages[i] = aMessages[i].replaceFirst("add:", "");
						addSquare(aMessages[i]);
						highlightDone = false;
					} else if (aMessages[i].startsWith("upd:")) {
						aMessages[i] = aMessages[i].replaceFirst("upd:", "");
						updateSquare(aMessages[i]);
					}
				}
				// Highlights the current square once after the batch instead of after each add.
				if (app.currentSquare.length() > 0 && highlightDone == false) {
					highlightSquare(app.currentSquare);
					highlightDone = true;
				}
			} else {
				app.log("doSquare 1", AllMess);
				String mes = AllMess;
				if (mes.startsWith("add:")) {
					mes = mes.replaceFirst("add:", "");
					addSquare(mes);
				} else if (mes.startsWith("upd:")) {
					mes = mes.replaceFirst("upd:", "");
					updateSquare(mes);
				} else if (mes.startsWith("del:")) {
					mes = mes.replaceFirst("del:", "");
					try {
						// The lists must be emptied before rebuild, because addSquare skips any
						// name still in keys and would only update it rather than recreate it.
						squareCount = 0;
						table.removeAllViews();
						cells.clear();
						valueViews.clear();
						keyViews.clear();
						keys.clear();
						wrappers.clear();
						soundIcons.clear();
						bgImages.clear();
						table.invalidate();
						app.deleteSquare(mes);
					} catch (Exception e1) {
						app.handleException(e1);
					}
					// Recreates the grid from app.squareMessages after app.deleteSquare has
					// removed the named entry.
					rebuild();
				}
			}
		} catch (Exception e) {
			app.handleException(e);
		}
	}

	/**
	 * Does nothing for an empty or unknown name; otherwise every wrapper is reset to black and
	 * only the matching one gets the border drawable.
	 */
	public final void highlightSquare(String row) {
		try {
			if(row.length()>0){
				if (keys.contains(row)) {
					int indxlst;
					LinearLayout lpos = null;
					try {
						for (int i = 0; i < wrappers.size(); i++) {
							lpos = (LinearLayout) wrappers.get(i);
							// The wrapper shows around the cell because the cell has 4 px margins
							// inside it, so the wrapper's background acts as the frame.
							lpos.setBackgroundColor(parseColor("#"+"000000"));
						}
					} catch (Exception e) {
						app.handleException(e);
					}
					indxlst = keys.indexOf(row);
					if (indxlst != -1) { // draw a border around the selected square
						lpos = (LinearLayout) wrappers.get(indxlst);
						lpos.setBackgroundDrawable(getResources().getDrawable(R.drawable.bordersquare));
					}
				}
			}
		} catch (Exception e) {
			app.handleException(e);
		}
	}

	/**
	 * Stamps each comma-separated key with the current time in the map kept for this square.
	 * Example: "k1,k2" maps both k1 and k2 to now. A key that is already present is removed
	 * through the iterator and then put again, so either branch leaves it mapped to the new time.
	 */
	private void recordTimestamps(String keysWithTimestamps, int indx) {
		try {
			if (!keysWithTimestamps.equals("")) {
				HashMap hm = (HashMap) app.squareKeyTimes.get(indx);
				String[] keysToActivate = keysWithTimestamps.split(",");
				for (int i = 0; i < keysToActivate.length; i++) {
					if (hm.containsKey(keysToActivate[i])) {
						for (Iterator it = hm.entrySet().iterator(); it
								.hasNext();) {
							Map.Entry<String, Long> entry = (Map.Entry<String, Long>) it
									.next();
							if (entry.getKey().equals(keysToActivate[i])) {
								it.remove();
							}
						}
						long time = System.currentTimeMillis();
						hm.put(keysToActivate[i], time);
					} else {
						long time = System.currentTimeMillis();
						hm.put(keysToActivate[i], time);
					}
				}
				app.squareKeyTimes.set(indx, hm);
			}
		} catch (Exception e) {
			app.handleException(e);
		}
	}

	/**
	 * Returns false as soon as one key is missing from the square's map. Example: map holds k1 and
	 * the input is "k1,k2", so the result is false; after recordTimestamps stores both, the same
	 * input gives true.
	 */
	private boolean allKeysPresent(String keysWithTimestamps, int indx) {
		try {
			HashMap hm = (HashMap) app.squareKeyTimes.get(indx);
			String[] keysToCheck = keysWithTimestamps.split(",");

			for (int i = 0; i < keysToCheck.length; i++) {
				if (!hm.containsKey(keysToCheck[i])) {
					return false;
				}
			}
		} catch (Exception e) {
			app.handleException(e);
		}
		return true;

	}

	/**
	 * Draws a square bitmap half the square's height, filled with the background color, with the
	 * lower-right triangle (0,h), (h,0), (h,h) in the corner color. Example: squareHeight 120 px
	 * gives a 60x60 bitmap. RGB_565 stores no alpha, so the bitmap is fully opaque.
	 */
	public final BitmapDrawable makeCornerDrawable(int colorBg, int colorCorner) {
		int h = squareHeight / 2;
		Bitmap bitmap = Bitmap.createBitmap(h, h, Bitmap.Config.RGB_565);
		Canvas canvas = new Canvas(bitmap);
		Paint paint = new Paint();
		paint.setColor(colorBg);
		canvas.drawPaint(paint);
		paint.setStrokeWidth(4);
		paint.setColor(colorCorner);
		paint.setStyle(Paint.Style.FILL_AND_STROKE);
		paint.setAntiAlias(true);
		Point top = new Point(h, 0);
		Point left = new Point(0, h);
		Point botRight = new Point(h, h);

		// define a Path object
		Path path = new Path();
		path.setFillType(Path.FillType.EVEN_ODD);
		path.moveTo(left.x, left.y);
		path.lineTo(left.x, left.y);
		path.lineTo(top.x, top.y);
		path.lineTo(botRight.x, botRight.y);
		path.close();
		canvas.drawPath(path, paint);
		return new BitmapDrawable(this.getResources(), bitmap);
	}

	private void updateSquare(String mess) {
		try {
			String dispatch_indic = "";
			// Fields: 0 name, 1 value, 2 background hex without '#', 3 text hex, 6 dispatch
			// indicator, 7 comma-separated keys; fields 4 and 5 are not read here. Fewer than two
			// fields throws and is reported.
			String things[] = mess.split(";");
			String kval = things[0];
			String kvalval = things[1];
			if (things.length > 6) {
				dispatch_indic = things[6];
			}
			app.log("doUpdSquare", mess);
			// add the square if it does not exist yet
			if (keys.contains(kval)) {
				String bkgr_color = things[2];
				String txt_color = things[3];

				// Empty colors fall back to black background and white text, and each fallback is
				// reported.
				if (bkgr_color.equals("")) {
					bkgr_color = "000000";
					String nsp = app.getResString(R.string.not_specified_background_color_in_quadrate);
					app.reportError(nsp + " doUpdSquare");
				}
				if (txt_color.equals("")) {
					txt_color = "FFFFFF";
					String nsp = app.getResString(R.string.not_specified_text_color_in_quadrate);
					app.reportError(nsp + " doUpdSquare");
				}

				int indxlst;
				indxlst = keys.indexOf(kval);
				bgColors.set(indxlst, bkgr_color);

				// get old value of proc
				TextView txt = null;
				Object pi = valueViews.get(indxlst);
				txt = (TextView) pi;
				// The old text is read before anything is overwritten, because the blink decision
				// compares it with the new value.
				String old_kvalval = txt.getText().toString();
				
				LinearLayout lpos = (LinearLayout) cells.get(indxlst);
				wrappers.get(indxlst);
				
				int color = parseColor("#" + txt_color);
				int color_bak = parseColor("#" + bkgr_color);

				lpos.setBackgroundColor(color_bak);
				try {
					// If either the old or the new value is empty, the icons, the blink and the
					// new text are all skipped. The part before the first '/' must parse as an int
					// (for example "12/30" gives 12); otherwise the exception is reported and the
					// text is not updated.
					if (old_kvalval.length() > 0 && kvalval.length() > 0) {
						String oldProcStr = old_kvalval.split("/")[0];
						String procStr = kvalval.split("/")[0];
						int old_num = Integer.valueOf(oldProcStr);
						int num = Integer.valueOf(procStr);
						// An indicator containing "disp" gets a corner triangle drawn in this
						// square's own colors; otherwise the fixed corner image is used.
						if(dispatch_indic.contains("disp")){
							ImageView iw = (ImageView) bgImages.get(indxlst);
							BitmapDrawable bd = makeCornerDrawable(color_bak, color);
							iw.setImageDrawable(bd);
						}else{
							ImageView iw = (ImageView) bgImages.get(indxlst);
							iw.setImageResource(R.drawable.ugolt);
						}
						// The sound icon follows app.squareMuted at the same index, not the stored
						// string state.
						if ((Boolean) app.squareMuted.get(indxlst) == true) { //check if muted
							ImageView iw = (ImageView) soundIcons.get(indxlst);
							iw.setImageResource(R.drawable.no_sound);
						}
						else {
							ImageView iw = (ImageView) soundIcons.get(indxlst);
							iw.setImageResource(R.drawable.ugolt);
						}
						// With a non-empty field 7 (after removing '#'), the square blinks only
						// when some key is new to it, and then the keys are stamped. Without field
						// 7, it blinks when the number rises: old "3/10" and new "5/10" blink
						// because 5 > 3. If field 7 is present but empty, it never blinks.
						if (things.length > 7 && things[7].replace("#", "").length() > 0) {
							if (allKeysPresent(things[7].replace("#", ""), indxlst) == false) {
								startFlashing(lpos, bkgr_color, indxlst, color, dispatch_indic);
								recordTimestamps(things[7].replace("#", ""), indxlst);
							}
						} else {
							if (things.length <= 7) {
								if (num > old_num) {
									startFlashing(lpos, bkgr_color, indxlst, color, dispatch_indic);
								}
							}
						}
						bgColors.set(indxlst, bkgr_color);
						txt.setText(kvalval);
						txt.setTextColor(color);
						TextView kvtv = (TextView) keyViews.get(indxlst);
						kvtv.setTextColor(color); // set k val color
					}
				} catch (Exception e) {
					app.handleException(e);
				}

			} else {
				addSquare(mess);
			}
		} catch (Exception e) {
			app.handleException(e);
		}
	}

	private void addSquare(String mess) {
		try {
			String things[] = mess.split(";");
			String kval = things[0];
			// Known names are routed to updateSquare, so repeated adds change the existing square
			// instead of duplicating it.
			if (keys.contains(kval) == false) {
				app.log("doAddSquare", mess);
				// Uses cells.size(), so with 3 columns squares 0, 3, 6 start rows and squares 1,
				// 2, 4, 5 join the current one.
				if ((cells.size() % columnCount) == 0) { // start a new table row
					TableRow.LayoutParams lp = new TableRow.LayoutParams(
							TableRow.LayoutParams.FILL_PARENT,
							TableRow.LayoutParams.FILL_PARENT);
					lp.gravity = Gravity.CENTER_HORIZONTAL;
					TableRow row = new TableRow(this);
					row.setLayoutParams(lp);
					row.addView(createSquare(things));
					table.addView(row);
					currentRow = row;
				} else {// add the square to the current row
					if (currentRow != null) {
						currentRow.addView(createSquare(things));
					}
				}
				table.invalidate();
				squareCount++;
			} else {
				updateSquare(mess);
			}
		} catch (Exception e) {
			app.handleException(e);
		}
	}

	/**
	 * Exposes the private parseColor to callers that hold an activity instance.
	 */
	public static int colorOf(SquareActivity activity, String color) {
		return activity.parseColor(color);
	}

	/**
	 * Color.parseColor accepts "#RRGGBB" or "#AARRGGBB"; on failure the error is reported and 0 is
	 * returned, which is fully transparent black.
	 */
	private int parseColor(String color) {
		int jj = 0;
		try {
			jj = Color.parseColor(color);
		} catch (Exception e) {
			String err = app.getResString(R.string.error);
			app.reportError(err + " parseColor color=" + color);
			e.printStackTrace();
		}
		return jj;
	}

	// SQUARE GENERATION >
	private LinearLayout createSquare(String things[]) {
		LinearLayout wrapper = new LinearLayout(this);
		LinearLayout cell = new LinearLayout(this);
		LinearLayout txtVw = new LinearLayout(this);
		RelativeLayout mainRel = new RelativeLayout(this); // relative layout so the views overlap
		try {
			String kval = things[0];
			String kvalval = things[1];
			String bkgr_color = things[2];
			String txt_color = things[3];
			if (bkgr_color.equals("")) {
				bkgr_color = "000000";
				String nsp = app.getResString(R.string.not_specified_background_color_in_quadrate);
				app.reportError(nsp + " createSquare");
			}
			if (txt_color.equals("")) {
				txt_color = "FFFFFF";
				String nsp = app.getResString(R.string.not_specified_text_color_in_quadrate);
				app.reportError(nsp + " createSquare");
			}
			String dispatch_indic = "";
			if (things.length > 6) {
				dispatch_indic = things[6];
			}

			Resources r = getResources();
			int px = (int) TypedValue.applyDimension(
					TypedValue.COMPLEX_UNIT_SP, squareWidth, r
							.getDisplayMetrics());
			// The height is fixed at 60 sp; with a scaled density of 2.0 this gives 120 px.
			px = (int) TypedValue.applyDimension(
					TypedValue.COMPLEX_UNIT_SP, 60, r
							.getDisplayMetrics());
			squareHeight = px;
			cell.setOrientation(LinearLayout.VERTICAL);
			txtVw.setOrientation(LinearLayout.VERTICAL);
			TableRow.LayoutParams lp = new TableRow.LayoutParams(
					TableRow.LayoutParams.WRAP_CONTENT,
					TableRow.LayoutParams.WRAP_CONTENT);
			RelativeLayout.LayoutParams lyp = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.FILL_PARENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT);
			LinearLayout.LayoutParams txtParam = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.FILL_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			mainRel.setLayoutParams(lyp);
			txtVw.setLayoutParams(txtParam);
			// These 4 px margins leave the gap in which highlightSquare's wrapper background
			// shows.
			lp.setMargins(4, 4, 4, 4);
			lp.width = squareWidth;
			lp.height = squareHeight;
			cell.setLayoutParams(lp);
			int color_bak = parseColor("#" + bkgr_color);
			cell.setBackgroundColor(color_bak);
			bgColors.add(bkgr_color);
			lp = new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT);
			lp.setMargins(4, 4, 4, 4);
			lp.width = squareWidth;
			lp.height = squareHeight;
			cell.setLayoutParams(lp);
			// click listener
			cell.setOnClickListener(new SquareClickListener(this, kval));
			// Long-press opens onCreateContextMenu, which finds the name through id 1111 inside
			// this cell.
			this.registerForContextMenu(cell);
			TextView txtKey = new TextView(this);
			txtKey.setId(1111);
			txtKey.setText(kval);
			txtKey.setGravity(Gravity.CENTER);
			lp = new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT);
			// The preference default is "17"; 18 stays only if parsing the stored value fails.
			int fontSize=18;
			try {
				String sizeStr = PreferenceManager.getDefaultSharedPreferences(this).getString(getString(R.string.pref_fontSizeSquare), "17");
				fontSize = Integer.parseInt(sizeStr);
			} catch (Exception e) {
				app.handleException(e);
			}
			lp.setMargins(0, 5, 0, 0);
			lp.gravity = Gravity.CENTER;
			txtKey.setLayoutParams(lp);
			int color = parseColor("#" + txt_color);
			txtKey.setTextColor(color);
			txtKey.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize);
			TextView txtVal = new TextView(this);
			txtVal.setText(kvalval);
			txtVal.setGravity(Gravity.CENTER);
			txtVal.setTextColor(color);
			txtVal.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize);
			keyViews.add(txtKey);
			valueViews.add(txtVal);
		
			ImageView imgCorner = new ImageView(this);
			ImageView imgHead = new ImageView(this);
			RelativeLayout.LayoutParams rparams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
			new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
			RelativeLayout.LayoutParams soundParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
			RelativeLayout.LayoutParams imageParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
			soundParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			soundParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			imageParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			imageParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			rparams.addRule(RelativeLayout.CENTER_HORIZONTAL);
			// add muted ind:
			String muted=app.getMuteState(kval);
			if(dispatch_indic.contains("disp")){
				BitmapDrawable bd=makeCornerDrawable(color_bak, color);
				imgCorner.setImageDrawable(bd);
			}else{
				imgCorner.setImageResource(R.drawable.ugolt);
			}
			if(muted.equals("true")){
				app.squareMuted.add(true);
				app.setMuteState(kval, "true");
				imgHead.setImageResource(R.drawable.no_sound);
			}
			else {
				app.squareMuted.add(false);
				app.setMuteState(kval, "false");
				imgHead.setImageResource(R.drawable.ugolt);
			}
			// Sound icon bottom-left and corner bottom-right; the text column goes over both, and
			// bringToFront keeps it drawn above the overlapping images.
			imgHead.setLayoutParams(soundParams);
			imgCorner.setLayoutParams(imageParams);
			// --set layouts
			txtVw.addView(txtKey);
			txtVw.addView(txtVal);
			mainRel.addView(imgHead);
			mainRel.addView(imgCorner);
			mainRel.addView(txtVw);
			cell.addView(mainRel);
			txtVw.bringToFront();
			wrapper.addView(cell);
			cells.add(cell);
			wrappers.add(wrapper);
			keys.add(kval);
			soundIcons.add(imgHead);
			bgImages.add(imgCorner);
		} catch (Exception e) {
			app.handleException(e);
		}
		return wrapper;
	}

	/**
	 * Walks app.squareMuted and takes each name from app.squareNames at the same index, storing
	 * the flag as "true" or "false" and swapping the icon.
	 */
	private void setAllSounds(boolean mute) {
		try {
			int size = app.squareMuted.size();
			for (int i = 0; i < size; i++) {
				app.squareMuted.set(i, mute);
				app.setMuteState((String) app.squareNames.get(i), String.valueOf(mute));
				if(mute){
					ImageView iw = (ImageView) soundIcons.get(i);
					iw.setImageResource(R.drawable.no_sound);
				}
				else {
					ImageView iw = (ImageView) soundIcons.get(i);
					iw.setImageResource(R.drawable.ugolt);
				}
			}
		} catch (Exception e) {
			app.handleException(e);
		}
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case 101:
			// Sends a queue request with the selected square's name appended after '='.
			app.sendCommand("05:get_ochered" + '=' + selectedName);
			return true;
		case 102: // включить/отключить звук
			try {
				String mu = app.getMuteState(selectedName);
				// A stored state that is neither "true" nor "false" leaves everything unchanged.
				// An unknown name updates only the stored state.
				if (mu.equals("true")) {
					app.setMuteState(selectedName, "false");
					int indxlst = (keys.indexOf(selectedName));
					if (indxlst != -1) {
						app.squareMuted.set(indxlst, false);
						ImageView iw = (ImageView) soundIcons.get(indxlst);
						iw.setImageResource(R.drawable.ugolt);
					}
				} else if (mu.equals("false")) {
					app.setMuteState(selectedName, "true");
					int indxlst = (keys.indexOf(selectedName));
					if (indxlst != -1) {
						app.squareMuted.set(indxlst, true);
						ImageView iw = (ImageView) soundIcons.get(indxlst);
						iw.setImageResource(R.drawable.no_sound);
					}
				}
			} catch (Exception e1) {
				app.handleException(e1);
			}
			return true;
		case 103: // отключить все звуки
			setAllSounds(true);
			return true;
		case 104: // включить все звуки
			setAllSounds(false);
			return true;
		case 105: // open CreateMostActivity
			Intent myIntentMest = new Intent();
			myIntentMest.setClass(this, CreateMostActivity.class);
			startActivity(myIntentMest);
			return true;
		// Consumed without any action.
		case 106:
			return true;
		}
		return super.onContextItemSelected(item);
	}

	/**
	 * A non-numeric size throws on the first parse and is reported, so no text size changes; an
	 * empty grid does nothing.
	 */
	public final void setTextSizes(String size) {
		try {
			int s = keyViews.size();
			for (int i = 0; i < s; i++) {
				TextView tv1 = (TextView) keyViews.get(i);
				tv1.setTextSize(TypedValue.COMPLEX_UNIT_SP,
						Integer.parseInt(size));
				TextView tv2 = (TextView) valueViews.get(i);
				tv2.setTextSize(TypedValue.COMPLEX_UNIT_SP,
						Integer.parseInt(size));
			}
		} catch (Exception e) {
			app.handleException(e);
		}
	}

	public boolean onCreateOptionsMenu(Menu menu) {
		app.createOptionsMenu(menu);
		return true;
	}

	public boolean onPrepareOptionsMenu(Menu menu) {
		app.prepareOptionsMenu(menu);
		return true;
	}

	public boolean onOptionsItemSelected(MenuItem item) {
		app.optionsItemSelected(item);
		// Returning false lets normal menu processing continue after the application has handled
		// the item.
		return false;
	}

	/**
	 * Empties the grid and the view lists without touching the application's square data.
	 */
	public final void clearSquares() {
		squareCount = 0;
		table.removeAllViews();
		cells.clear();
		valueViews.clear();
		keyViews.clear();
		keys.clear();
		wrappers.clear();
		soundIcons.clear();
		bgImages.clear();
	}

	public final void resetSquares() {
		try {
			squareCount = 0;
			table.removeAllViews();
			cells.clear();
			valueViews.clear();
			keyViews.clear();
			keys.clear();
			wrappers.clear();
			soundIcons.clear();
			bgImages.clear();
			// Asks the application to reload its squares after the local grid and lists are
			// emptied.
			app.reloadSquares();
		} catch (Exception e) {
			app.handleException(e);
		}
	}

	/**
	 * The blink task runs every 300 ms from now, and a separate one-shot timer runs the stop task
	 * at 3300 ms, giving ticks at 0, 300 ... 3000, which is 11 in all. The finally block cancels
	 * the one-shot timer so its thread ends even if the stop task throws.
	 */
	private void startFlashing(LinearLayout layout, String currentColor,
			int indx, int colorText, String dispIndicator) {
		try {
			Timer timer = new Timer();
			BlinkTask task = new BlinkTask(this, layout, dispIndicator,indx, currentColor, timer);
			final Timer timerStop = new Timer();
			final TimerTask t_stop = new StopBlinkTask(this, timer, task,layout, currentColor, indx, colorText, dispIndicator);
			timer.schedule(task, 0, 300);
			timerStop.schedule(new TimerTask() {
				@Override
				public void run() {
					try {
						t_stop.run();
					} finally {
						timerStop.cancel();
					}
				}
			}, 3300);
		} catch (Exception e) {
			app.handleException(e);
		}
	}

	/**
	 * Null task or timer is skipped. The square's background is restored from the hex color
	 * string, and for a "disp" indicator the corner triangle is redrawn in the restored colors.
	 */
	public final void stopFlashing(final Timer timer, final TimerTask t,final LinearLayout layout, String currentColor, int indx,int textColor, String dispIndicator) {
		try {
			if (t != null) {
				t.cancel();
			}
			if (timer != null) {
				timer.cancel();
			}
			layout.setBackgroundColor(parseColor("#" + currentColor));
			if(dispIndicator.contains("disp")){
				ImageView im = (ImageView) bgImages.get(indx);
				BitmapDrawable bd = makeCornerDrawable((parseColor("#" + currentColor)), textColor);
				im.setImageDrawable(bd);
			}
		} catch (Exception e) {
			app.handleException(e);
		}
	}
}

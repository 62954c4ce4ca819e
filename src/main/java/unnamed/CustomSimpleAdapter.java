/*
 * One SimpleAdapter class serves four list screens, and the constructor used picks which. tag
 * records the variant, owner keeps the creating screen and data keeps a variant-specific extra.
 * getView always lets SimpleAdapter inflate or recycle the row and bind the from/to fields first,
 * then decorates that row in the branch for tag. Any failure while decorating is logged through
 * the owner's app, and the already bound row is still returned.
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SimpleAdapter;
import android.widget.TableLayout;
import android.widget.TextView;

import com.example.listviewfilter.ui.FirmsActivity;

import java.util.ArrayList;
import java.util.HashMap;

import sidemenu.SidemenuSampleActivity;

import telsanix.activity.unused.OrdersSquareActivity2;
import telsanix.driver.OsmandApplication;
import telsanix.driver.R;

public final class CustomSimpleAdapter extends SimpleAdapter {

    /**
     * Selects the getView branch: 0 for firm rows, 1 for option checkboxes, 2 for order rows, and
     * any other value (3 here) for side-menu items.
     */
    public final int tag;

    /**
     * getView casts this back to the type matching tag, so owner and tag must always be set as a
     * pair.
     */
    public final Object owner;

    /**
     * Holds the option list for tags 1 and 3, a FirmRowBinder for tag 0, and the string that order
     * info is matched against for tag 2.
     */
    public final Object data;

    /**
     * Each constructor fixes the row layout whose view ids its getView branch looks up, except the
     * order constructor, which takes the layout from the caller.
     */
    public CustomSimpleAdapter(final OrderDialogHelper orderDialogHelper, final Context conttext, final ArrayList<HashMap<String, Object>> arr, final String[] strs, final int[] ints, final ArrayList<HashMap<String, Object>> hlist) {
        super(conttext, arr, R.layout.select_dialog_multychoise, strs, ints);
        this.tag = 1;
        this.owner = orderDialogHelper;
        this.data = hlist;
    }

    public CustomSimpleAdapter(final SidemenuSampleActivity sampleActivity, final Context conttext, final ArrayList<HashMap<String, Object>> arr, final String[] strs, final int[] ints, final ArrayList<HashMap<String, Object>> hlist) {
        super(conttext, arr, R.layout.listactionitem, strs, ints);
        this.tag = 3;
        this.owner = sampleActivity;
        this.data = hlist;
    }

    public CustomSimpleAdapter(final FirmsActivity firmsActivity, final Context context, final ArrayList list, final String[] from, final int[] to, final FirmRowBinder firmRowBinder) {
        super(context, list, R.layout.firmsitem, from, to);
        this.tag = 0;
        this.owner = firmsActivity;
        this.data = firmRowBinder;
    }

    public CustomSimpleAdapter(final OrdersSquareActivity2 ordersSquareActivity2, final OrdersSquareActivity2 ordersSquareActivity3, final ArrayList<HashMap<String, Object>> rows, final int resource,
                               final String[] from, final int[] to, final String s) {
        // The second activity is used as the Context, and the first becomes the owner that getView
        // reads order rows and settings from.
        super(ordersSquareActivity3, rows, resource, from, to);
        this.tag = 2;
        this.owner = ordersSquareActivity2;
        this.data = s;
    }

    @Override
    public final View getView(final int i, final View view, final ViewGroup viewGroup) {
        switch (tag) {
            case 0: {
                final FirmsActivity firmsActivity = (FirmsActivity) owner;
                final View superGv = super.getView(i, view, viewGroup);
                try {
                    // Flags are drawn only while filterText is empty. With a filter set, the
                    // headset icon is shown when filterValue is non-empty, and otherwise the image
                    // is left as inflated.
                    if (firmsActivity.filterText.equals("")) {
                        new HashMap<>();
                        final HashMap row = (HashMap) firmsActivity.firmRows.get(i);
                        final FirmRowBinder binder = (FirmRowBinder) data;
                        // Flag names are looked up by the lower-cased firm name, so a row named
                        // "Taxi" matches the key "taxi". A missing key yields an empty name and
                        // leaves the image unchanged.
                        final String name = ((String) row.get("name")).toLowerCase();
                        final HashMap flags = (HashMap) binder.flagMap;
                        final String flag;
                        if (flags.containsKey(name)) {
                            flag = (String) flags.get(name);
                        } else {
                            flag = "";
                        }
                        // The flag string is a drawable resource name resolved at runtime through
                        // getIdentifier. A name with no drawable gives id 0, getDrawable then
                        // throws, and the catch logs it.
                        if (!flag.equals("")) {
                            ((ImageView) superGv.findViewById(R.id.firmflag))
                                    .setImageDrawable(firmsActivity.getResources()
                                    .getDrawable(firmsActivity.getResources().getIdentifier(flag, "drawable", firmsActivity.getPackageName())));
                        }
                    } else if (!firmsActivity.filterValue.equals("")) {
                        ((ImageView) superGv.findViewById(R.id.firmflag)).setImageResource(R.drawable.ic_ws_headset);
                    }
                } catch (Exception e) {
                    firmsActivity.app.logException(e);
                }
                return superGv;
            }
            case 1: {
                final View superGv = super.getView(i, view, viewGroup);
                try {
                    final View optionLayout = (LinearLayout) superGv.findViewById(R.id.linear_layout_option);
                    ((CheckBox) superGv.findViewById(R.id.check_box_option))
                            .setOnCheckedChangeListener(new OptionCheckedListener(this, i));
                    optionLayout.setOnClickListener(new ClickDispatcher2(this, i));
                    final TextView priceView = (TextView) superGv.findViewById(R.id.price_option);
                } catch (Exception e) {
                    ((OrderDialogHelper) owner).app.logException(e);
                }
                return superGv;
            }
            case 2: {
                final OrdersSquareActivity2 activity = (OrdersSquareActivity2) owner;
                final View superGv = super.getView(i, view, viewGroup);
                try {
                    // fontSize is parsed once per row and used as an sp size (unit 2) for every
                    // text view below. A non-numeric value throws before any styling, leaving only
                    // the SimpleAdapter bindings.
                    final float textSize = Float.parseFloat(activity.fontSize);
                    final TextView infoView = (TextView) superGv.findViewById(R.id.hystorytext5);
                    final OsmandApplication app = activity.app;
                    final String info = (String) ((HashMap) activity.orders.get(i)).get("info");
                    final OsmandApplication instance = OsmandApplication.instance;
                    if (info != null) {
                        // info holds HTML markup and is rendered with mode 0, the legacy mode of
                        // Html.fromHtml.
                        infoView.setText(Html.fromHtml(info, 0));
                    }
                    final TextView letterView = (TextView) superGv.findViewById(R.id.hystorytext1);
                    final TextView directView = (TextView) superGv.findViewById(R.id.hystorytext3);
                    // Colour fields hold hex digits without the leading '#', so "FF0000" becomes
                    // "#FF0000". A missing field gives "#null", and parseColor throws.
                    letterView.setTextColor(Color.parseColor("#" + (String) ((HashMap) activity.orders.get(i)).get("bukva_cvet")));
                    letterView.setBackgroundColor(Color.parseColor("#" + (String) ((HashMap) activity.orders.get(i)).get("bukva_fon")));
                    letterView.setTextSize(2, textSize);
                    final TextView ratingView = (TextView) superGv.findViewById(R.id.hystorytext2);
                    ratingView.setBackgroundColor(Color.parseColor("#000000"));
                    ratingView.setTextSize(2, textSize);
                    final String rating = ((String) ((HashMap) activity.orders.get(i)).get("reiting")).trim();
                    // When the rating is blank, the rating cell is hidden (8 is View.GONE). The
                    // letter and direction cells then get wrap_content (-2) sizes with weights 1
                    // and 2, so they share the freed space one third to two thirds.
                    if (rating.length() > 0) {
                        final OsmandApplication ratingApp = activity.app;
                        ratingView.setText(Html.fromHtml(rating, 0));
                    } else {
                        ratingView.setVisibility(8);
                        letterView.setLayoutParams(new TableLayout.LayoutParams(-2, -2, 1.0f));
                        directView.setLayoutParams(new TableLayout.LayoutParams(-2, -2, 2.0f));
                    }
                    final String infoText = (String) ((HashMap) activity.orders.get(i)).get("info");
                    if (infoText != null && infoText.length() > 0) {
                        infoView.setVisibility(0);
                        // Info that contains data followed by a space highlights both the info and
                        // direction cells green. With data "12", "car 12 near" matches but "car
                        // 123" does not.
                        if (infoText.contains((String) data + " ")) {
                            infoView.setBackgroundColor(Color.parseColor("#337733"));
                            directView.setBackgroundColor(Color.parseColor("#337733"));
                        } else {
                            infoView.setBackgroundColor(Color.parseColor("#00000000"));
                            directView.setBackgroundColor(Color.parseColor("#00000000"));
                        }
                        infoView.setTextSize(2, textSize);
                    } else {
                        infoView.setVisibility(8);
                    }
                    // A hideDirectFlag of 0 paints the direction cell black, which overrides any
                    // green set above; any other value hides the cell.
                    if (activity.hideDirectFlag == 0) {
                        directView.setBackgroundColor(Color.parseColor("#000000"));
                        directView.setTextSize(2, textSize);
                    } else {
                        directView.setVisibility(8);
                    }
                    // Separate inner try blocks keep a bad comment field from stopping the charge
                    // field from being styled, and each failure is logged on its own.
                    try {
                        final TextView commentView = (TextView) superGv.findViewById(R.id.hystorytext6);
                        final String twoString = (String) ((HashMap) activity.orders.get(i)).get("two_string");
                        // The literal string "null" counts as empty here, as do null and "".
                        if (commentView != null && twoString != null && twoString.length() > 0 && !twoString.equals("null")) {
                            commentView.setVisibility(0);
                            commentView.setTextColor(Color.parseColor("#"
                                    + (String) ((HashMap) activity.orders.get(i)).get("comment_cvet")));
                            commentView.setBackgroundColor(Color.parseColor("#"
                                    + (String) ((HashMap) activity.orders.get(i)).get("comment_fon")));
                            commentView.setTextSize(2, textSize);
                        } else {
                            commentView.setVisibility(8);
                        }
                    } catch (Exception e1) {
                        activity.app.logException(e1);
                    }
                    try {
                        final TextView chargeView = (TextView) superGv.findViewById(R.id.hystorytext7);
                        final String spisanie = (String) ((HashMap) activity.orders.get(i)).get("spisanie");
                        if (spisanie != null && spisanie.length() > 0) {
                            chargeView.setVisibility(0);
                            chargeView.setTextColor(Color.parseColor("#"
                                    + (String) ((HashMap) activity.orders.get(i)).get("spisanie_cvet")));
                            chargeView.setBackgroundColor(Color.parseColor("#"
                                    + (String) ((HashMap) activity.orders.get(i)).get("spisanie_fon")));
                            chargeView.setTextSize(2, textSize);
                        } else {
                            chargeView.setVisibility(8);
                        }
                    } catch (Exception e1) {
                        activity.app.logException(e1);
                    }
                } catch (Exception e) {
                    activity.app.logException(e);
                }
                return superGv;
            }
            default: {
                final View superGv = super.getView(i, view, viewGroup);
                try {
                    // The picture key is read from data at the same position as the adapter row,
                    // so both lists must match in length and order. Any value other than "list" or
                    // "message" keeps the layout's own image.
                    final String picture = (String) ((HashMap) ((ArrayList) data).get(i)).get("id_picture");
                    final ImageView imageView = (ImageView) superGv.findViewById(R.id.imageView1);
                    if (picture.equals("list")) {
                        imageView.setImageResource(R.drawable.list);
                    } else if (picture.equals("message")) {
                        imageView.setImageResource(R.drawable.chat32);
                    }
                } catch (Exception e) {
                    ((SidemenuSampleActivity) owner).app.logException(e);
                }
                return superGv;
            }
        }
    }
}

/*
 * Renders list rows for four screens with one SimpleAdapter subclass. The constructor that is used
 * fixes kind and the host activity, and getView switches on kind. SimpleAdapter first binds each
 * row's map values to its views. The code for each kind then reads row data from the host's orders
 * or bonusList by position and sets visibility, colours, text sizes and layout weights. The two
 * order screens share keepParams and restoreParams, which keep a view's original layout params in
 * a tag so that recycled rows can undo weight changes. Failures while styling are logged through
 * the host's app, and the row keeps whatever styling came before the failure.
 */
package unnamed;

import android.app.Activity;
import android.graphics.Color;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SimpleAdapter;
import android.widget.TableLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import telsanix.activity.leftmenu.ShopActivity;
import telsanix.activity.tab.OrdersSquareActivity3;
import telsanix.activity.unused.OrdersSquareActivity;
import telsanix.activity.unused.RatingActivity;
import telsanix.driver.R;

public final class ListItemAdapter extends SimpleAdapter {
    /**
     * Each constructor stores an activity of the type that its kind expects, which keeps the casts
     * in getView valid.
     */
    public final Activity activity;
    // Selects which activity's rows this adapter renders
    public final int kind;

    /**
     * Kind 0: the first activity supplies row data and the second is the Context given to
     * SimpleAdapter. The row layout comes from the caller here, while the other three constructors
     * fix their own layout.
     */
    public ListItemAdapter(OrdersSquareActivity ordersSquareActivity, OrdersSquareActivity ordersSquareActivity2, ArrayList arrayList, int i, String[] strArr, int[] iArr) {
        super(ordersSquareActivity2, arrayList, i, strArr, iArr);
        kind = 0;
        this.activity = ordersSquareActivity;
    }

    /**
     * Kind 1 inflates R.layout.ordersitem and binds the strArr keys of each row map to the iArr
     * view ids.
     */
    public ListItemAdapter(OrdersSquareActivity3 ordersSquareActivity3, OrdersSquareActivity3 ordersSquareActivity32, ArrayList arrayList, String[] strArr, int[] iArr) {
        super(ordersSquareActivity32, arrayList, R.layout.ordersitem, strArr, iArr);
        kind = 1;
        this.activity = ordersSquareActivity3;
    }

    /**
     * Kind 2 inflates R.layout.autoitem for rating rows.
     */
    public ListItemAdapter(RatingActivity ratingActivity, RatingActivity ratingActivity2, ArrayList arrayList, String[] strArr, int[] iArr) {
        super(ratingActivity2, arrayList, R.layout.autoitem, strArr, iArr);
        kind = 2;
        this.activity = ratingActivity;
    }

    /**
     * Kind 3 inflates R.layout.bonusitem for shop bonus cards.
     */
    public ListItemAdapter(ShopActivity shopActivity, ShopActivity shopActivity2, ArrayList arrayList, String[] strArr, int[] iArr) {
        super(shopActivity2, arrayList, R.layout.bonusitem, strArr, iArr);
        kind = 3;
        this.activity = shopActivity;
    }

    /**
     * Kind 2 row: after the standard binding, the text columns get fixed pixel widths taken from
     * the host's screenWidth. autotext1 and autotext3 get 70% of it, and autotext2 and autotext4
     * get 20%. For a screenWidth of 1080 that is 756 and 216. Math.round returns a long here,
     * hence the int cast.
     */
    private View getRatingView(int position, View p1, ViewGroup p2) {
        View view = super.getView(position, p1, p2);
        RatingActivity ratingActivity = (RatingActivity) activity;
        int width1 = (int) Math.round(0.2D * ratingActivity.screenWidth);
        int width2 = (int) Math.round(0.7D * ratingActivity.screenWidth);
        ((TextView) view.findViewById(R.id.autotext1)).setWidth(width2);
        ((TextView) view.findViewById(R.id.autotext3)).setWidth(width2);
        ((TextView) view.findViewById(R.id.autotext2)).setWidth(width1);
        ((TextView) view.findViewById(R.id.autotext4)).setWidth(width1);
        return view;
    }

    /**
     * Saves the view's current layout params under the R.id.hystorytext1 tag, but only the first
     * time. The original params therefore survive later calls that replace them with weighted
     * ones.
     */
    private static void keepParams(View v) {
        if (v.getTag(R.id.hystorytext1) == null) {
            v.setTag(R.id.hystorytext1, v.getLayoutParams());
        }
    }

    /**
     * Puts back the params saved by keepParams. A view that never had params saved keeps its
     * current ones.
     */
    private static void restoreParams(View v) {
        Object params = v.getTag(R.id.hystorytext1);
        if (params != null) {
            v.setLayoutParams((ViewGroup.LayoutParams) params);
        }
    }

    /**
     * Every branch starts from super.getView, which reuses convertView when one is given. Each
     * show or hide choice is therefore made in both directions, or a recycled row would keep the
     * state of the row it showed before.
     */
    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        String str;
        String str2;
        int i;
        View view;
        TextView textView;
        int parseColor;
        switch (kind) {

            case 0:
                OrdersSquareActivity ordersSquareActivity = (OrdersSquareActivity) activity;
                view = super.getView(position, convertView, parent);
                try {
                    // The font size string is parsed once per row and applied in sp (unit 2 is
                    // TypedValue.COMPLEX_UNIT_SP). A value that is not a float throws, and the
                    // outer catch logs it.
                    float parseFloat = Float.parseFloat(ordersSquareActivity.fontSize);
                    TextView textView1 = view.findViewById(R.id.hystorytext5);
                    // Html.fromHtml with flag 0 uses legacy mode, so the "info" value is shown as
                    // rendered markup rather than raw text.
                    textView1.setText(Html.fromHtml((String) ((HashMap) ordersSquareActivity.orders.get(position)).get("info"), 0));
                    textView = view.findViewById(R.id.hystorytext1);
                    TextView textView2 = view.findViewById(R.id.hystorytext3);
                    // The tariff badge is hidden when "tarif" is empty. If the key is missing,
                    // equals throws NullPointerException, and the outer catch logs it and skips
                    // the rest of the styling.
                    if (((String) ((HashMap) ordersSquareActivity.orders.get(position)).get("tarif")).equals("")) {
                        textView.setVisibility(View.GONE);
                    } else {
                        textView.setVisibility(View.VISIBLE);
                    }
                    // Colour values are stored without the hash, so "#" is added before
                    // Color.parseColor; "FF0000" becomes "#FF0000". A value that parseColor
                    // rejects throws IllegalArgumentException into the outer catch.
                    textView.setTextColor(Color.parseColor("#" + ((String) ((HashMap) ordersSquareActivity.orders.get(position)).get("bukva_cvet"))));
                    int parseColor2 = Color.parseColor("#" + ((String) ((HashMap) ordersSquareActivity.orders.get(position)).get("bukva_fon")));
                    textView.setBackgroundColor(parseColor2);
                    textView.setTextSize(2, parseFloat);
                    ordersSquareActivity.setCornerBackground(textView, parseColor2);
                    TextView ratingView = view.findViewById(R.id.hystorytext2);
                    // In this kind the rating badge always gets a black background with rounded
                    // corners.
                    ratingView.setBackgroundColor(Color.parseColor("#000000"));
                    ordersSquareActivity.setCornerBackground(ratingView, Color.parseColor("#000000"));
                    ratingView.setTextSize(2, parseFloat);
                    // With a rating, the badge shows and the tariff and hystorytext3 views get
                    // back their saved params. Without one, both get WRAP_CONTENT (-2) params with
                    // weights 1 and 2, which split the spare row width one third to two thirds.
                    str = ((String) ((HashMap) ordersSquareActivity.orders.get(position)).get("reiting")).trim();
                    if (str.length() > 0) {
                        ratingView.setVisibility(View.VISIBLE);
                        restoreParams(textView);
                        restoreParams(textView2);
                        ratingView.setText(Html.fromHtml(str, 0));
                    } else {
                        ratingView.setVisibility(View.GONE);
                        // keepParams must run before the weighted params are set, or the weighted
                        // params would be the ones saved and later restored.
                        keepParams(textView);
                        keepParams(textView2);
                        textView.setLayoutParams(new TableLayout.LayoutParams(-2, -2, 1.0f));
                        textView2.setLayoutParams(new TableLayout.LayoutParams(-2, -2, 2.0f));
                    }
                    // A hideDirectOrders of 0 shows hystorytext3 at the chosen size, and any other
                    // value hides it.
                    if (ordersSquareActivity.hideDirectOrders == 0) {
                        textView2.setTextSize(2, parseFloat);
                    } else {
                        textView2.setVisibility(View.GONE);
                    }
                    // "dt_pre_order" is checked for null before the cast. A non-empty value paints
                    // the info and hystorytext3 views green. Otherwise both are set transparent,
                    // so a recycled row loses an earlier green.
                    str = (String) ((HashMap) ordersSquareActivity.orders.get(position)).get("info");
                    if (str != null && str.length() > 0) {
                        textView1.setVisibility(View.VISIBLE);
                        if (((HashMap) ordersSquareActivity.orders.get(position)).get("dt_pre_order") != null && !((String) ((HashMap) ordersSquareActivity.orders.get(position)).get("dt_pre_order")).equals("")) {
                            textView1.setBackgroundColor(Color.parseColor("#337733"));
                            ordersSquareActivity.setCornerBackground(textView1, Color.parseColor("#337733"));
                            textView2.setBackgroundColor(Color.parseColor("#337733"));
                            ordersSquareActivity.setCornerBackground(textView2, Color.parseColor("#337733"));
                        } else {
                            ordersSquareActivity.setCornerBackground(textView1, Color.parseColor("#00000000"));
                            textView1.setBackgroundColor(Color.parseColor("#00000000"));
                            textView2.setBackgroundColor(Color.parseColor("#00000000"));
                            ordersSquareActivity.setCornerBackground(textView2, Color.parseColor("#00000000"));
                        }
                        textView1.setTextSize(2, parseFloat);
                    } else {
                        textView1.setVisibility(View.GONE);
                    }

                    // The comment block and the write-off block each have their own try, so a bad
                    // colour in one is logged without stopping the other.
                    try {
                        TextView commentView = view.findViewById(R.id.hystorytext6);
                        str2 = (String) ((HashMap) ordersSquareActivity.orders.get(position)).get("two_string");
                        // The comment line shows only for a non-empty "two_string" that is not the
                        // literal text "null".
                        if (commentView != null && str2 != null && str2.length() > 0 && !str2.equals("null")) {
                            commentView.setVisibility(View.VISIBLE);
                            commentView.setTextColor(Color.parseColor("#" + ((String) ((HashMap) ordersSquareActivity.orders.get(position)).get("comment_cvet"))));
                            i = Color.parseColor("#" + ((String) ((HashMap) ordersSquareActivity.orders.get(position)).get("comment_fon")));
                            commentView.setBackgroundColor(i);
                            ordersSquareActivity.setCornerBackground(commentView, i);
                            commentView.setTextSize(2, parseFloat);
                        } else {
                            commentView.setVisibility(View.GONE);
                        }
                    } catch (Exception e) {
                        ordersSquareActivity.app.logException(e);
                    }

                    try {
                        textView = view.findViewById(R.id.hystorytext7);
                        // The write-off line shows for any non-empty "spisanie". Its background
                        // comes only from setCornerBackground with the "spisanie_fon" colour.
                        str2 = (String) ((HashMap) ordersSquareActivity.orders.get(position)).get("spisanie");
                        if (str2 != null && str2.length() > 0) {
                            textView.setVisibility(View.VISIBLE);
                            textView.setTextColor(Color.parseColor("#" + ((String) ((HashMap) ordersSquareActivity.orders.get(position)).get("spisanie_cvet"))));
                            ordersSquareActivity.setCornerBackground(textView, Color.parseColor("#" + ((String) ((HashMap) ordersSquareActivity.orders.get(position)).get("spisanie_fon"))));
                            textView.setTextSize(2, parseFloat);
                        } else {
                            textView.setVisibility(View.GONE);
                        }
                    } catch (Exception e) {
                        ordersSquareActivity.app.logException(e);
                    }
                } catch (Exception e) {
                    ordersSquareActivity.app.logException(e);
                }

                // Trip steps are filled after the styling block. The font size is parsed again,
                // and the flag is true when direct orders are not hidden.
                TripDetailsViews.fillTripSteps(ordersSquareActivity, view, (Map) ordersSquareActivity.orders.get(position), Float.parseFloat(ordersSquareActivity.fontSize), ordersSquareActivity.hideDirectOrders == 0);
                return view;

            case 1:
                // Kind 1 follows kind 0 but adapts the badge colours to the theme.
                OrdersSquareActivity3 ordersSquareActivity3 = (OrdersSquareActivity3) activity;
                view = super.getView(position, convertView, parent);

                try {
                    float parseFloat = Float.parseFloat(ordersSquareActivity3.fontSize);
                    TextView textView3 = view.findViewById(R.id.hystorytext5);
                    textView3.setText(Html.fromHtml((String) ((HashMap) ordersSquareActivity3.orders.get(position)).get("info"), 0));
                    textView = view.findViewById(R.id.hystorytext1);
                    TextView textView4 = view.findViewById(R.id.hystorytext3);
                    if (((String) ((HashMap) ordersSquareActivity3.orders.get(position)).get("tarif")).equals("")) {
                        textView.setVisibility(View.GONE);
                    } else {
                        textView.setVisibility(View.VISIBLE);
                    }

                    // ThemeColors.adjustColor converts the stored background. readableTextColor
                    // then picks the text colour from the stored text colour and the background it
                    // will sit on.
                    int parseColor2 = Color.parseColor("#" + ((String) ((HashMap) ordersSquareActivity3.orders.get(position)).get("bukva_fon")));
                    parseColor = ThemeColors.adjustColor(view.getContext(), parseColor2);
                    // A stored background of pure black "#000000" means no badge. The contrast
                    // base becomes R.color.home_surface and the background drawable is removed,
                    // while other colours get a tinted background in the adjusted colour.
                    textView.setTextColor(ThemeColors.readableTextColor(Color.parseColor("#" + ((String) ((HashMap) ordersSquareActivity3.orders.get(position)).get("bukva_cvet"))), parseColor2 == Color.parseColor("#000000") ? ContextCompat.getColor(view.getContext(), R.color.home_surface) : parseColor, view.getContext()));
                    textView.setBackgroundColor(parseColor);
                    if (parseColor2 == Color.parseColor("#000000")) {
                        textView.setBackground(null);
                    } else {
                        ordersSquareActivity3.applyTintedBackground(textView, parseColor);
                    }

                    textView.setTextSize(2, parseFloat);
                    TextView ratingView = view.findViewById(R.id.hystorytext2);
                    // In this kind the rating badge has no background at all.
                    ratingView.setBackground(null);
                    ratingView.setTextSize(2, parseFloat);
                    str = ((String) ((HashMap) ordersSquareActivity3.orders.get(position)).get("reiting")).trim();
                    if (str.length() > 0) {
                        ratingView.setVisibility(View.VISIBLE);
                        restoreParams(textView);
                        restoreParams(textView4);
                        ratingView.setText(Html.fromHtml(str, 0));
                    } else {
                        ratingView.setVisibility(View.GONE);
                        keepParams(textView);
                        keepParams(textView4);
                        textView.setLayoutParams(new TableLayout.LayoutParams(-2, -2, 1.0f));
                        textView4.setLayoutParams(new TableLayout.LayoutParams(-2, -2, 2.0f));
                    }

                    str = (String) ((HashMap) ordersSquareActivity3.orders.get(position)).get("info");
                    if (str != null && str.length() > 0) {
                        textView3.setVisibility(View.VISIBLE);
                        if (((HashMap) ordersSquareActivity3.orders.get(position)).get("dt_pre_order") != null && !((String) ((HashMap) ordersSquareActivity3.orders.get(position)).get("dt_pre_order")).equals("")) {
                            textView3.setBackgroundColor(Color.parseColor("#337733"));
                            ordersSquareActivity3.applyTintedBackground(textView3, Color.parseColor("#337733"));
                            textView4.setBackgroundColor(Color.parseColor("#337733"));
                            ordersSquareActivity3.applyTintedBackground(textView4, Color.parseColor("#337733"));
                        } else {
                            ordersSquareActivity3.applyTintedBackground(textView3, Color.parseColor("#00000000"));
                            textView3.setBackgroundColor(Color.parseColor("#00000000"));
                            textView4.setBackgroundColor(Color.parseColor("#00000000"));
                            ordersSquareActivity3.applyTintedBackground(textView4, Color.parseColor("#00000000"));
                        }

                        textView3.setTextSize(2, parseFloat);
                    } else {
                        textView3.setVisibility(View.GONE);
                    }

                    // In kind 1, hystorytext3 is always hidden, even after its pre-order colours
                    // are set above.
                    textView4.setVisibility(View.GONE);
                    try {
                        textView3 = view.findViewById(R.id.hystorytext6);
                        // The comment line follows the same "two_string" rules as kind 0, with
                        // theme-adjusted colours.
                        str2 = (String) ((HashMap) ordersSquareActivity3.orders.get(position)).get("two_string");
                        if (textView3 == null || str2 == null || str2.length() <= 0 || str2.equals("null")) {
                            textView3.setVisibility(View.GONE);
                        } else {
                            textView3.setVisibility(View.VISIBLE);
                            i = Color.parseColor("#" + ((String) ((HashMap) ordersSquareActivity3.orders.get(position)).get("comment_fon")));
                            parseColor = ThemeColors.adjustColor(view.getContext(), i);
                            textView3.setTextColor(ThemeColors.readableTextColor(Color.parseColor("#" + ((String) ((HashMap) ordersSquareActivity3.orders.get(position)).get("comment_cvet"))), i == Color.parseColor("#000000") ? ContextCompat.getColor(view.getContext(), R.color.home_surface) : parseColor, view.getContext()));
                            if (i == Color.parseColor("#000000")) {
                                textView3.setBackground(null);
                            } else {
                                ordersSquareActivity3.applyTintedBackground(textView3, parseColor);
                            }

                            // Comment text is 4 sp smaller than the row font, so a font size of
                            // "18" gives 14 sp.
                            textView3.setTextSize(2, parseFloat - 4.0F);
                        }
                    } catch (Exception e) {
                        ordersSquareActivity3.app.logException(e);
                    }

                    try {
                        textView = view.findViewById(R.id.hystorytext7);
                        str2 = (String) ((HashMap) ordersSquareActivity3.orders.get(position)).get("spisanie");
                        if (str2 != null && str2.length() > 0) {
                            textView.setVisibility(View.VISIBLE);
                            // Unlike in kind 0, the write-off background also goes through
                            // adjustColor and the black check, and its text is likewise 4 sp
                            // smaller.
                            i = Color.parseColor("#" + ((String) ((HashMap) ordersSquareActivity3.orders.get(position)).get("spisanie_fon")));
                            parseColor = ThemeColors.adjustColor(view.getContext(), i);
                            textView.setTextColor(ThemeColors.readableTextColor(Color.parseColor("#" + ((String) ((HashMap) ordersSquareActivity3.orders.get(position)).get("spisanie_cvet"))), i == Color.parseColor("#000000") ? ContextCompat.getColor(view.getContext(), R.color.home_surface) : parseColor, view.getContext()));
                            if (i == Color.parseColor("#000000")) {
                                textView.setBackground(null);
                            } else {
                                ordersSquareActivity3.applyTintedBackground(textView, parseColor);
                            }

                            textView.setTextSize(2, parseFloat - 4.0F);
                        } else {
                            textView.setVisibility(View.GONE);
                        }
                    } catch (Exception e) {
                        ordersSquareActivity3.app.logException(e);
                    }
                } catch (Exception e) {
                    ordersSquareActivity3.app.logException(e);
                }

                // In this kind the trip steps always get false as the last flag.
                TripDetailsViews.fillTripSteps(ordersSquareActivity3, view, (Map) ordersSquareActivity3.orders.get(position), Float.parseFloat(ordersSquareActivity3.fontSize), false);
                return view;

            case 2:
                return getRatingView(position, convertView, parent);

            default:
                // Kind 3 styles bonus cards. A cancellable flag of "true" or "t" wins over an end
                // date, so a card with "t" and a set "date_end" gets the cancellable background. A
                // "date_end" that is empty or the literal "null" counts as none, which gives the
                // plain card.
                ShopActivity shopActivity = (ShopActivity) activity;
                view = super.getView(position, convertView, parent);

                try {
                    str2 = (String) ((HashMap) shopActivity.bonusList.get(position)).get("otkazatsya_mojno");
                    String str5 = (String) ((HashMap) shopActivity.bonusList.get(position)).get("date_end");
                    View view2 = view.findViewById(R.id.TableLayoutBonusItem);

                    if (str2 != null && (str2.equals("true") || str2.equals("t"))) {
                        view2.setBackgroundResource(R.drawable.bg_shop_card_cancellable);
                    } else if (str5 != null && !str5.isEmpty() && !str5.equals("null")) {
                        view2.setBackgroundResource(R.drawable.bg_shop_card_active);
                    } else {
                        view2.setBackgroundResource(R.drawable.bg_shop_card);
                    }
                } catch (Exception e) {
                    shopActivity.app.logException(e);
                }
                return view;
        }
    }
}

/*
 * Builds Android views for the details of a trip card. fillTripSteps reads color strings from the
 * map and gathers visible comment and write-off text. It hands the step text to addNumberedSteps,
 * and on success hides the plain text views, then recolors the card background. addNumberedSteps
 * groups lines under circled-number markers into inflated step rows. It passes the leftover lines
 * to renderDetails, which uses RankedItemParser to split them into done chips, a grid of fields
 * with the price, full-width fields and plain text. dpToPx, createFieldView and parseColor are
 * shared helpers.
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import telsanix.driver.R;

public abstract class TripDetailsViews {
  /**
   * Group 1 lazily takes text up to and including the first h:mm or hh:mm time, and group 2 takes
   * everything after the following whitespace. For example, "Pickup 9:30 Main St" gives "Pickup
   * 9:30" and "Main St".
   */
  public static final Pattern TIME_STEP_PATTERN = Pattern.compile("^(.*?\\d{1,2}:\\d{2})\\s+(.+)$");
  public static final Typeface MEDIUM_TYPEFACE = Typeface.create("sans-serif-medium", Typeface.NORMAL);
  /**
   * Matches a label of 3 to 40 characters with no digit, ':' or '=', then ':' or '=', optional
   * spaces and a digit. "Fare: 120" matches; "Stop 2: 5" does not, because its label holds a
   * digit.
   */
  public static final Pattern KEY_VALUE_PATTERN = Pattern.compile("^[^\\d:=]{3,40}[:=]\\s*\\d.*$");

  /**
   * Appends sections to linearLayout in a fixed order: done chips, a divider, ranked rows with the
   * price, deferred full-width fields, then unparsed text. isTripDetailsFond picks fixed ARGB
   * literals instead of theme resource colors.
   */
  public static void renderDetails(Context context, LinearLayout linearLayout, ArrayList arrayList, float baseTextSizeSp, boolean isTripDetailsFond) {
    // A non-positive size falls back to 18sp; the price is drawn 4sp larger, so 18 gives 22.
    float baseSp = (float) (baseTextSizeSp > 0.0f ? baseTextSizeSp : 18.0f);
    float priceSp = (float) (baseSp + 4.0f);
    RankedItemParser parser = RankedItemParser.parse(arrayList);
    ArrayList unparsedLines1 = parser.unparsedLines;
    ArrayList deferredIND = parser.deferredItems;
    ArrayList rankedItemsIND = parser.items;
    ArrayList doneItems = parser.doneItems;
    if (!doneItems.isEmpty()) {
      LinearLayout doneContainer = new LinearLayout(context);
      doneContainer.setOrientation(LinearLayout.VERTICAL);
      doneContainer.setPadding(0, dpToPx(context, 8.0f), 0, 0);
      Iterator it = doneItems.iterator();
      while (it.hasNext()) {
        String item = (String) it.next();
        LinearLayout chip = new LinearLayout(context);
        chip.setOrientation(LinearLayout.HORIZONTAL);
        // 16 is Gravity.CENTER_VERTICAL, which centers the icon and text within the chip.
        chip.setGravity(16);
        GradientDrawable chipBg = new GradientDrawable();
        chipBg.setCornerRadius(dpToPx(context, 10.0f));
        chipBg.setColor(isTripDetailsFond ? -1509911 : ContextCompat.getColor(context, R.color.ws_neutral_bg));
        chip.setBackground(chipBg);
        chip.setPadding(dpToPx(context, 10.0f), dpToPx(context, 6.0f), dpToPx(context, 12.0f), dpToPx(context, 6.0f));
        ImageView icon = new ImageView(context);
        Drawable checkDrawable = ContextCompat.getDrawable(context, R.drawable.ic_ws_circle_check);
        if (checkDrawable != null) {
          // mutate() gives this chip its own drawable state, so the tint does not spread to other
          // uses of the same resource.
          Drawable mutableDrawable = checkDrawable.mutate();
          mutableDrawable.setTint(isTripDetailsFond ? -13730510 : ContextCompat.getColor(context, R.color.home_text_primary));
          icon.setImageDrawable(mutableDrawable);
        }
        chip.addView(icon, new LinearLayout.LayoutParams(dpToPx(context, 20.0f), dpToPx(context, 20.0f)));
        TextView doneTextView = new TextView(context);
        doneTextView.setText(item);
        doneTextView.setTypeface(doneTextView.getTypeface(), 1);
        // 2 is TypedValue.COMPLEX_UNIT_SP. The size is base minus one but never below 16: base 18
        // gives 17, and base 14 gives 16.
        doneTextView.setTextSize(2, (float) Math.max(16.0f, baseSp - 1.0f));
        doneTextView.setTextColor(isTripDetailsFond ? -15066598 : ContextCompat.getColor(context, R.color.home_text_primary));
        doneTextView.setIncludeFontPadding(false);
        LinearLayout.LayoutParams textLp = new LinearLayout.LayoutParams(-2, -2);
        textLp.setMarginStart(dpToPx(context, 8.0f));
        chip.addView(doneTextView, textLp);
        LinearLayout.LayoutParams chipLp = new LinearLayout.LayoutParams(-2, -2);
        chipLp.topMargin = dpToPx(context, 6.0f);
        chip.setLayoutParams(chipLp);
        doneContainer.addView(chip);
      }
      linearLayout.addView(doneContainer);
    }
    // The divider is drawn only when at least one field section follows it.
    if (!rankedItemsIND.isEmpty() || parser.priceItem != null || !deferredIND.isEmpty()) {
      View divider = new View(context);
      // The height is at least 1px, because 1dp truncates to 0 on screens with density below 1.
      LinearLayout.LayoutParams dividerLp = new LinearLayout.LayoutParams(-1, Math.max(1, dpToPx(context, 1.0f)));
      dividerLp.topMargin = dpToPx(context, 10.0f);
      divider.setLayoutParams(dividerLp);
      divider.setBackgroundColor(isTripDetailsFond ? -2039584 : ContextCompat.getColor(context, R.color.home_stroke));
      linearLayout.addView(divider);
    }
    // Ranked items are laid out three per row; the total goes at the end of the last row
    int rankedRows = (rankedItemsIND.size() + 2) / 3;
    // Forces one row so that a price with no ranked items still gets shown.
    if (rankedRows == 0 && parser.priceItem != null) {
      rankedRows = 1;
    }
    for (int row = 0; row < rankedRows; row++) {
      LinearLayout line = new LinearLayout(context);
      line.setOrientation(LinearLayout.HORIZONTAL);
      line.setBaselineAligned(false);
      line.setPadding(0, dpToPx(context, 10.0f), 0, 0);
      int startIndex = row * 3;
      // The last row may be short: with 7 items, row 2 covers only index 6.
      int endIndex = Math.min(rankedItemsIND.size(), startIndex + 3);
      for (int i = startIndex; i < endIndex; i++) {
        LinearLayout fieldView = createFieldView(context, (LabeledOption) rankedItemsIND.get(i), baseSp, isTripDetailsFond);
        // A width of 0 with weight 1 splits the row equally among the cells and the spacer, while
        // the price column keeps its natural width.
        LinearLayout.LayoutParams cellLp = new LinearLayout.LayoutParams(0, -2, 1.0f);
        cellLp.setMarginEnd(dpToPx(context, 10.0f));
        fieldView.setLayoutParams(cellLp);
        line.addView(fieldView);
      }
      if (row == rankedRows - 1 && parser.priceItem != null) {
        // On a price-only row, a weighted spacer takes the free width, which pushes the price to
        // the end.
        if (line.getChildCount() == 0) {
          View spacer = new View(context);
          spacer.setLayoutParams(new LinearLayout.LayoutParams(0, 1, 1.0f));
          line.addView(spacer);
        }
        LinearLayout col = createFieldView(context, parser.priceItem, priceSp, isTripDetailsFond);
        // 8388613 is Gravity.END, which aligns the price column's label and value to the end side.
        col.setGravity(8388613);
        line.addView(col);
      }
      // 80 is Gravity.BOTTOM, so cells whose labels wrap to different heights line up on their
      // bottoms.
      line.setGravity(80);
      linearLayout.addView(line);
    }
    for (Iterator it = deferredIND.iterator(); it.hasNext(); ) {
      // Deferred fields take the full width with values 2sp below base, and each gets its own row
      // after the grid.
      LinearLayout fullRow = createFieldView(context, (LabeledOption) it.next(), baseSp - 2.0f, isTripDetailsFond);
      LinearLayout.LayoutParams fullLp = new LinearLayout.LayoutParams(-1, -2);
      fullLp.topMargin = dpToPx(context, 10.0f);
      fullRow.setLayoutParams(fullLp);
      linearLayout.addView(fullRow);
    }
    if (!unparsedLines1.isEmpty()) {
      TextView plainLines = new TextView(context);
      // All unparsed lines share one TextView joined by newlines, with text no smaller than 15sp.
      plainLines.setText(TextUtils.join("\n", unparsedLines1));
      plainLines.setTextColor(isTripDetailsFond ? -15066598 : ContextCompat.getColor(context, R.color.home_text_primary));
      plainLines.setTextSize(2, (float) Math.max(15.0f, baseSp - 2.0f));
      plainLines.setPadding(0, dpToPx(context, 8.0f), 0, 0);
      linearLayout.addView(plainLines);
    }
  }

  /**
   * Does nothing unless both ordersStepsContainer and hystorytext5 exist. Any exception is
   * swallowed and leaves the view as far as it got. The container is emptied and hidden on every
   * call, so binding the same view again starts clean.
   */
  public static void fillTripSteps(Context context, View view, Map map, float uiScale, boolean dailyOrdersDarkTheme) {
    try {
      LinearLayout ordersStepsContainer = (LinearLayout) view.findViewById(R.id.ordersStepsContainer);
      TextView spisanie = (TextView) view.findViewById(R.id.hystorytext5);
      if (ordersStepsContainer != null && spisanie != null) {
        ordersStepsContainer.removeAllViews();
        ordersStepsContainer.setVisibility(View.GONE);
        TextView hystorytext1 = (TextView) view.findViewById(R.id.hystorytext1);
        TextView hystorytext2 = (TextView) view.findViewById(R.id.hystorytext2);
        TextView hystorytext3 = (TextView) view.findViewById(R.id.hystorytext3);
        TextView hystorytext6 = (TextView) view.findViewById(R.id.hystorytext6);
        TextView hystorytext7 = (TextView) view.findViewById(R.id.hystorytext7);
        // Color strings are stored without '#'. parseColor returns Color.BLACK for a missing or
        // invalid value, and BLACK is then treated here as "no color given".
        int status_color = parseColor((String) map.get("bukva_fon"));
        // hystorytext1, hystorytext6 and hystorytext7 lose their backgrounds only when their color
        // is absent; hystorytext2 always does.
        if (hystorytext1 != null && status_color == Color.BLACK) {
          hystorytext1.setBackground(null);
        }
        if (hystorytext2 != null) {
          hystorytext2.setBackground(null);
        }
        if (hystorytext6 != null && parseColor((String) map.get("comment_fon")) == Color.BLACK) {
          hystorytext6.setBackground(null);
        }
        if (hystorytext7 != null && parseColor((String) map.get("spisanie_fon")) == Color.BLACK) {
          hystorytext7.setBackground(null);
        }
        ArrayList extraDetails = new ArrayList();
        // The comment text is pulled into the details only when dailyOrdersDarkTheme is set; the
        // write-off text is pulled in whenever it is visible.
        if (dailyOrdersDarkTheme && hystorytext3 != null && hystorytext3.getVisibility() == View.VISIBLE) {
          String comment = String.valueOf(hystorytext3.getText()).trim();
          if (!comment.isEmpty()) {
            extraDetails.add(comment);
          }
        }
        if (hystorytext7 != null && hystorytext7.getVisibility() == View.VISIBLE) {
          String writeOff = String.valueOf(hystorytext7.getText()).trim();
          if (!writeOff.isEmpty()) {
            extraDetails.add(writeOff);
          }
        }
        if (spisanie.getVisibility() == View.VISIBLE) {
          // Steps are drawn 4sp below uiScale, with false as the theme flag, so they use the
          // resource colors.
          if (addNumberedSteps(context, ordersStepsContainer, String.valueOf(spisanie.getText()), extraDetails, uiScale - 4.0f, false)) {
            // Only when steps were built are the source text views hidden, since their text now
            // appears in the container.
            spisanie.setVisibility(View.GONE);
            ordersStepsContainer.setVisibility(View.VISIBLE);
            if (hystorytext3 != null) {
              hystorytext3.setVisibility(View.GONE);
            }
            if (hystorytext7 != null) {
              hystorytext7.setVisibility(View.GONE);
            }
          }
        }
        int cardBgColor = ContextCompat.getColor(context, R.color.telsanix_logo_color);
        String dt_pre_order = (String) map.get("dt_pre_order");
        // A non-empty pre-order date wins with a fixed color; otherwise a given status color is
        // used, else the brand color resource stays.
        if (dt_pre_order != null && !dt_pre_order.equals("")) {
          cardBgColor = Color.parseColor("#4CAF50");
        } else if (status_color != Color.BLACK) {
          cardBgColor = status_color;
        }
        Drawable baseCard = ContextCompat.getDrawable(context, R.drawable.bg_home_trip_card);
        if (baseCard != null) {
          // mutate() keeps the recolor from reaching other cards that load the same drawable
          // resource.
          Drawable cardDrawable = baseCard.mutate();
          // Only layer 0 of a LayerDrawable is recolored, and only when it is a GradientDrawable;
          // any other card drawable is set unchanged.
          if (cardDrawable instanceof LayerDrawable) {
            Drawable second = ((LayerDrawable) cardDrawable).getDrawable(0);
            if (second instanceof GradientDrawable) {
              ((GradientDrawable) ((LayerDrawable) cardDrawable).getDrawable(0)).setColor(cardBgColor);
            }
          }
          view.setBackground(cardDrawable);
        }
      }
    } catch (Exception ignored) {
    }
  }

  /**
   * Returns true only when at least one numbered step was found. A null text, a text with no
   * steps, or an exception all return false. On an exception the container is emptied, including
   * any children it held before the call.
   */
  public static boolean addNumberedSteps(Context context, LinearLayout linearLayout, String str, ArrayList rawLines, float baseTextSizeSp, boolean dailyOrdersDarkTheme) {
    try {
      if (str == null) {
        return false;
      }
      ArrayList numbers = new ArrayList();
      ArrayList stepDetails = new ArrayList();
      ArrayList unnumberedLines = new ArrayList();
      ArrayList<String> headerLines = new ArrayList<>();
      // Each line is trimmed and blank lines are skipped, so stray spaces and empty lines never
      // form steps.
      String[] lines = str.split("\\n");
      for (String rawLineRef : lines) {
        String line = rawLineRef.trim();
        if (!line.isEmpty()) {
          // A step starts with a circled number character; its value is the step number
          int numberValue = 0;
          char startChar = line.charAt(0);
          if ((startChar >= '\u2776') && (startChar <= '\u277f')) {
            numberValue = startChar - '\u2776' + 1;
          } else if ((startChar >= '\u2460') && (startChar <= '\u2473')) {
            numberValue = startChar - '\u2460' + 1;
          } else if ((startChar >= '\u278a') && (startChar <= '\u2793')) {
            numberValue = startChar - '\u278a' + 1;
          }
          if (numberValue > 0) {
            numbers.add(numberValue);
            // The step text is the line without its marker; numbers and stepDetails stay
            // index-aligned.
            stepDetails.add(new StringBuilder(line.substring(1).trim()));
          } else if (stepDetails.isEmpty()) {
            // Lines before the first step become bold headers above the steps.
            headerLines.add(line);
          } else {
            // A line starting with a letter or digit continues the last step only while no
            // unnumbered line has been collected. Once one line goes to unnumberedLines, every
            // later unmarked line goes there too.
            if (unnumberedLines.isEmpty() && Character.isLetterOrDigit(line.charAt(0))) {
              if (!dailyOrdersDarkTheme) {
                ((StringBuilder) stepDetails.get(stepDetails.size() - 1)).append('\n').append(line);
                continue;
              }
              // In dark mode, key-value lines and ranked lines (matching the parser pattern with
              // weight other than 50) are left for renderDetails instead of being joined to the
              // step.
              if (!KEY_VALUE_PATTERN.matcher(line).matches()) {
                Matcher rankMatcher = RankedItemParser.linePattern.matcher(RankedItemParser.stripLeadingSymbols(line.trim()));
                boolean isRanked = rankMatcher.matches() && RankedItemParser.weightOf(rankMatcher.group(1)) != 50;
                if (!isRanked) {
                  ((StringBuilder) stepDetails.get(stepDetails.size() - 1)).append('\n').append(line);
                  continue;
                }
              }
            }
            unnumberedLines.add(line);
          }
        }
      }
      if (!stepDetails.isEmpty()) {
        if (rawLines != null) {
          // Extra lines from the caller come after the text's own leftovers, and only when steps
          // exist.
          unnumberedLines.addAll(rawLines);
        }
        for (String cHead : headerLines) {
          TextView headerView = new TextView(context);
          headerView.setText(cHead);
          headerView.setTypeface(headerView.getTypeface(), 1);
          headerView.setTextColor(dailyOrdersDarkTheme ? -15066598 : ContextCompat.getColor(context, R.color.home_text_primary));
          // A non-positive size leaves the text size from the layout or default.
          if (baseTextSizeSp > 0.0f) {
            headerView.setTextSize(2, baseTextSizeSp);
          }
          headerView.setPadding(0, 0, 0, dpToPx(context, 6.0f));
          linearLayout.addView(headerView);
        }
        LayoutInflater inflater = LayoutInflater.from(context);
        for (int index = 0; index < stepDetails.size(); index++) {
          String concatStart;
          String detail;
          detail = ((StringBuilder) stepDetails.get(index)).toString();
          concatStart = "";
          int newlineIndex = detail.indexOf('\n');
          // In a multi-line step, the first line becomes the action and the rest the location. A
          // single line is split at its first time by TIME_STEP_PATTERN, so "Pickup 9:30 Main St"
          // gives action "Pickup 9:30" and location "Main St"; otherwise it all goes to location.
          if (newlineIndex > 0) {
            concatStart = detail.substring(0, newlineIndex).trim();
            detail = detail.substring(newlineIndex + 1).trim();
          } else {
            Matcher timeStepMatcher = TIME_STEP_PATTERN.matcher(detail);
            if (timeStepMatcher.matches()) {
              concatStart = timeStepMatcher.group(1).trim();
              detail = timeStepMatcher.group(2).trim();
            }
          }
          // Passing the parent with attachToRoot false gives the row LinearLayout params without
          // attaching it yet; the row is added after it is filled.
          View stepRow = inflater.inflate(R.layout.json_step_row, linearLayout, false);
          TextView stepNumberView = (TextView) stepRow.findViewById(R.id.stepNumber);
          TextView stepActionView = (TextView) stepRow.findViewById(R.id.stepAction);
          TextView stepLocationView = (TextView) stepRow.findViewById(R.id.stepLocation);
          View stepCallIcon = stepRow.findViewById(R.id.stepCallIcon);
          if (stepNumberView != null) {
            // Shows the parsed marker value, not the position, so markers 3 and 5 stay 3 and 5.
            stepNumberView.setText(String.valueOf(numbers.get(index)));
            if (dailyOrdersDarkTheme) {
              GradientDrawable circle = new GradientDrawable();
              circle.setColor(-13948374);
              circle.setCornerRadius(dpToPx(context, 8.0f));
              stepNumberView.setBackground(circle);
              stepNumberView.setTextColor(Color.WHITE);
            }
          }
          if (dailyOrdersDarkTheme) {
            if (stepActionView != null) {
              stepActionView.setTextColor(-15066598);
            }
            if (stepLocationView != null) {
              stepLocationView.setTextColor(-15066598);
            }
          }
          if (stepActionView != null) {
            stepActionView.setText(concatStart);
            // An empty part is hidden rather than left as a blank line.
            stepActionView.setVisibility(concatStart.isEmpty() ? View.GONE : View.VISIBLE);
            if (baseTextSizeSp > 0.0f) {
              stepActionView.setTextSize(2, baseTextSizeSp);
            }
          }
          if (stepLocationView != null) {
            stepLocationView.setTypeface(MEDIUM_TYPEFACE);
            stepLocationView.setText(detail);
            stepLocationView.setVisibility(detail.isEmpty() ? View.GONE : View.VISIBLE);
            if (baseTextSizeSp > 0.0f) {
              stepLocationView.setTextSize(2, baseTextSizeSp - 1.0f);
            }
          }
          if (stepCallIcon != null) {
            stepCallIcon.setVisibility(View.GONE);
          }
          linearLayout.addView(stepRow);
        }
        // Leftover lines go below the steps into the same container through renderDetails.
        if (!unnumberedLines.isEmpty()) {
          renderDetails(context, linearLayout, unnumberedLines, baseTextSizeSp, dailyOrdersDarkTheme);
        }
        return true;
      }
      return false;
    } catch (Exception e) {
      linearLayout.removeAllViews();
      return false;
    }
  }

  /**
   * 1 is TypedValue.COMPLEX_UNIT_DIP, and the cast truncates: 10dp at density 1.5 gives 15px, and
   * 1dp at density 0.75 gives 0.
   */
  public static int dpToPx(Context context, float dp) {
    return (int) TypedValue.applyDimension(1, dp, context.getResources().getDisplayMetrics());
  }

  /**
   * Builds a vertical label-over-value pair: the label is 13sp with up to two lines, and the value
   * is bold at the given size. Wide values wrap to three lines, while others take one line ending
   * in an ellipsis. Price values take the brand color only outside dark mode.
   */
  public static LinearLayout createFieldView(Context context, LabeledOption labeledOption, float priceSp, boolean dailyOrdersDarkTheme) {
    LinearLayout linearLayout = new LinearLayout(context);
    linearLayout.setOrientation(LinearLayout.VERTICAL);
    TextView textView = new TextView(context);
    textView.setText(labeledOption.name);
    textView.setMaxLines(2);
    textView.setTextSize(2, 13.0f);
    textView.setTextColor(dailyOrdersDarkTheme ? -11908534 : ContextCompat.getColor(context, R.color.home_text_secondary));
    textView.setIncludeFontPadding(false);
    linearLayout.addView(textView);
    TextView textView2 = new TextView(context);
    textView2.setText(labeledOption.value);
    textView2.setTypeface(textView2.getTypeface(), 1);
    textView2.setTextSize(2, priceSp);
    textView2.setPadding(0, dpToPx(context, 3.0f), 0, 0);
    if (labeledOption.isWide) {
      textView2.setMaxLines(3);
    } else {
      textView2.setMaxLines(1);
      textView2.setEllipsize(TextUtils.TruncateAt.END);
    }
    textView2.setTextColor(labeledOption.isPrice && !dailyOrdersDarkTheme ? ContextCompat.getColor(context, R.color.telsanix_logo_color) : dailyOrdersDarkTheme ? -15066598 : ContextCompat.getColor(context, R.color.home_text_primary));
    linearLayout.addView(textView2);
    return linearLayout;
  }

  public static int parseColor(String str) {
    try {
      // "ff0000" becomes "#ff0000" and parses. A null becomes "#null" and, like any invalid
      // string, falls back to Color.BLACK.
      return Color.parseColor("#" + str);
    } catch (Exception e) {
      return Color.BLACK;
    }
  }
}

/*
 * Cursor-backed list adapter for rows whose text column holds either plain text or a JSON object
 * with a steps array, and which exposes the phone numbers found in that text. getView takes the
 * client numbers that follow a label line, lets parseContacts pull contact lines out of the
 * remaining text, and then either inflates one view per JSON step or renders the contacts-free
 * text. Each step's numbers come from extractPhones. Phone lists are handed to
 * PhoneListClickListener. showContactsDialog lists entries in a bottom sheet with their numbers
 * highlighted. buildStepsText, parseStepsJson and formatStepNumber turn the steps JSON into
 * numbered text.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.google.android.material.bottomsheet.BottomSheetDialog;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import telsanix.driver.OsmandApplication;
import telsanix.driver.R;

public final class PhoneStepsAdapter extends SimpleCursorAdapter {
    public final Activity activity;
    public final int layoutRes;
    public final Cursor cursor;
    public final int[] toViewIds;
    /**
     * Resource string that getView compiles directly into regular expressions, so any regex
     * metacharacters in it act as regex syntax.
     */
    public final String clientLabel;
    /**
     * Activity used to build the contacts bottom sheet; when it is null, showContactsDialog shows
     * nothing.
     */
    public final Activity dialogContext;
    public final OsmandApplication app;

    public PhoneStepsAdapter(Activity context,
                             int layoutRes,
                             Cursor cursor,
                             String[] from,
                             int[] to,
                             OsmandApplication app,
                             Activity dialogContext) {
        super(context, layoutRes, cursor, from, to);
        this.activity = context;
        this.layoutRes = layoutRes;
        this.cursor = cursor;
        // getView reads three ids from this: index 0 is the view it clears and hides, 1 shows
        // cursor column 1, and 2 shows the client text.
        this.toViewIds = to;
        this.dialogContext = dialogContext;
        this.app = app;
        this.clientLabel = context.getResources().getString(R.string.phone_client);
    }

    /** Extract phone-like strings from free text. */
    public static ArrayList<PhoneEntry> extractPhones(String text) {
        ArrayList<PhoneEntry> out = new ArrayList<>();
        // Null, empty or all-blank text yields an empty list.
        if (text == null) return out;

        String t = text.trim();
        if (t.isEmpty()) return out;

        // Matches an optional plus and 7 to 15 consecutive digits, so numbers split by spaces or
        // dashes are not found, and a run of 20 digits yields one hit made of its first 15 digits.
        Pattern phonePattern = Pattern.compile("\\+?\\d{7,15}");
        Matcher m = phonePattern.matcher(t);
        // Duplicates are kept, so a number written twice produces two entries.
        ArrayList<String> found = new ArrayList<>();
        while (m.find()) {
            String hit = m.group();
            if (hit == null) continue;
            found.add(hit);
        }

        if (found.isEmpty()) return out;

        // Split text into sentences for context (or fallback to full text)
        String[] sentences = t.split("(?<=[.!?])\\s+");

        for (String phone : found) {
            // The context is the first sentence, split after '.', '!' or '?' plus whitespace, that
            // contains the number, or else the whole trimmed text. contains is a plain substring
            // test, so a sentence that holds a longer number including this one also matches.
            String context = t;
            for (String sent : sentences) {
                if (sent.contains(phone)) {
                    context = sent.trim();
                    break;
                }
            }
            // Keep only this phone in the context, dropping the other numbers
            Matcher removeM = phonePattern.matcher(context);
            StringBuffer sb = new StringBuffer();
            while (removeM.find()) {
                String hit = removeM.group();
                if (hit == null) continue;
                // Occurrences equal to this phone are kept, quoted so '$' or '\' are not read as
                // group references, and every other number is removed; e.g. 'Call 1234567 or
                // 7654321.' for phone 1234567 becomes 'Call 1234567 or .'.
                if (phone.equals(hit)) removeM.appendReplacement(sb, Matcher.quoteReplacement(hit));
                else removeM.appendReplacement(sb, "");
            }
            removeM.appendTail(sb);
            // The cleanup below turns that into 'Call 1234567 or.' by shrinking runs of spaces to
            // one and dropping spaces before ',' or '.' and doubled commas.
            context = sb.toString();
            // Clean extra spaces and commas
            context = context.replaceAll("\\s+,", ",").replaceAll(",\\s*,", ",").replaceAll("\\s{2,}", " ")
                    .replaceAll("\\s+([.,])", "$1")
                    .trim();

            // Join numbers with the following word or digit by no-break spaces
            if (context != null) {
                // A count followed by one of the listed words gets a no-break space, so '3 места'
                // cannot wrap between the two parts.
                context = context.replaceAll("(\\d+)\\s+(места|место|мест)\\b", "$1\u00A0$2");
                context = context.replaceAll("(\\+?\\d{7,15})\\s+(\\d)", "$1\u00A0$2");
            }
            // The number stored is the raw match, including any leading plus, while the text is
            // the cleaned context.
            out.add(new PhoneEntry(context, phone));
        }

        return out;
    }

    /** Parse contacts string and produce contacts list and contacts-free text. */
    public static ContactsParseResult parseContacts(String text) {
        ArrayList<PhoneEntry> contacts = new ArrayList<>();
        // Null text yields no contacts and empty free text.
        if (text == null) return new ContactsParseResult(contacts, 12, "");

        StringBuilder contactsFree = new StringBuilder();
        String[] lines = text.split("\n");
        // Matches an optional plus and a digit, then at least six digits, spaces, dashes or
        // parentheses, then a final digit, e.g. '+7 (912) 345-67-89'. Because spaces are allowed
        // inside, two numbers separated only by spaces match as one.
        Pattern phonePattern = Pattern.compile("(\\+?\\d[\\d\\s\\-()]{6,}\\d)");

        for (String raw : lines) {
            if (raw == null) continue;
            String ln = raw.trim();
            // A line starting with the telephone symbol, in the form buildStepsText writes contact
            // lines, has that symbol, an optional variation selector and the following spaces
            // stripped before matching.
            boolean startsWithPhone = ln.startsWith("\u260e");
            String cleanLine = startsWithPhone ? ln.replaceFirst("^\u260e\ufe0f?\\s*", "") : ln;

            java.util.regex.Matcher m = phonePattern.matcher(cleanLine);
            boolean foundPhone = false;
            String foundNum = null;
            while (m.find()) {
                String g = m.group(1);
                if (g == null) continue;
                // normalize: keep digits and plus signs, remove spaces, dashes, parentheses
                String normalized = g.replaceAll("[^0-9+]", "");
                // Separators are stripped first, e.g. '+7 (912) 345-67-89' becomes '+79123456789'.
                // A match such as '1      2' shrinks to two characters and is not counted. Only
                // the first qualifying match becomes the entry's number.
                if (normalized.length() >= 7) {
                    foundPhone = true;
                    if (foundNum == null) foundNum = normalized;
                }
            }
            if (foundPhone && foundNum != null) {
                // The entry text is the whole line without the leading symbol, not just the
                // number.
                contacts.add(new PhoneEntry(cleanLine, foundNum));
            }

            // build free text: remove phone-like tokens from the line when present
            if (startsWithPhone && foundPhone) continue;

            // Symbol-prefixed lines that hold a phone are left out of the free text entirely.
            // Other lines keep their words with the numbers removed, and are dropped if nothing
            // else remains. A symbol line without a phone keeps its symbol, because ln is used
            // here and not cleanLine.
            String lineFree = ln;
            if (foundPhone) {
                // remove phone-like substrings from the free-text line
                lineFree = phonePattern.matcher(lineFree).replaceAll("").replaceAll("\\s{2,}", " ").trim();
                if (lineFree.isEmpty()) continue;
            }

            // Leading blank lines add nothing because the separator is only written once text
            // exists; the final trim removes trailing ones.
            if (contactsFree.length() > 0) contactsFree.append("\n");
            contactsFree.append(lineFree);
        }

        return new ContactsParseResult(contacts, 12, contactsFree.toString().trim());
    }

    /**
     * Builds display text from a steps JSON object, one block per step: the formatted step number
     * with the details (written only when details exist), then a pin line for location and a
     * telephone line for contact. Blocks are separated by a line holding one space, and non-object
     * steps are skipped. E.g. one step {"step":"1","details":"Pick up","location":"A"} gives the
     * keycap-1 emoji, ' Pick up', then a line '📍 A'. Returns null for invalid JSON, a missing or
     * empty steps array, or steps whose fields are all empty.
     */
    public static String buildStepsText(String jsonRaw) {
        try {
            JSONObject obj = parseStepsJson(jsonRaw);
            JSONArray steps = obj.optJSONArray("steps");
            if (steps == null || steps.length() == 0) return null;
            StringBuilder builder = new StringBuilder();
            for (int i = 0; i < steps.length(); i++) {
                JSONObject step = steps.optJSONObject(i);
                if (step == null) continue;
                String stepNumber = step.optString("step", "");
                String details = step.optString("details", "");
                String location = step.optString("location", "");
                String contact = step.optString("contact", "");
                // The separator is added before every step once any output exists, so a step with
                // no fields still leaves a separator behind.
                if (builder.length() > 0) builder.append("\n \n");
                if (!TextUtils.isEmpty(details)) {
                    // Place details on their own line if there is already previous content.
                    if (builder.length() > 0 && builder.charAt(builder.length() - 1) != '\n') {
                        builder.append("\n");
                    }
                    builder.append(formatStepNumber(i + 1, stepNumber)).append(" ").append(details);
                }
                if (!TextUtils.isEmpty(location)) {
                    builder.append("\n").append("📍 ").append(location);
                }
                if (!TextUtils.isEmpty(contact)) {
                    builder.append("\n").append("\u260e\ufe0f ").append(contact);
                }
            }
            String result = builder.toString().trim();
            return result.isEmpty() ? null : result;
        } catch (JSONException e) {
            return null;
        }
    }

    /**
     * Parses the text as a JSON object. If it has no steps array but its get_info_order value, as
     * a string, starts with '{' and ends with '}', that inner text is parsed and returned instead,
     * whether or not it has steps. Throws JSONException when the outer text or that inner text is
     * not valid JSON.
     */
    public static JSONObject parseStepsJson(String jsonRaw) throws JSONException {
        JSONObject obj = new JSONObject(jsonRaw);
        if (obj.optJSONArray("steps") == null) {
            String nested = obj.optString("get_info_order", "");
            if (nested != null) {
                String trimmed = nested.trim();
                if (trimmed.startsWith("{") && trimmed.endsWith("}")) {
                    obj = new JSONObject(nested);
                }
            }
        }
        return obj;
    }

    /**
     * Uses the trimmed step value when it parses as an int, and otherwise the given 1-based
     * position. 0 to 9 become keycap emoji, 10 becomes the single keycap-ten emoji, and anything
     * else becomes the number plus '.'. E.g. ('x', 3) gives keycap 3, ('12', 1) gives '12.', and
     * ('-1', 4) gives '-1.'.
     */
    public static String formatStepNumber(int position, String stepValue) {
        int number;
        if (!TextUtils.isEmpty(stepValue)) {
            try {
                number = Integer.parseInt(stepValue.trim());
            } catch (Exception ignored) {
                number = position;
            }
        } else {
            number = position;
        }
        switch (number) {
            case 0:
                return "0\uFE0F\u20E3";
            case 1:
                return "1\uFE0F\u20E3";
            case 2:
                return "2\uFE0F\u20E3";
            case 3:
                return "3\uFE0F\u20E3";
            case 4:
                return "4\uFE0F\u20E3";
            case 5:
                return "5\uFE0F\u20E3";
            case 6:
                return "6\uFE0F\u20E3";
            case 7:
                return "7\uFE0F\u20E3";
            case 8:
                return "8\uFE0F\u20E3";
            case 9:
                return "9\uFE0F\u20E3";
            case 10:
                return "\uD83D\uDD1F";
            default:
                return String.valueOf(number) + ".";
        }
    }


    /**
     * Shows a bottom sheet with one item per entry, in which every run of 7 to 15 digits (with an
     * optional plus) is coloured and underlined. Taps on an item go to ClickHandler with the
     * dialog and that entry, and the close view goes to ViewClickHandler. Does nothing for a null
     * dialog context or an empty list; a null list, or any exception while building, goes to
     * app.logException.
     */
    public final void showContactsDialog(ArrayList<PhoneEntry> contacts) {
        if (dialogContext == null) return;
        try {
            if (contacts.isEmpty()) return;
            BottomSheetDialog contactsDialog = new BottomSheetDialog(dialogContext, R.style.AppBottomSheetDialogTheme);
            LayoutInflater inflater = LayoutInflater.from(dialogContext);
            View sheet = inflater.inflate(R.layout.bottom_sheet_contacts, null);
            contactsDialog.setContentView(sheet);

            TextView btnClose = sheet.findViewById(R.id.contactsCloseTextView);
            LinearLayout listContainer = sheet.findViewById(R.id.contactsListContainer);

            if (btnClose != null) {
                btnClose.setOnClickListener(new ViewClickHandler(12, contactsDialog));
            }

            if (listContainer != null) {
                Pattern phonePattern = Pattern.compile("\\+?\\d{7,15}");
                android.content.res.Resources res = dialogContext.getResources();
                int blueColor = res.getColor(android.R.color.holo_blue_light);
                // Clears any views the inflated layout may already hold, so only the given entries
                // are listed.
                listContainer.removeAllViews();
                for (final PhoneEntry c : contacts) {
                    TextView item = (TextView) LayoutInflater.from(dialogContext).inflate(R.layout.contacts_phone_item, listContainer, false);
                    // A null entry text is shown as an empty item.
                    String contactText = c.text == null ? "" : c.text;
                    SpannableString ss = new SpannableString(contactText);
                    try {
                        Matcher pm = phonePattern.matcher(ss);
                        while (pm.find()) {
                            int s = pm.start();
                            int e = pm.end();
                            ss.setSpan(new ForegroundColorSpan(blueColor), s, e, SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
                            ss.setSpan(new UnderlineSpan(), s, e, SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
                        }
                    } catch (Exception ignored) {
                        // a failed highlight leaves the item text plain
                    }
                    item.setText(ss);
                    // The entry's raw number, not the highlighted text, travels with the click
                    // handler.
                    item.setOnClickListener(new ClickHandler(this, contactsDialog, c, 2));
                    listContainer.addView(item);
                }
            }

            contactsDialog.show();
        } catch (Exception e) {
            app.logException(e);
        }
    }

    /**
     * Binds a cursor row to the item view.
     */
    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView;
        final int[] toViews = this.toViewIds;
        final String phoneClient = this.clientLabel;
        Cursor orderHistoryCursor = this.cursor;
        final Context context = this.activity;

        // A recycled row is reused as it is; otherwise a new one is inflated without attaching it
        // to the parent.
        if (row == null) {
            try {
                LayoutInflater inflater =
                        (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                row = inflater.inflate(this.layoutRes, null);
            } catch (Exception e) {
                return convertView;
            }
        }

        try {
            // The cursor is shared, so it is repositioned on every call. Column 3 holds the text
            // that may be JSON, column 1 the spec line, and column 2 its colour name.
            orderHistoryCursor.moveToPosition(position);

            // -----------------------
            // Raw data & JSON handling
            // -----------------------
            String rawOrderData = orderHistoryCursor.getString(3);
            // Only text whose trimmed form is wrapped in braces is tried as JSON; a parse error
            // leaves steps null, and the row is then treated as plain text.
            boolean isJson = false;
            if (rawOrderData != null) {
                String trimmed = rawOrderData.trim();
                isJson = trimmed.startsWith("{") && trimmed.endsWith("}");
            }

            JSONArray steps = null;
            if (isJson) {
                try {
                    JSONObject obj = parseStepsJson(rawOrderData);
                    steps = obj.optJSONArray("steps");
                } catch (Exception ignored) {
                }
            }
            boolean hasJsonSteps = steps != null && steps.length() > 0;
            // With steps, the label and contact parsing below runs on the text built from the
            // steps rather than on the raw JSON; if that text comes back null, the raw JSON is
            // used.
            String jsonStepsText = hasJsonSteps ? buildStepsText(rawOrderData) : null;
            String effectiveText = jsonStepsText != null ? jsonStepsText : (rawOrderData != null ? rawOrderData : "");

            String phoneDigitsWithLetters = "";
            String cleanTextQuotes = "";

            // Keeps the rest of the line after the last occurrence of the label. A null text
            // column is treated as empty text.
            Pattern pattern = Pattern.compile(phoneClient + "(.*)");
            Matcher matcher = pattern.matcher(effectiveText);
            while (matcher.find()) {
                phoneDigitsWithLetters = matcher.group(1);
            }

            // Removes everything from the label to the last digit on its line, keeping any
            // trailing non-digit words; with label L, the line 'L 123, 456 ok' leaves ' ok'.
            cleanTextQuotes = effectiveText.replaceAll(phoneClient + "(.*\\d)", "").trim();
            phoneDigitsWithLetters = phoneDigitsWithLetters.replace(phoneClient, "");

            ContactsParseResult contactsResult = parseContacts(cleanTextQuotes);
            ArrayList<PhoneEntry> clientTelephones = new ArrayList<PhoneEntry>();
            if (phoneDigitsWithLetters != null) {
                String clientRaw = phoneDigitsWithLetters.trim();
                if (!clientRaw.isEmpty()) {
                    // Client numbers are split on commas, and each trimmed token is kept as both
                    // text and number without any digit check, e.g. ' 123, ,456 ' gives '123' and
                    // '456'.
                    String[] clientTokens = clientRaw.split(",");
                    for (String token : clientTokens) {
                        if (token == null) continue;
                        String normalized = token.trim();
                        if (normalized.isEmpty()) continue;
                        clientTelephones.add(new PhoneEntry(normalized, normalized));
                    }
                }
            }

            // Client numbers come first in the combined list, then the numbers from contact lines,
            // whose contacts-free text replaces the display text.
            ArrayList<PhoneEntry> allPhones = new ArrayList<>(clientTelephones);
            allPhones.addAll((ArrayList<PhoneEntry>) contactsResult.items);
            cleanTextQuotes = (String) contactsResult.text;
            orderHistoryCursor.getString(0);

            // -----------------------
            // Phone visibility logic
            // -----------------------
            LinearLayout pozvonitLinearLayout =
                    (LinearLayout) row.findViewById(R.id.pozvonitLinearLayout);
            // The call button is hidden first because rows are recycled. It is shown again only
            // for rows without JSON steps that have numbers; rows with steps get per-step call
            // icons instead.
            if (pozvonitLinearLayout != null) {
                pozvonitLinearLayout.setVisibility(View.GONE);
            }

            if (!hasJsonSteps && !allPhones.isEmpty()) {
                if (pozvonitLinearLayout != null) {
                    pozvonitLinearLayout.setVisibility(View.VISIBLE);
                }
                Button pozvonitButton = pozvonitLinearLayout == null
                        ? null
                        : (Button) pozvonitLinearLayout.findViewById(R.id.pozvonitButton);
                if (pozvonitButton != null) {
                    pozvonitButton.setText("Показать номера");
                    pozvonitButton.setCompoundDrawablesWithIntrinsicBounds(
                            android.R.drawable.sym_action_call, 0, 0, 0);

                    // Set button icon tint (green)
                    Drawable drawable = pozvonitButton.getCompoundDrawables()[0];
                    if (drawable != null) {
                        drawable.mutate().setColorFilter(Color.parseColor("#4CAF50"), PorterDuff.Mode.SRC_IN);
                    }

                    pozvonitButton.setCompoundDrawablePadding(10);
                    // The button receives the whole combined list, client numbers first.
                    pozvonitButton.setOnClickListener(new PhoneListClickListener(this, allPhones, 0));
                }
            }

            // --------------------------------
            // Row text views
            // --------------------------------
            TextView textViewSpec =
                    (TextView) row.findViewById(toViews[1]);

            TextView textViewZakaz =
                    (TextView) row.findViewById(toViews[0]);

            TextView textViewClient =
                    (TextView) row.findViewById(toViews[2]);

            // -------------------------------------------------
            // Set text values and handle JSON / fallback display
            // -------------------------------------------------
            textViewZakaz.setText("");
            textViewZakaz.setVisibility(android.view.View.GONE);

            String specString = orderHistoryCursor.getString(1);
            textViewSpec.setText(specString);
            textViewSpec.setTextColor(textViewSpec.getContext().getColor(R.color.home_text_secondary));
            // Null or empty spec text hides the spec view. Its colour was reset to the secondary
            // colour just above, because recycled rows keep earlier colours; the colour column may
            // override it later.
            if ((specString != null) && specString.equals("")) {
                textViewSpec.setVisibility(android.view.View.GONE);
                textViewZakaz.setVisibility(android.view.View.GONE);
            } else if ((specString == null)) {
                textViewSpec.setVisibility(android.view.View.GONE);
                textViewZakaz.setVisibility(android.view.View.GONE);
            } else {
                textViewSpec.setVisibility(android.view.View.VISIBLE);
            }

            // Container where we will place JSON step rows (if any)
            final LinearLayout jsonStepsContainer =
                    (LinearLayout) row.findViewById(R.id.jsonStepsContainer);

            // The container is cleared and hidden first, so a recycled row does not keep steps
            // from another position.
            if (jsonStepsContainer != null) {
                jsonStepsContainer.removeAllViews();
                jsonStepsContainer.setVisibility(View.GONE);
            }

            // Without the container, a row with JSON steps falls to the text branch and shows its
            // contacts-free text in the client view.
            if ((jsonStepsContainer != null) && hasJsonSteps) {
                textViewClient.setVisibility(View.GONE);
                jsonStepsContainer.setVisibility(View.VISIBLE);
                for (int j = 0; j < steps.length(); j++) {
                    JSONObject step = steps.optJSONObject(j);
                    if (step == null) continue;
                    String action = step.optString("action", "");
                    String details = step.optString("details", "");
                    String location = step.optString("location", "");
                    String contact = step.optString("contact", "");
                    // optInt falls back to the 1-based index when step is missing or not numeric,
                    // and the number is shown as plain digits, unlike formatStepNumber.
                    int stepNumberFallback = step.optInt("step", j + 1);

                    View stepRow = LayoutInflater.from(context).inflate(R.layout.json_step_row, jsonStepsContainer, false);
                    TextView stepNumber = (TextView) stepRow.findViewById(R.id.stepNumber);
                    TextView stepAction = (TextView) stepRow.findViewById(R.id.stepAction);
                    TextView stepLocation = (TextView) stepRow.findViewById(R.id.stepLocation);
                    ImageButton callIcon = (ImageButton) stepRow.findViewById(R.id.stepCallIcon);

                    if (stepNumber != null) {
                        stepNumber.setText(String.valueOf(stepNumberFallback));
                    }

                    StringBuilder stepText = new StringBuilder();
                    if (!TextUtils.isEmpty(action)) {
                        stepText.append(action);
                    }
                    if (!TextUtils.isEmpty(details)) {
                        // Action and details are joined with an em dash, e.g. 'Load' and 'Gate 3'
                        // give 'Load — Gate 3'.
                        if (stepText.length() > 0) stepText.append(" \u2014 ");
                        stepText.append(details);
                    }
                    if (stepAction != null) {
                        if (stepText.length() > 0) {
                            stepAction.setText(stepText.toString());
                            stepAction.setVisibility(View.VISIBLE);
                        } else {
                            stepAction.setVisibility(View.GONE);
                        }
                    }

                    if (stepLocation != null) {
                        stepLocation.setTypeface(TripDetailsViews.MEDIUM_TYPEFACE);
                        if (!TextUtils.isEmpty(location)) {
                            stepLocation.setText(location);
                            stepLocation.setVisibility(View.VISIBLE);
                        } else {
                            stepLocation.setVisibility(View.GONE);
                        }
                    }

                    // Step numbers come only from the contact field. An empty field yields no
                    // phones, which hides the icon and clears any listener left from a recycled
                    // row.
                    ArrayList<PhoneEntry> phones = extractPhones(contact);
                    boolean hasPhone = !phones.isEmpty();

                    if (callIcon != null) {
                        if (hasPhone) {
                            callIcon.setVisibility(View.VISIBLE);
                            callIcon.setOnClickListener(new PhoneListClickListener(this, phones, 1));
                        } else {
                            callIcon.setVisibility(View.GONE);
                            callIcon.setOnClickListener(null);
                        }
                    }

                    jsonStepsContainer.addView(stepRow);
                }
            } else {
                // Plain text goes through app.formatInfo and HTML parsing, then is offered to
                // TripDetailsViews.addNumberedSteps. When that reports success, the numbered views
                // replace the client text view; otherwise the same HTML is shown in that view.
                boolean renderedNumbered = jsonStepsContainer != null &&
                        TripDetailsViews.addNumberedSteps(this.activity, jsonStepsContainer, String.valueOf(Html.fromHtml(this.app.formatInfo(cleanTextQuotes), 0)),
                                null, 0f, false);
                if (renderedNumbered) {
                    textViewClient.setVisibility(View.GONE);
                    jsonStepsContainer.setVisibility(View.VISIBLE);
                } else {
                    textViewClient.setVisibility(View.VISIBLE);
                    textViewClient.setText(Html.fromHtml(this.app.formatInfo(cleanTextQuotes), 0));
                }
            }

            // ======================
            // Client text is not linked or clickable
            // ======================
            textViewClient.setAutoLinkMask(0);
            textViewClient.setLinksClickable(false);
            textViewClient.setOnClickListener(null);
            textViewClient.setOnLongClickListener(null);
            textViewClient.setClickable(false);
            textViewClient.setLongClickable(false);

            // -----------------------
            // Colorize specString text only
            // -----------------------
            if ("red".equals(orderHistoryCursor.getString(2))) {
                textViewSpec.setTextColor(Color.RED);
            } else if ("green".equals(orderHistoryCursor.getString(2))) {
                textViewSpec.setTextColor(ContextCompat.getColor(context, R.color.telsanix_logo_color));
            } else if ("yellow".equals(orderHistoryCursor.getString(2))) {
                textViewSpec.setTextColor(Color.YELLOW);
            }
            // Ensure drawable tinting follows text color
            textViewSpec.setCompoundDrawableTintList(ColorStateList.valueOf(textViewSpec.getCurrentTextColor()));

        } catch (Exception e) {
            // ignore
        }

        // The row is returned even when binding threw, so parts of it may still show data from its
        // previous position.
        return row;
    }

}

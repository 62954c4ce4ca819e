/*
 * Shows the driver's rating entries from app.ratingData in a list, with the rounded sum of their
 * scores in the header. Each ratingData row is a string array read by position: 1 is the
 * description, 2 the score, 3 the end date and, when present, 4 the count of orders left. Rows
 * become maps keyed by the adapter's from names and are handed to RatingAdapter together with this
 * activity.
 */
package telsanix.activity;

import android.app.Activity;
import android.database.Cursor;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

import unnamed.RatingAdapter;

import telsanix.driver.OsmandApplication;
import telsanix.driver.R;

@SuppressWarnings("deprecation")
public class RatingActivity extends Activity {

    OsmandApplication app;
    ArrayList rows;
    private Cursor cursor = null;
    private TextView headerView;
    TextView emptyView;
    public static RatingActivity current;
    /**
     * Screen width in pixels, set in onCreate; public, so holders of this activity, such as the
     * adapter it is given, can read it.
     */
    public int width;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.autolayout);
        current = this;
        app = (OsmandApplication) getApplication();
        OsmandApplication.updateStatusBar();
        emptyView = (TextView) findViewById(R.id.empty);
        headerView = (TextView) findViewById(R.id.headerTextView);
        width = app.getDisplayMetrics(this).widthPixels;
        try {
            rows = new ArrayList();

            try {

                double total = 0;
                if (app.ratingData != null) {
                    for (int i = 0; i < app.ratingData.length; i++) {
                        if (app.ratingData[i][2].length() == 0) {
                            // An empty score is written back into app.ratingData as "0", so it
                            // adds nothing and is shown as 0.
                            app.ratingData[i][2] = "0";
                        }
                        // A non-numeric score is left out of the total; the row is still shown.
                        try {
                            total += Double.parseDouble(app.ratingData[i][2]);
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                        }
                        HashMap<String, String> map = new HashMap<String, String>();
                        map.put("price", app.ratingData[i][2]);
                        map.put("descr", app.ratingData[i][1]);
                        map.put("dt_end", app.ratingData[i][3]);
                        // Rows with only four fields get no "ost" entry, so that column is left
                        // without a value.
                        if (app.ratingData[i].length > 4) {
                            map.put("ost", app.getLocalizedString(R.string.left_orders) + " " + app.ratingData[i][4]);
                        }
                        rows.add(map);
                    }
                    // Math.round rounds halves up: scores "2.5", "" and "x" give a total of 2.5
                    // and a header ending in 3.
                    headerView.setText(app.getLocalizedString(R.string.overall_rating) + " " + String.valueOf(Math.round(total)));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // With no rows no adapter is set and the empty view keeps its layout text.
            if (!rows.isEmpty()) {

                String[] from = new String[]{"descr", "price", "dt_end", "ost"};
                int[] to = new int[]{R.id.autotext1, R.id.autotext2, R.id.autotext3, R.id.autotext4};

                RatingAdapter adapter =
                        new RatingAdapter(this,this, rows, from, to);
                ListView lv = (ListView) findViewById(R.id.listRating);
                if (!adapter.isEmpty() && emptyView != null) {
                    emptyView.setText("");
                }
                lv.setAdapter(adapter);

                registerForContextMenu(lv);

            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        return false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}

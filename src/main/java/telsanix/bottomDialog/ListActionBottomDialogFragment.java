/*
 * Shows a bottom sheet listing entries parsed from the "list" fragment argument, which is a JSON
 * array of objects with header, descr, date and type strings. onCreateView stores the root view,
 * app and ListView in fields and then calls loadList, which parses the text and hands the array to
 * fillList. fillList turns each object into a map, binds header and descr through
 * ListActionAdapter, and registers the list for a context menu. The host must be a
 * SidemenuSampleActivity.
 */
package telsanix.bottomDialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import sidemenu.SidemenuSampleActivity;

import unnamed.ClickDispatcher;
import unnamed.ListActionAdapter;
import unnamed.ListActionHandler;
import unnamed.ListActionItemClickListener;

import telsanix.driver.OsmandApplication;
import telsanix.driver.R;

public class ListActionBottomDialogFragment extends BottomSheetDialogFragment {
    /**
     * Set in onCreateView before loadList runs, because fillList passes it to the adapter.
     */
    public OsmandApplication app;
    public View rootView;
    /**
     * Must be set before fillList, which attaches the adapter and click listener to it.
     */
    public ListView listView;
    public boolean loaded = false;
    /**
     * Maps with the keys header, descr, date and type, one per array element. A new list replaces
     * this one on each fillList call.
     */
    public ArrayList items;

    public ListActionBottomDialogFragment() {
        // A ListActionHandler is built with this fragment; no reference to it is stored in a
        // field.
        new ListActionHandler(this);
    }

    @Override
    public final int getTheme() {
        return R.style.AppBottomSheetDialogTheme;
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.bottom_sheet_list_action, container, false);
        // A host other than SidemenuSampleActivity makes this cast throw ClassCastException.
        app = ((SidemenuSampleActivity) getActivity()).app;
        listView = (ListView) rootView.findViewById(R.id.actionListView);
        ImageView imageViewArrow = (ImageView) rootView.findViewById(R.id.imageViewArrow);
        // The arrow image is passed both as the clicked view and as an argument to
        // ClickDispatcher, with code 1 and false.
        imageViewArrow.setOnClickListener(new ClickDispatcher(this, imageViewArrow, 1,false));
        // loadList runs after app and listView are assigned, since fillList dereferences both.
        loadList();
        return rootView;
    }

    public final void loadList() {
        String accShelfDataChangeRequest = getArguments().getString("list");
        JSONArray jsonArray = null;
        try {
            // Malformed or missing list text is rethrown unchecked, so it fails onCreateView
            // instead of showing an empty sheet.
            jsonArray = new JSONArray(accShelfDataChangeRequest);
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
        fillList(jsonArray);
    }

    public final void fillList(JSONArray jsonArray) {
        try {
            items = new ArrayList();
            for (int i = 0; i < jsonArray.length(); i++) {
                HashMap map = new HashMap();
                JSONObject json_data = jsonArray.getJSONObject(i);

                // getString throws if any of the four keys is missing. The catch below then skips
                // the adapter for the whole list, not just the bad entry.
                String header = json_data.getString("header");
                String descr = json_data.getString("descr");
                String date = json_data.getString("date");
                String type = json_data.getString("type");

                map.put("header", header);
                map.put("descr", descr);
                map.put("date", date);
                map.put("type", type);
                items.add(map);
            }
            // Only header and descr are bound, to autotext1 and autotext3 by position. date and
            // type are stored in each map but not named here.
            String[] keys = {"header", "descr"};

            int[] xml_id = {R.id.autotext1, R.id.autotext3};
            ListActionAdapter simpleAdapter = new ListActionAdapter(
                    this,
                    app,
                    items,
                    keys,
                    xml_id
            );

            listView.setOnItemClickListener(new ListActionItemClickListener());
            listView.setAdapter(simpleAdapter);
            registerForContextMenu(listView);


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}

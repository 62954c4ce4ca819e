/*
 * One selection listener serving several targets, chosen by kind. Kind 0 rebuilds an order
 * screen's option spinners when a service is picked, and kind 1 stores the picked entry value in a
 * DropDownPreference. Other kinds take no action here, and onNothingSelected does nothing for any
 * kind. target must have the type that its kind casts to, or a ClassCastException follows.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import androidx.appcompat.widget.ListPopupWindow;
import androidx.appcompat.widget.SearchView;
import androidx.preference.DropDownPreference;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import telsanix.driver.OsmandApplication;
import telsanix.driver.R;
import telsanix.spectehnika.CreateOrderActivity;

public final class SpinnerSelectionListener
    implements AdapterView.OnItemSelectedListener
{

    public SpinnerSelectionListener(int i, Object obj)
    {
        kind = i;
        target = obj;
    }

    private void onFirstSelection(AdapterView adapterview)
    {
    }

    private void onFourthSelection(AdapterView adapterview)
    {
    }

    private void onSecondSelection(AdapterView adapterview)
    {
    }

    private void onThirdSelection(AdapterView adapterview)
    {
    }

    @Override
    public final void onItemSelected(AdapterView adapterview, View view, int i, long l)
    {
        switch (kind)
        {
        default:
            // library SearchView item selection (a method private to the library) that nothing in the app builds; kept out of the compile
            /*
            ((SearchView)target).o(i);
            */
            return;

        case 0: // '\0'
            CreateOrderActivity createorderactivity = ((CreateOrderTask)target).activity;
            // Position 0 does nothing; position i refers to slugbiArray entry i-1.
            if (i > 0)
            {
                LinearLayout linearlayout = (LinearLayout)createorderactivity.findViewById(R.id.optionLayout);
                // Old option spinners and selectedOptions are cleared before rebuilding, so
                // choices for a previous service do not carry over.
                linearlayout.removeAllViews();
                linearlayout.requestLayout();
                linearlayout.invalidate();
                createorderactivity.selectedOptions = new JSONArray();
                try
                {
                    ArrayList arraylist = new ArrayList();
                    String s = createorderactivity.slugbiArray.getJSONObject(i - 1).getString("");
                    for (int n = 0; n < createorderactivity.unusedList.size(); n++)
                    {
                        HashMap hashmap = (HashMap)createorderactivity.unusedList.get(n);
                        // for_services is a comma list wrapped in braces, so "{3,7}" becomes "3"
                        // and "7". A group is added once for each matching entry, so a duplicated
                        // service id adds it twice.
                        String as2[] = ((String)hashmap.get("for_services")).replace("{", "").replace("}", "").split(",");
                        for (int i1 = 0; i1 < as2.length; i1++)
                        {
                            if (as2[i1].equals(s))
                            {
                                arraylist.add(hashmap);
                            }
                        }

                    }

                    int index = 0;
                    // For each matching group, collects the options whose for_services holds the
                    // service and whose parent_ids holds the group's id.
                    while (index < arraylist.size()) 
                    {
                        ArrayList arraylist1 = new ArrayList();
                        HashMap hashmap1 = (HashMap)arraylist.get(index);
                        String s1 = (String)hashmap1.get("");
                        String s2 = (String)hashmap1.get("name");
                        JSONArray jsonarray = new JSONArray();
                        for (int j = 0; j < createorderactivity.optionsArray.length(); j++)
                        {
                            JSONObject jsonobject = createorderactivity.optionsArray.getJSONObject(j);
                            String as[] = OsmandApplication.getJsonString("parent_ids", jsonobject).replace("{", "").replace("}", "").split(",");
                            String as1[] = OsmandApplication.getJsonString("for_services", jsonobject).replace("{", "").replace("}", "").split(",");
                            for (int k = 0; k < as1.length; k++)
                            {
                                if (as1[k].equals(s))
                                {
                                    for (int l1 = 0; l1 < as.length; l1++)
                                    {
                                        if (as[l1].equals(s1))
                                        {
                                            // An option is added once per matching pair, so
                                            // repeated ids in either list add it more than once.
                                            jsonarray.put(jsonobject);
                                            arraylist1.add(jsonobject);
                                        }
                                    }

                                }
                            }

                        }

                        // A group with no matching option gets no spinner.
                        if (jsonarray.length() > 0)
                        {
                            // The options are sorted with MultiComparator kind 9 and copied to a
                            // fresh array. setupSpinner then shows them under the group's name in
                            // optionLayout.
                            Collections.sort(arraylist1, new MultiComparator(9));
                            JSONArray jsonarray1 = new JSONArray();
                            for (int k1 = 0; k1 < arraylist1.size(); k1++)
                            {
                                jsonarray1.put(arraylist1.get(k1));
                            }

                            createorderactivity.setupSpinner(jsonarray1, s2, new OrderItemSelectionListener(createorderactivity, jsonarray1), R.id.optionLayout);
                        }
                        index++;
                    }
                }
                catch (JSONException jsonexception) { }
                // Runs even after a JSON failure above, so slugbiId is updated whenever the entry
                // can be read; any failure here is ignored.
                try
                {
                    createorderactivity.slugbiId = createorderactivity.slugbiArray.getJSONObject(i - 1).getString("");
                    return;
                }
                catch (Exception exception)
                {
                    return;
                }
            }
            break;

        case 1: // '\001'
            DropDownPreference dropdownpreference = (DropDownPreference)target;
            // A negative position is ignored.
            if (i >= 0)
            {
                String s3 = dropdownpreference.getEntryValues()[i].toString();
                // The change listener is consulted only when the value differs; if it refuses, the
                // preference keeps its old value.
                if (!s3.equals(dropdownpreference.getValue()) && dropdownpreference.callChangeListener(s3))
                {
                    dropdownpreference.setValue(s3);
                    return;
                }
            }
            break;

        case 2: // '\002'
            if (i != -1)
            {
                // library drop-down list selection (ListPopupWindow's private list) that nothing in the app builds; kept out of the compile
                /*
                DropDownList dropdownlist = ((ListPopupWindow)target).c;
                if (dropdownlist != null)
                {
                    dropdownlist.setListSelectionHidden(false);
                    return;
                }
                */
            }
            break;
        }
    }

    @Override
    public final void onNothingSelected(AdapterView adapterview)
    {
        switch (kind)
        {
        default:
            return;

        case 0: // '\0'
            return;

        case 1: // '\001'
            return;

        case 2: // '\002'
            return;
        }
    }

    public final int kind;
    public final Object target;
}

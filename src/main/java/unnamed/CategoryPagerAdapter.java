/*
 * Builds the pages of a registration stepper from one JSON string. The constructor parses it,
 * takes its category_list array as the page source, shares that array with the StepperActivity and
 * fixes the page count. Each page is a Step1Fragment whose arguments carry its category name and,
 * from getBodyForCategory, the root body entries of that category as a JSON array string.
 * createFragment also records each page in the activity's pageList by position. getStepInfo
 * supplies the button labels and back icon for each position.
 */
package unnamed;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import com.stepstone.stepper.viewmodel.StepViewModel;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import telsanix.activity.leftmenu.registration.Step1Fragment;
import telsanix.activity.leftmenu.registration.StepperActivity;
import telsanix.driver.R;

public final class CategoryPagerAdapter extends FragmentStateAdapter {
    public final FragmentActivity host;
    public JSONArray categories;
    public int count = 0;
    public StepperActivity activity;
    public JSONObject root;

    public CategoryPagerAdapter(
            FragmentActivity host,
            StepperActivity activity, String jsonString, StepperActivity stepperActivity) {
        super(host);
        this.host = host;
        // If parsing fails, count stays 0 and categories, root and activity stay null, so the
        // pager shows no pages.
        try {
            this.root = new JSONObject(jsonString);
            this.categories = this.root.getJSONArray("category_list");
            stepperActivity.categoryList = categories;
            count = categories.length();
            this.activity = stepperActivity;
        } catch (JSONException e) {
            e.printStackTrace(System.out);
        }
    }

    @Override
    public final int getItemCount() {
        return count;
    }

    @Override
    public final Fragment createFragment(int position) {
        try {
            // A null array or an out-of-range position falls through to the placeholder page below
            // instead of throwing.
            if (categories != null && position >= 0 && position < categories.length()) {

                String category = categories.getJSONObject(position).getString("category");
                Step1Fragment fragment = new Step1Fragment();
                Bundle args = new Bundle();
                // The key embeds the position, for example position 2 stores 2 under "Tab_2".
                args.putInt("Tab_" + position, position);
                args.putString("category", category);
                args.putString("body", getBodyForCategory(category));
                args.putInt("position", position);
                fragment.setArguments(args);
                // The page list is padded up to position, and the page is stored in its own slot.
                while (activity.pageList.size() <= position) {
                    activity.pageList.add(null);
                }
                // For example, position 3 on an empty list first adds four nulls (indices 0 to 3),
                // then fills index 3. Pages created out of order leave null gaps until their own
                // slots are filled.
                activity.pageList.set(position, fragment);
                return fragment;
            } else {
                if (categories != null) {
                    categories.length();
                }
                // Placeholder fragment for a missing category or an invalid position
                Step1Fragment fragment = new Step1Fragment();
                Bundle args = new Bundle();
                args.putInt("position", position);
                args.putString("category", "");
                args.putString("body", "[]");
                fragment.setArguments(args);
                return fragment;
            }
        } catch (JSONException e) {
            // Only reached when an entry lacks a string "category" field, because the position was
            // already checked.
            throw new IllegalArgumentException("createStep Unsupported position: " + position);
        }
    }

    /**
     * Walks every entry of the root body array and keeps, in their original order, those whose
     * category equals the argument. No match gives "[]". A missing body array, or an entry without
     * a category, stops the scan there and returns whatever was collected so far.
     */
    public final String getBodyForCategory(String category) {
        JSONArray filteredBody = new JSONArray();
        try {
            JSONArray body = this.root.getJSONArray("body");
            for (int i = 0; i < body.length(); i++) {
                body.getJSONObject(i).getString("category");
                body.getJSONObject(i).toString();
                if (body.getJSONObject(i).getString("category").equals(category)) {
                    filteredBody.put(body.getJSONObject(i));
                    body.getJSONObject(i).toString();
                }
            }
        }catch (JSONException e) {
            e.printStackTrace(System.out);
        }
        return filteredBody.toString();
    }

    /**
     * Position 0 gets "Далее" with "Cancel", focus and no back icon (-1). The last position gets
     * "Отправить" and every other position "Далее", and all positions except 0 get the chevron
     * back icon. With three categories: 0 as above, 1 "Далее", 2 "Отправить". A single category
     * still shows "Далее", because position 0 is checked first.
     */
    public final StepViewModel getStepInfo(int position) {
        try {
            String title = null;
            String subtitle =  null;
            String backBtn =  null;
            String nextBtn =  null;
            int backIcon = -1;
            boolean isFocusable = false;
            if (position == 0) {
                isFocusable  = true;
                nextBtn = "Далее";
                backBtn =  "Cancel";
            } else {
                if (position == this.categories.length() - 1) {
                    nextBtn =  "Отправить";
                } else {
                    nextBtn =  "Далее";
                }
                backIcon = R.drawable.ms_ic_chevron_start;
            }
            StepViewModel info = new StepViewModel(title, subtitle, nextBtn, backBtn, backIcon, isFocusable);
            return info;
        } catch (Exception e) {
            // Any failure, such as categories being null for a nonzero position, is rethrown as
            // this exception.
            throw new IllegalArgumentException("Unsupported position: " + position);
        }
    }

}

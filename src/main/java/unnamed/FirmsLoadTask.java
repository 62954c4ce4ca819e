package unnamed;

import android.os.AsyncTask;

import com.example.listviewfilter.ui.FirmsActivity;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Loading of FirmsActivity, by kind: 0 fetches the firm list from the central hosts and hands the
 * names of its services to the screen (DispatchRunnable kind 8); 1 rebuilds the rows from those
 * names and puts them into the list (TaskRunnable2 kind 7).
 */
public final class FirmsLoadTask extends AsyncTask<Object, Void, Object> {
    public final int kind;
    public final FirmsActivity activity;

    public FirmsLoadTask(FirmsActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final Object doInBackground(Object... params) {
        if (kind == 0)
            return FirmsActivity.fetchFirmsJson(activity.app);
        return params;
    }

    @Override
    public final void onPostExecute(Object result) {
        if (kind != 0) {
            new TaskRunnable2(result, 7, this).run();
            return;
        }
        activity.firmsJson = (JSONArray) result;
        ArrayList names = new ArrayList();
        for (int i = 0; i < activity.firmsJson.length(); i++) {
            JSONObject firm = activity.firmsJson.optJSONObject(i);
            if (firm == null)
                continue;
            // A row is a firm's service; choosing it looks the firm up by "slugba".
            activity.firmObjects.add(firm);
            names.add(firm.optString("slugba"));
        }
        new DispatchRunnable(8, this, names, false).run();
    }
}

package com.mapswithme.maps.api;

import android.app.Activity;
import android.app.AlertDialog;

/**
 * Stand-in for the MAPS.ME API's dialog shown when MAPS.ME is not installed (no registry serves
 * that API): a plain notice.
 */
public class DownloadMapsWithMeDialog extends AlertDialog {

    public DownloadMapsWithMeDialog(Activity activity) {
        super(activity);
        setMessage("MAPS.ME is not installed");
        setButton(BUTTON_POSITIVE, activity.getString(android.R.string.ok), (OnClickListener) null);
    }
}

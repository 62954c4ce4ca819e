package unnamed;

import android.content.Context;

import net.gotev.uploadservice.ServerResponse;
import net.gotev.uploadservice.UploadInfo;
import net.gotev.uploadservice.UploadServiceBroadcastReceiver;

import telsanix.activity.unused.driverActivity;
import telsanix.driver.R;

/**
 * The upload service's status for the photos of the old driver form (upload id = the photo's position): after one
 * photo the next is sent; after the last the progress closes with the server's answer; a failure closes it with an error.
 */
public final class UploadStatusReceiver extends UploadServiceBroadcastReceiver {

    @Override
    public void onCompleted(Context context, UploadInfo uploadInfo, ServerResponse serverResponse) {
        driverActivity activity = driverActivity.current;
        if (activity == null) return;
        int next = Integer.parseInt(uploadInfo.getUploadId()) + 1;
        if (next < activity.app.photoUris.length) {
            activity.progressDialog.setMessage(activity.getResources().getString(R.string.sending_photos) + " " + (next + 1));
            activity.uploadPhoto(activity.app.photoUris[next], activity.app.getServerUrl() + "/driverService2/sendAnketa3.php", next);
            return;
        }
        if (activity.progressDialog != null) activity.progressDialog.dismiss();
        activity.postAlert(activity.getResources().getString(R.string.message), serverResponse.getBodyAsString());
    }

    @Override
    public void onError(Context context, UploadInfo uploadInfo, ServerResponse serverResponse, Exception exception) {
        driverActivity activity = driverActivity.current;
        if (activity == null) return;
        if (activity.progressDialog != null) activity.progressDialog.dismiss();
        activity.postAlert(activity.getResources().getString(R.string.error), activity.getResources().getString(R.string.error_adding_profiles));
    }
}

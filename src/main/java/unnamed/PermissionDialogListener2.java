package unnamed;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.StrictMode;

import java.util.Arrays;

import sidemenu.SidemenuSampleActivity;

import telsanix.driver.OsmandApplication;

/**
 * Dialog click handler whose behaviour depends on mode. The meaning of context, extra and host
 * changes with each mode, as the casts in onClick show.
 */
public final class PermissionDialogListener2 implements DialogInterface.OnClickListener {
    public final int mode;
    public Object context;
    public Object extra;
    public Object host;

    // library permission-rationale dialog constructor that nothing in the app builds; kept out of the compile
    /**
     * Mode 2 leaves all three fields null. Before any click, the caller must set context to
     * RationaleDialogArgs, set host, and optionally set extra.
     */
/*
    public PermissionDialogListener2() {
        mode = 2;
    }
*/

    public PermissionDialogListener2(OsmandApplication osmandApplication, Object context, Object extra, int mode) {
        this.mode = mode;
        this.host = osmandApplication;
        this.context = context;
        this.extra = extra;
    }

    /**
     * Mode 3 has no case of its own, so it runs the default branch.
     */
    public PermissionDialogListener2(SidemenuSampleActivity context, String extra, Activity host) {
        mode = 3;
        this.context = context;
        this.extra = extra;
        this.host = host;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (this.mode) {
            case 0:
                OsmandApplication app = (OsmandApplication) this.host;
                SidemenuSampleActivity activity = (SidemenuSampleActivity) this.context;
                String param = (String) this.extra;
                // On "xiaomi", try the MIUI permission editor first. If starting it throws, fall
                // through to the standard app-details settings screen.
                if (param.equals("xiaomi")) {
                    try {
                        Intent miuiIntent = new Intent("miui.intent.action.APP_PERM_EDITOR");
                        miuiIntent.setClassName("com.miui.securitycenter", "com.miui.permcenter.permissions.PermissionsEditorActivity");
                        miuiIntent.putExtra("extra_pkgname", activity.getPackageName());
                        activity.startActivity(miuiIntent);
                        return;
                    } catch (Exception ignore) {
                    }
                }

                try {
                    Intent permissionsIntent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
                    permissionsIntent.setData(Uri.parse("package:" + activity.getPackageName()));
                    activity.startActivity(permissionsIntent);
                    return;
                } catch (Exception e) {
                    app.logException(e);
                    return;
                }
            case 1:
                OsmandApplication application = (OsmandApplication) this.host;
                try {
                    // which is the index of the tapped list item and picks the number from the
                    // String[] in context. A bad index is caught below. Dialling only happens when
                    // CALL_PHONE is granted.
                    String phoneNumber = ((String[]) this.context)[which];
                    if (application.hasPermission((Activity) this.extra, "android.permission.CALL_PHONE")) {
                        application.orderDialogHelper.dialPhone(phoneNumber);
                    }
                } catch (Exception e) {
                    application.logException(e);
                }
                // The dialog is dismissed whether or not dialling succeeded.
                if (dialog != null) {
                    dialog.dismiss();
                    return;
                }
                return;
            // library permission-rationale dialog case (fragment/activity request) that nothing in the app builds; kept out of the compile
/*
            case 2:
                RationaleDialogArgs args = (RationaleDialogArgs) this.context;
                int int2 = args.requestCode;
                String[] strArr = (String[]) args.permissions;
                // -1 is DialogInterface.BUTTON_POSITIVE. Any other button reports the permissions
                // as denied.
                if (which == -1) {
                    Object host = this.host;
                    if (host instanceof OrderCard) {
                        OrderCard fragment = (OrderCard) host;
                        // A fragment with no host is not attached, so it cannot request
                        // permissions.
                        if (fragment.host == null) {
                            throw new IllegalStateException(MathUtils.concat("Fragment ", fragment, " not attached to Activity"));
                        }
                        FragmentManagerCompat fragmentManager = fragment.getOwnerManager();
                        // The request is queued with the fragment key and request code before
                        // launching, so the result can be matched back to this fragment.
                        if (fragmentManager.permissionLauncher != null) {
                            fragmentManager.pendingRequests.addLast(new PermissionRequest(fragment.key, int2));
                            fragmentManager.permissionLauncher.launch(strArr);
                        } else {
                            fragmentManager.hostCallback.getClass();
                            Preconditions2.checkNotNull(strArr, "permissions");
                        }
                    } else if (host instanceof Activity) {
                        Activity activity2 = (Activity) host;
                        MutableVector.forActivity(activity2).requestPermissions(int2, strArr);
                    } else {
                        throw new RuntimeException("Host must be an Activity or Fragment!");
                    }
                } else {
                    PermissionCallbacks callbacks = (PermissionCallbacks) this.extra;
                    // With no callbacks set, a denial is silently dropped. A non-null value must
                    // be a SidemenuSampleActivity.
                    if (callbacks != null) {
                        ((SidemenuSampleActivity) callbacks).onPermissionsDenied(Arrays.asList(strArr), int2);
                    }
                }
                return;
*/
            default:
                SidemenuSampleActivity ffNew = (SidemenuSampleActivity) this.context;
                // Only the "telsanix.driver" app id downloads in place. Every other id opens the
                // market URL for its own package.
                if (ffNew.app.getPackageName().equals("telsanix.driver")) {
                    OsmandApplication app2 = ((SidemenuSampleActivity) this.context).app;
                    String download = (String) this.extra;
                    Activity ffNew2 = (Activity) this.host;
                    DownloadTask task = new DownloadTask(0);
                    new Handler();
                    task.context = ffNew2;
                    task.app = app2;
                    task.param = download;
                    task.start();
                    StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder().permitAll().build());
                } else {
                    String packageName = ((SidemenuSampleActivity) this.context).getPackageName();
                    String url = ((SidemenuSampleActivity) this.context).app.getMarketUrl(packageName);
                    Intent browserIntent = new Intent("android.intent.action.VIEW", Uri.parse(url));
                    ((SidemenuSampleActivity) this.context).startActivity(browserIntent);
                }
                return;
        }
    }
}

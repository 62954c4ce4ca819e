package unnamed;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;


import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Timer;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicReference;

import org.maplibre.android.geometry.LatLng;

import sidemenu.SidemenuSampleActivity;

import telsanix.activity.ViewOrderDialogActivity;
import telsanix.activity.leftmenu.WebViewActivity;
import telsanix.activity.tab.myPredzakazActivity;
import telsanix.driver.OsmandApplication;
import telsanix.map.DriverMapView;

/**
 * Runs one of several small tasks picked by id; target and argument are cast to whatever that id
 * expects, so a wrong pairing fails with ClassCastException when run.
 */
public final class TaskRunnable3 implements Runnable {
    public final int id;
    public final Object target;
    public final Object argument;

    public TaskRunnable3(Object target, int id, Object argument) {
        this.id = id;
        this.target = target;
        this.argument = argument;
    }

    @Override // java.lang.Runnable
    public final void run() {
        int i = this.id;
        String checksum = null;
        int index = 0;
        Object argument = this.argument;
        Object target = this.target;
        switch (i) {
            // kind 0: a Firebase datatransport lambda (schedule upload, release latch); nothing in the app builds it

            // kind 1: an androidx.core lambda (typeface applied); nothing in the app builds it

            // app lambda of S3FallbackManager (TCP probe of the firm servers) that nothing in the tree builds
            /*
            case 2:
                List hosts = (List) target;
                S3FallbackManager fallbackManager = (S3FallbackManager) argument;
                try {
                    // Hosts are probed in list order; the first successful connect ends the loop,
                    // and a failed one is logged before the next host is tried.
                    for (Object item : hosts) {
                        TimedFlag endpoint = (TimedFlag) item;
                        String host = (String) endpoint.first;
                        int intValue = ((Number) endpoint.second).intValue();
                        // Checked before each host, so turning the manager off stops probing
                        // partway through the list.
                        if (!fallbackManager.enabled) {
                            return;
                        }
                        try {
                            Socket socket = new Socket();
                            try {
                                // Waits at most 5000 ms for each host.
                                socket.connect(new InetSocketAddress(host, intValue), 5000);
                            } catch (Throwable th) {
                                // Hands the socket and the failure to closeFinally, then rethrows,
                                // so an IOException still reaches the per-host catch below.
                                CloseableUtils.closeFinally(socket, th);
                                throw th;
                            }
                            socket.close();
                            fallbackManager.logStatus("tcp probe " + host + ":" + intValue + ": connected");
                            fallbackManager.disableS3Mode("firm server answered");
                            return;
                        } catch (IOException e) {
                            fallbackManager.logStatus("tcp probe " + host + ":" + intValue + ": " + e.getMessage());
                        }
                    }
                    return;
                } catch (Exception e3) {
                    fallbackManager.app.logException(e3);
                    return;
                } finally {
                    // Runs on every exit path, including the early returns, so a later probe can
                    // start.
                    fallbackManager.probing = false;
                }
            */
            case 3:
                final SidemenuSampleActivity sidemenuActivity = (SidemenuSampleActivity) target;
                String baseUrl = (String) argument;
                int activeCount = SidemenuSampleActivity.DEFAULT_TAB;
                // Starting an activity from one that is finishing or destroyed is skipped.
                if (sidemenuActivity.isFinishing()) {
                    return;
                }
                if (sidemenuActivity.isDestroyed()) {
                    return;
                }
                String boardId = SidemenuSampleActivity.urlEncode(sidemenuActivity.app.boardId);
                String poz = SidemenuSampleActivity.urlEncode(sidemenuActivity.app.poz);
                String phone = SidemenuSampleActivity.urlEncode(sidemenuActivity.app.phoneNumber);
                // Every query value passes through encodeParam except firmId, which is appended as
                // is.
                String uri = baseUrl + "/driverService2/driver/balance.php" + ("?id_bort=" + boardId + "&poz=" + poz + "&phone=" + phone + "&language=" + SidemenuSampleActivity.urlEncode(OsmandApplication.getLanguage()) + "&fbtoken=" + SidemenuSampleActivity.urlEncode(sidemenuActivity.app.getFbToken()) + "&firmId=" + sidemenuActivity.app.firmId + "&ver=" + SidemenuSampleActivity.urlEncode(sidemenuActivity.app.getAppVersion()) + "&os=android");
                Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(uri));
                try {
                    sidemenuActivity.startActivity(intent);
                    return;
                } catch (ActivityNotFoundException unused2) {
                    Intent intent2 = new Intent(sidemenuActivity, WebViewActivity.class);
                    intent2.putExtra("action", "balance");
                    sidemenuActivity.startActivity(intent2);
                    return;
                }
            // kinds 4 and 5: library lambdas (payload event to a consumer; listener removed from a registry); nothing in the app builds them


            case 6:
                PhotoSavedCallback photoCallback = (PhotoSavedCallback) target;
                ResultCallbackHolder resultCallbackHolder = (ResultCallbackHolder) argument;
                PhotoInspectArgs diskCallback = photoCallback.diskCallback;
                CrashReporter.writeLine("saved " + diskCallback.activity.outputPath + " verified=" + diskCallback.enabled + " score=" + diskCallback.scale + " anyway=" + diskCallback.activity.takenAnyway);
                diskCallback.activity.reportSession("capture");
                Intent intent3 = new Intent();
                // The check is on when the matcher loaded, is enabled and has a prompt for the shot.
                ClipClassifier matcher = diskCallback.activity.detector;
                boolean aiChecked = matcher != null && matcher.promptBank.enabled && diskCallback.activity.promptId != null;
                // -1 when the AI check is off, otherwise 1 if verified and 0 if not.
                int verified = aiChecked ? diskCallback.enabled ? 1 : 0 : -1;
                boolean anyway = false;
                intent3.putExtra("ai_verified", verified);
                intent3.putExtra("ai_score", diskCallback.scale);
                String prompt = diskCallback.path;
                // A null path is sent as an empty string, so the extra is never null.
                if (prompt == null) {
                    prompt = "";
                }
                intent3.putExtra("ai_prompt", prompt);
                if (diskCallback.activity.takenAnyway) {
                    anyway = true;
                }
                int anywayFlag = anyway ? 1 : 0;
                intent3.putExtra("ai_anyway", anywayFlag);
                // -1 is Activity.RESULT_OK.
                diskCallback.activity.setResult(-1, intent3);
                diskCallback.activity.finish();
                return;
            // kind 7: a media playback lambda (finished player released); nothing in the app builds it

            // library work-queue lambda (WorkDispatcher, TodoDatabase) that nothing in the app builds; kept out of the compile
            /*
            case 8:
                WorkDispatcher dispatcher = (WorkDispatcher) target;
                TodoItem todoItem = (TodoItem) argument;
                ((TodoDatabase) dispatcher.database).save(todoItem, 3);
                return;
            */
            // kind 9: a serial executor lambda; nothing in the app builds it

            // kinds 10-12 and 14: app-events SDK lambdas (screen indexing, event upload, button events, view tagging); nothing in the app builds them



            case 13:
                ViewOrderDialogActivity viewOrderDialogActivity = (ViewOrderDialogActivity) target;
                ArrayList<LatLng> points = (ArrayList) argument;
                ViewOrderDialogActivity currentOrderActivity = ViewOrderDialogActivity.instance;
                try {
                    // An empty list leaves the map as it is.
                    if (!points.isEmpty()) {
                        if (points.size() == 1) {
                            DriverMapView map = viewOrderDialogActivity.mapView;
                            LatLng point = points.get(0);
                            // A single point is zoomed to at level 16.
                            map.runWhenMapReady(new MoveCameraTask(map, point, 16.0d));
                        } else {
                            // 60 dp of padding converted to pixels; at density 2.0 that is 120 px.
                            viewOrderDialogActivity.mapView.fitToPoints(points, (int) (60 * viewOrderDialogActivity.getResources().getDisplayMetrics().density));
                            viewOrderDialogActivity.mapView.runWhenStyleReady(new TaskDispatcher2(29, viewOrderDialogActivity));
                        }
                    }
                } catch (Exception unused5) {
                }
                return;

            // kind 15: a task queue lambda (run node then next); nothing in the app builds it

            // kinds 16-19 and the rest: AppMetrica lambdas (io.appmetrica internals, not on the class path); nothing in the app builds them




            case 20:
                FloatingActionButton fab = (FloatingActionButton) target;
                TextView label = (TextView) argument;
                myPredzakazActivity currentScreen = myPredzakazActivity.instance;
                fab.hide();
                // Zero duration hides the label at once; the end action then runs.
                label.animate().alpha(0.0f).setDuration(0L).withEndAction(new DeferredAction(8, label)).start();
                return;

        }
    }
}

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

import kotlin.Pair;
import kotlin.io.CloseableKt;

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
            // library Firebase datatransport lambda (schedule upload, release latch) that nothing in the app builds; kept out of the compile
            /*
            case 0:
                RequestWorker requestWorker = (RequestWorker) target;
                CountDownLatch countDownLatch = (CountDownLatch) argument;
                try {
                    // Any failure while scheduling is swallowed, so the latch below is still
                    // counted down and the waiting thread is always released.
                    DeliveryContext deliveryContext = ((DeliveryContext) requestWorker.transport.context).withPriority(DeliveryPriority.HIGHEST);
                    DeliveryRuntime.getInstance().scheduler.schedule(deliveryContext, 1);
                } catch (Exception unused) {
                }
                countDownLatch.countDown();
                return;
            */
            // library androidx.core lambda (typeface applied) that nothing in the app builds; kept out of the compile
            /*
            case 1:
                ((AbstractBase) target).applyTypeface((Typeface) argument);
                return;
            */
            // S3FallbackManager's TCP probe of the firm servers (S3FallbackManager.probeTcpServers)
            case 2:
                List hosts = (List) target;
                S3FallbackManager fallbackManager = (S3FallbackManager) argument;
                try {
                    // Hosts are probed in list order; the first successful connect ends the loop,
                    // and a failed one is logged before the next host is tried.
                    for (Object item : hosts) {
                        Pair endpoint = (Pair) item;
                        String host = (String) endpoint.getFirst();
                        int intValue = ((Number) endpoint.getSecond()).intValue();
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
                                CloseableKt.closeFinally(socket, th);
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
            // library lambdas (payload event to a consumer; listener removed from a registry) that nothing in the app builds; kept out of the compile
            /*
            case 4:
                Payload payload = (Payload) target;
                ((ValueConsumer) ((AtomicReference) argument).get()).accept(new PayloadEvent(payload));
                return;
            case 5:
                ListenerRegistry registry = (ListenerRegistry) target;
                RegisteredListener listener = (RegisteredListener) argument;
                registry.listeners.remove(listener);
                return;
            */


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

            // library media playback lambda (finished player released) that nothing in the app builds; kept out of the compile
            /*
            case 7:
                PlaybackController controller = (PlaybackController) target;
                SoundPlayer finishedPlayer = (SoundPlayer) argument;
                SoundPlayer currentPlayer = controller.currentPlayer;
                // Only the player that just finished is cleared, so a newer player started in the
                // meantime is kept.
                if (currentPlayer != null && currentPlayer == finishedPlayer) {
                    controller.currentPlayer = null;
                    controller.currentSource = null;
                }
                MappedTask mappedTask = controller.pendingTask;
                if (mappedTask != null) {
                    mappedTask.release();
                    controller.pendingTask = null;
                    return;
                }
                return;
            */
            // library work-queue lambda (WorkDispatcher, TodoDatabase) that nothing in the app builds; kept out of the compile
            /*
            case 8:
                WorkDispatcher dispatcher = (WorkDispatcher) target;
                TodoItem todoItem = (TodoItem) argument;
                ((TodoDatabase) dispatcher.database).save(todoItem, 3);
                return;
            */
            // library serial executor lambda that nothing in the app builds; kept out of the compile
            /*
            case 9:
                Runnable pendingRunnable = (Runnable) target;
                SerialExecutor2 executor = (SerialExecutor2) argument;
                try {
                    pendingRunnable.run();
                    return;
                } finally {
                    // Runs even if the task throws, so the serial queue keeps moving.
                    executor.scheduleNext();
                }
            */
            // library app-events SDK lambdas (screen indexing, event upload, button events) that nothing in the app builds; kept out of the compile
            /*
            case 10:
                ScreenIndexer indexer = (ScreenIndexer) target;
                ContextHolder accessTokenString = (ContextHolder) argument;
                if (!CrashLogger.isCrashing(ScreenIndexer.class)) {
                    try {
                        Timer timer = indexer.timer;
                        // Cancelling the old timer first keeps at most one ticking timer per
                        // indexer.
                        if (timer != null) {
                            timer.cancel();
                        }
                        // Cleared so the first tick sends its payload even if it matches the last
                        // one sent.
                        indexer.lastChecksum = null;
                        Timer timer2 = new Timer();
                        // First run is immediate, then once every 1000 ms.
                        timer2.scheduleAtFixedRate(accessTokenString, 0L, 1000L);
                        indexer.timer = timer2;
                        return;
                    } catch (Exception unused3) {
                        // Exceptions are dropped; any other Throwable goes to CrashLogger.
                        return;
                    } catch (Throwable th2) {
                        CrashLogger.handle(ScreenIndexer.class, th2);
                        return;
                    }
                }
                return;
            case 11:
                String eventsJsonArrayStr = (String) target;
                ScreenIndexer blockListener = (ScreenIndexer) argument;
                if (!CrashLogger.isCrashing(ScreenIndexer.class)) {
                    try {
                        byte[] bytes = eventsJsonArrayStr.getBytes(CharsetHolder.DEFAULT);
                        try {
                            MessageDigest messageDigest = MessageDigest.getInstance("MD5");
                            messageDigest.update(bytes);
                            byte[] digest = messageDigest.digest();
                            StringBuilder sb = new StringBuilder();
                            int length = digest.length;
                            for (int pos = 0; pos < length; pos++) {
                                byte b = digest[pos];
                                // Masking with 15 drops the sign extension of negative bytes: byte
                                // -93 (0xA3) gives (-93 >> 4) & 15 = 10 and -93 & 15 = 3, so "a3".
                                // A 16-byte digest yields 32 hex characters.
                                sb.append(Integer.toHexString((b >> 4) & 15));
                                sb.append(Integer.toHexString(b & 15));
                            }
                            checksum = sb.toString();
                        } catch (NoSuchAlgorithmException unused4) {
                        }
                        Date date = SessionToken.DEFAULT_DATE;
                        SessionToken token = TokenStore.getCurrent();
                        // Skips the send only when this payload hashes the same as the last one
                        // recorded.
                        if (!(checksum != null && checksum.equals(blockListener.lastChecksum))) {
                            String tag = ScreenIndexer.TAG;
                            blockListener.sendIndexRequest(IoUtil.buildRequest(eventsJsonArrayStr, token, AppContextProvider.get()), checksum);
                        }
                        return;
                    } catch (Throwable th5) {
                        CrashLogger.handle(ScreenIndexer.class, th5);
                        return;
                    }
                }
                return;
            case 12:
                String taskId = (String) target;
                String buttonText = (String) argument;
                HashSet registered = ButtonRegistry.registered;
                Logger2.logEvent(taskId, buttonText, new float[0]);
                return;
            */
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
            // library app-events SDK lambda (view tagging) that nothing in the app builds; kept out of the compile
            /*
            case 14:
                ViewTagger tagger = (ViewTagger) target;
                View[] views = (View[]) argument;
                int timestampKey = tagger.timestampTagKey;
                // A key of -1 turns off this step; the same holds for the clear key below.
                if (timestampKey != -1) {
                    for (View view : views) {
                        view.setTag(timestampKey, Long.valueOf(System.nanoTime()));
                    }
                }
                int clearKey = tagger.clearTagKey;
                // Runs after the timestamp loop, so if both keys are equal the fresh timestamps
                // are removed again.
                if (clearKey != -1) {
                    int length2 = views.length;
                    while (index < length2) {
                        View cleared = views[index];
                        index++;
                        cleared.setTag(clearKey, null);
                    }
                    return;
                }
                return;
            */
            // library task queue lambda (run node then next) that nothing in the app builds; kept out of the compile
            /*
            case 15:
                TaskNode node = (TaskNode) target;
                RationaleDialogArgs queue = (RationaleDialogArgs) argument;
                try {
                    ((Runnable) node.task).run();
                    return;
                } finally {
                    // Runs even if the task throws, so the next node still gets its turn.
                    queue.runNext(node);
                }
            */
            // library AppMetrica lambdas (io.appmetrica internals, not on the class path) that nothing in the app builds; kept out of the compile
            /*
            case 16:
                io.appmetrica.analytics.impl.cd.a((io.appmetrica.analytics.impl.cd) target, (List) argument);
                return;
            case 17:
                io.appmetrica.analytics.impl.hg.a((io.appmetrica.analytics.impl.ig) target, (io.appmetrica.analytics.impl.sg) argument);
                return;
            case 18:
                io.appmetrica.analytics.impl.ig.b((io.appmetrica.analytics.impl.sg) target, (Throwable) argument);
                return;
            case 19:
                io.appmetrica.analytics.billing.impl.j.a((io.appmetrica.analytics.billing.impl.j) target, (ProductInfo) argument);
                return;
            */
            case 20:
                FloatingActionButton fab = (FloatingActionButton) target;
                TextView label = (TextView) argument;
                myPredzakazActivity currentScreen = myPredzakazActivity.instance;
                fab.hide();
                // Zero duration hides the label at once; the end action then runs.
                label.animate().alpha(0.0f).setDuration(0L).withEndAction(new DeferredAction(8, label)).start();
                return;
            // library AppMetrica lambda that nothing in the app builds; kept out of the compile
            /*
            default:
                // Every id not listed above, including negative ones, lands here.
                io.appmetrica.analytics.idsync.impl.n.a((io.appmetrica.analytics.idsync.impl.n) target, (RequestConfig) argument);
                return;
            */
        }
    }
}

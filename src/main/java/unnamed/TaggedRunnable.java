package unnamed;

import android.app.ProgressDialog;
import android.content.Intent;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.os.SystemClock;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import androidx.preference.PreferenceGroup;

import com.cloud.progressbar.ProgressButton;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.SocketException;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Objects;

import org.json.JSONObject;
import org.maplibre.android.geometry.LatLng;

import sidemenu.SidemenuListActivity;
import sidemenu.SidemenuSampleActivity;

import telsanix.activity.foto.PhotoInspectActivity;
import telsanix.activity.insaidsettings.FeedbackActivity;
import telsanix.activity.leftmenu.MapWithDrivers;
import telsanix.activity.ordermenu.RatingStarActivity;
import telsanix.activity.rightmenu.MessageActivity;
import telsanix.activity.tab.OrdersSquareActivity3;
import telsanix.activity.unused.OrdersSquareActivity;
import telsanix.activity.unused.OrdersSquareActivity2;
import telsanix.activity.unused.ReceiveVoice;
import telsanix.driver.OsmandApplication;
import telsanix.driver.R;
import telsanix.spectehnika.MapMyLocationChangeActivityOSM;

public final class TaggedRunnable implements Runnable {
    public final int kind;
    public final Object target;

    public TaggedRunnable(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
switch(this.kind) {
// library map camera lambda (MapCameraController) that nothing in the app builds; kept out of the compile
/*
case 0: {
MapCameraController u = (MapCameraController)this.target;
u.update();
return;
}
*/
case 1: {
MapMyLocationChangeActivityOSM activity = (MapMyLocationChangeActivityOSM)this.target;
ArrayList linii = activity.pointList;
try {
activity.osm.removeMarkers(linii);
linii.clear();
int i = 0;
while(i < activity.bortArray.length()) {
JSONObject bortSly = activity.bortArray.getJSONObject(i);
LatLng center=new LatLng(bortSly.getDouble("y"), bortSly.getDouble("x"));
MapMarker marker = null;
String r = bortSly.getString("rezerv");
int resId = r.equals("t")?R.drawable.r:R.drawable.g;
marker = new MapMarker(center, resId);
marker.message = bortSly.toString();
marker.listener = new MarkerClickListener(activity);
activity.osm.addMarker(marker);
linii.add(marker);
i++;
}
} catch ( Exception e ) {
activity.app.logException(e);
}
return;
}
case 2: {
MapWithDrivers activity = (MapWithDrivers)this.target;
try {
activity.mapView.removeMarkers(activity.markers);
activity.markers.clear();
int i = 0;
while(i < activity.driversJson.length()) {
try {
JSONObject m = activity.driversJson.getJSONObject(i);
String coords = m.getString("p");
String mark = "";
try {
mark = m.getString("pozivnoi");
} catch ( Exception e ) {
mark = "";
}
if(coords.trim().length() > 0) {
coords=coords.replace("(","").replace(")","");
String[] parts = coords.split(",");
if(parts.length==2){
double latM = Double.valueOf(parts[1]);
double lngM = Double.valueOf(parts[0]);
if(!m.getString("id").equals(activity.app.idBort)) {
String status = OsmandApplication.getJsonString("status",m);
int col;
if("биржевой".equals(status)) {
col = 0xff8E24AA;
} else if("с заказом".equals(status)) {
col = 0xff1E88E5;
} else if(activity.app.isFlagSet("rezerv",m)) {
col = 0xffE53935;
} else {
col = 0xff2E9E44;
}
// marker label: first line of the call sign, at most 6 characters
String txt4 = "";
if(mark!=null){
txt4 = mark.split("\\\\n|\\n", 2)[(0)].trim();
if(txt4.length() > 6)
txt4 = txt4.substring(0,6);
}
String markerTitle = "driver-"+col+"-"+txt4;
MapMarker marker = new MapMarker(new LatLng(latM, lngM), activity.createMarkerBitmap(col, txt4), markerTitle);
marker.message = mark;
marker.listener=new CameraInfo(26,activity);
ArrayList<MapMarker> markers = activity.markers;
activity.mapView.addMarker(marker);
markers.add(marker);
}
}
}
} catch ( Exception e ) {
activity.app.logException(e);
}
i++;
}
} catch ( Exception e ) {
activity.app.logException(e);
}
return;
}
// library lambdas (nested scrolling enabled; MotionLayout transition) that nothing in the app builds; kept out of the compile
/*
case 3: {
ViewGroup group = (ViewGroup)this.target;
group.setNestedScrollingEnabled(true);
return;
}
case 4: {
MotionLayout motionLayout = (MotionLayout)this.target;
motionLayout.o1.a();
return;
}
*/
case 5: {
PanelController panel = (PanelController)this.target;
panel.refresh();
return;
}
case 6: {
PopupWindow p = ((OrdersSquareActivity)((ActivityHolder)this.target).activity).popupWindow;
if(p != null)
p.dismiss();
return;
}
// the square's order list: its empty text is cleared (nothing in the tree builds this kind)
case 7: {
StatusPanel sp=(StatusPanel)this.target;
sp.activity.emptyView.setText("");
return;
}
// OrdersSquareActivity2's order reload (ContextHolder kind 4): asked for again while no record plays
case 8: {
OrdersSquareActivity2 activity = ((OrdersSquareActivity2)((ContextHolder)this.target).owner);
try {
if(activity.mediaPlayer==null)
activity.app.sendCommand("getorders:"+activity.filter);
else if(!activity.mediaPlayer.isPlaying())
activity.app.sendCommand("getorders:"+activity.filter);

}catch (IllegalStateException e) {
if(activity.mediaPlayer!=null)
activity.mediaPlayer.reset();
activity.app.logException(e);
} catch (Exception e) {
activity.app.logException(e);
}
return;
}
case 9: {
PopupWindow p = ((OrdersSquareActivity2)((ActivityHolder)this.target).activity).popup;
if(p != null)
p.dismiss();
return;
}
case 10: {
OrdersSquareActivity2 activity = (OrdersSquareActivity2)this.target;
try {
if(activity.mediaPlayer!=null && activity.mediaPlayer.isPlaying() && activity.seekBar!=null){
int mCurrentPosition = activity.mediaPlayer.getCurrentPosition();
activity.seekBar.setProgress(mCurrentPosition);
}
activity.handler.postDelayed(this, 100);
} catch (Exception e) {
activity.app.logException(e);
}
return;
}
case 11: {
PopupWindow p = ((OrdersSquareActivity3)((ActivityHolder)this.target).activity).pw;
if(p != null)
p.dismiss();
return;
}
case 12: {
OrdersSquareActivity3 activity = (OrdersSquareActivity3)this.target;
try {
if(activity.mp!=null && activity.mp.isPlaying() && activity.seekBar!=null){
int mCurrentPosition = activity.mp.getCurrentPosition();
activity.seekBar.setProgress(mCurrentPosition);
}
if(activity.pw!=null && activity.pw.isShowing())
activity.handler.postDelayed(this, 100);
} catch (Exception e) {
activity.app.logException(e);
}
return;
}
// the order dialog's client-in-car button (DialogClickListener3 kind 2, which nothing in the tree builds)
case 13: {
DialogClickListener3 dc=(DialogClickListener3)this.target;
OsmandApplication app0=dc.app;
int buttonState=app0.orderState;
if(buttonState==2){
String s = "klient_v_mashine_srazu";
app0.sendCommand(s);
String pressedButton = app0.getLocalizedString(R.string.pressed_button);
app0.logEvent(pressedButton, s);
}else if(buttonState==3){
String s = "01:klient v mashine na 1 tochke";
if(app0.hasOrder)
s = s + ";" + app0.getTripInfo();
app0.sendCommand(s);
String pressedButton = app0.getLocalizedString(R.string.pressed_button);
app0.logEvent(pressedButton, "klient v mashine na 1 tochke");
}
return;
}
case 14: {
PhotoInspectActivity activity = (PhotoInspectActivity)this.target;
activity.updateTakeAnywayButton();
if(!activity.isFinishing() && activity.anywayDeadlineMs > 0L &&
SystemClock.elapsedRealtime() < activity.anywayDeadlineMs){
activity.mainHandler.postDelayed(this, 1000L);
}
return;
}
// library engine.io client lambdas (transport drain; deferred task) that nothing in the app builds; kept out of the compile
/*
case 15: {
DrainController controller=(DrainController)this.target;
controller.draining=true;
controller.signal("drain");
return;
}
case 16: {
TaskHolder holder = (TaskHolder)this.target;
((TaggedRunnable)holder.task).run();
return;
}
*/
// library androidx lambdas (focus request in a view host; preference group cleanup) that nothing in the app builds; kept out of the compile
/*
case 17: {
ViewHost host = (ViewHost)this.target;
ViewGroup layout = host.rootView;
layout.focusableViewAvailable(layout);
return;
}
case 18: {
PreferenceGroup group = (PreferenceGroup)this.target;
synchronized(this) {
group.Y.clear();
}
return;
}
*/
// library updater lambda (Updater) that nothing in the app builds; kept out of the compile
/*
case 19: {
Updater updater = (Updater)this.target;
updater.update();
return;
}
*/
// library progress button widget lambda (background reset) that nothing in the app builds; kept out of the compile
/*
case 20: {
ProgressButton button = (ProgressButton)this.target;
button.setBackgroundDrawable(button.k);
button.j = false;
return;
}
*/
// The rating screen is behind another one while its time runs (ContextHolder kind 5): it comes back to the front with the sounds left
case 21: {
RatingStarActivity activity = (RatingStarActivity)this.target;
try {
if(activity.finished)
return;
int x = activity.need_sound-activity.sound_count;
activity.getIntent().getStringExtra("text");
activity.getIntent().getStringArrayExtra("textbutton");
activity.getIntent().getStringExtra("cena");
activity.getIntent().getStringExtra("distance");
String time = activity.getIntent().getStringExtra("time");
activity.getIntent().getStringExtra("razmer");
Intent n = new Intent(activity.app, RatingStarActivity.class);
n.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
n.putExtra("text", activity.getIntent().getStringExtra("text"));
n.putExtra("time",time);
n.putExtra("countPlaySound",activity.sound_count);
n.putExtra("dialog_id_order", activity.dialogIdOrder);
n.putExtra("textbutton", activity.getIntent().getStringArrayExtra("textbutton"));
n.putExtra("buttons_command", activity.getIntent().getStringArrayExtra("buttons_command"));
if(x>0)
n.putExtra("countPlaySound",x);
else
n.putExtra("countPlaySound",1);
activity.app.startActivity(n);
} catch ( Exception e ) {
activity.app.logException(e);
}
return;
}
case 22: {
ReceiveVoice rv=(ReceiveVoice)this.target;
DatagramSocket serverSocket=null;
byte[] receiveData=null;
try {
serverSocket=new DatagramSocket(50005);
receiveData=new byte[1024*4];
rv.audioTrack=new AudioTrack(AudioManager.STREAM_MUSIC,
rv.SAMPLE_RATE,rv.CHANNEL_MASK,
rv.FORMAT,4096,AudioTrack.MODE_STREAM);
rv.audioTrack.play();
while(rv.recording)
{
try {
DatagramPacket receivePacket=new DatagramPacket(receiveData,receiveData.length);
serverSocket.receive(receivePacket);
receiveData=receivePacket.getData();
rv.audioTrack.write(receiveData,receivePacket.getOffset(),receivePacket.getLength());
Objects.toString(receivePacket.getAddress());
}catch (IOException e){
}
}
} catch ( SocketException e ) {
Log.e("ReceiveVoice", "voice socket could not be opened", e);
} finally {
if(serverSocket!=null)
serverSocket.close();
if(rv.audioTrack!=null)
rv.audioTrack.release();
}
return;
}
// S3FallbackManager's server probe timer (nothing in the tree starts it)
case 23: {
try {
if(((S3FallbackManager)this.target).enabled) {
long nowMillis = System.currentTimeMillis();
if(nowMillis - ((S3FallbackManager)this.target).enabledAt >= 30000L)
S3FallbackManager.probeTcpServers((S3FallbackManager)this.target);
S3FallbackManager.maybeSwitchToPreferred((S3FallbackManager)this.target);
} else if(((S3FallbackManager)this.target).app.isOnline()) {
AppEventsHelper.fetchConfig(12,"timer",((S3FallbackManager)this.target).app);
}
} catch ( Exception e ) {
((S3FallbackManager)this.target).app.logException(e);
}
((S3FallbackManager)this.target).mainHandler.postDelayed(this, ((S3FallbackManager)this.target).enabled ? 90000L : 600000L);
return;
}
case 24: {
FeedbackSender s = (FeedbackSender)this.target;
try {
String mess = s.app.getLocalizedString(R.string.loading2);
FeedbackActivity activity = s.activity;
String msg = mess+"...";
ProgressDialog pd = new ProgressDialog(activity);
pd.setMessage(msg);
pd.setCancelable(false);
pd.onBackPressed();
pd.setOnKeyListener(new KeyListenerFactory(5));
pd.show();
s.progressDialog = pd;

} catch ( Exception e ) {
s.handleError(e);
}
return;
}
// library serial executor lambda (queue drain) that nothing in the app builds; kept out of the compile
/*
case 25: {
try {
this.drainQueue();
return;
} catch (Error e) {
synchronized (((SerialExecutor)this.target).tasks) {
((SerialExecutor)this.target).state = 1;
}
throw e;
}
}
*/
case 26: {
SidemenuListActivity s = (SidemenuListActivity)this.target;
ViewGroup layout4 = s.container;
layout4.focusableViewAvailable(layout4);
return;
}
case 27: {
try {
SidemenuSampleActivity a = (SidemenuSampleActivity)this.target;
if(!a.app.isLoggedIn())
return;
long now = System.currentTimeMillis();
if(!a.app.isOnline() && !a.app.connecting && now - a.lastCheckMillis >= 60000L){
a.lastCheckMillis = now;
a.startConnection(3);
}
a.uiHandler.postDelayed(this, 180000L);
} catch ( Exception e ) {
SidemenuSampleActivity a = (SidemenuSampleActivity)this.target;
a.app.logException(e);
}
return;
}
// A timed dialog's answer went by time (DisconnectWatch): the status is shown again, and a "disconnect" answer closes the line (reopened unless no login is kept)
case 28: {
try {
DisconnectWatch watch = (DisconnectWatch)this.target;
OsmandApplication app = watch.app;
if(app.connection != null) {
if(app.isOnline())
watch.app.refreshState();
if(watch.command.contains("disconnect")
|| watch.command.contains("discon_nect") && watch.app.keepAlive) {
if(!watch.app.shouldSkipReconnect(false))
watch.app.connection.close();
else
watch.app.disconnect();
}
}
} catch ( Exception e ) {
((DisconnectWatch)this.target).app.logException(e);
}
return;
}
case 29: {
// The operator's message templates are loaded (AppBackgroundTask kind 0): the messages screen lists them.
SidemenuSampleActivity a = ((AppBackgroundTask)this.target).app.sidemenuActivity;
a.startActivity(new Intent(a, MessageActivity.class));
return;
}
// library engine.io client lambda (ping timeout closes the socket) that nothing in the app builds; kept out of the compile
/*
default: {
SocketClient client = ((PacketTask)this.target).client;
if(client.readyState != 4)
client.onClose("ping timeout", null);
return;
}
*/
}
}

    // library serial executor queue drain (kind 25) that nothing in the app builds; kept out of the compile
    /*

    // Runs queued tasks one after another; state 4 means a worker is draining, 1 means idle.
    public void drainQueue() {
        SerialExecutor executor = (SerialExecutor)this.target;
        ArrayDeque<Runnable> b = executor.tasks;
        boolean b2 = false;
        boolean b3 = false;
        try {
            while(true) {
                Runnable task;
                synchronized (b) {
                    if (!b3) {
                        if (executor.state == 4) {
                            break;
                        }
                        executor.workerRunCount += 1L;
                        executor.state = 4;
                        b3 = true;
                    }
                    task = (Runnable) executor.tasks.poll();
                    if (task == null) {
                        executor.state = 1;
                        break;
                    }
                }
                b2 |= Thread.interrupted();

                try {
                    task.run();
                } catch (RuntimeException e) {
                    task.toString();
                    IoUtil.logError("SequentialExecutor");
                }
            }
        }catch (Throwable th2) {
            if (b2) {
                Thread.currentThread().interrupt();
            }

            throw th2;
        }

        if (b2) {
            Thread.currentThread().interrupt();
        }
    }
    */
}

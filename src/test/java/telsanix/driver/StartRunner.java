package telsanix.driver;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSettings;

/**
 * The start command. Launches the manifest's launcher activity with the manifest's Application
 * under Robolectric and starts every activity or service the app starts after it, printing each
 * screen's visible text and writing a PNG of it to target/start/.
 * Options (system properties): start.settings="key=value;key=value" is written to the app's
 * settings before the launch (e.g. login=...;password=...); start.grant=true grants the
 * manifest's permissions and the overlay.
 */
public class StartRunner {
    public static void main(String[] args) {
        Result result = JUnitCore.runClasses(Run.class);
        for (Failure f : result.getFailures())
            System.out.println(f.getTrace());
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @RunWith(RobolectricTestRunner.class)
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(shadows = {RealTabs.Host.class, RealTabs.Spec.class, RealTabs.Activity.class, RealTabs.Manager.class})
    public static class Run {
        @Test
        public void start() throws Exception {
            Application app = RuntimeEnvironment.getApplication();
            prepare(app);
            Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
            File dir = new File(System.getProperty("start.out", "target/start"));
            dir.mkdirs();
            for (int n = 1; intent != null && n <= 12; n++) {
                String name = intent.getComponent().getClassName();
                Class<?> cls = Class.forName(name);
                System.out.println("== " + n + " " + name);
                if (Service.class.isAssignableFrom(cls)) {
                    Robolectric.buildService(cls.asSubclass(Service.class), intent).create().startCommand(0, 1);
                    ShadowLooper.idleMainLooper();
                } else {
                    Activity a = Robolectric.buildActivity(cls.asSubclass(Activity.class), intent).setup().get();
                    ShadowLooper.idleMainLooper();
                    View root = a.getWindow().getDecorView();
                    printText(root);
                    Dialog d = ShadowDialog.getLatestDialog();
                    if (d != null && d.isShowing()) {
                        System.out.println("  [dialog]");
                        printText(d.getWindow().getDecorView());
                    }
                    png(root, new File(dir, String.format("%02d-%s.png", n, cls.getSimpleName())));
                }
                Intent next = shadowOf(app).getNextStartedService();
                if (next == null)
                    next = shadowOf(app).getNextStartedActivity();
                intent = next != null && next.getComponent() != null ? next : null;
            }
        }

        private static void prepare(Application app) throws Exception {
            String settings = System.getProperty("start.settings", "");
            if (!settings.isEmpty()) {
                SharedPreferences.Editor e = PreferenceManager.getDefaultSharedPreferences(app).edit();
                for (String kv : settings.split(";")) {
                    int i = kv.indexOf('=');
                    if (i > 0)
                        e.putString(kv.substring(0, i), kv.substring(i + 1));
                }
                e.commit();
                // the app reads its settings when it starts
                app.onCreate();
            }
            if (Boolean.getBoolean("start.grant")) {
                PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS);
                if (info.requestedPermissions != null)
                    shadowOf(app).grantPermissions(info.requestedPermissions);
                ShadowSettings.setCanDrawOverlays(true);
            }
        }

        private static void printText(View v) {
            if (!v.isShown())
                return;
            if (v instanceof TextView) {
                CharSequence t = ((TextView) v).getText();
                if (t == null || t.length() == 0)
                    t = ((TextView) v).getHint();
                if (t != null && t.length() > 0)
                    System.out.println("  " + t);
            }
            if (v instanceof ViewGroup)
                for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
                    printText(((ViewGroup) v).getChildAt(i));
        }

        private static void png(View root, File file) throws Exception {
            int w = root.getWidth() > 0 ? root.getWidth() : 480;
            int h = root.getHeight() > 0 ? root.getHeight() : 800;
            if (root.getWidth() == 0) {
                root.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY),
                        View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
                root.layout(0, 0, w, h);
            }
            Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            bitmap.eraseColor(Color.WHITE);
            root.draw(new Canvas(bitmap));
            try (FileOutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("  -> " + file);
        }
    }
}

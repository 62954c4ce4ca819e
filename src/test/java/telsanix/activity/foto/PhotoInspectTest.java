package telsanix.activity.foto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static telsanix.driver.StubServer.waitFor;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.CameraMetadata;
import android.media.Image;
import android.net.Uri;
import android.os.Environment;
import android.util.Size;
import android.view.View;

import androidx.camera.core.ImageCapture;
import androidx.camera.core.ImageInfo;
import androidx.camera.core.ImageProxy;
import androidx.camera.core.ImmutableImageInfo;
import androidx.camera.core.impl.TagBundle;
import androidx.camera.lifecycle.ProcessCameraProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URLEncoder;
import java.util.concurrent.Executor;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowCameraCharacteristics;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.StreamConfigurationMapBuilder;

import telsanix.driver.OsmandApplication;
import telsanix.driver.R;
import telsanix.driver.RealTabs;
import telsanix.driver.StubServer;
import unnamed.DispatchListener;

/**
 * The photo screen as a shot request opens it, on a Robolectric back camera (camera2 characteristics), with its
 * check on the bundled models (src/main/assets/clip, made by build/clip_models.py). Robolectric's camera gives no
 * images: the frames come from a plain stand-in into the screen's frame analysis, and the still from StillCamera.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = PhotoInspectTest.StillCamera.class)
public class PhotoInspectTest {
    PhotoInspectActivity screen;
    StubServer server;

    @Before
    public void camera() {
        Context app = RuntimeEnvironment.getApplication();
        CameraCharacteristics back = ShadowCameraCharacteristics.newCameraCharacteristics();
        ShadowCameraCharacteristics lens = shadowOf(back);
        lens.set(CameraCharacteristics.LENS_FACING, CameraMetadata.LENS_FACING_BACK);
        lens.set(CameraCharacteristics.SENSOR_ORIENTATION, 90);
        lens.set(CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL, CameraMetadata.INFO_SUPPORTED_HARDWARE_LEVEL_LIMITED);
        lens.set(CameraCharacteristics.REQUEST_AVAILABLE_CAPABILITIES, new int[] {CameraMetadata.REQUEST_AVAILABLE_CAPABILITIES_BACKWARD_COMPATIBLE});
        StreamConfigurationMapBuilder sizes = StreamConfigurationMapBuilder.newBuilder();
        for (int halFormat : new int[] {0x21, 0x22, 0x23}) // the HAL's JPEG blob, private (preview) and YUV
            sizes.addOutputSize(halFormat, new Size(640, 480)).addOutputSize(halFormat, new Size(320, 240));
        lens.set(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP, sizes.build());
        shadowOf((CameraManager) app.getSystemService(Context.CAMERA_SERVICE)).addCamera("0", back);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
    }

    /** Opens the screen for a shot of the car's front. */
    void open() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        File out = new File(app.getCacheDir(), "shot.jpg");
        open(new Intent(app, PhotoInspectActivity.class)
                .putExtra(PhotoInspectActivity.EXTRA_OUTPUT, out.getPath())
                .putExtra(PhotoInspectActivity.EXTRA_DESCRIPTION, "Кузов: автомобиль спереди"));
    }

    /** Opens the screen as the intent asks and waits for its camera. */
    void open(Intent intent) throws Exception {
        screen = Robolectric.buildActivity(PhotoInspectActivity.class, intent).setup().get();
        for (int i = 0; i < 100 && !(screen.running && screen.boundCamera != null) && !screen.isFinishing(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(100);
        }
    }

    @After
    public void close() throws Exception {
        if (server != null) {
            ((OsmandApplication) RuntimeEnvironment.getApplication()).disconnect();
            server.close();
        }
        // CameraX lives once per process: the next test starts it again on its own camera
        com.google.common.util.concurrent.ListenableFuture<Void> down = ProcessCameraProvider.shutdown();
        for (int i = 0; i < 50 && !down.isDone(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(100);
        }
    }

    /** A 64x64 picture: a black and white checkerboard of the given cell size and levels. */
    static Bitmap picture(int cell, int dark, int light) {
        Bitmap b = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
        for (int y = 0; y < 64; y++)
            for (int x = 0; x < 64; x++) {
                int v = ((x / cell + y / cell) & 1) == 0 ? dark : light;
                b.setPixel(x, y, 0xFF000000 | v << 16 | v << 8 | v);
            }
        return b;
    }

    /** The camera shows the picture for a few frames: each goes through the screen's frame analysis on its thread. */
    void show(Bitmap picture) throws Exception {
        for (int i = 0; i < 3; i++) {
            screen.cameraExecutor.submit(() -> new DispatchListener(1, screen).analyze(new Frame(picture))).get();
            ShadowLooper.idleMainLooper();
        }
    }

    @Test
    public void opensWithItsFrameGuideAndTheCheckReady() throws Exception {
        open();
        assertFalse(screen.isFinishing());
        assertNotNull(screen.boundCamera);
        assertEquals(View.VISIBLE, screen.matchFrame.getVisibility());
        assertEquals("Кузов", screen.textLabel.getText().toString());
        assertEquals("автомобиль спереди", screen.textTitle.getText().toString());
        assertEquals("car", screen.promptId);
        assertEquals(screen.getString(R.string.foto_inspect_point_at, "автомобиль"), screen.textStatus.getText().toString());
    }

    @Test
    public void aSharpBrightShotIsAcceptedAndHandedOn() throws Exception {
        open();
        StillCamera.shot = picture(2, 60, 250);
        show(StillCamera.shot);
        assertTrue(screen.verified);
        assertTrue(screen.shutterButton.isEnabled());
        screen.shutterButton.performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        Intent handed = shadowOf(screen).getResultIntent();
        assertEquals(1, handed.getIntExtra("ai_verified", -1));
        assertEquals("car", handed.getStringExtra("ai_prompt"));
        assertEquals(0, handed.getIntExtra("ai_anyway", -1));
        assertTrue(new File(screen.outputPath).length() > 0);
    }

    @Test
    public void darkAndBlurredShotsAreRefused() throws Exception {
        open();
        show(picture(2, 0, 12));
        assertTrue(screen.topLabel, screen.topLabel.startsWith("dark "));
        assertFalse(screen.verified);
        assertFalse(screen.shutterButton.isEnabled());
        show(picture(64, 150, 150));
        assertTrue(screen.topLabel, screen.topLabel.startsWith("blurred "));
        assertFalse(screen.shutterButton.isEnabled());
    }

    /** A server dialog asks for a photo of the car: the GPRS tab hands the request's text to the check, which knows the car in it and returns its verdict to the tab and the server. */
    @Test
    @Config(shadows = {RealTabs.Host.class, RealTabs.Spec.class, RealTabs.Activity.class, RealTabs.Manager.class})
    public void theRequestedKindIsCheckedAndItsVerdictReturned() throws Exception {
        OsmandApplication app = (OsmandApplication) RuntimeEnvironment.getApplication();
        server = StubServer.start();
        server.addDriverAndLogIn(app, "+79001112233", "secret");
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED); // the phone's storage, with room for the photo
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 10000, 10000, 10000);
        server.admin("/admin/send", "phone=%2B79001112233&line=" + URLEncoder.encode("dialog:id_foto=5@Сфотографируйте автомобиль\tOK:ok\t120000:ok", "UTF-8"));
        waitFor(() -> app.getSetting("id_foto").equals("5"));
        app.worksheet.findViewById(R.id.buttonfoto).performClick();
        open(shadowOf(app.worksheet).getNextStartedActivityForResult().intent);
        assertEquals("car", screen.promptId);
        StillCamera.shot = picture(2, 60, 250);
        show(StillCamera.shot);
        screen.shutterButton.performClick();
        ShadowLooper.idleMainLooper();
        Intent handed = shadowOf(screen).getResultIntent();
        assertEquals(1, handed.getIntExtra("ai_verified", -1));
        assertEquals("car", handed.getStringExtra("ai_prompt"));
        JSONObject[] verdict = new JSONObject[1];
        waitFor(() -> {
            JSONArray rx = new JSONObject(server.admin("/admin/log?phone=79001112233", null)).getJSONArray("rx");
            for (int i = 0; i < rx.length(); i++)
                if (rx.getJSONArray(i).getString(1).contains("foto_inspect:{"))
                    verdict[0] = new JSONObject(rx.getJSONArray(i).getString(1).split("foto_inspect:", 2)[1]);
            return verdict[0] != null;
        });
        assertEquals("5", verdict[0].getString("id_foto"));
        assertEquals("car", verdict[0].getString("prompt"));
        assertEquals(1, verdict[0].getInt("verified"));
    }

    /** A camera frame of the picture (the stand-in for CameraX's analysis image). */
    static final class Frame implements ImageProxy {
        final Bitmap bitmap;

        Frame(Bitmap bitmap) {
            this.bitmap = bitmap;
        }

        @Override public void close() { }
        @Override public Rect getCropRect() { return new Rect(0, 0, getWidth(), getHeight()); }
        @Override public void setCropRect(Rect rect) { }
        @Override public int getFormat() { return PixelFormat.RGBA_8888; }
        @Override public int getHeight() { return bitmap.getHeight(); }
        @Override public int getWidth() { return bitmap.getWidth(); }
        @Override public PlaneProxy[] getPlanes() { return new PlaneProxy[0]; }
        @Override public Image getImage() { return null; }
        @Override public Bitmap toBitmap() { return bitmap.copy(bitmap.getConfig(), true); }
        @Override public ImageInfo getImageInfo() { return ImmutableImageInfo.create(TagBundle.emptyBundle(), 0, 0, new Matrix(), 0); }
    }

    /** The still the camera takes: the shot's picture saved as the JPEG asked for (Robolectric's camera makes no image). */
    @Implements(ImageCapture.class)
    public static class StillCamera {
        static Bitmap shot;

        @Implementation
        protected void takePicture(ImageCapture.OutputFileOptions options, Executor executor, ImageCapture.OnImageSavedCallback callback) throws Exception {
            try (FileOutputStream out = new FileOutputStream(options.getFile())) {
                shot.compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
            executor.execute(() -> callback.onImageSaved(new ImageCapture.OutputFileResults(Uri.fromFile(options.getFile()))));
        }
    }
}

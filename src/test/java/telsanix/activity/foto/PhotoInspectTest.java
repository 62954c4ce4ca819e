package telsanix.activity.foto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import telsanix.driver.R;
import unnamed.CaptionStyle;
import unnamed.ClipClassifier;
import unnamed.PhotoInspectArgs;

/**
 * The photo screen as a shot request opens it, and its check on the bundled models
 * (src/main/assets/clip, made by build/clip_models.py). The Robolectric device has no camera.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhotoInspectTest {
    PhotoInspectActivity screen;

    @Before
    public void open() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        File out = new File(RuntimeEnvironment.getApplication().getCacheDir(), "shot.jpg");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PhotoInspectActivity.class)
                .putExtra(PhotoInspectActivity.EXTRA_OUTPUT, out.getPath())
                .putExtra(PhotoInspectActivity.EXTRA_DESCRIPTION, "Кузов: автомобиль спереди");
        screen = Robolectric.buildActivity(PhotoInspectActivity.class, intent).setup().get();
        for (int i = 0; i < 100 && !screen.running; i++) {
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

    CaptionStyle check(Bitmap shot) throws Exception {
        ClipClassifier classifier = screen.detector;
        return classifier.classify(screen.promptId, classifier.encodeImage(shot));
    }

    @Test
    public void opensWithItsFrameGuideAndTheCheckReady() {
        assertEquals(View.VISIBLE, screen.matchFrame.getVisibility());
        assertEquals("Кузов", screen.textLabel.getText().toString());
        assertEquals("автомобиль спереди", screen.textTitle.getText().toString());
        assertEquals("car", screen.promptId);
        assertEquals(screen.getString(R.string.foto_inspect_point_at, "автомобиль"), screen.textStatus.getText().toString());
    }

    @Test
    public void aSharpBrightShotPassesTheCheck() throws Exception {
        CaptionStyle result = check(picture(2, 60, 250));
        assertEquals("car", result.fontFamily);
        assertTrue(result.size >= screen.detector.thresholdOf("car"));
        // the camera's answer that the shot is saved (the Robolectric device has no camera)
        new PhotoInspectArgs(screen, true, result.size, result.text).onImageSaved(null);
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        Intent handed = shadowOf(screen).getResultIntent();
        assertEquals(screen.outputPath, handed.getStringExtra(PhotoInspectActivity.EXTRA_OUTPUT));
        assertTrue(handed.getBooleanExtra("verified", false));
    }

    @Test
    public void darkAndBlurredShotsAreRefused() throws Exception {
        CaptionStyle dark = check(picture(2, 0, 12));
        CaptionStyle blurred = check(picture(64, 150, 150));
        assertEquals("dark", dark.fontFamily);
        assertEquals("blurred", blurred.fontFamily);
        assertTrue(dark.size < screen.detector.thresholdOf("car"));
    }
}

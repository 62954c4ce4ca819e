/*
 * Classifies a shot by comparing camera frames taken with the torch off and then on. onFrame
 * drives a state machine: it waits for stable frames, gathers three torch-off samples, switches
 * the torch on, waits again and gathers three torch-on samples. publishResult then compares the
 * two sample sets along with the volatile iso, exposureTime, aperture and focusDistance fields,
 * which are written from outside. It picks a verdict and posts the result to the callback's
 * activity. onFrame, isInspecting and reset synchronize on the instance, and publishResult is
 * reached from onFrame under that lock.
 */
package unnamed;

import android.graphics.Bitmap;

import androidx.camera.camera2.interop.Camera2CameraControl;
import androidx.camera.core.CameraControl;

import java.util.Arrays;

import telsanix.activity.foto.PhotoInspectActivity;

public final class ShotQualityInspector {
   /**
    * Used as focalThreshold when the focal length passed in is not positive.
    */
   private static final float DETECT_FOCAL_LENGTH = 1.43F;

   public final CameraControl cameraControl;
   public final Camera2CameraControl camera2State;
   public final boolean isFrontFacing;
   public final float focalThreshold;
   public final float evThreshold;
   public final InspectionCallbacks resultCallback;

   public long startTimeMillis;
   public long lastChangeTimeMillis;

   private static final int STATE_WAITING_EXPOSURE = 1;
   private static final int STATE_WARMING_UP = 2;
   private static final int STATE_WARMUP_DONE = 3;
   private static final int STATE_LOCKING = 4;
   private static final int STATE_LOCKED = 5;
   private static final int STATE_COMPLETE = 6;

   /**
    * State 1 is idle: onFrame does nothing until the field is set to 2. State 6 marks completion,
    * and states 2 to 5 are the active steps.
    */
   public int state = STATE_WAITING_EXPOSURE;
   /**
    * Counts frames within the current waiting step and is zeroed on each transition that starts a
    * new wait.
    */
   public int stableFrames;
   public int sampleCountBefore;
   public int sampleCountAfter;

   private static final int BINS = 64;
   /**
    * 192 equals the 16x12 thumbnail cell count, so each array slot is one cell's summed luma, not
    * a bin of a histogram.
    */
   private static final int HIST_SIZE = BINS * 3;

   public final float[] histogramBefore = new float[HIST_SIZE];
   public final float[] histogramAfter = new float[HIST_SIZE];
   public float brightnessBefore;
   public float brightnessAfter;

   public volatile int iso;
   public volatile long exposureTime;
   public volatile float aperture = 1.8f;
   public volatile float focusDistance = -1f;

   public ShotQualityInspector(CameraControl control, boolean isFrontFacing, float focalLengthMm, float evThreshold, InspectionCallbacks cb) {
      this.cameraControl = control;
      this.camera2State = Camera2CameraControl.from(control);
      this.isFrontFacing = isFrontFacing;
      // The reciprocal of the focal length, compared later with focusDistance. For example, 4 mm
      // gives 0.25.
      this.focalThreshold = focalLengthMm > 0f ? 1f / focalLengthMm : DETECT_FOCAL_LENGTH;
      this.evThreshold = evThreshold;
      this.resultCallback = cb;
   }

   /**
    * Weighted RGB luma in the range 0 to 255. The weights sum to 1.0, so 0xFFFFFF gives 255 and
    * pure red 0xFF0000 gives about 76.
    */
   public static float lumaOf(int rgb) {
      int r = (rgb >> 16) & 0xFF;
      int g = (rgb >> 8) & 0xFF;
      int b = rgb & 0xFF;
      return 0.114f * b + (0.587f * g + 0.299f * r);
   }

   /**
    * Adds each cell's luma from a 16x12 downscale into histOut, which needs at least 192 slots. It
    * returns the fraction of a 64x48 downscale brighter than 250. For example, 307 of 3072 pixels
    * gives about 0.1.
    */
   public static float measureBrightFraction(float[] histOut, Bitmap frame) {
      Bitmap thumb = Bitmap.createScaledBitmap(frame, 16, 12, true);
      int[] pixels = new int[16 * 12];
      thumb.getPixels(pixels, 0, 16, 0, 0, 16, 12);
      thumb.recycle();
      for (int i = 0; i < pixels.length; i++) {
         histOut[i] = histOut[i] + lumaOf(pixels[i]);
      }

      Bitmap brightCheck = Bitmap.createScaledBitmap(frame, 64, 48, true);
      int[] brightPixels = new int[64 * 48];
      brightCheck.getPixels(brightPixels, 0, 64, 0, 0, 64, 48);
      brightCheck.recycle();
      int brightCount = 0;
      for (int p : brightPixels) {
         if (lumaOf(p) > 250f) brightCount++;
      }
      return (float) brightCount / brightPixels.length;
   }

   public synchronized void onFrame(Bitmap frame) {
      try {
         long now = System.currentTimeMillis();
         // states count from 1: each one runs the step of the case one below it
         switch (state - 1) {
            // Runs in state 2 and moves to state 3 after at least two frames, once 150 ms have
            // passed since lastChangeTimeMillis.
            case STATE_WAITING_EXPOSURE:
               stableFrames++;
               if (stableFrames >= 2 && (now - lastChangeTimeMillis) >= 150L) {
                  state = STATE_WARMUP_DONE;
                  stableFrames = 0;
               }
               break;
            // Runs in state 3 and takes three torch-off samples. It then turns the torch on and
            // restarts the timer used by the next wait.
            case STATE_WARMING_UP:
               brightnessBefore += measureBrightFraction(histogramBefore, frame);
               sampleCountBefore++;
               if (sampleCountBefore >= 3) {
                  cameraControl.enableTorch(true);
                  state = STATE_LOCKING;
                  stableFrames = 0;
                  lastChangeTimeMillis = now;
               }
               break;
            // Runs in state 4 and waits three frames and 300 ms after the torch switched on before
            // sampling.
            case STATE_WARMUP_DONE:
               stableFrames++;
               if (stableFrames >= 3 && (now - lastChangeTimeMillis) >= 300L) {
                  state = STATE_LOCKED;
               }
               break;
            // Runs in state 5 and takes three torch-on samples, then publishes. publishResult sets
            // state 6, so later frames are ignored.
            case STATE_LOCKING:
               brightnessAfter += measureBrightFraction(histogramAfter, frame);
               sampleCountAfter++;
               if (sampleCountAfter >= 3) {
                  publishResult(null);
               }
               break;
         }
      } catch (Exception ignored) {
         publishResult("FAILED");
      }
   }

   /**
    * A non-null override becomes the verdict and skips all analysis. The torch is switched off and
    * capture options are cleared first, each in its own try block, so a failure in either still
    * lets state reach complete.
    */
   public void publishResult(String override) {
      try {
         cameraControl.enableTorch(false);
      } catch (Exception ignored) {
      }
      try {
         camera2State.clearCaptureRequestOptions();
      } catch (Exception ignored) {
      }
      state = STATE_COMPLETE;

      InspectionResult r = new InspectionResult();
      r.verdict = "FAILED";
      r.exposureValue = Float.NaN;
      r.luminance = Float.NaN;
      r.distanceEstimate = Float.NaN;
      r.focusDistance = -1f;

      r.frontFacing = isFrontFacing;
      r.iso = iso;
      r.exposureTimeNanos = exposureTime;
      r.aperture = aperture;
      r.focusDistance = focusDistance;
      r.durationMillis = System.currentTimeMillis() - startTimeMillis;

      if (override != null) {
         r.verdict = override;
      } else {
         // Relative brightness gain per grid cell between the two sample sets
         float[] mSum = new float[HIST_SIZE];
         float tSum = 0;
         float tDiff = 0;
         int sup = 0;
         int dif = 0;

         for (int i = 0; i < mSum.length; i++) {
            // When called from onFrame, both counts are 3. b and a are then a cell's mean luma
            // before and after the torch.
            float b = histogramBefore[i] / sampleCountBefore;
            float a = histogramAfter[i] / sampleCountAfter;
            tSum += b;
            tDiff += a;

            float diff = a - b;
            // The floor of 4 keeps dark cells from exaggerating the gain. For example, b=1 and a=9
            // give 8/4=2.0 rather than 8.
            float n = Math.max(b, 4f);
            float val = diff / n;

            mSum[i] = val;
            // Cells gaining under 5% count as flat, and cells gaining over 30% count as lit.
            if (val < 0.05f) sup++;
            if (val > 0.30f) dif++;
         }

         float avgBefore = tSum / mSum.length;
         float avgAfter = tDiff / mSum.length;
         r.meanGain = (avgAfter - avgBefore) / Math.max(avgBefore, 4f);

         r.flatFraction = (float) sup / mSum.length;
         r.litFraction = (float) dif / mSum.length;
         // The score is high only when both flat and lit cells are common. For example, flat 0.30
         // and lit 0.25 give 0.5, which passes the 0.40 SCREEN cut.
         r.screenScore = Math.min(r.flatFraction, r.litFraction) * 2f;

         float[] median = mSum.clone();
         Arrays.sort(median);
         // With 192 values this picks index 96, the upper of the two middle values.
         float med = median[median.length / 2];
         float max = median[median.length - 1];

         r.medianGain = med;
         // Uses max over median when the median exceeds 0.02. Otherwise it is a fixed 99 if some
         // cell still gained over 30%, else 0.
         if (med > 0.02f) r.peakRatio = max / med;
         else if (max > 0.30f) r.peakRatio = 99f;
         else r.peakRatio = 0f;

         r.brightDelta = (brightnessAfter / sampleCountAfter) - (brightnessBefore / sampleCountBefore);

         // Applies only to the rear camera, when focusDistance exceeds the reciprocal focal
         // length.
         r.focusTooClose = (r.focusDistance > focalThreshold) && !isFrontFacing;

         // Exposure value from aperture, exposure time and ISO
         if (r.iso > 0 && r.exposureTimeNanos > 0) {
            // EV at ISO 100 is log2(N²/t) minus log2(ISO/100). For example, f/1.8, 10 ms and ISO
            // 100 give log2(324), about 8.34, and a luminance of 2.5 times 324, which is 810.
            double evRaw = Math.log((r.aperture * r.aperture) / (r.exposureTimeNanos / 1e9)) / Math.log(2.0) - Math.log(r.iso / 100.0) / Math.log(2.0);
            r.exposureValue = (float) evRaw;
            r.luminance = (float) (2.5 * Math.pow(2.0, evRaw));
            // For example, a gain of 0.5 at luminance 810 gives sqrt(50/405), about 0.35. Below 1,
            // that yields TOO_CLOSE for the rear camera.
            if (r.meanGain > 0.02f && r.luminance > 0) r.distanceEstimate = (float) Math.sqrt(50f / (r.meanGain * r.luminance));
         }

         boolean hotLight = !Float.isNaN(r.exposureValue) && r.exposureValue > evThreshold;

         // The checks run in priority order and the first match wins. Close focus outranks bright
         // light, which outranks the screen, distance and glossy tests.
         if (r.focusTooClose) r.verdict = "FOCUS_CLOSE";
         else if (hotLight) r.verdict = "INCONCLUSIVE";
         else if (r.screenScore > 0.40f || (med < 0.03f && r.litFraction >= 0.10f)) r.verdict = "SCREEN";
         else if (!isFrontFacing && !Float.isNaN(r.distanceEstimate) && r.distanceEstimate < 1f) r.verdict = "TOO_CLOSE";
         else if (r.peakRatio > 4f && r.brightDelta > 0.01f) r.verdict = "GLOSSY_CLOSE";
         else r.verdict = "OK";
      }

      r.toString();

      // The callback's fields are cast to concrete types, and the result is handed to the activity
      // by posting an InspectPostTask on its mainHandler.
      if (resultCallback != null) {
         InspectionCallbacks cb = resultCallback;
         PhotoInspectActivity activity = (PhotoInspectActivity) cb.activity;
         boolean[] finalFrontCamera = (boolean[]) cb.frontCamera;
         ProbeTask inspectData = (ProbeTask) cb.probeTask;
         PhotoInspectRunnable camIdRunnable = (PhotoInspectRunnable) cb.inspectRunnable;
         activity.mainHandler.post(new InspectPostTask(activity, r, finalFrontCamera, inspectData, camIdRunnable, 2));
      }
   }

   /**
    * True for any state from 2 to 5.
    */
   public synchronized boolean isInspecting() {
      return state != STATE_WAITING_EXPOSURE && state != STATE_COMPLETE;
   }

   /**
    * Acts only mid-inspection and leaves idle or complete states unchanged. It does not zero the
    * histograms, brightness sums or sample counters.
    */
   public synchronized void reset() {
      if (isInspecting()) {
         try {
            cameraControl.enableTorch(false);
         } catch (Exception ignored) {
         }
         try {
            camera2State.clearCaptureRequestOptions();
         } catch (Exception ignored) {
         }
         state = STATE_COMPLETE;
      }
   }
}

/*
 * One class serves three roles, and the interface method called decides how source and payload are
 * cast. apply treats them as a CapturePipeline and a list of CaptureRequestConfig, get as a
 * SoundPlayer and a QueueItem, and onActivityResult as a ResultListener and a TimeoutRef. Calling
 * a method meant for another role throws ClassCastException.
 */
package unnamed;

import android.content.Intent;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.TotalCaptureResult;
import android.media.Image;
import android.media.ImageWriter;
import android.util.Pair;

import java.util.ArrayList;
import java.util.NoSuchElementException;

public final class ZslCaptureTask implements AsyncTransform, ResultCallback, ValueSupplier {
   public final Object source;
   public final Object payload;
   /**
    * apply adds flash options only when this is 0, get passes it plus one, and onActivityResult
    * passes it first to onResult.
    */
   public final int mode;

   public ZslCaptureTask(ResultListener listener, int mode, TimeoutRef payload2) {
      this.source = listener;
      this.mode = mode;
      this.payload = payload2;
   }

   public ZslCaptureTask(Object source, int mode, Object payload) {
      this.source = source;
      this.payload = payload;
      this.mode = mode;
   }

   @Override // unnamed.AsyncTransform
   public FutureResult apply(Object totalCaptureResult) {
      // Builds one request for each config and, for template type 5, tries to reuse a queued
      // image. When zslControl is neither disabled nor paused, one image is taken from its queue
      // and written to the image writer, and that image's capture result, if its info carries one,
      // becomes the builder's capture result.
      CapturePipeline pipeline = (CapturePipeline) this.source;
      ArrayList arrayList = (ArrayList) this.payload;
      TotalCaptureResult totalCaptureResult2 = (TotalCaptureResult) totalCaptureResult;
      CameraControlCore cameraControl = pipeline.cameraControl;
      ArrayList arrayList2 = new ArrayList();
      ArrayList arrayList3 = new ArrayList();
      for (Object next : arrayList) {
         CaptureRequestConfig config = (CaptureRequestConfig) next;
         RequestConfigBuilder builder = new RequestConfigBuilder(config);
         int templateType = config.templateType;
         CaptureResultData zslResult = null;
         zslBlock:
         {
            if (templateType == 5) {
               ZslControl zslControl = cameraControl.zslControl;
               if (!zslControl.disabled && !zslControl.paused) {
                  QueuedImage queuedImage;
                  try {
                     queuedImage = (QueuedImage) zslControl.imageQueue.dequeue();
                  } catch (NoSuchElementException ignored) {
                     // An empty queue throws here, which is handled as having no image.
                     IoUtil.debug("ZslControlImpl");
                     queuedImage = null;
                  }
                  if (queuedImage != null) {
                     ZslControl zslControl2 = cameraControl.zslControl;
                     zslControl2.getClass();
                     Image image = queuedImage.getImage();
                     ImageWriter imageWriter = zslControl2.imageWriter;
                     if (imageWriter != null && image != null) {
                        try {
                           imageWriter.queueInputImage(image);
                        } catch (IllegalStateException e) {
                           e.getMessage();
                           IoUtil.debug("ZslControlImpl");
                           // If the writer rejects the image, the block ends with no reused
                           // result, so the request falls back to a template change below.
                           break zslBlock;
                        }
                        ImageInfoData imageInfo = queuedImage.getImageInfo();
                        if (imageInfo instanceof CaptureImageInfo) {
                           zslResult = ((CaptureImageInfo)imageInfo).captureResult;
                        }
                     }
                  }
               }
            }
         }
         if (zslResult != null) {
            builder.captureResult = zslResult;
         }
         else {
            // Chooses the template when no image was reused. Pipeline type 3 without
            // skipVideoSnapshot gives 4. Otherwise a config type of -1 or 5 gives 2, and any other
            // type is kept. For example, config type 5 on pipeline type 1 becomes 2.
            int template = -1;
            if (pipeline.templateType == 3 && !pipeline.skipVideoSnapshot) {
               template = 4;
            } else if (templateType == -1 || templateType == 5) {
               template = 2;
            }
            if (template != -1) {
               builder.templateType = template;
            }
         }
         FlashModeOverride flashOverride = pipeline.flashOverride;
         // In mode 0, when flash is required, CONTROL_AE_MODE is set to 3, which Camera2 defines
         // as CONTROL_AE_MODE_ON_ALWAYS_FLASH. The option set is added with the number 12.
         if (flashOverride.enabled && this.mode == 0) {
            if (flashOverride.flashRequired) {
               MutableOptions options = MutableOptions.create();
               CaptureRequest.Key<Integer> key = CaptureRequest.CONTROL_AE_MODE;
               options.put(RequestOptions.keyFor(key), 3);
               builder.addOptions(new RequestOptions(12, OptionsSnapshot.from(options)));
            }
         }
         // Each config adds one submitter future and one built request. All requests go out in one
         // batch after the loop, and the returned TaskCollection gets a new list holding the
         // futures in request order.
         arrayList2.add(AppHelpers.runSafely(new CaptureSubmitter(pipeline, builder)));
         arrayList3.add(builder.build());
      }
      cameraControl.submitCaptureRequests(arrayList3);
      return new TaskCollection(new ArrayList(arrayList2), true, ColorMath.defaultExecutor());
   }

   @Override // unnamed.ValueSupplier
   public Object get() {
      SoundPlayer soundPlayer = (SoundPlayer) this.source;
      QueueItem item = (QueueItem) this.payload;
      ((ProxyResolver)soundPlayer.soundPaths).handleItem(item, this.mode + 1, false);
      return null;
   }

   @Override // unnamed.ResultCallback
   public void onActivityResult(Object o) {
      ResultListener listener = (ResultListener) this.source;
      int n = this.mode;
      TimeoutRef timeoutRef = (TimeoutRef) this.payload;
      Pair pair = (Pair) o;
      // A null listener is replaced by a new DefaultResultListener. A supplied listener must also
      // be a DefaultResultListener, or the cast below throws.
      ResultListener target = ((listener == null) ? new DefaultResultListener() : listener);
      Object first = pair.first;
      // pair.first holds the result code as a Number, and pair.second holds the returned Intent.
      int code = ((Number)first).intValue();
      Intent second = (Intent)pair.second;
      ((DefaultResultListener) target).onResult(n, code, second);
      // When a handle is stored, it is released and the reference is cleared while holding the
      // handle's monitor.
      LauncherHandle ref = (LauncherHandle) timeoutRef.value;
      if (ref != null) {
	      synchronized(ref) {
		      ref.release();
		      timeoutRef.value = null;
	      }
      }
   }
}

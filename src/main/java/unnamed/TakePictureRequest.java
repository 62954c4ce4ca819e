/*
 * Immutable description of one picture capture: the executor, an optional on-disk callback and
 * output options, crop rectangle, sensor-to-buffer transform, rotation, JPEG quality, capture mode
 * and session capture callbacks. The constructor rejects a null executor, transform or callback
 * list, and equals, hashCode and toString cover every final field. The only mutable field,
 * captureRetries, takes part in none of them.
 */
package unnamed;

import android.graphics.Matrix;
import android.graphics.Rect;

import androidx.camera.core.internal.compat.quirk.CaptureFailedRetryQuirk;

import java.util.List;
import java.util.concurrent.Executor;

public final class TakePictureRequest {

    /**
     * Starts at 1 when the device has CaptureFailedRetryQuirk and 0 otherwise; it is left out of
     * equals and hashCode, so changing it never alters equality.
     */
    public int captureRetries = DeviceQuirkStore.quirks.get(CaptureFailedRetryQuirk.class) == null ? 0 : 1;

    public final Executor executor;

    public final PhotoInspectArgs diskCallback;

    public final FirmRowBinder outputOptions;

    public final Rect cropRect;

    public final Matrix sensorToBufferTransform;

    public final int rotationDegrees;

    public final int jpegQuality;

    public final int captureMode;

    public final List sessionCallbacks;

    public TakePictureRequest(
            Executor executor,
            PhotoInspectArgs diskCallback,
            FirmRowBinder outputOptions,
            Rect cropRect,
            Matrix sensorToBufferTransform,
            int rotationDegrees,
            int jpegQuality,
            int captureMode,
            List sessionConfigCameraCaptureCallbacks) {
        // diskCallback, outputOptions and cropRect are not checked here; the first two may be
        // null, but equals and hashCode dereference cropRect, so it must be non-null.
        if (executor == null) {
            throw new NullPointerException("Null appExecutor");
        } else {
            this.executor = executor;
            this.diskCallback = diskCallback;
            this.outputOptions = outputOptions;
            this.cropRect = cropRect;
            if (sensorToBufferTransform == null) {
                throw new NullPointerException("Null sensorToBufferTransform");
            } else {
                this.sensorToBufferTransform = sensorToBufferTransform;
                this.rotationDegrees = rotationDegrees;
                this.jpegQuality = jpegQuality;
                this.captureMode = captureMode;
                if (sessionConfigCameraCaptureCallbacks == null) {
                    throw new NullPointerException("Null sessionConfigCameraCaptureCallbacks");
                } else {
                    this.sessionCallbacks = sessionConfigCameraCaptureCallbacks;
                }
            }
        }
    }

    @Override
    public final boolean equals(Object other) {
        // Identity returns true at once; otherwise the two optional fields are compared
        // null-safely and every other final field directly, so any difference yields false.
        if (other == this) {
            return true;
        }
        if (other instanceof TakePictureRequest) {
            TakePictureRequest request = (TakePictureRequest) other;
            FirmRowBinder otherOutputOptions = request.outputOptions;
            PhotoInspectArgs otherDiskCallback = request.diskCallback;
            if (this.executor.equals(request.executor)) {
                PhotoInspectArgs ownDiskCallback = this.diskCallback;
                if (ownDiskCallback == null ? otherDiskCallback == null : ownDiskCallback.equals(otherDiskCallback)) {
                    FirmRowBinder ownOutputOptions = this.outputOptions;
                    if ((ownOutputOptions == null ? otherOutputOptions == null : ownOutputOptions.equals(otherOutputOptions))
                            && this.cropRect.equals(request.cropRect) && this.sensorToBufferTransform.equals(request.sensorToBufferTransform)
                            && this.rotationDegrees == request.rotationDegrees && this.jpegQuality == request.jpegQuality
                            && this.captureMode == request.captureMode && this.sessionCallbacks.equals(request.sessionCallbacks)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // The absent in-memory callback contributes 0 between the executor and the disk callback.
        int hash = (this.executor.hashCode() ^ 1000003) * -721379959;
        PhotoInspectArgs ownDiskCallback = this.diskCallback;
        hash = (hash ^ (ownDiskCallback == null ? 0 : ownDiskCallback.hashCode())) * 1000003;
        FirmRowBinder ownOutputOptions = this.outputOptions;
        int outputHash = ownOutputOptions == null ? 0 : ownOutputOptions.hashCode();

        return ((((((hash ^ outputHash) * 1000003 ^ this.cropRect.hashCode()) * 1000003 ^ this.sensorToBufferTransform.hashCode()) * 1000003 ^ this.rotationDegrees) * 1000003 ^ this.jpegQuality) * 1000003 ^ this.captureMode) * 1000003 ^ this.sessionCallbacks.hashCode();
    }

    @Override
    public final String toString() {
        String executorText = String.valueOf(this.executor);
        String diskCallbackText = String.valueOf(this.diskCallback);
        String outputOptionsText = String.valueOf(this.outputOptions);
        String cropRectText = String.valueOf(this.cropRect);
        String transformText = String.valueOf(this.sensorToBufferTransform);
        int rotation = this.rotationDegrees;
        int quality = this.jpegQuality;
        int mode = this.captureMode;
        String callbacksText = String.valueOf(this.sessionCallbacks);
        // The capacity is only a starting hint; StringBuilder grows as needed, so the text does
        // not depend on it.
        StringBuilder builder = new StringBuilder(executorText.length() + 84 + diskCallbackText.length() + outputOptionsText.length() + cropRectText.length() + transformText.length() + callbacksText.length());
        builder.append("TakePictureRequest{appExecutor=");
        builder.append(executorText);
        builder.append(", inMemoryCallback=");
        // There is no in-memory callback field, so this entry always reads null.
        builder.append("null");
        builder.append(", onDiskCallback=");
        builder.append(diskCallbackText);
        builder.append(", outputFileOptions=");
        builder.append(outputOptionsText);
        builder.append(", cropRect=");
        builder.append(cropRectText);
        builder.append(", sensorToBufferTransform=");
        builder.append(transformText);
        builder.append(", rotationDegrees=");
        builder.append(rotation);
        builder.append(", jpegQuality=");
        builder.append(quality);
        builder.append(", captureMode=");
        builder.append(mode);
        builder.append(", sessionConfigCameraCaptureCallbacks=");
        builder.append(callbacksText);
        builder.append("}");
        return builder.toString();
    }
}

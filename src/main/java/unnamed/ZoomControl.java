/*
 * Builds camera zoom state on construction. It picks a zoom range source: the camera's zoom ratio
 * range on API 30 and later when one is reported, otherwise a fallback built from the
 * characteristics. It then seeds a zoom state with that source's min and max, resets it, copies
 * ratio, max, min and linear zoom into a value holder, and registers a result listener on the
 * camera holder.
 */
package unnamed;

import android.hardware.camera2.CameraCharacteristics;
import android.os.Build;
import android.util.Range;

public final class ZoomControl {

    public final qu cameraHolder;
    public final KalmanState zoomState;
    public final ZoomRangeProvider zoomProvider;
    public final LoaderBase zoomRatioHelper;
    public boolean zoomEnabled = false;
    public final ZoomResultListener zoomCallback;

    public ZoomControl(qu cameraHolder, CameraCharacteristicsWrapper ch, SerialExecutor executor) {
        super();
        this.zoomCallback = new ZoomResultListener(this);
        this.cameraHolder = cameraHolder;
        ZoomRangeProvider provider = null;
        if (Build.VERSION.SDK_INT >= 30) {
            Range range;
            try {
                range = (Range) ch.get2(CameraCharacteristics.CONTROL_ZOOM_RATIO_RANGE);
            } catch (AssertionError e) {
                CameraLog.log(5, "ZoomControl");
                range = null;
            }
            // a zoom ratio range is only used when the camera reports one
            if (range != null) {
                provider = new ZoomRatioRangeImpl(ch);
            }
        }
        if (provider == null) {
            provider = new CharacteristicsHolder(21, ch);
        }
        this.zoomProvider = provider;

        float maxZoom = this.zoomProvider.getMaxZoom();
        float minZoom = this.zoomProvider.getMinZoom();
        KalmanState state = new KalmanState();
        state.maxZoom = maxZoom;
        state.minZoom = minZoom;
        this.zoomState = state;
        // The zoom is reset before its values are read, so the snapshot below reflects the reset
        // state rather than defaults.
        this.zoomState.resetZoom();
        float ratio = this.zoomState.getZoomRatio();
        float max = this.zoomState.getMaxZoom();
        float min = this.zoomState.getMinZoom();
        float linear = this.zoomState.getLinearZoom();
        ZoomStateValues values = new ZoomStateValues(ratio, max, min, linear);
        this.zoomRatioHelper = new LoaderBase(values);
        // The listener is registered last, after all fields it may read have been set.
        cameraHolder.l(this.zoomCallback);
    }
}

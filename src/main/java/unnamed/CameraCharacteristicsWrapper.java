/*
 * Reads camera properties for one camera id through a holder chosen by API level. get2 serves most
 * keys from a HashMap guarded by the instance lock, getStreamConfigs builds a ProxyResolver from
 * the scaler stream configuration map on first use and returns that same object afterwards, and
 * supportsSettingsOverride reads its key directly without caching.
 */
package unnamed;

import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.params.StreamConfigurationMap;
import android.os.Build;

import java.util.HashMap;

/**
 * Wraps android.hardware.camera2.CameraCharacteristics and caches the extracted parameters.
 */
public final class CameraCharacteristicsWrapper {
  public final HashMap cache = new HashMap();
  public ProxyResolver streamConfig = null;

  public final CharacteristicsHolder characteristics;
  public final String cameraId;

  /**
   * Constructor of CameraCharacteristicsWrapper
   *
   * @param characteristics CameraCharacteristics
   * @param cameraId CameraId
   */
  public CameraCharacteristicsWrapper(
      CameraCharacteristics characteristics, String cameraId) {
    super();
    // API 28 and later get the CharacteristicsHolder28 variant; both wrap the same characteristics
    // object as target.
    if (Build.VERSION.SDK_INT >= 28) {
      this.characteristics = new CharacteristicsHolder28(12, characteristics);
    } else {
      this.characteristics = new CharacteristicsHolder(12, characteristics);
    }

    this.cameraId = cameraId;
  }

  /**
   * Cached query for property
   *
   * @param key key
   * @return value
   */
  public final Object get2(CameraCharacteristics.Key key) {
    Object result;
    // Sensor orientation bypasses the cache and is read from the characteristics on every call.
    if (key.equals(CameraCharacteristics.SENSOR_ORIENTATION)) {
      result = ((CameraCharacteristics) this.characteristics.target).get(key);
    } else {
      synchronized (this) {
        Object cached = this.cache.get(key);
        if (cached == null) {
          Object value = ((CameraCharacteristics) this.characteristics.target).get(key);
          // Null results are not stored, so a key the camera lacks is queried again on each call.
          if (value != null) {
            this.cache.put(key, value);
          }

          result = value;
        } else {
          result = cached;
        }
      }
    }

    return result;
  }

  /**
   * Get stream configurations, created once from the stream configuration map
   *
   * @return Map of stream configurations
   */
  public final ProxyResolver getStreamConfigs() {
    if (this.streamConfig == null) {
      StreamConfigurationMap streamConfig;
      try {
        // A failing lookup surfaces here as AssertionError or NullPointerException; both become
        // IllegalArgumentException with the same message, as does a null map, and streamConfig
        // stays null so a later call tries again.
        streamConfig = (StreamConfigurationMap) this.get2(
            CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP);
      } catch (AssertionError error) {
        throw new IllegalArgumentException(error.getMessage());
      } catch (NullPointerException exception) {
        throw new IllegalArgumentException(exception.getMessage());
      }

      if (streamConfig == null) {
        throw new IllegalArgumentException("StreamConfigurationMap is null!");
      }

      MapTypeProvider typeProvider = new MapTypeProvider(this.cameraId);
      this.streamConfig = new ProxyResolver(streamConfig, typeProvider);
    }

    return this.streamConfig;
  }

  /**
   * Checks whether settings override mode 1 is listed as available.
   *
   * @return true if the camera lists settings override mode 1.
   */
  public final boolean supportsSettingsOverride() {
    // The override key exists only from API 34, so older devices always report false.
    if (Build.VERSION.SDK_INT >= 34) {
      CameraCharacteristics.Key key = CameraCharacteristics.CONTROL_AVAILABLE_SETTINGS_OVERRIDES;
      int[] overrides = (int[]) ((CameraCharacteristics) this.characteristics.target).get(key);
      if (overrides != null) {
        for (int override : overrides) {
          if (override == 1) {
            return true;
          }
        }
      }
    }
    return false;
  }
}

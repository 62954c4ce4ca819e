/*
 * Serializes a CollectionStatus by writing its two collection flags with add and its sampling rate
 * with addValue, each under its fixed PropertyKey. The single shared INSTANCE holds no state.
 * encode casts both arguments, so passing any other value or writer type throws
 * ClassCastException.
 */
package unnamed;

import java.io.IOException;

public final class CrashlyticsEventEncoder implements PropertyEncoder {

    public static final CrashlyticsEventEncoder INSTANCE = new CrashlyticsEventEncoder();

    public static final PropertyKey PERFORMANCE_KEY = PropertyKey.of("performance");
    public static final PropertyKey CRASHLYTICS_KEY = PropertyKey.of("crashlytics");
    public static final PropertyKey SAMPLING_RATE_KEY = PropertyKey.of("sessionSamplingRate");

    @Override
    public final void encode(final Object object, final Object o1) throws IOException {
        final CollectionStatus collectionStatus = (CollectionStatus)object;
        final PropertyWriter propertyWriter = (PropertyWriter)o1;
        propertyWriter.add(PERFORMANCE_KEY, collectionStatus.performance);
        propertyWriter.add(CRASHLYTICS_KEY, collectionStatus.crashlytics);
        propertyWriter.addValue(SAMPLING_RATE_KEY, collectionStatus.samplingRate);
    }
}

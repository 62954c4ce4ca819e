/*
 * Encodes a time window as two numeric fields, startMs and endMs.
 */
package unnamed;

import java.io.IOException;
import java.util.HashMap;

public final class StartEndEncoder implements ValueEncoder {
    public static final StartEndEncoder INSTANCE = new StartEndEncoder();
    public static final FieldKey START_KEY;
    public static final FieldKey END_KEY;

    static {
        // Each key carries a property map that ties ProtoField to a tag, 1 for the start and 2 for
        // the end, so the two fields get distinct tags.
        HashMap startProperties = CalendarConstants.mapOf(ProtoField.class, new ProtoTag(1));
        START_KEY = new FieldKey("startMs", CalendarConstants.toImmutable(startProperties));
        HashMap endProperties = CalendarConstants.mapOf(ProtoField.class, new ProtoTag(2));
        END_KEY = new FieldKey("endMs", CalendarConstants.toImmutable(endProperties));
    }

    @Override
    public final void encode(Object obj, Object context) throws IOException {
        TimeWindow timeWindow = (TimeWindow) obj;
        EncoderContext encoderContext = (EncoderContext) context;
        // Start is written before end, matching the tag order.
        encoderContext.addNumber(START_KEY, timeWindow.startMs);
        encoderContext.addNumber(END_KEY, timeWindow.endMs);
    }
}

/*
 * A singleton encoder that writes an object, cast to qh, as three named fields: name from a,
 * importance from b and frames from c. The descriptors are created once, in the static block.
 */
package unnamed;

import java.io.IOException;

public final class ThreadEncoder implements ObjectEncoder {
    public static final FieldDescriptor FRAMES_KEY;
    public static final FieldDescriptor IMPORTANCE_KEY;
    public static final ThreadEncoder INSTANCE;
    public static final FieldDescriptor NAME_KEY;

    static {
        INSTANCE = new ThreadEncoder();
        NAME_KEY = FieldDescriptor.of("name");
        IMPORTANCE_KEY = FieldDescriptor.of("importance");
        FRAMES_KEY = FieldDescriptor.of("frames");
    }

    @Override
    public final void encode(Object value, Object context) throws IOException {
        mh0 t = (mh0) value;
        ObjectEncoderContext encoderContext = (ObjectEncoderContext) context;
        // Any value that is not a qh fails here with a ClassCastException.
        qh qh = (qh) t;
        encoderContext.add(NAME_KEY, qh.a);
        encoderContext.add(IMPORTANCE_KEY, qh.b);
        encoderContext.add(FRAMES_KEY, qh.c);
    }
}

/*
 * Serializes a MapValue by delegating to a MapCodec built with StringCodec.INSTANCE for keys and
 * u32.a for values. Deserialization reads a Map through a MapCodec built with the same three
 * arguments and wraps it in a new MapValue. d exposes the shared MapDescriptors instance.
 */
package unnamed;

import java.util.Map;

public final class MapValueCodec implements s52 {

    public static final MapValueCodec INSTANCE;
    public static final MapDescriptors DESCRIPTOR;

    static {
        INSTANCE = new MapValueCodec();
        DESCRIPTOR = MapDescriptors.INSTANCE;
    }

    @Override
    public final void a(final EncoderContext encoderContext, final Object o) {
        // The cast throws ClassCastException for any object that is not a MapValue, before
        // anything is written.
        final MapValue value = (MapValue)o;
        Preconditions2.checkNotNull(value, "value");
        CoroutineUtils.checkEncoder(encoderContext);
        final StringCodec keySerializer = StringCodec.INSTANCE;
        final u32 valueSerializer = u32.a;
        new MapCodec(keySerializer, valueSerializer, 1).a(encoderContext, value);
    }

    @Override
    public final Object b(final Reader reader) {
        CoroutineUtils.checkReader(reader);
        final StringCodec keySerializer = StringCodec.INSTANCE;
        final u32 valueSerializer = u32.a;
        // A new MapCodec is built on every call, and nothing is cached between a and b.
        final Map map = (Map)new MapCodec(keySerializer, valueSerializer, 1).b(reader);
        return new MapValue(map);
    }

    @Override
    public final AsyncHandle d() {
        return MapValueCodec.DESCRIPTOR;
    }
}

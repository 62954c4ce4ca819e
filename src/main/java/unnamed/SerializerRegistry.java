/*
 * Builds, once at class initialisation, a map from class references to built-in serializers for
 * String, every primitive and its array, the unsigned number types, Unit and Void. The entries for
 * Duration, the unsigned array types and Uuid are each added in their own try block, so a class
 * that cannot be loaded drops only that one entry. The filled map is then frozen into the shared
 * serializers field by build.
 */
package unnamed;

public abstract class SerializerRegistry {

    public static final SerializerMap serializers;

    static {
        final SerializerMap map = new SerializerMap();
        // Keys are class references, so each primitive such as char and its array type get
        // separate entries.
        map.put(ClassRefs.of(String.class), StringCodec.INSTANCE);
        map.put(ClassRefs.of(char.class), CharSerializers.INSTANCE);
        map.put(ClassRefs.of(char[].class), CharArraySerializer.INSTANCE);
        map.put(ClassRefs.of(double.class), DoubleSerializer.INSTANCE);
        map.put(ClassRefs.of(double[].class), DoubleArraySerializer.INSTANCE);
        map.put(ClassRefs.of(float.class), FloatSerializer.INSTANCE);
        map.put(ClassRefs.of(float[].class), FloatArraySerializer.INSTANCE);
        map.put(ClassRefs.of(long.class), LongSerializer.INSTANCE);
        map.put(ClassRefs.of(long[].class), LongArraySerializer.INSTANCE);
        map.put(ClassRefs.of(ULong.class), ULongSerializer.INSTANCE);
        map.put(ClassRefs.of(int.class), IntSerializer.INSTANCE);
        map.put(ClassRefs.of(int[].class), IntArraySerializer.DEFAULT);
        map.put(ClassRefs.of(UInt.class), UIntSerializer.INSTANCE);
        map.put(ClassRefs.of(short.class), ShortSerializer.INSTANCE);
        map.put(ClassRefs.of(short[].class), ShortArraySerializer.INSTANCE);
        map.put(ClassRefs.of(UShort.class), UShortSerializer.INSTANCE);
        map.put(ClassRefs.of(byte.class), ByteSerializer.INSTANCE);
        map.put(ClassRefs.of(byte[].class), ByteArraySerializer.INSTANCE);
        map.put(ClassRefs.of(UByte.class), UByteSerializer.INSTANCE);
        map.put(ClassRefs.of(boolean.class), BooleanSerializer.INSTANCE);
        map.put(ClassRefs.of(boolean[].class), BooleanArraySerializer.INSTANCE);
        map.put(ClassRefs.of(Unit.class), UnitSerializer.INSTANCE);
        map.put(ClassRefs.of(Void.class), VoidSerializer.INSTANCE);

        // The optional entries below are skipped when their classes are missing at runtime.
        try {
            // The unreachable throw lets the catch clause name the checked ClassNotFoundException,
            // which the body could not otherwise throw. A class missing at runtime surfaces as
            // NoClassDefFoundError instead.
            if (false) {
                throw (ClassNotFoundException) null;
            }
            ClassReference durationClass = ClassRefs.of(Duration.class);
            // Reading Companion makes Duration load inside this try block, so its absence is
            // caught here.
            DurationCompanion companion = Duration.Companion;
            map.put(durationClass, DurationSerializer.INSTANCE);
        } catch (NoClassDefFoundError | ClassNotFoundException e) {
            // avoid exception
        }
        try {
            if (false) {
                throw (ClassNotFoundException) null;
            }
            map.put(ClassRefs.of(ULongArray.class), ULongArraySerializer.INSTANCE);
        } catch (NoClassDefFoundError | ClassNotFoundException e) {
            // avoid exception
        }
        try {
            if (false) {
                throw (ClassNotFoundException) null;
            }
            map.put(ClassRefs.of(UIntArray.class), UIntArraySerializer.INSTANCE);
        } catch (NoClassDefFoundError | ClassNotFoundException e) {
            // avoid exception
        }
        try {
            if (false) {
                throw (ClassNotFoundException) null;
            }
            map.put(ClassRefs.of(UShortArray.class), UShortArraySerializer.INSTANCE);
        } catch (NoClassDefFoundError | ClassNotFoundException e) {
            // avoid exception
        }
        try {
            if (false) {
                throw (ClassNotFoundException) null;
            }
            map.put(ClassRefs.of(UByteArray.class), UByteArraySerializer.INSTANCE);
        } catch (NoClassDefFoundError | ClassNotFoundException e) {
            // avoid exception
        }
        try {
            if (false) {
                throw (ClassNotFoundException) null;
            }
            map.put(ClassRefs.of(Uuid.class), UuidSerializer.INSTANCE);
        } catch (NoClassDefFoundError | ClassNotFoundException e) {
            // avoid exception
        }

        // build runs after every optional block, so each entry whose class loaded is included.
        serializers = map.build();
    }

}

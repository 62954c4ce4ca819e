package unnamed;

/**
 * Interface exposing an nd key, reading from tg1 and writing to sq1.
 */
public interface KeyedCodec {

    nd getKey();

    Object read(final tg1 pSerializable);

    void write(final Object pVal, final sq1 pSerializable);
}

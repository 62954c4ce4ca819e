/*
 * Holds seven static instances, each constructed with 16 when the class first initializes and
 * shared by every caller through these fields.
 */
package unnamed;

public abstract class SharedCaches {
    public static final ContinuationInterceptorKey intCache = new ContinuationInterceptorKey(16);
    public static final LongValueCache longCache = new LongValueCache(16);
    public static final HandlerKey floatCache = new HandlerKey(16);
    public static final Logger2 doubleCache = new Logger2(16);
    public static final BooleanValueCache booleanCache = new BooleanValueCache(16);
    public static final DnsResolver stringCache = new DnsResolver(16);
    public static final AppEventsHelper byteCache = new AppEventsHelper(16);
}

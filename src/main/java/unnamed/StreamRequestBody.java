/*
 * Streams content from a lazily created source into a listener's buffer, with an optional known
 * length. getDuration reports that length, or -1 when it is null. setListener calls the factory,
 * wraps the source in a forwarding source and a chunked buffered source, and copies everything
 * across. It flushes after each chunk. The source is closed whether the copy succeeds or fails.
 */
package unnamed;

import java.io.IOException;
import java.util.logging.Logger;

public final class StreamRequestBody extends AppUtils {

    public final Long length;
    public final i72 streamFactory;

    @Override
    public final long getDuration() {
        Long length = this.length;
        return length != null ? length : -1L;
    }

    @Override
    public final Interpolator2 getInterpolator() {
        return null;
    }

    @Override
    public final void setListener(AnimationListener listener) {
        try {
            try {
                ContentSource source = (ContentSource) ((Action) streamFactory).invoke();
                ByteSink defaultSink = StreamDefaults.instance;
                Throwable failure = null;
                ForwardingSource forwarding = new ForwardingSource(null, source);
                Logger logger = StreamLogging.logger;
                ChunkedSource buffered = new ChunkedSource(forwarding, 1, new SegmentBuffer());
                long total = 0L;
                copy:
                {
                    try {
                        // copy the source into the listener's buffer in 8 KiB chunks
                        while (true) {
                            long read = buffered.readAtMost(8192L, listener.buffer);
                            // A return of -1 marks the end of the source, so 8192 is only an upper
                            // bound per read.
                            if (read == -1L) {
                                break;
                            }
                            total += read;
                            listener.flushSegments();
                        }
                    } catch (Throwable readError) {
                        try {
                            buffered.close();
                        } catch (Throwable closeError) {
                            ThrowableUtils.addSuppressed(readError, closeError);
                        }
                        // The read error is the one thrown, and any close error only goes into its
                        // suppressed list.
                        failure = readError;
                        break copy;
                    }
                    try {
                        buffered.close();
                    } catch (Throwable closeError) {
                        // If reading succeeded but closing failed, the close error becomes the
                        // failure.
                        failure = closeError;
                    }
                }
                if (failure != null) {
                    throw failure;
                }
            } catch
            (IOException e) {
                // IOExceptions pass through unchanged, and any other failure is wrapped in
                // StreamWriteException.
                throw e;
            } catch (Throwable e) {
                throw new StreamWriteException(e);
            }
        } catch (Throwable undeclared) {
            // rethrow throws its argument as it is, which lets checked exceptions leave a method
            // that declares none; its return value is never reached.
            throw rethrow(undeclared);
        }

    }

    // Rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable e) throws T
    {
        throw (T) e;
    }

    public StreamRequestBody(Long length, Action streamFactory) {
        this.length = length;
        this.streamFactory = (i72) streamFactory;
    }
}

package unnamed;

import java.util.concurrent.CancellationException;

/**
 * An asynchronous sequence of values.
 */
public interface AwaitableSequence {
    Object poll();

    Object await(Resumable continuation);

    void cancel(CancellationException cause);

    /**
     * Returns the iterator for this sequence.
     */
    SequenceIterator iterator();
}

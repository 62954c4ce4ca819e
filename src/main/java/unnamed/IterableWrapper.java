/*
 * Wraps a source object as an ItemSequence, building an iterator from it on each iterator() call
 * according to kind.
 */
package unnamed;

import java.util.Iterator;

public final class IterableWrapper implements ItemSequence {
    // Selects how the source is turned into an iterator.
    public final int kind;
    public final Object source;

    public IterableWrapper(int i, Object obj) {
        this.kind = i;
        this.source = obj;
    }

    public IterableWrapper(BlockFunction block) {
        this.kind = 2;
        this.source = (SuspendBlock) block;
    }

    @Override
    public final Iterator iterator() {
        switch (this.kind) {
            case 0:
                return ((Iterable) this.source).iterator();
            case 1:
                return new WrapperIterator(this);
            case 2:
                SuspendBlock suspendBlock = (SuspendBlock) this.source;
                YieldIterator yieldIterator = new YieldIterator();
                // Kind 2 creates a YieldIterator and stores as its next step a coroutine built
                // from the block, passing the iterator twice.
                yieldIterator.nextStep = DrawableLoader.createCoroutine(yieldIterator, yieldIterator, (BlockFunction) suspendBlock);
                return yieldIterator;
            case 3:
                // Kind 3 returns the stored iterator itself, so repeated calls share its position.
                return (Iterator) this.source;
            default:
                // Any kind other than 0 to 3 reads source as a CharSequence.
                return new CharSequenceIterator((CharSequence) this.source);
        }
    }
}

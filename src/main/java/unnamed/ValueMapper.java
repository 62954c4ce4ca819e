/*
 * Each apply ignores its argument and reads entry e(index, offset, limit) from source.n. It wraps
 * that entry, the holder's g and offset in an lv, and passes the result to z02.E.
 */
package unnamed;

public final class ValueMapper implements cd
{
    public final qu source;

    public final int index;
    public final int offset;
    public final int limit;

    public ValueMapper(qu source, int index, int offset, int limit) {
        this.source = source;
        this.index = index;
        this.offset = offset;
        this.limit = limit;
    }

    @Override
    public final ta2 apply (Object obj)
    {
        yv cameraHolder = source.n;

        return z02.E(
                new lv (cameraHolder.e(index, offset, limit), (rq3) cameraHolder.g, offset));
    }
}

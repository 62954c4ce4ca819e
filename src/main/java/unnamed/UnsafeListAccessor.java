package unnamed;

public final class UnsafeListAccessor {

    /**
     * Returns the list stored at the given offset of the instance. If that list is not mutable, it is first
     * replaced in the instance by a mutable copy with room for twice its size (or 10 when empty).
     *
     * @param instance the instance the list belongs to
     * @param offset   the memory offset of the list in the instance
     * @return the mutable list stored in the instance
     */
    public static ObjectList mutableListAt(final Object instance, final long offset) {
        final int capacity;
        ObjectList list = (ObjectList) UnsafeAccess.memoryAccessor.getObject(instance, offset);
        if (!((Frozen) list).mutable) {
            final int size = list.size();
            if (size == 0) {
                capacity = 10;
            } else {
                // Doubling leaves room to grow, e.g. size 3 gives capacity 6.
                capacity = size * 2;
            }
            list = ((ResizableList) list).copyWithCapacity(capacity);
            // Written back so later calls find the mutable copy and skip copying.
            UnsafeAccess.putObject(offset, instance, list);
        }
        return list;
    }
}

/*
 * Static fragment helpers. reportReuse checks its arguments, builds an "Attempting to reuse
 * fragment" message, logs it as a FragmentRequest, then walks the fragment's parent chain.
 */
package unnamed;

public abstract class FragmentUtils
{
    public static final FragmentSnapshot EMPTY;

    /**
     * Walks from fragment through parent links, calling clearState on each added one, and always
     * returns EMPTY.
     */
    public static FragmentSnapshot findTopFragment(OrderCard fragment) {
        OrderCard fragment2;
        for (fragment2 = fragment; fragment2 != null; fragment2 = fragment2.parent) {
            if (fragment2.isAdded() != false) {
                fragment2.clearState();
            }
        }
        return EMPTY;
    }

    public static void logFragmentEvent(FragmentEvent fragmentEvent) {
        // When level 3 is loggable, the only work is dereferencing the payload.
        if (FragmentManagerCompat.isLoggable(3) != false) {
            fragmentEvent.payload.getClass();
        }
    }

    public static final void reportReuse(OrderCard fragment, String previousFragmentId) {
        Preconditions2.checkNotNullParameter((Object) fragment, "fragment");
        Preconditions2.checkNotNullParameter((Object) previousFragmentId, "previousFragmentId");
        final StringBuilder sb = new StringBuilder();
        sb.append("Attempting to reuse fragment ");
        sb.append(fragment);
        sb.append(" with previous ID ");
        sb.append(previousFragmentId);
        logFragmentEvent((FragmentEvent)new FragmentRequest(fragment, sb.toString()));
        // Run after logging; getClass() only dereferences the returned snapshot.
        findTopFragment(fragment).getClass();
    }

    static {
        EMPTY = FragmentSnapshot.EMPTY;
    }
}

/*
 * Static initialization fixes slotIndex at 0 and creates four ThreadLocal instances that are held
 * only in a local array.
 */
package unnamed;

public abstract class ThreadLocalSlots {

    public static final int slotIndex;

    static {
        slotIndex = 0;
        ThreadLocal<?>[] unused = new ThreadLocal<?>[4];

        for (int i = 0; i < 4; i++) {
            unused[i] = new ThreadLocal<>();
        }
    }
}

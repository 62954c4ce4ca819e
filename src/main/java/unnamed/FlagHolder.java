/*
 * A singleton that copies RuntimeFlags.enabled at class load and creates a FlagState only when
 * that flag is false; otherwise state stays null.
 */
package unnamed;

public final class FlagHolder {
    public static final FlagHolder INSTANCE;
    public boolean enabled;
    public FlagState state;

    static {
        FlagHolder holder = new FlagHolder();
        holder.enabled = RuntimeFlags.enabled;
        if (!holder.enabled) {
            holder.state = new FlagState();
        }

        INSTANCE = holder;
    }

}

/*
 * Gives access to the window layout component through a shared lazy holder, and runs reflective
 * checks.
 */
package unnamed;

import androidx.window.extensions.layout.WindowLayoutComponent;

public abstract class WindowLayoutHelper {
    /**
     * Every call to getWindowLayoutComponent reads this one shared holder.
     */
    public static final LazyValue windowLayoutLazy = FlowRunner.lazy(LayoutComponentInitializer.INSTANCE);

    public static WindowLayoutComponent getWindowLayoutComponent() {
        return (WindowLayoutComponent) windowLayoutLazy.getValue();
    }

    public static boolean isInvocationSupported(Action action) {
        try {
            // A null result throws NullPointerException when it is unboxed.
            return (Boolean) action.invoke();
        } catch (Exception e) {
            // The action can throw these reflective exceptions without declaring them.
            if (e instanceof ClassNotFoundException || e instanceof NoSuchMethodException) {
                return false;
            }
            throw e;
        }
    }
}

/*
 * Builds a WindowInsets step by step and wraps it. The no-argument constructor starts from
 * consumed insets made by reflection, and the other starts from a source's insets.
 * setSystemWindowInsets replaces the system window part, setStableInsets stores stable insets, and
 * build wraps the result and then applies the per-type and stable insets to it. Each reflective
 * lookup runs at most once, and its result is cached in static fields.
 */
package unnamed;

import android.graphics.Rect;
import android.view.WindowInsets;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;

public final class WindowInsetsImpl extends InsetsBase {
    /**
     * Stays null after a failed lookup; the matching fetched flag keeps it from being retried.
     */
    public static Field consumedField;
    public static boolean consumedFieldFetched;
    public static Constructor rectConstructor;
    public static boolean rectConstructorFetched;
    public WindowInsets insets;
    public EdgeInsets stableInsets;

    public WindowInsetsImpl() {
        insets = createDefaultInsets();
    }

    public WindowInsetsImpl(InsetsWrapper source) {
        super(source);
        insets = source.toWindowInsets();
    }

    // Copies the hidden CONSUMED instance, or falls back to the Rect constructor, both looked up once by reflection.
    private static WindowInsets createDefaultInsets() {
        WindowInsets result;
        Field field;
        WindowInsets consumed;
        // The flag is set even when the lookup throws, so a missing field is not looked up again.
        if (!consumedFieldFetched) {
            try {
                consumedField = WindowInsets.class.getDeclaredField("CONSUMED");
            } catch (ReflectiveOperationException e) {

            }
            consumedFieldFetched = true;
        }
        field = consumedField;
        if (field != null) {
            try {
                consumed = (WindowInsets) field.get(null);
                if (consumed != null) {
                    // A copy is returned rather than the shared static instance itself.
                    result = new WindowInsets(consumed);
                    return result;
                }
            } catch (ReflectiveOperationException e) {
            }
        }

        if (!rectConstructorFetched) {
            try {
                rectConstructor = WindowInsets.class.getConstructor(new Class[]{Rect.class});
            } catch (ReflectiveOperationException e) {
            }
            rectConstructorFetched = true;
        }
        Constructor constructor = rectConstructor;
        if (constructor != null) {
            try {
                // An empty Rect gives insets of zero on every side.
                consumed = (WindowInsets) constructor.newInstance(new Object[]{new Rect()});
                return consumed;
            } catch (ReflectiveOperationException e) {
                return null;
            }
        }
        // Null when neither path works, and setSystemWindowInsets then leaves insets null.
        result = null;
        return result;
    }

    @Override
    public InsetsWrapper build() {
        this.prepare();
        WindowInsets windowInsets = this.insets;
        InsetsWrapper wrapper = InsetsWrapper.wrap(null, windowInsets);
        EdgeInsets[] typeInsets = this.typeInsets;
        // Per-type insets are applied before stable insets on the wrapped state.
        InsetsState state = wrapper.impl;
        state.applyTypeInsets(typeInsets);
        EdgeInsets stable = this.stableInsets;
        state.applyStableInsets(stable);
        return wrapper;
    }

    @Override
    public void setStableInsets(EdgeInsets stable) {
        this.stableInsets = stable;
    }

    @Override
    public void setSystemWindowInsets(EdgeInsets params) {
        WindowInsets current = this.insets;
        if (current != null) {
            // replaceSystemWindowInsets returns a new object, so the result must be stored back;
            // e.g. params (0, 24, 0, 48) give top 24 and bottom 48.
            current = current.replaceSystemWindowInsets(params.left, params.top, params.right, params.bottom);
        } else {
            current = null;
        }

        this.insets = (WindowInsets) current;
    }
}

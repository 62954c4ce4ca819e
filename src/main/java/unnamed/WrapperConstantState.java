/*
 * Drawable.ConstantState with two behaviors, fixed by which constructor runs. Mode 0 wraps another
 * ConstantState and hands out a new WrappingDrawable around a fresh inner drawable for each
 * request. Mode 1 always returns the one SharedDrawable it was given.
 */
package unnamed;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;

public final class WrapperConstantState extends Drawable.ConstantState {

    public final int mode;
    public final Object source;

    public WrapperConstantState(SharedDrawable sharedDrawable) {
        this.mode = 1;
        this.source = sharedDrawable;
    }

    @Override // android.graphics.drawable.Drawable.ConstantState
    public final Drawable newDrawable() {
        switch (this.mode) {
            case 0:
                // The inner drawable is made from the wrapped state, and its callback is set to
                // the wrapper's innerCallback, so its invalidation and scheduling requests go
                // through the wrapper. The two overloads below repeat these steps and pass
                // resources and theme on to the wrapped state.
                WrappingDrawable wrappingDrawable = new WrappingDrawable(null, 0);
                Drawable newDrawable = ((Drawable.ConstantState) this.source).newDrawable();
                wrappingDrawable.innerDrawable = newDrawable;
                newDrawable.setCallback(wrappingDrawable.innerCallback);
                return wrappingDrawable;
            default:
                // The source itself is returned, so every mode 1 caller shares one drawable
                // instance and its state.
                return (SharedDrawable) this.source;
        }
    }

    public WrapperConstantState(Drawable.ConstantState constantState) {
        this.mode = 0;
        this.source = constantState;
    }

    @Override // android.graphics.drawable.Drawable.ConstantState
    public final int getChangingConfigurations() {
        switch (this.mode) {
            case 0:
                return ((Drawable.ConstantState) this.source).getChangingConfigurations();
            default:
                // Mode 1 reports no changing configurations, while mode 0 forwards the wrapped
                // state's value.
                return 0;
        }
    }

    @Override // android.graphics.drawable.Drawable.ConstantState
    public Drawable newDrawable(Resources resources) {
        switch (this.mode) {
            case 0:
                WrappingDrawable wrappingDrawable = new WrappingDrawable(null, 0);
                Drawable newDrawable = ((Drawable.ConstantState) this.source).newDrawable(resources);
                wrappingDrawable.innerDrawable = newDrawable;
                newDrawable.setCallback(wrappingDrawable.innerCallback);
                return wrappingDrawable;
            default:
                // In mode 1 the platform default for ConstantState.newDrawable(Resources) calls
                // newDrawable(), so this overload also returns the shared instance.
                return super.newDrawable(resources);
        }
    }

    @Override // android.graphics.drawable.Drawable.ConstantState
    public Drawable newDrawable(Resources resources, Resources.Theme theme) {
        switch (this.mode) {
            case 0:
                WrappingDrawable wrappingDrawable = new WrappingDrawable(null, 0);
                Drawable newDrawable = ((Drawable.ConstantState) this.source).newDrawable(resources, theme);
                wrappingDrawable.innerDrawable = newDrawable;
                newDrawable.setCallback(wrappingDrawable.innerCallback);
                return wrappingDrawable;
            default:
                return super.newDrawable(resources, theme);
        }
    }

    @Override // android.graphics.drawable.Drawable.ConstantState
    public boolean canApplyTheme() {
        switch (this.mode) {
            case 0:
                return ((Drawable.ConstantState) this.source).canApplyTheme();
            default:
                // Mode 1 falls back to the platform default, which answers false.
                return super.canApplyTheme();
        }
    }
}

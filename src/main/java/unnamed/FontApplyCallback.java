/*
 * Applies an asynchronously retrieved typeface to a weakly held TextView through a TextFontHelper;
 * retrieval failures are ignored.
 */
package unnamed;

import android.graphics.Typeface;
import android.os.Build;
import android.widget.TextView;

import java.lang.ref.WeakReference;

public final class FontApplyCallback extends AbstractBase {
    public final TextFontHelper helper;
    public final int weight;
    public final int style;
    public final WeakReference viewRef;

    public FontApplyCallback(TextFontHelper textViewState, int i, int i2, WeakReference viewRef) {
        this.helper = textViewState;
        this.weight = i;
        this.style = i2;
        this.viewRef = viewRef;
    }

    @Override
    public final void onFontRetrievalFailed(int i) {
    }

    @Override
    public final void onFontRetrieved(Typeface typeface) {
        // From API 28, a weight other than -1 rebuilds the typeface with that weight and a flag
        // that is true when style has bit value 2, so style 3 gives true and style 1 false.
        if (Build.VERSION.SDK_INT >= 28) {
            int i = this.weight;
            int i2 = this.style;
            if (i != -1) {
                typeface = TypefaceApi28.create(typeface, i, (i2 & 2) != 0);
            }
        }
        TextFontHelper state = this.helper;
        if (state.asyncFontPending) {
            state.fontTypeface = typeface;
            TextView textView = (TextView) this.viewRef.get();
            if (textView != null) {
                // An attached view gets the typeface through a posted SetTypefaceRunnable, a
                // detached one is set at once; both use the helper's style, not this.style.
                if (textView.isAttachedToWindow()) {
                    int typeface2 = state.style;
                    textView.post(new SetTypefaceRunnable(textView, typeface, typeface2));
                } else {
                    textView.setTypeface(typeface, state.style);
                }
            }
        }
    }
}

/*
 * Collects text, paint, width and layout options in public fields, with defaults set by the
 * constructor, and turns them into a StaticLayout in one build call. Callers change fields before
 * calling build. build itself may rewrite text, end and alignment, so a second build on the same
 * object sees those changes.
 */
package unnamed;

import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextDirectionHeuristics;
import android.text.TextPaint;
import android.text.TextUtils;

import com.google.android.material.textfield.TextInputLayout;

/**
 * Builds a {@link StaticLayout} from the configured text and layout options.
 */
public final class StaticLayoutBuilderCompat {
    public final TextPaint textPaint;
    public final int width;
    public LayoutDelegate layoutDelegate;

    public boolean isRtl;

    public CharSequence text;
    public int end;

    public int maxLines;
    public TextUtils.TruncateAt ellipsize;

    public Layout.Alignment alignment;
    public int hyphenationFrequency;
    public boolean includePad;
    public float spacingAdd;
    public float spacingMult;

    public StaticLayoutBuilderCompat(CharSequence text, TextPaint paint, int width) {
        this.text = text;
        // end starts at the full text length; build later clamps it to the text it actually lays
        // out.
        this.end = text.length();
        this.textPaint = paint;
        this.width = width;
        this.alignment = Layout.Alignment.ALIGN_NORMAL;
        // Integer.MAX_VALUE works as no line limit; only a value of 1 turns on the single-line
        // handling in build.
        this.maxLines = Integer.MAX_VALUE;
        this.spacingAdd = 0f;
        this.spacingMult = 1f;
        this.hyphenationFrequency = Layout.HYPHENATION_FREQUENCY_NORMAL;
        this.includePad = true;
        this.ellipsize = null;
    }

    public final StaticLayout build() {
        if (text == null) {
            text = "";
        }

        // Ensure width isn't negative to avoid exception in StaticLayout constructor.
        int paddedWidth = Math.max(0, width);

        final CharSequence modifiedText;
        if (maxLines == 1) {
            // Single-line text is ellipsized to the width before layout, so the layout receives
            // already shortened text.
            modifiedText = TextUtils.ellipsize(text, textPaint, paddedWidth, ellipsize);
        } else {
            modifiedText = text;
        }

        // Ellipsizing can shorten the text, say from 40 to 12 characters, so end is cut to 12 to
        // stay within the text passed to obtain.
        end = Math.min(modifiedText.length(), end);
        // Right-to-left single-line text is aligned to the opposite edge.
        if (isRtl && maxLines == 1) {
            alignment = Layout.Alignment.ALIGN_OPPOSITE;
        }

        StaticLayout.Builder builder = StaticLayout.Builder
            .obtain(modifiedText, 0, end, textPaint, paddedWidth);

        builder.setAlignment(alignment);
        builder.setIncludePad(includePad);

        builder.setTextDirection(isRtl ? TextDirectionHeuristics.RTL : TextDirectionHeuristics.LTR);

        if (ellipsize != null) {
            builder.setEllipsize(ellipsize);
        }

        builder.setMaxLines(maxLines);

        // Line spacing is set only when it differs from the defaults of 0 extra and multiplier 1.
        if (spacingAdd != 0f || spacingMult != 1f) {
            builder.setLineSpacing(spacingAdd, spacingMult);
        }

        // Hyphenation is applied only when more than one line is allowed.
        if (maxLines > 1) {
            builder.setHyphenationFrequency(hyphenationFrequency);
        }

        if (layoutDelegate != null) {
            // layoutDelegate must be a DispatchListener whose target is a TextInputLayout, or
            // these casts throw ClassCastException; the break strategy is copied from that
            // layout's u.
            TextInputLayout textInputLayout = (TextInputLayout) ((DispatchListener) layoutDelegate).target;
            builder.setBreakStrategy(textInputLayout.u.getBreakStrategy());
        }

        return builder.build();
    }

}

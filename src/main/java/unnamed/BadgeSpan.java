/*
 * Draws a span of text as a rounded pill with an optional leading icon, for use in styled text.
 * getSize and draw both shrink the text the same way through getAdjustedTextSize, so the width
 * reserved in layout matches the pill that is painted. Each method changes the shared Paint only
 * for a moment and restores it before returning.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.text.style.ReplacementSpan;

public final class BadgeSpan extends ReplacementSpan {
    public final int backgroundColor;
    public final int iconPadding;
    public final int maxWidth;
    public final int padding;
    public final int textColor;
    public final Drawable icon;

    public BadgeSpan(int backgroundColor, int textColor, Drawable icon, int padding, int iconPadding, int maxWidth) {
        this.maxWidth = maxWidth;
        this.backgroundColor = backgroundColor;
        this.textColor = textColor;
        this.icon = icon;
        this.padding = padding;
        this.iconPadding = iconPadding;
    }

    // Text is drawn at 62% of the paint size, shrunk further (down to 40%) when it would exceed maxWidth.
    public final float getAdjustedTextSize(Paint paint, CharSequence text, int start, int end) {
        // Example: paint size 20, maxWidth 100, padding 10, no icon gives 12.4 and 80 available.
        // If the text measures 100, the scaled size is 12.4 × 80 / 100 = 9.92, times 0.98 gives
        // 9.72, which is above the floor of 8.
        float originalTextSize = paint.getTextSize();
        float minTextSize = originalTextSize * 0.62f;
        int maxWidth = this.maxWidth;
        // A maxWidth of zero or less turns off the width check and keeps the plain 62% size.
        if (maxWidth > 0) {
            paint.setTextSize(minTextSize);
            float availableWidth = (maxWidth - (this.padding * 2)) - getIconWidth();
            float measuredWidth = paint.measureText(text, start, end);
            // When availableWidth is zero or negative, padding and icon already fill maxWidth, and
            // the text keeps its 62% size rather than shrinking toward nothing.
            if (measuredWidth > availableWidth && availableWidth > 0.0f) {
                float scaledPercent = 0.4f * originalTextSize;
                float scaledText = (minTextSize * availableWidth) / measuredWidth;
                minTextSize = Math.max(scaledPercent, scaledText * 0.98f);
            }
            // The measuring size must be undone, since the caller's Paint keeps being used for the
            // rest of the text.
            paint.setTextSize(originalTextSize);
        }
        return minTextSize;
    }

    public final int getIconWidth() {
        // The icon's bounds must be set before use; zero-width bounds still reserve iconPadding.
        return (this.icon == null) ? 0 : this.icon.getBounds().width() + this.iconPadding;
    }

    @Override
    public final void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        // Size, colour and style are saved here and restored at the end, because draw borrows the
        // line's Paint.
        float originalTextSize = paint.getTextSize();
        int originalColor = paint.getColor();
        Paint.Style originalStyle = paint.getStyle();

        paint.setTextSize(getAdjustedTextSize(paint, text, start, end));

        Paint.FontMetrics metrics = paint.getFontMetrics();
        // The pill is the text height plus one padding, capped at the line's own height so it
        // never spills past top or bottom.
        float minHeight = Math.min(bottom - top, metrics.descent - metrics.ascent + this.padding);
        float centerY = (top + bottom) / 2.0f;
        float pillWidth = paint.measureText(text, start, end) + (this.padding * 2) + getIconWidth();

        paint.setStyle(Paint.Style.FILL);
        paint.setColor(this.backgroundColor);

        // A corner radius of half the height gives fully round ends.
        canvas.drawRoundRect(new RectF(x, centerY - (minHeight / 2.0f), pillWidth + x, (minHeight / 2.0f) + centerY), minHeight / 2.0f, minHeight / 2.0f, paint);

        float currentX = this.padding + x;

        Drawable iconDrawable = this.icon;
        if (iconDrawable != null) {
            canvas.save();
            canvas.translate(currentX, centerY - (iconDrawable.getBounds().height() / 2.0f));
            iconDrawable.draw(canvas);
            canvas.restore();
            currentX += getIconWidth();
        }

        paint.setColor(this.textColor);
        // ascent is negative, so subtracting half of ascent plus descent from centerY puts the
        // glyphs' vertical middle on the pill's centre.
        canvas.drawText(text, start, end, currentX, centerY - ((metrics.ascent + metrics.descent) / 2.0f), paint);

        paint.setTextSize(originalTextSize);
        paint.setColor(originalColor);
        paint.setStyle(originalStyle);
    }

    @Override
    public final int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        float originalTextSize = paint.getTextSize();
        paint.setTextSize(getAdjustedTextSize(paint, text, start, end));

        float textWidth = paint.measureText(text, start, end);

        paint.setTextSize(originalTextSize);

        // The text width is floored to an int, and fm is left untouched, so the span never changes
        // the line's height.
        return getIconWidth() + ((int) Math.floor(textWidth)) + (this.padding * 2);
    }
}

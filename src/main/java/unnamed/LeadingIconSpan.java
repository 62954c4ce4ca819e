package unnamed;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.style.ReplacementSpan;

/** Draws an icon (bounds already set) in place of the text it covers, centred on the line, with spacing after it. */
public final class LeadingIconSpan extends ReplacementSpan {
    public final Drawable icon;
    public final int spacing;

    public LeadingIconSpan(Drawable icon, int spacing) {
        this.icon = icon;
        this.spacing = spacing;
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        return icon.getBounds().width() + spacing;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        canvas.save();
        canvas.translate(x, top + (bottom - top - icon.getBounds().height()) / 2f);
        icon.draw(canvas);
        canvas.restore();
    }
}

/*
 * Contract for a view drawing a circular reveal: building and destroying its cache, drawing to a
 * canvas, and getting or setting reveal info, scrim colour and overlay drawable.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import com.google.android.material.circularreveal.CircularRevealWidget.RevealInfo;

public interface CircularRevealWidget {

    void buildRevealCache();

    int getCircularRevealScrimColor();

    void destroyRevealCache();

    void drawReveal(Canvas canvas);

    RevealInfo getRevealInfo();

    boolean isOpaque();

    void setCircularRevealOverlayDrawable(Drawable drawable);

    void setCircularRevealScrimColor(int color);

    void setRevealInfo(RevealInfo revealInfo);
}

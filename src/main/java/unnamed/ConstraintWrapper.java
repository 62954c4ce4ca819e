/*
 * Measures a wrapper from size hints, padding and its first widget, then configures that first
 * widget in the b step, after the superclass's b.
 */
package unnamed;

public final class ConstraintWrapper extends LayoutBase {
    @Override
    public final void layoutChildren(int i, int i2, int i3, int i4) {
        int l;
        int r;
        int i5 = this.minWidthHint;
        int i6 = this.minHeightHint;
        int i7 = this.paddingLeft;
        int i8 = this.paddingTop;
        int i9 = i5 + i6;
        int i10 = i7 + i8;
        // Only the first widget adds to the content size, and later widgets are ignored. d0 and e0
        // then act as lower bounds through Math.max.
        if (this.widgetsCount > 0) {
            r = this.widgets[0].r();
            l = this.widgets[0].l();
            i9 += r;
            i10 += l;
        }
        int max = Math.max(this.d0, i9);
        int max2 = Math.max(this.e0, i10);
        // exact sizes are kept, at-most sizes are clamped, unspecified ones take the content size
        if (i != 1073741824) {
            // Example: an at-most width of 300 with a content width of 120 measures 120. A mode
            // value other than the three handled here gives 0.
            if (i == Integer.MIN_VALUE) {
                i2 = Math.min(max, i2);
            } else if (i == 0) {
                i2 = max;
            } else {
                i2 = 0;
            }
        }
        if (i3 != 1073741824) {
            if (i3 == Integer.MIN_VALUE) {
                i4 = Math.min(max2, i4);
            } else if (i3 == 0) {
                i4 = max2;
            } else {
                i4 = 0;
            }
        }
        this.measuredWidth = i2;
        this.measuredHeight = i4;
        P(i2);
        M(i4);
        this.needsLayout = this.widgetsCount > 0;
    }

    @Override
    public final void b(r92 linearSystem, boolean z) {
        super.b(linearSystem, z);
        // With no widgets, b does nothing beyond the superclass call. Otherwise only widgets[0] is
        // adjusted, and always after super.b.
        if (this.widgetsCount > 0) {
            xc0 constraintWidget = this.widgets[0];
            constraintWidget.E();
            constraintWidget.g0 = 0.5f;
            constraintWidget.f0 = 0.5f;
            constraintWidget.e(2, this, 2, 0);
            constraintWidget.e(4, this, 4, 0);
            constraintWidget.e(3, this, 3, 0);
            constraintWidget.e(5, this, 5, 0);
        }
    }
}

/*
 * Supplies horizontal-orientation geometry for a Material carousel: margins taken from the layout
 * manager, child measuring, and rect adjustment against the parent bounds. applyRect trims rects
 * that straddle a parent edge. layoutRect nudges rects lying fully outside the parent.
 * positionView shifts a child horizontally onto its arranged start.
 */
package unnamed;

import android.graphics.Rect;
import android.graphics.RectF;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.carousel.CarouselLayoutManager;

public final class HorizontalCarouselStrategy extends ViewTransformer {

  public final CarouselLayoutManager layoutManager;

  public HorizontalCarouselStrategy(CarouselLayoutManager layoutManager) {
    super(0);
    this.layoutManager = layoutManager;
  }

  @Override
  public final int getGravity() {
    return layoutManager.G();
  }

  @Override
  public final int getTopMargin() {
    return 0;
  }

  @Override
  public final int getBottomMargin() {
    if (layoutManager.Q0()) {
      return layoutManager.n;
    }
    return 0;
  }

  @Override
  public final int getLeftMargin() {
    return layoutManager.o - layoutManager.D();
  }

  @Override
  public final int getRightMargin() {
    return layoutManager.n;
  }

  @Override
  public final RectF createRect(float childHeight, float childWidth, float start, float end) {
    // The rect spans from end to width minus end horizontally and covers the full height; start is
    // ignored. For example, height 100, width 300 and end 20 give (20, 0, 280, 100).
    return new RectF(end, 0, childWidth - end, childHeight);
  }

  @Override
  public final void measureView(View view, int childWidth, int childHeight) {
    // The gravity value goes to N twice: once on its own, and once added into the last argument
    // with j.z of the view and its vertical margins.
    int gravity = getGravity();
    int aheadMargin = gravity;
    RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) view.getLayoutParams();
    androidx.recyclerview.widget.j.N(
        view,
        childWidth,
        gravity,
        childHeight,
        androidx.recyclerview.widget.j.z(view) + lp.topMargin + lp.bottomMargin + aheadMargin);
  }

  @Override
  public final void applyRect(RectF originalBounds, RectF shiftedBounds, RectF parentBounds) {
    // A rect crossing the parent's left edge has both rects' left edges moved in by the overhang.
    // For example, a shifted left of -10 against parent left 0 raises both lefts by 10.
    if (shiftedBounds.left < parentBounds.left && shiftedBounds.right > parentBounds.left) {
      float horizontalShift = parentBounds.left - shiftedBounds.left;
      originalBounds.left += horizontalShift;
      shiftedBounds.left += horizontalShift;
    }
    // A rect crossing the right edge has both right edges pulled in by the overhang, but never
    // below their own left edge. For example, right 110 against parent right 100 trims 10.
    if (shiftedBounds.right > parentBounds.right && shiftedBounds.left < parentBounds.right) {
      float horizontalShift = shiftedBounds.right - parentBounds.right;
      originalBounds.right = Math.max(originalBounds.right - horizontalShift, originalBounds.left);
      shiftedBounds.right = Math.max(shiftedBounds.right - horizontalShift, shiftedBounds.left);
    }
  }

  @Override
  public final void layoutRect(RectF originalBounds, RectF rectInParent, RectF parentBounds) {
    // A rect lying wholly left of the parent has its right edge floored and moved one more pixel
    // left, so 12.6 becomes 11. Its left is clamped so it never exceeds right. A rect wholly to
    // the right gets the mirror treatment on its left edge.
    if (rectInParent.right <= parentBounds.left) {
      originalBounds.right = (float) Math.floor(originalBounds.right) - 1f;
      originalBounds.left = Math.min(originalBounds.left, originalBounds.right);
    }
    if (rectInParent.left >= parentBounds.right) {
      originalBounds.left = (float) Math.ceil(originalBounds.left) + 1f;
      originalBounds.right = Math.max(originalBounds.right, originalBounds.left);
    }
  }

  @Override
  public final void positionView(
      View view, Rect itemBounds, float unmaskedRemainingSpace, float arrangementStart) {
    // The offset puts the view's left plus the unmasked space at arrangementStart. For example,
    // start 50, left 30 and space 5 offset by 15. The int cast truncates toward zero.
    float horizontalOffset = arrangementStart - (itemBounds.left + unmaskedRemainingSpace);
    view.offsetLeftAndRight((int) horizontalOffset);
  }
}

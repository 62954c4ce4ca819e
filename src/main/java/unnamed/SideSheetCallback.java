/*
 * Edge geometry for a side sheet, where mode picks the side: mode 0 slides from the parent's left
 * edge and any other mode from the right. Each method mirrors its counterpart for the other side,
 * swapping left with right and the direction of signs. Widths and margins are read from the shared
 * SideSheetBehavior, which must have current values before any call. Offsets are the sheet's left
 * coordinate in the parent: the hidden and expanded offsets bound the travel, and
 * calculateSlideOffset maps a position between them to a fraction from 0 to 1.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.sidesheet.SideSheetBehavior;

public final class SideSheetCallback extends SheetDelegate {
    public final int mode;

    public final SideSheetBehavior behavior;

    public SideSheetCallback(SideSheetBehavior sideSheetBehavior, int i) {
        this.mode = i;
        this.behavior = sideSheetBehavior;
    }

    @Override // unnamed.SheetDelegate
    public int getOuterEdge(View view) {
        switch (mode) {
            case 0:
                return view.getRight() + behavior.innerMargin;
            default:
                return view.getLeft() - behavior.innerMargin;
        }
    }

    @Override // unnamed.SheetDelegate
    public int getParentInnerEdge(CoordinatorLayout parent) {
        switch (mode) {
            case 0:
                return parent.getLeft();
            default:
                return parent.getRight();
        }
    }

    @Override // unnamed.SheetDelegate
    public int getSheetEdge() {
        switch (mode) {
            case 0:
                return 1;
            default:
                return 0;
        }
    }

    @Override // unnamed.SheetDelegate
    public boolean isExpandingOutwards(float xVelocity) {
        // Expanding means moving away from the anchored edge: rightward (positive) velocity for
        // mode 0, leftward for other modes.
        switch (mode) {
            case 0:
                return xVelocity > 0.0f;
            default:
                return xVelocity < 0.0f;
        }
    }

    @Override // unnamed.SheetDelegate
    public boolean isReleasedCloseToInnerEdge(View child) {
        int right;
        switch (mode) {
            case 0:
                // The threshold is halfway. For other modes, expanded offset 684 and parentWidth
                // 1000 give 842, so a sheet released with its left edge beyond 842 counts as close
                // to the edge.
                return child.getRight() < (getExpandedOffset() - getHiddenOffset()) / 2;
            default:
                right = behavior.parentWidth;
                return child.getLeft() > (getExpandedOffset() + right) / 2;
        }
    }

    @Override // unnamed.SheetDelegate
    public boolean isSwipeSignificant(float velocityX, float velocityY) {
        switch (mode) {
            case 0:
                // A swipe counts only when it is mostly horizontal and its horizontal speed
                // exceeds 500. Both modes use the same test.
                return Math.abs(velocityX) > Math.abs(velocityY) && Math.abs(velocityX) > 500;
            default:
                return Math.abs(velocityX) > Math.abs(velocityY) && Math.abs(velocityX) > 500;
        }
    }

    @Override // unnamed.SheetDelegate
    public boolean shouldHide(View child, float xVelocity) {
        float left;
        float abs;
        SideSheetBehavior sideSheetBehavior;
        switch (this.mode) {
            case 0:
                left = child.getLeft();
                sideSheetBehavior = this.behavior;
                // Projects the edge position by velocity times hideFriction and hides when the
                // magnitude of the result exceeds 0.5.
                abs = Math.abs(xVelocity * sideSheetBehavior.hideFriction + left);
                sideSheetBehavior.getClass();
                return abs > 0.5f;
            default:
                left = child.getRight();
                sideSheetBehavior = this.behavior;
                abs = Math.abs(xVelocity * sideSheetBehavior.hideFriction + left);
                sideSheetBehavior.getClass();
                return abs > 0.5f;
        }
    }

    @Override // unnamed.SheetDelegate
    public void updateCoplanarSiblingAdjacentMargin(ViewGroup.MarginLayoutParams lp, int margin) {
        switch (mode) {
            case 0:
                lp.leftMargin = margin;
                break;
            default:
                lp.rightMargin = margin;
                break;
        }
    }

    @Override // unnamed.SheetDelegate
    public void updateCoplanarSiblingLayoutParams(ViewGroup.MarginLayoutParams lp, int sheetLeft, int sheetRight) {
        switch (mode) {
            case 0:
                // The sibling's margin follows the sheet's inner edge. For other modes,
                // parentWidth 1000 and sheetLeft 684 give rightMargin 316. Nothing changes when
                // sheetLeft is beyond parentWidth.
                if (sheetLeft <= behavior.parentWidth) {
                    lp.leftMargin = sheetRight;
                    return;
                }
                return;
            default:
                int parentWidth = behavior.parentWidth;
                if (sheetLeft <= parentWidth) {
                    lp.rightMargin = parentWidth - sheetLeft;
                    return;
                }
                return;
        }
    }

    @Override // unnamed.SheetDelegate
    public int e(ViewGroup.MarginLayoutParams lp) {
        switch (mode) {
            case 0:
                return lp.leftMargin;
            default:
                return lp.rightMargin;
        }
    }

    @Override // unnamed.SheetDelegate
    public float calculateSlideOffset(int childLeft) {
        switch (mode) {
            case 0:
                float hiddenOffset = getHiddenOffset();
                // Example for mode 0: childWidth 300, innerMargin 16 and parentInnerEdge 0 give
                // hidden -316 and expanded 16, so childLeft -150 maps to 166 / 332 = 0.5. For
                // other modes, parentWidth 1000 gives expanded 684, and childLeft 842 maps to 158
                // / 316 = 0.5.
                return (childLeft - hiddenOffset) / (getExpandedOffset() - hiddenOffset);
            default:
                float parentWidth = behavior.parentWidth;
                return (parentWidth - childLeft) / (parentWidth - getExpandedOffset());
        }
    }

    @Override // unnamed.SheetDelegate
    public int u(ViewGroup.MarginLayoutParams lp) {
        switch (mode) {
            case 0:
                return lp.leftMargin;
            default:
                return lp.rightMargin;
        }
    }

    @Override // unnamed.SheetDelegate
    public int getExpandedOffset() {
        switch (mode) {
            case 0:
                SideSheetBehavior sideSheetBehavior = this.behavior;
                // Clamped at 0, so the expanded sheet's left coordinate never goes negative. For
                // example, a right sheet wider than the parent minus its margin expands to 0.
                return Math.max(0, sideSheetBehavior.parentInnerEdge + sideSheetBehavior.innerMargin);
            default:
                SideSheetBehavior sideSheetBehavior2 = this.behavior;
                int parentWidth = sideSheetBehavior2.parentWidth;
                return Math.max(0, parentWidth - sideSheetBehavior2.childWidth - sideSheetBehavior2.innerMargin);
        }
    }

    @Override // unnamed.SheetDelegate
    public int getHiddenOffset() {
        switch (mode) {
            case 0:
                SideSheetBehavior sideSheetBehavior = this.behavior;
                // A hidden left sheet sits entirely off screen, margin included. A hidden right
                // sheet starts exactly at the parent's right edge.
                return -sideSheetBehavior.childWidth - sideSheetBehavior.innerMargin;
            default:
                return this.behavior.parentWidth;
        }
    }

    @Override // unnamed.SheetDelegate
    public int getMaxViewPositionHorizontal() {
        switch (mode) {
            case 0:
                return behavior.innerMargin;
            default:
                return behavior.parentWidth;
        }
    }

    @Override // unnamed.SheetDelegate
    public int getMinViewPositionHorizontal() {
        switch (mode) {
            case 0:
                return -behavior.childWidth;
            default:
                return getExpandedOffset();
        }
    }
}

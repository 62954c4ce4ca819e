/*
 * Static pass-throughs that forward each nested-scroll step from a target view to the matching
 * callback of its ViewParent. Callers follow the platform order: start, accepted, pre-scroll and
 * scroll, pre-fling and fling, then stop.
 */
package unnamed;

import android.view.View;
import android.view.ViewParent;

public abstract class ViewParentHelper {
   public static boolean nestedFling(ViewParent viewParent, View target, float velocityX, float velocityY, boolean consumed) {
      // Returns whether the parent used the fling. consumed says whether the child already flung.
      return viewParent.onNestedFling(target, velocityX, velocityY, consumed);
   }

   public static boolean nestedPreFling(ViewParent viewParent, View target, float velocityX, float velocityY) {
      // A true result means the parent took the whole fling, so the child should not fling itself.
      return viewParent.onNestedPreFling(target, velocityX, velocityY);
   }

   public static void nestedPreScroll(ViewParent viewParent, View target, int dx, int dy, int[] consumed) {
      // The parent writes the distance it used into consumed[0] for x and consumed[1] for y, so
      // the array needs at least two elements.
      viewParent.onNestedPreScroll(target, dx, dy, consumed);
   }

   public static void nestedScroll(ViewParent viewParent, View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed) {
      viewParent.onNestedScroll(target, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed);
   }

   public static void nestedScrollAccepted(ViewParent viewParent, View child, View target, int axes) {
      viewParent.onNestedScrollAccepted(child, target, axes);
   }

   public static boolean startNestedScroll(ViewParent viewParent, View child, View target, int axes) {
      // The parent returns true to join the scroll, and only then do nestedScrollAccepted and the
      // later steps apply.
      return viewParent.onStartNestedScroll(child, target, axes);
   }

   public static void stopNestedScroll(ViewParent viewParent, View target) {
      viewParent.onStopNestedScroll(target);
   }
}

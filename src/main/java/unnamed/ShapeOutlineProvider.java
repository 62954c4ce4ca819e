/*
 * Gives the image view an outline that matches its shape. getOutline builds the view's
 * OutlineShapeDrawable from field l on first use, sizes it to field e rounded to whole pixels and
 * copies that drawable's outline.
 */
package unnamed;

import android.graphics.Outline;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.View;
import android.view.ViewOutlineProvider;

import com.google.android.material.imageview.ShapeableImageView;

public final class ShapeOutlineProvider extends ViewOutlineProvider {
   /**
    * Reused on every call, so getOutline allocates no Rect.
    */
   public final Rect bounds;
   public final ShapeableImageView view;

   public ShapeOutlineProvider(ShapeableImageView shapeableImageView) {
      this.bounds = new Rect();
      this.view = shapeableImageView;
   }

   @Override
   public final void getOutline(View view, Outline outline) {
      ShapeableImageView imageView = this.view;
      // Without l, the outline is left as the caller passed it.
      if (imageView.l == null) {
         return;
      }
      if (imageView.k == null) {
         // Cached in k, so later calls reuse the same drawable.
         imageView.k = new OutlineShapeDrawable(imageView.l);
      }
      RectF rectF = imageView.e;
      Rect rect = this.bounds;
      // Each edge is rounded to the nearest int. For example, a left edge of 1.5 becomes 2.
      rectF.round(rect);
      imageView.k.setBounds(rect);
      imageView.k.getOutline(outline);
   }
}

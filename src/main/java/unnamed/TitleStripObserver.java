/*
 * Keeps a pager title strip in step with its ViewPager. Scroll callbacks move the strip, and
 * adapter swaps are forwarded to it. Data changes and scroll-state changes rebuild the titles for
 * the current item. onPageSelected stores the position in mPreviousScrollState, and
 * onPageScrollStateChanged then tests that field for 0, so state changes refresh the strip only
 * while page 0 is selected.
 */
package unnamed;

import android.database.DataSetObserver;

import androidx.viewpager.widget.PagerTitleStrip;
import androidx.viewpager.widget.ViewPager;

public final class TitleStripObserver extends DataSetObserver implements PagerListener, PagerCallback {
   public final PagerTitleStrip mStrip;
   public int mPreviousScrollState;

   @Override
   public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
      int currentPage = position;
      float pageOffset = positionOffset;
      // Past halfway the next page counts as current; e.g. position 2 at offset 0.7 passes page 3.
      if (positionOffset > 0.5F) {
         currentPage = position + 1;
      }

      this.mStrip.c(pageOffset, currentPage, false);
   }

   @Override
   public final void onAdapterChanged(ViewPager viewPager, r33 oldAdapter, r33 newAdapter) {
      this.mStrip.a(oldAdapter, newAdapter);
   }

   @Override
   public final void onPageSelected(int position) {
      this.mPreviousScrollState = position;
   }

   @Override
   public final void onPageScrollStateChanged(int state) {
      // Tests the value stored by onPageSelected, not the incoming state.
      if (this.mPreviousScrollState == 0) {
         PagerTitleStrip strip = this.mStrip;
         strip.b(strip.a.getCurrentItem(), this.mStrip.a.getAdapter());
         float offset = this.mStrip.f;
         // A negative or NaN offset read from the strip is replaced by 0.
         if (!(offset >= 0.0F)) {
            offset = 0.0F;
         }

         PagerTitleStrip titleStrip = this.mStrip;
         titleStrip.c(offset, titleStrip.a.getCurrentItem(), true);
      }

   }

   public TitleStripObserver(PagerTitleStrip stripInstance) {
      super();
      this.mStrip = stripInstance;
   }

   @Override
   public final void onChanged() {
      PagerTitleStrip strip = this.mStrip;
      // Titles are rebuilt for the current item first; then the strip is repositioned with true as
      // the last argument, where scroll calls pass false.
      strip.b(strip.a.getCurrentItem(), this.mStrip.a.getAdapter());
      float offset = this.mStrip.f;
      if (!(offset >= 0.0F)) {
         offset = 0.0F;
      }

      PagerTitleStrip titleStrip = this.mStrip;
      titleStrip.c(offset, titleStrip.a.getCurrentItem(), true);
   }
}

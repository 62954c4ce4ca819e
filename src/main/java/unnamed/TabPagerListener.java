/*
 * Keeps a TabLayout in step with its ViewPager's adapter. When the pager's adapter is replaced,
 * the new adapter is passed to the tab layout together with the selected flag.
 */
package unnamed;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

public final class TabPagerListener implements OnAdapterChangeListener {

    public boolean selected;

    public final TabLayout tabLayout;

    public TabPagerListener(TabLayout tabLayout) {
        this.tabLayout = tabLayout;
    }

    @Override // unnamed.OnAdapterChangeListener
    public final void onAdapterChanged(ViewPager pager, PagerAdapter oldAdapter, PagerAdapter adapter) {
        TabLayout tabLayout = this.tabLayout;
        // Events from pagers other than the one the tab layout currently holds are ignored.
        if (tabLayout.viewPager == pager) {
            tabLayout.setPagerAdapter(adapter, this.selected);
        }
    }
}

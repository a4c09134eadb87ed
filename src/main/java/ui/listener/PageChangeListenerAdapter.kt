/*
 * Implements ViewPager.OnPageChangeListener with empty bodies for the scroll, selection and
 * scroll-state events, so subclasses override only what they need.
 */
package ui.listener

import androidx.viewpager.widget.ViewPager

open class PageChangeListenerAdapter : ViewPager.OnPageChangeListener {
    override fun onPageScrolled(
        position: Int,
        positionOffset: Float,
        positionOffsetPixels: Int
    ) {
    }

    override fun onPageSelected(position: Int) {}
    override fun onPageScrollStateChanged(state: Int) {}
}

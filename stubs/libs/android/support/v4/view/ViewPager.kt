// Stand-in for the support library's ViewPager and PagerAdapter: shows one page of its adapter at
// a time and tells its listeners which page was selected.
package android.support.v4.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

class ViewPager(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {
    private val listeners = ArrayList<OnPageChangeListener>()
    private var page: Any? = null
    private var current = 0

    var adapter: PagerAdapter? = null
        set(value) {
            field = value
            if (value != null && value.getCount() > 0) show(0)
        }

    /**
     * Unlike the support ViewPager, this neither clamps item to the adapter's range nor skips
     * onPageSelected when the page is unchanged.
     */
    fun setCurrentItem(item: Int) {
        show(item)
        listeners.forEach { it.onPageSelected(item) }
    }

    fun addOnPageChangeListener(listener: OnPageChangeListener) {
        listeners.add(listener)
    }

    private fun show(item: Int) {
        page?.let { adapter!!.destroyItem(this, current, it) }
        page = adapter!!.instantiateItem(this, item)
        current = item
    }

    interface OnPageChangeListener {
        fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int)

        fun onPageSelected(position: Int)

        fun onPageScrollStateChanged(state: Int)
    }
}

abstract class PagerAdapter {
    abstract fun getCount(): Int

    abstract fun isViewFromObject(view: View, `object`: Any): Boolean

    abstract fun instantiateItem(container: View, position: Int): Any

    abstract fun destroyItem(container: ViewGroup, position: Int, `object`: Any)
}

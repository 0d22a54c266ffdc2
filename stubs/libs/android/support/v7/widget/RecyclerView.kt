// Stand-in for the support library's RecyclerView: a scrolling column that creates and binds a
// row for every position of its adapter, laid out in as many columns as its layout manager spans.
package android.support.v7.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ScrollView

open class RecyclerView(context: Context, attrs: AttributeSet?) : ScrollView(context, attrs) {
    private val rows = LinearLayout(context)
    var layoutManager: LayoutManager? = null

    var adapter: Adapter<*>? = null
        set(value) {
            field = value
            rows.removeAllViews()
            val span = layoutManager?.spanCount ?: 1
            // Binds every position once, when the adapter is set, using the span of whichever
            // layout manager is set by then; the support RecyclerView binds only visible rows.
            for (position in 0 until (value?.getItemCount() ?: 0)) {
                if (position % span == 0) rows.addView(LinearLayout(context).apply { weightSum = span.toFloat() })
                val row = rows.getChildAt(rows.childCount - 1) as LinearLayout
                row.addView(value!!.bindRow(this, position), LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f))
            }
        }

    init {
        rows.orientation = LinearLayout.VERTICAL
        addView(rows)
    }

    fun setItemAnimator(animator: ItemAnimator?) {}

    abstract class Adapter<VH : ViewHolder> {
        abstract fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH

        abstract fun onBindViewHolder(holder: VH, position: Int)

        abstract fun getItemCount(): Int

        internal fun bindRow(parent: ViewGroup, position: Int): View {
            // Always uses view type 0; the support library passes getItemViewType(position).
            val holder = onCreateViewHolder(parent, 0)
            holder.adapterPosition = position
            onBindViewHolder(holder, position)
            return holder.itemView
        }
    }

    abstract class ViewHolder(val itemView: View) {
        var adapterPosition = -1
            internal set
        val layoutPosition get() = adapterPosition
    }

    open class LayoutManager(internal val spanCount: Int)

    open class ItemAnimator
}

class LinearLayoutManager(context: Context) : RecyclerView.LayoutManager(1)

class GridLayoutManager(context: Context, spanCount: Int) : RecyclerView.LayoutManager(spanCount)

class DefaultItemAnimator : RecyclerView.ItemAnimator()

package com.zallalin.f.fake.messenger.adapter

import android.content.Context
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView

/**
 * The layout starts with one span. The real count is set during the first layout pass, once the
 * width is known.
 */
class AutoFitGridLayoutManager(context: Context, columnWidth: Int) : GridLayoutManager(context, 1) {

    // Initially set column width
    private var columnWidth: Int = 0
    private var columnWidthChanged = true

    init {
        // A width of zero or less is ignored, so columnWidth stays 0 and the span count is never
        // recalculated.
        setColumnWidth(columnWidth)
    }

    private fun setColumnWidth(newColumnWidth: Int) {
        // If the new column width is different, set it and indicate the change
        if (newColumnWidth > 0 && newColumnWidth != columnWidth) {
            columnWidth = newColumnWidth
            columnWidthChanged = true
        }
    }

    override fun onLayoutChildren(recycler: RecyclerView.Recycler?, state: RecyclerView.State) {
        // If the columnWidth change has flipped
        if (columnWidthChanged && columnWidth > 0) {
            // Setup new calculated values
            val totalSpace: Int
            if (orientation == GridLayoutManager.VERTICAL) {
                totalSpace = width - paddingRight - paddingLeft
            } else {
                totalSpace = height - paddingTop - paddingBottom
            }
            // For example, 1080 px of space with 200 px columns gives 5 spans. Space narrower than
            // one column still gives 1 span.
            val spanCount = Math.max(1, totalSpace / columnWidth)
            setSpanCount(spanCount)

            // Flip change state
            columnWidthChanged = false
        }

        super.onLayoutChildren(recycler, state)
    }

}

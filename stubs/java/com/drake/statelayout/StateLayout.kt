// A small replacement for StateLayout (com.drake.statelayout): a FrameLayout that shows either its own
// children (the content) or StateConfig.emptyLayout, inflated inside it on first use.
package com.drake.statelayout

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout

open class StateLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs) {

    private var emptyView: View? = null

    fun showContent() {
        for (i in 0 until childCount) {
            val child = getChildAt(i)
            child.visibility = if (child === emptyView) View.GONE else View.VISIBLE
        }
    }

    fun showEmpty() {
        val empty = emptyView ?: LayoutInflater.from(context).inflate(StateConfig.emptyLayout, this, false).also {
            emptyView = it
            addView(it)
        }
        for (i in 0 until childCount) {
            val child = getChildAt(i)
            child.visibility = if (child === empty) View.VISIBLE else View.GONE
        }
    }
}

// A small replacement for BRV's PageRefreshLayout (com.drake.brv): a SmartRefreshLayout whose refresh and
// load-more run the blocks given to onRefresh/onLoadMore, and whose content can be swapped for
// StateConfig.emptyLayout (its content is wrapped in a StateLayout when inflated).
package com.drake.brv

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.FrameLayout
import com.drake.statelayout.StateLayout
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshComponent

open class PageRefreshLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    SmartRefreshLayout(context, attrs) {

    private var stateLayout: StateLayout? = null

    override fun onFinishInflate() {
        val content = (0 until childCount).map { getChildAt(it) }.firstOrNull { it !is RefreshComponent }
        if (content != null) {
            val index = indexOfChild(content)
            val params = content.layoutParams
            removeViewAt(index)
            val state = StateLayout(context)
            state.addView(content, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
            addView(state, index, params)
            stateLayout = state
        }
        super.onFinishInflate()
    }

    fun onRefresh(block: PageRefreshLayout.() -> Unit): PageRefreshLayout {
        setOnRefreshListener {
            resetNoMoreData()
            block()
        }
        return this
    }

    fun onLoadMore(block: PageRefreshLayout.() -> Unit): PageRefreshLayout {
        setOnLoadMoreListener { block() }
        return this
    }

    /** Ends a refresh or a load-more; hasMore = false shows that there is nothing more to load. */
    fun finish(success: Boolean = true, hasMore: Boolean = true) {
        finishRefresh(success)
        finishLoadMore(0, success, !hasMore)
    }

    fun showEmpty() {
        stateLayout?.showEmpty()
    }

    fun showContent() {
        stateLayout?.showContent()
    }
}

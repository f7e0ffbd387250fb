// A small replacement for StateLayout's StateConfig (com.drake.statelayout): the app-wide state layouts.
package com.drake.statelayout

import androidx.annotation.LayoutRes

object StateConfig {
    @LayoutRes
    var emptyLayout: Int = 0

    @LayoutRes
    var errorLayout: Int = 0

    @LayoutRes
    var loadingLayout: Int = 0
}

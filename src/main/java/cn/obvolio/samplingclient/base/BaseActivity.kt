/*
 * Base activity whose tag is the concrete subclass's simple name, plus shared paging counters.
 */
package cn.obvolio.samplingclient.base

import androidx.appcompat.app.AppCompatActivity

open class BaseActivity : AppCompatActivity() {
    val tag: String = javaClass.simpleName

    // 分页: 页码从0开始, 每页10条, crtSize 为最近一页的条数
    var pageNum = 0
    val pageSize = 10
    var crtSize = 0
}

// A small replacement for NetErrorHandler of the HTTP library com.drake.net: by default a failure
// is shown to the user as a toast and logged.
package com.drake.net.interfaces

import android.view.View
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.ToastUtils
import com.drake.net.exception.ConvertException
import com.drake.net.exception.NetException
import com.drake.net.exception.ResponseException

interface NetErrorHandler {
    fun onError(e: Throwable) {
        val text = when (e) {
            is ResponseException -> e.message ?: "请求失败"
            is ConvertException -> "数据解析失败"
            is NetException -> if (e.response == null) "网络连接失败" else e.message ?: "请求失败"
            else -> e.message ?: "发生错误"
        }
        ToastUtils.showLong(text)
        LogUtils.e(e)
    }

    fun onStateError(e: Throwable, view: View) = onError(e)

    companion object {
        @JvmField
        val DEFAULT: NetErrorHandler = object : NetErrorHandler {}
    }
}

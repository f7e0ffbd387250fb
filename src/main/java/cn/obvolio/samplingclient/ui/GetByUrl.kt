/*
 * Performs a blocking GET for the given path and returns the converted body as a String;
 * loadDictionary calls it inside an IO-dispatched async. It matches postByUrl step for step,
 * differing only in request class and method.
 */
package cn.obvolio.samplingclient.ui

import com.drake.net.NetConfig
import com.drake.net.exception.ConvertException
import com.drake.net.exception.NetException
import com.drake.net.reflect.TypeToken
import com.drake.net.request.Method
import com.drake.net.request.UrlRequest
import com.drake.net.request.setKType
import kotlin.reflect.typeOf
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.ensureActive

internal fun CoroutineScope.getByUrl(
    path: String,
    tag: Any? = null,
    block: (UrlRequest.() -> Unit)? = null,
): String {
    // Checks cancellation first so a cancelled caller never sends the request.
    coroutineContext.ensureActive()
    val request = UrlRequest()
    with(request) {
        // 设置请求地址
        this.path = path
        // 设置当前的请求方法
        method = Method.GET
        // 将异常处理器添加到请求中
        group = coroutineContext[CoroutineExceptionHandler]
        // 绑定Tag
        this.tag(tag)
        // 此时可以添加请求参数等
        block?.invoke(this)
        // 拦截请求
        NetConfig.requestInterceptor?.interceptor(this)
        // 绑定返回值类型
        this.okHttpRequest.setKType(typeOf<String>())
        // 构建请求并同步执行
        val call = this.okHttpClient.newCall(this.buildRequest()).execute()
        // 返回最终结果
        return try {
            // The String type token makes the converter return the body text; NetException passes
            // through, and other throwables become ConvertException with the call attached.
            this.converter.onConvert<String>(object : TypeToken<String>() {}.type, call) as String
        } catch (e: NetException) {
            throw e
        } catch (e: Throwable) {
            throw ConvertException(call, cause = e)
        }
    }
}

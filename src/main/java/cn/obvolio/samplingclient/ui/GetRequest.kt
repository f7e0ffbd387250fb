/*
 * Runs a synchronous GET through the Net library's UrlRequest on the calling thread and converts
 * the response to T with the request's converter. The request is built from path and tag and then
 * adjusted by build. The global request interceptor runs last and can override what build set. The
 * loaders call it inside Dispatchers.IO.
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
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.ensureActive

suspend inline fun <reified T> CoroutineScope.getRequest(
    path: String,
    tag: Any? = null,
    noinline build: (UrlRequest.() -> Unit)? = null,
): T {
    coroutineContext.ensureActive()
    val request = UrlRequest()
    request.path = path
    request.method = Method.GET
    request.group = coroutineContext[CoroutineExceptionHandler]
    request.tag(tag)
    build?.invoke(request)

    NetConfig.requestInterceptor?.interceptor(request)
    request.okHttpRequest.setKType(typeOf<T>())
    val response = request.okHttpClient.newCall(request.buildRequest()).execute()

    val converter = request.converter
    // A NetException from the converter is rethrown unchanged. Any other throwable is wrapped in a
    // ConvertException that carries the response.
    try {
        return converter.onConvert<T>(object : TypeToken<T>() {}.type, response) as T
    } catch (e: NetException) {
        throw e
    } catch (e: Throwable) {
        throw ConvertException(response, cause = e)
    }
}

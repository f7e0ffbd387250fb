package cn.obvolio.samplingclient.ui

import com.drake.net.NetConfig
import com.drake.net.exception.ConvertException
import com.drake.net.exception.NetException
import com.drake.net.reflect.TypeToken
import com.drake.net.request.Method
import com.drake.net.request.UrlRequest
import com.drake.net.request.setKType
import com.drake.net.request.BaseRequest
import kotlin.reflect.typeOf
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.ensureActive

suspend inline fun <reified T> CoroutineScope.getRequest(
    path: String,
    tag: Any? = null,
    noinline build: (UrlRequest.() -> Unit)? = null,
): T {
    // Fails before building anything if the scope is already cancelled.
    coroutineContext.ensureActive()
    val request = UrlRequest()
    request.path = path
    request.method = Method.GET
    request.group = coroutineContext[CoroutineExceptionHandler]
    request.tag(tag)
    build?.invoke(request)

    val baseRequest = request as BaseRequest

    // The global interceptor runs before the type is attached and the request is built, so its
    // changes apply.
    NetConfig.requestInterceptor?.interceptor(baseRequest)
    baseRequest.okHttpRequest.setKType(typeOf<T>())
    val request1 = baseRequest.buildRequest()
    // execute() blocks the current thread until the response arrives.
    val response = baseRequest.okHttpClient.newCall(request1).execute()

    val t: T
    val converter = baseRequest.converter
    try {
        // The anonymous TypeToken keeps T's full generic type for the converter.
        t = converter.onConvert<T>(object : TypeToken<T>() {}.type, response) as T
    } catch (e: NetException) {
        throw e
    } catch (e: Throwable) {
        throw ConvertException(response, cause = e)
    }
    return t
}

/*
 * Provides three GET helpers with identical bodies that run a request synchronously inside a
 * coroutine and return the body converted to a String. Each one checks cancellation, builds the
 * request, applies the optional caller block and then the global interceptor, executes the call on
 * the current thread, and converts the response. Because the call blocks, callers move it off the
 * main thread, as findUserInfo does with Dispatchers.IO. A change to one helper has to be copied
 * to the other two to keep them alike.
 */
package cn.obvolio.samplingclient.ui

import com.drake.net.NetConfig
import com.drake.net.exception.ConvertException
import com.drake.net.exception.NetException
import com.drake.net.reflect.typeTokenOf
import com.drake.net.request.Method
import com.drake.net.request.UrlRequest
import com.drake.net.request.setKType
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.ensureActive
import kotlin.reflect.typeOf

// Executes a blocking GET request and converts the response body to a String
internal suspend fun CoroutineScope.getWithDefaults(
    path: String,
    tag: Any?,
    block: (UrlRequest.() -> Unit)?,
): String {
    // Cancellation is checked only here, before the request is built.
    ensureActive()
    val requestData = UrlRequest().also { request ->
        request.setPath(path)
        request.method = Method.GET
        // Uses the context's CoroutineExceptionHandler as the request group, or null when the
        // context has none.
        request.setGroup(coroutineContext[CoroutineExceptionHandler])
        request.tag(tag)
        // The caller block runs last, so it can override the path, method, group or tag set above.
        block?.invoke(request)
    }
    // The interceptor runs after the caller block and sees its changes; this step is skipped when
    // none is configured.
    NetConfig.requestInterceptor?.interceptor(requestData)
    // Records the expected String type on the request so the converter can read it.
    requestData.okHttpRequest.setKType(typeOf<String>())
    // A network failure thrown here is outside the try, so it is never wrapped in
    // ConvertException.
    val response = requestData.okHttpClient.newCall(requestData.buildRequest()).execute()
    val converter = requestData.converter
    try {
        return converter.onConvert<String>(typeTokenOf<String>(), response) as String
    } catch (e: NetException) {
        throw e
    } catch (e: Throwable) {
        throw ConvertException(response, cause = e)
    }
}

/**
 * Same steps and error handling as getWithDefaults.
 */
internal suspend fun CoroutineScope.getWithDefaults2(
    path: String,
    tag: Any?,
    block: (UrlRequest.() -> Unit)?,
): String {
    ensureActive()
    val requestData = UrlRequest().also { request ->
        request.setPath(path)
        request.method = Method.GET
        request.setGroup(coroutineContext[CoroutineExceptionHandler])
        request.tag(tag)
        block?.invoke(request)
    }
    NetConfig.requestInterceptor?.interceptor(requestData)
    requestData.okHttpRequest.setKType(typeOf<String>())
    val response = requestData.okHttpClient.newCall(requestData.buildRequest()).execute()
    val converter = requestData.converter
    try {
        return converter.onConvert<String>(typeTokenOf<String>(), response) as String
    } catch (e: NetException) {
        throw e
    } catch (e: Throwable) {
        throw ConvertException(response, cause = e)
    }
}

/**
 * Same steps and error handling as getWithDefaults.
 */
internal suspend fun CoroutineScope.getWithDefaults3(
    path: String,
    tag: Any?,
    block: (UrlRequest.() -> Unit)?,
): String {
    ensureActive()
    val requestData = UrlRequest().also { request ->
        request.setPath(path)
        request.method = Method.GET
        request.setGroup(coroutineContext[CoroutineExceptionHandler])
        request.tag(tag)
        block?.invoke(request)
    }
    NetConfig.requestInterceptor?.interceptor(requestData)
    requestData.okHttpRequest.setKType(typeOf<String>())
    val response = requestData.okHttpClient.newCall(requestData.buildRequest()).execute()
    val converter = requestData.converter
    try {
        return converter.onConvert<String>(typeTokenOf<String>(), response) as String
    } catch (e: NetException) {
        throw e
    } catch (e: Throwable) {
        throw ConvertException(response, cause = e)
    }
}

/*
 * Sends a POST request synchronously within a coroutine scope and turns the response into a String
 * through the request's converter; the caller's block and the global interceptor both adjust the
 * request before it is built.
 */
package cn.obvolio.samplingclient.ui

import com.drake.net.NetConfig
import com.drake.net.exception.ConvertException
import com.drake.net.exception.NetException
import com.drake.net.reflect.TypeToken
import com.drake.net.request.BodyRequest
import com.drake.net.request.Method
import com.drake.net.request.setKType

import kotlin.reflect.typeOf

import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.ensureActive

/**
 * 同步执行POST请求并将结果转换为String
 * */
fun CoroutineScope.updateSamplePost(
    path: String,
    tag: Any? = null,
    block: (BodyRequest.() -> Unit)? = null
): String {
    // Throws if the scope is already cancelled, so no request is sent.
    coroutineContext.ensureActive()
    val request = BodyRequest()
    request.setPath(path)
    request.method = Method.POST
    request.setGroup(coroutineContext[CoroutineExceptionHandler])
    request.tag(tag)
    // Runs before the global interceptor, which can therefore override what the block sets.
    block?.invoke(request)
    NetConfig.requestInterceptor?.interceptor(request)
    request.okHttpRequest.setKType(typeOf<String>())
    val newRequest = request.buildRequest()
    // execute() blocks the current thread until the response arrives.
    val response = request.okHttpClient.newCall(newRequest).execute()
    val converter = request.converter
    return try {
        converter.onConvert<Any>(UpdateSampleAddStringToken().type, response) as String
    } catch (e: NetException) {
        // NetException passes through unchanged; only other failures become ConvertException.
        throw e
    } catch (e: Throwable) {
        throw ConvertException(response, cause = e)
    }
}

/**
 * 接口返回String类型的TypeToken
 * */
class UpdateSampleAddStringToken : TypeToken<String>()

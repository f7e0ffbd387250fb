// A small replacement for the request functions of the HTTP library com.drake.net: Get and Post on a
// CoroutineScope, executed through OkHttp on Dispatchers.IO and converted with the request's converter.
package com.drake.net

import com.drake.net.exception.ConvertException
import com.drake.net.exception.NetException
import com.drake.net.reflect.typeTokenOf
import com.drake.net.request.BaseRequest
import com.drake.net.request.BodyRequest
import com.drake.net.request.Method
import com.drake.net.request.UrlRequest
import java.io.IOException
import java.lang.reflect.Type
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async

inline fun <reified T> CoroutineScope.Get(
    path: String,
    tag: Any? = null,
    noinline block: (UrlRequest.() -> Unit)? = null
): Deferred<T> = netAsync(UrlRequest(), Method.GET, path, tag, block, typeTokenOf<T>())

inline fun <reified T> CoroutineScope.Post(
    path: String,
    tag: Any? = null,
    noinline block: (BodyRequest.() -> Unit)? = null
): Deferred<T> = netAsync(BodyRequest(), Method.POST, path, tag, block, typeTokenOf<T>())

/**
 * The request is set up on the caller's thread and executed on Dispatchers.IO. The call runs under
 * its own supervisor job, a child of the scope's job: cancelling the scope cancels the call, while
 * a failed call reaches the caller only through await().
 */
@PublishedApi
internal fun <T, R : BaseRequest> CoroutineScope.netAsync(
    request: R, method: Method, path: String, tag: Any?, block: (R.() -> Unit)?, type: Type
): Deferred<T> {
    request.path = path
    request.method = method
    request.group = coroutineContext[CoroutineExceptionHandler]
    request.tag(tag)
    block?.invoke(request)
    NetConfig.requestInterceptor?.interceptor(request)
    val job = SupervisorJob(coroutineContext[Job])
    val deferred = async(Dispatchers.IO + job) {
        val response = try {
            request.okHttpClient.newCall(request.buildRequest()).execute()
        } catch (e: IOException) {
            throw NetException(null, e.message, e)
        }
        response.use {
            try {
                @Suppress("UNCHECKED_CAST")
                request.converter.onConvert<Any>(type, it) as T
                    ?: throw ConvertException(it, "empty result")
            } catch (e: NetException) {
                throw e
            } catch (e: Throwable) {
                throw ConvertException(it, cause = e)
            }
        }
    }
    deferred.invokeOnCompletion { job.complete() }
    return deferred
}

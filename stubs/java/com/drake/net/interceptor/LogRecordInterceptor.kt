// A stand-in for LogRecordInterceptor of the HTTP library com.drake.net. The original feeds a
// desktop profiler, which is not here: this one only passes the request through.
package com.drake.net.interceptor

import okhttp3.Interceptor
import okhttp3.Response

class LogRecordInterceptor(val enabled: Boolean) : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response = chain.proceed(chain.request())
}

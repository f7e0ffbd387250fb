// A small replacement for RequestInterceptor of the HTTP library com.drake.net: called with every
// request before it is sent.
package com.drake.net.interceptor

import com.drake.net.request.BaseRequest

interface RequestInterceptor {
    fun interceptor(request: BaseRequest)
}

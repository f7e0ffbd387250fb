// A small replacement for the exceptions of the HTTP library com.drake.net. The response is null
// when the request failed before any answer (connection, timeout).
package com.drake.net.exception

import okhttp3.Response

open class NetException(
    val response: Response?,
    message: String? = null,
    cause: Throwable? = null
) : Exception(message, cause)

/** The response could not be turned into the requested type. */
class ConvertException(
    response: Response,
    message: String? = null,
    cause: Throwable? = null
) : NetException(response, message, cause)

/** The server refused the request; [tag] is the code it answered with. */
class ResponseException(
    response: Response,
    message: String? = null,
    cause: Throwable? = null,
    val tag: Any? = null
) : NetException(response, message, cause)

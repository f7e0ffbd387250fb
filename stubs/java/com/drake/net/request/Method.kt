// A small replacement for Method, MediaConst and setKType of the HTTP library com.drake.net.
package com.drake.net.request

import kotlin.reflect.KType
import okhttp3.MediaType
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.Request

enum class Method { GET, POST }

object MediaConst {
    @JvmField
    val JSON: MediaType = "application/json; charset=utf-8".toMediaType()
}

/** Attaches the expected result type to the request as a tag. */
fun Request.Builder.setKType(type: KType): Request.Builder = tag(KType::class.java, type)

// A small replacement for JSONConvert of the HTTP library com.drake.net: String and File go to
// NetConverter.DEFAULT; other types are parsed with parseBody when the body's code field equals
// success, otherwise a ResponseException carries the message field and the code as its tag.
package com.drake.net.convert

import com.alibaba.fastjson.JSON
import com.drake.net.exception.ResponseException
import java.io.File
import java.lang.reflect.Type
import okhttp3.Response

abstract class JSONConvert(
    val success: String = "0",
    val code: String = "code",
    val message: String = "msg"
) : NetConverter {

    override fun <R> onConvert(succeed: Type, response: Response): R? {
        if (succeed == String::class.java || succeed == File::class.java) {
            return NetConverter.DEFAULT.onConvert(succeed, response)
        }
        val body = response.body!!.string()
        val json = JSON.parseObject(body)
        val codeValue = json.getString(code)
        if (codeValue == success) return body.parseBody(succeed)
        throw ResponseException(response, json.getString(message), tag = codeValue)
    }

    abstract fun <R> String.parseBody(succeed: Type): R?
}

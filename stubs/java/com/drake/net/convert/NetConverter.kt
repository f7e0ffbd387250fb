// A small replacement for NetConverter of the HTTP library com.drake.net: turns an OkHttp response
// into the requested type. DEFAULT gives String (the body text) and File (a download with progress).
package com.drake.net.convert

import com.drake.net.NetConfig
import com.drake.net.component.Progress
import com.drake.net.exception.ConvertException
import com.drake.net.exception.NetException
import com.drake.net.request.BaseRequest
import java.io.File
import java.lang.reflect.Type
import okhttp3.Response

interface NetConverter {
    fun <R> onConvert(succeed: Type, response: Response): R?

    companion object {
        @JvmField
        val DEFAULT: NetConverter = object : NetConverter {
            @Suppress("UNCHECKED_CAST")
            override fun <R> onConvert(succeed: Type, response: Response): R? {
                // The library's DEFAULT answers a failed HTTP status with ConvertException, not
                // NetException, and can also return ByteString, a byte array or the Response
                // itself; this stub handles only String and File and rejects every failed status
                // first.
                if (!response.isSuccessful) throw NetException(response, "HTTP ${response.code}")
                return when (succeed) {
                    String::class.java -> response.body!!.string() as R
                    File::class.java -> download(response) as R
                    else -> throw ConvertException(response, "no converter for $succeed")
                }
            }
        }

        /** Writes the body to downloadDir/downloadFileName, telling the listeners each new percent. */
        private fun download(response: Response): File {
            val request = response.request.tag(BaseRequest::class.java)
            val dir = request?.downloadDir ?: NetConfig.app!!.filesDir
            val name = request?.downloadFileName ?: response.request.url.pathSegments.last()
            val listeners = request?.downloadListeners.orEmpty()
            dir.mkdirs()
            val file = File(dir, name)
            val body = response.body!!
            val progress = Progress(0, body.contentLength())
            var percent = -1
            body.byteStream().use { input ->
                file.outputStream().use { output ->
                    val buffer = ByteArray(8192)
                    while (true) {
                        val n = input.read(buffer)
                        if (n < 0) break
                        output.write(buffer, 0, n)
                        progress.currentByteCount += n
                        if (progress.progress() != percent) {
                            percent = progress.progress()
                            listeners.forEach { it.onProgress(progress) }
                        }
                    }
                }
            }
            if (progress.totalByteCount <= 0) {
                progress.totalByteCount = progress.currentByteCount
                listeners.forEach { it.onProgress(progress) }
            }
            return file
        }
    }
}

/*
 * Keeps the library's default error handling and also logs response errors with their tag and
 * message. Other errors, and errors shown on state views, get only the default handling.
 */
package cn.obvolio.samplingclient.http

import android.view.View
import com.blankj.utilcode.util.LogUtils
import com.drake.net.exception.ResponseException
import com.drake.net.interfaces.NetErrorHandler

class AppNetErrorHandler : NetErrorHandler {
	override fun onError(e: Throwable) {
		super.onError(e)
		if (e is ResponseException) {
			LogUtils.e(
				"\u7F51\u7EDC\u5F02\u5E38\u62E6\u622A",
				e.tag.toString(), e.message
			)
		}
	}

	override fun onStateError(e: Throwable, view: View) {
		super.onStateError(e, view)
	}

}

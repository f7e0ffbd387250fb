/*
 * Sets four headers on each request that reaches this interceptor: the saved login token, a
 * constant value, and the app's version code and version name. The token is read again for every
 * request, so a token saved after login applies from the next call.
 */
package cn.obvolio.samplingclient.http

import cn.obvolio.samplingclient.helper.UserHelper
import com.blankj.utilcode.util.AppUtils
import com.drake.net.interceptor.RequestInterceptor
import com.drake.net.request.BaseRequest

class AppInterceptor : RequestInterceptor {
	override fun interceptor(request: BaseRequest) {
		val token = UserHelper.instance.spu
			.getString("token", "")
		request.setHeader("\u004A\u0069\u0075\u006C\u0069\u006E\u0067-\u0052e" +
				"\u0076i\u0065\u0077\u0065\u0072\u002D\u0041\u0063\u0063\u0065s\u0073-\u0054\u006F" +
				"\u006B\u0065\u006E", token)
		request.setHeader("\u0063\u0068\u0061\u006E\u006Cl\u0065", "\u0041\u006E\u0064\u0072\u006F" +
				"\u0069\u0064")
		request.setHeader("verC\u006F\u0064\u0065", AppUtils.getAppVersionCode().toString())
		val vername = "verN\u0061m\u0065"
		request.setHeader(
			vername, AppUtils.getAppVersionName()
		)
	}
}

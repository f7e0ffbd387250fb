/*
 * Parses response JSON with fastjson into the requested type; the base class treats a "code" value
 * of "0" as success and reads errors from "message".
 */
package cn.obvolio.samplingclient.http

import com.alibaba.fastjson.JSON
import com.drake.net.convert.JSONConvert
import java.lang.reflect.Type

class FastJsonConverter : JSONConvert(
	"0", "code", "message"
) {

	override fun <R> String.parseBody(succeed: Type): R? = JSON.parseObject(this, succeed)
}

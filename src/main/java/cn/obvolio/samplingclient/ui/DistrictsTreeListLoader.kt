/*
 * Fetches the district tree by POST and passes it to cyqhClick after clearing names. postByUrl
 * builds the request, runs it synchronously and converts the body to a String. loadDistrictsTree
 * runs it on Dispatchers.IO because execute() blocks its thread, then suspends on await until the
 * body or the failure arrives.
 */
package cn.obvolio.samplingclient.ui

import cn.obvolio.samplingclient.http.Api
import cn.obvolio.samplingclient.model.DistrictsTreeListModel
import com.alibaba.fastjson.JSON
import com.blankj.utilcode.util.ToastUtils
import com.drake.net.NetConfig
import com.drake.net.exception.ConvertException
import com.drake.net.exception.NetException
import com.drake.net.internal.NetDeferred
import com.drake.net.reflect.TypeToken
import com.drake.net.request.BodyRequest
import com.drake.net.request.Method
import com.drake.net.request.setKType
import kotlin.reflect.typeOf
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async
import kotlinx.coroutines.ensureActive

internal suspend fun GlobalSettingsActivity.loadDistrictsTree(scope: CoroutineScope) {
    val path = Api.getInstance().districtsTreeList
    // 在IO线程中执行请求
    val deferred: Deferred<String> = NetDeferred(
        scope.async(Dispatchers.IO + SupervisorJob()) { postByUrl(path) }
    )
    val res = deferred.await()
    val model = JSON.parseObject(res, DistrictsTreeListModel::class.java)
    if (model.code == 0) {
        // names is emptied before the new tree is passed on; on a non-zero code it is left as is.
        names.clear()
        cyqhClick(model.data)
    } else
        ToastUtils.showLong("区域数据为空")
}

private fun CoroutineScope.postByUrl(
    path: String,
    tag: Any? = null,
    block: (BodyRequest.() -> Unit)? = null,
): String {
    // Throws CancellationException before any network work if the coroutine is already cancelled.
    coroutineContext.ensureActive()
    val request = BodyRequest()
    with(request) {
        // 设置请求地址
        this.path = path
        // 设置当前的请求方法
        method = Method.POST
        // 将异常处理器添加到请求中
        group = coroutineContext[CoroutineExceptionHandler]
        // 绑定Tag
        this.tag(tag)
        // 此时可以添加请求参数等
        block?.invoke(this)
        // 拦截请求
        NetConfig.requestInterceptor?.interceptor(this)
        // 绑定返回值类型
        this.okHttpRequest.setKType(typeOf<String>())
        // 构建请求并同步执行
        val call = this.okHttpClient.newCall(this.buildRequest()).execute()
        // 返回最终结果
        return try {
            this.converter.onConvert<String>(object : TypeToken<String>() {}.type, call) as String
        } catch (e: NetException) {
            // A NetException is rethrown unchanged; any other conversion failure is wrapped in
            // ConvertException carrying the call.
            throw e
        } catch (e: Throwable) {
            throw ConvertException(call, cause = e)
        }
    }
}

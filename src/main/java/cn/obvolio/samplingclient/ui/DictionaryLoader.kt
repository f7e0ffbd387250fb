/*
 * Loads one named dictionary over GET, parses the JSON reply and passes its item list to
 * cjdlxClick; a non-zero code shows a toast instead.
 */
package cn.obvolio.samplingclient.ui

import cn.obvolio.samplingclient.http.Api
import cn.obvolio.samplingclient.model.DictionaryGetByNameModel
import com.alibaba.fastjson.JSON
import com.blankj.utilcode.util.ToastUtils
import com.drake.net.internal.NetDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async

internal suspend fun GlobalSettingsActivity.loadDictionary(scope: CoroutineScope) {
    val path = Api.getInstance().dictionaryGetByName + "采集点类型"
    // 在IO线程中执行请求
    val deferred: Deferred<String> = NetDeferred(
        scope.async(Dispatchers.IO + SupervisorJob()) { getByUrl(path) }
    )
    val res = deferred.await()
    val model = JSON.parseObject(res, DictionaryGetByNameModel::class.java)
    if (model.code == 0) {
        cjdlxClick(model.data.itemList)
    } else
        ToastUtils.showLong("采集点类型数据为空")
}

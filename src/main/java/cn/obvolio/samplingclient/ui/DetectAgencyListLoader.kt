/*
 * Fetches the complete detect-agency list on an IO coroutine and parses the JSON reply with
 * fastjson. A code of 0 passes its data to sjjgClick, and any other code shows a long toast
 * instead.
 */
package cn.obvolio.samplingclient.ui

import cn.obvolio.samplingclient.http.Api
import cn.obvolio.samplingclient.model.DetectAgencyListAllModel
import com.alibaba.fastjson.JSON
import com.blankj.utilcode.util.ToastUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope

internal suspend fun GlobalSettingsActivity.loadDetectAgencyList() {
    // 样本送检机构列表
    coroutineScope {
        val apiUrl = Api.getInstance().detectAgencyListAll
        // The SupervisorJob passed here becomes this async's parent, so a failed request reaches
        // the caller only when await rethrows it.
        val deferred = async(Dispatchers.IO + SupervisorJob()) {
            getRequest<String>(apiUrl)
        }
        val json = deferred.await()
        val model = JSON.parseObject(json, DetectAgencyListAllModel::class.java)
        if (model.code == 0) {
            sjjgClick(model.data)
        } else {
            ToastUtils.showLong("样本送检机构数据为空")
        }
    }
}

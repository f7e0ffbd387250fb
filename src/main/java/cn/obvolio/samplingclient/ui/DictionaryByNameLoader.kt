/*
 * Requests the dictionary entry for the appended name on an IO coroutine and parses the reply with
 * fastjson. On code 0 its item list goes to ybzlClick, and otherwise a long toast is shown.
 */
package cn.obvolio.samplingclient.ui

import cn.obvolio.samplingclient.http.Api
import cn.obvolio.samplingclient.model.DictionaryGetByNameModel
import com.alibaba.fastjson.JSON
import com.blankj.utilcode.util.ToastUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope

internal suspend fun GlobalSettingsActivity.loadDictionaryByName() {
    // 样本种类
    coroutineScope {
        // The dictionary name is concatenated unchanged onto the end of the endpoint string.
        val apiUrl = Api.getInstance().dictionaryGetByName + "样本种类"

        val deferred = async(Dispatchers.IO + SupervisorJob()) {
            getRequest<String>(apiUrl)
        }
        val json = deferred.await()
        val model = JSON.parseObject(json, DictionaryGetByNameModel::class.java)
        // data.itemList is read only when code is 0.
        if (model.code == 0) {
            ybzlClick(model.data.itemList)
        } else {
            ToastUtils.showLong("样本种类数据为空")
        }
    }
}

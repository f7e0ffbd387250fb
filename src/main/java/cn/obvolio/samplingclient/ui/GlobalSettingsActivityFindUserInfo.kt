/*
 * Looks up a stored record for an ID card number and copies its name and phone into the tvCyr and
 * tvLxfs views, which saveReviewerInfo later reads back as the sampler fields.
 */
package cn.obvolio.samplingclient.ui

import android.widget.TextView

import cn.obvolio.samplingclient.R
import cn.obvolio.samplingclient.http.Api
import cn.obvolio.samplingclient.model.GetOldDataByIdCardModel

import com.alibaba.fastjson.JSON
import com.drake.net.Get

import kotlinx.coroutines.CoroutineScope

internal suspend fun CoroutineScope.findUserInfo(activity: GlobalSettingsActivity, idCard: String) {
    val url = Api.getInstance().getOldDataByIdCard + idCard
    val result = Get<String>(url).await()
    val dto = JSON.parseObject(result, GetOldDataByIdCardModel::class.java)
    // A nonzero code or null data leaves both views unchanged.
    if (dto.code == 0) {
        dto.data?.let {
            activity.findViewById<TextView>(R.id.tvCyr).apply { text = it.name }
            activity.findViewById<TextView>(R.id.tvLxfs).apply { text = it.phone }
        }
    }
}

/*
 * Submits the settings screen's values to the reviewer save endpoint and closes the screen on
 * success. The body is built at call time from the views of GlobalSettingsActivity plus two fields
 * of user, so the views must already be filled; for example, findUserInfo fills tvCyr and tvLxfs.
 * Failure codes and thrown errors are reported only by a toast, and the activity stays open.
 */
package cn.obvolio.samplingclient.ui

import android.widget.TextView

import cn.obvolio.samplingclient.R
import cn.obvolio.samplingclient.http.Api
import cn.obvolio.samplingclient.model.ReviewerDetailsModel
import cn.obvolio.samplingclient.model.RstModel

import com.alibaba.fastjson.JSON
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.ToastUtils
import com.drake.net.Post

import kotlinx.coroutines.CoroutineScope

internal suspend fun CoroutineScope.saveReviewerInfo(activity: GlobalSettingsActivity, user: ReviewerDetailsModel.DataDTO?) {
    try {
        val url = Api.getInstance().reviewerSaveReviewerInfo
        val result = Post<String>(url) {
            // detectAgencyId and num come from view tags rather than displayed text; when user is
            // null, its two fields are sent as null.
            json(
                "detectAgencyId" to activity.findViewById<TextView>(R.id.tvSjjg).tag.toString(),
                "fixedSampleType" to user?.fixedSampleType,
                "isFastDetect" to user?.isFastDetect,
                "medicalSampler" to activity.findViewById<TextView>(R.id.tvCyr).text.toString(),
                "medicalSamplerPhone" to activity.findViewById<TextView>(R.id.tvLxfs).text.toString(),
                "num" to activity.findViewById<TextView>(R.id.tvSggg).tag.toString(),
                "sampleAreaName" to activity.findViewById<TextView>(R.id.tvCyqh).text.toString(),
                "sampleLocation" to activity.findViewById<TextView>(R.id.tvCjdd).text.toString(),
                "samplePointType" to activity.findViewById<TextView>(R.id.tvCjdlx).text.toString(),
                "sampleType" to activity.findViewById<TextView>(R.id.tvYbzl).text.toString(),
            )
        }.await()
        val dto: RstModel = JSON.parseObject(result, RstModel::class.java)
        if (dto.code == 0) {
            ActivityUtils.finishActivity(activity)
        } else {
            ToastUtils.showLong("数据保存失败")
        }
    } catch (e: Exception) {
        // Network, request and parse errors all land here.
        ToastUtils.showLong("操作失败," + e.message)
    }
}

/*
 * Looks up earlier sampling data for a scanned ID card number and passes it to the activity, or
 * prompts the operator and restarts scanning. The card number is appended to the lookup URL, and
 * the blocking GET helper is run on the IO dispatcher. The reply is parsed as JSON, and only a
 * code of 0 is acted on; any other code returns with no prompt. When both the returned data and
 * the logged-in user's details are present they go to updateSampleAdd; otherwise a toast and a
 * voice prompt are shown and a rescan may follow.
 */
package cn.obvolio.samplingclient.ui

import android.widget.Switch
import cn.obvolio.samplingclient.R
import cn.obvolio.samplingclient.helper.UserHelper
import cn.obvolio.samplingclient.helper.VoiceHelper
import cn.obvolio.samplingclient.http.Api
import cn.obvolio.samplingclient.ktxs.ktxRunOnUiDelay
import cn.obvolio.samplingclient.model.GetOldDataByIdCardModel
import cn.obvolio.samplingclient.model.ReviewerDetailsModel
import com.alibaba.fastjson.JSON
import com.blankj.utilcode.util.ToastUtils
import com.xuexiang.xqrcode.XQRCode
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async

internal suspend fun CoroutineScope.findUserInfo(idCard: String, activity: AutomaticAcquisitionActivity) {
    val url = Api.instance.getOldDataByIdCard + idCard
    // getWithDefaults blocks its thread, so it runs on IO; the SupervisorJob gives this child its
    // own job instead of the caller's, while a failure still reaches the caller through await.
    val result = async(Dispatchers.IO + SupervisorJob()) {
        getWithDefaults(url, null, null)
    }.await()
    val oldData: GetOldDataByIdCardModel = JSON.parseObject<GetOldDataByIdCardModel>(
        result,
        GetOldDataByIdCardModel::class.java
    )

    if (oldData.code == 0) {
        val details: ReviewerDetailsModel.DataDTO? = UserHelper.instance.userDetails
        oldData.data?.also { old ->
            details?.also {
                activity.updateSampleAdd(old, it)
            } ?: run {
                ToastUtils.showLong("身份证数据异常，请重新扫描")
                VoiceHelper.instance.playAssetsVoice("身份证数据异常，请重新扫描")

                // The switch is read when the delayed block runs, not when the failure happened,
                // so turning auto mode off during the 1000 delay stops the rescan.
                ktxRunOnUiDelay(this, 1000) {
                    if (activity.findViewById<Switch>(R.id.swtAuto).isChecked) {
                        // The scan result comes back to the activity under request code 10000.
                        XQRCode.startScan(activity, 10000)
                    }
                }
            }
        } ?: run {
            ToastUtils.showLong("身份证数据异常，请重新扫描")
            VoiceHelper.instance.playAssetsVoice("身份证数据异常，请重新扫描")
            ktxRunOnUiDelay(this, 1000) {
                if (activity.findViewById<Switch>(R.id.swtAuto).isChecked) {
                    XQRCode.startScan(activity, 10000)
                }
            }
        }

    }
}

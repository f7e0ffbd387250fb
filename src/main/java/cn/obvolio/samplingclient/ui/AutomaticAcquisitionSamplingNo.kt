/*
 * Picks the sampling number the acquisition screen works on and the step to resume from. A reset
 * skips all checks and goes to getCybh. Otherwise it asks for the reviewer's unfinished sample and
 * reuses it if it has both a number and a tube alias and has not been transported. Any other
 * outcome also falls back to getCybh, which fetches a fresh number and starts step0. State passes
 * through view tags: tvCybh holds the number, tvSgbh the alias, tvStepNum the recorded count and
 * rb2 the expected total.
 */
package cn.obvolio.samplingclient.ui

import android.widget.RadioButton
import android.widget.TextView

import cn.obvolio.samplingclient.R
import cn.obvolio.samplingclient.http.Api
import cn.obvolio.samplingclient.model.GetSampleInfoByNumberModel
import cn.obvolio.samplingclient.model.GetSampleNumberByReviewerIdModel
import cn.obvolio.samplingclient.model.ReviewerDetailsModel
import cn.obvolio.samplingclient.model.RstModel

import com.alibaba.fastjson.JSON
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.ToastUtils
import com.drake.net.Get

import kotlinx.coroutines.CoroutineScope

/**
 * 查询是否有采样任务未完成
 * @param isReset Boolean
 * @param data DataDTO?
 * @return suspend CoroutineScope.() -> Unit
 */
fun AutomaticAcquisitionActivity.samplingNoTask(
    isReset: Boolean,
    data: ReviewerDetailsModel.DataDTO?
): suspend CoroutineScope.() -> Unit = task@{
    if (isReset) {
        getCybh(this, data)
        return@task
    }
    // Progress is set to zero first, so the tag stays 0 if the sample-info request below fails.
    findViewById<TextView>(R.id.tvStepNum).tag = 0
    findViewById<RadioButton>(R.id.rb2).tag = data?.num
    // 先检查审核员是否有采样任务未完成
    var text = Get<String>(Api.getInstance().getSampleNumberByReviewerId).await()
    val model = JSON.parseObject(text, GetSampleNumberByReviewerIdModel::class.java)
    if (model.code != 0) {
        getCybh(this, data)
        return@task
    }
    val sampleNumberByReviewerId = model.data
    if (sampleNumberByReviewerId.number.isNullOrEmpty() || sampleNumberByReviewerId.alias.isNullOrEmpty()) {
        getCybh(this, data)
        return@task
    }
    findViewById<TextView>(R.id.tvCybh).text =
        "采样编号：${sampleNumberByReviewerId.number}"
    findViewById<TextView>(R.id.tvCybh).tag = sampleNumberByReviewerId.number
    findViewById<TextView>(R.id.tvSgbh).text =
        "试管编号：${sampleNumberByReviewerId.alias}"
    findViewById<TextView>(R.id.tvSgbh).tag = sampleNumberByReviewerId.alias
    // 先检查当前采样编号是否已运输
    text = Get<String>(Api.getInstance().numberIsTransport + sampleNumberByReviewerId.number).await()
    val rst = JSON.parseObject(text, RstModel::class.java)
    // A non-zero code skips the transport check, so the unfinished number is still reused.
    if (rst.code == 0) {
        if (rst.data as Boolean) {
            getCybh(this, data)
            return@task
        }
    }
    text = Get<String>(Api.getInstance().getSampleInfoByNumber + sampleNumberByReviewerId.number).await()
    val samplingInfo = JSON.parseObject(text, GetSampleInfoByNumberModel::class.java)
    // On a non-zero code no step is started, and the restored number stays on screen.
    if (samplingInfo.code == 0) {
        val num = samplingInfo.data.size
        // For example, 3 recorded entries with num 5 shows "3/5" and resumes at step1. With 5 of 5
        // it calls getSamplingNo(true).
        findViewById<TextView>(R.id.tvStepNum).text = "$num/${data?.num}"
        findViewById<TextView>(R.id.tvStepNum).tag = num
        if (data != null && num == data.num) {
            getSamplingNo(true)
        } else {
            step1()
        }
    }
}

/**
 * 获取采样编号
 * @param scope CoroutineScope
 * @param data DataDTO?
 */
private suspend fun AutomaticAcquisitionActivity.getCybh(scope: CoroutineScope, data: ReviewerDetailsModel.DataDTO?) {
    // Get is called on the caller's CoroutineScope, which is why the scope is passed in.
    val text = scope.Get<String>(Api.getInstance().getSampleNumber).await()
    val model = JSON.parseObject(text, RstModel::class.java)
    if (model.code == 0) {
        findViewById<TextView>(R.id.tvCybh).text = "采样编号：${model.data}"
        findViewById<TextView>(R.id.tvCybh).tag = model.data
        findViewById<TextView>(R.id.tvStepNum).text = "0/${data?.num}"
        findViewById<TextView>(R.id.tvStepNum).tag = 0
        step0()
    } else {
        ToastUtils.showLong("获取采样编号失败," + model.message)
        // Without a sampling number the screen cannot go on, so the activity is closed.
        ActivityUtils.finishActivity(this)
    }
}

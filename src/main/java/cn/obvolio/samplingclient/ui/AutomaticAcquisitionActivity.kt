/*
 * Drives a two-step sampling screen: the operator first scans or types a tube barcode, then scans
 * or types each person's code, and every accepted person is posted to the server as a sample
 * record. Progress lives in view tags rather than fields: tvSgbh holds the tube code, tvCybh the
 * sampling number, tvStepNum the count so far and rb2 the maximum. rb1 being checked marks the
 * person step and decides how analysis() reads its input. A successful person lookup goes through
 * findUserInfo, updateSampleAdd and ryAlter, and reaching the maximum leads to fullAlter and a
 * reset number request. When the auto switch is on, most outcomes restart the scanner after a
 * delay or a dialog.
 */
package cn.obvolio.samplingclient.ui

import android.content.Intent
import android.os.Bundle
import android.text.InputType
import android.widget.Button
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.Switch
import android.widget.TextView

import cn.obvolio.samplingclient.R
import cn.obvolio.samplingclient.base.BaseActivity
import cn.obvolio.samplingclient.database.entitys.SamplingModel
import cn.obvolio.samplingclient.helper.DialogHelper
import cn.obvolio.samplingclient.helper.UserHelper
import cn.obvolio.samplingclient.helper.VoiceHelper
import cn.obvolio.samplingclient.http.Api
import cn.obvolio.samplingclient.ktxs.ktxRunOnUi
import cn.obvolio.samplingclient.ktxs.ktxRunOnUiDelay
import cn.obvolio.samplingclient.model.GetNamePhoneModel
import cn.obvolio.samplingclient.model.GetOldDataByIdCardModel
import cn.obvolio.samplingclient.model.ReviewerDetailsModel
import cn.obvolio.samplingclient.model.RstModel
import cn.obvolio.samplingclient.tools.AESUtilz

import com.alibaba.fastjson.JSON
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.TimeUtils
import com.blankj.utilcode.util.ToastUtils
import com.drake.net.Post
import com.drake.net.request.BodyRequest
import com.drake.net.request.MediaConst
import com.drake.net.utils.scopeDialog
import com.drake.net.utils.scopeNetLife
import com.xuexiang.xqrcode.XQRCode
import com.xuexiang.xui.widget.actionbar.TitleBar
import com.xuexiang.xui.widget.dialog.materialdialog.MaterialDialog

import kotlinx.coroutines.CoroutineScope

import okhttp3.RequestBody.Companion.toRequestBody

/**
 * Every scan in this activity is started with REQUEST_SCAN_CODE and comes back through
 * onActivityResult into analysis().
 */
class AutomaticAcquisitionActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_automatic_acquisition)

        initView()
    }

    /**
     * Sets up the title bar, the switch, the step indicators and the two entry points, which are
     * scanning and manual input. It then asks for the first sampling number.
     */
    private fun initView() {
        findViewById<TitleBar>(R.id.tbTitle).setTitle("自动采集(手动模式)")

        // In auto mode the manual entry button is disabled, so input can only come from scans.
        findViewById<Switch>(R.id.swtAuto).setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                findViewById<TitleBar>(R.id.tbTitle).setTitle("自动采集(自动模式)")
            } else {
                findViewById<TitleBar>(R.id.tbTitle).setTitle("自动采集(手动模式)")
            }
            findViewById<Button>(R.id.btSdlr).isEnabled = !isChecked
        }

        findViewById<TitleBar>(R.id.tbTitle).setLeftClickListener { ActivityUtils.finishActivity(this@AutomaticAcquisitionActivity) }

        // Returning true consumes every touch, so the three radio buttons act only as step
        // indicators that the code sets.
        findViewById<RadioButton>(R.id.rb0).setOnTouchListener { _, _ -> true }
        findViewById<RadioButton>(R.id.rb1).setOnTouchListener { _, _ -> true }
        findViewById<RadioButton>(R.id.rb2).setOnTouchListener { _, _ -> true }
        findViewById<ImageView>(R.id.ivScan).setOnClickListener { XQRCode.startScan(this, REQUEST_SCAN_CODE) }
        findViewById<Button>(R.id.btSdlr).setOnClickListener {
            // The prompt follows the current step: when rb1 is checked it asks for an ID number,
            // otherwise for the tube barcode.
            val title = if (findViewById<RadioButton>(R.id.rb1).isChecked) "请输入身份证号码" else "请输入试管上条形码编号"
            // inputRange(5, 18) limits typed input to 5 to 18 characters, which matches the
            // 18-character ceiling that analysis() enforces on barcodes.
            MaterialDialog.Builder(this)
                .title("提示")
                .content(title)
                .inputType(InputType.TYPE_CLASS_TEXT)
                .input("", "", false) { _, _ -> }
                .inputRange(5, 18)
                .positiveText("确定")
                .negativeText("取消")
                .onPositive { dialog, _ ->
                    dialog.dismiss()
                    // Typed input passes isScan = false, so in the person step it is used directly
                    // as an ID number with no decoding.
                    analysis(dialog.getInputEditText()?.text.toString(), false)
                }
                .onNegative { dialog, _ ->
                    dialog.dismiss()
                }
                .cancelable(false)
                .show()
        }
        // The first request passes reset = false, so any unfinished tube can be resumed.
        getSamplingNo()
    }

    /**
     * Returns the screen to the tube step. It unchecks rb1 and rb2, clears the tube tag to an
     * empty string and prompts by voice. If auto mode is on, it opens the scanner after one
     * second. rb0 is left as it was.
     */
    fun step0() {
        findViewById<RadioButton>(R.id.rb1).isChecked = false
        findViewById<RadioButton>(R.id.rb2).isChecked = false
        findViewById<TextView>(R.id.tvSgbh).text = "试管编号：-"
        findViewById<TextView>(R.id.tvSgbh).tag = ""
        findViewById<ImageView>(R.id.ivScan).setImageResource(R.mipmap.img_sg)
        findViewById<TextView>(R.id.tvTips).text = "请扫描试管条形码"
        VoiceHelper.getInstance().playAssetsVoice("请扫描试管条形码")
        ktxRunOnUiDelay(1000L) {
            if (findViewById<Switch>(R.id.swtAuto).isChecked)
                XQRCode.startScan(this, REQUEST_SCAN_CODE)
        }

    }

    /**
     * Moves to the person step. Once rb1 is checked, the next input is treated as a person's code
     * rather than a barcode.
     */
    fun step1() {
        findViewById<RadioButton>(R.id.rb0).isChecked = true
        findViewById<RadioButton>(R.id.rb1).isChecked = true
        findViewById<ImageView>(R.id.ivScan).setImageResource(R.mipmap.img_ewm)
        findViewById<TextView>(R.id.tvTips).text = "请扫描待检人员二维码"
        VoiceHelper.getInstance().playAssetsVoice("请扫描待检人员二维码")
    }


    /**
     * rb2's tag must hold a decimal integer string. A null tag becomes "null" through toString(),
     * and toInt() then throws.
     */
    private fun getMaxNum() = findViewById<RadioButton>(R.id.rb2).tag.toString().toInt()

    /**
     * tvStepNum's tag holds the running count as a string and must parse as an integer, in the
     * same way as the maximum.
     */
    private fun getCrtNum() = findViewById<TextView>(R.id.tvStepNum).tag.toString().toInt()

    /**
     * If no reviewer details are stored, it shows a toast, closes every activity and returns
     * before any request is made.
     */
    fun getSamplingNo(reset: Boolean = false) {
        val userInfo = UserHelper.getInstance().userDetails
        if (userInfo == null) {
            ToastUtils.showLong("用户信息异常，请重新登录")
            ActivityUtils.finishAllActivities()
            return
        }
        // Resumes the reviewer's unfinished tube, or gets a new number (a reset always does).
        scopeDialog(block = samplingNoTask(reset, userInfo))
    }


    /**
     * Only successful results for REQUEST_SCAN_CODE are handled. A cancelled scan falls through,
     * and no rescan is scheduled from here.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == REQUEST_SCAN_CODE && resultCode == RESULT_OK) {
            if (null != data) {
                val bundle = data.extras
                if (bundle == null) {
                    return
                }
                // Only RESULT_SUCCESS with a non-empty string reaches analysis(). RESULT_FAILED is
                // only logged.
                if (bundle.getInt(XQRCode.RESULT_TYPE) == XQRCode.RESULT_SUCCESS) {
                    val result = bundle.getString(XQRCode.RESULT_DATA)
                    if (result.isNullOrEmpty()) {
                        ToastUtils.showLong("扫描数据为空，请重新扫描")
                    } else {
                        analysis(result, true)
                    }
                } else if (bundle.getInt(XQRCode.RESULT_TYPE) == XQRCode.RESULT_FAILED) {
                    LogUtils.i(tag, "解析失败")
                }
            }
        }
    }

    /**
     * Routes input by step. While rb1 is unchecked, the text is a tube barcode whether it was
     * scanned or typed. While rb1 is checked, scanned text is decoded first, and typed text is
     * taken as an ID number.
     */
    private fun analysis(data: String, isScan: Boolean) {
        if (isScan) {
            if (!findViewById<RadioButton>(R.id.rb1).isChecked) {
                // Barcodes longer than 18 characters are rejected. For example, 19 characters
                // triggers the toast, voice prompt and auto rescan, while exactly 18 is accepted.
                if (data.length > 18) {
                    ToastUtils.showLong("条形码数据异常，请重新扫描")
                    VoiceHelper.getInstance().playAssetsVoice("条形码数据异常，请重新扫描")
                    ktxRunOnUiDelay(1000L) {
                        if (findViewById<Switch>(R.id.swtAuto).isChecked)
                            XQRCode.startScan(this, REQUEST_SCAN_CODE)
                    }
                } else {
                    findViewById<TextView>(R.id.tvSgbh).text = "试管编号：$data"
                    // The raw code is kept in the tag because sgAlter() and ryAlter() display it
                    // and getSamplingModel() copies it into alias.
                    findViewById<TextView>(R.id.tvSgbh).tag = data
                    sgAlter()
                }
            } else {
                // The scanned text goes through hex2byte, encode and decryptAES in that order. Any
                // exception in that chain, including one rethrown by getNameByCard, lands in the
                // catch below.
                try {
                    val jms = AESUtilz.encode(AESUtilz.hex2byte(data))
                    val jmh = AESUtilz.decryptAES(jms)
                    LogUtils.i(tag, "解析结果", data, jmh)
                    getNameByCard(jmh)
                } catch (e: Exception) {
                    VoiceHelper.getInstance().playAssetsVoice("二维码数据异常，请重新扫描")
                    ToastUtils.showLong("二维码数据异常，请重新扫描")
                    ktxRunOnUiDelay(1000L) {
                        if (findViewById<Switch>(R.id.swtAuto).isChecked)
                            XQRCode.startScan(this, REQUEST_SCAN_CODE)
                    }
                }
            }
        } else {
            // Typed barcodes follow the same length rule and handling as scanned ones.
            if (!findViewById<RadioButton>(R.id.rb1).isChecked) {
                if (data.length > 18) {
                    ToastUtils.showLong("条形码数据异常，请重新扫描")
                    VoiceHelper.getInstance().playAssetsVoice("条形码数据异常，请重新扫描")
                    ktxRunOnUiDelay(1000L) {
                        if (findViewById<Switch>(R.id.swtAuto).isChecked)
                            XQRCode.startScan(this, REQUEST_SCAN_CODE)
                    }
                } else {
                    findViewById<TextView>(R.id.tvSgbh).text = "试管编号：$data"
                    findViewById<TextView>(R.id.tvSgbh).tag = data
                    sgAlter()
                }
            } else {
                // Typed text in the person step skips decoding and is looked up as an ID number.
                scopeDialog { findUserInfo(data, this@AutomaticAcquisitionActivity) }
            }
        }
    }

    /**
     * Announces that the tube is full and shows a dialog with a 5000 ms argument. Its second
     * callback calls getSamplingNo(true), which requests a new number for a new tube.
     */
    private fun fullAlter() {
        VoiceHelper.getInstance().playAssetsVoice("当前试管样本已满，请准备新试管")
        DialogHelper.getInstance().show(5000L,
            "当前试管已满，请准备新试管",
            R.mipmap.icon_ts,
            "",
            { },
            { getSamplingNo(true) })
    }

    /**
     * step1() runs before the dialog, so a scan started from the dialog's callback is already read
     * as a person code.
     */
    private fun sgAlter() {
        step1()
        ktxRunOnUi {
            DialogHelper.getInstance().show(
                0L,
                "试管条形码扫描成功",
                0,
                "采样编号:${findViewById<TextView>(R.id.tvCybh).tag}\n试管编号:${findViewById<TextView>(R.id.tvSgbh).tag}",
                { },
                {
                    if (findViewById<Switch>(R.id.swtAuto).isChecked)
                        XQRCode.startScan(this, REQUEST_SCAN_CODE)
                })
        }
    }

    private fun ryAlter(sampling: SamplingModel) {
        // The count is read, incremented and written back as a string. For example, "2" becomes
        // "3", and with a maximum of 3 the label then shows "3/3".
        findViewById<TextView>(R.id.tvStepNum).tag = (findViewById<TextView>(R.id.tvStepNum).tag.toString().toInt() + 1).toString()
        findViewById<TextView>(R.id.tvStepNum).text = "${getCrtNum()}/${getMaxNum()}"
        VoiceHelper.getInstance().playAssetsVoice("第" + getCrtNum() + "位扫码成功")

        // The summary combines the sampling number and tube code from the tags with the new count
        // and the person's name and ID number.
        var alert = "采样编号:${findViewById<TextView>(R.id.tvCybh).tag}\n试管编号:${findViewById<TextView>(R.id.tvSgbh).tag}"
        alert += "\n试管人数:${getCrtNum()}"
        alert += "\n姓名:" + sampling.name
        alert += "\n身份证号码:" + sampling.idCard

        // Only exact equality with the maximum takes the full-tube path. That path checks rb2 and
        // calls fullAlter. Every other count offers a rescan in auto mode instead.
        if (getCrtNum() == getMaxNum()) {
            DialogHelper.getInstance().show(
                0L,
                "扫码成功",
                0,
                alert,
                { },
                {
                    findViewById<RadioButton>(R.id.rb2).isChecked = true
                    fullAlter()
                })
        } else {
            DialogHelper.getInstance().show(
                0L,
                "扫码成功",
                0,
                alert,
                { },
                {
                    if (findViewById<Switch>(R.id.swtAuto).isChecked)
                        XQRCode.startScan(this, REQUEST_SCAN_CODE)
                })
        }

    }

    /**
     * The decrypted text must be JSON that maps to GetNamePhoneModel, and only its idCard is
     * passed on to the lookup.
     */
    private fun getNameByCard(jmh: String) {
        try {
            val pojo: GetNamePhoneModel = JSON.parseObject(jmh, GetNamePhoneModel::class.java)
            scopeDialog { findUserInfo(pojo.idCard, this@AutomaticAcquisitionActivity) }
        } catch (e: Exception) {
            // A JSON parse failure is logged and passed on, so analysis() prompts and auto mode
            // rescans.
            LogUtils.e(tag, "解析失败", e.message)
            throw e
        }
    }

    /**
     * Looks up a person's earlier record by ID number. A success code with data continues to
     * updateSampleAdd. A success code without data only shows a toast and schedules no rescan.
     */
    private fun findUserInfo(idCard: String) {
        scopeDialog {
            // The body is a JSON object with the single key idCard, and the reply is parsed as
            // GetOldDataByIdCardModel.
            val res = Post<String>(Api.getInstance().getOldDataByIdCard) { json("idCard" to idCard) }.await()

            val rst = JSON.parseObject(res, GetOldDataByIdCardModel::class.java)
            if (rst.code == 0) {
                if (rst.data == null) {
                    // The toast is posted to the UI thread from inside the request block.
                    runOnUiThread {
                        ToastUtils.showLong("采样点未查询到该人采样记录，不允许采样")
                    }
                } else {
                    // This relies on userDetails still being non-null, as getSamplingNo() checked
                    // earlier. The !! throws if it has been cleared since.
                    updateSampleAdd(rst.data!!, UserHelper.getInstance().userDetails!!)
                }
            } else {
                runOnUiThread {
                    ToastUtils.showLong("获取预约信息异常：" + rst.message)
                }
                // Any non-zero code is shown, and auto mode rescans after one second.
                ktxRunOnUiDelay(1000L) {
                    if (findViewById<Switch>(R.id.swtAuto).isChecked)
                        XQRCode.startScan(this@AutomaticAcquisitionActivity, REQUEST_SCAN_CODE)
                }
            }
        }
    }

    /**
     * The count only advances in ryAlter() after the server answers code 0. A rejected submission
     * shows the message, and auto mode rescans after one second.
     */
    fun updateSampleAdd(rst: GetOldDataByIdCardModel.DataDTO, userInfo: ReviewerDetailsModel.DataDTO) {
        scopeNetLife {
            val sampling: SamplingModel = getSamplingModel(rst, userInfo)
            // The model is serialised with fastjson and sent as the raw JSON body.
            val sampleJson: String = JSON.toJSONString(sampling)

            val rstString = Post<String>(Api.getInstance().sampleAdd) {
                json(sampleJson)
            }.await()

            val result: RstModel = JSON.parseObject(rstString, RstModel::class.java)
            if (result.code == 0) {
                ryAlter(sampling)
            } else {
                ToastUtils.showLong("提交数据异常,${result.message}")
                ktxRunOnUiDelay(1000L) {
                    if (findViewById<Switch>(R.id.swtAuto).isChecked)
                        XQRCode.startScan(this@AutomaticAcquisitionActivity, REQUEST_SCAN_CODE)
                }
            }
        }
    }

    /**
     * Merges the looked-up person record with the reviewer's details and the current tags. alias
     * takes the tube code and number takes the sampling number. isJw, isMediumHighRiskArea,
     * sampleArea, sampleInfoType and sampleRemark are fixed, and sampleDate is the current time
     * from TimeUtils.
     */
    private fun getSamplingModel(rst: GetOldDataByIdCardModel.DataDTO, userInfo: ReviewerDetailsModel.DataDTO): SamplingModel {
        val sampling = SamplingModel()
        sampling.address = rst.address
        sampling.age = rst.age
        sampling.alias = findViewById<TextView>(R.id.tvSgbh).tag.toString()
        sampling.arriveDistricts = rst.arriveDistricts
        sampling.arriveMode = rst.arriveMode
        sampling.currentAddress = rst.currentAddress
        sampling.detectionCycle = rst.detectionCycle
        sampling.floatingPopulation = rst.isFloatingPopulation
        sampling.giveDetectAgencyId = userInfo.detectAgencyId
        sampling.idCard = rst.idCard
        sampling.idCardType = rst.idCardType
        sampling.inFlowTime = rst.inFlowTime
        sampling.isJw = false
        sampling.isMediumHighRiskArea = false
        sampling.medicalSampler = userInfo.medicalSampler
        sampling.medicalSamplerPhone = userInfo.medicalSamplerPhone
        sampling.modeCode = rst.modeCode
        sampling.name = rst.name
        sampling.nation = rst.nation
        sampling.nationality = rst.nationality
        sampling.number = findViewById<TextView>(R.id.tvCybh).tag.toString()
        sampling.originPlace = rst.originPlace
        sampling.personnelLabel = rst.personnelLabel
        sampling.personnelType = rst.personnelType
        sampling.phone = rst.phone
        sampling.profession = rst.profession
        sampling.sampleArea = 0
        sampling.sampleAreaName = userInfo.sampleAreaName
        sampling.sampleDate = TimeUtils.getNowString()
        sampling.sampleInfoType = "Mobile"
        sampling.sampleLocation = userInfo.sampleLocation
        sampling.samplePointType = userInfo.samplePointType
        sampling.sampleRemark = null
        sampling.sampleType = userInfo.sampleType
        sampling.sex = rst.sex
        return sampling
    }

    companion object {
        /**
         * The same code is passed to every startScan call and checked in onActivityResult, so
         * results from other requests are ignored.
         */
        internal const val REQUEST_SCAN_CODE = 10000
    }
}

/**
 * 空操作回调
 * */
private val ryAlterAction: () -> Unit = {
}

/**
 * 空操作回调
 * */
private val ryAlterSecondAction: () -> Unit = {
}

/**
 * 空操作回调
 * */
private val sgAlterAction: () -> Unit = {

}

/**
 * A Function0 whose invoke does nothing, so it can be passed wherever a no-argument callback is
 * expected.
 */
internal object AutomaticAcquisitionActivityFullAlter : Function0<Unit> {
    override fun invoke() {
    }
}

/**
 * 1秒后在界面线程上检测是否继续扫码
 * */
internal fun AutomaticAcquisitionActivity.sgAlterScanAction(uiActivity: AutomaticAcquisitionActivity): () -> Unit = {
    uiActivity.ktxRunOnUiDelay(1000L, sgAlterDelayedScan())
}

/**
 * 自动开关打开时开启扫码
 * */
internal fun AutomaticAcquisitionActivity.sgAlterDelayedScan(): AutomaticAcquisitionActivity.() -> Unit = {
    if (findViewById<Switch>(R.id.swtAuto).isChecked) {
        // The switch is read from the lambda's own receiver, while the scan is launched from the
        // extension receiver named by the label. These two are separate activity references.
        XQRCode.startScan(this@sgAlterDelayedScan, AutomaticAcquisitionActivity.REQUEST_SCAN_CODE)
    }
}

/**
 * 自动开关打开时开启扫码
 * */
internal fun AutomaticAcquisitionActivity.updateSampleAddDelayedScan(): CoroutineScope.() -> Unit = {
    if (findViewById<Switch>(R.id.swtAuto).isChecked) {
        // The lambda's receiver is a CoroutineScope, so findViewById resolves to the extension
        // receiver, and the same activity both supplies the switch and launches the scan.
        XQRCode.startScan(this@updateSampleAddDelayedScan, AutomaticAcquisitionActivity.REQUEST_SCAN_CODE)
    }
}

/**
 * Holds one activity and receives another when invoked. The switch state comes from the receiver,
 * but the scan is launched from the constructor's activity.
 */
internal class AutomaticAcquisitionActivityUpdateTxm(private val activity: AutomaticAcquisitionActivity) :
    Function1<AutomaticAcquisitionActivity, Unit> {
    override fun invoke(receiver: AutomaticAcquisitionActivity) {
        if (receiver.findViewById<Switch>(R.id.swtAuto).isChecked) {
            XQRCode.startScan(activity, AutomaticAcquisitionActivity.REQUEST_SCAN_CODE)
        }
    }
}

/**
 * 以JSON格式设置请求体
 * */
internal fun updateSampleAddJsonBody(json: String): BodyRequest.() -> Unit = {
    body = json.toRequestBody(MediaConst.JSON)
}

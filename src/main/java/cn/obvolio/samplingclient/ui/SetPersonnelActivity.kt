/*
 * Lets the user set a sampler name and phone number and save them along with the other stored user
 * details. The two values start from UserHelper's user details. They can be typed into two input
 * dialogs, or filled by scanning a QR code. A scan comes back through onActivityResult, is passed
 * through AESUtilz, and is parsed as JSON to get an ID card number. That number is looked up on
 * the server, and the reply fills both fields. The OK button posts the two on-screen values with
 * the stored fields and closes the screen when the reply code is 0. The two TextViews are the only
 * state these paths share.
 */
package cn.obvolio.samplingclient.ui

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.InputType
import android.widget.Button
import android.widget.TextView

import androidx.cardview.widget.CardView

import cn.obvolio.samplingclient.R
import cn.obvolio.samplingclient.base.BaseActivity
import cn.obvolio.samplingclient.helper.UserHelper
import cn.obvolio.samplingclient.http.Api
import cn.obvolio.samplingclient.model.GetNamePhoneModel
import cn.obvolio.samplingclient.model.GetOldDataByIdCardModel
import cn.obvolio.samplingclient.model.RstModel
import cn.obvolio.samplingclient.tools.AESUtilz

import com.alibaba.fastjson.JSON
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.ToastUtils
import com.drake.net.Get
import com.drake.net.Post
import com.drake.net.utils.scopeDialog
import com.xuexiang.xqrcode.XQRCode
import com.xuexiang.xui.widget.actionbar.TitleBar
import com.xuexiang.xui.widget.dialog.materialdialog.DialogAction
import com.xuexiang.xui.widget.dialog.materialdialog.MaterialDialog

//--------------------------------------------------
//  类的功能：设置采样人员信息
//--------------------------------------------------
class SetPersonnelActivity : BaseActivity() {
    /**
     * Ties the scan started from the name dialog to the result check in onActivityResult; any
     * other request code is ignored there.
     */
    private val REQUEST_CODE = 10000

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_set_personnel)
        initView();
    }

    private fun initView() {
        //标题栏
        findViewById<TitleBar>(R.id.tbTitle).setLeftClickListener {
            ActivityUtils.finishActivity(this)
        }

        // Read once when the view is built; the submit handler reuses this same reference, so when
        // it is null every field except the two typed values is sent as null.
        val user = UserHelper.getInstance().userDetails
        user?.let {
            findViewById<TextView>(R.id.tvCyr).text = user.medicalSampler
            findViewById<TextView>(R.id.tvLxfs).text = user.medicalSamplerPhone
        }

        //设置采样人员
        findViewById<CardView>(R.id.cdvCyr).setOnClickListener {
            // Name dialog: the input must be 2 to 50 characters, and the dialog cannot be
            // cancelled, so it closes only through one of its three buttons.
            MaterialDialog.Builder(this)
                .title("请输入采样人")
                .content("采样人为实施采样动作人员，可扫描\"健康阿克苏行\"小程序，快速获取信息。")
                .inputType(
                    InputType.TYPE_CLASS_TEXT or
                            InputType.TYPE_TEXT_VARIATION_NORMAL
                )
                .input("", "", false) { dialog, input -> }
                .inputRange(2, 50)
                .positiveText("确定")
                .negativeText("取消")
                .neutralText("扫描")
                .onPositive { materialDialog: MaterialDialog, dialogAction: DialogAction ->
                    findViewById<TextView>(R.id.tvCyr).text = materialDialog.inputEditText?.text.toString()

                    materialDialog.dismiss()
                }
                .onNegative { materialDialog: MaterialDialog, dialogAction: DialogAction ->
                    materialDialog.dismiss()
                }
                .onNeutral { materialDialog: MaterialDialog, dialogAction: DialogAction ->
                    materialDialog.dismiss()
                    // The dialog is dismissed first; the scanned name and phone arrive later
                    // through onActivityResult, not through this dialog.
                    XQRCode.startScan(
                        this@SetPersonnelActivity,
                        REQUEST_CODE
                    )
                }
                .cancelable(false)
                .show()
        }

        //设置联系方式
        findViewById<CardView>(R.id.cdvLxfs).setOnClickListener {
            // Phone dialog uses a phone keypad and limits input to exactly 11 characters, for
            // example 13800000000.
            MaterialDialog.Builder(this)
                .title("提示")
                .content("请输入有效的11位手机号码")
                .inputType(InputType.TYPE_CLASS_PHONE)
                .input("", "", false) { dialog, input -> }
                .inputRange(11, 11)
                .positiveText("确定")
                .negativeText("取消")
                .onPositive { materialDialog: MaterialDialog, dialogAction: DialogAction ->
                    findViewById<TextView>(R.id.tvLxfs).text = materialDialog.inputEditText?.text.toString()

                    materialDialog.dismiss()
                }
                .onNegative { materialDialog: MaterialDialog, dialogAction: DialogAction ->
                    materialDialog.dismiss()
                }
                .cancelable(false)
                .show()

        }

        //确定提交
        findViewById<Button>(R.id.btOk).setOnClickListener {
            // Values are read from the TextViews, so they reflect whichever source set them last:
            // stored details, a dialog, or a scan lookup.
            val cyr = findViewById<TextView>(R.id.tvCyr).text.toString()
            val lxfs = findViewById<TextView>(R.id.tvLxfs).text.toString()
            // Only emptiness is checked here; lengths are limited by the dialogs' inputRange.
            if (cyr.isEmpty() || lxfs.isEmpty()) {
                ToastUtils.showLong("请先设置相关信息")
                return@setOnClickListener
            }

            // Runs the save request in a coroutine scope that shows a loading dialog while it
            // waits.
            scopeDialog {
                //保存结果
                val str = Post<String>(Api.getInstance().reviewerSaveReviewerInfo) {
                    json(
                        "detectAgencyId" to user?.detectAgencyId,
                        "fixedSampleType" to user?.fixedSampleType,
                        "isFastDetect" to user?.isFastDetect,
                        "medicalSampler" to findViewById<TextView>(R.id.tvCyr).text.toString(),
                        "medicalSamplerPhone" to findViewById<TextView>(R.id.tvLxfs).text.toString(),
                        "num" to user?.num,
                        "sampleAreaName" to user?.sampleAreaName,
                        "sampleLocation" to user?.sampleLocation,
                        "samplePointType" to user?.samplePointType,
                        "sampleType" to user?.sampleType
                    )
                }.await()
                // The reply is parsed as RstModel; only code 0 closes the screen, and any other
                // code leaves it open with no message.
                val model = JSON.parseObject(str, RstModel::class.java)
                if (model.code == 0) {
                    ActivityUtils.finishActivity(this@SetPersonnelActivity)
                }
            }
        }
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Scans that are cancelled or return a non-OK result code are dropped silently.
        if (requestCode == REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            handleScanResult(data)
        }
    }

    //扫描结果
    private fun handleScanResult(data: Intent?) {
        if (data == null) return
        // A result with no extras is ignored.
        val bundle = data.extras ?: return
        // Only RESULT_SUCCESS is decoded and RESULT_FAILED is only logged; any other result type
        // does nothing.
        if (bundle.getInt(XQRCode.RESULT_TYPE) == XQRCode.RESULT_SUCCESS) {
            val result = bundle.getString(XQRCode.RESULT_DATA)
            //解析二维码
            val jms = AESUtilz.encode(AESUtilz.hex2byte(result))
            val jmh = AESUtilz.decryptAES(jms)
            LogUtils.i(tag, "解析结果", result, jmh)

            //查找用户信息
            getNameByCard(jmh)
        } else if (bundle.getInt(XQRCode.RESULT_TYPE) == XQRCode.RESULT_FAILED) {
            LogUtils.i(tag, "解析失败")
        }
    }

    //解析二维码，提取用户身份证号码
    private fun getNameByCard(jms: String) {
        try {
            // Decrypted text that is not valid JSON is logged and shown, and both fields keep
            // their current values.
            val model = JSON.parseObject(jms, GetNamePhoneModel::class.java)
            val idCard = model.idCard
            // The ID card number is passed on unchecked; the server lookup decides whether it
            // matches anyone.
            findUserInfo(idCard)
        } catch (e: Exception) {
            LogUtils.e(tag, "解析失败", e.message)
            ToastUtils.showLong("二维码数据异常，请重新扫描")
        }
    }

    //查找用户信息
    private fun findUserInfo(idCard: String) {
        scopeDialog {
            // The ID card number is appended directly to the endpoint string to form the request
            // URL.
            val url = Api.getInstance().getOldDataByIdCard + idCard
            val str = Get<String>(url).await()
            val model = JSON.parseObject(str, GetOldDataByIdCardModel::class.java)
            // Both fields are overwritten only when the code is 0 and data is present; otherwise
            // the current name and phone stay as they were.
            if (model.code == 0) {
                model.data?.let {
                    findViewById<TextView>(R.id.tvCyr).text = model.data.name
                    findViewById<TextView>(R.id.tvLxfs).text = model.data.phone
                }
            }
        }
    }
}

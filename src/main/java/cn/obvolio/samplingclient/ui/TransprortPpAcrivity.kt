/*
 * Collects the details of a sample-tube transfer and submits them together with the ids of the
 * tubes held in UserHelper's tstItems. initView fills in counts and a default agency from the user
 * details, then wires each card to an input dialog, a list picker or a QR scan. Scan results come
 * back through onActivityResult and handleScanResult, which either fill in the box number or
 * decode a person code and look that person up through getNameByCard and findUserInfo. The submit
 * button checks that all five fields are non-empty, asks for confirmation and calls updateServer,
 * which posts JSON and, on success, clears tstItems and closes the screen. The tvSjjg tag carries
 * the agency id, so its text and tag are always set together.
 */
package cn.obvolio.samplingclient.ui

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
import cn.obvolio.samplingclient.model.DetectAgencyListAllModel
import cn.obvolio.samplingclient.model.GetNamePhoneModel
import cn.obvolio.samplingclient.model.GetOldDataByIdCardModel
import cn.obvolio.samplingclient.model.RstModel
import cn.obvolio.samplingclient.model.TransportAddModel
import cn.obvolio.samplingclient.tools.AESUtilz
import com.alibaba.fastjson.JSON
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.ToastUtils
import com.drake.net.Get
import com.drake.net.Post
import com.drake.net.request.MediaConst
import com.drake.net.utils.scopeDialog
import com.xuexiang.xqrcode.XQRCode
import com.xuexiang.xui.widget.actionbar.TitleBar
import com.xuexiang.xui.widget.dialog.materialdialog.MaterialDialog
import okhttp3.RequestBody.Companion.toRequestBody

class TransprortPpAcrivity : BaseActivity() {
    /**
     * Request codes passed to XQRCode.startScan; handleScanResult treats R0_CODE as a box-number
     * scan and any other code as a transporter scan.
     */
    private val R0_CODE = 10000
    private val R1_CODE = 10001

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_transport_pp)

        initView()
    }

    private fun initView() {
        findViewById<TitleBar>(R.id.tbTitle).setLeftClickListener {
            ActivityUtils.finishActivity(this)
        }

        // Counts the items and sums their capacity; for example, three items with capacity 10, 10
        // and 5 give 3 and 25.
        var zysl = 0
        var bslsl = 0
        for (dto in UserHelper.getInstance().tstItems) {
            zysl++
            bslsl += dto.capacity
        }
        findViewById<TextView>(R.id.tvZysgsl).text = "转运试管数量:"+zysl
        findViewById<TextView>(R.id.tvZyybsl).text = "转运样本数量:"+bslsl

        val userDetails = UserHelper.getInstance().userDetails
        // Pre-fills the agency from the logged-in user; when there are no user details the field
        // stays empty and submission is blocked until an agency is picked.
        if (userDetails != null) {
            findViewById<TextView>(R.id.tvSjjg).text = userDetails.detectAgencyName
            findViewById<TextView>(R.id.tvSjjg).tag = userDetails.detectAgencyId
        }

        findViewById<CardView>(R.id.cdvSjjg).setOnClickListener {
            // Loads the full agency list inside a loading-dialog scope; only code 0 opens the
            // picker, and any other code shows a toast instead.
            scopeDialog {
                var postRst =
                    Get<String>(Api.getInstance().detectAgencyListAll).await()
                var model = JSON.parseObject(
                    postRst,
                    DetectAgencyListAllModel::class.java
                )
                if (model.code == 0) {
                    sjjgClick(model.data)
                } else {
                    ToastUtils.showLong("样本送检机构数据为空")
                }

            }
        }

        // The box number is either typed (2 to 20 characters) or scanned; the scan button closes
        // this dialog first, and the scanned text later overwrites tvZyxh in handleScanResult.
        findViewById<CardView>(R.id.cdvZyxh).setOnClickListener {
            MaterialDialog.Builder(this)
                .title("提示")
                .content("请输入转运箱号。")
                .inputType(InputType.TYPE_CLASS_TEXT)
                .input("", "", false) { dialog, input ->
                }.inputRange(2, 20)
                .positiveText("确定").negativeText("取消").neutralText("扫描")
                .onPositive { dialog, which ->
                    findViewById<TextView>(R.id.tvZyxh).text =
                        dialog.inputEditText?.text.toString()
                    dialog.dismiss()
                }.onNegative { dialog, which ->
                    dialog.dismiss()
                }.onNeutral { dialog, which ->
                    dialog.dismiss()

                    XQRCode.startScan(this, R0_CODE)
                }.cancelable(false)
                .show()

        }

        // Scanning here uses R1_CODE, so the result goes through the decode-and-lookup path, which
        // can fill in both the transporter name and the phone field.
        findViewById<CardView>(R.id.cdvZyr).setOnClickListener {
            MaterialDialog.Builder(this)
                .title("请输入转运人名称")
                .content("可扫描\"健康阿克苏行\"小程序，快速获取信息。")
                .inputType(InputType.TYPE_CLASS_TEXT)
                .input("", "", false) { dialog, input ->
                }.inputRange(2, 20)
                .positiveText("确定").negativeText("取消").neutralText("扫描")
                .onPositive { dialog, which ->
                    findViewById<TextView>(R.id.tvZyr).text =
                        dialog.inputEditText?.text.toString()
                    dialog.dismiss()
                }.onNegative { dialog, which ->
                    dialog.dismiss()
                }.onNeutral { dialog, which ->
                    dialog.dismiss()

                    XQRCode.startScan(this, R1_CODE)
                }.cancelable(false)
                .show()
        }

        // inputRange(11, 11) allows exactly 11 characters, and there is no scan option.
        findViewById<CardView>(R.id.cdvLxdh).setOnClickListener {
            MaterialDialog.Builder(this)
                .title("提示")
                .content("有效的11位手机号码")
                .inputType(InputType.TYPE_CLASS_PHONE)
                .input("", "", false) { dialog, input ->
                }.inputRange(11, 11)
                .positiveText("确定").negativeText("取消")
                .onPositive { dialog, which ->
                    findViewById<TextView>(R.id.tvLxdh).text =
                        dialog.inputEditText?.text.toString()
                    dialog.dismiss()
                }.onNegative { dialog, which ->
                    dialog.dismiss()
                }.cancelable(false)
                .show()
        }

        // The transfer method accepts 2 to 200 characters.
        findViewById<CardView>(R.id.cdvZyfs).setOnClickListener {
            MaterialDialog.Builder(this)
                .title("提示")
                .content("请输转运方式。")
                .inputType(InputType.TYPE_CLASS_TEXT)
                .input("", "", false) { dialog, input ->
                }.inputRange(2, 200)
                .positiveText("确定").negativeText("取消")
                .onPositive { dialog, which ->
                    findViewById<TextView>(R.id.tvZyfs).text =
                        dialog.inputEditText?.text.toString()
                    dialog.dismiss()
                }.onNegative { dialog, which ->
                    dialog.dismiss()
                }.cancelable(false)
                .show()
        }

        // Fields are checked in screen order and the check stops at the first empty one with its
        // own toast; only when all five are non-empty does the confirmation dialog appear, and
        // updateServer runs only from its positive button.
        findViewById<Button>(R.id.btOk).setOnClickListener {
            val sjjg = findViewById<TextView>(R.id.tvSjjg).text.toString()
            if (sjjg.length == 0) {
                ToastUtils.showLong("送检机构不能为空")
                return@setOnClickListener
            }

            val zyxh = findViewById<TextView>(R.id.tvZyxh).text.toString()
            if (zyxh.length == 0) {
                ToastUtils.showLong("转运箱号不能为空")
                return@setOnClickListener
            }

            val zyr = findViewById<TextView>(R.id.tvZyr).text.toString()
            if (zyr.length == 0) {
                ToastUtils.showLong("转运人不能为空")
                return@setOnClickListener
            }

            val lxdh = findViewById<TextView>(R.id.tvLxdh).text.toString()
            if (lxdh.length == 0) {
                ToastUtils.showLong("联系电话不能为空")
                return@setOnClickListener
            }

            val zyfs = findViewById<TextView>(R.id.tvZyfs).text.toString()
            if (zyfs.length == 0) {
                ToastUtils.showLong("转运方式不能为空")
                return@setOnClickListener
            }

            MaterialDialog.Builder(this)
                .title("提示")
                .content("请确认试管数量是否无误，转运人信息是否正确?")
                .positiveText("确定")
                .onPositive { dialog, which ->
                    dialog.dismiss()
                    updateServer()
                }
                .show()
        }
    }

    // 提交转运记录
    private fun updateServer() {
        // All values are read from the views at the moment of submission, so any edit made before
        // confirming is included.
        scopeDialog {
            var addModel = TransportAddModel()

            // The agency id comes from the tag set either from user details or by the picker, not
            // from the displayed name.
            addModel.giveDetectAgencyId = findViewById<TextView>(R.id.tvSjjg).tag.toString()
            addModel.phone = findViewById<TextView>(R.id.tvLxdh).text.toString()
            addModel.transporter = findViewById<TextView>(R.id.tvZyr).text.toString()
            addModel.transferBoxNumber = findViewById<TextView>(R.id.tvZyxh).text.toString()
            addModel.transferMethod = findViewById<TextView>(R.id.tvZyfs).text.toString()

            // Every tube in tstItems is sent by id; this is the same list that produced the counts
            // shown when the screen opened.
            var ids = java.util.ArrayList<Int>()
            for (dto in UserHelper.getInstance().tstItems) {
                ids.add(dto.id)
            }
            addModel.buretteIds = ids

            var result = JSON.toJSONString(addModel)
            var rstPost =
                Post<String>(Api.getInstance().transportAdd) {
                    body = result.toRequestBody(MediaConst.JSON)
                }.await()
            var rst = JSON.parseObject(
                rstPost,
                RstModel::class.java
            )
            // Only on code 0 is the shared tstItems list cleared and the screen finished; any
            // other code leaves both the list and the form untouched so the user can submit again.
            if (rst.code == 0) {
                UserHelper.getInstance().tstItems.clear()
                //跳转上一页
                ActivityUtils.finishActivity(this@TransprortPpAcrivity)
            }
        }
    }

    // 送检机构的数据
    fun sjjgClick(rst: MutableList<DetectAgencyListAllModel.DataDTO>) {
        // Names are added in list order, so the position the picker reports indexes straight back
        // into rst.
        var items = ArrayList<String>()

        for (dto in rst) {
            items.add(dto.name)
        }
        MaterialDialog.Builder(this)
            .title("请选择样本送检机构")
            .items(items)
            .itemsCallback { dialog, itemView, position, text ->
                var item = rst[position]
                findViewById<TextView>(R.id.tvSjjg).text = text.toString()
                // Stores the chosen id in the tag, which updateServer reads as giveDetectAgencyId.
                findViewById<TextView>(R.id.tvSjjg).tag = item.id
                if (dialog != null) {
                    dialog.dismiss()
                }
            }
            .show()
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled scans never reach handleScanResult.
        if (resultCode == RESULT_OK) {
            handleScanResult(requestCode, data);
        }
    }

    /**
     * 处理扫描结果
     *
     * @param data 扫描页返回的数据
     */
    private fun handleScanResult(requestCode: Int, data: Intent?) {
        if (data != null) {
            val bundle = data.extras
            if (bundle == null) {
                return
            }
            // Only RESULT_SUCCESS uses the data; RESULT_FAILED is just logged, and any other
            // result type is ignored.
            if (bundle.getInt(XQRCode.RESULT_TYPE) == XQRCode.RESULT_SUCCESS) {
                val result = bundle.getString(XQRCode.RESULT_DATA)

                if (requestCode == R0_CODE) {
                    //转运箱号
                    findViewById<TextView>(R.id.tvZyxh).text = result.toString()
                } else {
                    // The scanned text passes through AESUtilz.hex2byte, then encode, then
                    // decryptAES in that order; the output is logged next to the raw text and then
                    // handed to getNameByCard as JSON.
                    val jms = AESUtilz.encode(AESUtilz.hex2byte(result))
                    val jmRst = AESUtilz.decryptAES(jms)
                    LogUtils.i(tag, "解析结果", result, jmRst)

                    getNameByCard(jmRst)
                }

            } else if (bundle.getInt(XQRCode.RESULT_TYPE) == XQRCode.RESULT_FAILED) {
                LogUtils.i(tag, "解析失败")
            }
        }
    }

    // 获取身份证
    private fun getNameByCard(jms: String) {
        // Malformed JSON is logged and shown, leaving the form unchanged.
        try {
            // Only idCard is used from the parsed model, to start the server lookup.
            var ry = JSON.parseObject(
                jms,
                GetNamePhoneModel::class.java
            )

            //去服务器查询旧表资料
            findUserInfo(ry.idCard);
        } catch (e: Exception) {
            LogUtils.e(tag, "解析失败", e.message)
            ToastUtils.showLong("二维码数据异常，请重新扫描")
        }
    }

    private fun findUserInfo(idCard: String?) {
        scopeDialog {
            //去服务器查询
            var rst = Api.getInstance().getOldDataByIdCard

            // The id card value is appended directly to the base address, with no separator or
            // escaping added here.
            rst += idCard
            var postRst = Get<String>(rst).await()
            var ry = JSON.parseObject(
                postRst,
                GetOldDataByIdCardModel::class.java
            )
            // Name and phone are overwritten only when the code is 0 and data is present;
            // otherwise the form stays as it was, with no message.
            if (ry.code == 0) {
                var item = ry.data
                if (item != null) {
                    findViewById<TextView>(R.id.tvZyr).text = item.name
                    findViewById<TextView>(R.id.tvLxdh).text = item.phone
                }
            }
        }
    }
}

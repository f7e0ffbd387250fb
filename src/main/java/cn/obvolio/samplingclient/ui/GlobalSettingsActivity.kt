/*
 * Edits a set of sampling settings shown as card rows, each with a TextView that holds the current
 * value. Identifiers ride along in the TextView tags. On create, the rows are filled from the user
 * details stored in UserHelper. Each card then opens a text-input dialog, a fixed list, or a
 * network-loaded picker, and the chosen value is written back into its row. The region picker
 * walks a district tree one level per dialog, collecting the names in `names` until it reaches a
 * leaf. The sampler row can also be filled by scanning a QR code, whose decoded JSON carries an ID
 * card value for a person lookup. The OK button reads every row back and requires all values to be
 * non-empty before a save is started.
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
import cn.obvolio.samplingclient.model.BaseResponse
import cn.obvolio.samplingclient.model.DetectAgencyListAllModel
import cn.obvolio.samplingclient.model.DictionaryGetByNameModel
import cn.obvolio.samplingclient.model.DistrictsTreeListChildListModel
import cn.obvolio.samplingclient.model.DistrictsTreeListModel
import cn.obvolio.samplingclient.model.GetNamePhoneModel
import cn.obvolio.samplingclient.model.PersonModel
import cn.obvolio.samplingclient.model.ReviewerDetailsModel
import cn.obvolio.samplingclient.tools.AESUtilz
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.TypeReference
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.ToastUtils
import com.drake.net.Get
import com.drake.net.Post
import com.drake.net.reflect.TypeToken
import com.drake.net.utils.scopeDialog
import com.xuexiang.xqrcode.XQRCode
import com.xuexiang.xui.widget.actionbar.TitleBar
import com.xuexiang.xui.widget.dialog.materialdialog.MaterialDialog
import kotlinx.coroutines.CoroutineScope

class GlobalSettingsActivity : BaseActivity() {
    /**
     * District names picked at each level of the current region walk, in order from the top level
     * down; cyqh clears the list before a new walk, and updateText joins it.
     */
    val names = mutableListOf<String>()
    /**
     * Tags the scan activity started from the sampler dialog, so onActivityResult can tell its
     * result apart and ignore results for any other request code.
     */
    private val REQUEST_CODE = 10000

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_global_settings)
        initView()
    }

    private fun initView() {
        findViewById<TitleBar>(R.id.tbTitle)
            .setLeftClickListener { ActivityUtils.finishActivity(this) }

        // When no details are stored, every row starts empty and no tags are set, so the OK check
        // fails until the user fills each row.
        val userDetails = UserHelper.getInstance().userDetails
        if (userDetails != null) {
            findViewById<TextView>(R.id.tvCyqh).setText(userDetails.sampleAreaName)
            findViewById<TextView>(R.id.tvCjdd).setText(userDetails.sampleLocation)
            findViewById<TextView>(R.id.tvCjdlx).setText(userDetails.samplePointType)
            findViewById<TextView>(R.id.tvSjjg).setText(userDetails.detectAgencyName)
            // The agency row shows the name while the numeric ID is kept in the tag, and submit
            // sends both.
            findViewById<TextView>(R.id.tvSjjg).setTag(userDetails.detectAgencyId)
            findViewById<TextView>(R.id.tvYbzl).setText(userDetails.sampleType)
            // If no tube item has this id, getTubeName returns null and the row shows nothing, but
            // the tag still holds num, so the OK check can pass with a blank tube label.
            findViewById<TextView>(R.id.tvSggg).setText(getTubeName(userDetails.num))
            findViewById<TextView>(R.id.tvSggg).setTag(userDetails.num)
            findViewById<TextView>(R.id.tvCyr).setText(userDetails.medicalSampler)
            findViewById<TextView>(R.id.tvLxfs).setText(userDetails.medicalSamplerPhone)
        }

        findViewById<CardView>(R.id.cdvCyqh).setOnClickListener {                               // 采样区划
            // scopeDialog runs the load in a coroutine scope tied to a loading dialog, so the
            // picker opens only after the request returns.
            scopeDialog { loadDistrictsTree(this) }
        }

        findViewById<CardView>(R.id.cdvCjdd).setOnClickListener {                              // 采集地点
            // The empty input callback does nothing; the text is taken only in onPositive.
            // allowEmpty is false and inputRange is 2–200, so the text is bounded in length but
            // not trimmed.
            MaterialDialog.Builder(this).title("请输入采集地点")
                .content("采集地点需要精确到街道，门牌号")
                .inputType(InputType.TYPE_CLASS_TEXT)
                .input("", "", false) { dialog, input -> }
                .inputRange(2, 200)
                .positiveText("确定")
                .negativeText("取消")
                .onPositive { dialog, which ->
                    findViewById<TextView>(R.id.tvCjdd).setText(dialog.getInputEditText()?.text.toString())
                    dialog.dismiss()
                }
                .onNegative { dialog, which ->
                    dialog.dismiss()
                }
                .cancelable(false)
                .show()
        }

        findViewById<CardView>(R.id.cdvCjdlx).setOnClickListener {                              // 采集点类型
            scopeDialog { loadDictionary(this) }
        }

        findViewById<CardView>(R.id.cdvSjjg).setOnClickListener {                              // 送检机构
            scopeDialog { loadDetectAgencyList() }
        }

        findViewById<CardView>(R.id.cdvYbzl).setOnClickListener {                              // 样本种类
            scopeDialog { loadDictionaryByName() }
        }

        findViewById<CardView>(R.id.cdvSggg).setOnClickListener {                              // 试管规格
            // Dialog positions map straight back into tubeItems at the tag step, so both calls
            // must return the items in the same order.
            var items = UserHelper.getInstance().tubeItems().map { it.name }
            MaterialDialog.Builder(this)
                .title("请选择试管规格")
                .items(items)
                .itemsCallback { dialog, view, which, text ->
                    findViewById<TextView>(R.id.tvSggg).setText(text.toString())
                    // The tag receives the tube id rather than its name, and submit later parses
                    // this tag to Int as num.
                    findViewById<TextView>(R.id.tvSggg).setTag(UserHelper.getInstance().tubeItems().get(which).id)
                    dialog?.dismiss()
                }
                .show()
        }

        findViewById<CardView>(R.id.cdvCyr).setOnClickListener {                               // 采样人
            // Besides typing, the neutral "扫描" button closes this dialog and starts a QR scan that
            // may fill both the sampler and phone rows.
            MaterialDialog.Builder(this).title("请输入采样人")
                .content("采样人为实施采样动作人员，可扫描\"健康阿克苏行\"小程序，快速获取信息。")
                .inputType(InputType.TYPE_CLASS_TEXT)
                .input("", "", false) { dialog, input -> }
                .inputRange(2, 50)
                .positiveText("确定")
                .negativeText("取消")
                .neutralText("扫描")
                .onPositive { dialog, which ->
                    findViewById<TextView>(R.id.tvCyr).setText(dialog.getInputEditText()?.text.toString())
                    dialog.dismiss()
                }
                .onNegative { dialog, which ->
                    dialog.dismiss()
                }
                .onNeutral { dialog, which ->
                    dialog.dismiss();
                    // The scan result comes back through onActivityResult under REQUEST_CODE.
                    XQRCode.startScan(this, REQUEST_CODE)
                }
                .cancelable(false)
                .show()
        }

        findViewById<CardView>(R.id.cdvLxfs).setOnClickListener {                              // 联系电话
            // inputRange(11, 11) accepts only exactly 11 characters; apart from the phone input
            // type, the content itself is not checked.
            MaterialDialog.Builder(this).title("提示")
                .content("请输入有效的11位手机号码")
                .inputType(InputType.TYPE_CLASS_PHONE)
                .input("", "", false) { dialog, input -> }
                .inputRange(11, 11)
                .positiveText("确定")
                .negativeText("取消")
                .onPositive { dialog, which ->
                    findViewById<TextView>(R.id.tvLxfs).setText(dialog.getInputEditText()?.text.toString())
                    dialog.dismiss()
                }
                .onNegative { dialog, which ->
                    dialog.dismiss()
                }
                .cancelable(false)
                .show()
        }

        findViewById<Button>(R.id.btOk).setOnClickListener {
            val sampleAreaName = findViewById<TextView>(R.id.tvCyqh).text.toString()
            val sampleLocation = findViewById<TextView>(R.id.tvCjdd).text.toString()
            val samplePointType = findViewById<TextView>(R.id.tvCjdlx).text.toString()
            val detectAgencyName = findViewById<TextView>(R.id.tvSjjg).text.toString()
            // A tag that was never set is null; orEmpty turns it into "" so the emptiness check
            // below rejects it instead of seeing the text "null".
            val detectAgencyId = findViewById<TextView>(R.id.tvSjjg).getTag()?.toString().orEmpty()
            val sampleType = findViewById<TextView>(R.id.tvYbzl).text.toString()
            val tubeNum = findViewById<TextView>(R.id.tvSggg).getTag()?.toString().orEmpty()
            val medicalSampler = findViewById<TextView>(R.id.tvCyr).text.toString()
            val medicalSamplerPhone = findViewById<TextView>(R.id.tvLxfs).text.toString()

            // All nine values must be non-empty. Example: with no stored details and no tube
            // picked, tubeNum is "" and the toast is shown instead of a save.
            if (sampleAreaName.isNotEmpty() &&
                sampleLocation.isNotEmpty() &&
                samplePointType.isNotEmpty() &&
                detectAgencyName.isNotEmpty() &&
                detectAgencyId.isNotEmpty() &&
                sampleType.isNotEmpty() &&
                tubeNum.isNotEmpty() &&
                medicalSampler.isNotEmpty() &&
                medicalSamplerPhone.isNotEmpty()
            ) {
                scopeDialog { saveReviewerInfo(this@GlobalSettingsActivity, userDetails) }
            } else {
                ToastUtils.showLong("请先设置相关信息")
            }
        }
    }

    /**
     * Only the children of the first root in the returned tree are offered as the top level. An
     * empty list or a root without children opens no dialog and leaves names untouched.
     */
    private suspend fun CoroutineScope.cyqh() {                                                 // 采样区划
        val context = this@GlobalSettingsActivity
        val rst = Get<BaseResponse<MutableList<DistrictsTreeListModel>>>("https://203.0.113.10/wechat/districts/tree").await()

        if (rst.data.size > 0) {
            val districtsTreeListChildListModel = rst.data[0].childList
            if (!districtsTreeListChildListModel.isNullOrEmpty()) {
                // Clearing first keeps names from an earlier walk from being prefixed to the new
                // selection.
                context.names.clear()
                context.cyqhClick(districtsTreeListChildListModel)
            }
        }
    }

    /**
     * Shows one tree level. Each pick appends its name, then either ends the walk or recurses into
     * that item's children, opening the next dialog. Example: picking A, then its child B with no
     * children, leaves names [A, B] and the row shows "A-B".
     */
    fun cyqhClick(rst: MutableList<DistrictsTreeListChildListModel>) {
        MaterialDialog.Builder(this)
            .title("请选择采样区划")
            .items(rst.map { it.name })
            .itemsCallback { dialog, view, which, text ->
                val model = rst.get(which)
                names.add(model.name)

                // Keep drilling down until a district without children is picked
                if (model.childList.isNullOrEmpty()) {
                    updateText()
                } else {
                    cyqhClick(model.childList)
                }

                // The current dialog is dismissed after the next level's dialog may already have
                // been shown, so the levels replace each other on screen.
                dialog?.dismiss()
            }
            .show()
    }

    /**
     * Joins names with "-" between entries and none at the ends. Example: [A, B, C] gives "A-B-C",
     * a single [A] gives "A", and an empty list clears the row.
     */
    private fun updateText() {
        var sb = StringBuilder()
        names.forEachIndexed { index, i ->
            if (index != 0) {
                sb.append("-");
            }

            sb.append(i)
        }

        findViewById<TextView>(R.id.tvCyqh).setText(sb.toString())
    }

    /**
     * Fetches items from the dictionary named by the dictionaryName parameter. The picker opens
     * only when the item list is non-null and non-empty; otherwise the click does nothing visible.
     */
    private suspend fun CoroutineScope.cjdlx() {                                                 // 采集点类型
        val context = this@GlobalSettingsActivity
        val rst = Get<BaseResponse<DictionaryGetByNameModel.DataDTO>>("https://203.0.113.10/wechat/dictionary/getByName") {
            param("dictionaryName", "采样点类型")
        }.await()

        if (!rst.data.itemList.isNullOrEmpty()) {
            context.cjdlxClick(rst.data.itemList!!)
        }
    }

    /**
     * The row shows the item's value and the tag holds its id; submit reads only this row's text.
     */
    fun cjdlxClick(rst: MutableList<DictionaryGetByNameModel.DataDTO.ItemListDTO>) {
        MaterialDialog.Builder(this)
            .title("请选择采集点类型")
            .items(rst.map { it.value })
            .itemsCallback { dialog, view, which, text ->
                var itemDTO = rst.get(which)
                findViewById<TextView>(R.id.tvCjdlx).setText(text.toString())
                findViewById<TextView>(R.id.tvCjdlx).setTag(itemDTO.id)
                dialog?.dismiss()
            }
            .show()
    }

    /**
     * Loads every detect agency in one flat list; an empty list opens no dialog.
     */
    private suspend fun CoroutineScope.sjjg() {                                                 // 送检机构
        val context = this@GlobalSettingsActivity
        var rst = Get<BaseResponse<MutableList<DetectAgencyListAllModel.DataDTO>>>("https://203.0.113.10/wechat/detectAgency/listAll").await()

        if (rst.data.size > 0) {
            context.sjjgClick(rst.data)
        }
    }

    /**
     * The chosen agency's id goes into the tag, which the OK check requires and submit parses as
     * detectAgencyId.
     */
    fun sjjgClick(rst: MutableList<DetectAgencyListAllModel.DataDTO>) {
        MaterialDialog.Builder(this)
            .title("请选择样本送检机构")
            .items(rst.map { it.name })
            .itemsCallback { dialog, view, which, text ->
                val itemDTO = rst.get(which)
                findViewById<TextView>(R.id.tvSjjg).setText(text.toString())
                findViewById<TextView>(R.id.tvSjjg).setTag(itemDTO.id)
                dialog?.dismiss()
            }
            .show()
    }

    /**
     * Uses the same dictionary endpoint as cjdlx with a different dictionaryName, and likewise
     * skips the dialog on an empty item list.
     */
    private suspend fun CoroutineScope.ybzl() {                                                 // 样本种类
        val context = this@GlobalSettingsActivity
        val rst = Get<BaseResponse<DictionaryGetByNameModel.DataDTO>>("https://203.0.113.10/wechat/dictionary/getByName") {
            param("dictionaryName", "样本种类")
        }.await()

        if (!rst.data.itemList.isNullOrEmpty()) {
            context.ybzlClick(rst.data.itemList!!)
        }
    }

    /**
     * Only the text is set here, with no tag, and submit reads the sample type from the row text.
     */
    fun ybzlClick(rst: MutableList<DictionaryGetByNameModel.DataDTO.ItemListDTO>) {
        MaterialDialog.Builder(this)
            .title("请选择样本种类")
            .items(rst.map { it.value })
            .itemsCallback { dialog, view, which, text ->
                findViewById<TextView>(R.id.tvYbzl).setText(text.toString())
                dialog?.dismiss()
            }
            .show()
    }

    /**
     * findLast means that when several tube items share an id, the last one's name wins; the
     * function returns null when none match.
     */
    private fun getTubeName(num: Int): String? {
        var item = UserHelper.getInstance().tubeItems().findLast { it.id == num }

        if (item != null) {
            return item.name
        }

        return null
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // A cancelled scan or any other request code falls through without changing a row.
        if (requestCode == REQUEST_CODE && resultCode == RESULT_OK) {
            handleScanResult(data)
        }
    }

    /**
     * Returns silently when there is no intent or no extras. On success, the hex text is turned
     * into bytes, passed through AESUtilz.encode and then decryptAES, and the resulting text is
     * handed on as JSON. A failed result is only logged, and other result types are ignored.
     */
    private fun handleScanResult(data: Intent?) {
        //处理扫描结果
        if (null != data) {
            val bundle = data.extras ?: return
            if (bundle.getInt(XQRCode.RESULT_TYPE) == XQRCode.RESULT_SUCCESS) {
                val result = bundle.getString(XQRCode.RESULT_DATA)
                val jms = AESUtilz.encode(AESUtilz.hex2byte(result))
                val userinfo = AESUtilz.decryptAES(jms)
                LogUtils.i(tag, "解析结果", result, userinfo)

                getNameByCard(userinfo)
            } else if (bundle.getInt(XQRCode.RESULT_TYPE) == XQRCode.RESULT_FAILED) {
                LogUtils.i(tag, "解析失败")
            }
        }
    }

    /**
     * A malformed or non-JSON payload throws inside the try, so the user gets a rescan toast
     * instead of a crash, and no lookup is started.
     */
    private fun getNameByCard(jms: String) {
        try {
            var idCardModel = JSON.parseObject<GetNamePhoneModel>(jms, GetNamePhoneModel::class.java)
            scopeDialog { findUserInfo(this@GlobalSettingsActivity, idCardModel.idCard) }
        } catch (e: Exception) {
            LogUtils.e(tag, "解析失败", e.message)
            ToastUtils.showLong("二维码数据异常，请重新扫描")
        }
    }

    /**
     * Looks up a person by ID card together with the device mobile from UserHelper. The body is
     * read as a string and parsed into BaseResponse<String>. Its data is itself a JSON string that
     * is parsed into PersonModel to fill the sampler and phone rows.
     */
    private fun findUserInfo(idCard: String) {
        val context = this@GlobalSettingsActivity
        context.scopeDialog {
            val body = Get<String>("https://203.0.113.20/jkakx/cm/cardin") {
                param("mobile", UserHelper.getInstance().getMobileOnBoot(context).toString())
                param("idcard", idCard)
            }.await()

            val rst = JSON.parseObject(body, object : TypeReference<BaseResponse<String>>() {})

            if (rst != null) {
                if (rst.code == 200) {
                    // With code 200 but null data, nothing is shown or changed.
                    rst.data?.let {
                        LogUtils.i(tag, "获取到人员信息", it)
                        var user = JSON.parseObject<PersonModel>(it, PersonModel::class.java)
                        context.findViewById<TextView>(R.id.tvCyr).setText(user.name)
                        context.findViewById<TextView>(R.id.tvLxfs).setText(user.mobile)
                    }
                } else {
                    LogUtils.i(tag, "未找到人员信息")
                    ToastUtils.showLong("未找到人员信息")
                }
            } else {
                ToastUtils.showLong("接口异常，请稍后再试")
            }
        }
    }

    /**
     * Builds the request body from the current rows. The two tags hold the IDs set by the pickers
     * or from the stored details, and are parsed with toInt for detectAgencyId and num.
     */
    private suspend fun CoroutineScope.submit(userDetails: ReviewerDetailsModel.DataDTO?) {
        var context = this@GlobalSettingsActivity
        // When a details object is passed in, its fields are overwritten in place, so the caller's
        // object holds the edited values even if the request below fails.
        val model = userDetails ?: ReviewerDetailsModel.DataDTO()
        model.sampleAreaName = context.findViewById<TextView>(R.id.tvCyqh).text.toString()
        model.sampleLocation = context.findViewById<TextView>(R.id.tvCjdd).text.toString()
        model.samplePointType = context.findViewById<TextView>(R.id.tvCjdlx).text.toString()
        model.detectAgencyName = context.findViewById<TextView>(R.id.tvSjjg).text.toString()
        model.detectAgencyId = context.findViewById<TextView>(R.id.tvSjjg).getTag().toString().toInt()
        model.sampleType = context.findViewById<TextView>(R.id.tvYbzl).text.toString()
        model.num = context.findViewById<TextView>(R.id.tvSggg).getTag().toString().toInt()
        model.medicalSampler = context.findViewById<TextView>(R.id.tvCyr).text.toString()
        model.medicalSamplerPhone = context.findViewById<TextView>(R.id.tvLxfs).text.toString()

        val rst = Post<BaseResponse<String>>("https://203.0.113.10/sample/donation/update") {
            // The server call is authorised by the token from UserHelper, sent as a header, with
            // the model serialised by fastjson as the JSON body.
            addHeader("token", UserHelper.getInstance().token)
            json(JSON.toJSONString(model))
        }.await()

        // On success, the model becomes the stored user details, so the next time this screen
        // opens it is filled with these values. The activity is then closed.
        if (rst.success) {
            ToastUtils.showLong("保存设置成功")

            var userHelper = UserHelper.getInstance()

            userHelper.userDetails = model
            context.finish()
        } else {
            // On failure the screen stays open with the edited rows, and the server's desc is
            // shown with a retry hint.
            ToastUtils.showLong(rst.desc + "，请稍后再试");
        }
    }
}

/**
 * Subclassing keeps the String type argument readable through reflection at runtime.
 */
internal class GlobalSettingsStringTypeToken : TypeToken<String>()

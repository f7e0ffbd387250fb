/*
 * Lets the user set three sampling details (area, location and point type), show them, and save
 * them with the stored user details. Area choices come from a POST request and are walked level by
 * level through repeated list dialogs. Point types come from a GET dictionary request, and the
 * location is typed into an input dialog. The save button posts the three displayed texts plus
 * fields from the cached user details, and closes the screen only when the response code is 0.
 */
package cn.obvolio.samplingclient.ui

import android.os.Bundle
import android.text.InputType
import android.widget.Button
import android.widget.TextView
import androidx.cardview.widget.CardView
import cn.obvolio.samplingclient.R
import cn.obvolio.samplingclient.base.BaseActivity
import cn.obvolio.samplingclient.helper.UserHelper
import cn.obvolio.samplingclient.http.Api
import cn.obvolio.samplingclient.model.DictionaryGetByNameModel
import cn.obvolio.samplingclient.model.DistrictsTreeListChildListModel
import cn.obvolio.samplingclient.model.DistrictsTreeListModel
import cn.obvolio.samplingclient.model.RstModel
import com.alibaba.fastjson.JSON
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.ToastUtils
import com.drake.net.Get
import com.drake.net.Post
import com.drake.net.utils.scopeDialog
import com.xuexiang.xui.widget.actionbar.TitleBar
import com.xuexiang.xui.widget.dialog.materialdialog.MaterialDialog

class SetLocationActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_set_location)
        initView()
    }

    private fun initView() {
        findViewById<TitleBar>(R.id.tbTitle).setLeftClickListener {
            ActivityUtils.finishActivity(this)
        }

        // Read once here; the same object fills the three texts now and supplies the other request
        // fields at save time, so a null value leaves the texts as laid out and sends those fields
        // as null.
        val userDetails = UserHelper.getInstance().userDetails
        userDetails?.run {
            findViewById<TextView>(R.id.tvCyqh).text = sampleAreaName
            findViewById<TextView>(R.id.tvCjdd).text = sampleLocation
            findViewById<TextView>(R.id.tvCjdlx).text = samplePointType
        }

        findViewById<CardView>(R.id.cdvCyqh).setOnClickListener {
            // scopeDialog runs the request in a coroutine while a loading dialog is shown; a
            // non-zero code only shows a toast.
            scopeDialog {
                val result = Post<String>(Api.getInstance().districtsTreeList).await()
                val model = JSON.parseObject(result, DistrictsTreeListModel::class.java)
                if (model.code == 0) { // 数据获取成功!
                    // Cleared before the first level so the new path does not start with parts of
                    // an earlier pick.
                    names.clear()
                    cyqhClick(model.data)
                } else {
                    ToastUtils.showLong("区域数据为空")
                }
            }
        }
        findViewById<CardView>(R.id.cdvCjdd).setOnClickListener {
            // The input callback is empty; the text is read from the edit field only when the
            // positive button is pressed, within the 2 to 200 character range, and the dialog
            // cannot be dismissed any other way.
            MaterialDialog.Builder(this)
                .title("请输入采集地点")
                .content("采集地点需要精确到街道，门牌号")
                .inputType(InputType.TYPE_CLASS_TEXT)
                .input("", "", false) { dialog, input ->
                }
                .inputRange(2, 200)
                .positiveText("确定")
                .negativeText("取消")
                .onPositive { dialog, which ->
                    findViewById<TextView>(R.id.tvCjdd).text = dialog?.inputEditText?.text.toString()
                    dialog.dismiss()
                }
                .onNegative { dialog, which -> dialog.dismiss() }
                .cancelable(false)
                .show()
        }

        findViewById<CardView>(R.id.cdvCjdlx).setOnClickListener {
            scopeDialog {
                // The dictionary name is appended straight to the base URL with no encoding step
                // in this code.
                val url = Api.getInstance().dictionaryGetByName + "采集点类型"
                val result = Get<String>(url).await()
                val model = JSON.parseObject(result, DictionaryGetByNameModel::class.java)
                if (model.code == 0) {
                    cjdlxClick(model.data.itemList)
                } else {
                    ToastUtils.showLong("采集点类型数据为空")
                }
            }
        }
        findViewById<Button>(R.id.btOk).setOnClickListener {
            val cyqhText = findViewById<TextView>(R.id.tvCyqh).text.toString()
            val cjddText = findViewById<TextView>(R.id.tvCjdd).text.toString()
            val cjdlxText = findViewById<TextView>(R.id.tvCjdlx).text.toString()
            // All three displayed texts must be non-empty, so the initial or chosen values are
            // what gets checked, not the user details.
            if (cyqhText.isNotEmpty() && cjddText.isNotEmpty() && cjdlxText.isNotEmpty()) {
                scopeDialog {
                    // Network and parse exceptions are caught here and their message is shown in a
                    // toast instead of escaping the coroutine.
                    try {
                        val url = Api.getInstance().reviewerSaveReviewerInfo
                        val result = Post<String>(url) {
                            // Stored user fields are mixed with the three texts as currently
                            // displayed, so unsaved edits on this screen are what gets sent.
                            json(
                                "detectAgencyId" to userDetails?.detectAgencyId,
                                "fixedSampleType" to userDetails?.fixedSampleType,
                                "isFastDetect" to userDetails?.isFastDetect,
                                "medicalSampler" to userDetails?.medicalSampler,
                                "medicalSamplerPhone" to userDetails?.medicalSamplerPhone,
                                "num" to userDetails?.num,
                                "sampleAreaName" to findViewById<TextView>(R.id.tvCyqh).text.toString(),
                                "sampleLocation" to findViewById<TextView>(R.id.tvCjdd).text.toString(),
                                "samplePointType" to findViewById<TextView>(R.id.tvCjdlx).text.toString(),
                                "sampleType" to userDetails?.sampleType
                            )
                        }.await()
                        val model = JSON.parseObject(result, RstModel::class.java)
                        if (model.code == 0) {
                            ActivityUtils.finishActivity(this@SetLocationActivity)
                        } else {
                            ToastUtils.showLong("数据保存失败")
                        }
                    } catch (e: Exception) {
                        ToastUtils.showLong("操作失败," + e.message)
                    }
                }
            } else {
                ToastUtils.showLong("请先设置相关信息")
            }
        }
    }

    /** 采样类型处理 */
    fun cjdlxClick(rst: List<DictionaryGetByNameModel.DataDTO.ItemListDTO>) {
        // List positions match rst, so the tapped position picks the matching item back out of it.
        val names = rst.map { it.value }
        MaterialDialog.Builder(this)
            .title("请选择采集点类型")
            .items(names)
            .itemsCallback { dialog, itemView, position, text ->
                val model = rst[position]
                findViewById<TextView>(R.id.tvCjdlx).text = text.toString()
                // The item id is kept as the view tag next to the displayed value.
                findViewById<TextView>(R.id.tvCjdlx).tag = model.id
                dialog?.dismiss()
            }
            .show()
    }

    /** 采样区域处理 */
    val names = mutableListOf<String>()
    /**
     * Recursive drill-down: each pick is added to the activity-level names list; an item with
     * children reopens this dialog with those children, and a leaf ends the walk and writes the
     * path.
     */
    fun cyqhClick(rst: List<DistrictsTreeListChildListModel>) {
        // This local list holds only the labels for this level and shadows the field of the same
        // name.
        val names = rst.map { it.name }
        MaterialDialog.Builder(this)
            .title("请选择采样区划")
            .items(names)
            .itemsCallback { dialog, itemView, position, text ->
                val item = rst[position]
                // Qualified so the pick goes into the field rather than the local label list.
                this@SetLocationActivity.names.add(item.name)
                if (!item.childList.isNullOrEmpty()) {
                    cyqhClick(item.childList)
                } else {
                    updateText()
                }
                dialog?.dismiss()
            }
            .show()
    }

    private fun updateText() {
        val strBuilder = StringBuilder()
        // Joins the path with dashes; picks "A", then "B", then leaf "C" give "A-B-C", and an
        // empty list gives an empty text.
        names.forEachIndexed { index, s ->
            if (index != 0) {
                strBuilder.append("-")
            }
            strBuilder.append(s)
        }
        findViewById<TextView>(R.id.tvCyqh).text = strBuilder.toString()
    }


}

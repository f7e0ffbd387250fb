/*
 * Lets the user pick a sample type and a tube specification, then saves them together with the
 * rest of the cached user details. Sample types are fetched from the server dictionary each time
 * their card is tapped, while tube specs come from the locally cached tube items. The tube
 * TextView shows the tube name as its text and keeps the tube id in its tag, and the save request
 * sends that tag as "num". The screen closes only when the save response code is 0.
 */
package cn.obvolio.samplingclient.ui

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.cardview.widget.CardView
import cn.obvolio.samplingclient.R
import cn.obvolio.samplingclient.base.BaseActivity
import cn.obvolio.samplingclient.helper.UserHelper
import cn.obvolio.samplingclient.http.Api
import cn.obvolio.samplingclient.model.DictionaryGetByNameModel
import cn.obvolio.samplingclient.model.RstModel
import cn.obvolio.samplingclient.model.TubeItemsModel
import com.alibaba.fastjson.JSON
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.ToastUtils
import com.drake.net.Get
import com.drake.net.Post
import com.drake.net.utils.scopeDialog
import com.xuexiang.xui.widget.actionbar.TitleBar
import com.xuexiang.xui.widget.dialog.materialdialog.MaterialDialog

/**
 * 样本信息设置类
 */
class SetTubeActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_set_tube)
        initView() //初始化界面
    }

    /**
     * 初始化界面
     */
    private fun initView() {
        findViewById<TitleBar>(R.id.tbTitle).setLeftClickListener {
            ActivityUtils.finishActivity(this)
        }
        // Prefill from cached details so the user can save without re-picking; the tag is set to
        // num so the tube id is present even before a new choice.
        val userDetails = UserHelper.getInstance().userDetails
        if (userDetails != null) {
            findViewById<TextView>(R.id.tvYbzl).text = userDetails.sampleType
            // getTubeName returns null when no cached tube item has this id, so the text may be
            // blank while the tag still carries num.
            findViewById<TextView>(R.id.tvSggg).text = getTubeName(userDetails.num)
            findViewById<TextView>(R.id.tvSggg).tag = userDetails.num
        }
        findViewById<CardView>(R.id.cdvYbzl).setOnClickListener {
            scopeDialog {
                // The dictionary name is appended as is to the lookup URL.
                val url: String = Api.getInstance().dictionaryGetByName + "样本种类"
                val data = Get<String>(url).await()
                val result = JSON.parseObject(data, DictionaryGetByNameModel::class.java)
                // Any nonzero code shows the empty-data toast.
                if (result.code == 0) {
                    ybzlClick(result.data.itemList)
                } else {
                    ToastUtils.showLong("样本种类数据为空")
                }
            }
        }
        findViewById<CardView>(R.id.cdvSggg).setOnClickListener {
            val names: List<String> = UserHelper.getInstance().tubeItems().map { it.name }
            MaterialDialog.Builder(this).title("请选择试管规格").items(names)
                .itemsCallback { dialog: MaterialDialog?, itemView: View?, which: Int, text: CharSequence ->
                    findViewById<TextView>(R.id.tvSggg).text = text.toString()
                    // The id is looked up by the list position "which", so this relies on
                    // tubeItems() returning items in the same order as when names was built.
                    findViewById<TextView>(R.id.tvSggg).tag =
                        UserHelper.getInstance().tubeItems()[which].id
                    dialog?.dismiss()
                }.show()
        }
        findViewById<Button>(R.id.btOk).setOnClickListener {
            val sampleType = findViewById<TextView>(R.id.tvYbzl).text.toString()
            // 未选择试管规格时 tag 为空
            val tubeType = findViewById<TextView>(R.id.tvSggg).tag?.toString() ?: ""
            // Both must be non-empty; the tube check uses the tag (the id), not the displayed
            // name.
            if (sampleType.isNotEmpty() && tubeType.isNotEmpty()) {
                scopeDialog {
                    val url: String = Api.getInstance().reviewerSaveReviewerInfo
                    val data = Post<String>(url) {
                        // All fields other than num and sampleType are copied from the cached
                        // details and become null if userDetails was null at screen creation.
                        json(
                            "detectAgencyId" to userDetails?.detectAgencyId,
                            "fixedSampleType" to userDetails?.fixedSampleType,
                            "isFastDetect" to userDetails?.isFastDetect,
                            "medicalSampler" to userDetails?.medicalSampler,
                            "medicalSamplerPhone" to userDetails?.medicalSamplerPhone,
                            "num" to findViewById<TextView>(R.id.tvSggg).tag.toString(),
                            "sampleAreaName" to userDetails?.sampleAreaName,
                            "sampleLocation" to userDetails?.sampleLocation,
                            "samplePointType" to userDetails?.samplePointType,
                            "sampleType" to findViewById<TextView>(R.id.tvYbzl).text.toString(),
                        )
                    }.await()
                    val result = JSON.parseObject(data, RstModel::class.java)
                    // On a nonzero code the screen stays open and no message is shown.
                    if (result.code == 0) {
                        ActivityUtils.finishActivity(this@SetTubeActivity)
                    }
                }
            } else {
                ToastUtils.showLong("请先设置相关信息")
            }
        }
    }

    /**
     * 获取对应的试管名称
     */
    private fun getTubeName(id: Int): String? {
        val tubeItems: List<TubeItemsModel> = UserHelper.getInstance().tubeItems()
        // With duplicate ids the last match wins; with no match the result is null.
        return tubeItems.lastOrNull { it.id == id }?.name
    }

    /**
     * 样本种类点击事件
     */
    fun ybzlClick(rst: List<DictionaryGetByNameModel.DataDTO.ItemListDTO>) {
        // Only the display value is kept, so the sample type is stored and sent as text, not as a
        // dictionary id.
        val names: List<String> = rst.map { it.value }
        MaterialDialog.Builder(this).title("请选择样本种类").items(names)
            .itemsCallback { dialog: MaterialDialog?, itemView: View?, which: Int, text: CharSequence ->
                findViewById<TextView>(R.id.tvYbzl).text = text.toString()
                dialog?.dismiss()
            }.show()
    }
}

/*
 * Lets the user choose an agency and save it with their other stored details. The tvSjjg TextView
 * is the shared state: its text holds the agency name and its tag holds the agency id. The screen
 * fills both from the cached user details on open. Tapping the card loads the agency list and
 * opens a chooser that overwrites both values. The OK button then posts the tag's id together with
 * the cached detail fields and closes the screen if the response code is 0.
 */
package cn.obvolio.samplingclient.ui

import android.os.Bundle
import android.widget.Button
import android.widget.TextView
import androidx.cardview.widget.CardView
import cn.obvolio.samplingclient.R
import cn.obvolio.samplingclient.base.BaseActivity
import cn.obvolio.samplingclient.helper.UserHelper
import cn.obvolio.samplingclient.http.Api
import cn.obvolio.samplingclient.model.DetectAgencyListAllModel
import cn.obvolio.samplingclient.model.RstModel
import com.alibaba.fastjson.JSON
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.ToastUtils
import com.drake.net.Get
import com.drake.net.Post
import com.drake.net.utils.scopeDialog
import com.xuexiang.xui.widget.actionbar.TitleBar
import com.xuexiang.xui.widget.dialog.materialdialog.MaterialDialog

class SetAgencyActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_set_agency)
        initView()
    }

    private fun initView() {
        findViewById<TitleBar>(R.id.tbTitle).setLeftClickListener {
            ActivityUtils.finishActivity(this@SetAgencyActivity)
        }
        // The user details are read once here and reused by the save handler. If they are null,
        // nothing is prefilled and every field in the POST except the id is sent as null.
        val userDetails = UserHelper.getInstance().userDetails
        userDetails?.let {
            findViewById<TextView>(R.id.tvSjjg).text = it.detectAgencyName
            findViewById<TextView>(R.id.tvSjjg).tag = it.detectAgencyId
        }
        findViewById<CardView>(R.id.cdvSjjg).setOnClickListener {
            // scopeDialog shows a loading dialog while the GET runs. A non-zero code shows a toast
            // and opens no chooser.
            scopeDialog {
                val rst = JSON.parseObject(
                    Get<String>(Api.getInstance().detectAgencyListAll).await(),
                    DetectAgencyListAllModel::class.java
                )
                if (rst.code == 0) {
                    sjjgClick(rst.data)
                } else {
                    ToastUtils.showLong("样本送检机构数据为空")
                }
            }
        }
        findViewById<Button>(R.id.btOk).setOnClickListener {
            // Both the name and the id must be non-empty. A null tag becomes "" through orEmpty,
            // so a prefilled name whose id is null still blocks saving.
            if (findViewById<TextView>(R.id.tvSjjg).text.toString().isEmpty()||findViewById<TextView>(R.id.tvSjjg).tag?.toString().orEmpty().isEmpty()) {
                ToastUtils.showLong("请先设置相关信息")
                return@setOnClickListener
            }
            scopeDialog {
                val rst = JSON.parseObject(
                    Post<String>(Api.getInstance().reviewerSaveReviewerInfo) {
                        // Only detectAgencyId can differ from the cached details. Every other
                        // field is sent back unchanged.
                        json(
                            "detectAgencyId" to findViewById<TextView>(R.id.tvSjjg).tag.toString(),
                            "fixedSampleType" to userDetails?.fixedSampleType,
                            "isFastDetect" to userDetails?.isFastDetect,
                            "medicalSampler" to userDetails?.medicalSampler,
                            "medicalSamplerPhone" to userDetails?.medicalSamplerPhone,
                            "num" to userDetails?.num,
                            "sampleAreaName" to userDetails?.sampleAreaName,
                            "sampleLocation" to userDetails?.sampleLocation,
                            "samplePointType" to userDetails?.samplePointType,
                            "sampleType" to userDetails?.sampleType,
                        )
                    }.await(), RstModel::class.java
                )
                // Any non-zero code leaves the screen open and shows no message.
                if(rst.code==0){
                    ActivityUtils.finishActivity(this@SetAgencyActivity)
                }
            }
        }
    }

    /**
     * The dialog lists the names in the same order as rst, so the clicked index i picks rst[i].
     * Picking the third entry sets the text to rst[2].name and the tag to rst[2].id.
     */
    fun sjjgClick(rst: List<DetectAgencyListAllModel.DataDTO>) {
        MaterialDialog.Builder(this)
            .title("请选择样本送检机构")
            .items(rst.map { it.name })
            .itemsCallback { dialog, _, i, text ->
                findViewById<TextView>(R.id.tvSjjg).text = text.toString()
                findViewById<TextView>(R.id.tvSjjg).tag = rst[i].id
                dialog?.dismiss()
            }
            .show()
    }
}

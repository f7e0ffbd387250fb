/*
 * Shows one sample record, passed in the intent extra "model", as a single-item RecyclerView and
 * lets the user delete it. initView reads the record into the field model, wires the title bar and
 * delete button, and binds the list. The delete button opens a confirmation dialog whose positive
 * action calls sampleDelete, which requests deletion by the record's id and closes the screen when
 * the response code is 0.
 */
package cn.obvolio.samplingclient.ui

import android.os.Bundle
import android.widget.Button
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import cn.obvolio.samplingclient.R
import cn.obvolio.samplingclient.base.BaseActivity
import cn.obvolio.samplingclient.http.Api
import cn.obvolio.samplingclient.model.RstModel
import cn.obvolio.samplingclient.model.SamplePageListModel

import com.alibaba.fastjson.JSON
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.ToastUtils
import com.drake.brv.utils.linear
import com.drake.brv.utils.setup
import com.drake.net.Get
import com.drake.net.utils.scopeDialog
import com.xuexiang.xui.widget.actionbar.TitleBar
import com.xuexiang.xui.widget.dialog.materialdialog.MaterialDialog

/**
 *  采样信息
 */
class SamplingInfoActivity : BaseActivity() {
    /**
     * Record from the intent; sampleDelete builds its request URL from its id.
     */
    private var model: SamplePageListModel.DataDTO.ContentDTO? = null
    /**
     * Backing list for the RecyclerView; it holds at most the one record taken from model.
     */
    private val items = mutableListOf<SamplePageListModel.DataDTO.ContentDTO>()


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_sampling_info)
        initView()
    }


    private fun initView() {
        this.model =
            intent.getSerializableExtra("model") as SamplePageListModel.DataDTO.ContentDTO
        if (model == null) {
            ToastUtils.showLong("采样数据异常")
            ActivityUtils.finishActivity(this)
        }
        findViewById<TitleBar>(R.id.tbTitle).setLeftClickListener {
            ActivityUtils.finishActivity(this)
        }
        // Deletion runs only from the dialog's positive button, and the dialog is dismissed before
        // the request starts.
        findViewById<Button>(R.id.btOk).setOnClickListener {
            MaterialDialog
                .Builder(this)
                .title("提示")
                .content("是否确定删除当前采样数据?")
                .positiveText("确定")
                .onPositive { dialog, _ ->
                    dialog.dismiss()
                    sampleDelete()
                }
                .show()
        }

        // Each item is bound to one fixed layout, and items is handed over as the adapter's models
        // before it is filled at the end of initView.
        findViewById<RecyclerView>(R.id.rv)?.linear()?.setup {
            addType<SamplePageListModel.DataDTO.ContentDTO>(R.layout.activity_sampling_info_item)

            onBind {
                // This local model is the item being bound and shadows the activity's field of the
                // same name.
                val model = getModel<SamplePageListModel.DataDTO.ContentDTO>()
                findView<TextView>(R.id.tvXm).text = model.name

                findView<TextView>(R.id.tvZjlx).text = model.idCardType
                findView<TextView>(R.id.tvGj).text = model.nationality
                findView<TextView>(R.id.tvZjh).text = model.idCard
                findView<TextView>(R.id.tvXjzdz).text = model.currentAddress
                findView<TextView>(R.id.tvSjhm).text = model.phone

                findView<TextView>(R.id.tvYblx).text = model.sampleType
                findView<TextView>(R.id.tvRylb).text = model.personnelType
                findView<TextView>(R.id.tvRybq).text = model.personnelLabel
                // The cycle gets a days suffix, so a detectionCycle of 7 shows as "7天".
                findView<TextView>(R.id.tvJczq).text = "${model.detectionCycle}天"
                findView<TextView>(R.id.tvCyrq).text = model.sampleDate

                findView<TextView>(R.id.tvCyqw).text = model.sampleAreaName
                findView<TextView>(R.id.tvCjdlx).text = model.samplePointType
                findView<TextView>(R.id.tvLysqr).text = model.medicalSampler
                findView<TextView>(R.id.tvLyhm).text = model.medicalSamplerPhone
                findView<TextView>(R.id.tvDjr).text = model.samplerName

                findView<TextView>(R.id.tvCydd).text = model.sampleLocation
                findView<TextView>(R.id.tvCybz).text = model.sampleRemark
            }
        }?.models = items

        model?.let {
            // Clearing first keeps the list at exactly one entry.
            items.clear()
            items.add(it)
        }
    }

    private fun sampleDelete() {
        // Runs the request inside scopeDialog, which ties the coroutine to a loading dialog.
        scopeDialog {
            val jsonStr = Get<String>(Api.instance.sampleDelete + model?.id).await()
            val rst = JSON.parseObject(jsonStr, RstModel::class.java)
            // A code of 0 means the deletion succeeded and closes the screen; any other code shows
            // a toast with the server's message.
            if (rst.code == 0) {
                ActivityUtils.finishActivity(this@SamplingInfoActivity)
            } else {
                ToastUtils.showLong("删除失败," + rst.message)
            }
        }
    }
}

/*
 * Lists the tubes still waiting for transfer and lets the user tick some or all of them before
 * continuing. The rows live in the shared `items` list, and the RecyclerView's models are set back
 * to that list after each change. `clickItem` and the header checkbox change the selection flags,
 * then `updateBtOkTxt` recounts the totals. The confirm button copies the ticked rows into
 * `UserHelper` before it opens the next screen.
 */
package cn.obvolio.samplingclient.ui

import android.os.Bundle
import android.widget.Button
import android.widget.CheckBox
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import cn.obvolio.samplingclient.R
import cn.obvolio.samplingclient.base.BaseActivity
import cn.obvolio.samplingclient.helper.UserHelper
import cn.obvolio.samplingclient.http.Api
import cn.obvolio.samplingclient.model.GetNotTransferredResModel

import com.alibaba.fastjson.JSON
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.ToastUtils
import com.drake.brv.utils.linear
import com.drake.brv.utils.models
import com.drake.brv.utils.setup
import com.drake.net.Get
import com.drake.net.utils.scopeDialog
import com.drake.statelayout.StateLayout
import com.xuexiang.xui.widget.actionbar.TitleBar

/**
 *  描述：待转运列表
 */

class TransportActivity : BaseActivity() {


    /**
     * Single source of truth for the rows. The list, the header checkbox, the button text and the
     * hand-off all read these `isSelect` flags.
     */
    private val items : MutableList<GetNotTransferredResModel.DataDTO> = mutableListOf<GetNotTransferredResModel.DataDTO>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_transport)
        initView()
    }

    override fun onStart() {
        super.onStart()
        // Runs each time the screen becomes visible again, including on return from the next
        // screen. So the list is re-fetched and any earlier selection is replaced.
        loadItems()
    }

    private fun initView() {
        findViewById<TitleBar>(R.id.tbTitle).setLeftClickListener { ActivityUtils.finishActivity(this@TransportActivity) }
        findViewById<RecyclerView>(R.id.rv)?.linear()?.setup {
            addType<GetNotTransferredResModel.DataDTO> { R.layout.activity_ntfrm_item }
            onBind {
                val item = getModel<GetNotTransferredResModel.DataDTO>()
                findView<CheckBox>(R.id.ckBox).isChecked = item.isSelect
                findView<TextView>(R.id.tvInfo1).text = "试管条码:${item.alias}"
                findView<TextView>(R.id.tvInfo2).text = "采样编号:${item.number}"
                findView<TextView>(R.id.tvInfo3).text = "样本数量:${item.capacity}"
            }
            // A tap anywhere on the row root toggles that row.
            onClick(R.id.llRoot){
                val item = getModel<GetNotTransferredResModel.DataDTO>()
                clickItem(item)
            }
        }?.models = items
        // Copies the header checkbox's new state onto every row, selecting or clearing all of
        // them.
        findViewById<CheckBox>(R.id.ckBox).setOnClickListener {
            for (item in items){
                item.isSelect = findViewById<CheckBox>(R.id.ckBox).isChecked
            }
            findViewById<RecyclerView>(R.id.rv)?.models = items
            updateBtOkTxt()
        }
        findViewById<Button>(R.id.btOk).setOnClickListener {

            // Selected rows reach the next screen through this shared list. It is cleared first so
            // that picks from an earlier visit do not linger.
            val selectItems = UserHelper.getInstance().tstItems
            selectItems.clear()
            for (item in items){
                if (item.isSelect){
                    selectItems.add(item)
                }
            }
            if(selectItems.size < 1){
                ToastUtils.showLong("转运试管数量不能为0")
            }else{
                ActivityUtils.startActivity(TransprortPpAcrivity::class.java)
            }
        }
    }

    /**
     * Counts the selected tubes and adds up their capacities. For example, two selected rows with
     * capacity 3 and 5 give "试管2根、样本8个".
     */
    private fun updateBtOkTxt(){
        var tstCount = 0
        var sampleCount = 0
        for (item in items){
            if(item.isSelect){
                tstCount++
                sampleCount+=item.capacity
            }
        }
        findViewById<Button>(R.id.btOk).text = "试管${tstCount}根、样本${sampleCount}个"

    }

    internal fun clickItem(item: GetNotTransferredResModel.DataDTO) {
        var isAllSelect = true
        for (mItem in items){
            if(mItem.id == item.id){
                // Flips the row whose id matches the tapped one. The flag is updated before the
                // check below, so the all-selected result reflects the new state.
                mItem.isSelect = !item.isSelect
            }
            if(mItem.isSelect == false){
                isAllSelect = false
            }
        }
        findViewById<RecyclerView>(R.id.rv)?.models = items
        updateBtOkTxt()
        // The header ends up ticked only when every row is selected. With an empty list it also
        // ends up ticked.
        findViewById<CheckBox>(R.id.ckBox).isChecked = isAllSelect
    }
    private fun loadItems() {
        scopeDialog {
            val result = Get<String>(Api.getInstance().getNotTransferredRes).await()
            val model = JSON.parseObject(result, GetNotTransferredResModel::class.java)
            // On a non-zero code the old rows are kept, and the checks below still show them.
            if (model.code == 0){
                items.clear()
                items.addAll(model.data)
                // The reloaded rows are unselected, so the header checkbox is too.
                findViewById<CheckBox>(R.id.ckBox).isChecked = false
            }
            // Chooses between the list and the empty view based on whatever rows are currently
            // held.
            if (items.size > 0){
                findViewById<StateLayout>(R.id.stateView).showContent()
                findViewById<RecyclerView>(R.id.rv)?.models = items
            }else{
                findViewById<StateLayout>(R.id.stateView).showEmpty()
            }
            updateBtOkTxt()


        }}
}

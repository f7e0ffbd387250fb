/*
 * Shows a searchable, paged list of sample records, with each row showing the record's fields and
 * a coloured status; tapping a row opens SamplingInfoActivity for that record. Rows come from
 * posting keyword, page and pageSize to the sample page list endpoint, and the parsed content is
 * appended to items, which is also the RecyclerView's model list. The entry points that start over
 * are onStart, pull-to-refresh, the search button and the keyboard search action. Each sets
 * pageNum to 0 and crtSize to pageSize before calling loadItems with the default refresh flag,
 * which clears items. Load-more advances pageNum only while the previous page came back full.
 */
package cn.obvolio.samplingclient.ui

import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import cn.obvolio.samplingclient.R
import cn.obvolio.samplingclient.base.BaseActivity
import cn.obvolio.samplingclient.http.Api
import cn.obvolio.samplingclient.model.SamplePageListModel
import com.alibaba.fastjson.JSON
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.KeyboardUtils
import com.drake.brv.PageRefreshLayout
import com.drake.brv.utils.linear
import com.drake.brv.utils.models
import com.drake.brv.utils.setup
import com.drake.net.Post
import com.drake.net.utils.scopeNetLife
import com.xuexiang.xui.widget.actionbar.TitleBar

class SamplingHistoryActivity : BaseActivity() {

    /**
     * Backing list shared by the adapter and loadItems: a refresh clears it, and every parsed page
     * is appended to it.
     */
    private val items: MutableList<SamplePageListModel.DataDTO.ContentDTO> = mutableListOf()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_sampling_history)
        initView()
    }

    /**
     * Reloads from page 0 each time the screen becomes visible, so the list is fetched again after
     * returning from the detail screen.
     */
    override fun onStart() {
        super.onStart()
        pageNum = 0
        // Resetting crtSize to pageSize lets load-more run again until a short page arrives.
        crtSize = pageSize
        loadItems()
    }

    @SuppressLint("SetTextI18n")
    private fun initView() {
        findViewById<TitleBar>(R.id.tbTitle).setLeftClickListener { ActivityUtils.finishActivity(this) }
        // Registers the row layout for ContentDTO and binds items as the model list.
        findViewById<RecyclerView>(R.id.rv)?.linear()?.setup {
            addType<SamplePageListModel.DataDTO.ContentDTO>(R.layout.activity_sampling_history_item)
            onBind {
                val item = getModel<SamplePageListModel.DataDTO.ContentDTO>()
                findView<TextView>(R.id.tvInfo1).text = "采样编号:${item.number}"
                findView<TextView>(R.id.tvInfo2).text = "试管编号:${item.alias}"
                findView<TextView>(R.id.tvInfo3).text = "姓名:${item.name}"
                findView<TextView>(R.id.tvInfo4).text = "证件编号:${item.idCard}"
                findView<TextView>(R.id.tvInfo5).text = "联系电话:${item.phone}"
                findView<TextView>(R.id.tvInfo6).text = "采样区划:${item.sampleAreaName}"
                findView<TextView>(R.id.tvInfo7).text = "采样时间:${item.sampleDate}"
                findView<TextView>(R.id.tvState).apply {
                    // Status 0 and any unknown value are shown in orange-red, and 1 to 3 in green;
                    // for example, status 2 gives a green row state.
                    when (item.status) {
                        0 -> {
                            setTextColor(Color.parseColor("#ff4500"))
                            text = "未转运"
                        }
                        1 -> {
                            setTextColor(Color.parseColor("#00cc00"))
                            text = "转运中"
                        }
                        2 -> {
                            setTextColor(Color.parseColor("#00cc00"))
                            text = "已接收"
                        }
                        3 -> {
                            setTextColor(Color.parseColor("#00cc00"))
                            text = "已发布"
                        }
                        else -> {
                            setTextColor(Color.parseColor("#ff4500"))
                            text = "未知"
                        }
                    }
                }
            }
            // A tap anywhere on the row root hands the bound model to clickItem.
            onClick(R.id.llRoot) {
                clickItem(getModel<SamplePageListModel.DataDTO.ContentDTO>())
            }
        }?.models = items
        findViewById<PageRefreshLayout>(R.id.page).onRefresh {
            pageNum = 0
            crtSize = pageSize
            loadItems()
        }
        findViewById<PageRefreshLayout>(R.id.page).onLoadMore {
            // crtSize is the size of the last page received; for example, with a pageSize of 20, a
            // page of 20 rows allows another request and a page of 13 ends paging.
            if (crtSize >= pageSize) {
                pageNum++
                loadItems(false)
            } else {
                // The last page was not full, so there is nothing more to load
                findViewById<PageRefreshLayout>(R.id.page).finish(hasMore = false)
            }
        }
        findViewById<TextView>(R.id.tvSs).setOnClickListener {
            KeyboardUtils.hideSoftInput(this)
            pageNum = 0
            crtSize = pageSize
            loadItems()
        }
        // Returns true for every editor action, so the event is consumed even when it is not a
        // search.
        findViewById<EditText>(R.id.etKey).setOnEditorActionListener { v, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                KeyboardUtils.hideSoftInput(this)
                pageNum = 0
                crtSize = pageSize
                loadItems()
            }
            return@setOnEditorActionListener true
        }
    }

    private fun clickItem(item: SamplePageListModel.DataDTO.ContentDTO) {
        val intent = Intent(this, SamplingInfoActivity::class.java)
        // The whole record is passed under the key "model".
        intent.putExtra("model", item)
        ActivityUtils.startActivity(intent)
    }

    /**
     * isRef true makes the fetched page replace the list, and false appends it; the request runs
     * in a scope tied to this activity's lifecycle.
     */
    private fun loadItems(isRef: Boolean = true) {
        scopeNetLife {
            // The list is cleared before the request is sent, not after the response arrives.
            if (isRef) items.clear()
            try {
                // The keyword is read from the search box at request time, so load-more pages use
                // the current text.
                val res = Post<String>(Api.getInstance().samplePageList) {
                    json(
                        "keyword" to findViewById<EditText>(R.id.etKey).text.toString(),
                        "page" to pageNum,
                        "pageSize" to pageSize
                    )
                }.await()
                // If the body or its data is null, items and crtSize keep their previous values.
                val data = JSON.parseObject(res, SamplePageListModel::class.java)
                data?.data?.let {
                    items.addAll(it.content)
                    crtSize = it.content.size
                    findViewById<RecyclerView>(R.id.rv).models = items
                }
                // Chooses the empty state or the content state from the adapter's models after
                // this page has been added.
                if (findViewById<RecyclerView>(R.id.rv).models?.isEmpty() == true) findViewById<PageRefreshLayout>(
                    R.id.page
                ).showEmpty()
                else findViewById<PageRefreshLayout>(R.id.page).showContent()
            } catch (e: Exception) {
                // A page that failed to load is asked for again by the next load-more.
                if (!isRef) pageNum--
                throw e
            } finally {
                // One routine serves both refresh and load-more, so both are finished here, also
                // when the request or its parsing fails.
                findViewById<PageRefreshLayout>(R.id.page).finishRefresh()
                findViewById<PageRefreshLayout>(R.id.page).finishLoadMore()
            }
        }
    }

}

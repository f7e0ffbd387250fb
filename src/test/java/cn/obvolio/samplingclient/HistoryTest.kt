/*
 * Checks the history list and the sample detail screen against samples each test takes under
 * barcodes prefixed with its own tag, so other samples on the server don't disturb the assertions.
 * The history test builds one full tube and one tube moved into transport, then walks paging,
 * pull-to-refresh, a keyword search and a refresh whose request fails. The detail test opens the
 * newest row, checks the fields shown and deletes the sample, then tries the same delete again and
 * expects the server's refusal to keep the screen open.
 */
package cn.obvolio.samplingclient

import android.graphics.Color
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import cn.obvolio.samplingclient.model.SamplePageListModel.DataDTO.ContentDTO
import cn.obvolio.samplingclient.ui.SamplingHistoryActivity
import cn.obvolio.samplingclient.ui.SamplingInfoActivity
import com.alibaba.fastjson.JSONObject
import com.drake.brv.PageRefreshLayout
import com.drake.brv.utils.models
import com.scwang.smart.refresh.layout.constant.RefreshState.None
import org.junit.Assert.*
import org.junit.Test
import org.robolectric.Robolectric

/** J16 history and J17 sample detail, with samples of this test's own. */
class HistoryTest : ListScreenTest() {
    @Test
    fun historyPagesSearchesAndRefreshes() {
        take("${tag}A", 20)  // full for any tube size, status 0
        take("${tag}B", 3)
        // Tube B is found among the tubes not yet transferred, so its id can be handed to
        // transport/add.
        val tube = api("transport/getNotTransferredRes").getJSONArray("data").first { (it as JSONObject)["alias"] == "${tag}B" }
        api("transport/add", mapOf("buretteIds" to listOf((tube as JSONObject)["id"])))  // status 1
        val me = samples().first { it["alias"] == "${tag}B" }["reviewerId"]
        // The history is expected newest first, the reverse of the server's order for this
        // reviewer.
        val newest = samples().filter { it["reviewerId"] == me }.map { it["id"] }.reversed()

        val list = openHistory()
        val page = list.findViewById<PageRefreshLayout>(R.id.page)
        // A page holds 10 rows, so the first load is the 10 newest and one load-more makes it 20.
        settle { ids(list) == newest.take(10) }
        // Row 0 is tube B, taken last; tube A's rows start at index 3, after B's three.
        assertEquals("转运中" to Color.parseColor("#00cc00"), state(list, 0))  // tube B
        assertEquals("未转运" to Color.parseColor("#ff4500"), state(list, 3))  // tube A
        assertTrue(page.autoLoadMore())
        settle { ids(list) == newest.take(20) && page.state == None }
        assertTrue(page.autoRefresh())
        settle { ids(list) == newest.take(10) && page.state == None }

        // Searching by tube B's barcode narrows the list to its three samples, a page shorter than
        // 10.
        list.findViewById<EditText>(R.id.etKey).setText("${tag}B")
        click(list, R.id.tvSs)
        settle { ids(list) == newest.take(3) }
        // After the short page a pull loads nothing and the footer stays at "no more".
        assertTrue(page.autoLoadMore())
        settle { page.state == None }
        assertEquals(newest.take(3), ids(list))
        // This pull is refused outright, since the short page marked the list as finished.
        assertFalse(page.autoLoadMore())

        // A refresh whose request fails still ends.
        offline("pageList") {
            assertTrue(page.autoRefresh())
            settle { page.state == None }
        }
    }

    @Test
    fun detailShowsAndDeletesTheSample() {
        take("${tag}C", 1)
        val s = samples().first { it["alias"] == "${tag}C" }
        val list = openHistory()
        settle { ids(list).firstOrNull() == s["id"] }
        row(list.findViewById(R.id.rv), 0).findViewById<View>(R.id.llRoot).performClick()
        // The tapped row starts SamplingInfoActivity; the intent is kept so the same sample can be
        // opened a second time below.
        val intent = nextStarted()

        val info = Robolectric.buildActivity(SamplingInfoActivity::class.java, intent).setup().get()
        val r = row(info.findViewById(R.id.rv), 0)
        // Five fields are copied from the server's record; the sixth, the detection period, must
        // read 7天.
        assertEquals(listOf("name", "idCard", "phone", "samplePointType", "samplerName").map { s[it] } + "7天",
            listOf(R.id.tvXm, R.id.tvZjh, R.id.tvSjhm, R.id.tvCjdlx, R.id.tvDjr, R.id.tvJczq).map { r.findViewById<TextView>(it).text.toString() })
        click(info, R.id.btOk)
        // press with no arguments confirms the delete prompt through its positive button.
        press()
        waitUntil { info.isFinishing }
        assertTrue(samples().none { it["id"] == s["id"] })

        // The same sample again: the server refuses, the screen stays.
        val again = Robolectric.buildActivity(SamplingInfoActivity::class.java, intent).setup().get()
        click(again, R.id.btOk)
        press()
        // The toast carries the server's refusal with the sample id appended.
        waitUntil { toast() == "删除失败,采样记录不存在：${s["id"]}" }
        assertFalse(again.isFinishing)
    }

    /**
     * Opens the history through Home's entry with id 7.
     */
    private fun openHistory() = openFromHome(7, SamplingHistoryActivity::class.java).get()

    /**
     * Ids are read from the adapter's models rather than from views, so rows scrolled out of sight
     * still count.
     */
    private fun ids(list: SamplingHistoryActivity) = list.findViewById<RecyclerView>(R.id.rv).models!!.map { (it as ContentDTO).id }

    private fun state(list: SamplingHistoryActivity, i: Int) = row(list.findViewById(R.id.rv), i)
        .findViewById<TextView>(R.id.tvState).let { it.text.toString() to it.currentTextColor }
}

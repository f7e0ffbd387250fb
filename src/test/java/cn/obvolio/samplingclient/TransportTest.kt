/*
 * Exercises the transport list opened from Home's entry 6 and the hand-over screen it leads to,
 * using tubes this test adds for itself. ListScreenTest gives each test instance a unique tag,
 * adds samples through the server's API as reviewer LOGIN and opens screens from Home.
 * TransportTest builds two tubes of 20 and 21 samples under that tag. Rows are found by alias in
 * the RecyclerView's models after waiting for the list to load them. On-screen counts are checked
 * against the server's samples, and the hand-over against sample status and the server's last
 * transport record.
 */
package cn.obvolio.samplingclient

import android.app.Activity
import android.content.DialogInterface.BUTTON_NEUTRAL
import android.view.View
import android.widget.CheckBox
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import cn.obvolio.samplingclient.helper.UserHelper
import cn.obvolio.samplingclient.model.GetNotTransferredResModel
import cn.obvolio.samplingclient.ui.TransportActivity
import cn.obvolio.samplingclient.ui.TransprortPpAcrivity
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.drake.brv.utils.models
import org.junit.Assert.*
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.android.controller.ActivityController
import java.net.HttpURLConnection
import java.net.URL

/** J14 transport list and J15 hand-over, with two tubes of this test's own (full for any tube size). */
class TransportTest : ListScreenTest() {
    /**
     * Alias to sample count; 20 + 21 gives the 41 samples expected on the hand-over screen.
     */
    private val mine = mapOf("${tag}A" to 20, "${tag}B" to 21)

    @Test
    fun listSelectsTubesAndCountsThem() {
        val list = openTransport().get()
        val a = row(list, "${tag}A")
        assertEquals(listOf("试管条码:${tag}A", "采样编号:N${tag}A", "样本数量:20"),
            listOf(R.id.tvInfo1, R.id.tvInfo2, R.id.tvInfo3).map { a.findViewById<TextView>(it).text.toString() })
        click(list, R.id.btOk)
        assertEquals("转运试管数量不能为0", toast())
        // With nothing selected, the button only warns and starts no screen.
        assertNull(nextStarted())

        // Every untransported tube of the reviewer, from the server's samples.
        val me = samples().first { it["alias"] == "${tag}A" }["reviewerId"]
        val open = samples().filter { it["reviewerId"] == me && it["status"] == 0 }
        // A tube is a distinct number/alias pair, so the many samples of one tube count once.
        val tubes = open.map { "${it["number"]}/${it["alias"]}" }.toSet().size
        val header = list.findViewById<CheckBox>(R.id.ckBox)
        // The header box selects every row, including tubes added by other tests, so the expected
        // counts come from the server rather than from mine.
        click(list, R.id.ckBox)
        assertEquals("试管${tubes}根、样本${open.size}个", text(list, R.id.btOk))
        row(list, "${tag}A").performClick()
        assertFalse(header.isChecked)
        // Unselecting this tube removes one tube and its 20 samples, and it unchecks the header
        // because no longer every row is selected.
        assertEquals("试管${tubes - 1}根、样本${open.size - 20}个", text(list, R.id.btOk))
        row(list, "${tag}A").performClick()
        // Selecting the tube again checks the header, since every row is selected once more.
        assertTrue(header.isChecked)
        click(list, R.id.btOk)
        assertEquals(TransprortPpAcrivity::class.java.name, nextStarted()!!.component!!.className)
    }

    @Test
    fun handOverMovesTheTubesOn() {
        val ctl = openTransport()
        val list = ctl.get()
        // Only this test's two tubes are selected, so the next screen must show exactly 2 tubes
        // and 41 samples.
        for (alias in mine.keys) row(list, alias).performClick()
        click(list, R.id.btOk)
        // The list is paused and stopped, as it would be behind the next screen, so that
        // restart().resume() at the end brings it back and the test can wait for its refreshed
        // rows.
        ctl.pause().stop()
        val pp = Robolectric.buildActivity(TransprortPpAcrivity::class.java, nextStarted()).setup().get()
        assertEquals("转运试管数量:2", text(pp, R.id.tvZysgsl))
        assertEquals("转运样本数量:41", text(pp, R.id.tvZyybsl))
        assertEquals(UserHelper.getInstance().userDetails!!.detectAgencyName, text(pp, R.id.tvSjjg))

        // Confirm names the first empty field, then the card for the next value is opened.
        fun empty(field: String, card: Int) {
            click(pp, R.id.btOk)
            assertEquals("${field}不能为空", toast())
            click(pp, card)
        }
        // The box number is filled by a scan started from the neutral button.
        empty("转运箱号", R.id.cdvZyxh)
        press(BUTTON_NEUTRAL)
        scan(pp, "BOX-$tag")
        empty("转运人", R.id.cdvZyr)
        press(text = "张三")
        empty("联系电话", R.id.cdvLxdh)
        press(text = "13700000009")
        // The helper reopens the transporter card here rather than the method card, so the scan
        // below fills the transporter.
        empty("转运方式", R.id.cdvZyr)
        // The transporter scanned: the person's earlier record replaces the typed name and phone.
        press(BUTTON_NEUTRAL)
        scan(pp, personCode("110101199001010011"))
        waitUntil { text(pp, R.id.tvZyr) == "陈一" }
        click(pp, R.id.cdvZyfs)
        press(text = "冷链车")
        click(pp, R.id.btOk)
        // press() with no arguments accepts the confirmation dialog, as in the logout test.
        press()
        waitUntil { pp.isFinishing }

        // All samples of both tubes must now have status 1; the list above counted only samples
        // with status 0.
        assertEquals(listOf(1), samples().filter { it["alias"] in mine.keys }.map { it["status"] }.distinct())
        // The selection kept in UserHelper must be emptied by the hand-over.
        assertTrue(UserHelper.getInstance().tstItems.isEmpty())
        // last() is taken as this test's record. Its fields come from the box scan, the scanned
        // person's record and the chosen method.
        val record = server.transports().last()
        assertEquals(listOf("BOX-$tag", "陈一", "13500000011", "冷链车"),
            listOf("transferBoxNumber", "transporter", "phone", "transferMethod").map { record[it] })
        ctl.restart().resume()
        // Once back in front, the list must drop both handed-over tubes.
        waitUntil { aliases(list).none { it in mine.keys } }
    }

    private fun openTransport(): ActivityController<TransportActivity> {
        // The tubes are added before the screen opens, so its first load can include them.
        mine.forEach { (alias, count) -> take(alias, count) }
        return openFromHome(6, TransportActivity::class.java)
    }

    /**
     * Reads the adapter's models rather than the views, so rows that are not laid out are still
     * found; this throws if models is unset.
     */
    private fun aliases(list: TransportActivity) =
        list.findViewById<RecyclerView>(R.id.rv).models!!.map { (it as GetNotTransferredResModel.DataDTO).alias }

    private fun row(list: TransportActivity, alias: String): View {
        // Waits for the list to load the alias, then uses its index in the models to fetch the row
        // and returns its llRoot view.
        waitUntil { alias in aliases(list) }
        return row(list.findViewById(R.id.rv), aliases(list).indexOf(alias)).findViewById(R.id.llRoot)
    }
}

/** Shared by TransportTest and HistoryTest: their own samples for reviewer [LOGIN], Home's entries, rows. */
abstract class ListScreenTest : AppTest() {
    /**
     * Two letters of the class name plus the last nine digits of nanoTime, so the aliases of each
     * test instance are unlikely to clash with earlier runs.
     */
    val tag = javaClass.simpleName.take(2) + System.nanoTime().toString().takeLast(9)

    /** The server's Api [path] as reviewer [LOGIN], by POST when there is a [body]. */
    fun api(path: String, body: Any? = null): JSONObject {
        // Calls the server directly, bypassing the app, with reviewer LOGIN's token.
        val c = URL(server.baseUrl() + "/mobile/mobile/mobile/$path").openConnection() as HttpURLConnection
        c.setRequestProperty("token", server.tokenFor(LOGIN))
        // Without a body the connection stays a GET; with one, doOutput makes it a POST carrying
        // the JSON.
        if (body != null) {
            c.doOutput = true
            c.setRequestProperty("Content-Type", "application/json")
            c.outputStream.use { it.write(JSON.toJSONString(body).toByteArray()) }
        }
        // A reply whose code is not 0 fails the test here, and a failing HTTP status throws when
        // the input stream is read.
        return JSON.parseObject(c.inputStream.readBytes().decodeToString()).also { assertEquals(0, it["code"]) }
    }

    /**
     * Adds count samples to one tube: they share the number N plus alias, and each gets its own
     * idCard, so take("TrX", 2) sends TrX-1 and TrX-2.
     */
    fun take(alias: String, count: Int) = api("sample/addList", (1..count).map {
        mapOf("number" to "N$alias", "alias" to alias, "idCard" to "$alias-$it", "name" to "样本$it",
            "phone" to "13711112222", "samplePointType" to "上门采样", "detectionCycle" to 7)
    })

    fun samples() = server.samples()

    /**
     * Built from Home's entry id for LOGIN and taken through setup; callers drive the rest of the
     * lifecycle.
     */
    fun <T : Activity> openFromHome(id: Int, cls: Class<T>): ActivityController<T> =
        Robolectric.buildActivity(cls, fromHome(LOGIN, id)).setup()

    companion object {
        const val LOGIN = "13900000002"
    }
}

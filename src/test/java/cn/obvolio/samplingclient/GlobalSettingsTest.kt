/*
 * Drives the global settings screen, reached through Home's first entry, and checks it against the
 * reviewer record the server holds for login. The first test compares every prefilled field to
 * that record, changes each field through its pick list or input dialog, saves, and reads the
 * record back. The second fills the sampler from a scanned person code, then shows that an empty
 * location blocks saving and leaves the record untouched. Each openFromHome goes through fromHome
 * and so signs in again with a new token.
 */
package cn.obvolio.samplingclient

import android.content.DialogInterface
import cn.obvolio.samplingclient.helper.UserHelper
import cn.obvolio.samplingclient.ui.GlobalSettingsActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test

/** J7: the global settings screen, opened from Home's entry 0, saved to the server stand-in. */
class GlobalSettingsTest : AppTest() {
    private val login = "13900000002"

    private fun reviewer(): Map<String, Any?> = server.reviewer(login)

    /**
     * The intent Home starts for entry 0 is passed to open as it is, so the screen gets whatever
     * extras Home puts on it.
     */
    private fun openFromHome() = open(GlobalSettingsActivity::class.java, fromHome(login, 0))

    @Test
    fun prefilledPicksAndSaveReachServer() {
        val before = reviewer()
        val a = openFromHome()
        assertEquals(before["sampleAreaName"], text(a, R.id.tvCyqh))
        assertEquals(before["sampleLocation"], text(a, R.id.tvCjdd))
        assertEquals(before["samplePointType"], text(a, R.id.tvCjdlx))
        assertEquals(before["detectAgencyName"], text(a, R.id.tvSjjg))
        assertEquals(before["sampleType"], text(a, R.id.tvYbzl))
        // The tube size shows as the reviewer's num followed by the 混1 suffix, so a num of 20
        // reads "20混1", the item picked further down.
        assertEquals("${before["num"]}混1", text(a, R.id.tvSggg))
        assertEquals(before["medicalSampler"], text(a, R.id.tvCyr))
        assertEquals(before["medicalSamplerPhone"], text(a, R.id.tvLxfs))

        // The area is picked twice, down different branches, so the second pick must replace the
        // whole three-level path rather than add to it.
        click(a, R.id.cdvCyqh); pick("示例地区"); pick("示例市"); pick("城东街道")
        assertEquals("示例地区-示例市-城东街道", text(a, R.id.tvCyqh))
        click(a, R.id.cdvCyqh); pick("示例地区"); pick("示例县"); pick("河东乡")
        assertEquals("示例地区-示例县-河东乡", text(a, R.id.tvCyqh))
        click(a, R.id.cdvCjdd); press(text = "河东乡便民服务站")
        click(a, R.id.cdvCjdlx); pick("上门采样")
        click(a, R.id.cdvSjjg); pick("示例第三方医学检验所")
        click(a, R.id.cdvYbzl); pick("血液")
        click(a, R.id.cdvSggg); pick("20混1")
        click(a, R.id.cdvCyr); press(text = "孙五")
        click(a, R.id.cdvLxfs); press(text = "13312345678")
        click(a, R.id.btOk)
        waitUntil { a.isFinishing }

        val saved = reviewer()
        assertEquals("示例地区-示例县-河东乡", saved["sampleAreaName"])
        assertEquals("河东乡便民服务站", saved["sampleLocation"])
        assertEquals("上门采样", saved["samplePointType"])
        // The agency is stored by id, not by name, so the name picked above must map to id 3.
        assertEquals(3, saved["detectAgencyId"])
        assertEquals("血液", saved["sampleType"])
        assertEquals(20, saved["num"])
        assertEquals("孙五", saved["medicalSampler"])
        assertEquals("13312345678", saved["medicalSamplerPhone"])
    }

    @Test
    fun scannedSamplerFillsNameAndPhoneAndEmptyFieldIsRefused() {
        val a = openFromHome()
        // The neutral button of the sampler dialog starts the scanner for a result; scan then
        // answers that request.
        click(a, R.id.cdvCyr); press(DialogInterface.BUTTON_NEUTRAL)
        scan(a, personCode("110101198505050022"))
        // Name and phone come from the server's earlier record for that idCard, which findUserInfo
        // writes into tvCyr and tvLxfs.
        waitUntil { text(a, R.id.tvCyr) == "林二" }
        assertEquals("13500000022", text(a, R.id.tvLxfs))

        // A reviewer without a place set: the screen opens with it empty and refuses to save.
        UserHelper.instance.userDetails!!.sampleLocation = null
        // The record is compared as a string before and after, so any field the refused save might
        // have sent would show.
        val before = reviewer().toString()
        // Reusing a's intent opens a second screen, which reads the now-cleared location from
        // userDetails.
        val b = open(GlobalSettingsActivity::class.java, a.intent)
        click(b, R.id.btOk)
        assertEquals("请先设置相关信息", toast())
        assertFalse(b.isFinishing)
        assertEquals(before, reviewer().toString())
    }
}

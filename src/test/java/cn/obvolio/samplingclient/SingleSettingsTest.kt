/*
 * Tests the four screens that each edit one part of the signed-in reviewer's details: location,
 * agency, tube and sampler. Each test first takes the reviewer record from the server. openBlank
 * then signs in, clears one loaded field locally and checks that saving is refused without
 * touching the record. The test then picks new values through the screen's cards and dialogs, and
 * save confirms that the screen closes and that the server record holds the new values.
 */
package cn.obvolio.samplingclient

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.widget.TextView
import cn.obvolio.samplingclient.helper.UserHelper
import cn.obvolio.samplingclient.model.ReviewerDetailsModel
import cn.obvolio.samplingclient.ui.SetAgencyActivity
import cn.obvolio.samplingclient.ui.SetLocationActivity
import cn.obvolio.samplingclient.ui.SetPersonnelActivity
import cn.obvolio.samplingclient.ui.SetTubeActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test

/** J8-J11: the single-topic settings screens, opened by intent, saved to the server stand-in. */
class SingleSettingsTest : AppTest() {
    private val login = "13900000002"

    /**
     * Fetched again on each call, so a comparison of calls made before and after a save shows what
     * the save sent.
     */
    private fun reviewer(): Map<String, Any?> = server.reviewer(login)

    /**
     * Signs in, blanks one of the loaded details through [blank], opens [cls] as Home would and
     * checks that saving with that field empty is refused and sends nothing.
     */
    private fun <T : Activity> openBlank(cls: Class<T>, blank: ReviewerDetailsModel.DataDTO.() -> Unit): T {
        signIn(login)
        // The field is cleared in the app's cached details, not on the server, and that alone
        // makes the screen refuse to save; userDetails must have been loaded by signIn or the !!
        // throws.
        UserHelper.instance.userDetails!!.blank()
        // A string snapshot of the whole record, so a change to any key fails the comparison
        // below.
        val before = reviewer().toString()
        val a = open(cls, Intent(app, cls))
        click(a, R.id.btOk)
        assertEquals("请先设置相关信息", toast())
        // The refusal must keep the screen open so the missing field can still be filled.
        assertFalse(a.isFinishing)
        assertEquals(before, reviewer().toString())
        return a
    }

    private fun save(a: Activity): Map<String, Any?> {
        click(a, R.id.btOk)
        // Only a finishing screen shows the save has completed; reading the record earlier could
        // miss the update.
        waitUntil { a.isFinishing }
        return reviewer()
    }

    @Test
    fun setLocation() {
        // Taken before openBlank signs in and blanks a cached field, so it holds the stored values
        // the screen is expected to show.
        val r = reviewer()
        val a = openBlank(SetLocationActivity::class.java) { sampleLocation = null }
        assertEquals(r["sampleAreaName"], text(a, R.id.tvCyqh))
        assertEquals(r["samplePointType"], text(a, R.id.tvCjdlx))
        // The area is picked in three levels, and the label joins them with hyphens, as the next
        // line checks.
        click(a, R.id.cdvCyqh); pick("示例地区"); pick("示例市"); pick("城西街道")
        assertEquals("示例地区-示例市-城西街道", text(a, R.id.tvCyqh))
        click(a, R.id.cdvCjdd); press(text = "城西街道广场")
        click(a, R.id.cdvCjdlx); pick("固定采样点")
        val saved = save(a)
        assertEquals("示例地区-示例市-城西街道", saved["sampleAreaName"])
        assertEquals("城西街道广场", saved["sampleLocation"])
        assertEquals("固定采样点", saved["samplePointType"])
    }

    @Test
    fun setAgency() {
        val r = reviewer()
        val a = openBlank(SetAgencyActivity::class.java) { detectAgencyName = null }
        assertEquals(r["detectAgencyId"], a.findViewById<TextView>(R.id.tvSjjg).tag)
        click(a, R.id.cdvSjjg); pick("示例市人民医院检验科")
        val saved = save(a)
        assertEquals(1, saved["detectAgencyId"])
        assertEquals("示例市人民医院检验科", saved["detectAgencyName"])
    }

    @Test
    fun setTube() {
        val r = reviewer()
        val a = openBlank(SetTubeActivity::class.java) { sampleType = null }
        // The tube label is the record's num followed by 混1, so a num of 5 shows 5混1.
        assertEquals("${r["num"]}混1", text(a, R.id.tvSggg))
        click(a, R.id.cdvYbzl); pick("咽拭子")
        click(a, R.id.cdvSggg); pick("1混1")
        val saved = save(a)
        assertEquals("咽拭子", saved["sampleType"])
        // Picking 1混1 stores num as the integer 1, the number before 混.
        assertEquals(1, saved["num"])
    }

    @Test
    fun setPersonnel() {
        val r = reviewer()
        val a = openBlank(SetPersonnelActivity::class.java) { medicalSampler = null }
        assertEquals(r["medicalSamplerPhone"], text(a, R.id.tvLxfs))
        // The neutral button starts a scan, and the scanned person's earlier record fills both
        // name and phone. The typed values that follow replace them, and those typed values are
        // what the save must send.
        click(a, R.id.cdvCyr); press(DialogInterface.BUTTON_NEUTRAL)
        scan(a, personCode("110101200012120033"))
        waitUntil { text(a, R.id.tvCyr) == "周三" }
        assertEquals("13500000033", text(a, R.id.tvLxfs))
        click(a, R.id.cdvCyr); press(text = "周六")
        click(a, R.id.cdvLxfs); press(text = "13211112222")
        val saved = save(a)
        assertEquals("周六", saved["medicalSampler"])
        assertEquals("13211112222", saved["medicalSamplerPhone"])
    }
}

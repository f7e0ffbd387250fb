/*
 * Exercises the acquisition screen: it gets a sample number from the server, takes a tube barcode,
 * then adds people one by one to the local store, and sends the tube only once it holds the
 * reviewer's tube size. Progress is kept in preferences, cybh for the sample number and sgbh for
 * the barcode, so a reopened screen resumes mid-tube. Further tests cover a failed upload sent
 * again with the next person, a missing sample number blocking storage, DialogHelper's overlapping
 * countdown prompts, and TestHelper's single stored model. Most steps end in a timed prompt, so
 * the tests move the clock until it closes.
 */
package cn.obvolio.samplingclient

import android.content.Intent
import android.view.View
import android.widget.RadioButton
import cn.obvolio.samplingclient.database.entitys.TestModel
import cn.obvolio.samplingclient.database.mdp.SamplingHelper
import cn.obvolio.samplingclient.database.mdp.TestHelper
import cn.obvolio.samplingclient.helper.DialogHelper
import cn.obvolio.samplingclient.helper.UserHelper
import cn.obvolio.samplingclient.ui.AcquisitionActivity
import cn.obvolio.samplingclient.ui.SettingActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test

/** J13: AcquisitionActivity (started by intent) keeps a tube in the local store and sends it whole; J20. */
class OfflineSamplingTest : AppTest() {
    @Test
    fun fillsATubeLocallyAndSendsItWhole() {
        // A tube size of 3 makes the counter read n/3 and the third person fill the tube; tubeSize
        // restores the old size after the test.
        tubeSize(LOGIN, 3)
        signIn(LOGIN)
        val prefs = UserHelper.instance.spu
        val store = SamplingHelper.instance
        val intent = Intent(app, AcquisitionActivity::class.java)
        var screen = open(AcquisitionActivity::class.java, intent)
        // cybh fills in once the sample number request returns.
        waitUntil { prefs.getString("cybh", "").isNotEmpty() }
        val number = prefs.getString("cybh")
        assertEquals(number, screen.findViewById<View>(R.id.tvCybh).tag)
        assertEquals("0/3", text(screen, R.id.tvStepNum))

        // The barcode comes from the clock, so each run's tube differs from those left on the
        // server by earlier runs.
        val barcode = "L%08d".format(System.nanoTime() % 100_000_000)
        click(screen, R.id.btSdlr)
        press(text = barcode)
        // The barcode is kept in sgbh before any person is added.
        assertEquals(barcode, prefs.getString("sgbh"))
        assertEquals(PERSON_STEP, text(screen, R.id.tvTips))
        // settle lets the timed prompt from this step close before the next tap.
        settle()

        click(screen, R.id.btSdlr)
        // An idCard typed by hand is taken for the person step, just as a scanned code is.
        press(text = ID1)
        waitUntil { text(screen, R.id.tvStepNum) == "1/3" }
        settle()

        // Reopened mid-tube, the screen resumes at the person step from the saved numbers.
        screen = open(AcquisitionActivity::class.java, intent)
        assertEquals(number, screen.findViewById<View>(R.id.tvCybh).tag)
        assertEquals(barcode, screen.findViewById<View>(R.id.tvSgbh).tag)
        assertTrue(screen.findViewById<RadioButton>(R.id.rb1).isChecked)
        assertEquals(PERSON_STEP, text(screen, R.id.tvTips))
        assertEquals("1/3", text(screen, R.id.tvStepNum))
        settle()

        click(screen, R.id.ivScan)
        // The scanned text is personCode's encrypted JSON, not the bare idCard.
        scan(screen, personCode(ID2))
        waitUntil { text(screen, R.id.tvStepNum) == "2/3" }
        settle()
        // Both people wait in the local store, tagged with the number and the barcode, while the
        // server holds none of them yet.
        assertEquals(listOf(ID1, ID2).map { listOf(it, number, barcode) },
            store.getModels().map { listOf(it.idCard, it.number, it.alias) })
        assertEquals(emptyList<Any>(), sent(number, barcode))

        // The third fills the tube: after the prompt all three are sent together and a new number comes.
        click(screen, R.id.btSdlr)
        press(text = ID3)
        // waitClock moves the clock a second at a time, so the countdown before the upload can
        // finish and a new number replace cybh.
        waitClock { prefs.getString("cybh", "") !in listOf("", number) }
        assertEquals(listOf(ID1, ID2, ID3), sent(number, barcode))
        // After the upload the local store is empty, sgbh is cleared and the counter restarts at
        // 0/3.
        assertTrue(store.getModels().isEmpty())
        assertEquals("", prefs.getString("sgbh"))
        assertEquals(prefs.getString("cybh"), screen.findViewById<View>(R.id.tvCybh).tag)
        assertEquals("0/3", text(screen, R.id.tvStepNum))
        assertEquals(TUBE_STEP, text(screen, R.id.tvTips))
    }

    @Test
    fun tubeFilledPastItsSizeAfterAFailedUploadIsSentWhole() {
        // With size 1 every person fills the tube, so after the failed upload the tube already
        // holds more than its size when the second person arrives.
        tubeSize(LOGIN, 1)
        signIn(LOGIN)
        val prefs = UserHelper.instance.spu
        val screen = open(AcquisitionActivity::class.java, Intent(app, AcquisitionActivity::class.java))
        waitUntil { prefs.getString("cybh", "").isNotEmpty() }
        val number = prefs.getString("cybh")
        val barcode = "F%08d".format(System.nanoTime() % 100_000_000)
        click(screen, R.id.btSdlr)
        press(text = barcode)
        settle()
        // Only the upload fails; the person stays in the local store.
        offline("addList") {
            click(screen, R.id.btSdlr)
            press(text = ID1)
            waitClock { toast() == "网络连接失败" }
        }
        click(screen, R.id.btSdlr)
        press(text = ID2)
        waitClock { prefs.getString("cybh", "") !in listOf("", number) }
        // The retry sends both people under the first number and barcode, so the tube goes out
        // whole with two.
        assertEquals(listOf(ID1, ID2), sent(number, barcode))
    }

    @Test
    fun withoutASampleNumberNoSampleIsKept() {
        signIn(LOGIN)
        lateinit var screen: AcquisitionActivity
        // The sample number request fails while the screen opens, so cybh stays empty.
        offline("getSampleNumber") {
            screen = open(AcquisitionActivity::class.java, Intent(app, AcquisitionActivity::class.java))
            waitUntil { toast() == "网络连接失败" }
        }
        click(screen, R.id.btSdlr)
        press(text = "N%08d".format(System.nanoTime() % 100_000_000))
        settle()
        click(screen, R.id.btSdlr)
        press(text = ID1)
        // With no number the person is refused with a toast, and nothing enters the local store.
        waitUntil { toast() == "采样编号获取失败，请退出后重新进入" }
        assertTrue(SamplingHelper.instance.getModels().isEmpty())
    }

    @Test
    fun overlappingPromptsCloseOnTheirOwnCountdowns() {
        // An activity is opened so the prompts have a screen to show on.
        open(SettingActivity::class.java)
        val helper = DialogHelper.instance
        val ended = mutableListOf<String>()
        helper.show(2000, "first", startFunc = {}) { ended += "first" }
        val first = helper.dialog!!
        // The second show replaces helper.dialog, so the first is held before it.
        helper.show(5000, "second", startFunc = {}) { ended += "second" }
        val second = helper.dialog!!
        // After 2 s only the first has ended while the 5 s prompt still shows, so each prompt
        // keeps its own timer.
        waitClock { ended == listOf("first") }
        assertFalse(first.isShow)
        assertTrue(second.isShow)
        waitClock { ended == listOf("first", "second") }
    }

    @Test
    fun testHelperKeepsReadsAndClearsItsModel() {
        val helper = TestHelper.instance
        // Cleared first, since the store may hold a model from an earlier test.
        helper.clear()
        assertNull(helper.getModel())
        val model = TestModel()
        helper.update(model)
        // update gives the new model a nonzero xid, and getModel returns the model under that same
        // xid.
        assertNotEquals(0L, model.xid)
        assertEquals(model.xid, helper.getModel()!!.xid)
        helper.clear()
        assertNull(helper.getModel())
    }

    /** Lets DialogHelper's prompt count down and close, as the user waits for it. */
    private fun settle() = waitClock { DialogHelper.instance.dialog?.isShow == false }

    companion object {
        const val LOGIN = "13900000002"
        const val TUBE_STEP = "请扫描试管条形码"
        const val PERSON_STEP = "请扫描待检人员二维码"
    }
}

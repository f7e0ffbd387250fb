package cn.obvolio.samplingclient

import android.view.View
import android.widget.RadioButton
import cn.obvolio.samplingclient.ui.AutomaticAcquisitionActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test

/** J12: AutomaticAcquisitionActivity from Home's entry 5, sending each sample to the server. */
class SamplingTest : AppTest() {
    @Test
    fun samplesATubeFromHome() {
        tubeSize(LOGIN, 3)
        val intent = fromHome(LOGIN, 5)
        var screen = open(AutomaticAcquisitionActivity::class.java, intent)
        waitUntil { screen.findViewById<View>(R.id.tvCybh).tag != null }
        assertEquals(TUBE_STEP, text(screen, R.id.tvTips))
        val number = tag(screen, R.id.tvCybh)
        assertEquals("0/3", text(screen, R.id.tvStepNum))

        // A scanned barcode over 18 characters is refused; the screen stays at the tube step.
        click(screen, R.id.ivScan)
        scan(screen, "B".repeat(19))
        assertEquals("条形码数据异常，请重新扫描", toast())
        assertFalse(screen.findViewById<RadioButton>(R.id.rb1).isChecked)

        val barcode = "T%08d".format(System.nanoTime() % 100_000_000)
        click(screen, R.id.btSdlr)
        press(text = barcode)
        waitUntil { text(screen, R.id.tvTips) == PERSON_STEP }

        click(screen, R.id.ivScan)
        scan(screen, personCode(ID1))
        waitUntil { text(screen, R.id.tvStepNum) == "1/3" }
        assertEquals(listOf(ID1), sent(number, barcode))

        // Reopened mid-tube, the screen resumes at the person step with the count.
        screen = open(AutomaticAcquisitionActivity::class.java, intent)
        waitUntil { text(screen, R.id.tvTips) == PERSON_STEP && text(screen, R.id.tvStepNum) == "1/3" }
        assertEquals(number, tag(screen, R.id.tvCybh))
        assertEquals(barcode, tag(screen, R.id.tvSgbh))

        // An ID with no earlier record adds nothing.
        click(screen, R.id.btSdlr)
        press(text = "110101199909099999")
        waitUntil { toast() == "身份证数据异常，请重新扫描" }
        assertEquals("1/3", text(screen, R.id.tvStepNum))
        assertEquals(listOf(ID1), sent(number, barcode))

        click(screen, R.id.btSdlr)
        press(text = ID2)
        waitUntil { text(screen, R.id.tvStepNum) == "2/3" }

        // The person who fills the tube brings a new number and the tube step.
        click(screen, R.id.btSdlr)
        press(text = ID3)
        waitUntil { text(screen, R.id.tvStepNum) == "3/3" }
        assertEquals(listOf(ID1, ID2, ID3), sent(number, barcode))
        waitClock { text(screen, R.id.tvTips) == TUBE_STEP }
        assertNotEquals(number, tag(screen, R.id.tvCybh))
        assertEquals("0/3", text(screen, R.id.tvStepNum))
        assertFalse(screen.findViewById<RadioButton>(R.id.rb1).isChecked)
    }

    private fun tag(screen: AutomaticAcquisitionActivity, id: Int) = screen.findViewById<View>(id).tag.toString()

    companion object {
        const val LOGIN = "13900000002"
        const val TUBE_STEP = "请扫描试管条形码"
        const val PERSON_STEP = "请扫描待检人员二维码"
    }
}

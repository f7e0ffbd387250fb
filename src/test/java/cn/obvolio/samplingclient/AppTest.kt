package cn.obvolio.samplingclient

import android.app.Activity
import android.app.Application
import android.content.DialogInterface
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import cn.obvolio.samplingclient.helper.UserHelper
import cn.obvolio.samplingclient.ui.HomeActivity
import com.blankj.utilcode.util.Utils
import com.xuexiang.xui.widget.dialog.materialdialog.MaterialDialog
import org.bouncycastle.jce.provider.BouncyCastleProvider
import org.junit.Before
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import samplingserver.SamplingServer
import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

/** Runs the app under Robolectric against the one sampling-server stand-in of the run. */
@RunWith(AppTestRunner::class)
abstract class AppTest {
    val server: SamplingServer get() = SamplingServer.shared()
    val app: Application get() = RuntimeEnvironment.getApplication()

    @Before
    fun freshApp() {
        // On a device utilcode's file provider hands it the application; here each test has a new one.
        Utils.init(app)
        UserHelper.instance.spu.clear()
        UserHelper.instance.userDetails = null
        ShadowToast.reset()
    }

    /** Requests answer on IO threads: run the main looper until [done] holds. */
    fun waitUntil(timeoutMs: Long = 10_000, done: () -> Boolean) {
        val end = System.currentTimeMillis() + timeoutMs
        while (true) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            check(System.currentTimeMillis() < end) { "timed out" }
            Thread.sleep(10)
        }
    }

    fun toast(): String? = ShadowToast.getLatestToast()?.view
        ?.findViewById<TextView>(android.R.id.message)?.text?.toString()

    /** The MaterialDialog on screen, once it shows. */
    fun dialog(): MaterialDialog {
        waitUntil { (ShadowDialog.getLatestDialog() as? MaterialDialog)?.isShowing == true }
        return ShadowDialog.getLatestDialog() as MaterialDialog
    }

    /** Types [text] into the dialog's input, when given, and presses [button]. */
    fun press(button: Int = DialogInterface.BUTTON_POSITIVE, text: String? = null) {
        val d = dialog()
        text?.let { d.inputEditText!!.setText(it) }
        d.getButton(button).performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** Picks the item [text] from the dialog's list. */
    fun pick(text: String) {
        val list = dialog().listView
        val i = (0 until list.adapter.count).first { list.adapter.getItem(it).toString() == text }
        list.performItemClick(null, i, i.toLong())
        shadowOf(Looper.getMainLooper()).idle()
    }

    fun click(activity: Activity, id: Int) {
        activity.findViewById<View>(id).performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    fun text(activity: Activity, id: Int): String = activity.findViewById<TextView>(id).text.toString()

    fun nextStarted(): Intent? = shadowOf(app).nextStartedActivity

    fun <T : Activity> open(cls: Class<T>, intent: Intent? = null): T =
        Robolectric.buildActivity(cls, intent).setup().get()

    /** Signs [login] in with a live token and loads the reviewer's details the way Home loads them. */
    fun signIn(login: String = REVIEWER): HomeActivity {
        UserHelper.instance.spu.put("token", server.tokenFor(login))
        val home = open(HomeActivity::class.java)
        waitUntil { UserHelper.instance.userDetails != null }
        return home
    }

    /** Delivers a scan the way the scanner returns it. */
    fun scan(activity: Activity, text: String) {
        val started = shadowOf(activity).nextStartedActivityForResult
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK,
            Intent().putExtra("result_type", 1).putExtra("result_data", text))
    }

    /** A person's code: hex of the AES cipher over {"idCard":…,"time":…}. */
    fun personCode(idCard: String): String {
        val cipher = Cipher.getInstance("AES/CBC/PKCS7Padding", BouncyCastleProvider())
        cipher.init(Cipher.ENCRYPT_MODE, SecretKeySpec("AES_KEY_16_BYTES".toByteArray(), "AES"),
            IvParameterSpec("ASDFGH0123456789".toByteArray()))
        val json = "{\"idCard\":\"$idCard\",\"time\":${System.currentTimeMillis()}}"
        return cipher.doFinal(json.toByteArray()).joinToString("") { "%02X".format(it) }
    }

    companion object {
        const val REVIEWER = "13800000001"
    }
}

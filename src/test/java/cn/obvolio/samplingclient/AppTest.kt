package cn.obvolio.samplingclient

import android.app.Activity
import android.app.Application
import android.content.DialogInterface
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import cn.obvolio.samplingclient.helper.UserHelper
import cn.obvolio.samplingclient.model.HomeItemModel
import cn.obvolio.samplingclient.ui.HomeActivity
import com.blankj.utilcode.util.Utils
import com.drake.net.NetConfig
import com.drake.brv.utils.models
import com.xuexiang.xui.widget.dialog.materialdialog.MaterialDialog
import org.bouncycastle.jce.provider.BouncyCastleProvider
import org.junit.After
import org.junit.Before
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowToast
import samplingserver.SamplingServer
import java.io.IOException
import java.time.Duration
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

    private val restores = mutableListOf<() -> Unit>()

    @After
    fun restoreServer() = restores.forEach { it() }

    /** Sets the reviewer's tube size on the server for this test. */
    fun tubeSize(login: String, num: Int) {
        val me = server.reviewer(login)
        val old = me["num"]
        me["num"] = num
        restores += { me["num"] = old }
    }

    /** The idCards the server holds under [number] and [barcode]. */
    fun sent(number: String, barcode: String) = server.samples()
        .filter { it["number"] == number && it["alias"] == barcode }.map { it["idCard"] }

    /** Runs the main looper a second of clock at a time, so DialogHelper's countdowns finish. */
    fun waitClock(done: () -> Boolean) = waitUntil {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        done()
    }

    /** Runs [block] with the requests to URLs holding [path] failing, as with the network down. */
    fun offline(path: String, block: () -> Unit) {
        val client = NetConfig.okHttpClient
        NetConfig.okHttpClient = client.newBuilder().addInterceptor {
            if (path in it.request().url.toString()) throw IOException("offline") else it.proceed(it.request())
        }.build()
        try {
            block()
        } finally {
            NetConfig.okHttpClient = client
        }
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

    /** Signs [login] in with a live token; Home loads the details, then checks for an update. */
    fun signIn(login: String = REVIEWER): HomeActivity {
        UserHelper.instance.spu.put("token", server.tokenFor(login))
        val checks = ShadowLog.getLogs().count { "更新程序" in it.msg }
        val home = open(HomeActivity::class.java)
        waitUntil { ShadowLog.getLogs().count { "更新程序" in it.msg } > checks }
        return home
    }

    /** Signs [login] in and taps Home's entry [id]: the intent that starts. */
    fun fromHome(login: String, id: Int): Intent {
        val rv = signIn(login).findViewById<RecyclerView>(R.id.rv)
        while (nextStarted() != null) Unit
        row(rv, rv.models!!.indexOfFirst { (it as HomeItemModel).id == id }).findViewById<View>(R.id.llRoot).performClick()
        return nextStarted()!!
    }

    /** The next started intent that [match]es, skipping others. */
    fun started(match: (Intent) -> Boolean): Intent {
        var found: Intent? = null
        waitUntil { found = generateSequence { nextStarted() }.firstOrNull(match); found != null }
        return found!!
    }

    fun started(cls: Class<*>) = started { it.component?.className == cls.name }

    /** The row at [i], scrolled into view the way a user would. */
    fun row(rv: RecyclerView, i: Int): View {
        rv.scrollToPosition(i)
        settle { rv.findViewHolderForAdapterPosition(i) != null }
        return rv.findViewHolderForAdapterPosition(i)!!.itemView
    }

    /** Moves the main looper's clock on (layout, animations) until [done]. */
    fun settle(done: () -> Boolean) = waitUntil { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50)); done() }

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
        /** People with earlier records on the server. */
        const val ID1 = "110101199001010011"
        const val ID2 = "110101198505050022"
        const val ID3 = "110101200012120033"
    }
}

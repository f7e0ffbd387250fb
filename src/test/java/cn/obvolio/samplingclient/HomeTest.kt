/*
 * Covers Home once it opens: the reviewer summary and the four entries it starts, the move to
 * login when no token is saved or the server refuses it, keeping the token when the details
 * request fails or Home closes first, and the update prompt with its download and install. The
 * update tests rely on the server offering a package newer than the app. One test rewrites the
 * offered version in the server's own map to equal the app's and restores it afterwards. OTHER is
 * the login used in every test here.
 */
package cn.obvolio.samplingclient

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import cn.obvolio.samplingclient.helper.UserHelper
import cn.obvolio.samplingclient.ui.*
import com.xuexiang.xui.widget.dialog.LoadingDialog
import com.xuexiang.xui.widget.dialog.materialdialog.MaterialDialog
import org.junit.Assert.*
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLog

private const val OTHER = "13900000002"

/** J3 home and J4 update (the server offers auto_app 1.1; the app is 100 / 100 = 1.0). */
class HomeTest : AppTest() {
    private val spu get() = UserHelper.instance.spu

    @Test
    fun homeShowsTheReviewerAndOpensItsEntries() {
        val home = signIn(OTHER)
        // The summary shows the login as both account and phone, then the name and the supervising
        // body from the details.
        assertEquals("账户：$OTHER\n手机号码：$OTHER\n姓名：王芳\n所属监管主体：示例县卫生健康局", text(home, R.id.tvTips))
        val rv = home.findViewById<RecyclerView>(R.id.rv)
        listOf(GlobalSettingsActivity::class.java, AutomaticAcquisitionActivity::class.java,
            TransportActivity::class.java, SamplingHistoryActivity::class.java).forEachIndexed { i, screen ->
            row(rv, i).findViewById<View>(R.id.llRoot).performClick()
            // started skips any other intents, such as those left by earlier taps, until the one
            // for this screen.
            started { it.component?.className == screen.name }
        }
    }

    @Test
    fun withoutALiveTokenHomeGoesToLogin() {
        // With no token saved at all, Home goes straight to login.
        open(HomeActivity::class.java)
        started { it.component?.className == LoginActivity::class.java.name }
        // A token the server doesn't know: Home must toast, clear both saved values and go to
        // login.
        spu.put("token", "no-such-token")
        spu.put("phone", OTHER)
        open(HomeActivity::class.java)
        started { it.component?.className == LoginActivity::class.java.name }
        assertEquals("登录信息异常，请重新登录", toast())
        // Joining both values checks that both are empty in one assertion.
        assertEquals("", spu.getString("token", "") + spu.getString("phone", ""))
    }

    @Test
    fun failedOrCutOffDetailsKeepTheLogin() {
        val token = server.tokenFor(OTHER)
        spu.put("token", token)
        // Only the details request fails, and the saved token must survive that error.
        offline("reviewer/details") {
            open(HomeActivity::class.java)
            waitUntil { toast() == "网络连接失败" }
        }
        assertEquals(token, spu.getString("token", ""))
        // Home closes while the details load.
        Robolectric.buildActivity(HomeActivity::class.java).setup().destroy()
        // Idling after destroy runs whatever the load had queued for the main thread; the token
        // must still be there afterwards.
        shadowOf(android.os.Looper.getMainLooper()).idle()
        assertEquals(token, spu.getString("token", ""))
    }

    @Test
    fun newerVersionIsDownloadedCheckedAndInstalled() {
        signIn(OTHER)
        assertEquals("发现新版本", shadowOf(dialog()).title)
        press() // 立即更新
        val install = started { it.type == "application/vnd.android.package-archive" }
        // The package reaches the installer through utilcode's file provider, whose authority is
        // the app's package name plus .utilcode.fileprovider.
        assertEquals("cn.obvolio.samplingclient.utilcode.fileprovider", install.data!!.authority)
        val loading = ShadowDialog.getShownDialogs().last { it is LoadingDialog }.findViewById<ViewGroup>(android.R.id.content)
        // The progress text is the second child of the loading dialog's first view; a finished
        // download shows 100%.
        assertEquals("下载进度:100%", ((loading.getChildAt(0) as ViewGroup).getChildAt(1) as TextView).text.toString())
    }

    @Test
    fun failedDownloadClosesItsDialog() {
        signIn(OTHER)
        // Only the package download fails; the prompt is already on screen from signIn.
        offline("/packages/") {
            press() // 立即更新
            waitUntil { toast() == "网络连接失败" }
        }
        // The newest LoadingDialog is the download's, and it must be dismissed after the failure.
        assertFalse(ShadowDialog.getShownDialogs().last { it is LoadingDialog }.isShowing)
    }

    @Test
    fun sameVersionShowsNothing() {
        // The server's package, restored after (reflection: its fastjson is outside the sandbox).
        val packages = server.javaClass.getDeclaredField("packages").apply { isAccessible = true }.get(server) as List<*>
        @Suppress("UNCHECKED_CAST") val pkg = packages[0] as MutableMap<String, Any?>
        val offered = pkg["version"]
        // Both the change here and the restore below hold the server's monitor while they write.
        synchronized(server) { pkg["version"] = 1.0 }
        try {
            signIn(OTHER)
            // With no prompt shown, the log line is the only sign that the check ran.
            waitUntil { ShadowLog.getLogs().any { "已是最新版本" in it.msg } }
            // No MaterialDialog may have shown at all.
            assertFalse(ShadowDialog.getShownDialogs().any { it is MaterialDialog })
        } finally {
            synchronized(server) { pkg["version"] = offered }
        }
    }
}

/*
 * Drives the settings screen reached from Home and the password screen it opens, checking results
 * both on screen and in the server object the app talks to. Each test signs in as OTHER through
 * settings() and clicks through the UI. It then reads the server's state: its private tokens map,
 * by reflection, to see whether a session is live, and the reviewer record to see a password
 * change. The password test edits that shared record, so it restores the saved password in finally
 * whatever the outcome.
 */
package cn.obvolio.samplingclient

import android.app.Activity
import android.content.Intent
import android.widget.EditText
import cn.obvolio.samplingclient.helper.UserHelper
import cn.obvolio.samplingclient.ui.*
import org.junit.Assert.*
import org.junit.Test
import org.robolectric.Shadows.shadowOf

private const val OTHER = "13900000002"

/** J5 settings and log out, J6 change password (its screen opened from settings). */
class SettingsTest : AppTest() {
    /**
     * A getter, so each use looks up UserHelper's current spu instead of keeping the one present
     * when the test object was built.
     */
    private val spu get() = UserHelper.instance.spu

    @Test
    fun settingsShowsTheVersionAndLogsOut() {
        val settings = settings()
        assertEquals("v1.0.0(100)", text(settings, R.id.tvVerName))
        val token = spu.getString("token", "")
        // The stored token must be known to the server before logout, so the later assertFalse
        // proves logout removed it there and not only locally.
        assertTrue(live(token))
        click(settings, R.id.btExit)
        press() // 确定
        started(LoginActivity::class.java)
        assertFalse(live(token))
        // Logging out must also clear the local token to empty, not just end the server session.
        assertEquals("", spu.getString("token", ""))
    }

    @Test
    fun changesThePasswordAndTheNewOneLogsIn() {
        // The reviewer's record, restored after.
        val me = server.reviewer(OTHER)
        // Kept so finally can put the original password back; the other tests here sign in with
        // the same account.
        val saved = me["password"]
        try {
            click(settings(), R.id.btUpdatePwd)
            val screen = open(UpdatePwdAcitivity::class.java, started(UpdatePwdAcitivity::class.java))
            // Each row is old, new, confirm and the expected toast, destructured through
            // component1 to component4, so every row needs four items. Rows cover an empty old
            // password, a mismatched confirmation, a new password under six characters and a wrong
            // old password.
            for ((old, new, again, refusal) in listOf(
                listOf("", "newpass1", "newpass1", "密码不能为空"),
                listOf("abc12345", "newpass1", "newpass2", "两次输入的新密码不一致，请重新输入"),
                listOf("abc12345", "new12", "new12", "请输入至少6位的密码"),
                listOf("wrong-old", "newpass1", "newpass1", "密码修改失败,原密码错误"))) {
                fill(screen, R.id.btOk, R.id.etJmm to old, R.id.etXmm to new, R.id.etCfmm to again)
                // If waitUntil times out, runCatching drops the failure and the assertion compares
                // against the current toast, so a mismatch reports the actual text.
                assertEquals(refusal, runCatching { waitUntil { toast() == refusal } }.let { toast() })
            }
            fill(screen, R.id.btOk, R.id.etJmm to "abc12345", R.id.etXmm to "newpass1", R.id.etCfmm to "newpass1")
            // Granted before the login screen opens, as StartTest does before its launcher screen.
            shadowOf(app).grantPermissions(*StartTest.PERMISSIONS)
            val login = open(LoginActivity::class.java, started(LoginActivity::class.java))
            // A successful change returns to login and leaves the stored token empty; both are
            // checked together as one pair.
            assertEquals("密码修改成功" to "", toast() to spu.getString("token", ""))
            val uuid = spu.getString("uuid", "")
            // The captcha belongs to the uuid the login screen stored; waiting until the server
            // has issued it keeps the !! below from failing on null.
            waitUntil { server.captchaOf(uuid) != null }
            fill(login, R.id.btOk, R.id.etUser to OTHER, R.id.etPwd to "newpass1", R.id.etCode to server.captchaOf(uuid)!!)
            started(HomeActivity::class.java)
        } finally {
            // Written while holding the server object's lock, so the restore does not interleave
            // with other code that synchronizes on it.
            synchronized(server) { me["password"] = saved }
        }
    }

    /** Settings opened from Home, once Home's update check is done. */
    private fun settings(): SettingActivity {
        val home = signIn(OTHER)
        click(home, R.id.tvSet)
        return open(SettingActivity::class.java, started(SettingActivity::class.java))
    }

    /**
     * A token counts as live only while it is a key of the server's private tokens map; this
     * throws if that field is missing or is not a Map.
     */
    private fun live(token: String) =
        token in (server.javaClass.getDeclaredField("tokens").apply { isAccessible = true }.get(server) as Map<*, *>).keys

    private fun fill(screen: Activity, button: Int, vararg fields: Pair<Int, String>) {
        // Fields are filled in the order given, then the button is clicked once; an id missing
        // from the screen fails on setText.
        for ((id, value) in fields) screen.findViewById<EditText>(id).setText(value)
        click(screen, button)
    }
}

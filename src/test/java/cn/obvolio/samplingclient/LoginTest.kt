/*
 * Tests the login screen: a login that needs all three fields and the captcha the server keeps for
 * the uuid the screen saves, and the path where the storage and phone permissions are denied. The
 * first test spends a wrong code to show that the image must be tapped for a new one before the
 * right code logs in. The second answers the permission request by hand, then declines the
 * rationale dialog and expects the screen to close.
 */
package cn.obvolio.samplingclient

import android.content.pm.PackageManager
import android.content.pm.PermissionGroupInfo
import android.widget.EditText
import cn.obvolio.samplingclient.helper.UserHelper
import cn.obvolio.samplingclient.ui.*
import com.permissionx.guolindev.dialog.RationaleDialog
import org.junit.Assert.*
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** J2: log in with the captcha the server keeps for the saved uuid. */
class LoginTest : AppTest() {
    private val spu get() = UserHelper.instance.spu

    @Test
    fun logsInWithTheCaptchaAndOpensHome() {
        // Granting the permissions up front keeps PermissionX from interrupting the login.
        shadowOf(app).grantPermissions(*StartTest.PERMISSIONS)
        val login = open(LoginActivity::class.java)
        val uuid = spu.getString("uuid", "")
        // The uuid is read just after the screen opens, so it must be saved during setup; an empty
        // one makes this wait time out.
        waitUntil { uuid.isNotEmpty() && server.captchaOf(uuid) != null }

        fill(login, REVIEWER, "123456", "")
        toastIs("账号,密码,验证码不能为空")
        fill(login, REVIEWER, "123456", "0000") // spends the code; a tap on the image loads a new one
        toastIs("验证码错误")
        click(login, R.id.ivCode)
        waitUntil { server.captchaOf(uuid) != null }
        // The code is read from the server for the same uuid, so it matches the image loaded by
        // the tap.
        fill(login, REVIEWER, "123456", server.captchaOf(uuid)!!)
        started(HomeActivity::class.java)
        // A successful login leaves both the token and the login's phone in preferences.
        assertTrue(spu.getString("token", "").isNotEmpty())
        assertEquals(REVIEWER, spu.getString("phone", ""))
    }

    @Test
    fun refusedPermissionsCloseTheScreen() {
        // The platform's permission groups that PermissionX's dialog lists are missing under Robolectric.
        for (group in listOf("STORAGE", "PHONE")) shadowOf(app.packageManager).addPermissionGroupInfo(PermissionGroupInfo()
            .apply { name = "android.permission-group.$group"; labelRes = android.R.string.untitled })
        val login = open(LoginActivity::class.java)
        val asked = shadowOf(login).lastRequestedPermission
        // The result is sent by hand with every requested permission denied, as the request gets
        // no answer under Robolectric.
        login.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
            IntArray(asked.requestedPermissions.size) { PackageManager.PERMISSION_DENIED })
        waitUntil { ShadowDialog.getLatestDialog() is RationaleDialog }
        (ShadowDialog.getLatestDialog() as RationaleDialog).negativeButton!!.performClick() // 取消: not to settings
        waitUntil { login.isFinishing }
        toastIs("未全部授权")
    }

    private fun fill(login: LoginActivity, user: String, pwd: String, code: String) {
        login.findViewById<EditText>(R.id.etUser).setText(user)
        login.findViewById<EditText>(R.id.etPwd).setText(pwd)
        login.findViewById<EditText>(R.id.etCode).setText(code)
        click(login, R.id.btOk)
    }

    /**
     * toastIs waits for the text but swallows the timeout, so a mismatch fails as an assertion
     * that shows the actual toast.
     */
    private fun toastIs(text: String) = assertEquals(text, runCatching { waitUntil { toast() == text } }.let { toast() })
}

/*
 * Checks that the app starts with its configured setup and that the launcher activity named in the
 * manifest is the login screen. It asserts the application class, the database model, the network
 * host and the empty layout. It then grants PERMISSIONS, resolves the launch Intent to its class
 * by name and runs that activity through its lifecycle. Finally it prints the visible view tree
 * for inspection.
 */
package cn.obvolio.samplingclient

import android.Manifest
import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import cn.obvolio.samplingclient.database.DbHelper
import cn.obvolio.samplingclient.http.Api
import cn.obvolio.samplingclient.ui.LoginActivity
import com.drake.net.NetConfig
import com.drake.statelayout.StateConfig
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/** J1, and the README's start command: MyApp from the manifest, then the launcher screen. */
class StartTest : AppTest() {
    @Test
    fun appStartsAndLauncherShowsLogin() {
        assertTrue(app is MyApp)
        assertNotNull(DbHelper.instance.samplingModel)
        assertEquals(Api.instance.mmHost, NetConfig.host)
        // The host is the server's base URL plus a fixed path, and NetConfig must share it, so the
        // app's requests reach this test's server.
        assertEquals(server.baseUrl() + "/mobile/mobile", Api.instance.mmHost)
        assertEquals(R.layout.layout_empty, StateConfig.emptyLayout)

        // Granted before the launcher screen is created; other tests reuse this list before
        // opening the login screen.
        shadowOf(app).grantPermissions(*PERMISSIONS)
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        @Suppress("UNCHECKED_CAST")
        val cls = Class.forName(launch.component!!.className) as Class<Activity>
        // setup runs create, start and resume, and visible attaches the window so the view tree
        // below can be walked.
        val screen = Robolectric.buildActivity(cls, launch).setup().visible().get()
        assertTrue(screen is LoginActivity)

        println("Launcher screen: ${cls.simpleName}")
        show(screen.window.decorView.findViewById(android.R.id.content), "")
        assertNotNull(screen.findViewById<EditText>(R.id.etUser))
    }

    private fun show(v: View, indent: String) {
        // A hidden view is skipped together with its whole subtree.
        if (v.visibility != View.VISIBLE) return
        val text = when (v) {
            is EditText -> "[${v.hint ?: ""}] ${v.text}"
            is TextView -> v.text.toString()
            else -> ""
        }
        // A group prints only when it carries text, while a leaf prints even with empty text; each
        // level is indented two more spaces.
        if (text.isNotBlank() || v !is ViewGroup) println("$indent${v.javaClass.simpleName} $text")
        if (v is ViewGroup) for (i in 0 until v.childCount) show(v.getChildAt(i), "$indent  ")
    }

    companion object {
        val PERMISSIONS = arrayOf(
            Manifest.permission.INTERNET, Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.ACCESS_NETWORK_STATE, Manifest.permission.ACCESS_WIFI_STATE,
            Manifest.permission.CHANGE_WIFI_STATE
        )
    }
}

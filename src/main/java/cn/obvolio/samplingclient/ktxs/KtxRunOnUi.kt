/*
 * Runs a block on the main thread three ways: through runOnUiThread, which runs it inline when
 * already on that thread, by posting to a main-looper Handler after ms, or by delaying in a
 * coroutine and then switching to Dispatchers.Main.
 */
package cn.obvolio.samplingclient.ktxs

import android.app.Activity
import android.os.Handler
import android.os.Looper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/** 在界面线程上执行 */
fun <T : Activity> T.ktxRunOnUi(block: T.() -> Unit) = runOnUiThread { block() }

/** ms 毫秒后在界面线程上执行 */
fun <T : Activity> T.ktxRunOnUiDelay(ms: Long, block: T.() -> Unit) {
    Handler(Looper.getMainLooper()).postDelayed({ block() }, ms)
}

/** 在 scope 中等待 ms 毫秒后在界面线程上执行; scope 取消则不再执行 */
fun ktxRunOnUiDelay(scope: CoroutineScope, ms: Long, block: CoroutineScope.() -> Unit) {
    scope.launch {
        delay(ms)
        withContext(Dispatchers.Main) { block() }
    }
}

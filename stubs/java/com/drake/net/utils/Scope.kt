// A small replacement for the scopes and runMain of the HTTP library com.drake.net: coroutines on
// the main thread bound to a lifecycle (cancelled on destroy), scopeDialog with a loading dialog while
// it runs; a failure other than cancellation goes to NetConfig.errorHandler.onError.
package com.drake.net.utils

import android.app.Dialog
import android.app.ProgressDialog
import android.os.Handler
import android.os.Looper
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import com.drake.net.NetConfig
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

fun LifecycleOwner.scopeNetLife(block: suspend CoroutineScope.() -> Unit): Job = launchNet(this, null, block)

fun FragmentActivity.scopeDialog(block: suspend CoroutineScope.() -> Unit): Job {
    @Suppress("DEPRECATION")
    val dialog = ProgressDialog(this)
    dialog.setMessage("加载中...")
    dialog.setCancelable(false)
    dialog.show()
    return launchNet(this, dialog, block)
}

private fun launchNet(owner: LifecycleOwner, dialog: Dialog?, block: suspend CoroutineScope.() -> Unit): Job {
    val handler = CoroutineExceptionHandler { _, e -> NetConfig.errorHandler.onError(e) }
    val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main + handler)
    val observer = LifecycleEventObserver { _, event ->
        if (event == Lifecycle.Event.ON_DESTROY) {
            dialog?.dismiss()
            scope.cancel()
        }
    }
    owner.lifecycle.addObserver(observer)
    return scope.launch {
        try {
            block()
        } finally {
            if (dialog?.isShowing == true) dialog.dismiss()
            owner.lifecycle.removeObserver(observer)
        }
    }
}

/** Runs [block] on the main thread: at once when already there, else posted to it. */
fun runMain(block: () -> Unit) {
    if (Looper.myLooper() == Looper.getMainLooper()) block() else Handler(Looper.getMainLooper()).post(block)
}

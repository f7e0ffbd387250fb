package cn.obvolio.samplingclient.ui

import android.widget.Switch

import cn.obvolio.samplingclient.R

import com.xuexiang.xqrcode.XQRCode

import kotlinx.coroutines.CoroutineScope

/**
 * 自动开关打开时开启扫码
 * */
internal fun AutomaticAcquisitionActivity.updateSampleAddDelayedScan(): CoroutineScope.() -> Unit = {
    if (findViewById<Switch>(R.id.swtAuto).isChecked) {
        // The switch is read when the lambda runs, so turning it off stops rescanning.
        XQRCode.startScan(this@updateSampleAddDelayedScan, 10000)
    }
}

package cn.obvolio.samplingclient.ui

import android.widget.Switch

import cn.obvolio.samplingclient.R

import com.xuexiang.xqrcode.XQRCode

/**
 * 自动开关打开时开启扫码
 * */
internal fun AutomaticAcquisitionActivity.sgAlterDelayedScan(): AutomaticAcquisitionActivity.() -> Unit = {
    if (findViewById<Switch>(R.id.swtAuto).isChecked) {
        // The scan result returns to this activity under request code 10000.
        XQRCode.startScan(this@sgAlterDelayedScan, 10000)
    }
}

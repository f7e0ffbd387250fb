package cn.obvolio.samplingclient.ui

import android.widget.Switch
import cn.obvolio.samplingclient.R
import com.xuexiang.xqrcode.XQRCode

/**
 * Callback that restarts the scanner after a result, but only while the auto-scan switch is on.
 */
internal class AutomaticAcquisitionActivityUpdateTxm(private val activity: AutomaticAcquisitionActivity) :
    Function1<AutomaticAcquisitionActivity, Unit> {
      override fun invoke(receiver: AutomaticAcquisitionActivity) {
        if (receiver.findViewById<Switch>(R.id.swtAuto).isChecked) {
            // 10000 is the request code the scan result comes back under.
            XQRCode.startScan(activity, 10000)
        }
    }
}

package cn.obvolio.samplingclient.ui

import cn.obvolio.samplingclient.ktxs.ktxRunOnUiDelay

/**
 * 1秒后在界面线程上检测是否继续扫码
 * */
internal fun AutomaticAcquisitionActivity.sgAlterScanAction(uiActivity: AutomaticAcquisitionActivity): () -> Unit = {
    uiActivity.ktxRunOnUiDelay(1000L, sgAlterDelayedScan())
}

package cn.obvolio.samplingclient.ui

/**
 * 空操作回调
 * */
private val onRefreshListener: () -> Unit = {

}

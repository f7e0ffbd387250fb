/*
 * Requests a fixed set of storage, phone-state and network permissions through PermissionX and
 * reports the outcome to one of two callbacks. The shared instance keeps no state. Denied
 * permissions first get a dialog giving the reason, and permissions that can no longer be
 * requested get a dialog that leads to the settings screen.
 */
package cn.obvolio.samplingclient.helper

import android.Manifest
import androidx.appcompat.app.AppCompatActivity
import com.blankj.utilcode.util.ToastUtils
import com.permissionx.guolindev.PermissionX

//permissionx处理助手
class PmxHelper private constructor(){
    companion object {
        val instance: PmxHelper by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { PmxHelper() }
        /**
         * The JvmName keeps this function's JVM name apart from the getInstance getter generated
         * for instance.
         */
        @JvmName("getInstanceFn") fun getInstance() = instance
    }

    fun reqPermission(activity: AppCompatActivity, allGranted:()->Unit, notGranted:()->Unit){
        PermissionX.init(activity)
            .permissions(
                Manifest.permission.INTERNET,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.ACCESS_NETWORK_STATE,
                Manifest.permission.ACCESS_WIFI_STATE,
                Manifest.permission.CHANGE_WIFI_STATE
            )
            .onExplainRequestReason { scope, deniedList ->
                val message = "程序基础基于这些权限，建议允许"
                scope.showRequestReasonDialog(deniedList, message, "确定", "取消")
            }
            .onForwardToSettings { scope, deniedList ->
                val message = "您需要手动允许设置必要的权限\n请勾选全部权限"
                scope.showForwardToSettingsDialog(deniedList, message, "确定", "取消")
            }.request { granted, grantedList, deniedList ->
                if (granted) {
                    allGranted()
                } else {
                    ToastUtils.showLong("未全部授权")
                    notGranted()
                }
            }
    }
}

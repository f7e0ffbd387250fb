/*
 * Checks a server-reported version against the installed app and, if the server's is newer, shows
 * a dialog whose only button downloads the APK and passes it to the system installer. tryUpdate
 * makes the decision and builds the dialog. getNewApk downloads the file with a progress dialog
 * and checks its package name before installing.
 */
package cn.obvolio.samplingclient.helper

import androidx.appcompat.app.AppCompatActivity
import cn.obvolio.samplingclient.model.GetNewstOneModel
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.ToastUtils
import com.drake.net.Get
import com.drake.net.component.Progress
import com.drake.net.interfaces.ProgressListener
import com.drake.net.utils.runMain
import com.drake.net.utils.scopeNetLife
import com.xuexiang.xui.utils.WidgetUtils
import com.xuexiang.xui.widget.dialog.materialdialog.MaterialDialog
import java.io.File

class UpdateHelper private constructor() {
    private val tag = "UpdateHelper"

    /**
     * The dialog is built on the first call that finds a newer version and kept in this field.
     * Later calls show it again without rebuilding it.
     */
    private var builder: MaterialDialog.Builder? = null

    fun tryUpdate(act: AppCompatActivity, data: GetNewstOneModel.DataDTO?) {
        if (data == null) return

        // Scales the version code down so it can be compared with the server's decimal version.
        // For example, code 123 becomes 1.23, so a server version of 1.3 counts as newer.
        val nowVer = AppUtils.getAppVersionCode() / 100F

        LogUtils.i(tag, "本地版本:${nowVer}", "服务器版本:${data.version}")

        if (data.version > nowVer) {
            if (builder == null) {
                builder = MaterialDialog.Builder(act).title("发现新版本")
                builder?.content("版本名称:${data.name}\n版本编号:${data.version}\n更新时间:${data.updateTime}")
                builder?.positiveText("立即更新")
                builder?.onPositive { dialog, _ ->
                    dialog.dismiss()
                    getNewApk(act, data)
                }
                // Back press and outside taps cannot close the dialog; only the update button
                // does.
                builder?.cancelable(false)
            }
            builder?.show()
        } else {
            LogUtils.i(tag, "已是最新版本[${data.version}]")
        }
    }

    /**
     * 下载最新的APK
     */
    private fun getNewApk(act: AppCompatActivity, data: GetNewstOneModel.DataDTO) {
        val url = data.url
        if (url.isEmpty()) return

        val dialog = WidgetUtils.getLoadingDialog(act, "正在下载，请稍后...")
            .setIconScale(0.4F)
            .setLoadingSpeed(8)
        dialog.show()

        act.scopeNetLife {
            // The loading dialog closes whether the download succeeds or fails.
            val apkFile = try { Get<File>(url) {
                // Adding the version to the name gives each version its own file in the app's
                // private directory.
                downloadFileName = "${data.name}_v${data.version}.apk" // 保存文件名
                downloadDir = act.filesDir

                addDownloadListener(object : ProgressListener() {
                    override fun onProgress(p: Progress) {
                        val progress = p.progress()
                        // Progress callbacks may arrive off the main thread, so the dialog update
                        // is posted to the main thread.
                        runMain {
                            dialog.updateMessage("下载进度:$progress%")
                        }
                    }
                })

            }.await() } finally {
                dialog.dismiss()
            }

            LogUtils.i(tag, "下载成功", apkFile.absolutePath)
            // Unreadable APK info gives a null package name, which also fails this check and
            // deletes the file.
            val apkPackageName = AppUtils.getApkInfo(apkFile)?.packageName
            if (apkPackageName != AppUtils.getAppPackageName()) {
                LogUtils.e(tag, "安装包与当前应用不一致", apkPackageName)
                apkFile.delete()
                ToastUtils.showLong("安装包校验失败")
                return@scopeNetLife
            }
            // Installer errors are shown as a toast and do not fail the coroutine.
            try {
                AppUtils.installApp(apkFile)
            } catch (e: Exception) {
                ToastUtils.showLong(e.message)
            }
        }
    }

    companion object {
        val instance: UpdateHelper by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) {
            UpdateHelper()
        }
        /**
         * The JVM name is changed so this function does not clash with the getInstance getter
         * generated for the property.
         */
        @JvmName("getInstanceFn") fun getInstance() = instance
    }

}

/*
 * Settings screen that shows the app version, opens the password-change screen and logs the user
 * out. Logout goes from the exit button to a confirmation dialog and then to tryExit. tryExit
 * calls the logout endpoint and only clears local user data and returns to login when the server
 * reports success.
 */
package cn.obvolio.samplingclient.ui

import android.os.Bundle
import android.widget.Button
import android.widget.TextView
import cn.obvolio.samplingclient.R
import cn.obvolio.samplingclient.base.BaseActivity
import cn.obvolio.samplingclient.helper.UserHelper
import cn.obvolio.samplingclient.http.Api
import cn.obvolio.samplingclient.model.RstModel
import com.alibaba.fastjson.JSON
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.ToastUtils
import com.drake.net.Get
import com.drake.net.utils.scopeDialog
import com.xuexiang.xui.widget.actionbar.TitleBar
import com.xuexiang.xui.widget.dialog.materialdialog.MaterialDialog

class SettingActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_setting)

        initView()
    }

    private fun initView() {
        findViewById<TitleBar>(R.id.tbTitle).setLeftClickListener {
            ActivityUtils.finishActivity(this)
        }

        // For example, version name 1.2.0 with code 12 shows as v1.2.0(12).
        findViewById<TextView>(R.id.tvVerName).text =
            "v" + AppUtils.getAppVersionName() + "(" + AppUtils.getAppVersionCode() + ")"

        findViewById<Button>(R.id.btExit).setOnClickListener {
            MaterialDialog.Builder(this)
                .title("提示")
                .content("是否退出当前账户")
                .positiveText("确定")
                .onPositive { dialog, which ->
                    dialog.dismiss()
                    // The confirmation dialog is dismissed before the request starts, so it is
                    // gone before scopeDialog shows its own loading dialog.
                    tryExit()
                }
                .show()
        }

        findViewById<Button>(R.id.btUpdatePwd).setOnClickListener {
            ActivityUtils.startActivity(UpdatePwdAcitivity::class.java)
        }
    }

    /**
     * 执行退出
     */
    private fun tryExit() {
        scopeDialog {
            try {
                // The request runs in a coroutine tied to the dialog scope. The raw body is
                // fetched as a string and parsed by hand.
                val response = Get<String>(Api.instance.reviewerLogout).await()
                val outcome = JSON.parseObject(
                    response,
                    RstModel::class.java
                ) //code 为 0 表示成功，非 0 表示失败

                // Only code 0 counts as success. Any other code leaves the stored user data and
                // the current screen as they are.
                if (outcome.code == 0) {
                    ToastUtils.showLong("已退出账户")
                    // The stored user data is cleared before the activities are finished. The back
                    // stack is then emptied, so LoginActivity starts alone.
                    UserHelper.instance.spu.clear()
                    ActivityUtils.finishAllActivities()
                    ActivityUtils.startActivity(LoginActivity::class.java)
                } else {
                    ToastUtils.showLong("退出异常:${outcome.message}")
                }
            } catch (e: Exception) {
                // Network or parsing failures end up here and leave local data untouched.
                ToastUtils.showLong("退出异常:" + e.message)
            }
        }
    }
}

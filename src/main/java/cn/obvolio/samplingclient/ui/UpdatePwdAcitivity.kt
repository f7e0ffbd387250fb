/*
 * Shows a password-change screen whose OK button checks three text fields, then posts the old and
 * new values to the update-password endpoint inside a dialog-bound coroutine scope. The reply
 * string is parsed into RstModel. Code 0 clears spu, closes every activity and opens
 * LoginActivity, while any other code or an exception only shows a toast. The title bar's left
 * action finishes this activity.
 */
package cn.obvolio.samplingclient.ui

import android.os.Bundle
import android.widget.Button
import android.widget.EditText
import cn.obvolio.samplingclient.R
import cn.obvolio.samplingclient.base.BaseActivity
import cn.obvolio.samplingclient.helper.UserHelper
import cn.obvolio.samplingclient.http.Api
import cn.obvolio.samplingclient.model.RstModel
import com.alibaba.fastjson.JSON
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.ToastUtils
import com.drake.net.Post
import com.drake.net.utils.scopeDialog
import com.xuexiang.xui.widget.actionbar.TitleBar

class UpdatePwdAcitivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_update_pwd)

        initView()
    }

    private fun initView() {
        findViewById<TitleBar>(R.id.tbTitle).setLeftClickListener {
            ActivityUtils.finishActivity(this)
        }

        findViewById<Button>(R.id.btOk).setOnClickListener {
            // Each value is trimmed, so a field holding only spaces counts as empty in the next
            // check.
            val jmm = findViewById<EditText>(R.id.etJmm).text.toString().trim()
            val xmm = findViewById<EditText>(R.id.etXmm).text.toString().trim()
            val cfmm = findViewById<EditText>(R.id.etCfmm).text.toString().trim()
            if (jmm.isEmpty() || xmm.isEmpty() || cfmm.isEmpty()) {
                ToastUtils.showLong("密码不能为空")
                return@setOnClickListener
            }
            // This runs before the length check, so "abc" against "abcd" gets the mismatch toast,
            // not the length toast.
            if (xmm != cfmm) {
                ToastUtils.showLong("两次输入的新密码不一致，请重新输入")
                return@setOnClickListener
            }
            // Only xmm is length-checked, since cfmm already equals it; jmm just has to be
            // non-empty.
            if (xmm.length < 6) {
                ToastUtils.showLong("请输入至少6位的密码")
                return@setOnClickListener
            }
            scopeDialog {
                try {
                    // Both values go through getPwdStr before sending, and await suspends until
                    // the response string arrives.
                    val res = Post<String>(Api.getInstance().updatePassword) {
                        json(
                            "oldPassword" to UserHelper.getInstance().getPwdStr(jmm),
                            "newPassword" to UserHelper.getInstance().getPwdStr(xmm)
                        )
                    }.await()
                    val rst = JSON.parseObject(res, RstModel::class.java)
                    if (rst.code == 0) {
                        ToastUtils.showLong("密码修改成功")
                        // finishAllActivities empties the back stack, so LoginActivity is the only
                        // screen left.
                        UserHelper.getInstance().spu.clear()
                        ActivityUtils.finishAllActivities()
                        ActivityUtils.startActivity(LoginActivity::class.java)
                    } else {
                        ToastUtils.showLong("密码修改失败," + rst.message)
                    }
                } catch (e: Exception) {
                    ToastUtils.showLong("异常:" + e.message)
                    LogUtils.e(tag, e.message)
                }
            }
        }
    }


}

/*
 * Runs the login screen, which only starts once PmxHelper reports that the permission request
 * succeeded; if it fails, the activity closes. A UUID is created once, saved in UserHelper's
 * preferences, and reused for every captcha image request and for the login request. A successful
 * login saves the returned token and the phone number, clears the activity stack and opens
 * HomeActivity.
 */
package cn.obvolio.samplingclient.ui

import android.os.Bundle
import android.widget.ImageView
import cn.obvolio.samplingclient.R
import cn.obvolio.samplingclient.base.BaseActivity
import cn.obvolio.samplingclient.helper.PmxHelper
import cn.obvolio.samplingclient.helper.UserHelper
import cn.obvolio.samplingclient.http.Api
import cn.obvolio.samplingclient.model.LoginModel
import com.alibaba.fastjson.JSON
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.ToastUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.drake.net.Post
import com.drake.net.utils.scopeDialog
import com.xuexiang.xui.widget.button.ButtonView
import com.xuexiang.xui.widget.edittext.ClearEditText
import com.xuexiang.xui.widget.edittext.PasswordEditText
import java.util.UUID

class LoginActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_login)

        // The first lambda runs when permission is granted and the second when it is denied, so
        // initView only runs after the uuid has been saved.
        PmxHelper.getInstance().reqPermission(this, {
            var uuid = UserHelper.getInstance().spu.getString("uuid", "")
            // The uuid is generated only when none is stored, so the same value survives restarts
            // and links the captcha image to the login request.
            if (uuid.isEmpty()) {
                uuid = UUID.randomUUID().toString()
                UserHelper.getInstance().spu.put("uuid", uuid)
            }
            initView()
        }, { finish() })
    }

    private fun initView() {
        // Reads back the uuid saved in onCreate; the click handler below captures this value.
        val uuid = UserHelper.getInstance().spu.getString("uuid", "")
        if (uuid.isEmpty()) ActivityUtils.finishAllActivities()

        // The captcha URL is the host, then the captcha endpoint, then the uuid appended directly.
        val path = Api.getInstance().mmHost + Api.getInstance().imgVerifyCode + uuid
        LogUtils.i(tag, "验证码地址", path)
        Glide.with(this).load(path)
            //依次对应：跳过硬盘缓存：不缓存到本地 ；跳过内存缓存
            .diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true)
            .into(findViewById<ImageView>(R.id.ivCode))

        // 点击刷新图片
        findViewById<ImageView>(R.id.ivCode).setOnClickListener {
            // Both caches are skipped, so each tap requests the same URL again instead of reusing
            // the cached image.
            Glide.with(this).load(path)
                .diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true)
                .into(findViewById<ImageView>(R.id.ivCode))
        }

        val etUser = findViewById<ClearEditText>(R.id.etUser)
        // Prefills the phone saved by the last successful login, or leaves the field empty if none
        // exists.
        etUser.setText(UserHelper.getInstance().spu.getString("phone", ""))

        findViewById<ButtonView>(R.id.btOk).setOnClickListener {
            val user = etUser.text.toString()
            val pwd = findViewById<PasswordEditText>(R.id.etPwd).text.toString()
            val code = findViewById<ClearEditText>(R.id.etCode).text.toString()

            if (uuid.isEmpty() || user.isEmpty() || pwd.isEmpty() || code.isEmpty()) {
                ToastUtils.showLong("账号,密码,验证码不能为空")
            } else {
                // The transformed password from getPwdStr is what gets posted, not the raw input.
                val pwdStr = UserHelper.getInstance().getPwdStr(pwd)

                // The request runs in a coroutine scope that shows a dialog while it is active.
                scopeDialog {
                    try {
                        val result = Post<String>(Api.getInstance().reviewerLogin) {
                            json(
                                "imgVerifyCode" to code,
                                "imgVerifyCodeUuid" to uuid,
                                "loginName" to user,
                                "password" to pwdStr
                            )
                        }.await()

                        val model = JSON.parseObject<LoginModel>(result, LoginModel::class.java)
                        // A code of 0 means success, and data then holds the token; any other code
                        // shows the server's message.
                        if (model.code == 0) {
                            UserHelper.getInstance().spu.put("token", model.data)
                            UserHelper.getInstance().spu.put("phone", user)
                            ToastUtils.showShort("登录成功")
                            // Finishing every activity before starting HomeActivity means Back
                            // cannot return to this login screen.
                            ActivityUtils.finishAllActivities()
                            ActivityUtils.startActivity(HomeActivity::class.java)
                        } else {
                            ToastUtils.showLong(model.message)
                        }
                    } catch (e: Exception) {
                        ToastUtils.showLong("登录失败," + e.message)
                    }
                }
            }
        }
    }

}

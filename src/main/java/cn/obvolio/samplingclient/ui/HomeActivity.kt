/*
 * Home screen that checks the saved login on every start, loads the reviewer's details, shows them
 * and then asks the server for a newer app version. A missing token, a non-zero result code or a
 * failed parse clears nothing but the screens, or also the stored preferences, and sends the user
 * to login. The menu is a fixed list of four entries built once from onCreate and bound through a
 * recycler adapter. Clicking an entry routes by its numeric id, but only while the details fetched
 * in onStart are held by UserHelper.
 */
package cn.obvolio.samplingclient.ui

import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import cn.obvolio.samplingclient.R
import cn.obvolio.samplingclient.base.BaseActivity
import cn.obvolio.samplingclient.helper.UpdateHelper
import cn.obvolio.samplingclient.helper.UserHelper
import cn.obvolio.samplingclient.helper.VoiceHelper
import cn.obvolio.samplingclient.http.Api
import cn.obvolio.samplingclient.model.GetNewstOneModel
import cn.obvolio.samplingclient.model.HomeItemModel
import cn.obvolio.samplingclient.model.ReviewerDetailsModel

import com.alibaba.fastjson.JSON
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.TimeUtils
import com.blankj.utilcode.util.ToastUtils
import com.drake.brv.utils.linear
import com.drake.brv.utils.setup
import com.drake.net.Get
import com.drake.net.Post
import com.drake.net.exception.NetException
import com.drake.net.utils.scopeDialog
import com.drake.net.utils.scopeNetLife
import kotlinx.coroutines.CancellationException

class HomeActivity : BaseActivity() {
    /**
     * Menu entries; initView hands this list to the adapter as its models and loadItems clears and
     * refills it.
     */
    private val items: ArrayList<HomeItemModel> = ArrayList()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_home)
        initView()
        VoiceHelper.getInstance().playAssetsVoice()
    }
    override fun onStart() {
        super.onStart()
        // onStart runs each time the screen becomes visible again, so the login is re-checked
        // after returning from any child screen; the empty default makes a never-saved token count
        // as logged out.
        val token = UserHelper.getInstance().spu.getString("token", "")
        if (token.isEmpty()) {
            ActivityUtils.finishAllActivities()
            ActivityUtils.startActivity(LoginActivity::class.java)
        } else {
            scopeDialog {
                try {
                    val response = Get<String>(Api.getInstance().reviewerDetails)
                        .await()
                    val details = JSON.parseObject(response, ReviewerDetailsModel::class.java)
                    // Code 0 is success; any other code clears the preferences holding the token,
                    // so the next onStart also goes to login.
                    if (details.code == 0) {
                        UserHelper.getInstance().userDetails = details.data
                        UserHelper.getInstance().userDetails?.apply {
                            findViewById<TextView>(R.id.tvTips).text = "账户：${userName}\n手机号码：${phone}\n" +
                                    "姓名：$name\n所属监管主体：$superviseName"
                        }
                        // The update check runs only after details load, so it repeats on each
                        // successful start.
                        checkUpdate()
                    } else {
                        ToastUtils.showLong("登录信息异常，请重新登录")
                        UserHelper.getInstance().spu.clear()
                        ActivityUtils.finishAllActivities()
                        ActivityUtils.startActivity(LoginActivity::class.java)
                    }
                } catch (e: Exception) {
                    // A request cut off (screen closed) or failed on the network is no bad login:
                    // the scope's error handler shows the failure and the login stays.
                    if (e is CancellationException || e is NetException) throw e
                    // Any other exception, such as a parse failure or a null parse result failing
                    // at details.code, is treated like a rejected login.
                    ToastUtils.showLong("登录信息异常，请重新登录")
                    UserHelper.getInstance().spu.clear()
                    ActivityUtils.finishAllActivities()
                    ActivityUtils.startActivity(LoginActivity::class.java)
                }
            }
        }
    }

    private fun initView() {
        findViewById<TextView>(R.id.tvTitle).text = "首页"
        findViewById<TextView>(R.id.tvSet).setOnClickListener {
            ActivityUtils.startActivity(SettingActivity::class.java)
        }
        // Each row binds icon, name and description from its HomeItemModel, and a click on the row
        // root passes that model to clickItem.
        findViewById<RecyclerView>(R.id.rv).linear().setup {
            addType<HomeItemModel>(R.layout.activity_home_item)
            onBind{
                val model = getModel<HomeItemModel>()
                findView<ImageView>(R.id.ivPic).setImageResource(model.pic)
                findView<TextView>(R.id.tvInfo1).text = model.name
                findView<TextView>(R.id.tvInfo2).text = model.des
            }
            onClick(R.id.llRoot){
                clickItem(getModel<HomeItemModel>())
            }
        }.models = items

        loadItems()
    }

    private fun clickItem(model: HomeItemModel) {
        // Details are null until onStart's request succeeds, so a click made before then goes back
        // to login.
        if (UserHelper.getInstance().userDetails == null) {
            ToastUtils.showLong("登录用户信息异常，请重新登录")
            ActivityUtils.finishAllActivities()
            ActivityUtils.startActivity(LoginActivity::class.java)
        } else {
            // Ids outside 0 to 7 match no branch and the click does nothing.
            when (model.id) {
                0 -> ActivityUtils.startActivity(GlobalSettingsActivity::class.java)//全局设置
                1 -> ActivityUtils.startActivity(SetLocationActivity::class.java)//区划地点
                2 -> ActivityUtils.startActivity(SetAgencyActivity::class.java)//送检机构
                3 -> ActivityUtils.startActivity(SetTubeActivity::class.java)//试管信息
                4 -> ActivityUtils.startActivity(SetPersonnelActivity::class.java)//采样人员
                5 -> ActivityUtils.startActivity(AutomaticAcquisitionActivity::class.java)//开始采样
                6 -> ActivityUtils.startActivity(TransportActivity::class.java)//转运试管
                7 -> ActivityUtils.startActivity(SamplingHistoryActivity::class.java)//采样历史
            }
        }
    }

    /**
     * Items are rebuilt from scratch, so calling this again never duplicates entries.
     */
    private fun loadItems() {//展示功能列表
        items.clear()
        // Arguments are id, icon, title and description, then an empty string; the id must match a
        // branch in clickItem.
        items.add(HomeItemModel(0, R.mipmap.icon_qjsz, "全局设置",
            "全局设置，无须每次采样重复确认", ""))
        items.add(HomeItemModel(5, R.mipmap.icon_zdcj, "开始自动采集",
            "自动采集之前必须先确认区划地点，送检机构，试管信息，采样人信息", ""))
        items.add(HomeItemModel(6, R.mipmap.icon_zysg, "转运试管",
            "转运试管之前，请保证试管封存完整", ""))
        items.add(HomeItemModel(7, R.mipmap.icon_lsjl, "采样历史",
            "历史采样信息", ""))
    }

    private fun checkUpdate() {//更新版本
        scopeNetLife {
            // One clock reading feeds both the check code and the timestamp field, so the two
            // values sent always agree.
            val nowMills = TimeUtils.getNowMills()
            val json = Post<String>(Api.getInstance().getNewstOne) {
                json(
                    "checkCode" to UserHelper.getInstance().getCheckCode(nowMills),
                    "name" to "auto_app",
                    "timestamp" to nowMills.toString()
                )
            }.await()
            val updateModel = JSON.parseObject(json, GetNewstOneModel::class.java)
            // A non-zero code shows the server's message instead of updating; the raw response is
            // logged either way.
            if (updateModel.code == 0) {
                UpdateHelper.getInstance().tryUpdate(this@HomeActivity, updateModel.data)
            } else {
                ToastUtils.showLong(updateModel.message)
            }
            LogUtils.i(tag, "更新程序", json)
        }
    }
}

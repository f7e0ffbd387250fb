/*
 * Keeps user state in one shared instance: the login token in a preferences file, and user details
 * and items in memory only. It also hashes passwords, builds time-based check codes and reads the
 * device number.
 */
package cn.obvolio.samplingclient.helper

import android.annotation.SuppressLint
import android.content.Context
import android.telephony.TelephonyManager
import cn.obvolio.samplingclient.model.GetNotTransferredResModel
import cn.obvolio.samplingclient.model.ReviewerDetailsModel
import cn.obvolio.samplingclient.model.TubeItemsModel
import com.blankj.utilcode.util.EncryptUtils
import com.blankj.utilcode.util.SPUtils

class UserHelper private constructor() {
    val tag = "==UserHelper=="

    /**
     * Uses a preferences file named UserHelper. The token is read from it on every access and is
     * empty when none has been saved.
     */
    val spu: SPUtils = SPUtils.getInstance("UserHelper")

    var userDetails: ReviewerDetailsModel.DataDTO? = null

    var tstItems: MutableList<GetNotTransferredResModel.DataDTO> = arrayListOf()

    /** 登录时保存的token */
    val token: String get() = spu.getString("token", "")


    /**
     * 混样比例常用设置
     */
    fun tubeItems(): List<TubeItemsModel> {
        // Returns a new list on each call, so callers can change it freely.
        val arr = ArrayList<TubeItemsModel>()
        arr.add(TubeItemsModel(1, "1混1"))
        arr.add(TubeItemsModel(5, "5混1"))
        arr.add(TubeItemsModel(10, "10混1"))
        arr.add(TubeItemsModel(20, "20混1"))
        return arr
    }


    /**
     * 组装密码字符串
     */
    fun getPwdStr(password: String): String {
        // Hashes twice: the MD5 of the password as lowercase hex, then the MD5 of that hex text,
        // also lowercase.
        return EncryptUtils.encryptMD5ToString(password).lowercase().let{
            EncryptUtils.encryptMD5ToString(it).lowercase()
        }
    }

    /**
     * 组装校验码
     */
    fun getCheckCode(time: Long): String{
        // A fixed suffix follows the time, so the same time always gives the same code.
        return "${time}CHECK_CODE_SALT".let{
            EncryptUtils.encryptMD5ToString(it).lowercase()
        }
    }

    /**
     * 本机号码(需要 READ_PHONE_STATE)
     */
    @SuppressLint("MissingPermission", "HardwareIds")
    fun getMobileOnBoot(context: Context): String? {
        val tm = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
        return tm.line1Number
    }




    companion object {
        val instance: UserHelper by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) {
            UserHelper()
        }
        @JvmName("getInstanceFn") fun getInstance() = instance
    }

}

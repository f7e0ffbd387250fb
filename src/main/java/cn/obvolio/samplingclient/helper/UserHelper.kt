package cn.obvolio.samplingclient.helper

import cn.obvolio.samplingclient.model.GetNotTransferredResModel
import cn.obvolio.samplingclient.model.ReviewerDetailsModel
import cn.obvolio.samplingclient.model.TubeItemsModel
import com.blankj.utilcode.util.EncryptUtils
import com.blankj.utilcode.util.SPUtils

class UserHelper private constructor() {
    val tag = "==UserHelper=="

    val spu: SPUtils = SPUtils.getInstance("UserHelper")

    var userDetails: ReviewerDetailsModel.DataDTO? = null

    var tstItems: List<GetNotTransferredResModel.DataDTO> = arrayListOf()


    /**
     * 混样比例常用设置
     */
    fun tubeItems(): List<TubeItemsModel> {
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
        return EncryptUtils.encryptMD5ToString(password).lowercase().let{
            EncryptUtils.encryptMD5ToString(it).lowercase()
        }
    }

    /**
     * 组装校验码
     */
    fun getCheckCode(time: Long): String{
        return "${time}CHECK_CODE_SALT".let{
            EncryptUtils.encryptMD5ToString(it).lowercase()
        }
    }




    companion object {
        val instance: UserHelper by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) {
            UserHelper()
        }
    }

}

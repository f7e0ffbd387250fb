package cn.obvolio.samplingclient.ui

import com.drake.net.reflect.TypeToken

/**
 * 接口返回String类型的TypeToken
 * */
class UpdateSampleAddStringToken : TypeToken<String>()

package cn.obvolio.samplingclient.ui

import com.drake.net.request.BodyRequest
import com.drake.net.request.MediaConst

import okhttp3.RequestBody.Companion.toRequestBody

/**
 * 以JSON格式设置请求体
 * */
internal fun updateSampleAddJsonBody(mds: String): BodyRequest.() -> Unit = {
    body = mds.toRequestBody(MediaConst.JSON)
}

/*
 * Receives JPush callbacks for registration, custom messages, and notifications arriving or being
 * opened, and logs each payload under one shared tag. Each override calls the base implementation
 * first and then logs. Nothing else is done with the data.
 */
package cn.obvolio.samplingclient.jpush

import android.content.Context
import cn.jpush.android.api.CustomMessage
import cn.jpush.android.api.NotificationMessage
import cn.jpush.android.service.JPushMessageReceiver
import com.blankj.utilcode.util.LogUtils

class UtReceiver : JPushMessageReceiver() {
  /**
   * Shared tag on every log line, so all four callbacks can be filtered together.
   */
  private val tag = "JPushInterface"

  override fun onRegister(context: Context?, registrationId: String?) {
    super.onRegister(context, registrationId)
    LogUtils.i(tag, "注册成功回调", registrationId)
  }

  override fun onMessage(context: Context?, customMessage: CustomMessage?) {
    super.onMessage(context, customMessage)
    LogUtils.i(tag, "自定义消息回调", customMessage)
  }

  override fun onNotifyMessageArrived(
    context: Context?,
    notificationMessage: NotificationMessage?
  ) {
    super.onNotifyMessageArrived(context, notificationMessage)
    LogUtils.i(tag, "收到通知回调", notificationMessage)
  }

  override fun onNotifyMessageOpened(context: Context?, notificationMessage: NotificationMessage?) {
    super.onNotifyMessageOpened(context, notificationMessage)
    LogUtils.i(tag, "点击通知回调", notificationMessage)
  }
}

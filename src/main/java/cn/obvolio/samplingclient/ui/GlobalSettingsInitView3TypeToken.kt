package cn.obvolio.samplingclient.ui

import com.drake.net.reflect.TypeToken

/**
 * Subclassing keeps the String type argument readable through reflection at runtime.
 */
internal class GlobalSettingsInitView3TypeToken : TypeToken<String>()

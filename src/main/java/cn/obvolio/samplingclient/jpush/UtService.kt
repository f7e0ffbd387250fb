/*
 * Subclass of JCommonService that adds nothing and inherits all its behavior.
 */
package cn.obvolio.samplingclient.jpush

import cn.jpush.android.service.JCommonService

class UtService : JCommonService()

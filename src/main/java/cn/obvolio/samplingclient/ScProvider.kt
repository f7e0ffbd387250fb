package cn.obvolio.samplingclient

import android.content.Context
import com.blankj.utilcode.util.Utils

object ScProvider {
    /**
     * The application context; utilcode finds the running application itself.
     */
    fun getAppContext(): Context = Utils.getApp()
}

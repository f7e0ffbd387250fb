/*
 * Thin wrapper over the SamplingModel box: each call goes straight to DbHelper's box, so
 * DbHelper.initDB must already have run. It also opens a SharedPreferences file named
 * "SamplingHelper".
 */
package cn.obvolio.samplingclient.database.mdp

import cn.obvolio.samplingclient.database.DbHelper
import cn.obvolio.samplingclient.database.entitys.SamplingModel

import com.blankj.utilcode.util.SPUtils

class SamplingHelper private constructor() {
    val spu:SPUtils = SPUtils.getInstance("SamplingHelper")
    /**
     * ObjectBox inserts the model when its id is 0 and overwrites the stored object otherwise.
     */
    fun update(model: SamplingModel) {
        DbHelper.instance.samplingModel.put(model)
    }

    fun getModels():List<SamplingModel>{
        return DbHelper.instance.samplingModel.all
    }

    fun removeAll(){
        DbHelper.instance.samplingModel.removeAll()
    }

    /**
     * Removes only the object with this id; the boolean that says whether it existed is discarded.
     */
    fun removeAllById(id:Long){
        DbHelper.instance.samplingModel.remove(id)
    }

    companion object{
        val instance:SamplingHelper by lazy (LazyThreadSafetyMode.SYNCHRONIZED){
            SamplingHelper()
        }
        /**
         * The instance property's getter already has the JVM name getInstance, so this function
         * needs another JVM name to avoid a signature clash.
         */
        @JvmName("getInstanceFn") fun getInstance() = instance
    }
}

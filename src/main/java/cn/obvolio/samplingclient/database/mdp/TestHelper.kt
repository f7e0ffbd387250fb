/*
 * Treats the TestModel box as a single-record slot: update stores, getModel reads the first record
 * and clear deletes everything.
 */
package cn.obvolio.samplingclient.database.mdp

import cn.obvolio.samplingclient.database.DbHelper
import cn.obvolio.samplingclient.database.entitys.TestModel

import com.blankj.utilcode.util.SPUtils

class TestHelper private constructor() {
    val spu: SPUtils = SPUtils.getInstance("testModel")
    fun update(model: TestModel) {
        DbHelper.instance.testModel.put(model)
    }

    fun getModel(): TestModel? {
        // The query has no conditions, so it returns null on an empty box and the first result
        // when several exist.
        return DbHelper.instance.testModel.query().build().findFirst()
    }

    fun clear() {
        DbHelper.instance.testModel.removeAll()
    }

    companion object{
        val instance:TestHelper by lazy (LazyThreadSafetyMode.SYNCHRONIZED){
            TestHelper()
        }
    }
}

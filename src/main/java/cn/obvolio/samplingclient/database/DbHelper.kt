/*
 * Holds the single ObjectBox store and exposes one Box per entity. initDB must be called once
 * before either box is used, and the mdp helpers reach the boxes through instance.
 */
package cn.obvolio.samplingclient.database

import android.content.Context

import cn.obvolio.samplingclient.database.entitys.MyObjectBox
import cn.obvolio.samplingclient.database.entitys.SamplingModel
import cn.obvolio.samplingclient.database.entitys.TestModel

import io.objectbox.Box
import io.objectbox.BoxStore

import java.io.File

class DbHelper private constructor() {
    private lateinit var boxStore: BoxStore
    lateinit var testModel: Box<TestModel>
    lateinit var samplingModel: Box<SamplingModel>

    fun initDB(ctx: Context) {
        // Puts the store in the app-specific external files directory "samplingclient", in the
        // subfolder named on this line.
        val file = File(ctx.getExternalFilesDir("samplingclient").toString() + "/221109101")
        boxStore = MyObjectBox.builder().androidContext(ctx).directory(file).build()
        testModel = boxStore.boxFor(TestModel::class.java)
        samplingModel = boxStore.boxFor(SamplingModel::class.java)
    }

    companion object{
        /**
         * SYNCHRONIZED lazy creates exactly one DbHelper, even when first accessed from several
         * threads.
         */
        val instance:DbHelper by lazy (LazyThreadSafetyMode.SYNCHRONIZED){
            DbHelper()
        }
    }
}

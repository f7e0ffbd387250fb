/*
 * Sets up process-wide services when the app process starts: it opens the local ObjectBox store,
 * configures the shared HTTP client, registers default placeholder and refresh layouts, and then
 * starts the push, Pgyer and DialogX libraries. The database goes first, so the DbHelper boxes
 * exist before the later setup steps and before any activity runs.
 */
package cn.obvolio.samplingclient

import android.content.Context

import androidx.multidex.MultiDexApplication

import cn.obvolio.samplingclient.database.DbHelper
import cn.obvolio.samplingclient.http.Api
import cn.obvolio.samplingclient.http.AppInterceptor
import cn.obvolio.samplingclient.http.AppNetErrorHandler
import cn.obvolio.samplingclient.http.FastJsonConverter
import cn.jpush.android.api.JPushInterface

import com.drake.net.NetConfig
import com.drake.net.cookie.PersistentCookieJar
import com.drake.net.interceptor.LogRecordInterceptor
import com.drake.net.okhttp.setConverter
import com.drake.net.okhttp.setDebug
import com.drake.net.okhttp.setErrorHandler
import com.drake.net.okhttp.setRequestInterceptor
import com.drake.statelayout.StateConfig
import com.kongzue.dialogx.DialogX
import com.pgyer.pgyersdk.PgyerSDKManager
import com.scwang.smart.refresh.footer.ClassicsFooter
import com.scwang.smart.refresh.header.MaterialHeader
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout

import java.util.concurrent.TimeUnit

import okhttp3.Cache

class MyApp : MultiDexApplication() {
    override fun onCreate() {
        super.onCreate()
        // DbHelper's boxes are lateinit, so this must run before anything reads them; reading one
        // earlier throws UninitializedPropertyAccessException.
        DbHelper.instance.initDB(this)
        initHttp()
        initLayout()
        initJPush()
        initPgyerSDK()
        DialogX.init(this)
    }

    /*极光推送*/
    private fun initJPush() {
        // Keeps push SDK debug logging off.
        JPushInterface.setDebugMode(false);
        JPushInterface.init(this);
    }

    /*蒲公英SDK*/
    private fun initPgyerSDK() {
        PgyerSDKManager.Init().setContext(this).start();
    }

    private fun initLayout() {
        //设置全局的缺省页
        StateConfig.apply {
            emptyLayout = R.layout.layout_empty
            errorLayout = R.layout.layout_error
            loadingLayout = R.layout.layout_loading
        }
        // Each SmartRefreshLayout that sets no header of its own gets a new MaterialHeader, built
        // with the application context.
        SmartRefreshLayout.setDefaultRefreshHeaderCreator { context: Context, layout: RefreshLayout ->
            MaterialHeader(this)
        }
        SmartRefreshLayout.setDefaultRefreshFooterCreator { context: Context, layout: RefreshLayout ->
            ClassicsFooter(this)
            //指定为经典Footer
        }
    }

    private fun initHttp() {
        // Api.instance.mmHost becomes the base host for relative request paths, and the block
        // configures the shared OkHttp builder.
        NetConfig.initialize(Api.instance.mmHost, this) {
            //设置全局请求配置
            setDebug(false) //debug模式将对所有请求生效
            connectTimeout(30, TimeUnit.SECONDS)
            readTimeout(30, TimeUnit.SECONDS)
            writeTimeout(30, TimeUnit.SECONDS)
            // Caps the disk cache under cacheDir at 1024 * 1024 * 128 = 134,217,728 bytes (128
            // MiB).
            cache(Cache(cacheDir, 1024L * 1024 * 128))
            addInterceptor(LogRecordInterceptor(false)) //设置日志记录拦截器
            // Stores cookies persistently, so sessions survive app restarts.
            cookieJar(PersistentCookieJar(this@MyApp))
            setRequestInterceptor(AppInterceptor())
            //通过 NetErrorHandler 在代码中处理一些统一错误, 例如: 上传/下载失败, Request错误, Convert错误, Response错误
            setErrorHandler(AppNetErrorHandler())
            // Typed requests parse through fastjson; a code other than 0 becomes a ResponseException.
            setConverter(FastJsonConverter())
        }
    }
}

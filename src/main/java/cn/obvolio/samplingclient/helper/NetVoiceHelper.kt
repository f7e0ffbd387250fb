/*
 * Plays text aloud by streaming audio for it from a web text-to-speech service through one shared
 * MediaPlayer. playVoice first releases any earlier player, then builds and starts a new one on
 * the IO dispatcher within a ten-second limit. When playback completes, reset releases the player.
 */
package cn.obvolio.samplingclient.helper

import android.media.MediaPlayer
import android.net.Uri
import cn.obvolio.samplingclient.ScProvider
import com.blankj.utilcode.util.LogUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeout

class NetVoiceHelper private constructor(){
    companion object {
        val instance: NetVoiceHelper by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { NetVoiceHelper() }
    }

    private val tag= "==NetVoiceHelper=="
    var mediaPlayer: MediaPlayer?=null //网络音频

    /**
     * Puts the text, wrapped in quotes, between fixed language, speed and mp3 format parameters.
     */
    private fun netUrl(txt:String):String{
        return "https://fanyi.baidu.com/gettts?lan=zh&text=\"$txt\"&spd=5&source=web&ext=mp3"
    }

    suspend fun playVoice(vTxt: String="欢迎使用消毒机器人") {
        try {
            withContext(Dispatchers.IO) {
                LogUtils.i("==JobTaskHelper==",vTxt)
                reset() //无论是否存在程序都要执行
                //超过10s直接抛出异常且不再执行超时代码块
                withTimeout(10*1000){
                    val url = netUrl(vTxt)
                    val uri = Uri.parse(url)
                    mediaPlayer= MediaPlayer.create(ScProvider.getAppContext(),uri)
                    mediaPlayer?.start()
                    mediaPlayer?.setOnCompletionListener {
                        reset()
                    }
                }
            }
        }catch (e:Exception){
            e.printStackTrace()
        }
    }

    //重置播放器--务必
    fun reset(){
        // Does nothing when no player exists; otherwise it releases the player and clears the
        // field so the next call starts fresh.
        if(mediaPlayer!=null){
            mediaPlayer?.stop()
            mediaPlayer?.reset()
            mediaPlayer?.release()
            mediaPlayer=null
        }
    }
}

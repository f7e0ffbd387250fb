/*
 * Plays a short WAV clip from the app's wav assets folder through one MediaPlayer, held by a
 * lazily created, synchronized singleton. Each play first tears down any earlier player, then
 * builds, prepares and starts a new one. On completion the player is torn down again.
 */
package cn.obvolio.samplingclient.helper

import android.media.MediaPlayer
import cn.obvolio.samplingclient.ScProvider

class VoiceHelper private constructor() {
	companion object {
		val instance: VoiceHelper by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) {
			VoiceHelper()
		}
		@JvmName("getInstanceFn") fun getInstance() = instance
	}

	private var mediaPlayer: MediaPlayer? = null

	fun playAssetsVoice(
		fileName: String =
			"\u6b22\u8fce\u4f7f\u7528\u91c7\u6837\u81ea\u52a8\u767b\u8bb0\u5ba2\u6237\u7aef"
	) {
		try {
			// Releases any clip still playing, so a new clip cuts off the old one instead of
			// overlapping it.
			reset()
			val afd = ScProvider.getAppContext().assets.openFd("wav/${fileName}.wav")
			mediaPlayer = MediaPlayer().apply {
				setDataSource(afd.fileDescriptor, afd.startOffset, afd.length)
				afd.close()
			}
			mediaPlayer?.prepare()
			mediaPlayer?.start()
			mediaPlayer?.setOnCompletionListener {
				reset()
			}
		} catch (e: Exception) {
			// A missing asset or a failed prepare is only printed, and no sound plays.
			e.printStackTrace()
		}
	}

	private fun reset() {
		mediaPlayer?.run {
			stop()
			reset()
			release()
			mediaPlayer = null
		}
	}
}

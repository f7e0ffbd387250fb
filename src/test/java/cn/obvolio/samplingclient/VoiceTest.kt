/*
 * Checks that a prompt plays its WAV from the app's assets and that the push receiver and service
 * are declared. The media test registers the asset's data source with Robolectric's media player,
 * plays the prompt through VoiceHelper and then reads the helper's private player by reflection.
 */
package cn.obvolio.samplingclient

import android.content.ComponentName
import android.media.MediaPlayer
import cn.obvolio.samplingclient.helper.VoiceHelper
import cn.obvolio.samplingclient.jpush.UtReceiver
import cn.obvolio.samplingclient.jpush.UtService
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource

/** J19 voice (Robolectric's media player stands in for the speaker) and J18 push. */
class VoiceTest : AppTest() {
    @Test
    fun promptPlaysItsWavFromAssets() {
        // The player knows only this asset, by its place in the package.
        val wav = app.assets.openFd("wav/请扫描试管条形码.wav")
        // Each descriptor is keyed by its offset, so the source registered here matches the one
        // VoiceHelper opens for the same asset.
        DataSource.setFileDescriptorTransform { _, offset -> "asset@$offset" }
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(wav.fileDescriptor, wav.startOffset, wav.length),
            ShadowMediaPlayer.MediaInfo(1000, 0))

        VoiceHelper.getInstance().playAssetsVoice("请扫描试管条形码")
        val player = VoiceHelper::class.java.getDeclaredField("mediaPlayer")
            .apply { isAccessible = true }.get(VoiceHelper.instance) as MediaPlayer?
        assertTrue(player!!.isPlaying)
    }

    @Test
    fun pushReceiverAndServiceAreRegistered() {
        // Each lookup throws if the component is not declared in the manifest, which fails the
        // test, so no assertion is needed.
        app.packageManager.getReceiverInfo(ComponentName(app, UtReceiver::class.java), 0)
        app.packageManager.getServiceInfo(ComponentName(app, UtService::class.java), 0)
    }
}

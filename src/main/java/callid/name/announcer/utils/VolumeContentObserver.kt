/*
 * Reacts to changes it is registered to observe by reading the current music and ring stream
 * volumes from AudioManager and passing both to a VolumeListener.
 */
package callid.name.announcer.utils

import android.content.Context
import android.database.ContentObserver
import android.media.AudioManager
import android.os.Handler
import android.util.Log

class VolumeContentObserver (
    context: Context,
    handler: Handler,
    private val volumeCallback: VolumeListener
    ) : ContentObserver(handler) {
    // AudioManager - android.media
    private var audioManager: AudioManager? = null

    init {
        audioManager = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager
    }

    /**
     * Returning false means changes this observer causes itself are not delivered to it.
     */
    override fun deliverSelfNotifications(): Boolean {
        return false
    }

    override fun onChange(selfChange: Boolean) {
        // Get the current value of Music Stream
        val streamVolume = audioManager?.getStreamVolume(AudioManager.STREAM_MUSIC)
        val ringVolume = audioManager?.getStreamVolume(AudioManager.STREAM_RING)
        // The callback takes ring volume first and stream volume second, the reverse of the log
        // order below.
        volumeCallback.onVolumeChanged(ringVolume, streamVolume)
        Log.d("VolumeContentResolver", " Stream $streamVolume -- Ring Volume: $ringVolume")
    }

    interface VolumeListener{
        fun onVolumeChanged(ringVolume: Int?,streamVolume: Int?)
    }
}

/*
 * Foreground service that speaks the "text" extra of each start command with TextToSpeech.
 * onCreate creates the notification channel and starts the engine, and onInit is called back
 * later. Text can arrive before initialization ends, so it is kept in pendingText and spoken from
 * onInit once the language is set. After that it is spoken directly in onStartCommand while ready
 * is true. Each command replaces pendingText.
 */
package callid.name.announcer.sms

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.Service
import android.content.Intent
import android.content.SharedPreferences
import android.media.AudioManager
import android.os.Build
import android.os.IBinder
import android.speech.tts.TextToSpeech
import android.speech.tts.UtteranceProgressListener
import android.util.Log
import androidx.core.app.NotificationCompat
import androidx.preference.PreferenceManager
import callid.name.announcer.R
import java.util.Locale

class MessageAnnouncerService : Service(), TextToSpeech.OnInitListener {

    companion object

    private var tts: TextToSpeech? = null
    /**
     * Holds only the newest text, because each command overwrites it.
     */
    private var pendingText: String? = null
    /**
     * Set only in onInit when the language is usable. While false, nothing is spoken: neither
     * onStartCommand nor onInit calls speakWithVolume.
     */
    private var ready = false
    private var prefs: SharedPreferences? = null

    private val utteranceListener = object : UtteranceProgressListener() {
        override fun onStart(utteranceId: String?) {}

        override fun onDone(utteranceId: String?) {
            // Only an utterance with this id stops the service, and other completions leave it
            // running.
            if (utteranceId == "FINISHED_PLAYING") {
                stopSelf()
            }
        }

        // Any error stops the service, whatever the utterance id.
        override fun onError(utteranceId: String?) {
            stopSelf()
        }
    }

    override fun onBind(intent: Intent?): IBinder? = null

    override fun onCreate() {
        super.onCreate()
        // Creating a channel that already exists with this id has no effect, so repeated onCreate
        // calls are harmless.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // The channel its foreground notification is posted on.
            getSystemService(NotificationManager::class.java).createNotificationChannel(
                NotificationChannel("exampleServiceChannel", getString(R.string.announce_txt_messages), NotificationManager.IMPORTANCE_LOW)
            )
        }
        // onInit arrives asynchronously after this returns, so commands may run before the engine
        // is ready.
        tts = TextToSpeech(applicationContext, this).apply {
            setOnUtteranceProgressListener(utteranceListener)
        }
    }

    override fun onDestroy() {
        // stop then shutdown releases the engine, and tts must not be used after this.
        tts?.apply {
            stop()
            shutdown()
        }
        super.onDestroy()
    }

    override fun onInit(status: Int) {
        if (status == TextToSpeech.SUCCESS) {
            // From API 24 the first locale of the configuration is used; before that, the single
            // deprecated locale field is used.
            val locale = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
                resources.configuration.locales[0] else resources.configuration.locale

            val result = tts?.setLanguage(locale)
            // Both failure codes leave ready false. Any other result, such as a country variant,
            // counts as usable.
            if (result == TextToSpeech.LANG_MISSING_DATA || result == TextToSpeech.LANG_NOT_SUPPORTED) {
                Log.e("TTS", "Language not supported")
                ready = false
            } else {
                ready = true
                speakWithVolume()
            }
        }
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        intent?.let {
            // A missing extra sets pendingText to null.
            pendingText = it.getStringExtra("text")

            if (ready) {
                speakWithVolume()
            }

            val notification = NotificationCompat.Builder(this, "exampleServiceChannel")
                .setContentTitle(resources.getString(R.string.announce_txt_messages))
                .setContentText(resources.getString(R.string.on))
                .setSmallIcon( android.R.drawable.ic_dialog_info)
                .build()

            // Below API 26 startForeground is not called, so the notification built above is never
            // shown.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                startForeground(1, notification)
            }
        }
        // After the system recreates a sticky service the intent is null, and the let block above
        // then does nothing.
        return START_STICKY
    }

    // Speaks on the ringer stream unless IS_PHONE_VOLUME is off, then on the media stream
    private fun speakWithVolume() {
        // Preferences are fetched on every call, so a change to IS_PHONE_VOLUME applies to the
        // next announcement.
        prefs = PreferenceManager.getDefaultSharedPreferences(applicationContext)

        tts?.apply {
            setPitch(1.0f)
            val audioManager = getSystemService(AUDIO_SERVICE) as AudioManager

            val currentVolume = if (prefs?.getBoolean("IS_PHONE_VOLUME", true) == false) {
                audioManager.getStreamVolume(AudioManager.STREAM_MUSIC)
            } else {
                audioManager.getStreamVolume(AudioManager.STREAM_RING)
            }

            Log.d("currentVolume", currentVolume.toString())

            if (prefs?.getBoolean("IS_PHONE_VOLUME", true) != false) {
                audioManager.setStreamVolume(AudioManager.STREAM_RING, currentVolume, 0)
            } else {
                audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, currentVolume, 0)
            }

            // QUEUE_FLUSH drops whatever is still queued or speaking, so a new message cuts off
            // the one in progress.
            speak(pendingText, TextToSpeech.QUEUE_FLUSH, null, null)
        }
    }
}

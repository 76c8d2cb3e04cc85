/*
 * Speaks the caller's contact name through text-to-speech while the phone rings. One shared
 * instance creates the speech engine and sets its rate and pitch from stored preferences.
 * startListening registers a call-state listener. When the phone rings, the listener looks up the
 * number in contacts and schedules a task that calls speak every three seconds; when the call is
 * answered or ends, it cancels that task. speak routes the audio to the ring or media stream
 * according to a preference. stopListening unregisters everything, shuts the engine down and
 * clears the instance, so the next getInstance builds a fresh one.
 */
package callid.name.announcer;

import android.content.Context;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.preference.PreferenceManager;
import android.provider.ContactsContract;
import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;

import java.util.HashMap;
import java.util.Locale;
import java.util.TimerTask;

import callid.name.announcer.fragments.AnnouncerSettingsFragment;
import callid.name.announcer.utils.CancellableTimer;

public class CallAnnouncer {
    private static final String LOG_TAG = "j";
    /**
     * These multipliers go to setSpeechRate, and the first three are also reused as pitch values
     * for the "Very Slow", "Slow" and "Normal" pitch options.
     */
    private static float normalSpeechRate = 1;
    private static float highPitch = 1.5f;
    private static float verySlowSpeechRate = .25f;
    private static float slowSpeechRate = .50f;
    private static float fastSpeechRate = 2;
    private static float veryHighPitch = 2.0f;
    /**
     * Public and static, so every instance and the inner listeners share one engine; each
     * constructor replaces it and stopListening shuts it down.
     */
    public static TextToSpeech tts;
    private static CallAnnouncer instance;
    /**
     * Assigned only in CallStateListener.onCallStateChanged, so loadVolumeSetting depends on at
     * least one call-state change having been delivered first.
     */
    private static SharedPreferences defaultPrefs;
    volatile boolean running = true;
    CancellableTimer timer = new CancellableTimer();
    AudioManager audioManager;
    /**
     * Starts at 1 and each speak call adds one; it goes back to 1 when ringing stops or the repeat
     * limit is hit. The timer task compares it with the repeat preference.
     */
    int announcementCount = 1;
    Thread thread = null;
    String[] speedOptions;
    String[] pitchOptions;
    /**
     * Read once in the constructor, so startListening and stopListening agree on whether the SMS
     * receiver was registered, even if the preference changes between them.
     */
    boolean smsNameEnabled;
    boolean readSmsEnabled;
    private Context context;
    private TelephonyManager telephonyManager;
    private CallStateListener callStateListener;
    private SmsReceiver smsReceiver;
    private boolean announcing;
    private int volumeLevel;
    private SharedPreferences prefs;

    private CallAnnouncer(Context context) {
        this.context = context;
        speedOptions = context.getResources().getStringArray(R.array.arr_speed);
        pitchOptions = context.getResources().getStringArray(R.array.arr_pitch);
        timer = new CancellableTimer();
        try {
            callStateListener = new CallStateListener();
        } catch (Exception e) {
            e.printStackTrace();
        }
        smsReceiver = new SmsReceiver();

        prefs = PreferenceManager.getDefaultSharedPreferences(context);
        smsNameEnabled = isSmsNameEnabled();
        readSmsEnabled = isReadSmsEnabled();
        // The engine initialises asynchronously. Rate and pitch are set on it right away below,
        // and TtsInitListener chooses the language once initialisation reports back.
        tts = new TextToSpeech(context, new TtsInitListener());

        // A stored index of 0, which is also the default when unset, is treated as index 2; any
        // other value indexes speedOptions directly and must lie inside that array. A label
        // matching none of the four strings leaves the engine's default rate.
        int speed = getVoiceSpeed() == 0 ? 2 : getVoiceSpeed();
        String speedOption = speedOptions[speed];
        if (speedOption.equals("Very Slow")) {
            tts.setSpeechRate(verySlowSpeechRate);
        } else if (speedOption.equals("Slow")) {
            tts.setSpeechRate(slowSpeechRate);
        } else if (speedOption.equals("Normal")) {
            tts.setSpeechRate(normalSpeechRate);
        } else if (speedOption.equals("Fast")) {
            tts.setSpeechRate(fastSpeechRate);
        }
//Voice and Pitch
        int pitch = getVoicePitch() == 0 ? 2 : getVoicePitch();
        String pitchOption = pitchOptions[pitch];
        if (pitchOption.equals("Very Slow")) {
            tts.setPitch(verySlowSpeechRate);
        } else if (pitchOption.equals("Slow")) {
            tts.setPitch(slowSpeechRate);
        } else if (pitchOption.equals("Normal")) {
            tts.setPitch(normalSpeechRate);
        } else if (pitchOption.equals("High")) {
            tts.setPitch(highPitch);
        } else if (pitchOption.equals("Very High")) {
            tts.setPitch(veryHighPitch);
        }
    }

    private String getAnnounceSuffix() {
        return prefs.getString(SettingsActivity.KEY_AFTER_MESSAGE, "");
    }

    private String getAnnouncePrefix() {
        return prefs.getString(SettingsActivity.KEY_BEFORE_MESSAGE, "");
    }

    private boolean isCalledNameEnabled(Context context) {
        Log.d("getCallerNameStatus", "called");
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        boolean isOn = sharedPreferences.getBoolean("called_name_status", false);
        return isOn;
    }

    /**
     * Returns the inverse of the stored flag: unset or false gives true and announcing proceeds,
     * while true suppresses announcements for ringing calls.
     */
    private boolean shouldAnnounceOutsideGeoFence(Context context) {
        Log.d("GEO_FENCE_ANNOUNCEMENT", "called");
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        boolean isOn = sharedPreferences.getBoolean("GEO_FENCE_ANNOUNCEMENT_PREF_KEY", false);
        return !isOn;
    }

    /**
     * Builds the instance lazily with the first caller's context; later contexts are ignored until
     * stopListening sets instance back to null.
     */
    public static CallAnnouncer getInstance(Context context) {
        if (instance == null) {
            instance = new CallAnnouncer(context);
        }
        return instance;
    }

    private boolean isReadSmsEnabled() {
        boolean isOn = prefs.getBoolean("read_sms_status", false);
        return isOn;
    }

    private boolean isSmsNameEnabled() {
        boolean isOn = prefs.getBoolean("sms_name_status", false);
        return isOn;
    }

    private int getVoicePitch() {
        int pitch = prefs.getInt("voice_pitch", 0);
        return pitch;
    }

    private int getVoiceSpeed() {
        int pitch = prefs.getInt("voice_speed", 0);
        return pitch;
    }

    /**
     * Returns the display name from the first row the phone-lookup query matches. It returns null
     * when the phone permission is missing, nothing matches or the query throws.
     * Try-with-resources closes the cursor.
     */
    public String lookupContactName(Context context, String incomingNumber) {
        if (CNAApplication.permissionManager.isPhoneGranted()) {
            try {
                Uri uri = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(incomingNumber));
                String[] projection = {ContactsContract.PhoneLookup._ID, ContactsContract.PhoneLookup.NUMBER, ContactsContract.PhoneLookup.DISPLAY_NAME};
                try (Cursor cursor = context.getContentResolver().query(uri, projection, null, null, null)) {
                    if ((cursor != null) && (cursor.moveToFirst())) {
                        String contactName = cursor.getString(cursor.getColumnIndex(ContactsContract.PhoneLookup.DISPLAY_NAME));
                        return contactName;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            Log.w(LOG_TAG, "Contact permission not granted");
        }
        return null;
    }

    /**
     * Tries the device's primary locale by setting it on the engine: the first entry of the locale
     * list on API 24 and later, the single configuration locale before that. If the engine reports
     * missing data or no support, it logs and returns Locale.US. The engine language is changed
     * either way.
     */
    Locale resolveLocale(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            int result = tts.setLanguage(context.getResources().getConfiguration().getLocales().get(0));
            if (result != TextToSpeech.LANG_MISSING_DATA && result != TextToSpeech.LANG_NOT_SUPPORTED) {
                return context.getResources().getConfiguration().getLocales().get(0);
            }
        } else {
            int result = tts.setLanguage(context.getResources().getConfiguration().locale);
            if (result != TextToSpeech.LANG_MISSING_DATA && result != TextToSpeech.LANG_NOT_SUPPORTED) {
                return context.getResources().getConfiguration().locale;
            }
        }
        Log.e(LOG_TAG, tts.getLanguage().toString() + " unsupported");
        return Locale.US;
    }

    /**
     * Reads the stored level with 5 as the default, caches it in volumeLevel and returns it.
     */
    public int loadVolumeSetting() {

        volumeLevel = defaultPrefs.getInt("volume", 5);
        Log.d("Seek announcerVolume", String.valueOf(volumeLevel));

        return volumeLevel;
    }

    public void speak(final String message) {
        try {
            final AudioManager audio = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
            // Captured before speaking so the utterance callbacks can set the ring stream back to
            // this level.
            final int ringVolume = audio.getStreamVolume(AudioManager.STREAM_RING);
            Log.d("currentRingVolume", "" + ringVolume);

            UtteranceProgressListener listener = new UtteranceProgressListener() {
                @Override
                public void onStart(String utteranceId) {
                    // With IS_PHONE_VOLUME on (the default), the ring volume is set to the
                    // captured level; otherwise the music stream is set to its own current level.
                    if (prefs.getBoolean("IS_PHONE_VOLUME", true))
                        audio.setStreamVolume(AudioManager.STREAM_RING, ringVolume, 0);
                    else
                        audio.setStreamVolume(AudioManager.STREAM_MUSIC, audio.getStreamVolume(AudioManager.STREAM_MUSIC), 0);

                }

                @Override
                public void onDone(String utteranceId) {
                    if (prefs.getBoolean("IS_PHONE_VOLUME", true))
                        audio.setStreamVolume(AudioManager.STREAM_RING, ringVolume, 0);
                    else
                        audio.setStreamVolume(AudioManager.STREAM_MUSIC, audio.getStreamVolume(AudioManager.STREAM_MUSIC), 0);

                }

                @Override
                public void onError(String utteranceId) {

                }
            };

            // Replaced on every call, so only the latest utterance's callbacks are wired to this
            // method's captured volume.
            tts.setOnUtteranceProgressListener(listener);
            HashMap<String, String> myHashAlarm = new HashMap<String, String>();
            // Every utterance uses the same ID, so the callbacks cannot tell successive
            // announcements apart.
            myHashAlarm.put(TextToSpeech.Engine.KEY_PARAM_UTTERANCE_ID, "stringId");
            tts.setLanguage(resolveLocale(context));
            // Ringtone usage ties the speech to the ring stream; with the preference off, media
            // usage plays it on the music stream instead.
            if (prefs.getBoolean("IS_PHONE_VOLUME", true)) {

                int appVol = audio.getStreamVolume(AudioManager.STREAM_RING);
                tts.setAudioAttributes(
                        new AudioAttributes.Builder()
                                .setUsage(AudioAttributes.USAGE_NOTIFICATION_RINGTONE)
                                .setContentType(AudioAttributes.CONTENT_TYPE_SPEECH)
                                .build());

            } else {
                int appVol = audio.getStreamVolume(AudioManager.STREAM_MUSIC);
                tts.setAudioAttributes(
                        new AudioAttributes.Builder()
                                .setUsage(AudioAttributes.USAGE_MEDIA)
                                .setContentType(AudioAttributes.CONTENT_TYPE_SPEECH)
                                .build());

            }
            // QUEUE_FLUSH drops anything still queued or speaking, so each repeat replaces the
            // previous announcement instead of queuing behind it.
            tts.speak(message, TextToSpeech.QUEUE_FLUSH, myHashAlarm);
            // Counted as soon as the speech is queued, not when it finishes; the timer task's
            // repeat check reads this value.
            announcementCount = announcementCount + 1;

            Log.d("ANN_DEBUG", " SPEAK !" + message);
            Log.d("WHO_SPEAK", "speak3: ");
        } catch (Exception e) {
            Log.d("Exception", e.toString());
        }
    }

    /**
     * Each call creates a fresh timer and listener and registers that listener for call-state
     * changes. The SMS receiver is registered only if SMS name announcing was enabled when this
     * instance was built.
     */
    public void startListening() {
        Log.d("ANN_DEBUG", "start: " + telephonyManager);
        telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (telephonyManager != null) {
            timer = new CancellableTimer();

            try {
                callStateListener = new CallStateListener();
                telephonyManager.listen(callStateListener, PhoneStateListener.LISTEN_CALL_STATE);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        IntentFilter filter = new IntentFilter("android.intent.action.NEW_OUTGOING_CALL");
        announcing = true;
        Log.d("isregister start", String.valueOf(announcing));
        if (smsNameEnabled)
            context.registerReceiver(smsReceiver, new IntentFilter("android.provider.Telephony.SMS_RECEIVED"));

    }

    /**
     * Undoes startListening: call states stop arriving, the SMS receiver is unregistered under the
     * same flag used to register it, and the engine is stopped and shut down. Clearing instance
     * makes getInstance build a new announcer and engine.
     */
    public void stopListening() {
        Log.d("ANN_DEBUG", "stop: ");
        if (telephonyManager == null)
            telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (telephonyManager != null)
            telephonyManager.listen(callStateListener, PhoneStateListener.LISTEN_NONE);
        if (smsNameEnabled)
            context.unregisterReceiver(smsReceiver);
        if (tts != null) {
            try {
                tts.stop();
                tts.shutdown();
                instance = null;
            } catch (IllegalArgumentException e) {
                Log.e(LOG_TAG, "stop: logging this to firebase");
                e.printStackTrace();
            }
        }
    }

    /**
     * On successful initialisation, sets the JVM default locale on the engine and falls back to
     * Locale.US if that language lacks data or is unsupported; a failed initialisation leaves the
     * language untouched.
     */
    private class TtsInitListener implements TextToSpeech.OnInitListener {
        @Override
        public void onInit(int status) {
            if (status == TextToSpeech.SUCCESS) {
                Locale locale = Locale.getDefault();
                Log.d("Language", Locale.getDefault().getDisplayLanguage());
                int result = tts.setLanguage(locale);
                if (result == TextToSpeech.LANG_MISSING_DATA || result == TextToSpeech.LANG_NOT_SUPPORTED) {
                    Log.e("TextToSpeechActivity", "This language is not supported");
                    if (tts != null)
                        tts.setLanguage(Locale.US);
                }
            }
        }
    }

    private class CallStateListener extends PhoneStateListener {

        /**
         * True while a repeating announcement task is scheduled; it stops a repeated ringing event
         * from scheduling a second task.
         */
        boolean announcerStarted = false;
        int repeatCount;

        @Override
        public void onCallStateChanged(int state, final String incomingNumber) {
            audioManager = (AudioManager) context.getSystemService(context.AUDIO_SERVICE);

            defaultPrefs = PreferenceManager.getDefaultSharedPreferences(context);
            // Reread on every state change; 0 means no limit on repeats.
            repeatCount = defaultPrefs.getInt(AnnouncerSettingsFragment.ttsRepeatKey, 0);
            Log.d("ANN_DEBUG", toString());
            Log.d("ANN_DEBUG", "onCallStateChanged: " + state + " incomingNumber:: " + incomingNumber + " announcerStarted " + announcerStarted);
            audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
            int maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
            // Looked up on every state change, including off-hook and idle; the name captured here
            // is what the scheduled task announces for the whole ring.
            String callerName = lookupContactName(context, incomingNumber);
            switch (state) {
                case TelephonyManager.CALL_STATE_OFFHOOK:
                // Answering or ending the call stops any running announcement and resets the
                // counter for the next call.
                case TelephonyManager.CALL_STATE_IDLE:

                    if (announcerStarted) {
                        timer.cancel();
                        announcerStarted = false;
                        announcementCount = 1;
                    }
                    return;

                case TelephonyManager.CALL_STATE_RINGING:
                    // Schedules only once per ring, and only when the caller-name preference is on
                    // and the geofence check allows it.
                    if (!announcerStarted && isCalledNameEnabled(context) && shouldAnnounceOutsideGeoFence(context)) {

                        // A cancelled timer is swapped for a new one before anything is scheduled
                        // on it.
                        if (timer.isCancelled())
                            timer = new CancellableTimer();
                        timer.schedule(new TimerTask() {

                            @Override
                            public void run() {

                                loadVolumeSetting();
                                // The percentage feeds only the logged value: level 5 gives 50,
                                // and with a music maximum of 15 the log shows 15 * 50 / 100 = 7.
                                int per = volumeLevel * 10;
                                Log.d("seek per", String.valueOf(per));
                                HashMap<String, String> myHashAlarm = new HashMap<String, String>();
                                myHashAlarm.put(TextToSpeech.Engine.KEY_PARAM_VOLUME, String.valueOf(1.0));
                                Log.d("seek set vol", String.valueOf(maxVolume * per / 100));

                                // Speaks only below Android 10. On Android 10 and later the task
                                // still runs every three seconds but says nothing until the call
                                // state changes.
                                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                                    Log.d("ANN_DEBUG", " count " + announcementCount + " -- repeat " + repeatCount);
                                    // With repeatCount 2: the first run sees count 1, speaks, and
                                    // count becomes 2. The second run speaks and count becomes 3.
                                    // The third run sees 3 > 2 and cancels, so there are two
                                    // announcements.
                                    if (repeatCount != 0 && announcementCount > repeatCount) {
                                        timer.cancel();
                                        announcerStarted = false;
                                        announcementCount = 1;
                                        return;
                                    }

                                    String message;
                                    if (callerName != null) {
                                        message = getAnnouncePrefix() + " " + callerName + " " + getAnnounceSuffix();
                                    } else {
                                        // A null lookup result produces the fixed words "NO
                                        // NUMBER" between the prefix and suffix.
                                        message = getAnnouncePrefix() + " NO NUMBER " + getAnnounceSuffix();
                                    }
                                    speak(message);
                                }
                            }
                        }, 0, 3000);
                        // Set after scheduling; the task's first run has delay 0 and then repeats
                        // every 3000 ms.
                        announcerStarted = true;
                    }
                default:
                    break;
            }
        }

    }

}

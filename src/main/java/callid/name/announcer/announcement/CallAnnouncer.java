/*
 * Announces the caller of a ringing phone by speech and sets up a static text-to-speech engine.
 * The constructor reads preferences and calls configureTts, which creates tts and applies speed
 * and pitch; onInit later sets its language. On RINGING, onCallStateChanged arms ringTimer, whose
 * task calls scheduleAnnouncement while the audio mode is still ringtone. That starts a repeating
 * callTimer task which speaks prefix, contact name and suffix until the repeat limit passes. IDLE
 * and OFFHOOK cancel both timers.
 */
package callid.name.announcer.announcement;

import android.content.Context;
import android.content.SharedPreferences;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;

import callid.name.announcer.R;
import callid.name.announcer.SettingsActivity;
import callid.name.announcer.SmsReceiver;
import callid.name.announcer.fragments.AnnouncerSettingsFragment;
import callid.name.announcer.utils.CancellableTimer;

import java.util.HashMap;
import java.util.Locale;
import java.util.TimerTask;

public class CallAnnouncer extends PhoneStateListener implements TextToSpeech.OnInitListener {
    /**
     * Speech-rate and pitch multipliers, with 1.0 as the engine's normal; fastValue and
     * veryHighValue are both 2.
     */
    private static float normalValue = 1.0f, slowValue = 0.5f, verySlowValue = 0.25f, fastValue = 2f, highValue = 1.5f, veryHighValue = 2f;
    /**
     * Labels from R.array.arr_speed and arr_pitch; configureTts matches the label at the stored
     * index against fixed English strings.
     */
    private String[] speedNames;
    private String[] pitchNames;
    public static TextToSpeech tts;
    /**
     * Static and reassigned by every constructor, so all instances read through the most recently
     * set value.
     */
    private static SharedPreferences prefs;
    private int volumeLevel;

    /**
     * Maximum announcements per call, read once at construction; 0 means no limit, as the check in
     * scheduleAnnouncement shows.
     */
    int repeatCount;

    public CallAnnouncer(String incomingNumber, Context context) {
        this.context = context;
        callerNumber = incomingNumber;
        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        prefs = PreferenceManager.getDefaultSharedPreferences(this.context);
        repeatCount = prefs.getInt(AnnouncerSettingsFragment.ttsRepeatKey, 0);
        configureTts();
    }

    volatile boolean running = true;

    private Context context;
    private String callerNumber;

    /**
     * The enabled flag defaults to true and the text defaults to "", so an unset preference
     * contributes an empty string either way.
     */
    private String getSuffix() {
        // The settings screens switch each message on or off apart from its text.
        return prefs.getBoolean(SettingsActivity.KEY_AFTER_ENABLED, true) ? prefs.getString(SettingsActivity.KEY_AFTER_MESSAGE, "") : "";
    }

    private String getPrefix() {
        return prefs.getBoolean(SettingsActivity.KEY_BEFORE_ENABLED, true) ? prefs.getString(SettingsActivity.KEY_BEFORE_MESSAGE, "") : "";
    }

    private AudioManager audioManager;
    private boolean isCalledNameEnabled(Context context) {
        Log.d("getCallerNameStatus","called");
        SharedPreferences defaultSharedPreferences =
                PreferenceManager.getDefaultSharedPreferences(context);

        return defaultSharedPreferences.getBoolean("called_name_status",false);
    }
    /**
     * Inverts the stored flag, so a missing key, read as false, allows announcing.
     */
    private boolean isGeoFenceDisabled(Context context) {
        Log.d("GEO_FENCE_ANNOUNCEMENT","called");
        SharedPreferences defaultSharedPreferences =
                PreferenceManager.getDefaultSharedPreferences(context);

        return !defaultSharedPreferences.getBoolean("GEO_FENCE_ANNOUNCEMENT_PREF_KEY",false);
    }
    private boolean isReadSmsEnabled() {
        return prefs.getBoolean("read_sms_status", false);
    }
    private boolean isSmsNameEnabled() {
        return prefs.getBoolean("sms_name_status", false);
    }
    private int getPitchIndex() {
        return prefs.getInt("voice_pitch", 0);
    }


    private int getSpeedIndex() {
        return prefs.getInt("voice_speed", 0);
    }

    /**
     * Starts at 1 and is advanced by each speak call that completes; it is compared against
     * repeatCount.
     */
    int announceCount = 1;

    CancellableTimer callTimer = new CancellableTimer();
    CancellableTimer ringTimer = new CancellableTimer();

    /**
     * Set after the first schedule and never cleared in this class, so one instance starts the
     * repeating task at most once.
     */
    boolean announcing = false;
    private void scheduleAnnouncement() {
        // Both preferences are read fresh from the default preferences on every call: called-name
        // must be on and the geofence flag off.
        if (!announcing && (isCalledNameEnabled(context) && isGeoFenceDisabled(context))) {

            callTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    int currentVol = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                    int max_vol = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
                    String callerName = callid.name.announcer.CallAnnouncer.getInstance(context).lookupContactName(context,callerNumber);
                    Log.d("seek cur val",String.valueOf(currentVol));

                    loadVolume();

                    int progressToVolume = volumeLevel * 10;
                    Log.d("seek per",String.valueOf(progressToVolume));
                    HashMap<String, String> myHashAlarm = new HashMap();
                    myHashAlarm.put(TextToSpeech.Engine.KEY_PARAM_VOLUME, String.valueOf(1.0));

                    // The stored level times 10 is a percentage of the stream maximum: with the
                    // default 5 and a maximum of 15, 50 * 15 / 100 = 7 after integer division.
                    int volume_to_set = (progressToVolume * max_vol) / 100;
                        Log.d("seek set vol",String.valueOf(volume_to_set));
                   String Broadcast_Play_Text = "";
                   // An unmatched number puts NO NUMBER between prefix and suffix; an empty prefix
                   // or suffix still leaves its surrounding space.
                   if(callerName!=null)
                   {
                       Broadcast_Play_Text = (getPrefix() +" "+ callerName + " "+getSuffix());
                   }
                   else{
                       Broadcast_Play_Text = (getPrefix() +" NO NUMBER "+getSuffix());
                   }

                    Log.d("ANN_DEBUG", " count " + announceCount + " -- repeat " + repeatCount);
                    // With repeatCount 2, the runs that see announceCount 1 and 2 speak, and the
                    // run at 3 cancels callTimer. With repeatCount 0, nothing here cancels, so in
                    // this class only onCallStateChanged stops the repeats.
                    if (repeatCount == 0 || announceCount <= repeatCount)
                        speak(Broadcast_Play_Text);
                    else
                        callTimer.cancel();
                    // Writes back the music volume read at the start of this run.
                    audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, currentVol, 0);
                    Log.d("seek set cur",String.valueOf(currentVol));
                }
            }, 0, 3000);
            announcing = true;
        }
    }

    /**
     * The label-based rate and pitch are applied first, so the float preferences at the end can
     * override them. A stored index beyond the resource array throws out of the constructor, and a
     * label that matches no case leaves the engine's current value.
     */
    private void configureTts() {

        //text to speech initilize
        speedNames = context.getResources().getStringArray(R.array.arr_speed);
        pitchNames = context.getResources().getStringArray(R.array.arr_pitch);


        smsReceiver = new SmsReceiver();

        // Snapshots taken once at construction; later preference changes are not seen through
        // these fields.
        this.smsNameEnabled = isSmsNameEnabled();
        this.readSmsEnabled = isReadSmsEnabled();


        // Replaces the static engine for every instance; its initialisation completes later in
        // onInit.
        tts = new TextToSpeech(context, this);


        // A stored 0, which is also the default, selects speedNames[2]; any other value is used as
        // the index directly, e.g. 1 selects speedNames[1].
        int speedIndex = getSpeedIndex() == 0 ? 2 : getSpeedIndex();
        switch (speedNames[speedIndex]) {
            case "Normal":
                tts.setSpeechRate(normalValue);
                break;
            case "Slow":
                tts.setSpeechRate(slowValue);
                break;
            case "Fast":
                tts.setSpeechRate(fastValue);
                break;
            case "Very Slow":
                tts.setSpeechRate(verySlowValue);
                break;
        }

        int pitchIndex = getPitchIndex() == 0 ? 2 : getPitchIndex();
        switch (pitchNames[pitchIndex]) {
            case "Normal":
                tts.setPitch(normalValue);
                break;
            case "Very Slow":
                tts.setPitch(verySlowValue);
                break;
            case "Slow":
                tts.setPitch(slowValue);
                break;
            case "High":
                tts.setPitch(highValue);
                break;
            case "Very High":
                tts.setPitch(veryHighValue);
                break;
        }
        // The settings tab keeps speed and pitch as the rates themselves: once set, they apply.
        if (prefs.contains(AnnouncerSettingsFragment.ttsSpeedKey)) {
            tts.setSpeechRate(prefs.getFloat(AnnouncerSettingsFragment.ttsSpeedKey, normalValue));
        }
        if (prefs.contains(AnnouncerSettingsFragment.ttsPitchKey)) {
            tts.setPitch(prefs.getFloat(AnnouncerSettingsFragment.ttsPitchKey, normalValue));
        }




    }
    /**
     * Also stores the level in volumeLevel, defaulting to 5 when the preference is unset.
     */
    public  int loadVolume() {
        volumeLevel = prefs.getInt("volume", 5);
        Log.d("Seek announcerVolume",String.valueOf(volumeLevel));
        return volumeLevel;

    }

    @Override
    public void onCallStateChanged(int state, String incomingNumber) {
        Log.d("ANN_DEBUG", "onCallStateChanged: "+state+" incomingNumber:: "+incomingNumber);

        // A cancelled timer is swapped for a new one before the switch, so a RINGING that follows
        // an IDLE schedules on a fresh timer.
        if (callTimer.isCancelled()) {
            callTimer = new CancellableTimer();
        }
        if (ringTimer.isCancelled()) {
            ringTimer = new CancellableTimer();
        }

        // The announced number is callerNumber from the constructor; the incomingNumber passed
        // here is only logged.
        switch (state) {
            case TelephonyManager.CALL_STATE_IDLE: // You cut the calls or your partner or the cell network
            case TelephonyManager.CALL_STATE_OFFHOOK: // Call is established
                callTimer.cancel();
                ringTimer.cancel();
                break;
            case TelephonyManager.CALL_STATE_RINGING:
                // If the call is answered or ended first, OFFHOOK or IDLE calls ringTimer.cancel,
                // and the mode check skips the announcement once ringtone mode has ended.
                ringTimer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        // announce only while the system audio mode is still ringtone
                        AudioManager manager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
                        if (manager.getMode() == AudioManager.MODE_RINGTONE) {
                             scheduleAnnouncement();
                                    }
                    }
                }, 3000);


                break;
        }
    }

    boolean smsNameEnabled, readSmsEnabled;
    private SmsReceiver smsReceiver;

    @Override
    public void onInit(int status) {
        // A failed init leaves the language unset. On success the device locale is tried, and US
        // English is used if its data is missing or unsupported.
        if (status == TextToSpeech.SUCCESS) {

            Locale locale = Locale.getDefault();

            String country = Locale.getDefault().getDisplayLanguage();
            Log.d("Language",""+country);

            int result = tts.setLanguage(locale);

            if (result == TextToSpeech.LANG_MISSING_DATA
                    || result == TextToSpeech.LANG_NOT_SUPPORTED) {
                Log.e("TextToSpeechActivity", "This language is not supported");
                if (tts != null) {
                    tts.setLanguage(Locale.US);
                }

            }
        }
    }

    /**
     * Captures the ring volume now so the listener can write that same value back when the
     * utterance starts and ends. In music mode the listener instead rewrites the music stream's
     * own current level. IS_PHONE_VOLUME, default true, also routes the speech as ringtone or
     * media audio.
     */
    public void speak(final String text) {

        try {
            final AudioManager audio = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
            final int ringVolume = audio.getStreamVolume(AudioManager.STREAM_RING);
            Log.d("currentRingVolume",ringVolume+"");
            tts.setOnUtteranceProgressListener(new UtteranceProgressListener() {
                @Override
                public void onStart(String utteranceId) {

                    boolean isPhoneVolume = prefs.getBoolean("IS_PHONE_VOLUME",true);
                    if (isPhoneVolume) {
                        audio.setStreamVolume(AudioManager.STREAM_RING,ringVolume,0);
                    } else {
                        audio.setStreamVolume(AudioManager.STREAM_MUSIC,audio.getStreamVolume(AudioManager.STREAM_MUSIC),0);
                    }
                }

                @Override
                public void onDone(String utteranceId) {
                    boolean isPhoneVolume = prefs.getBoolean("IS_PHONE_VOLUME",true);
                    if (isPhoneVolume) {
                        audio.setStreamVolume(AudioManager.STREAM_RING,ringVolume,0);
                    } else {
                        audio.setStreamVolume(AudioManager.STREAM_MUSIC,audio.getStreamVolume(AudioManager.STREAM_MUSIC),0);
                    }
                }

                @Override
                public void onError(String utteranceId) {

                }
            });



            boolean isPhoneVolume = prefs.getBoolean("IS_PHONE_VOLUME",true);
            if (isPhoneVolume) {
                int currentVolume = audio.getStreamVolume(AudioManager.STREAM_RING);
                tts.setAudioAttributes(new android.media.AudioAttributes.Builder()
                        .setUsage(AudioAttributes.USAGE_NOTIFICATION_RINGTONE)
                        .setContentType(AudioAttributes.CONTENT_TYPE_SPEECH)
                        .build());
                } else {
                int currentVolume = audio.getStreamVolume(AudioManager.STREAM_MUSIC);
                tts.setAudioAttributes(new android.media.AudioAttributes.Builder()
                        .setUsage(AudioAttributes.USAGE_MEDIA)
                        .setContentType(AudioAttributes.CONTENT_TYPE_SPEECH)
                        .build());
            }

            Bundle params = new Bundle();
            String UTTERANCE_ID = "stringId";
            params.putString(TextToSpeech.Engine.KEY_PARAM_UTTERANCE_ID, UTTERANCE_ID);
            // QUEUE_FLUSH discards anything still queued on the engine, so each repeat replaces
            // the previous utterance rather than stacking.
            tts.speak(text, TextToSpeech.QUEUE_FLUSH, null, null);

            // Reached only when nothing above throws; an exception skips this increment and is
            // logged instead, so that run does not count toward repeatCount.
            announceCount++;

            Log.d("ANN_DEBUG", " SPEAK !");
        } catch (Exception ex) {
            Log.d("Exception", ex.toString());
        }
    }

}

/*
 * Backs the announcer settings screen. It edits the texts spoken before and after the caller name,
 * the voice speed and pitch, the repeat count, the volume of the ring or music stream, and whether
 * incoming SMS messages are announced. onCreateView runs a one-time migration of older preference
 * keys, loads the default SharedPreferences into fields, and fills the views before any listeners
 * are attached. Edits flow back to preferences as they happen and again in full in onStop. A
 * content observer registered in onViewCreated, plus onResume, keeps the volume bar matched to the
 * system stream volume.
 */
package callid.name.announcer.fragments;

import android.Manifest;
import android.app.ActivityManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import callid.name.announcer.R;
import callid.name.announcer.SettingsActivity;
import callid.name.announcer.TextSpeaker;
import callid.name.announcer.dialog.WarningDialog;
import callid.name.announcer.sms.MessageAnnouncerService;
import callid.name.announcer.utils.VolumeContentObserver;

public class AnnouncerSettingsFragment extends Fragment {
    private TextView adButton;
    private TextView beforeLabel, afterLabel;
    private TextView speedLabel;
    private TextView pitchLabel;
    private TextView pitchPercentView;
    private TextView speedPercentView;
    private TextView volumePercentView;
    private static final String TAG = SettingsActivity.class.getSimpleName();
    private SharedPreferences preferences;
    private EditText afterMessageEdit;
    private String afterMessage;
    private EditText beforeMessageEdit;
    private String beforeMessage;
    private boolean beforeEnabled;
    private boolean afterEnabled;
    private Button beforeButton;
    private Button afterButton;
    private Button phoneButton;
    private Button mediaButton;
    private Button testButton;
    private SeekBar speedSeekBar;
    private boolean phoneTrack;
    private boolean mediaTrack;
    private SeekBar volumeSeekBar;
    private SeekBar pitchSeekBar;
    private EditText repeatEdit;
    private Button announceOnButton;
    private Button announceOffButton;
    private int speedPercent;
    private int pitchProgress;
    private float speedRate;
    private float pitchRate;

    /**
     * Factor between seek bar progress and both the stored percent and the speech rate: progress
     * 50 gives percent 100 and rate 1.0.
     */
    private double speedScale = 2;
    public static String beforeEnabledKey = "btn_before_enabled";
    public static String afterEnabledKey = "btn_after_enabled";
    public static String phoneEnabledKey = "btn_phone_enabled";
    private static String mediaEnabledKey = "btn_media_enabled";
    /**
     * Separate from phoneEnabledKey. onCreateView reads this key last, through selectVolumeSource,
     * so it decides which stream the screen ends up on.
     */
    private static String phoneVolumeKey = "IS_PHONE_VOLUME";
    private static String speedProgressKey = "speed_progress";
    private static String pitchProgressKey = "pitch_progress";

    public static String soundEnabledKey = "sound_enabled";
    public static String muteEnabledKey = "mute_enabled";
    public static String vibrationEnabledKey = "vibration_enabled";
    public static String beforeMessageKey = "before_message";
    public static String afterMessageKey = "after_message";
    public static String ttsPitchKey = "tts_pitch";
    public static String ttsSpeedKey = "tts_speed";
    public static String ttsRepeatKey = "tts_repeat";
    public static String ttsAnnounceMessageKey = "read_sms_status";
    /**
     * Request code passed to requestPermissions; onRequestPermissionsResult acts only on results
     * carrying this code.
     */
    public static int permissionRequestCode = 1000;
    private static float normalRate = 1.0f;
    private static float slowRate = 0.5f;
    private static float verySlowRate = 0.25f;
    private static float fastRate = 2.0f;
    /**
     * Lower bound applied to stored speed and pitch rates when they are loaded in onCreateView.
     */
    private float minRate = 0.25f;
    private static float highPitch = 1.5f;
    private static float veryHighPitch = 2.0f;
    /**
     * Set by updateSilentMode. It is true only when the ringer is silent and the ring stream is
     * selected, and it blocks both the test button and volume bar touches.
     */
    private boolean silentMode;
    private boolean readyFlag = true;
    private VolumeContentObserver settingsObserver;
    private AudioManager audioManager;
    /**
     * Volume of the selected stream as a 0–100 percent of its maximum, which is the scale of the
     * volume seek bar.
     */
    private int volumeProgress;
    /**
     * Maximum index of the selected stream, reloaded on every sync because the ring and music
     * streams can have different maxima.
     */
    private double maxVolume;
    /**
     * Last accepted volume bar position, used to reject large jumps while dragging.
     */
    private int lastVolumeProgress;
    /**
     * Most recent speaker created by the test button, kept so onStop can shut it down.
     */
    TextSpeaker announcer;
    String[] speedOptions;
    String[] pitchOptions;
    private static boolean adPending = false;

    private String argument1, argument2;
    WarningDialog warningDialog;

    private TextView termsOfConditions;
    private TextView privacyPolicy;

    /**
     * Returns true when any running process with this app's uid reports foreground importance; it
     * returns false if none matches.
     */
    private boolean isAppInForeground() {
        ActivityManager activityManager = (ActivityManager) getActivity().getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningAppProcessInfo process : activityManager.getRunningAppProcesses()) {
            if (process.uid == getActivity().getApplicationInfo().uid) {

                if (process.importance == ActivityManager.RunningAppProcessInfo
                        .IMPORTANCE_FOREGROUND) {

                    return true;
                }

            }
        }

        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Reads two optional string arguments when the fragment was created with a bundle; without
        // arguments both fields stay null.
        if (getArguments() != null) {
            argument1 = getArguments().getString("param1");
            argument2 = getArguments().getString("param2");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Calls in this method run in a fixed order: migration before any key is read, the audio
        // manager before the volume is read, and view values set before listeners and text
        // watchers are attached. That way the initial setProgress and setText calls do not
        // overwrite the loaded rates or trigger saves.
        View v = inflater.inflate(R.layout.activity_settings, container, false);
        adButton = (TextView) v.findViewById(R.id.textView20);
        privacyPolicy = (TextView) v.findViewById(R.id.privacy_policy);
        termsOfConditions = (TextView) v.findViewById(R.id.textView21);
        beforeLabel = (TextView) v.findViewById(R.id.textView23);
        afterLabel = (TextView) v.findViewById(R.id.textView24);
        pitchLabel = (TextView) v.findViewById(R.id.textView5);
        speedLabel = (TextView) v.findViewById(R.id.textView6);
        repeatEdit = (EditText) v.findViewById(R.id.etxt_repeats);
        repeatEdit.setOnEditorActionListener((v1, actionId, event) -> onRepeatEditorAction(v1, actionId, event));
        testButton = (Button) v.findViewById(R.id.btn_test);
        beforeButton = (Button) v.findViewById(R.id.btn_before);
        afterButton = (Button) v.findViewById(R.id.btn_after);
        phoneButton = (Button) v.findViewById(R.id.btn_phone);
        mediaButton = (Button) v.findViewById(R.id.btn_media);
        pitchSeekBar = (SeekBar) v.findViewById(R.id.seekBar_pitch);
        speedSeekBar = (SeekBar) v.findViewById(R.id.seekBar_speed);
        volumeSeekBar = (SeekBar) v.findViewById(R.id.seekBar_volume);
        pitchPercentView = (TextView) v.findViewById(R.id.pitch_procent);
        speedPercentView = (TextView) v.findViewById(R.id.speed_procent);
        volumePercentView = (TextView) v.findViewById(R.id.volume_procent);
        announceOnButton = (Button) v.findViewById(R.id.btnAnnounceTxtOn);
        announceOffButton = (Button) v.findViewById(R.id.btnAnnounceTxtOff);
        afterMessageEdit = (EditText) v.findViewById(R.id.etxt_after_message);
        beforeMessageEdit = (EditText) v.findViewById(R.id.etxt_before_message);

        afterLabel.setText(getResources().getString(R.string.after) + ":");
        beforeLabel.setText(getResources().getString(R.string.before) + ":");

        preferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
        // Must run before the reads below so that values converted from older keys are the ones
        // picked up.
        migrateOldSettings();
        audioManager = (AudioManager) getActivity().getSystemService(Context.AUDIO_SERVICE);
        loadMaxVolume();
        // A repeat count that was never stored shows as 0, which the test button rejects until a
        // positive number is typed.
        repeatEdit.setText("" + preferences.getInt(ttsRepeatKey, 0));
        beforeEnabled = preferences.getBoolean(beforeEnabledKey, true);
        afterEnabled = preferences.getBoolean(afterEnabledKey, false);
        phoneTrack = preferences.getBoolean(phoneEnabledKey, true);
        mediaTrack = preferences.getBoolean(mediaEnabledKey, false);
        // phoneTrack has just been read, so this reads the matching stream. The seek bar listener
        // is not attached yet, so the progress change here saves nothing.
        syncVolumeProgress();
        updateAnnounceButtons();
        // Stored speed and pitch percents default to 100, which updateViews turns into seek bar
        // progress 50, the point where the rate is 1.0.
        speedPercent = preferences.getInt(speedProgressKey, 100);
        pitchProgress = preferences.getInt(pitchProgressKey, 100);
        speedRate = preferences.getFloat(ttsSpeedKey, 1.0f);
        pitchRate = preferences.getFloat(ttsPitchKey, 1.0f);
        // For example, a stored pitch of 0.0 becomes 0.25 here. The stored percent is left
        // untouched, so the label and the rate can differ until the bar is moved.
        if (pitchRate < minRate) {
            pitchRate = minRate;
        }
        if (speedRate < minRate) {
            speedRate = minRate;
        }
        afterMessage = preferences.getString(afterMessageKey, "");
        beforeMessage = preferences.getString(beforeMessageKey, "");
        Log.d(TAG, "afterMessage = " + afterMessage);
        Log.d(TAG, "beforeMessage = " + beforeMessage);
        // Runs before setupSeekBars, so the setProgress calls inside it do not recompute speedRate
        // and pitchRate from the bar positions.
        updateViews();
        setupClickListeners();
        setupSeekBars();
        // Attached after updateViews so that filling the message fields does not trigger
        // saveMessages.
        addMessageWatchers();
        // Reapplies the saved phone or music choice. This sets phoneTrack and mediaTrack over the
        // values read from their own keys above, and it stores the choice again.
        if (preferences.getBoolean(phoneVolumeKey, true)) {
            selectVolumeSource(phoneButton, mediaButton);
        } else {
            selectVolumeSource(mediaButton, phoneButton);
        }
        return v;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The observer is only created in onViewCreated when a context and resolver exist, so it
        // may be null here; any exception from unregistering is swallowed.
        try {
            getContext().getApplicationContext().getContentResolver().unregisterContentObserver(settingsObserver);
        } catch (Exception e) {
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Dropping focus here ends any open editing in the three text fields when the screen is
        // paused.
        repeatEdit.clearFocus();
        afterMessageEdit.clearFocus();
        beforeMessageEdit.clearFocus();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first grant result is checked, since a single permission is requested. The
        // buttons are redrawn whether or not it was granted.
        if (requestCode == permissionRequestCode) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                preferences.edit().putBoolean(ttsAnnounceMessageKey, true).apply();
                startMessageAnnouncer();
            }

            updateAnnounceButtons();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The system volume may have changed while the screen was away, so the bar is read again
        // from the audio manager.
        syncVolumeProgress();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Writes every setting field back, including the current text of the three edit fields,
        // before the test speaker is shut down.
        saveAllSettings();
        if (announcer != null) {
            announcer.shutdown();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Context appContext = getContext();
        if (appContext != null) {
            ContentResolver contentResolver = appContext.getContentResolver();
            if (contentResolver != null) {
                // Observes every change under system settings. The callback ignores both values it
                // receives and just rereads the stream volume.
                settingsObserver = new VolumeContentObserver(appContext, new Handler(), (volumeChangeEvent, volumeLevel) -> onSettingsChanged(volumeChangeEvent, volumeLevel));
                contentResolver.registerContentObserver(Settings.System.CONTENT_URI, true, settingsObserver);
            }
        }
    }

    private boolean onRepeatEditorAction(TextView v1, int actionId, KeyEvent event) {
        // Acts only on the Done key. Returning false leaves the event unconsumed, so the default
        // editor handling still runs.
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            repeatEdit.clearFocus();
            String value = repeatEdit.getText().toString().replace(" ", "");
            SharedPreferences.Editor editor = preferences.edit();
            try {
                // Spaces are stripped before parsing, so "1 0" stores 10. Text that does not parse
                // shows a toast, and the apply below then writes nothing new for the repeat count.
                int intValue = Integer.parseInt(value);
                editor.putInt(ttsRepeatKey, intValue);
            } catch (Exception e) {
                Toast.makeText(getActivity(), "Repeat not written in valid format", Toast.LENGTH_SHORT).show();
            }
            editor.apply();
        }
        return false;
    }

    /**
     * Both arguments are unused; any settings change leads to a full resync of the volume bar.
     */
    private void onSettingsChanged(Integer volumeChangeEvent, Integer volumeLevel) {
        syncVolumeProgress();
    }

    private void onMediaVolumeClick(View view) {
        // The warning dialog appears only when switching from the phone stream. The switch below
        // happens at once either way; confirming the dialog repeats the same state change.
        if (!mediaTrack) {
            showMediaVolumeWarning(getResources().getString(R.string.media_volume_warning), false);
        }
        selectVolumeSource(mediaButton, phoneButton);
        Log.d(TAG, "btnVolumeSource " + mediaTrack);
        Log.d(TAG, "btnVolumeSource " + phoneTrack);
    }

    private void onPhoneVolumeClick(View view) {
        selectVolumeSource(phoneButton, mediaButton);
        Log.d(TAG, "btnVolumeSource " + mediaTrack);
        Log.d(TAG, "btnVolumeSource " + phoneTrack);
    }

    private void onAnnounceOnClick(View view) {
        requestSmsPermission();
    }

    private void onAnnounceOffClick(View view) {
        // Clearing the flag before redrawing makes updateAnnounceButtons, which reads the
        // preference, show the off state.
        preferences.edit().putBoolean(ttsAnnounceMessageKey, false).apply();
        updateAnnounceButtons();
        // Turning announcements off also stops the message service that turning them on started.
        Intent intent = new Intent(getActivity(), MessageAnnouncerService.class);
        getActivity().stopService(intent);
    }

    private void migrateOldSettings() {
        // Runs once: the flag defaults to true and is set false in the same commit, so later
        // launches skip the conversion.
        if (preferences.getBoolean("migrate_old_user", true)) {
            SharedPreferences.Editor editor = preferences.edit();
            // Older keys held the message texts. A non-empty old message also turns its section
            // on; an empty one leaves the new keys as they were.
            String beforeMessage = preferences.getString("BeforeMessage", "");
            String afterMessage = preferences.getString("AfterMessage", "");
            if (!beforeMessage.isEmpty()) {
                editor.putBoolean(beforeEnabledKey, true);
                editor.putString(beforeMessageKey, beforeMessage);
            }
            if (!afterMessage.isEmpty()) {
                editor.putBoolean(afterEnabledKey, true);
                editor.putString(afterMessageKey, afterMessage);
            }
            speedOptions = getResources().getStringArray(R.array.arr_speed);
            pitchOptions = getResources().getStringArray(R.array.arr_pitch);
            editor.putBoolean("migrate_old_user", false);
            float voiceSpeed;
            int voiceSpeed2 = getVoiceSpeed();
            // An old index of 0 is treated as index 2 for both speed and pitch, and i keeps 2 as
            // the pitch default. For example, voice_speed 1 reads speedOptions[1] and voice_speed
            // 0 reads speedOptions[2].
            int i = 2;
            if (voiceSpeed2 == 0) {
                voiceSpeed2 = 2;
            } else {
                voiceSpeed2 = getVoiceSpeed();
            }
            // The label at that index picks the new rate. A label that matches none of the
            // branches stores no rate key but still gives a progress of 100.
            String str = this.speedOptions[voiceSpeed2];
            if (str.equals("Very Slow")) {
                editor.putFloat(ttsSpeedKey, 0.25f);
                voiceSpeed = 0.25f;
            } else if (str.equals("Slow")) {
                editor.putFloat(ttsSpeedKey, 0.5f);
                voiceSpeed = 0.5f;
            } else if (str.equals("Normal")) {
                editor.putFloat(ttsSpeedKey, 1.0f);
                voiceSpeed = 1.0f;
            } else if (str.equals("Fast")) {
                editor.putFloat(ttsSpeedKey, 2.0f);
                voiceSpeed = 2.0f;
            } else {
                voiceSpeed = 1.0f;
            }
            // The progress key holds the rate times 100, so Slow (0.5) stores 50 and Fast (2.0)
            // stores 200.
            editor.putInt(speedProgressKey, Math.round(voiceSpeed * 100.0f));
            float voicePitch;
            int voicePitch2 = getVoicePitch();
            // Same index rule as speed: a stored pitch of 0 keeps index 2, and any other value is
            // used as the index into pitchOptions.
            if (voicePitch2 != 0) {
                i = getVoicePitch();
            }
            String str2 = this.pitchOptions[i];
            if (str2.equals("Very Slow")) {
                editor.putFloat(ttsPitchKey, 0.25f);
                voicePitch = 0.25f;
            } else if (str2.equals("Slow")) {
                editor.putFloat(ttsPitchKey, 0.5f);
                voicePitch = 0.5f;
            } else if (str2.equals("Normal")) {
                editor.putFloat(ttsPitchKey, 1.0f);
                voicePitch = 1.0f;
            } else if (str2.equals("Fast")) {
                editor.putFloat(ttsPitchKey, 2.0f);
                voicePitch = 2.0f;
            } else {
                // Labels not matched above default to pitch 1.0, except Very High, which stores
                // 2.0 and a progress of 200.
                voicePitch = 1.0f;
                if (str2.equals("Very High")) {
                    editor.putFloat(ttsPitchKey, 2.0f);
                    voicePitch = 2.0f;
                }
            }
            editor.putInt(pitchProgressKey, Math.round(voicePitch * 100.0f));
            // commit writes synchronously, so the reads that follow in onCreateView already see
            // the migrated keys.
            editor.commit();
        }
    }

    private void openUrl(String urlString) {
        // The URL is Uri-encoded and then decoded before parsing, and it is opened in whatever
        // activity handles ACTION_VIEW for it.
        String htmlEncodeUrlString = Uri.encode(urlString, "UTF-8");
        String decodeUrlString = Uri.decode(htmlEncodeUrlString);
        Uri redirectUri = Uri.parse(decodeUrlString);
        Intent intent = new Intent(Intent.CATEGORY_BROWSABLE, redirectUri);
        intent.setAction(Intent.ACTION_VIEW);
        startActivity(intent);
    }

    private void saveMessages() {
        // Called from both message text watchers on every edit. It stores the toggle states and
        // the current field texts, and nothing when preferences is still unset.
        SharedPreferences sharedPreferences = this.preferences;
        if (sharedPreferences != null) {
            SharedPreferences.Editor edit = sharedPreferences.edit();
            edit.putBoolean(beforeEnabledKey, this.beforeEnabled);
            edit.putBoolean(afterEnabledKey, this.afterEnabled);
            edit.putString(beforeMessageKey, this.beforeMessageEdit.getText().toString());
            edit.putString(afterMessageKey, this.afterMessageEdit.getText().toString());
            edit.apply();
        }
    }

    /**
     * Unlike saveMessages, this also stores the stream choice, seek bar percents, rates and repeat
     * count.
     */
    private void saveAllSettings() {
        SharedPreferences sharedPreferences = this.preferences;
        if (sharedPreferences != null) {
            SharedPreferences.Editor edit = sharedPreferences.edit();
            edit.putBoolean(beforeEnabledKey, this.beforeEnabled);
            edit.putBoolean(afterEnabledKey, this.afterEnabled);
            edit.putBoolean(mediaEnabledKey, this.mediaTrack);
            edit.putBoolean(phoneEnabledKey, this.phoneTrack);
            edit.putInt(pitchProgressKey, this.pitchProgress);
            edit.putInt(speedProgressKey, this.speedPercent);
            edit.putString(beforeMessageKey, this.beforeMessageEdit.getText().toString());
            edit.putString(afterMessageKey, this.afterMessageEdit.getText().toString());
            edit.putFloat(ttsSpeedKey, this.speedRate);
            edit.putFloat(ttsPitchKey, this.pitchRate);
            // A repeat text that does not parse only shows a toast; every other value in this edit
            // is still applied.
            String replace = this.repeatEdit.getText().toString().replace(" ", "");
            try {
                edit.putInt(ttsRepeatKey, Integer.parseInt(replace));
            } catch (Exception e) {
                Toast.makeText(getActivity(), "Repeat not written in valid format", Toast.LENGTH_SHORT).show();
            }
            edit.apply();
        }
    }

    private void updateAnnounceButtons() {
        // Reads the stored flag rather than a field. The highlighted button therefore always
        // matches what was last persisted, defaulting to off.
        if (preferences.getBoolean(ttsAnnounceMessageKey, false)) {
            announceOnButton.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.button_enabled_background));
            announceOnButton.setTextColor(getResources().getColor(R.color.white));
            announceOffButton.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.button_shade_shape));
            announceOffButton.setTextColor(getResources().getColor(R.color.black));
        } else {
            announceOnButton.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.button_shade_shape));
            announceOnButton.setTextColor(getResources().getColor(R.color.black));
            announceOffButton.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.button_enabled_background));
            announceOffButton.setTextColor(getResources().getColor(R.color.white));
        }
    }

    /**
     * Each watcher saves on every character change so the message texts survive without waiting
     * for onStop.
     */
    private void addMessageWatchers() {
        beforeMessageEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                saveMessages();
            }
        });

        afterMessageEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                saveMessages();
            }
        });
    }

    private void setupClickListeners() {
        adButton.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v) {
                // The SDK is only initialized when the flag in the "inAppAd" preferences file is
                // false and the app process is in the foreground; otherwise the click does
                // nothing.
                if (!getActivity().getSharedPreferences("inAppAd", 0).getBoolean("onAdLeftApplication", false)) {
                    Log.d(TAG + " ads", "2");
                    boolean b = isAppInForeground();
                    if (b) {
                        Log.d(TAG + " ads", "3");
                        adPending = false;
                        com.calldorado.sdk.SdkFacade.initialize(requireContext());
                    }
                }
            }
        });
        privacyPolicy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openUrl(getString(R.string.privacy_policy_url));
            }
        });
        termsOfConditions.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openUrl(getString(R.string.terms_and_conditions_url));
            }
        });
        afterButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Toggling a section only flips the flag and its views. The flag is persisted on
                // the next message edit or in onStop.
                if (afterEnabled) {
                    afterEnabled = false;
                    setViewVisible(afterMessageEdit, false);
                    setViewVisible(afterLabel, false);
                    setButtonInactive(afterButton);
                } else {
                    afterEnabled = true;
                    setViewVisible(afterMessageEdit, true);
                    setViewVisible(afterLabel, true);
                    setButtonActive(afterButton);
                }
            }
        });
        beforeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (beforeEnabled) {
                    beforeEnabled = false;
                    setViewVisible(beforeMessageEdit, false);
                    setViewVisible(beforeLabel, false);
                    setButtonInactive(beforeButton);
                } else {
                    beforeEnabled = true;
                    setViewVisible(beforeMessageEdit, true);
                    setViewVisible(beforeLabel, true);
                    setButtonActive(beforeButton);
                }
            }
        });
        mediaButton.setOnClickListener(view -> onMediaVolumeClick(view));
        phoneButton.setOnClickListener(view -> onPhoneVolumeClick(view));
        testButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                updateSilentMode();
                // The ringer state is refreshed first. Silent mode on the ring stream, or a volume
                // percent of 0, blocks the test with a toast.
                if (silentMode || volumeProgress == 0) {
                    Toast.makeText(getActivity(), getResources().getString(R.string.silent_mode_warning), Toast.LENGTH_SHORT).show();
                    return;
                }
                beforeMessage = beforeMessageEdit.getText().toString();
                afterMessage = afterMessageEdit.getText().toString();
                // Builds the sample phrase around a placeholder name. For example, before "Call
                // from" and after "is calling", with both enabled, give "Call from Contact Person
                // is calling"; an empty or disabled section is left out.
                String str = "Contact Person";
                if (beforeEnabled && (!beforeMessage.isEmpty())) {
                    str = beforeMessage + " " + str;
                }
                if (afterEnabled && (!afterMessage.isEmpty())) {
                    str = str + " " + afterMessage;
                }
                String value = repeatEdit.getText().toString().replace(" ", "");
                try {
                    int intValue = Integer.parseInt(value);
                    // Any number up to 0 is refused. Parsing runs again here from the field, so an
                    // unsaved edit is still used for the test.
                    if (intValue > 0) {
                        int streamType;
                        // The speaker plays on the same stream the volume bar controls: ring for
                        // the phone choice and music otherwise.
                        if (phoneTrack) {
                            Log.d(TAG, "phone track used");
                            streamType = AudioManager.STREAM_RING;
                        } else {
                            Log.d(TAG, "media track used");
                            streamType = AudioManager.STREAM_MUSIC;
                        }
                        announcer = new TextSpeaker(getActivity(), pitchRate, speedRate, intValue, str, streamType);
                    } else {
                        Toast.makeText(getActivity(), "Please type number grater than " + intValue + " for repeating", Toast.LENGTH_LONG).show();
                    }
                } catch (Exception e) {
                    Toast.makeText(getActivity(), "Repeat: " + value + " is not a valid format", Toast.LENGTH_SHORT).show();
                }
            }
        });
        announceOnButton.setOnClickListener(view -> onAnnounceOnClick(view));
        announceOffButton.setOnClickListener(view -> onAnnounceOffClick(view));
    }

    private void loadMaxVolume() {
        AudioManager audioManager = this.audioManager;
        // The literals are the platform stream ids for ring (2) and music (3), matching the
        // constants used elsewhere for phoneTrack.
        maxVolume = (double) audioManager.getStreamMaxVolume(this.phoneTrack ? 2 : 3);
    }

    private void setupSeekBars() {
        speedSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                Log.d(TAG, "onProgressChanged = " + progress);
                // For example, progress 75 gives a rate of 1.5 and shows 150%; progress 0 gives a
                // rate of 0.0, since the minRate floor applies only when values are loaded.
                speedRate = (float) (speedScale * (progress / 100.0));
                Log.d(TAG, "floatSpeed = " + speedRate);
                speedPercent = (int) (progress * (speedScale));
                speedPercentView.setText(speedPercent + "%");
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // Starting a drag drops focus from the text fields, which also ends any open text
                // editing.
                afterMessageEdit.clearFocus();
                beforeMessageEdit.clearFocus();
                repeatEdit.clearFocus();
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        pitchSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                Log.d(TAG, "onProgressChanged = " + progress);
                // Pitch uses the same 2x scale as speed, so progress 50 means pitch 1.0 and 100%.
                pitchRate = (float) (speedScale * (progress / 100.0));
                Log.d(TAG, "floatPitch = " + pitchRate);
                pitchProgress = (int) (progress * speedScale);
                pitchPercentView.setText(pitchProgress + "%");
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                afterMessageEdit.clearFocus();
                beforeMessageEdit.clearFocus();
                repeatEdit.clearFocus();
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

        volumeSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean volumeChangedByUser) {
                Log.d(TAG, "onProgressChanged = " + i);
                volumePercentView.setText(i + "%");
                // Programmatic setProgress calls, such as the snap-back and syncVolumeProgress,
                // still update the label but stop here.
                if (!volumeChangedByUser) {
                    return;
                }
                // Accept only small moves from the last position; larger jumps snap back
                if (i <= lastVolumeProgress + 24 && i >= lastVolumeProgress - 24) {
                    lastVolumeProgress = i;
                    volumeProgress = lastVolumeProgress;
                } else {
                    // For example, with the last position at 40, a drag reaching 70 resets to 40,
                    // while 60 is accepted and becomes the new base.
                    seekBar.setProgress(lastVolumeProgress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                afterMessageEdit.clearFocus();
                beforeMessageEdit.clearFocus();
                repeatEdit.clearFocus();
                // Records the starting point that the ±24 window in onProgressChanged is measured
                // from.
                lastVolumeProgress = seekBar.getProgress();
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                int stream;
                if (phoneTrack) {
                    stream = AudioManager.STREAM_RING;
                } else {
                    stream = AudioManager.STREAM_MUSIC;
                }
                // The system volume changes only when the drag ends. The resync then rounds the
                // bar to the nearest real stream step.
                setStreamVolume(stream);
                updateTestButton();
                syncVolumeProgress();

            }
        });
        volumeSeekBar.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Each press rechecks the ringer. In silent mode the warning shows and the
                // returned true consumes the touch, so the bar does not move.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    updateSilentMode();
                    if (!silentMode) {
                        updateTestButton();
                        syncVolumeProgress();
                    } else {
                        updateTestButton();
                        Toast.makeText(getActivity(), getResources().getString(R.string.silent_mode_warning), Toast.LENGTH_SHORT).show();
                    }
                }
                return silentMode;
            }
        });
    }

    private void setStreamVolume(int streamType) {
        // Converts the percent back to a stream index: 71% of a maximum of 7 is 4.97, which rounds
        // to 5. Flag 4 is the platform flag that plays a sound at the new level.
        this.audioManager.setStreamVolume(streamType, (int) Math.round(((double) this.volumeProgress / 100.0d) * this.maxVolume), 4);
    }

    private void setViewVisible(View view, boolean z) {
        view.setVisibility(z ? View.VISIBLE : View.GONE);
    }

    private void syncVolumeProgress() {
        if (phoneTrack) {
            volumeProgress = audioManager.getStreamVolume(AudioManager.STREAM_RING);
            Log.d(TAG, "volumeProgress = " + volumeProgress);
        } else {
            volumeProgress = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        }
        loadMaxVolume();
        // Scales the stream index to a percent of the current stream's maximum: index 5 of 7 gives
        // round(71.43) = 71.
        volumeProgress = (int) Math.round((((double) volumeProgress) / maxVolume) * 100);
        volumeSeekBar.setProgress(volumeProgress);
    }

    private void updateViews() {
        volumePercentView.setText(volumeProgress + "%");
        speedPercentView.setText(speedPercent + "%");
        pitchPercentView.setText(pitchProgress + "%");
        // Stored percents are divided by the scale to get bar positions, so 100% becomes progress
        // 50. Integer division drops the remainder of odd percents.
        pitchSeekBar.setProgress(pitchProgress / (int) speedScale);
        speedSeekBar.setProgress(speedPercent / (int) speedScale);
        // An empty stored message leaves the field as laid out, which keeps setText from replacing
        // it with an empty string.
        if (!beforeMessage.isEmpty()) {
            beforeMessageEdit.setText(beforeMessage);
        }
        if (!afterMessage.isEmpty()) {
            afterMessageEdit.setText(afterMessage);
        }
        // Only enabled states are drawn here; disabled sections rely on the layout's initial look.
        if (beforeEnabled) {
            setButtonActive(beforeButton);
            setViewVisible(beforeMessageEdit, true);
            setViewVisible(beforeLabel, true);
        }
        if (afterEnabled) {
            setButtonActive(afterButton);
            setViewVisible(afterMessageEdit, true);
            setViewVisible(afterLabel, true);
        }
        if (phoneTrack) {
            setButtonActive(phoneButton);
        }
        if (mediaTrack) {
            setButtonActive(mediaButton);
        }
        updateSilentMode();
        updateTestButton();
    }

    private void showMediaVolumeWarning(String message, boolean z) {
        // A new dialog is built only when none is showing, so repeated taps do not stack dialogs.
        if (warningDialog == null || !warningDialog.isShowing()) {
            warningDialog = new WarningDialog(getActivity(), message, z, new WarningDialog.ConfirmListener() {
                @Override
                public void onConfirm() {
                    if (phoneTrack) {
                        phoneTrack = false;
                        setButtonInactive(phoneButton);
                    }
                    mediaTrack = true;
                    setButtonActive(mediaButton);
                    syncVolumeProgress();
                    updateSilentMode();
                    updateTestButton();
                }
            });
            // A transparent window background lets the dialog's own layout define its shape. A
            // touch outside cancels it without running onConfirm.
            warningDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            warningDialog.setCanceledOnTouchOutside(true);
            warningDialog.show();
        }
    }

    private void selectVolumeSource(Button button, Button button2) {
        SharedPreferences.Editor putBoolean;
        setButtonActive(button);
        setButtonInactive(button2);
        // The first button is the one chosen, and its id decides the stream. The pair of flags is
        // always set to opposite values.
        if (button.getId() == R.id.btn_phone) {
            phoneTrack = true;
            mediaTrack = false;
            putBoolean = preferences.edit().putBoolean(phoneVolumeKey, true);
        } else {
            phoneTrack = false;
            mediaTrack = true;
            putBoolean = preferences.edit().putBoolean(phoneVolumeKey, false);
        }
        putBoolean.apply();
        // After switching streams, the bar, the silent check and the test button are all refreshed
        // for the new stream.
        syncVolumeProgress();
        updateSilentMode();
        updateTestButton();
    }

    private void setButtonInactive(Button button) {
        button.setBackground(getResources().getDrawable(R.drawable.button_shade_shape));
        button.setTextColor(Color.BLACK);
    }

    private void setButtonActive(Button button) {
        button.setBackground(getResources().getDrawable(R.drawable.button_enabled_background));
        button.setTextColor(Color.WHITE);
    }

    /**
     * Despite the name, this also changes the volume thumb and the pitch and speed label colors to
     * match silentMode.
     */
    private void updateTestButton() {
        if (silentMode) {
            volumeSeekBar.setThumb(getResources().getDrawable(R.drawable.seekbar_thump_off));
            pitchLabel.setTextColor(getResources().getColor(R.color.disabled_color));
            speedLabel.setTextColor(getResources().getColor(R.color.disabled_color));
            testButton.setBackground(getResources().getDrawable(R.drawable.button_disabled_background));
        } else {
            volumeSeekBar.setThumb(getResources().getDrawable(R.drawable.seekbar_thump));
            pitchLabel.setTextColor(Color.BLACK);
            speedLabel.setTextColor(Color.BLACK);
            testButton.setBackground(getResources().getDrawable(R.drawable.button_enabled_background));
        }
        // A zero volume forces the disabled look on the test button even outside silent mode,
        // matching the check in its click handler.
        if (volumeProgress == 0) {
            testButton.setBackground(getResources().getDrawable(R.drawable.button_disabled_background));
        }
    }

    private void requestSmsPermission() {
        // Without RECEIVE_SMS, the system dialog is requested and the rest of enabling continues
        // in onRequestPermissionsResult.
        if (getActivity().checkSelfPermission(Manifest.permission.RECEIVE_SMS) != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[]{Manifest.permission.RECEIVE_SMS}, permissionRequestCode);
            return;
        }
        preferences.edit().putBoolean(ttsAnnounceMessageKey, true).apply();
        startMessageAnnouncer();
        updateAnnounceButtons();
    }

    private void startMessageAnnouncer() {
        // Started as a foreground service; turning announcements off stops it again.
        ContextCompat.startForegroundService(getActivity(), new Intent(getActivity(), MessageAnnouncerService.class));
    }

    private void updateSilentMode() {
        int ringerMode = audioManager.getRingerMode();
        // Ringer mode 0 is silent, 1 vibrate and 2 normal. Silent counts only when the ring stream
        // is in use, vibrate and normal clear the flag, and any other value leaves it unchanged.
        if (ringerMode != 0) {
            if (ringerMode == 1 || ringerMode == 2) {
                silentMode = false;
                return;
            }
            return;
        }
        silentMode = phoneTrack;
    }

    /**
     * Reads the older pitch index, used only by the migration; 0 means none was stored.
     */
    private int getVoicePitch() {
        return preferences.getInt("voice_pitch", 0);
    }

    /**
     * Older speed index read by the migration; a result of 0 sends it to index 2.
     */
    private int getVoiceSpeed() {
        return preferences.getInt("voice_speed", 0);
    }
}

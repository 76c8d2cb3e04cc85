/*
 * Settings screen for spoken caller-name announcements. onCreate binds the views, runs a one-time
 * migration of older preference keys, loads the stored values into fields, and draws them with
 * refreshViews before any listener is attached. Buttons, seekbars and text watchers then change
 * those fields. Message edits are saved on every keystroke; everything else is written back in
 * onStop. Volume is read from and written to the ring stream or the music stream, chosen by which
 * track button is on. Separate buttons start or stop a foreground message service once the
 * receive-SMS permission is granted.
 */
package callid.name.announcer;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import java.util.List;

import callid.name.announcer.dialog.WarningDialog;
import callid.name.announcer.sms.MessageAnnouncerService;

public class SettingsActivity extends AppCompatActivity {

    /**
     * Log tag. Ad-related log lines add the suffix " ads" to it.
     */
    private static final String TAG = "SettingsActivity";

    /**
     * Static flag that lives across activity instances. The only assignment in this class sets it
     * back to false when the ad label is clicked.
     */
    private static boolean adShowing = false;

    //Preference keys
    public static String KEY_BEFORE_ENABLED = "btn_before_enabled";
    /**
     * The public keys are shared with other classes that read the same default preferences, such
     * as the speaker and the message service.
     */
    public static String KEY_AFTER_ENABLED = "btn_after_enabled";
    public static String KEY_PHONE_ENABLED = "btn_phone_enabled";
    private static String KEY_MEDIA_ENABLED = "btn_media_enabled";
    /**
     * Seekbar position keys store the displayed percentage (twice the raw seekbar progress), not
     * the tts rate itself.
     */
    private static String KEY_SPEED_PROGRESS = "speed_progress";
    private static String KEY_PITCH_PROGRESS = "pitch_progress";
    public static String KEY_BEFORE_MESSAGE = "before_message";
    public static String KEY_AFTER_MESSAGE = "after_message";
    public static String KEY_TTS_PITCH = "tts_pitch";
    public static String KEY_TTS_SPEED = "tts_speed";
    public static String KEY_TTS_REPEAT = "tts_repeat";
    /**
     * Holds whether message announcing is on. The announce buttons and the foreground service
     * follow this flag.
     */
    public static String KEY_TTS_ANNOUNCE_MESSAGE = "read_sms_status";

    //request code for the permission to receive messages
    public static int REQUEST_RECEIVE_SMS = 1000;


    //Default speed values
    private static float NORMAL_RATE = 1.0f;
    /**
     * Rates that migrateOldSettings assigns to the legacy speed and pitch labels. They are stored
     * as floats and, times 100, as seekbar percentages.
     */
    private static float SLOW_RATE = 0.5f;
    private static float VERY_SLOW_RATE = 0.25f;
    private static float FAST_RATE = 2.0f;

    /**
     * Only the pitch migration uses this value, for the extra "Very High" label.
     */
    private static float VERY_HIGH_PITCH = 2.0f;

    /**
     * Default shared preferences, set in onCreate. The save methods check it for null because it
     * is not set until then.
     */
    private SharedPreferences prefs;

    //Current values captured by the seekbars
    private int speedPercent;
    /**
     * Volume as a percentage (0 to 100) of the active stream's maximum. It is not a raw stream
     * step.
     */
    private int volumeProgress;
    private int pitchPercent;

    //Which announcement options are enabled
    private boolean beforeEnabled;
    private boolean afterEnabled;
    private boolean phoneTrackEnabled;
    private boolean mediaTrackEnabled;

    //Current pitch value on the seekbars relative to maxSpeedFactor
    private float pitchValue;
    /**
     * Speed and pitch are computed as maxSpeedFactor × progress / 100, so progress 50 gives 1.0
     * and progress 100 gives 2.0. The minRate clamp is applied only when loading from preferences,
     * not while dragging.
     */
    private float speedValue;

    //The maximum factor is applied to a percentage value of the speed/pitch seekbars to create valid tts-engine rates
    private double maxSpeedFactor = 2;
    //the minimum rate value that is still usable by the tts engine
    private float minRate = 0.25f;

    //The maximum volume value of the active volume track. ( phone or media-track )
    private double maxVolume;

    private boolean isTTSavailable = true;

    String[] speedOptions;
    String[] pitchOptions;

    //indicate if the phone is on silent mode
    private boolean silentMode;

    private AudioManager audioManager;

    /**
     * Only the most recent test speaker is kept. onStop shuts down that one.
     */
    TextSpeaker announcer;

    //Dialog that warns before switching to the media track
    WarningDialog warningDialog;
    // Volume progress at the start of a drag; limits how far the volume seekbar can jump
    private int dragStartProgress;
    private TextView adLabel;
    private TextView privacyPolicyView;
    private TextView termsView;
    private TextView speedPercentView;
    private TextView pitchPercentView;
    private TextView volumePercentView;
    private TextView beforeLabel;
    private TextView afterLabel;
    private TextView volumeLabel;
    private TextView volumeHintLabel;
    private Button beforeButton;
    private Button afterButton;
    private Button phoneButton;
    private Button mediaButton;
    private Button testButton;
    private Button announceOnButton;
    private Button announceOffButton;
    private SeekBar speedSeekBar;
    private SeekBar volumeSeekBar;
    private SeekBar pitchSeekBar;
    private EditText beforeMessageEdit;
    private EditText afterMessageEdit;
    private EditText repeatEdit;
    private String beforeMessage;
    private String afterMessage;

    /**
     * Clears the announce flag first, so updateAnnounceButtons draws the "off" state, and then
     * stops the message service.
     */
    private void stopAnnouncing(View v) {
        prefs.edit().putBoolean(KEY_TTS_ANNOUNCE_MESSAGE, false).apply();
        updateAnnounceButtons();
        stopService(new Intent(SettingsActivity.this, MessageAnnouncerService.class));
    }


    /**
     * Runs at most once, gated by "migrate_old_user", which defaults to true. It copies the older
     * message keys and converts the older index-based speed and pitch choices into float rates and
     * seekbar percentages.
     */
    private void migrateOldSettings() {
        if (prefs.getBoolean("migrate_old_user", true)) {
            SharedPreferences.Editor editor = prefs.edit();
            String beforeMsg = prefs.getString("BeforeMessage", "");
            String afterMsg = prefs.getString("AfterMessage", "");

            // A message is enabled only when the older value is non-empty. Otherwise the new keys
            // keep their defaults.
            if (beforeMsg.isEmpty() == false) {

                //previous before message
                editor.putBoolean(KEY_BEFORE_ENABLED, true);
                editor.putString(KEY_BEFORE_MESSAGE, beforeMsg);
            }
            if (afterMsg.isEmpty() == false) {
                //previous after message
                editor.putBoolean(KEY_AFTER_ENABLED, true);
                editor.putString(KEY_AFTER_MESSAGE, afterMsg);
            }

            float floatVal;
            speedOptions = getResources().getStringArray(R.array.arr_speed);
            pitchOptions = getResources().getStringArray(R.array.arr_pitch);

            editor.putBoolean("migrate_old_user", false);

            int speedPref = getVoiceSpeedPref();

            // A stored index of 0, which is also the value when the key is missing, is treated as
            // index 2 in the resource label array.
            if (speedPref == 0)
                speedPref = 2;

            // The label is matched by its exact text. A label that matches nothing writes no rate
            // and leaves floatVal at 1.0, which still gives progress 100.
            String speed = speedOptions[speedPref];

            if (speed.equals("Very Slow")) {
                editor.putFloat(KEY_TTS_SPEED, VERY_SLOW_RATE);
                floatVal = VERY_SLOW_RATE;
            } else if (speed.equals("Slow")) {
                editor.putFloat(KEY_TTS_SPEED, SLOW_RATE);
                floatVal = SLOW_RATE;
            } else if (speed.equals("Normal")) {
                editor.putFloat(KEY_TTS_SPEED, NORMAL_RATE);
                floatVal = NORMAL_RATE;
            } else if (speed.equals("Fast")) {
                editor.putFloat(KEY_TTS_SPEED, FAST_RATE);
                floatVal = FAST_RATE;
            } else {
                floatVal = 1.0f;
            }
            // Percentage kept as rate × 100. For example, "Slow" 0.5 becomes 50, and refreshViews
            // later halves that to seekbar progress 25.
            editor.putInt(KEY_SPEED_PROGRESS, Math.round(floatVal * 100));

            int pitchPref = getVoicePitchPref();
            if (pitchPref == 0)
                pitchPref = 2;

            String pitch = pitchOptions[pitchPref];
            if (pitch.equals("Very Slow")) {
                editor.putFloat(KEY_TTS_PITCH, VERY_SLOW_RATE);
                floatVal = VERY_SLOW_RATE;
            } else if (pitch.equals("Slow")) {
                editor.putFloat(KEY_TTS_PITCH, SLOW_RATE);
                floatVal = SLOW_RATE;
            } else if (pitch.equals("Normal")) {
                editor.putFloat(KEY_TTS_PITCH, NORMAL_RATE);
                floatVal = NORMAL_RATE;
            } else if (pitch.equals("Fast")) {
                editor.putFloat(KEY_TTS_PITCH, FAST_RATE);
                floatVal = FAST_RATE;
            } else if (pitch.equals("Very High")) {
                editor.putFloat(KEY_TTS_PITCH, VERY_HIGH_PITCH);
                floatVal = VERY_HIGH_PITCH;
            } else {
                floatVal = 1.0f;
            }
            // Pitch gets the same conversion. "Very High" 2.0 becomes 200, which is seekbar
            // progress 100.
            editor.putInt(KEY_PITCH_PROGRESS, Math.round(floatVal * 100));

            // The migration flag and all converted values are written together in one synchronous
            // commit.
            editor.commit();
        }
    }

    /**
     * Turns the string into a Uri and opens it with ACTION_VIEW, so whatever app handles that link
     * shows it.
     */
    private void openUrl(String url) {
        url = Uri.encode(url, "UTF-8");
        Intent intent = new Intent(Intent.CATEGORY_BROWSABLE, Uri.parse(Uri.decode(url)));
        intent.setAction(Intent.ACTION_VIEW);
        startActivity(intent);
    }

    /**
     * Called from the text watchers on every edit. It writes only the message texts and their
     * enabled flags, so they survive even if onStop never runs.
     */
    private void saveMessages() {
        if (prefs != null) {
            SharedPreferences.Editor editor = prefs.edit();
            editor.putBoolean(KEY_BEFORE_ENABLED, beforeEnabled);
            editor.putBoolean(KEY_AFTER_ENABLED, afterEnabled);
            editor.putString(KEY_BEFORE_MESSAGE, beforeMessageEdit.getText().toString());
            editor.putString(KEY_AFTER_MESSAGE, afterMessageEdit.getText().toString());
            editor.apply();
        }
    }

    /**
     * Called from onStop. It writes every field back, including seekbar percentages and tts rates
     * taken from the fields rather than from the widgets.
     */
    private void savePreferences() {
        if (prefs != null) {
            SharedPreferences.Editor editor = prefs.edit();
            editor.putBoolean(KEY_BEFORE_ENABLED, beforeEnabled);
            editor.putBoolean(KEY_AFTER_ENABLED, afterEnabled);
            editor.putBoolean(KEY_MEDIA_ENABLED, mediaTrackEnabled);
            editor.putBoolean(KEY_PHONE_ENABLED, phoneTrackEnabled);

            editor.putInt(KEY_PITCH_PROGRESS, pitchPercent);
            editor.putInt(KEY_SPEED_PROGRESS, speedPercent);

            editor.putString(KEY_BEFORE_MESSAGE, beforeMessageEdit.getText().toString());
            editor.putString(KEY_AFTER_MESSAGE, afterMessageEdit.getText().toString());
            editor.putFloat(KEY_TTS_SPEED, speedValue);
            editor.putFloat(KEY_TTS_PITCH, pitchValue);

            // Spaces are removed before parsing, so "1 0" is stored as 10. If parsing fails, for
            // example on empty text, the previous repeat value stays and only a toast is shown.
            // The other values are still applied.
            String numberString = repeatEdit.getText().toString().replace(" ", "");
            try {
                int numberInt = Integer.parseInt(numberString);
                editor.putInt(KEY_TTS_REPEAT, numberInt);
            } catch (Exception ex) {
                Toast.makeText(this, "Repeat not written in valid format", Toast.LENGTH_SHORT).show();
            }
            editor.apply();
        }
    }

    /**
     * Draws the on/off pair from the stored flag rather than from a field, so it always matches
     * the preference value.
     */
    private void updateAnnounceButtons() {
        if (prefs.getBoolean(KEY_TTS_ANNOUNCE_MESSAGE, false)) {
            announceOnButton.setBackground(ContextCompat.getDrawable(this, R.drawable.button_enabled_background));
            announceOnButton.setTextColor(getResources().getColor(R.color.white));
            announceOffButton.setBackground(ContextCompat.getDrawable(this, R.drawable.button_shade_shape));
            announceOffButton.setTextColor(getResources().getColor(R.color.black));
        } else {
            announceOnButton.setBackground(ContextCompat.getDrawable(this, R.drawable.button_shade_shape));
            announceOnButton.setTextColor(getResources().getColor(R.color.black));
            announceOffButton.setBackground(ContextCompat.getDrawable(this, R.drawable.button_enabled_background));
            announceOffButton.setTextColor(getResources().getColor(R.color.white));
        }
    }

    /**
     * Only afterTextChanged does anything. These watchers are added after refreshViews, so filling
     * the boxes during start-up does not save them.
     */
    private void addMessageWatchers() {
        beforeMessageEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                saveMessages();
            }
        });

        afterMessageEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                saveMessages();
            }
        });
    }

    /**
     * Wires every click handler. All of them work only on activity fields and the shared
     * preferences.
     */
    private void setClickListeners() {
        adLabel.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("UnsafeOptInUsageError")
            @Override
            public void onClick(View view) {

                // This local prefs shadows the field and reads a separate private file named
                // "inAppAd".
                SharedPreferences prefs = getSharedPreferences("inAppAd", Context.MODE_PRIVATE);
                boolean onAdLeftApplication = prefs.getBoolean("onAdLeftApplication", false);

                // The SDK is initialized only when the stored flag is false and this app's process
                // is in the foreground.
                if (!onAdLeftApplication) {
                    Log.d(TAG + " ads", "2");
                    if (isAppInForeground()) {
                        Log.d(TAG + " ads", "3");
                        adShowing = false;

                        // Initializes an external SDK with the clicked view's context.
                        com.calldorado.sdk.SdkFacade.initialize(view.getContext());
                    }
                }
            }
        });
        privacyPolicyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openUrl(getString(R.string.privacy_policy_url));
            }
        });

        termsView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openUrl(getString(R.string.terms_and_conditions_url));
            }
        });

        // The after and before buttons toggle their flag and show or hide the matching label and
        // edit box. The flag is only persisted later, by saveMessages or savePreferences.
        afterButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (afterEnabled) {
                    afterEnabled = false;
                    setViewVisible(afterMessageEdit, false);
                    setViewVisible(afterLabel, false);
                    setButtonDisabled(afterButton);
                } else {
                    afterEnabled = true;
                    setViewVisible(afterMessageEdit, true);
                    setViewVisible(afterLabel, true);
                    setButtonEnabled(afterButton);
                }
            }
        });

        beforeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (beforeEnabled) {
                    beforeEnabled = false;
                    setViewVisible(beforeMessageEdit, false);
                    setViewVisible(beforeLabel, false);
                    setButtonDisabled(beforeButton);
                } else {
                    beforeEnabled = true;
                    setViewVisible(beforeMessageEdit, true);
                    setViewVisible(beforeLabel, true);
                    setButtonEnabled(beforeButton);
                }
            }
        });

        mediaButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d(TAG, "btnMediaEnabled " + mediaTrackEnabled);

                // Exactly one track is meant to be on. If media is on and phone is off, the click
                // does nothing, so the last active track cannot be switched off. If media is off,
                // turning it on goes through the warning dialog.
                if ((!mediaTrackEnabled || phoneTrackEnabled)) {

                    // This branch is reached only when both tracks are on, so phone stays active
                    // after media is turned off.
                    if (mediaTrackEnabled) {
                        mediaTrackEnabled = false;
                        setButtonDisabled(mediaButton);
                    } else {
                        // The dialog's confirm callback does the actual switch, turning phone off
                        // and media on.
                        showWarningDialog(getResources().getString(R.string.media_volume_warning), false);
                    }
                }
                Log.d(TAG, "btnMediaEnabled after " + mediaTrackEnabled);
            }
        });


        phoneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Mirrors the media button. Phone can be turned off only while media is on, and
                // turning phone on turns media off.
                if (!phoneTrackEnabled || mediaTrackEnabled) {

                    if (phoneTrackEnabled) {
                        phoneTrackEnabled = false;
                        setButtonDisabled(phoneButton);
                    } else {
                        // Media is switched off before phone is enabled so the two are never on
                        // together, and readVolume then picks up the ring stream.
                        if (mediaTrackEnabled) {
                            mediaTrackEnabled = false;
                            setButtonDisabled(mediaButton);
                        }

                        phoneTrackEnabled = true;
                        setButtonEnabled(phoneButton);
                        readVolume();
                    }
                }
                // Silent mode depends on which track is active, so it is recomputed after every
                // click, including clicks that changed nothing.
                updateSilentMode();
                updateSilentModeUi();
            }
        });


        //onClickListener for the test button
        testButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                updateSilentMode();

                Toast toast;
                // No test plays when the ring stream is silenced on the phone track, or when the
                // volume percentage is 0. A warning toast appears instead.
                if (silentMode || volumeProgress == 0) {
                    toast = Toast.makeText(SettingsActivity.this, getResources().getString(R.string.silent_mode_warning), Toast.LENGTH_SHORT);
                } else {
                    beforeMessage = beforeMessageEdit.getText().toString();
                    afterMessage = afterMessageEdit.getText().toString();

                    // Placeholder name used for the test. With before "Call from" and after "is
                    // calling", both enabled, the spoken text is "Call from Contact Person is
                    // calling". Empty or disabled parts are left out along with their space.
                    String message = "Contact Person";

                    if (beforeEnabled && beforeMessage.isEmpty() != true) {
                        message = beforeMessage + " " + message;
                    }

                    if (afterEnabled && afterMessage.isEmpty() != true) {
                        message += " " + afterMessage;
                    }

                    // Repeat count is parsed the same way as in savePreferences, with spaces
                    // removed first. A parse failure falls through to the toast below.
                    String repeatString = repeatEdit.getText().toString().replace(" ", "");
                    try {
                        int repeatInt = Integer.parseInt(repeatString);

                        int volumeTrack;
                        // Plays on the same stream that the volume seekbar controls.
                        if (phoneTrackEnabled) {
                            Log.d(TAG, "phone track used");
                            volumeTrack = AudioManager.STREAM_RING;
                        } else {
                            Log.d(TAG, "media track used");
                            volumeTrack = AudioManager.STREAM_MUSIC;
                        }

                        // The speaker gets the current field values, not the saved ones, so
                        // unsaved changes can be heard before onStop writes them.
                        announcer = new TextSpeaker(SettingsActivity.this, pitchValue, speedValue, repeatInt, message, volumeTrack);
                        // Returns early so the shared toast.show() below runs only for the two
                        // warning cases.
                        return;
                    } catch (Exception ex) {
                        toast = Toast.makeText(SettingsActivity.this, "Repeat: " + repeatString + " is not a valid format", Toast.LENGTH_SHORT);
                    }
                }
                toast.show();
            }
        });

        // "On" goes through the permission check. "Off" stops the service directly.
        announceOnButton.setOnClickListener(this::onAnnounceOnClick);
        announceOffButton.setOnClickListener(this::stopAnnouncing);
    }

    /**
     * Maximum step count of the active stream. applyVolume and readVolume use it to convert
     * between steps and percentages.
     */
    private void updateMaxVolume() {
        if (phoneTrackEnabled) {
            maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_RING);

        } else
            maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
    }

    /**
     * Attached after refreshViews, so setting the stored progress during start-up does not
     * recompute speedValue or pitchValue from the seekbar.
     */
    private void setSeekBarListeners() {
        speedSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                Log.d(TAG, "onProgressChanged = " + i);

                // Example: progress 75 becomes 0.75, then speed 1.5 and a displayed 150%.
                double floatProgr = ((double) i) / 100;

                speedValue = (float) (maxSpeedFactor * floatProgr);

                Log.d(TAG, "floatSpeed = " + speedValue);
                // The displayed and stored percentage is twice the progress, which is rate × 100.
                // refreshViews divides it by 2 to restore the progress.
                speedPercent = i * 2;
                speedPercentView.setText(speedPercent + "%");
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // Starting a drag on any seekbar clears focus from all three edit boxes.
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
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                Log.d(TAG, "onProgressChanged = " + i);

                double floatProgr = ((double) i) / 100;

                pitchValue = (float) (maxSpeedFactor * floatProgr);

                Log.d(TAG, "floatPitch = " + pitchValue);
                pitchPercent = i * 2;
                pitchPercentView.setText(pitchPercent + "%");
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
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                Log.d(TAG, "onProgressChanged = " + i);
                volumePercentView.setText(i + "%");


                // Only user drags are checked. setProgress calls made by this code arrive with
                // fromUser false, so the revert below does not trigger itself again.
                if (b) {
                    // jumps of more than 24 from the last position are reverted
                    if (i > dragStartProgress + 24 || i < dragStartProgress - 24) {
                        // Example: a drag that starts at 40 and reaches 70 snaps back to 40. Steps
                        // of 24 or less move the anchor along, so a slow drag can still cover the
                        // whole range.
                        seekBar.setProgress(dragStartProgress);
                    } else {
                        // The accepted position becomes the new anchor for the next step and the
                        // value applyVolume will use.
                        dragStartProgress = i;
                        volumeProgress = i;
                    }
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                afterMessageEdit.clearFocus();
                beforeMessageEdit.clearFocus();
                repeatEdit.clearFocus();

                // Anchor for the jump limit, taken at touch start. It is therefore the thumb
                // position, not where the finger first lands.
                dragStartProgress = seekBar.getProgress();
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

                // The system volume is written only when the drag ends, not on every progress
                // step.
                if (phoneTrackEnabled) {
                    applyVolume(AudioManager.STREAM_RING);
                } else {
                    applyVolume(AudioManager.STREAM_MUSIC);
                }

                // readVolume runs after applying, so the seekbar snaps to the percentage of the
                // whole step the stream actually took.
                updateSilentModeUi();
                readVolume();
            }
        });

        // Runs before the seekbar's own touch handling and decides whether a drag may start.
        volumeSeekBar.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {

                    updateSilentMode();

                    // Outside silent mode the bar is re-synced with the current system volume
                    // before the drag begins.
                    if (!silentMode) {
                        updateSilentModeUi();
                        readVolume();
                    } else {
                        updateSilentModeUi();
                        Toast.makeText(SettingsActivity.this, getResources().getString(R.string.silent_mode_warning), Toast.LENGTH_SHORT).show();
                    }
                }
                //consuming the touch in silent mode prevents the seekbar from dragging
                return silentMode;
            }
        });
    }


    //Sets the volume of the given stream from the volume seekbar percentage
    private void applyVolume(int stream) {
        // Example: 71% of a maximum of 7 is 4.97, which rounds to step 5.
        double todeci = ((double) volumeProgress) / 100;
        double volumetoSet = (maxVolume * todeci);
        audioManager.setStreamVolume(stream, (int) Math.round(volumetoSet), AudioManager.FLAG_PLAY_SOUND);
    }

    private void setViewVisible(View view, boolean b) {
        if (b) {
            view.setVisibility(View.VISIBLE);
        } else view.setVisibility(View.GONE);
    }

    /**
     * Converts the active stream's current step into a percentage and moves the seekbar to it. The
     * percentage label changes only through the seekbar listener or refreshViews.
     */
    private void readVolume() {
        if (phoneTrackEnabled) {
            volumeProgress = audioManager.getStreamVolume(AudioManager.STREAM_RING);
            Log.d(TAG, "volumeProgress = " + volumeProgress);
        } else {
            volumeProgress = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        }
        updateMaxVolume();
        // Example: ring step 5 of a maximum of 7 gives round(71.43) = 71.
        volumeProgress = (int) Math.round(((double) volumeProgress / (double) maxVolume) * 100);
        volumeSeekBar.setProgress(volumeProgress);
    }


    /**
     * Copies the loaded fields into the widgets. It only sets buttons to enabled, so disabled
     * buttons and hidden boxes keep the layout's own default look.
     */
    private void refreshViews() {
        volumePercentView.setText(volumeProgress + "%");
        speedPercentView.setText(speedPercent + "%");
        pitchPercentView.setText(pitchPercent + "%");

        // Halves the stored percentage back into seekbar progress, so 100% becomes progress 50.
        pitchSeekBar.setProgress(pitchPercent / 2);
        speedSeekBar.setProgress(speedPercent / 2);

        //prevents the box from being set to empty here
        if (beforeMessage.isEmpty() == false) {
            beforeMessageEdit.setText(beforeMessage);
        }
        if (afterMessage.isEmpty() == false) {
            afterMessageEdit.setText(afterMessage);
        }

        // Visibility is set only for enabled messages. Disabled ones keep whatever visibility the
        // layout gives them.
        if (beforeEnabled) {
            setButtonEnabled(beforeButton);
            setViewVisible(beforeMessageEdit, true);
            setViewVisible(beforeLabel, true);
        }
        if (afterEnabled) {
            setButtonEnabled(afterButton);
            setViewVisible(afterMessageEdit, true);
            setViewVisible(afterLabel, true);
        }
        if (phoneTrackEnabled)
            setButtonEnabled(phoneButton);
        if (mediaTrackEnabled)
            setButtonEnabled(mediaButton);

        // The ringer mode is read after the track flags are loaded, because silentMode depends on
        // phoneTrackEnabled.
        updateSilentMode();
        updateSilentModeUi();
    }

    /**
     * Only one warning dialog can exist at a time. A click while it is showing is ignored. The
     * error flag is passed through to the dialog.
     */
    private void showWarningDialog(String warning, boolean error) {
        if (warningDialog == null || !warningDialog.isShowing()) {
            warningDialog = new WarningDialog(this, warning, error, new WarningDialog.ConfirmListener() {
                @Override
                public void onConfirm() {
                    // The confirm handler makes media the only active track, then re-reads the
                    // volume and silent state for the music stream.
                    if (phoneTrackEnabled) {
                        phoneTrackEnabled = false;
                        setButtonDisabled(phoneButton);
                    }
                    mediaTrackEnabled = true;
                    setButtonEnabled(mediaButton);
                    readVolume();
                    updateSilentMode();
                    updateSilentModeUi();
                }
            });

            // The transparent window background lets the dialog's own layout drawable show as its
            // frame.
            warningDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            warningDialog.setCanceledOnTouchOutside(true);
            warningDialog.show();
        }
    }

    private void setButtonDisabled(Button button) {
        button.setBackground(getResources().getDrawable(R.drawable.button_shade_shape));

        button.setTextColor(Color.BLACK);
    }

    private void setButtonEnabled(Button button) {
        button.setBackground(getResources().getDrawable(R.drawable.button_enabled_background));
        button.setTextColor(Color.WHITE);
    }

    // changes the UI of the settings activity to indicate that the volume can't be set due to silent mode
    private void updateSilentModeUi() {
        // In silent mode the thumb, the labels and the test button are drawn as disabled. The
        // touch listener is what actually blocks dragging.
        if (silentMode) {
            volumeSeekBar.setThumb(getResources().getDrawable(R.drawable.seekbar_thump_off));
            volumeLabel.setTextColor(getResources().getColor(R.color.disabled_color));
            volumeHintLabel.setTextColor(getResources().getColor(R.color.disabled_color));
            testButton.setBackground(getResources().getDrawable(R.drawable.button_disabled_background));
        } else {
            volumeSeekBar.setThumb(getResources().getDrawable(R.drawable.seekbar_thump));
            volumeLabel.setTextColor(Color.BLACK);
            volumeHintLabel.setTextColor(Color.BLACK);
            testButton.setBackground(getResources().getDrawable(R.drawable.button_enabled_background));
        }

        // A volume of 0% also disables the test button's look, even when the phone is not silent.
        if (volumeProgress == 0) {
            testButton.setBackground(getResources().getDrawable(R.drawable.button_disabled_background));
        }
    }

    /**
     * If the permission is already granted, announcing starts at once. Otherwise the outcome
     * arrives in onRequestPermissionsResult.
     */
    private void requestSmsPermission() {
        if (checkSelfPermission(Manifest.permission.RECEIVE_SMS) != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[]{Manifest.permission.RECEIVE_SMS}, REQUEST_RECEIVE_SMS);
        } else {
            prefs.edit().putBoolean(KEY_TTS_ANNOUNCE_MESSAGE, true).apply();
            ContextCompat.startForegroundService(this, new Intent(this, MessageAnnouncerService.class));
            updateAnnounceButtons();
        }
    }

    private void updateSilentMode() {
        int ringerMode = audioManager.getRingerMode();
        // Ringer modes other than the three handled leave silentMode unchanged.
        switch (ringerMode) {
            case AudioManager.RINGER_MODE_SILENT:
                silentMode = phoneTrackEnabled; //only silent if phone track is enabled. media track uses the music stream
                break;
            case AudioManager.RINGER_MODE_VIBRATE:
            case AudioManager.RINGER_MODE_NORMAL:
                silentMode = false;
                break;
        }
    }

    /**
     * Index-based pitch choice from the older settings, read only by migrateOldSettings. A missing
     * key gives 0.
     */
    private int getVoicePitchPref() {
        String key = "voice_pitch";
        return prefs.getInt(key, 0);
    }

    private int getVoiceSpeedPref() {
        String key = "voice_speed";
        return prefs.getInt(key, 0);
    }

    /**
     * Returns true only when a running process with this app's uid is reported at foreground
     * importance.
     */
    private boolean isAppInForeground() {
        // Get the Activity Manager
        ActivityManager manager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);

        List<ActivityManager.RunningAppProcessInfo> processes = manager.getRunningAppProcesses();

        // Any process sharing the app's uid counts, so this is not limited to the main process.
        for (ActivityManager.RunningAppProcessInfo process : processes) {
            if (process.uid == this.getApplicationInfo().uid) {

                if (process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND)
                    return true;
            }
        }
        return false;
    }

    /**
     * Method-reference target for the "on" button. It ignores the clicked view.
     */
    private void onAnnounceOnClick(View view) {
        requestSmsPermission();
    }

    /**
     * The order matters: prefs must exist before the migration, audioManager before any volume
     * read, and the track flags must be loaded before readVolume picks a stream.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);

        adLabel = findViewById(R.id.textView20);
        privacyPolicyView = findViewById(R.id.privacy_policy);
        termsView = findViewById(R.id.textView21);
        beforeLabel = findViewById(R.id.textView23);
        afterLabel = findViewById(R.id.textView24);
        volumeLabel = findViewById(R.id.textView5);
        volumeHintLabel = findViewById(R.id.textView6);
        repeatEdit = findViewById(R.id.etxt_repeats);
        testButton = findViewById(R.id.btn_test);
        beforeButton = findViewById(R.id.btn_before);
        afterButton = findViewById(R.id.btn_after);
        phoneButton = findViewById(R.id.btn_phone);
        mediaButton = findViewById(R.id.btn_media);
        pitchSeekBar  = findViewById(R.id.seekBar_pitch);
        speedSeekBar = findViewById(R.id.seekBar_speed);
        volumeSeekBar  = findViewById(R.id.seekBar_volume);
        pitchPercentView  = findViewById(R.id.pitch_procent);
        speedPercentView  = findViewById(R.id.speed_procent);
        volumePercentView = findViewById(R.id.volume_procent);
        announceOnButton = findViewById(R.id.btnAnnounceTxtOn);
        announceOffButton = findViewById(R.id.btnAnnounceTxtOff);

        afterLabel.setText(getResources().getString(R.string.after) + ":");
        beforeLabel.setText(getResources().getString(R.string.before) + ":");
        afterMessageEdit = findViewById(R.id.etxt_after_message);
        beforeMessageEdit = findViewById(R.id.etxt_before_message);

        // The preference file shared with the rest of the app through the public keys.
        prefs = PreferenceManager.getDefaultSharedPreferences(this);

        // Runs before any key is read, so converted values are the ones loaded below.
        migrateOldSettings();

        audioManager = (AudioManager) getSystemService(this.AUDIO_SERVICE);

        // This early call uses the default field value of phoneTrackEnabled, which is false, so it
        // measures the music stream. readVolume below recomputes it once the flags are loaded.
        updateMaxVolume();

        repeatEdit.setText("" + prefs.getInt(KEY_TTS_REPEAT, 3));

        beforeEnabled = prefs.getBoolean(KEY_BEFORE_ENABLED, true);
        afterEnabled = prefs.getBoolean(KEY_AFTER_ENABLED, false);

        // Defaults put a new install on the phone track, with only the before message enabled and
        // a repeat count of 3.
        phoneTrackEnabled = prefs.getBoolean(KEY_PHONE_ENABLED, true);
        mediaTrackEnabled = prefs.getBoolean(KEY_MEDIA_ENABLED, false);

        // Sets volumeProgress from the system. The seekbar listener is not attached yet, so
        // refreshViews writes the label.
        readVolume();

        updateAnnounceButtons();

        speedPercent = prefs.getInt(KEY_SPEED_PROGRESS, 100);
        pitchPercent = prefs.getInt(KEY_PITCH_PROGRESS, 100);

        speedValue = prefs.getFloat(KEY_TTS_SPEED, 1f);
        pitchValue = prefs.getFloat(KEY_TTS_PITCH, 1f);

        // Stored rates below 0.25 are raised to that floor. The seekbar percentages are not
        // adjusted to match.
        if (pitchValue < minRate) {
            pitchValue = minRate;
        }
        if (speedValue < minRate) {
            speedValue = minRate;
        }

        afterMessage = prefs.getString(KEY_AFTER_MESSAGE, "");
        beforeMessage = prefs.getString(KEY_BEFORE_MESSAGE, "");

        Log.d(TAG, "afterMessage = " + afterMessage);
        Log.d(TAG, "beforeMessage = " + beforeMessage);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeButtonEnabled(true);
            getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.new_color_bg)));

        }

        // Must run before any listener is attached, so that restoring widget values does not
        // overwrite fields or trigger saves.
        refreshViews();
        setClickListeners();
        setSeekBarListeners(); //these update when they are changed
        addMessageWatchers();
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // handle arrow click here
        if (item.getItemId() == android.R.id.home) {
            onBackPressed(); // close this activity and return to preview activity (if there is any)
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Only the receive-SMS request code is handled. Other request codes are left to the
     * superclass.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_RECEIVE_SMS) {
            // the result arrays are empty when the request was interrupted
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // Announcing is turned on and the service started only when the first result is a
                // grant.
                prefs.edit().putBoolean(KEY_TTS_ANNOUNCE_MESSAGE, true).apply();
                ContextCompat.startForegroundService(this, new Intent(this, MessageAnnouncerService.class));
            }
            // Buttons are redrawn on denial as well, so the "off" state stays shown.
            updateAnnounceButtons();
        }
    }

    /**
     * Saving here covers the toggles, seekbars and repeat count, which have no immediate save of
     * their own.
     */
    @Override
    protected void onStop() {
        super.onStop();
        savePreferences();

        // Only the speaker from the latest test press is shut down. The field is null if the test
        // button was never used.
        if (announcer != null) {
            announcer.shutdown();
        }
    }
}

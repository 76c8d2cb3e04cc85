/*
 * Drives MainActivity's second pager page the way a user would: it fills in the before and after
 * messages, the repeat count and the speed, presses Test and checks the spoken sentence, then
 * opens the media warning and both links. It then tears the activity down and reads the values
 * back from the default preferences and from a fresh SettingsActivity. Every step shares one
 * activity and one preferences store, so the order matters: saved values are checked only after
 * the activity has been destroyed.
 */
package callid.name.announcer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.speech.tts.TextToSpeech;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowTextToSpeech;

import callid.name.announcer.dialog.WarningDialog;

/**
 * A8: the settings tab speaks the Test sample with the user's messages, speed and repeat count, warns
 * before the media track, opens its links, and keeps its values for the next start and for SettingsActivity.
 */
@RunWith(RobolectricTestRunner.class)
public class AnnouncerSettingsTest {

    @Test
    public void settingsTabTestsSavesAndReloads() {
        Application app = RuntimeEnvironment.getApplication();
        // The ring stream is set to 5 before the activity is built, so it is not at its emulated
        // default when the screen starts.
        app.getSystemService(AudioManager.class).setStreamVolume(AudioManager.STREAM_RING, 5, 0);
        // The device's TTS engine has a voice for the phone's language.
        ShadowTextToSpeech.addLanguageAvailability(app.getResources().getConfiguration().getLocales().get(0));
        // setup() takes the activity through create, start and resume; the controller is kept so
        // the same activity can later be paused, stopped and destroyed.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        ((ViewPager) activity.findViewById(R.id.pager)).setCurrentItem(1, false);
        shadowOf(Looper.getMainLooper()).idle();

        ((EditText) activity.findViewById(R.id.etxt_before_message)).setText("Call from");
        // btn_after is pressed before the after message is typed, and the spoken sentence checked
        // below ends with that message.
        activity.findViewById(R.id.btn_after).performClick();
        ((EditText) activity.findViewById(R.id.etxt_after_message)).setText("now");
        ((EditText) activity.findViewById(R.id.etxt_repeats)).setText("2");
        ((SeekBar) activity.findViewById(R.id.seekBar_speed)).setProgress(75);
        // Worked number: progress 75 reads as 150% on screen and is later stored as the float 1.5.
        assertEquals("150%", ((TextView) activity.findViewById(R.id.speed_procent)).getText().toString());

        activity.findViewById(R.id.btn_test).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The Test button creates the TextToSpeech; the last instance is the one checked, as long
        // as nothing creates another one after it.
        TextToSpeech tts = ShadowTextToSpeech.getLastTextToSpeechInstance();
        // The engine connects and reports itself ready, as a device's does.
        shadowOf(tts).getOnInitListener().onInit(TextToSpeech.SUCCESS);
        // "Contact Person" is the sample caller placed between the two messages; only the last
        // utterance is compared, so the repeat count is not checked here.
        assertEquals("Call from Contact Person now", shadowOf(tts).getLastSpokenText());

        activity.findViewById(R.id.btn_media).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The media button must raise WarningDialog, and dismissing it must leave the stored flag
        // false.
        assertTrue(ShadowDialog.getLatestDialog() instanceof WarningDialog);
        ShadowDialog.getLatestDialog().dismiss();
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);
        // The default of true means this only passes if false was actually written.
        assertFalse(prefs.getBoolean("IS_PHONE_VOLUME", true));

        activity.findViewById(R.id.privacy_policy).performClick();
        // The privacy link is read from the activity's queue and the settings link from the
        // application's; each read consumes its entry.
        Intent link = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals(app.getString(R.string.privacy_policy_url), link.getDataString());
        activity.findViewById(R.id.textView20).performClick();
        assertEquals(com.calldorado.sdk.ui.ui.settings.SettingsActivity.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        // Leaving the screen saves every value; both settings screens read them back.
        controller.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idle();
        // Defaults of zero make a missing value fail, not pass by chance.
        assertEquals(1.5f, prefs.getFloat("tts_speed", 0f), 0.001f);
        assertEquals(2, prefs.getInt("tts_repeat", 0));
        // A second screen reading the same preferences must show the same four values, including
        // 150% for the stored 1.5.
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        assertEquals("Call from", ((EditText) settings.findViewById(R.id.etxt_before_message)).getText().toString());
        assertEquals("now", ((EditText) settings.findViewById(R.id.etxt_after_message)).getText().toString());
        assertEquals("2", ((EditText) settings.findViewById(R.id.etxt_repeats)).getText().toString());
        assertEquals("150%", ((TextView) settings.findViewById(R.id.speed_procent)).getText().toString());
    }
}

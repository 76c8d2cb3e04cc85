/*
 * Stores announcing on with before and after messages, puts the audio in ringtone mode and sends a
 * ringing phone-state broadcast to the manifest receiver. It polls the announcer's static
 * TextToSpeech for the spoken sentence, then sends off-hook and checks that nothing more is
 * spoken.
 */
package callid.name.announcer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A ringing call reaches MyPhoneReceiver from the manifest and the caller is spoken with the user's messages. */
@RunWith(RobolectricTestRunner.class)
public class CallAnnouncementTest {

    @Test
    public void ringingCallIsAnnouncedUntilItIsAnswered() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        // commit() writes synchronously, so the receiver reads these values when the broadcast
        // arrives.
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putBoolean("called_name_status", true)
                .putString("before_message", "Call from")
                .putString("after_message", "now")
                .commit();
        app.getSystemService(AudioManager.class).setMode(AudioManager.MODE_RINGTONE);

        app.sendBroadcast(phoneState(TelephonyManager.EXTRA_STATE_RINGING));
        shadowOf(Looper.getMainLooper()).idle();

        // The announcer waits 3 s to be sure the phone still rings, then speaks every 3 s.
        String spoken = null;
        // Up to 80 rounds of 100 ms, about 8 s, which covers the 3 s wait plus the first
        // utterance; tts stays null until the announcer creates it.
        for (int i = 0; i < 80 && spoken == null; i++) {
            Thread.sleep(100);
            if (callid.name.announcer.announcement.CallAnnouncer.tts != null) {
                spoken = shadowOf(callid.name.announcer.announcement.CallAnnouncer.tts).getLastSpokenText();
            }
        }
        assertNotNull(spoken);
        // The caller is expected as "NO NUMBER", not as the number placed in the extra.
        assertEquals("Call from NO NUMBER now", spoken);

        app.sendBroadcast(phoneState(TelephonyManager.EXTRA_STATE_OFFHOOK));
        shadowOf(Looper.getMainLooper()).idle();
        // The last text is cleared, then the wait of 3.5 s outlasts the 3 s interval, so any
        // further announcement would show up as a non-null text.
        shadowOf(callid.name.announcer.announcement.CallAnnouncer.tts).clearLastSpokenText();
        Thread.sleep(3500);
        assertEquals(null, shadowOf(callid.name.announcer.announcement.CallAnnouncer.tts).getLastSpokenText());
    }

    /**
     * Both broadcasts carry the same incoming number and differ only in their state.
     */
    private static Intent phoneState(String state) {
        return new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED)
                .putExtra(TelephonyManager.EXTRA_STATE, state)
                .putExtra(TelephonyManager.EXTRA_INCOMING_NUMBER, "5551234");
    }
}

package callid.name.announcer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.EditText;

import androidx.fragment.app.DialogFragment;

import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.Collections;

/**
 * A16: with the rating switched on in remote config and a call seen, the launcher shows the rating dialog on the
 * first launch and then on the days the code counts (1, 2, 3 mod 7); 4-5 stars open the store page, 1-3 stars
 * the feedback dialog, whose submit opens a mail to the feedback address.
 */
@RunWith(RobolectricTestRunner.class)
public class RatingDialogTest {

    private static final long DAY = 24L * 60 * 60 * 1000;

    @Test
    public void ratingDialogLeadsToStoreOrFeedbackMailOnItsDays() {
        Task<Void> defaults = FirebaseRemoteConfig.getInstance()
                .setDefaultsAsync(Collections.<String, Object>singletonMap("in_app_rating_controller", true));
        while (!defaults.isComplete()) shadowOf(Looper.getMainLooper()).idle();
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
        prefs.edit().putBoolean("shouldShowDialog", true).commit();

        // First launch: shown; five stars open the store page.
        MainActivity first = launch();
        DialogFragment rating = dialog(first, "ratingDialog");
        rating.getDialog().findViewById(R.id.rating_img_star_5).performClick();
        rating.getDialog().findViewById(R.id.rating_tv_rate).performClick();
        Intent store = shadowOf(first).getNextStartedActivity();
        while (store != null && !Intent.ACTION_VIEW.equals(store.getAction())) store = shadowOf(first).getNextStartedActivity();
        assertNotNull(store);
        assertEquals("market://details?id=callid.name.announcer", store.getDataString());
        assertTrue(prefs.getBoolean("alreadyContributed", false));

        // Four days after the first showing is not one of its days.
        long now = System.currentTimeMillis();
        prefs.edit().putBoolean("alreadyContributed", false)
                .putLong("firstLaunchTime", now - 4 * DAY - 60_000).putLong("lastLaunchTime", now - 4 * DAY).commit();
        assertNull(launch().getSupportFragmentManager().findFragmentByTag("ratingDialog"));

        // Ten days after (3 mod 7) it is; two stars lead to the feedback dialog and its mail.
        prefs.edit().putLong("firstLaunchTime", now - 10 * DAY - 60_000).commit();
        MainActivity later = launch();
        rating = dialog(later, "ratingDialog");
        rating.getDialog().findViewById(R.id.rating_img_star_2).performClick();
        rating.getDialog().findViewById(R.id.rating_tv_rate).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment improve = dialog(later, "ImproveDialog");
        ((EditText) improve.getDialog().findViewById(R.id.improve_et_elaborate)).setText("Too quiet");
        improve.getDialog().findViewById(R.id.improve_tv_submit).performClick();
        Intent chooser = shadowOf(later).getNextStartedActivity();
        while (chooser != null && !Intent.ACTION_CHOOSER.equals(chooser.getAction())) chooser = shadowOf(later).getNextStartedActivity();
        assertNotNull(chooser);
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertTrue(mail.getDataString(), mail.getDataString().startsWith("mailto:feedback@app.example?subject=Report Issue&body=Too quiet"));
    }

    private static MainActivity launch() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static DialogFragment dialog(MainActivity activity, String tag) {
        DialogFragment fragment = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag);
        assertNotNull(tag, fragment);
        return fragment;
    }
}

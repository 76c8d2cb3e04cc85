package callid.name.announcer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.gms.ads.nativead.NativeAdView;
import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

/**
 * A15: the announcement tab loads its native ad through the loaders in the order remote config gives
 * (config_in_app_adkey): here the second provider (an Ad Manager unit without fill) fails, the third (an Ad Manager
 * test unit) fills, and the first (AdMob) is never asked.
 */
@RunWith(RobolectricTestRunner.class)
public class AnnouncementAdTest {

    @Test
    public void nativeAdComesFromTheFirstProviderInPriorityThatFills() {
        String adKeys = "{\"AdProviderPriority\":\"2-3-1\",\"Adkey\":{\"Admob\":\"ca-app-pub-3940256099942544/2247696110\","
                + "\"AdManager\":\"/1234/live/native\",\"AdManager2\":\"/6499/example/native\"}}";
        Task<Void> defaults = FirebaseRemoteConfig.getInstance()
                .setDefaultsAsync(Collections.<String, Object>singletonMap("config_in_app_adkey", adKeys));
        while (!defaults.isComplete()) shadowOf(Looper.getMainLooper()).idle();

        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        ViewGroup container = activity.findViewById(R.id.mopubAd_frame_container);
        assertEquals(1, container.getChildCount());
        NativeAdView ad = (NativeAdView) container.getChildAt(0);
        assertEquals("Test Ad: Google Native Ad", ((TextView) ad.findViewById(R.id.native_ad_title)).getText().toString());
        // AdMob's loader would show the Google attribution; Ad Manager's leaves it hidden.
        assertEquals(View.GONE, ad.findViewById(R.id.google_native_ad_attribution).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.mopubAd_tv_placeholder).getVisibility());
        assertTrue(container.getVisibility() == View.VISIBLE);
    }
}

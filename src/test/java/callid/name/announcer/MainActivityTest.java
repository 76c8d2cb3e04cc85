package callid.name.announcer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The app starts from its manifest: CNAApplication's set-up, then the launcher with its two tabs. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void startsWithBothTabsAndTheirControls() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof CNAApplication);
        assertNotNull(CNAApplication.remoteConfigValueUseCase);

        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        TabLayout tabs = activity.findViewById(R.id.tab_layout);
        assertEquals(2, tabs.getTabCount());
        assertNotNull(activity.findViewById(R.id.toggleON));
        assertNotNull(activity.findViewById(R.id.toggleOFF));

        ViewPager pager = activity.findViewById(R.id.pager);
        pager.setCurrentItem(1, false);
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(activity.findViewById(R.id.seekBar_speed));
        assertNotNull(activity.findViewById(R.id.btn_test));
    }
}

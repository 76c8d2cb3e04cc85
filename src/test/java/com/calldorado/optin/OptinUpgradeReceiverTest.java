package com.calldorado.optin;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * D2 upgrade receiver: the package-replaced broadcast marks the user as upgraded, so a later first
 * opt-in no longer counts as pending.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class OptinUpgradeReceiverTest {

    @Before
    public void setUp() throws Exception {
        OptinTestState.reset();
    }

    @Test
    public void packageReplacedMarksUserUpgraded() {
        Application app = RuntimeEnvironment.getApplication();
        // As on a device, unbinding does not call the app's receivers back with onServiceDisconnected.
        shadowOf(app).setUnbindServiceCallsOnServiceDisconnected(false);
        OptinPrefs.getInstance(app).incrementOptinCount();
        assertTrue(OptinUtils.isOptinPending(app));

        app.sendBroadcast(new Intent(Intent.ACTION_MY_PACKAGE_REPLACED).setPackage(app.getPackageName()));
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(OptinPrefs.getInstance(app).isUserUpgraded());
        assertFalse(OptinUtils.isOptinPending(app));
    }
}

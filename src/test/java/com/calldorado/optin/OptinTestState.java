package com.calldorado.optin;

import android.Manifest;
import android.app.Application;

import java.lang.reflect.Field;

import static org.robolectric.Shadows.shadowOf;

/**
 * OptinPrefs is a process-wide singleton holding the first Context it saw. Robolectric gives each
 * test a new Application in the same class loader, so each test drops the old instance first.
 */
public final class OptinTestState {

    private OptinTestState() {
    }

    static void reset() throws Exception {
        Field instance = OptinPrefs.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        ActivityState.callback = null;
        ActivityState.optinCallback = null;
        ActivityState.listener = null;
        // The app's own receivers answer the opt-in's broadcasts and read Remote Config, which CNAApplication
        // sets up before them; these tests run on a plain Application.
        if (com.google.firebase.FirebaseApp.getApps(org.robolectric.RuntimeEnvironment.getApplication()).isEmpty()) {
            com.google.firebase.FirebaseApp.initializeApp(org.robolectric.RuntimeEnvironment.getApplication());
        }
    }

    /** Every permission the opt-in asks for, granted as the user does. */
    public static void grantOptinPermissions(Application app) {
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.CALL_PHONE,
                Manifest.permission.ANSWER_PHONE_CALLS, Manifest.permission.READ_CALL_LOG,
                Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_BACKGROUND_LOCATION);
    }
}

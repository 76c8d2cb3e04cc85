package com.calldorado.optin;

import java.lang.reflect.Field;

/**
 * OptinPrefs is a process-wide singleton holding the first Context it saw. Robolectric gives each
 * test a new Application in the same class loader, so each test drops the old instance first.
 */
final class OptinTestState {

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
}

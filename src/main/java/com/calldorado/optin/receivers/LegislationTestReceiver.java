/*
 * Acts as a test hook: a broadcast carrying a legislation extra switches the opt-in flow into test
 * legislation mode with the named privacy regulation and confirms it in a toast.
 */
package com.calldorado.optin.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.calldorado.optin.OptinPrefs;
import com.calldorado.optin.model.PrivacyRegulation;

public class LegislationTestReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // Broadcasts without the extra are ignored.
        if (intent.hasExtra("legislation")) {
            PrivacyRegulation receiver = PrivacyRegulation.Companion.fromName(intent.getStringExtra("legislation"));

            OptinPrefs.getInstance(context).enableTestLegislationMode();
            OptinPrefs.getInstance(context).setTestLegislation(receiver);

            Toast.makeText(context, receiver + " Enabled", Toast.LENGTH_SHORT).show();
        }
    }

}

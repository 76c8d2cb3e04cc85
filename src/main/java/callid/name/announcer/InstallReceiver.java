package callid.name.announcer;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class InstallReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // Each broadcast is forwarded unchanged to a fresh com.google.android.gms.analytics.a_2.
        new com.google.android.gms.analytics.a_2().onReceive(context, intent);
    }
}

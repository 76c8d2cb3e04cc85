/*
 * Bound service that starts CallAnnouncer listening when created with phone-state and contacts
 * permissions, and stops it when destroyed. Binding returns a binder that keeps only a weak
 * reference to the service, so a client can reach it without keeping it alive. onStartCommand
 * returns START_STICKY, asking the system to recreate the service after it is killed.
 */
package callid.name.announcer;

import android.Manifest;
import android.app.Notification;
import android.app.Service;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;
import android.util.Log;

import androidx.core.content.ContextCompat;

import java.lang.ref.WeakReference;

public class CallDetectService extends Service {

    CallServiceBinder binder = new CallServiceBinder();

    private boolean permissionsGranted;

    @Override
    public IBinder onBind(Intent intent) {
        binder.setService(this);
        return binder;
    }

    private boolean hasRequiredPermissions() {
        // Both READ_PHONE_STATE and READ_CONTACTS must be granted; either one missing gives false.
        int phonePermission = checkCallingOrSelfPermission(Manifest.permission.READ_PHONE_STATE);
        int contactsPermission = checkCallingOrSelfPermission(Manifest.permission.READ_CONTACTS);
        return  (phonePermission == PackageManager.PERMISSION_GRANTED) && (contactsPermission == PackageManager.PERMISSION_GRANTED);
    }

    @Override
    public void onCreate() {
        super.onCreate();

        Log.d("CallDetectService", "onCreate: onCreate");
        permissionsGranted = hasRequiredPermissions();

        if (permissionsGranted) {
            Log.d("CallDetectService", "onCreate: starting call help");
            CallAnnouncer.getInstance(getApplicationContext()).startListening();
        } else {
            // Without the permissions the service stops itself only on API 26 and up; on older
            // versions it stays alive without listening.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                stopForeground(true);
                stopSelf();
            }
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.d("CallDetectService", "  Service is destroyed");
        // stopListening is called on every destroy, even when onCreate never started listening.
        CallAnnouncer.getInstance(getApplicationContext()).stopListening();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            stopForeground(true);
            stopSelf();
        }
    }

    /**
     * On API 26 and up, starts this service as a foreground service and promotes it with the given
     * notification under id 10021; on older versions it does nothing.
     */
    public void showForegroundNotification(Notification service) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            ContextCompat.startForegroundService(CallDetectService.this, new Intent(CallDetectService.this, CallDetectService.class));
            startForeground(10021, service);
        }
    }

    public static class CallServiceBinder extends Binder {
        private WeakReference<CallDetectService> service;

        public CallDetectService getService() {
            return service == null ? null : service.get();
        }

        public void setService(CallDetectService service) {
            this.service = new WeakReference<>(service);
        }
    }
}

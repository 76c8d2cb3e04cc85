package com.raltatia.sdk.data.service;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

import com.raltatia.CommandDispatcher;
import com.raltatia.CommandType;
import com.raltatia.SdkComponents;
import com.raltatia.SdkHolder;

/**
 * Runs the SDK's commands in the :raltatia_sdk process. Each start intent from RaltatiaSdk carries
 * a CommandType name and the command's extras; the service stops itself once the last command it
 * was given has been handled.
 */
public final class SdkCommandService extends Service {
    private Dispatcher dispatcher;

    @Override
    public void onCreate() {
        super.onCreate();
        SdkComponents components = SdkHolder.instance;
        components.setApplication(getApplication());
        this.dispatcher = new Dispatcher(components);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Bundle extras = intent != null && intent.getExtras() != null ? intent.getExtras() : new Bundle();
        CommandType type = CommandType.fromName(extras.getString(CommandType.EXTRA_COMMAND_TYPE));
        this.dispatcher.dispatch(type, new Params(extras, startId));
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    static final class Params extends CommandDispatcher.CommandParams {
        final int startId;

        Params(Bundle bundle, int startId) {
            super(bundle);
            this.startId = startId;
        }
    }

    final class Dispatcher extends CommandDispatcher<Params> {
        Dispatcher(SdkComponents sdkComponents) {
            super(sdkComponents);
        }

        @Override
        public void handle(Params params) {
            stopSelf(params.startId);
        }
    }
}

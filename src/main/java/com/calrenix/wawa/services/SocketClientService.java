/*
 * Bound service that holds the PlayerManager singleton while a client is bound. onCreate fetches
 * the singleton and turns on its debug mode, and onUnbind disconnects it, clears its listener and
 * drops the reference.
 */
package com.calrenix.wawa.services;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import com.brimevia.socketclientsdk.PlayerManager;
import com.brimevia.socketclientsdk.callback.PlayerCallback;

public class SocketClientService extends Service {

    private PlayerManager sdk;

    private PlayerCallback sdkCallback;

    /**
     * The binder has no members, so a bound client gets only an IBinder and no way to reach the
     * service or its SDK.
     */
    public class LocalBinder extends Binder {

    }

    @Override
    public IBinder onBind(Intent intent) {
        return new LocalBinder();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        sdk = PlayerManager.getInstance();
        PlayerManager.setDebug(true);
    }

    @Override
    public boolean onUnbind(Intent intent) {
        if (sdk != null) {
            sdk.disconnect();
            sdk.setListener(null);
            sdk = null;
        }
        sdkCallback = null;
        return super.onUnbind(intent);
    }
}

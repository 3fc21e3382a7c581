/*
 * Starts SocketService whenever this receiver gets a broadcast, whatever its action; an exception
 * from starting it is printed and swallowed, so onReceive still returns normally.
 */
package com.calrenix.wawa.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.calrenix.wawa.services.SocketService;

public class BootReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            Intent serviceIntent = new Intent(context, SocketService.class);
            context.startService(serviceIntent);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}

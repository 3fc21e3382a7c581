/*
 * Work service built on AbsWorkService whose state is the static running flag. start sets the flag
 * and calls SocketService.b(), d calls start, c reports the flag, and the three-argument b returns
 * true.
 */
package com.calrenix.wawa.services;

import android.content.Intent;
import android.os.IBinder;

import com.obtevel.hellodaemon.AbsWorkService;

public class SocketService extends AbsWorkService {

    /**
     * The flag is static, so all instances share it, and no code here sets it back to false.
     */
    public static boolean running = false;

    public static void start() {
        running = true;
        SocketService.b();
    }

    @Override
    public void a(Intent intent) {
    }

    @Override
    public Boolean b(Intent intent, int flags, int startId) {
        //返回true
        return true;
    }

    @Override
    public void a(Intent intent, int flags, int startId) {

    }

    @Override
    public void d(Intent intent, int flags, int startId) {
        start();
    }

    @Override
    public Boolean c(Intent intent, int flags, int startId) {
        return running;
    }

    @Override
    public IBinder a(Intent intent, Void v) {
        return null;
    }
}

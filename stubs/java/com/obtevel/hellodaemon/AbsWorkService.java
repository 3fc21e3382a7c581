// Stand-in for HelloDaemon's work service base (AbsWorkService), written from this project's callers.
package com.obtevel.hellodaemon;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.os.SystemClock;

/**
 * A service that keeps its work going: each start asks the subclass whether to stop; if not, it
 * starts the work unless it is already running, and an alarm starts the service again every few
 * minutes until b() cancels it.
 */
public abstract class AbsWorkService extends Service {

    private static final long WAKE_INTERVAL_MS = 6 * 60 * 1000;
    private static PendingIntent sAlarmIntent;
    private static AlarmManager sAlarmManager;

    /** The service was killed (destroyed or its task removed). */
    public abstract void a(Intent intent);

    /** Whether the service should stop now. */
    public abstract Boolean b(Intent intent, int flags, int startId);

    /** Stops the work. */
    public abstract void a(Intent intent, int flags, int startId);

    /** Starts the work. */
    public abstract void d(Intent intent, int flags, int startId);

    /** Whether the work is running. */
    public abstract Boolean c(Intent intent, int flags, int startId);

    public abstract IBinder a(Intent intent, Void unused);

    /** Cancels the alarm that restarts the service. */
    public static void b() {
        if (sAlarmManager != null && sAlarmIntent != null) sAlarmManager.cancel(sAlarmIntent);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Boolean stop = b(intent, flags, startId);
        if (stop != null && stop) {
            a(intent, flags, startId);
            b();
            stopSelf();
            return START_NOT_STICKY;
        }
        Boolean running = c(intent, flags, startId);
        if (running == null || !running) {
            d(intent, flags, startId);
        }
        scheduleWake();
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        onStartCommand(intent, 0, 0);
        return a(intent, null);
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        a(rootIntent);
    }

    @Override
    public void onDestroy() {
        a(null);
    }

    private void scheduleWake() {
        sAlarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        sAlarmIntent = PendingIntent.getService(this, 1, new Intent(this, getClass()),
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        sAlarmManager.setRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime() + WAKE_INTERVAL_MS,
                WAKE_INTERVAL_MS, sAlarmIntent);
    }
}

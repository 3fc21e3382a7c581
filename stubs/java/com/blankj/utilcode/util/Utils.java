// Stand-in for AndroidUtilCode's Utils (com.blankj.utilcode.util.Utils), written from this project's callers.
package com.blankj.utilcode.util;

import android.app.Application;

public final class Utils {

    private Utils() {
    }

    /** App status listener: a() when the app comes to the foreground, b() when it goes to the background. */
    public interface c {
        void a();

        void b();
    }

    /** The running application, as the framework knows it. */
    static Application getApp() {
        try {
            return (Application) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}

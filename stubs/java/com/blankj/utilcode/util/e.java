// Stand-in for AndroidUtilCode's FileUtils (com.blankj.utilcode.util.FileUtils), written from this project's callers.
package com.blankj.utilcode.util;

import java.io.File;

public final class e {

    private e() {
    }

    /** Whether a file exists at path. */
    public static boolean b(String path) {
        return path != null && new File(path).exists();
    }
}

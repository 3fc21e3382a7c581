package com.calrenix.wawa.utils;

import com.bumptech.glide.Glide;
import com.calrenix.wawa.App;

import java.io.File;
import java.util.Locale;

/**
 * Size and clearing of Glide's image cache (the disk cache in the app's cache directory).
 */
public class GlideCatchUtil {
    private static final GlideCatchUtil instance = new GlideCatchUtil();

    public static GlideCatchUtil getInstance() {
        return instance;
    }

    /**
     * The disk cache size as text: "0.0Byte" when empty, otherwise Byte, KB, MB or GB.
     */
    public String getCacheSize() {
        double size = getFolderSize(Glide.getPhotoCacheDir(App.getInstance()));
        String[] units = {"Byte", "KB", "MB", "GB"};
        int unit = 0;
        while (size >= 1024 && unit < units.length - 1) {
            size /= 1024;
            unit++;
        }
        return String.format(Locale.US, unit == 0 ? "%.1f%s" : "%.2f%s", size, units[unit]);
    }

    /**
     * Memory is cleared at once on the calling (main) thread; the disk cache on a worker thread,
     * as Glide requires.
     */
    public void clearImageAllCache() {
        Glide.get(App.getInstance()).clearMemory();
        new Thread(() -> Glide.get(App.getInstance()).clearDiskCache()).start();
    }

    private long getFolderSize(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += getFolderSize(child);
            }
        }
        return size;
    }
}

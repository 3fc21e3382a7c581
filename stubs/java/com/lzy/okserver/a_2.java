// Stand-in for OkServer's download entry (com.lzy.okserver.OkDownload), written from this project's callers.
package com.lzy.okserver;

import com.lzy.okserver.download.DownloadTask;

import java.io.File;

public class a_2 {

    /** A download task for request, named by tag. */
    public static DownloadTask a(String tag, com.lzy.okgo.k.a_2<File> request) {
        return new DownloadTask(tag, request);
    }
}

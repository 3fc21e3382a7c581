// Stand-in for OkServer's download task (com.lzy.okserver.download.DownloadTask), written from this project's callers.
package com.lzy.okserver.download;

import android.os.Handler;
import android.os.Looper;

import com.lzy.okgo.j.c;
import com.lzy.okserver.a.a_2;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class DownloadTask {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static final long PROGRESS_INTERVAL_MS = 300;

    private final com.lzy.okgo.k.a_2<File> request;
    private final c progress = new c();
    private final List<a_2> listeners = new ArrayList<>();
    private String folder;
    private String fileName;

    public DownloadTask(String tag, com.lzy.okgo.k.a_2<File> request) {
        this.request = request;
        progress.tag = tag;
    }

    public DownloadTask a(String folder) {
        this.folder = folder;
        return this;
    }

    public DownloadTask b(String fileName) {
        this.fileName = fileName;
        return this;
    }

    /** Save: tasks live in memory only here, so there is nothing to write. */
    public DownloadTask a() {
        return this;
    }

    public DownloadTask a(a_2 listener) {
        listeners.add(listener);
        return this;
    }

    /** Starts downloading into folder/fileName. */
    public void b() {
        // fileName must be set, or the File constructor throws; OkDownload takes a name from the
        // response or URL when none is given, and uses its default folder when folder is unset.
        File file = new File(folder, fileName);
        progress.filePath = file.getAbsolutePath();
        Call call = request.newCall();
        progress.url = call.request().url().toString();
        post(l -> l.onStart(progress));
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                fail(e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try (ResponseBody body = response.body()) {
                    if (!response.isSuccessful()) throw new IOException("HTTP " + response.code() + " " + response.message());
                    file.getParentFile().mkdirs();
                    progress.totalSize = body.contentLength();
                    long lastReport = 0;
                    // Each start writes the file from byte zero with no Range header, where
                    // OkDownload resumes a partial download.
                    try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(file)) {
                        byte[] buffer = new byte[8192];
                        int n;
                        while ((n = in.read(buffer)) != -1) {
                            out.write(buffer, 0, n);
                            progress.currentSize += n;
                            long now = System.currentTimeMillis();
                            if (now - lastReport >= PROGRESS_INTERVAL_MS) {
                                lastReport = now;
                                post(l -> l.onProgress(progress));
                            }
                        }
                    }
                    progress.totalSize = progress.currentSize;
                    post(l -> l.onProgress(progress));
                    post(l -> l.onFinish(file, progress));
                } catch (IOException e) {
                    fail(e);
                }
            }
        });
    }

    private void fail(Throwable e) {
        progress.q = e;
        post(l -> l.onError(progress));
    }

    private interface Event {
        void on(a_2 listener);
    }

    private void post(Event event) {
        MAIN.post(() -> {
            for (a_2 listener : listeners) event.on(listener);
        });
    }
}

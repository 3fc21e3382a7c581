// Stand-in for OkGo's transfer progress (com.lzy.okgo.model.Progress), written from this project's callers.
package com.lzy.okgo.j;

public class c {

    public String tag;
    public String url;
    public String filePath;
    public volatile long currentSize;
    /** -1 while the length is unknown. */
    public volatile long totalSize = -1;
    /** The error that ended the transfer. */
    public Throwable q;

    @Override
    public String toString() {
        return "Progress{tag=" + tag + ", url=" + url + ", filePath=" + filePath + ", currentSize=" + currentSize
                + ", totalSize=" + totalSize + ", exception=" + q + "}";
    }
}

// Plain stand-in for X5's ValueCallback: the answer to a web page's file chooser.
package com.tencent.smtt.sdk;

public interface ValueCallback<T> {
    void onReceiveValue(T value);
}

// Plain stand-in for X5's SSL error (the project only passes it on).
package com.tencent.smtt.export.external.interfaces;

public interface SslError {
}

// Stand-in for OkGo's cache mode (com.lzy.okgo.cache.CacheMode), written from this project's callers.
package com.lzy.okgo.b;

/** The project only asks for no caching, which is what every request here does. */
public enum b_2 {
    NO_CACHE
}

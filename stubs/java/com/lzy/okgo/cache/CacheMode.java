// Stand-in for OkGo 3 (com.lzy.okgo.cache.CacheMode): the cache modes the app names; the cache itself is kept in memory.
package com.lzy.okgo.cache;

public enum CacheMode {
    /** Always from the network. */
    NO_CACHE,
    /** From the network; when the request fails, the last good answer for the same URL is delivered instead. */
    REQUEST_FAILED_READ_CACHE
}

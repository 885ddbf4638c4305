package com.danikula.videocache;

import java.io.File;

/**
 * Listener getting notifications about cache state.
 */
public interface CacheListener {

    /**
     * HttpProxyCacheServerClients delivers these calls on the main thread, with percentsAvailable as a whole number.
     */
    void onCacheAvailable(File cacheFile, String url, int percentsAvailable);
}

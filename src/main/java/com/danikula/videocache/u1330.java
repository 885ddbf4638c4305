package com.danikula.videocache;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.danikula.videocache.file.FileCache;

import java.io.File;
import java.io.IOException;
import java.net.Socket;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Holds one lazily created proxy cache for a url, shared by its clients and released when the last client is done.
 */
final class u1330 {

    /**
     * Counts the requests being served; the shared instance is dropped when this reaches zero.
     */
    private final AtomicInteger ኘ = new AtomicInteger(0);
    private final String ᛓ;
    private final Config ܐ;
    private volatile HttpProxyCache ᗋ;

    private final CacheListener Έ;
    /**
     * A copy-on-write list lets the main-thread loop iterate while listeners are added or removed.
     */
    private final List<CacheListener> ਗ਼ = new CopyOnWriteArrayList<CacheListener>();

    public u1330(String url, Config cacheConfig) {
        this.ᛓ = Preconditions.checkNotNull(url);
        this.ܐ = Preconditions.checkNotNull(cacheConfig);
        this.Έ = new u1298_2(url, ਗ਼);
    }

    public void ኘ(GetRequest request, Socket socket) throws ProxyCacheException, IOException {
        // 为null, 拿到Http代理缓存
        ᛓ();

        try {
            ᗋ.processRequest(request, socket);
        } finally {
            // ᛓ() counted this request, so every increment is matched by this decrement, even when
            // serving throws, and ᗋ stays set until then.
            ᗋ();
        }
    }

    /** Lazily creates the source */
    private synchronized void ᛓ() throws ProxyCacheException {
        // Synchronized so that concurrent requests share one instance instead of each building its
        // own; counting in the same step keeps ᗋ() from dropping it before this request is served.
        ᗋ = ᗋ == null ? ਗ਼() : ᗋ;
        ኘ.incrementAndGet();
    }

    private synchronized void ᗋ() {
        // At zero the instance gets shutdown() and is dropped, so the next request builds a fresh one.
        if (ኘ.decrementAndGet() <= 0) {
            ᗋ.shutdown();
            ᗋ = null;
        }
    }

    public int ኘ() {
        return ኘ.get();
    }

    void ᛓ(CacheListener cacheListener) {
        ਗ਼.add(cacheListener);
    }

    private HttpProxyCache ਗ਼() throws ProxyCacheException {
        HttpUrlSource newSourceNoCache = new HttpUrlSource(ᛓ, ܐ.sourceInfoStorage, ܐ.headerInjector);
        // 反向通过url获取应该初始化的 文件名
        FileCache fileCache = new FileCache(ܐ.generateCacheFile(ᛓ), ܐ.diskUsage);
        HttpProxyCache httpCache = new HttpProxyCache(newSourceNoCache, fileCache);
        httpCache.registerCacheListener(Έ);
        return httpCache;
    }

    private static final class u1298_2 extends Handler implements CacheListener {
        private final List<CacheListener> ᛓ;
        private final String ኘ;

        public u1298_2(String url, List<CacheListener> listeners) {
            // Bound to the main looper, so listeners are always called on the UI thread, whichever
            // thread reports progress.
            super(Looper.getMainLooper());
            this.ኘ = url;
            this.ᛓ = listeners;
        }

        @Override
        public void onCacheAvailable(File cacheFile, String url, int percentsAvailable) {
            // The url argument is not forwarded; listeners always receive the url given to the
            // constructor.
            Message message = obtainMessage();
            message.arg1 = percentsAvailable;
            message.obj = cacheFile;
            sendMessage(message);
        }

        @Override
        public void handleMessage(Message msg) {
            for (CacheListener cacheListener : ᛓ) {
                cacheListener.onCacheAvailable((File)msg.obj, ኘ, msg.arg1);
            }
        }
    }

}

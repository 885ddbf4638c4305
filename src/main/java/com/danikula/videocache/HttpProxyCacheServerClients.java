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
final class HttpProxyCacheServerClients {

    /**
     * Counts the requests being served; the shared instance is dropped when this reaches zero.
     */
    private final AtomicInteger clientsCount = new AtomicInteger(0);
    private final String url;
    private final Config config;
    private volatile HttpProxyCache proxyCache;

    private final CacheListener uiCacheListener;
    /**
     * A copy-on-write list lets the main-thread loop iterate while listeners are added or removed.
     */
    private final List<CacheListener> listeners = new CopyOnWriteArrayList<CacheListener>();

    public HttpProxyCacheServerClients(String url, Config cacheConfig) {
        this.url = Preconditions.checkNotNull(url);
        this.config = Preconditions.checkNotNull(cacheConfig);
        this.uiCacheListener = new UiListenerHandler(url, listeners);
    }

    public void processRequest(GetRequest request, Socket socket) throws ProxyCacheException, IOException {
        // 为null, 拿到Http代理缓存
        startProcessRequest();

        try {
            proxyCache.processRequest(request, socket);
        } finally {
            // startProcessRequest() counted this request, so every increment is matched by this
            // decrement, even when serving throws, and proxyCache stays set until then.
            finishProcessRequest();
        }
    }

    /** Lazily creates the source */
    private synchronized void startProcessRequest() throws ProxyCacheException {
        // Synchronized so that concurrent requests share one instance instead of each building its
        // own; counting in the same step keeps finishProcessRequest() from dropping it before this
        // request is served.
        proxyCache = proxyCache == null ? newHttpProxyCache() : proxyCache;
        clientsCount.incrementAndGet();
    }

    private synchronized void finishProcessRequest() {
        // At zero the instance gets shutdown() and is dropped, so the next request builds a fresh one.
        if (clientsCount.decrementAndGet() <= 0) {
            proxyCache.shutdown();
            proxyCache = null;
        }
    }

    public int getClientsCount() {
        return clientsCount.get();
    }

    void registerCacheListener(CacheListener cacheListener) {
        listeners.add(cacheListener);
    }

    private HttpProxyCache newHttpProxyCache() throws ProxyCacheException {
        HttpUrlSource newSourceNoCache = new HttpUrlSource(url, config.sourceInfoStorage, config.headerInjector);
        // 反向通过url获取应该初始化的 文件名
        FileCache fileCache = new FileCache(config.generateCacheFile(url), config.diskUsage);
        HttpProxyCache httpCache = new HttpProxyCache(newSourceNoCache, fileCache);
        httpCache.registerCacheListener(uiCacheListener);
        return httpCache;
    }

    private static final class UiListenerHandler extends Handler implements CacheListener {
        private final List<CacheListener> listeners;
        private final String url;

        public UiListenerHandler(String url, List<CacheListener> listeners) {
            // Bound to the main looper, so listeners are always called on the UI thread, whichever
            // thread reports progress.
            super(Looper.getMainLooper());
            this.url = url;
            this.listeners = listeners;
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
            for (CacheListener cacheListener : listeners) {
                cacheListener.onCacheAvailable((File)msg.obj, url, msg.arg1);
            }
        }
    }

}

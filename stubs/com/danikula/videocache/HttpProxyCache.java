// Replacement for the video cache library's proxy cache: answers requests from the file cache, which one background thread fills from the source.
package com.danikula.videocache;

import android.util.Log;

import com.danikula.videocache.file.FileCache;

import java.io.BufferedOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

class HttpProxyCache {

    private final HttpUrlSource source;
    private final FileCache cache;
    /** Readers wait on it for new data. */
    private final Object newData = new Object();
    /** Held while writing to the cache, so shutdown() never closes it in between. */
    private final Object stopLock = new Object();
    private volatile boolean stopped;
    private volatile ProxyCacheException error;
    private Thread sourceReader;
    private int percents = -1;
    private CacheListener listener;

    HttpProxyCache(HttpUrlSource source, FileCache cache) {
        this.source = Preconditions.checkNotNull(source);
        this.cache = Preconditions.checkNotNull(cache);
    }

    synchronized void registerCacheListener(CacheListener cacheListener) {
        this.listener = cacheListener;
    }

    /** Writes 200, or 206 for a range request, then the bytes from the requested offset. */
    void processRequest(GetRequest request, Socket socket) throws ProxyCacheException, IOException {
        OutputStream out = new BufferedOutputStream(socket.getOutputStream());
        long length = cache.isCompleted() ? cache.available() : source.length();
        long offset = request.rangeOffset;
        StringBuilder headers = new StringBuilder(request.partial ? "HTTP/1.1 206 PARTIAL CONTENT\r\n" : "HTTP/1.1 200 OK\r\n");
        headers.append("Accept-Ranges: bytes\r\n");
        if (length >= 0) {
            headers.append("Content-Length: ").append(length - offset).append("\r\n");
            if (request.partial) {
                headers.append("Content-Range: bytes ").append(offset).append('-').append(length - 1).append('/').append(length).append("\r\n");
            }
        }
        if (source.getMime() != null) {
            headers.append("Content-Type: ").append(source.getMime()).append("\r\n");
        }
        out.write(headers.append("Connection: close\r\n\r\n").toString().getBytes(StandardCharsets.UTF_8));
        byte[] buffer = new byte[8 * 1024];
        int read;
        // Every range is served through the cache here, so a seek far past the cached bytes waits
        // until the source reader, which appends from the end of the cache, has downloaded up to
        // it; the library instead streams such a range straight from the source and bypasses the
        // cache.
        while ((read = read(buffer, offset)) != -1) {
            out.write(buffer, 0, read);
            offset += read;
        }
        out.flush();
    }

    /** Stops the source reader and closes the cache. */
    void shutdown() {
        synchronized (stopLock) {
            stopped = true;
            try {
                cache.close();
            } catch (ProxyCacheException e) {
                Log.w("ProxyCache", "Error closing cache", e);
            }
        }
    }

    private int read(byte[] buffer, long offset) throws ProxyCacheException {
        while (!cache.isCompleted() && cache.available() < offset + buffer.length && !stopped) {
            startSourceReader();
            synchronized (newData) {
                try {
                    if (!cache.isCompleted() && cache.available() < offset + buffer.length) {
                        newData.wait(1000);
                    }
                } catch (InterruptedException e) {
                    throw new ProxyCacheException("Waiting for source data is interrupted", e);
                }
            }
            if (error != null) {
                throw new ProxyCacheException("Error reading source " + source.getUrl(), error);
            }
        }
        int read = cache.read(buffer, offset, buffer.length);
        if (cache.isCompleted()) {
            onPercents(100);
        }
        return read;
    }

    private synchronized void startSourceReader() {
        if (!stopped && (sourceReader == null || !sourceReader.isAlive())) {
            sourceReader = new Thread(this::readSource, "Source reader for " + source.getUrl());
            sourceReader.start();
        }
    }

    /** Appends the source to the cache from what it holds, and completes it at the end. */
    private void readSource() {
        try {
            source.open(cache.available());
            long length = source.length();
            byte[] buffer = new byte[8 * 1024];
            int read;
            while ((read = source.read(buffer)) != -1) {
                synchronized (stopLock) {
                    if (stopped) {
                        return;
                    }
                    cache.append(buffer, read);
                    if (cache.available() == length) {
                        cache.complete();
                    }
                }
                onNewData(length);
            }
            synchronized (stopLock) {
                // Without a known length the end of the source is the end of the data.
                if (!stopped && length < 0) {
                    cache.complete();
                }
            }
            onNewData(length);
        } catch (ProxyCacheException e) {
            error = e;
        } finally {
            source.close();
            synchronized (newData) {
                newData.notifyAll();
            }
        }
    }

    private void onNewData(long length) throws ProxyCacheException {
        if (cache.isCompleted()) {
            onPercents(100);
        } else if (length > 0) {
            onPercents((int) (cache.available() * 100 / length));
        }
        synchronized (newData) {
            newData.notifyAll();
        }
    }

    private synchronized void onPercents(int percentsAvailable) {
        if (percentsAvailable != percents) {
            percents = percentsAvailable;
            if (listener != null) {
                listener.onCacheAvailable(cache.getFile(), source.getUrl(), percentsAvailable);
            }
        }
    }
}

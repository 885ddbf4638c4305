package com.danikula.videocache;

/**
 * Cache storage that can be read from and appended to.
 */
public interface Cache {

    long available() throws ProxyCacheException;
    int read(byte[] buffer, long offset, int length) throws ProxyCacheException;
    void append(byte[] buffer, int length) throws ProxyCacheException;
    void close() throws ProxyCacheException;
    void complete() throws ProxyCacheException;
    boolean isCompleted();
}

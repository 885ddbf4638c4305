package com.danikula.videocache;

/**
 * Cache storage that can be read from and appended to.
 */
public interface u1298_2 {

    long ኘ() throws ProxyCacheException;
    int ኘ(byte[] buffer, long offset, int length) throws ProxyCacheException;
    void ኘ(byte[] buffer, int length) throws ProxyCacheException;
    void ᛓ() throws ProxyCacheException;
    void ᗋ() throws ProxyCacheException;
    boolean ਗ਼();
}

package com.danikula.videocache;

import java.io.File;

/**
 * Listener getting notifications about cache state.
 */
public interface u16d3_2 {

    /**
     * u1330 delivers these calls on the main thread, with percentsAvailable as a whole number.
     */
    void ኘ(File cacheFile, String url, int percentsAvailable);
}

// Replacement for the video cache library's source info storage interface: url, length and mime per url.
package com.danikula.videocache.sourcestorage;

import com.danikula.videocache.SourceInfo;

public interface SourceInfoStorage {

    /** The stored info, or null. */
    SourceInfo get(String url);

    void put(String url, SourceInfo sourceInfo);
}

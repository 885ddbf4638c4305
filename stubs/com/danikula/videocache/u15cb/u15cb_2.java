// Replacement for the video cache library's source info storage interface: url, length and mime per url.
package com.danikula.videocache.u15cb;

import com.danikula.videocache.SourceInfo;

public interface u15cb_2 {

    /** The stored info, or null. */
    SourceInfo ኘ(String url);

    void ኘ(String url, SourceInfo sourceInfo);
}

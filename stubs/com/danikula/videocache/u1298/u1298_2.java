// Replacement for the video cache library's disk usage interface: told whenever a cache file is used.
package com.danikula.videocache.u1298;

import java.io.File;

public interface u1298_2 {

    void ኘ(File file);
}

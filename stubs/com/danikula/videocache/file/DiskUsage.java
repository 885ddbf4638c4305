// Replacement for the video cache library's disk usage interface: told whenever a cache file is used.
package com.danikula.videocache.file;

import java.io.File;

public interface DiskUsage {

    void touch(File file);
}

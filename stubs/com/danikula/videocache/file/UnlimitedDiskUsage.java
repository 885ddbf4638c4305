// Replacement for the video cache library's default disk usage: no limit, nothing is trimmed.
package com.danikula.videocache.file;

import java.io.File;

public class UnlimitedDiskUsage implements DiskUsage {

    @Override
    public void touch(File file) {
    }
}

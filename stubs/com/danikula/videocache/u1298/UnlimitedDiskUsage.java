// Replacement for the video cache library's default disk usage: no limit, nothing is trimmed.
package com.danikula.videocache.u1298;

import java.io.File;

public class UnlimitedDiskUsage implements u1298_2 {

    @Override
    public void ኘ(File file) {
    }
}

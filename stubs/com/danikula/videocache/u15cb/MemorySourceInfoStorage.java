// Replacement for the video cache library's default source info storage: kept in memory only.
package com.danikula.videocache.u15cb;

import com.danikula.videocache.SourceInfo;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class MemorySourceInfoStorage implements u15cb_2 {

    private final Map<String, SourceInfo> infos = new ConcurrentHashMap<String, SourceInfo>();

    @Override
    public SourceInfo ኘ(String url) {
        return infos.get(url);
    }

    @Override
    public void ኘ(String url, SourceInfo sourceInfo) {
        infos.put(url, sourceInfo);
    }
}

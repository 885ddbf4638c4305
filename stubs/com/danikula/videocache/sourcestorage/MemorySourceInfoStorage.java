// Replacement for the video cache library's default source info storage: kept in memory only.
package com.danikula.videocache.sourcestorage;

import com.danikula.videocache.SourceInfo;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class MemorySourceInfoStorage implements SourceInfoStorage {

    private final Map<String, SourceInfo> infos = new ConcurrentHashMap<String, SourceInfo>();

    @Override
    public SourceInfo get(String url) {
        return infos.get(url);
    }

    @Override
    public void put(String url, SourceInfo sourceInfo) {
        infos.put(url, sourceInfo);
    }
}

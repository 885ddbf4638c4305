package com.danikula.videocache;

import com.danikula.videocache.file.DiskUsage;
import com.danikula.videocache.file.FileNameGenerator;
import com.danikula.videocache.headers.HeaderInjector;
import com.danikula.videocache.sourcestorage.SourceInfoStorage;

import java.io.File;

/**
 * 缓存配置类
 * 缓存文件夹目录 - 用来保存缓存文件
 */
class Config {

    public final File cacheRoot; // 缓存文件夹目录
    public final FileNameGenerator fileNameGenerator;
    public final DiskUsage diskUsage;
    public final SourceInfoStorage sourceInfoStorage;
    public final HeaderInjector headerInjector;

    Config(File directory, FileNameGenerator nameGenerator, DiskUsage diskUsage,
            SourceInfoStorage sourceStorage, HeaderInjector headerInjector) {
        this.cacheRoot = directory;
        this.fileNameGenerator = nameGenerator;
        this.diskUsage = diskUsage;
        this.sourceInfoStorage = sourceStorage;
        this.headerInjector = headerInjector;
    }

    /**
     * The file sits directly in directory cacheRoot under the name fileNameGenerator gives for the
     * url. The generator must return the same name for the same url, or cached data is not found
     * again.
     */
    File generateCacheFile(String url) {
        String fileName = fileNameGenerator.generate(url);
        return new File(cacheRoot, fileName);
    }
}

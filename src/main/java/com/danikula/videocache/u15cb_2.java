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
class u15cb_2 {

    public final File ኘ; // 缓存文件夹目录
    public final FileNameGenerator ᛓ;
    public final DiskUsage ᗋ;
    public final SourceInfoStorage ਗ਼;
    public final HeaderInjector Έ;

    u15cb_2(File directory, FileNameGenerator nameGenerator, DiskUsage fileCachePolicy,
            SourceInfoStorage sourceStorage, HeaderInjector headerInjector) {
        this.ኘ = directory;
        this.ᛓ = nameGenerator;
        this.ᗋ = fileCachePolicy;
        this.ਗ਼ = sourceStorage;
        this.Έ = headerInjector;
    }

    /**
     * The file sits directly in directory ኘ under the name ᛓ gives for the url. ᛓ must return the
     * same name for the same url, or cached data is not found again.
     */
    File ኘ(String url) {
        String fileName = ᛓ.generate(url);
        return new File(ኘ, fileName);
    }
}

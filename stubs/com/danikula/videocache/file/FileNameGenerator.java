// Replacement for the video cache library's file name generator interface: the cache file name for a url.
package com.danikula.videocache.file;

public interface FileNameGenerator {

    /** Must give the same name for the same url, or cached data is not found again. */
    String generate(String url);
}

/*
 * Holds a remote resource's URL, length and MIME type in public final fields that the constructor
 * sets once, taking them in the order url, length, mime; toString prints all three.
 */
package com.danikula.videocache;

/**
 * Contains source (e.g. http://...), length and mime-type of some remote resource.
 */
public class SourceInfo {

    public final long length;
    public final String mime;
    public final String url;

    public SourceInfo(String url, long length, String mime) {
        this.url = url;
        this.length = length;
        this.mime = mime;
    }

    @Override
    public String toString() {
        return "SourceInfo{" +
                "url='" + url + '\'' +
                ", length=" + length +
                ", mime='" + mime + '\'' +
                '}';
    }
}

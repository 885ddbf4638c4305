// Replacement for the video cache library's url source: reads the url over HttpURLConnection from an offset.
package com.danikula.videocache;

import com.danikula.videocache.headers.HeaderInjector;
import com.danikula.videocache.sourcestorage.SourceInfoStorage;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.Map;

class HttpUrlSource {

    private final SourceInfoStorage sourceInfoStorage;
    private final HeaderInjector headerInjector;
    /** Length -1 while unknown. */
    private volatile SourceInfo sourceInfo;
    private HttpURLConnection connection;
    private InputStream inputStream;

    HttpUrlSource(String url, SourceInfoStorage sourceInfoStorage, HeaderInjector headerInjector) {
        this.sourceInfoStorage = Preconditions.checkNotNull(sourceInfoStorage);
        this.headerInjector = Preconditions.checkNotNull(headerInjector);
        SourceInfo stored = sourceInfoStorage.get(url);
        this.sourceInfo = stored != null ? stored : new SourceInfo(url, -1, URLConnection.guessContentTypeFromName(url));
    }

    void open(long offset) throws ProxyCacheException {
        try {
            connection = openConnection(offset);
            keepSourceInfo(connection, offset);
            inputStream = new BufferedInputStream(connection.getInputStream());
        } catch (IOException e) {
            throw new ProxyCacheException("Error opening connection for " + getUrl() + " with offset " + offset, e);
        }
    }

    /** Count read, or -1 at the end. */
    int read(byte[] buffer) throws ProxyCacheException {
        try {
            return inputStream.read(buffer);
        } catch (IOException e) {
            throw new ProxyCacheException("Error reading data from " + getUrl(), e);
        }
    }

    void close() {
        if (connection != null) {
            connection.disconnect();
        }
    }

    /** Asks the url for its headers while the length is unknown; -1 if it does not tell. */
    synchronized long length() throws ProxyCacheException {
        if (sourceInfo.length < 0) {
            try {
                // The length comes from a GET whose body is never read; the library asks with a
                // HEAD request instead.
                HttpURLConnection headers = openConnection(0);
                try {
                    keepSourceInfo(headers, 0);
                } finally {
                    headers.disconnect();
                }
            } catch (IOException e) {
                throw new ProxyCacheException("Error fetching info from " + getUrl(), e);
            }
        }
        return sourceInfo.length;
    }

    String getMime() {
        return sourceInfo.mime;
    }

    String getUrl() {
        return sourceInfo.url;
    }

    private HttpURLConnection openConnection(long offset) throws IOException {
        // Redirects are left to HttpURLConnection here, which does not follow one to another
        // protocol; the library follows redirects itself.
        HttpURLConnection urlConnection = (HttpURLConnection) new URL(getUrl()).openConnection();
        for (Map.Entry<String, String> header : headerInjector.addHeaders(getUrl()).entrySet()) {
            urlConnection.setRequestProperty(header.getKey(), header.getValue());
        }
        if (offset > 0) {
            urlConnection.setRequestProperty("Range", "bytes=" + offset + "-");
        }
        urlConnection.setConnectTimeout(15000);
        urlConnection.setReadTimeout(15000);
        return urlConnection;
    }

    private void keepSourceInfo(HttpURLConnection urlConnection, long offset) throws IOException {
        int code = urlConnection.getResponseCode();
        if (code >= 400 || offset > 0 && code != HttpURLConnection.HTTP_PARTIAL) {
            throw new IOException("Response " + code + " for offset " + offset);
        }
        String contentLength = urlConnection.getHeaderField("Content-Length");
        long length = contentLength == null ? -1 : Long.parseLong(contentLength) + offset;
        String mime = urlConnection.getContentType();
        sourceInfo = new SourceInfo(getUrl(), length, mime != null ? mime : sourceInfo.mime);
        sourceInfoStorage.put(getUrl(), sourceInfo);
    }
}

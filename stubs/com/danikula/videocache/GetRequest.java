// Replacement for the video cache library's request: the player's GET read from the proxy socket.
package com.danikula.videocache;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class GetRequest {

    private static final Pattern GET = Pattern.compile("GET /(.*) HTTP");
    private static final Pattern RANGE = Pattern.compile("^range: *bytes=(\\d+)-", Pattern.CASE_INSENSITIVE | Pattern.MULTILINE);

    /** The url-encoded source url. */
    final String uri;
    final long rangeOffset;
    final boolean partial;

    private GetRequest(String uri, long rangeOffset, boolean partial) {
        this.uri = uri;
        this.rangeOffset = rangeOffset;
        this.partial = partial;
    }

    /** Reads the header lines up to the empty line. */
    static GetRequest read(InputStream in) throws IOException {
        BufferedReader reader = new BufferedReader(new InputStreamReader(in, "UTF-8"));
        StringBuilder request = new StringBuilder();
        String line;
        while ((line = reader.readLine()) != null && !line.isEmpty()) {
            request.append(line).append('\n');
        }
        Matcher get = GET.matcher(request);
        if (!get.find()) {
            // A request with no GET line throws IOException in this stub, unlike the library,
            // which throws IllegalArgumentException.
            throw new IOException("Invalid request: " + request);
        }
        Matcher range = RANGE.matcher(request);
        boolean partial = range.find();
        return new GetRequest(get.group(1), partial ? Long.parseLong(range.group(1)) : 0, partial);
    }
}

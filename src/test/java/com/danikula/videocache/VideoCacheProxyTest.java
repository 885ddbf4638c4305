/*
 * Runs a loopback HTTP origin that serves a random 5000-byte clip and counts its hits, then reads
 * the clip through HttpProxyCacheServer three times: a first full read, a second full read, and a
 * ranged read from byte 1000. A cache listener records every percentage it hears, and the main
 * looper is pumped while the test waits for 100 and for the cache file named by
 * Md5FileNameGenerator. The hit count taken after caching must not change across the last two
 * reads, which shows the proxy answered them from the file. The finally block shuts down both
 * servers even when an assertion fails.
 */
package com.danikula.videocache;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.danikula.videocache.file.Md5FileNameGenerator;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.Random;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** An origin on loopback served through the proxy: same bytes, progress to 100, then from the cache. */
@RunWith(RobolectricTestRunner.class)
public class VideoCacheProxyTest {

    @Test
    public void servesAndCaches() throws Exception {
        byte[] data = new byte[5000];
        // Seed 1 gives the same payload on every run, so a mismatch reproduces byte for byte.
        new Random(1).nextBytes(data);
        AtomicInteger originRequests = new AtomicInteger();
        // Port 0 lets the OS pick a free port; the URL below is built from the bound address.
        HttpServer origin = HttpServer.create(new InetSocketAddress(java.net.InetAddress.getLoopbackAddress(), 0), 0);
        origin.createContext("/clip.mp4", exchange -> {
            originRequests.incrementAndGet();
            String range = exchange.getRequestHeaders().getFirst("Range");
            // Strips every non-digit from the Range header, so "bytes=1000-" becomes 1000; only an
            // open-ended single range parses correctly this way, since "bytes=1000-1999" would
            // become 10001999.
            int from = range == null ? 0 : Integer.parseInt(range.replaceAll("\\D", ""));
            exchange.getResponseHeaders().set("Content-Type", "video/mp4");
            // A ranged request gets 206 and the rest of the payload, so starting at 1000 sends
            // 5000 - 1000 = 4000 bytes.
            exchange.sendResponseHeaders(range == null ? 200 : 206, data.length - from);
            try (OutputStream body = exchange.getResponseBody()) {
                body.write(data, from, data.length - from);
            }
        });
        origin.start();
        File cacheDir = Files.createTempDirectory("video-cache").toFile();
        HttpProxyCacheServer proxy = new HttpProxyCacheServer(cacheDir);
        try {
            String url = "http://" + origin.getAddress().getHostString() + ":" + origin.getAddress().getPort() + "/clip.mp4";
            List<Integer> heard = new CopyOnWriteArrayList<>();
            proxy.registerCacheListener((file, u, percents) -> heard.add(percents), url);

            assertArrayEquals(data, fetch(proxy.getProxyUrl(url), -1, 200));
            // Up to 100 rounds of 20 ms, about two seconds, for the 100 percent callback to
            // arrive.
            for (int i = 0; i < 100 && !heard.contains(100); i++) {
                ShadowLooper.idleMainLooper();
                Thread.sleep(20);
            }
            assertTrue(heard.toString(), heard.contains(100));
            assertTrue(new File(cacheDir, new Md5FileNameGenerator().generate(url)).isFile());

            // Origin hits after the first full read; the two reads below must leave this count
            // unchanged.
            int seen = originRequests.get();
            assertArrayEquals(data, fetch(proxy.getProxyUrl(url), -1, 200));
            assertArrayEquals(Arrays.copyOfRange(data, 1000, data.length), fetch(proxy.getProxyUrl(url), 1000, 206));
            assertEquals(seen, originRequests.get());
        } finally {
            proxy.shutdown();
            origin.stop(0);
        }
    }

    /**
     * Sends an open-ended Range header only when from is 0 or more (the callers pass -1 for none),
     * asserts the status before reading, and returns the whole body.
     */
    private static byte[] fetch(String url, int from, int status) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        if (from >= 0) {
            connection.setRequestProperty("Range", "bytes=" + from + "-");
        }
        assertEquals(status, connection.getResponseCode());
        try (InputStream in = connection.getInputStream()) {
            return in.readAllBytes();
        }
    }
}

// Replacement for the video cache library's proxy server: serves remote urls to local players through HttpProxyCacheServerClients on a loopback port.
package com.danikula.videocache;

import android.util.Log;

import com.danikula.videocache.file.Md5FileNameGenerator;
import com.danikula.videocache.file.UnlimitedDiskUsage;
import com.danikula.videocache.headers.EmptyHeadersInjector;
import com.danikula.videocache.sourcestorage.MemorySourceInfoStorage;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class HttpProxyCacheServer {

    private static final String TAG = "HttpProxyCacheServer";

    private final Map<String, HttpProxyCacheServerClients> clients = new HashMap<String, HttpProxyCacheServerClients>();
    private final ExecutorService workers = Executors.newCachedThreadPool();
    private final ServerSocket serverSocket;
    private final Config config;

    public HttpProxyCacheServer(File cacheDir) throws IOException {
        this.config = new Config(cacheDir, new Md5FileNameGenerator(), new UnlimitedDiskUsage(),
                new MemorySourceInfoStorage(), new EmptyHeadersInjector());
        this.serverSocket = new ServerSocket(0, 8, InetAddress.getLoopbackAddress());
        workers.execute(this::waitForRequests);
    }

    /** The local url that serves url through the cache. */
    public String getProxyUrl(String url) {
        // Always the loopback url here; the library's getProxyUrl returns a file url of the cached
        // copy once the whole file is cached.
        try {
            return "http://" + serverSocket.getInetAddress().getHostAddress() + ":" + serverSocket.getLocalPort()
                    + "/" + URLEncoder.encode(url, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The listener hears the cache progress of url on the main thread. */
    public void registerCacheListener(CacheListener cacheListener, String url) {
        client(url).registerCacheListener(cacheListener);
    }

    /**
     * Only the socket and the workers stop here; the library's shutdown also shuts down every
     * client and its cache, which this stub leaves open.
     */
    public void shutdown() {
        try {
            serverSocket.close();
        } catch (IOException e) {
            Log.w(TAG, "Error closing server socket", e);
        }
        workers.shutdownNow();
    }

    private HttpProxyCacheServerClients client(String url) {
        synchronized (clients) {
            HttpProxyCacheServerClients client = clients.get(url);
            if (client == null) {
                client = new HttpProxyCacheServerClients(url, config);
                clients.put(url, client);
            }
            return client;
        }
    }

    private void waitForRequests() {
        try {
            while (true) {
                Socket socket = serverSocket.accept();
                workers.execute(() -> processSocket(socket));
            }
        } catch (IOException e) {
            // Closed by shutdown().
        }
    }

    private void processSocket(Socket socket) {
        try {
            GetRequest request = GetRequest.read(socket.getInputStream());
            client(URLDecoder.decode(request.uri, "UTF-8")).processRequest(request, socket);
        } catch (IOException | ProxyCacheException e) {
            Log.w(TAG, "Error processing request", e);
        } finally {
            try {
                socket.close();
            } catch (IOException e) {
                Log.w(TAG, "Error closing socket", e);
            }
        }
    }
}

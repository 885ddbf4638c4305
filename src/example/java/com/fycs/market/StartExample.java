/*
 * Runs two host paths under Robolectric and prints what comes back. weChatLogin builds a
 * successful SendAuth response, sends it through the SDK's MMessageActV2 to the entry activity
 * named by class, then creates that activity from the intent Robolectric recorded and drains the
 * main looper. videoCache serves 300,000 zero bytes from a loopback HttpServer and reads them back
 * through HttpProxyCacheServer. It then idles the main looper until the cache listener reports 100
 * percent.
 */
package com.fycs.market;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Looper;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.danikula.videocache.HttpProxyCacheServer;
import com.sun.net.httpserver.HttpServer;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/**
 * The start: `mvn -q -Pstart test` runs this under Robolectric, which plays Android and the host app,
 * and prints what came back.
 */
@RunWith(RobolectricTestRunner.class)
public class StartExample {

    @Test
    public void weChatLogin() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The receiver is registered before the response is sent, so a wx_login broadcast raised
        // while the entry activity is created and the looper drained is printed with its code
        // extra.
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                System.out.println("wx_login broadcast, code = " + intent.getStringExtra("code"));
            }
        }, new IntentFilter("wx_login"));

        // What WeChat sends back after a login: the SDK's own response, sent to the entry page.
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = BaseResp.ErrCode.ERR_OK;
        resp.code = "081AbcLoginCode";
        Bundle extras = new Bundle();
        // toBundle writes the response fields into extras, and the token key added next goes into
        // the same bundle, which travels as args.bundle.
        resp.toBundle(extras);
        extras.putString(ConstantsAPI.Token.WX_TOKEN_KEY, ConstantsAPI.Token.WX_TOKEN_VALUE_MSG);
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = app.getPackageName();
        args.targetClassName = "com.velvofen.retire.wxapi.WXEntryActivity";
        args.content = "weixin://sendresp?appid=example";
        args.bundle = extras;
        args.launchMode = 0;
        MMessageActV2.send(app, args);
        // Under Robolectric the activity MMessageActV2.send starts is not launched; the shadow
        // records its intent, and getNextStartedActivity hands it back to feed the activity built
        // below.
        Intent delivered = shadowOf(app).getNextStartedActivity();

        // Class.forName loads the same class name placed in args, so the page built is the one the
        // SDK addressed; asSubclass throws ClassCastException if that class is not an Activity.
        Activity page = Robolectric.buildActivity(
                Class.forName(args.targetClassName).asSubclass(Activity.class), delivered).create().get();
        // Idling the main looper runs work posted during create, so isFinishing reflects it when
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("WXEntryActivity finishing = " + page.isFinishing());
    }

    @Test
    public void videoCache() throws Exception {
        // A media server on this machine stands in for the remote one.
        byte[] media = new byte[300_000];
        // Port 0 lets the system pick a free loopback port, read back from getAddress when the url
        // is built; a backlog of 0 takes the system default.
        HttpServer origin = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        origin.createContext("/", exchange -> {
            exchange.getResponseHeaders().add("Content-Type", "video/mp4");
            // The fixed length passed is the array length, so the proxy sees a Content-Length of
            // 300,000.
            exchange.sendResponseHeaders(200, media.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(media);
            }
        });
        origin.start();
        String url = "http://" + origin.getAddress().getHostString() + ":" + origin.getAddress().getPort() + "/clip.mp4";

        File cacheDir = Files.createTempDirectory("video-cache").toFile();
        HttpProxyCacheServer proxy = new HttpProxyCacheServer(cacheDir);
        // A one-element array lets the lambda hand the file back; the cache posts progress to the
        // main thread, and the slot stays null until a 100 percent notice arrives.
        File[] cacheFile = new File[1];
        proxy.registerCacheListener((file, u, percents) -> {
            if (percents == 100) {
                cacheFile[0] = file;
            }
        }, url);
        byte[] bytes;
        // getProxyUrl gives the local proxy address for the url, and reading it to the end pulls
        // all 300,000 bytes through the proxy.
        try (InputStream in = new URL(proxy.getProxyUrl(url)).openStream()) {
            bytes = in.readAllBytes();
        }
        // Progress messages sit on the main looper until it is idled, so the loop idles it and
        // sleeps 20 ms, up to 100 times (about two seconds), until the 100 percent callback sets
        // the file.
        for (int i = 0; i < 100 && cacheFile[0] == null; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        System.out.println("video cache: " + bytes.length + " bytes through " + proxy.getProxyUrl(url)
                + ", cache file " + cacheFile[0]);
        // stop(0) closes the origin without waiting for open exchanges to finish.
        proxy.shutdown();
        origin.stop(0);
    }
}

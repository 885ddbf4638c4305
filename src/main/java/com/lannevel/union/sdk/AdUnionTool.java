/*
 * Keeps one process-wide instance that holds the application context and a per-platform app id
 * map, and starts every ad network SDK. init first resolves the context to the application and
 * initializes the ad exchange tool. It then fills each platform's id from the caller's map, or
 * from the exchange when the caller gives none. Next it registers activity tracking and a
 * package-added receiver, and finally calls each network's init with the resolved id. The receiver
 * passes each installed package name to four networks' install reporting.
 */
package com.lannevel.union.sdk;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.text.TextUtils;

import com.lannevel.adx.sdk.AdTool;
import com.lannevel.adx.sdk.UnionCustomController;
import com.lannevel.adx.sdk.tracker.report.util.BLogger;
import com.lannevel.union.sdk.gdt.GdtHelper;
import com.lannevel.union.sdk.gdt.KsAdHelper;
import com.lannevel.union.sdk.gdt.NoahAdHelper;
import com.lannevel.union.sdk.gdt.OppoRewardVideoLoader;
import com.lannevel.union.sdk.gdt.SigmobAdapter;
import com.lannevel.union.sdk.gdt.SspAdLoader;
import com.lannevel.union.sdk.gdt.TtAdLoader;
import com.lannevel.union.sdk.utils.UnionActivityUtils;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Entry of the union SDK: holds the application context and the app id of each platform
 * ("gdt", "tt", "ks", "ssp", "noah", "op", "smb"; smb is "appId&appKey").
 */
public final class AdUnionTool {
    private static final String[] PLATFORMS = {"gdt", "tt", "ks", "ssp", "noah", "op", "smb"};
    private static final AdUnionTool sInstance = new AdUnionTool();

    private Context context;
    /**
     * ConcurrentHashMap rejects null keys and values, so getAppId guards a null platform and init
     * stores only non-empty ids.
     */
    private final Map<String, String> appIds = new ConcurrentHashMap<>();
    /** The application the package-added receiver is registered on. */
    private Context receiverContext;

    private AdUnionTool() {
    }

    public static AdUnionTool getAdTool() {
        return sInstance;
    }

    public Context getContext() {
        return context;
    }

    /** The app id of the platform, "" when unknown. */
    public String getAppId(String platform) {
        // The null check is needed because ConcurrentHashMap.get(null) throws
        // NullPointerException.
        String id = platform == null ? null : appIds.get(platform);
        // An unknown platform yields "", so every network init below receives an empty string
        // rather than null.
        return id == null ? "" : id;
    }

    /**
     * 初始化聚合SDK: ad exchange first (its settings give the ids the map lacks), then the platforms.
     */
    public synchronized void init(Context context, Map<String, String> appIds, boolean debug, UnionCustomController controller) {
        // Stores the application instead of a possibly short-lived Activity, and falls back to the
        // given context when getApplicationContext returns null.
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.context = app;
        // Must run before the loop, because the fallback lookup reads ids from the exchange
        // manager.
        AdTool.getAdTool().init(app, debug);
        for (String p : PLATFORMS) {
            // Example: with {"gdt":"123"}, gdt gets "123" while tt is looked up in the exchange.
            // If that lookup throws or returns empty, tt stays absent and getAppId("tt") gives "".
            String id = appIds == null ? null : appIds.get(p);
            if (TextUtils.isEmpty(id)) {
                try {
                    id = AdTool.getAdTool().getAdxManager().getAppId(p);
                } catch (Exception e) {
                    id = null;
                }
            }
            // Repeated init overwrites ids it finds again, but never removes an id an earlier call
            // stored.
            if (!TextUtils.isEmpty(id)) {
                this.appIds.put(p, id);
            }
        }
        // Activity tracking and the noah SDK both need an Application, so a plain Context skips
        // both.
        if (app instanceof Application) {
            UnionActivityUtils.getInstance().register((Application) app);
        }
        registerInstallReceiver(app);
        BLogger.d("UAD_LOG", "聚合SDK初始化 " + this.appIds.keySet());
        GdtHelper.initSdk(app, getAppId("gdt"));
        TtAdLoader.init(app, getAppId("tt"), debug, controller);
        KsAdHelper.initSdk(app, getAppId("ks"), debug);
        SspAdLoader.initSdk(app, getAppId("ssp"), debug);
        if (app instanceof Application) {
            NoahAdHelper.initSdk((Application) app, getAppId("noah"));
        }
        OppoRewardVideoLoader.init(app, getAppId("op"), debug);
        SigmobAdapter.init(app, getAppId("smb"));
    }

    /** Installs of clicked app ads are attributed through the gdt, ssp, tt and ks install queues. */
    private void registerInstallReceiver(Context app) {
        // Skips re-registering when init runs again with the same application; init is
        // synchronized, so this check and the later assignment are not raced.
        if (receiverContext == app) {
            return;
        }
        try {
            IntentFilter filter = new IntentFilter(Intent.ACTION_PACKAGE_ADDED);
            // Package-added broadcasts carry the name as a "package:" URI, so without this scheme
            // the filter matches nothing.
            filter.addDataScheme("package");
            BroadcastReceiver receiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context c, Intent intent) {
                    // For data "package:com.example.app", getSchemeSpecificPart gives
                    // "com.example.app".
                    String pkg = intent.getData() == null ? null : intent.getData().getSchemeSpecificPart();
                    if (TextUtils.isEmpty(pkg)) {
                        return;
                    }
                    GdtHelper.reportInstallEvent(pkg);
                    SspAdLoader.reportInstallEvent(pkg);
                    TtAdLoader.reportInstallEvent(pkg);
                    KsAdHelper.reportInstallEvent(pkg);
                }
            };
            // Android 13 added the export flags for context-registered receivers;
            // RECEIVER_EXPORTED lets these system broadcasts through.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                app.registerReceiver(receiver, filter, Context.RECEIVER_EXPORTED);
            } else {
                app.registerReceiver(receiver, filter);
            }
            // Set only after registration succeeds, so a failed registration is retried on the
            // next init.
            receiverContext = app;
        } catch (Exception e) {
            // Failure is logged, not rethrown, so init still goes on to start the networks.
            BLogger.e("UAD_LOG", "安装监听注册失败 " + e.getMessage(), true);
        }
    }
}

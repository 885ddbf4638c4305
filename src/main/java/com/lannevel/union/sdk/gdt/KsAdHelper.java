/*
 * Connects the union ad layer to KsAdSDK. initSdk starts the SDK, and its success callback sets
 * the shared sdkReady flag that most load methods check before they build a KsScene from the
 * slot's unit id. Loads report the request, then in the SDK callback build an AdInfo from slot
 * fields for a returned ad, wrap it, report load success and hand the wrapper to the caller's
 * listener or, for some buffered loads, to AdLoader.onData. Errors and empty results go first to
 * the AdLoader (through loadAd or handleError) and reach the listener only when no loader takes
 * them. sendWinNotification and sendLossNotification pass bidding prices, as cpm times 100, back
 * to the SDK ad objects, and a weak map ties package names to AdInfo so that an install can be
 * reported.
 */
package com.lannevel.union.sdk.gdt;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsCustomController;
import com.kwad.sdk.api.KsDrawAd;
import com.kwad.sdk.api.KsFeedAd;
import com.kwad.sdk.api.KsFullScreenVideoAd;
import com.kwad.sdk.api.KsInitCallback;
import com.kwad.sdk.api.KsInterstitialAd;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsRewardVideoAd;
import com.kwad.sdk.api.KsScene;
import com.kwad.sdk.api.KsSplashScreenAd;
import com.kwad.sdk.api.SdkConfig;
import com.kwad.sdk.api.model.AdExposureFailedReason;
import com.lannevel.adx.sdk.AdTool;
import com.lannevel.adx.sdk.base.GlobalConfig;
import com.lannevel.adx.sdk.entity.BiddingReportData;
import com.lannevel.adx.sdk.tracker.report.util.BLogger;
import com.lannevel.adx.sdk.utils.InstalledAppUtils;
import com.lannevel.union.sdk.AdUnionTool;
import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.UnionDrawVideoAd;
import com.lannevel.union.sdk.UnionFeedAd;
import com.lannevel.union.sdk.UnionFullScreenVideoAd;
import com.lannevel.union.sdk.UnionInteractionAd;
import com.lannevel.union.sdk.UnionRewardVideoAd;
import com.lannevel.union.sdk.UnionSplashAd;
import com.lannevel.union.sdk.banner.AdInfo;
import com.lannevel.union.sdk.banner.AdLoadParams;
import com.lannevel.union.sdk.banner.FeedAdWrapper;
import com.lannevel.union.sdk.banner.FullScreenAdWrapper;
import com.lannevel.union.sdk.banner.InteractionAdWrapper;
import com.lannevel.union.sdk.banner.RewardVideoAdWrapper;
import com.lannevel.union.sdk.banner.UnionDrawVideoAdImpl;
import com.lannevel.union.sdk.banner.UnionSplashAdImpl;
import com.lannevel.union.sdk.bidding.AdCacheUtil;
import com.lannevel.union.sdk.bidding.BiddingReporter;
import com.lannevel.union.sdk.bidding.RewardChecker;
import com.lannevel.union.sdk.fallback.AdLoader;
import com.lannevel.union.sdk.report.AdEventReporter;
import com.lannevel.union.sdk.utils.ExtraParamsUtils;
import com.lannevel.union.sdk.utils.PxUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import org.json.JSONObject;

public final class KsAdHelper {

    /**
     * Set to true only by the init success callback, and never reset in this class. Every load
     * method except loadInterstitialAd checks it first and fails with 60006 while it is false, so
     * a load issued before that callback arrives is rejected rather than queued.
     */
    static boolean sdkReady = false;

    /**
     * Stored right after KsAdSDK.start() returns, whether or not the start callback later reports
     * success. initSdk compares a new id against it to decide on a re-init, and loadRewardVideoAd
     * passes it to ExtraParamsUtils when it builds the reward callback extra data.
     */
    private static String appId;

    // Ad infos waiting for an install callback, keyed by package name
    public static WeakHashMap<String, AdInfo> installListeners;

    /**
     * Runs init when an id is given and the SDK is not ready yet, or when an id was stored before
     * and the new one differs. Example: a first call with "a" inits; after onSuccess a second call
     * with "a" does nothing; a later call with "b" inits again because the stored "a" differs.
     */
    public static void initSdk(Context context, String appId, boolean debug) {
        try {
            if ((!TextUtils.isEmpty(appId) && !sdkReady)
                    || (!TextUtils.isEmpty(KsAdHelper.appId) && !KsAdHelper.appId.equals(appId))) {
                KsAdSDK.init(context, new SdkConfig.Builder().appId(appId)
                        .appName(context.getPackageName())
                        .showNotification(true)
                        .customController(new KsCustomController() {
                            // Every can* answer below is false, so the SDK is told not to read
                            // installed packages, location, MAC address, network state, OAID or
                            // phone state by itself. The getters that follow supply the values the
                            // host already holds, taken from GlobalConfig at the moment the SDK
                            // asks.
                            @Override
                            public boolean canReadInstalledPackages() {
                                return false;
                            }

                            @Override
                            public boolean canReadLocation() {
                                return false;
                            }

                            @Override
                            public boolean canUseMacAddress() {
                                return false;
                            }

                            @Override
                            public boolean canUseNetworkState() {
                                return false;
                            }

                            @Override
                            public boolean canUseOaid() {
                                return false;
                            }

                            @Override
                            public boolean canUsePhoneState() {
                                return false;
                            }

                            @Override
                            public String getMacAddress() {
                                return GlobalConfig.getMac();
                            }

                            @Override
                            public String getOaid() {
                                return GlobalConfig.getOAID();
                            }

                            @Override
                            public String getImei() {
                                return GlobalConfig.getImei();
                            }

                            @Override
                            public String getAndroidId() {
                                return GlobalConfig.getAndroidId();
                            }

                            // The package list comes from InstalledAppUtils, using the context
                            // that was passed to initSdk and captured by this anonymous class.
                            @Override
                            public List<String> getInstalledPackages() {
                                return InstalledAppUtils.getInstance().getInstalledPackages(context);
                            }
                        }).setStartCallback(new KsInitCallback() {
                            @Override
                            public void onSuccess() {
                                // sdkReady flips only here, so any load that runs between the
                                // initSdk call and this callback still sees false and takes the
                                // 60006 path.
                                sdkReady = true;
                                AdEventReporter.reportInit("ks", 1, "");
                                BLogger.d("UAD_LOG", "快手SDK初始化成功", true);
                            }

                            @Override
                            public void onFail(int code, String msg) {
                                // A failure leaves sdkReady false. A later initSdk call with the
                                // same id therefore passes the first test again and retries, while
                                // loads keep failing with 60006 until then.
                                AdEventReporter.reportInit("ks", code, msg);
                                BLogger.e("UAD_LOG", "快手SDK初始化失败" + code + "：" + msg, true);
                            }
                        }).debug(debug)
                        .build());
                KsAdSDK.start();
                // The id is stored only after both init and start return without throwing, so an
                // exception keeps the previously stored id.
                KsAdHelper.appId = appId;
            }
        } catch (Exception e) {
            // Thrown exceptions are reported as init code 0, with the exception message or an
            // empty string when the exception has none. They are then swallowed, and sdkReady
            // stays as it was.
            AdEventReporter.reportInit("ks", 0, e.getMessage() == null ? "" : e.getMessage());
            BLogger.e("UAD_LOG", "快手SDK初始化失败", true);
            e.printStackTrace();
        }
    }

    /**
     * Requests one interstitial ad (adNum is fixed at 1) and, unlike the other loaders, does not
     * check sdkReady first. On an error or an empty result, adLoader.loadAd("ks") runs only while
     * the loader is not ready; otherwise the listener gets the error. isBuff only decides whether
     * reportCached runs, and it is passed on to each wrapper. Both failure reports are sent
     * whether or not isBuff is set.
     */
    public static void loadInterstitialAd(UnionAdSlot adSlot, UnionInteractionAd.UnionInteractionAdListener listener, AdLoader adLoader, String appTag, boolean isBuff) {
        BLogger.d("UAD_LOG","请求KS插屏广告 adCount = " + adSlot.getAdCount() + " unitId = " + adSlot.getUnitId());
        long unitId = 0;
        try {
            // A unit id that is null or not a number makes parseLong throw; the exception is
            // caught, so the request goes out with the id left at 0.
            unitId = Long.parseLong(adSlot.getUnitId());
        } catch (Exception e) {
        }
        KsScene scene = new KsScene.Builder(unitId)
                .adNum(1)
                .build();
        AdEventReporter.reportRequest(adSlot, "ks");
        // The listener is registered before the request is sent; every outcome below arrives
        // through it, never as a return value of this method.
        KsAdSDK.getLoadManager().loadInterstitialAd(scene, new KsLoadManager.InterstitialAdListener() {
            @Override
            public void onError(int code, String msg) {
                if (adLoader != null && !adLoader.isReady()){
                    adLoader.loadAd("ks");
                }else if (listener != null) {
                    listener.onError(code, msg);
                }
                AdEventReporter.reportError(adSlot, "ks", 60007, code + ":" + msg);
                BLogger.e("UAD_LOG", "请求KS模版插屏广告失败 " + code + " : " + msg);
            }

            @Override
            public void onRequestResult(int adNumber) {

            }

            @Override
            public void onInterstitialAdLoad(List<KsInterstitialAd> adList) {
                // Each returned ad gets its own AdInfo and wrapper. Wrappers are collected only
                // when a listener exists, but load success is reported for every ad either way.
                if (adList != null && adList.size() != 0) {
                    List<UnionInteractionAd> ads = new ArrayList<>();
                    for (int i = 0; i < adList.size(); i++) {
                        AdInfo adInfo = AdInfo.create(adSlot.getSlotId(), adSlot.getUnitId(), adList.get(i));
                        adInfo.pageSource = appTag;
                        adInfo.appInfo = adSlot.getAppInfo();
                        adInfo.webInfo = adSlot.getWebInfo();
                        adInfo.template = adSlot.getTemplate();
                        adInfo.expressViewWidth = adSlot.getExpressViewWidth();
                        adInfo.expressViewHeight = adSlot.getExpressViewHeight();
                        try {
                            // With wf_switch "2" the price comes from the ad's own ECPM: ecpm
                            // keeps the raw value, and cpm is that value divided by 100 with two
                            // decimals, so 1234 becomes "12.34". The comma-to-dot replace covers
                            // locales where String.format writes a decimal comma. Any other switch
                            // value copies the slot's configured cpm instead.
                            if ("2".equals(adSlot.getWf_switch())) {
                                adInfo.ecpm = adList.get(i).getECPM();
                                adInfo.cpm = String.format("%.2f", adList.get(i).getECPM() / 100.0f).replace(",", ".");
                            } else {
                                adInfo.cpm = adSlot.getCpm();
                            }
                        } catch (Exception e) {
                            // A failure while pricing is only logged; the ad is still wrapped and
                            // delivered with whatever price fields were already set.
                            Log.e("UAD_BIDDING_LOG", "setCpm error:" + e.getMessage());
                        }
                        adInfo.rtyCount = adSlot.getRty_cn();
                        adInfo.wfSwitch = adSlot.getWf_switch();
                        adInfo.wfSort = adSlot.getWf_sort();
                        adInfo.validTime = adSlot.getValid_time();
                        // loadDuration is the time since the slot started fetching. It is reported
                        // once by reportLoadSuccess and then reset to 0, so later reports from the same
                        // AdInfo do not repeat it.
                        adInfo.loadDuration = System.currentTimeMillis() - adSlot.getStartFetchTime();
                        InteractionAdWrapper wrapper = new InteractionAdWrapper(adList.get(i), adInfo, isBuff, adSlot);
                        if (listener != null) {
                            ads.add(wrapper);
                        }
                        AdEventReporter.reportLoadSuccess(adInfo);
                        adInfo.loadDuration = 0;
                        if (!isBuff) {
                            AdEventReporter.reportCached(adInfo);
                        }
                        BLogger.d("UAD_LOG", "请求KS插屏模版广告成功 " + wrapper.toString());
                    }
                    if (listener != null) {
                        // The listener is called once, with the whole list, after every ad has
                        // been reported.
                        listener.onLoad(ads);
                    }
                } else {
                    // An empty or null list is handled like an SDK error: the loader is asked to
                    // load while it is not ready, otherwise the listener hears code -1.
                    if (adLoader != null && !adLoader.isReady()){
                        adLoader.loadAd("ks");
                    }else if (listener != null) {
                        listener.onError(-1, "请求KS模版插屏广告无返回数据");
                    }
                    AdEventReporter.reportError(adSlot.getSlotId(), "ks", 60008, "");
                    BLogger.e("UAD_LOG", "请求KS模版插屏广告无返回数据");
                }
            }
        });
    }

    /**
     * Loads one full-screen video, with callbacks and options in params; setAdCount(1) overwrites
     * the slot's own count before the request. A null params returns with no callback and no
     * report at all. Buffered loads that have a loader deliver to params.adLoader.onData, all
     * others to params.fullScreenListener.
     */
    public static void loadFullScreenVideoAd(UnionAdSlot adSlot, AdLoadParams params) {
        if (params == null) return;
        // A null slot or an SDK that is not ready ends here. The listener always sees 60006; the
        // report uses 60001 when the SDK is ready (so the slot must be null) and 60006 otherwise,
        // and it is skipped for buffered loads.
        if (adSlot == null || !sdkReady) {
            if (params.fullScreenListener != null) {
                params.fullScreenListener.onError(60006, "请求KS全屏视频广告错误");
            }
            if (!params.isBuff) {
                AdEventReporter.reportError(adSlot != null ? adSlot.getSlotId() : 0, "ks", sdkReady ? 60001 : 60006, "");
            }
            BLogger.e("UAD_LOG", "请求KS全屏视频广告错误60006", true);
            return;
        }
        adSlot.setAdCount(1);
        BLogger.d("UAD_LOG", "请求KS全屏视频广告 adCount = " + adSlot.getAdCount(), !params.isBuff);
        long unitId = 0;
        try {
            unitId = Long.parseLong(adSlot.getUnitId());
        } catch (Exception e) {
        }
        KsScene scene = new KsScene.Builder(unitId)
                .build();
        AdEventReporter.reportRequest(adSlot, "ks", params.isBuff);
        KsAdSDK.getLoadManager().loadFullScreenVideoAd(scene, new KsLoadManager.FullScreenVideoAdListener() {
            @Override
            public void onError(int code, String msg) {
                if (!params.isBuff) {
                    AdEventReporter.reportError(adSlot, "ks", 60007, code + ":" + msg);
                }
                BLogger.e("UAD_LOG", "请求KS全屏视频广告失败 " + code + " : " + msg, !params.isBuff);
                // With a loader present, the error goes to handleError first, and loadAd("ks")
                // runs only when handleError returns false. The listener hears the error only when
                // there is no loader at all.
                if (params.adLoader != null) {
                    if (!params.adLoader.handleError(code, msg)){
                        params.adLoader.loadAd("ks");
                    }
                }else if (params.fullScreenListener != null) {
                    params.fullScreenListener.onError(code, msg);
                }
            }

            @Override
            public void onFullScreenVideoResult(List<KsFullScreenVideoAd> list) {

            }

            @Override
            public void onFullScreenVideoAdLoad(List<KsFullScreenVideoAd> ads) {
                if (ads != null && ads.size() != 0) {
                    // Only the first ad of the list is used; any further ads are ignored.
                    AdInfo adInfo = AdInfo.create(adSlot.getSlotId(), adSlot.getUnitId(), ads.get(0));
                    adInfo.adOnlineStatus = adSlot.getAd_online_staus();
                    adInfo.pageSource = params.pageSource;
                    adInfo.appInfo = adSlot.getAppInfo();
                    adInfo.webInfo = adSlot.getWebInfo();
                    try {
                        if ("2".equals(adSlot.getWf_switch())) {
                            adInfo.ecpm = ads.get(0).getECPM();
                            adInfo.cpm = String.format("%.2f", ads.get(0).getECPM() / 100.0f).replace(",", ".");
                        } else {
                            adInfo.cpm = adSlot.getCpm();
                        }
                    } catch (Exception e) {
                        Log.e("UAD_BIDDING_LOG", "setCpm error:" + e.getMessage());
                    }
                    adInfo.validTime = adSlot.getValid_time();
                    adInfo.wfSwitch = adSlot.getWf_switch();
                    adInfo.wfSort = adSlot.getWf_sort();
                    adInfo.adMode = "1";
                    adInfo.loadDuration = System.currentTimeMillis() - adSlot.getStartFetchTime();
                    adInfo.reqCount = adSlot.getReq_count();
                    adInfo.rtyCount = adSlot.getRty_cn();
                    adInfo.isForce = adSlot.isIs_force();

                    // The duplicate check runs on every fill, but only a buffered load acts on it.
                    // There, a material already seen for this slot is reported as a duplicate, is
                    // not delivered or cached, and the loader gets 60007 through handleError. A
                    // non-buffered load delivers the same material normally.
                    boolean isSameMaterial = RewardChecker.checkDuplicate(adSlot.getSlotId(), ads.get(0));
                    if (params.isBuff && isSameMaterial) {
                        BLogger.d("UAD_LOG", "请求KS全屏视频广告成功、存在相同的物料，不做缓存");
                        AdEventReporter.reportDuplicate(adInfo);
                        if (params.adLoader != null){
                            if (!params.adLoader.handleError(60007, "请求KS全屏视频广告成功、存在相同的物料，不做缓存")){
                                params.adLoader.loadAd("ks");
                            }
                        }
                        return;
                    }

                    // The wrapper is built after the duplicate check, so a rejected material never
                    // gets a wrapper and never has its load success reported.
                    FullScreenAdWrapper wrapper = new FullScreenAdWrapper(ads.get(0), adInfo);
                    AdEventReporter.reportLoadSuccess(adInfo);
                    adInfo.loadDuration = 0;
                    if (!params.isBuff) {
                        AdEventReporter.reportCached(adInfo);
                    }
                    BLogger.d("UAD_LOG", "请求KS全屏视频广告成功", !params.isBuff);
                    // Only a buffered load that has a loader goes to onData; a buffered load
                    // without a loader and any non-buffered load go to the listener.
                    if (params.adLoader != null && params.isBuff) {
                        params.adLoader.onData(wrapper);
                    } else if (params.fullScreenListener != null) {
                        params.fullScreenListener.onLoad(wrapper);
                    }
                } else {
                    // On an empty fill this path uses the isReady test rather than handleError,
                    // unlike the onError path above.
                    if (params.adLoader != null && !params.adLoader.isReady()){
                        params.adLoader.loadAd("ks");
                    }else if (params.fullScreenListener != null) {
                        params.fullScreenListener.onError(-1, "请求KS全屏视频广告无返回数据");
                    }
                    if (!params.isBuff) {
                        AdEventReporter.reportError(adSlot.getSlotId(), "ks", 60008, "");
                    }
                    BLogger.e("UAD_LOG", "请求KS全屏视频广告无返回数据", !params.isBuff);
                }

            }
        });
    }

    /**
     * Requests as many draw ads as the slot's ad count. The price is always the slot's configured
     * cpm, never the ad's ECPM, and this loader never calls reportCached. Its reportRequest is not
     * told about isBuff, so the request is reported the same way for buffered and direct loads.
     */
    public static void loadDrawVideoAd(UnionAdSlot adSlot, AdLoader adLoader, UnionDrawVideoAd.UnionDrawVideoAdListener listener, String sourceTag, boolean isBuff) {
        if (adSlot == null || !sdkReady) {
            if (listener != null) {
                listener.onError(60006, "请求KS视频流广告错误");
            }
            if (!isBuff) {
                AdEventReporter.reportError(adSlot != null ? adSlot.getSlotId() : 0, "ks", sdkReady ? 60001 : 60006, "");
            }
            BLogger.e("UAD_LOG", "请求KS视频流广告错误 60006", true);
            return;
        }
        AdEventReporter.reportRequest(adSlot, "ks");
        BLogger.d("UAD_LOG", "请求KS视频流广告 adCount = " + adSlot.getAdCount() + " unitId = " + adSlot.getUnitId());
        // Here the fallback id after a failed parse is -1, not 0 as in the other loaders.
        long unitId = -1;
        try {
            unitId = Long.parseLong(adSlot.getUnitId());
        } catch (Exception e) {
        }
        KsScene scene = new KsScene.Builder(unitId)
                .adNum(adSlot.getAdCount())
                .build();
        KsAdSDK.getLoadManager().loadDrawAd(scene, new KsLoadManager.DrawAdListener() {
            @Override
            public void onError(int code, String msg) {
                if (adLoader != null && !adLoader.isReady()){
                    adLoader.loadAd("ks");
                }else if (listener != null) {
                    listener.onError(code, msg);
                }
                if (!isBuff) {
                    AdEventReporter.reportError(adSlot, "ks", 60007, code + ":" + msg);
                }
                BLogger.e("UAD_LOG", "请求KS视频流模版广告失败 " + code + " : " + msg);
            }

            @Override
            public void onDrawAdLoad(List<KsDrawAd> list) {
                // A null or empty list goes to the loader while it is not ready, otherwise to the
                // listener with -1; the 60008 report is skipped for buffered loads.
                if (list == null || list.isEmpty()) {
                    if (adLoader != null && !adLoader.isReady()){
                        adLoader.loadAd("ks");
                    }else {
                        if (listener != null) {
                            listener.onError(-1, "请求KS视频流模版广告无返回数据");
                        }
                    }
                    if (!isBuff) {
                        AdEventReporter.reportError(adSlot.getSlotId(), "ks", 60008, "");
                    }
                    BLogger.e("UAD_LOG", "请求KS视频流模版广告无返回数据");
                } else {
                    // Every ad is wrapped and added to the list even when there is no listener;
                    // the list is simply not handed on in that case.
                    List<UnionDrawVideoAd> nativeAdList = new ArrayList<>();
                    for (int i = 0; i < list.size(); i++) {
                        AdInfo adInfo = AdInfo.create(adSlot.getSlotId(), adSlot.getUnitId(), list.get(i));
                        adInfo.pageSource = sourceTag;
                        adInfo.appInfo = adSlot.getAppInfo();
                        adInfo.webInfo = adSlot.getWebInfo();
                        adInfo.expressViewWidth = adSlot.getExpressViewWidth();
                        adInfo.expressViewHeight = adSlot.getExpressViewHeight();
                        adInfo.screenType = adSlot.getScreenType();
                        adInfo.template = adSlot.getTemplate();
                        adInfo.expressViewWidth = adSlot.getExpressViewWidth();
                        adInfo.expressViewHeight = adSlot.getExpressViewHeight();
                        //针对快手需要的一些数据
                        adInfo.cpm = adSlot.getCpm();
                        adInfo.wfSwitch = adSlot.getWf_switch();
                        adInfo.wfSort = adSlot.getWf_sort();
                        adInfo.validTime = adSlot.getValid_time();
                        adInfo.loadDuration = System.currentTimeMillis() - adSlot.getStartFetchTime();
                        // The draw wrapper also receives the slot's scene and the slot itself, not
                        // only the AdInfo.
                        UnionDrawVideoAdImpl wrapper = new UnionDrawVideoAdImpl(list.get(i), adInfo, adSlot.getScene(), adSlot);
                        nativeAdList.add(wrapper);
                        AdEventReporter.reportLoadSuccess(adInfo);
                        adInfo.loadDuration = 0;
                        BLogger.d("UAD_LOG", "请求KS视频流模版广告成功 " + wrapper.toString());
                    }
                    if (listener != null) {
                        listener.onLoad(nativeAdList);
                    }
                }
            }
        });
    }


    /**
     * Works on a clone of the slot, and the callbacks read their fields from that copy rather than
     * from the caller's slot. A null adSlot makes clone() throw; the exception is caught and the
     * call ends in the 60006 path, like an SDK that is not ready. Unlike the other guards, the
     * error report here is sent even for buffered loads.
     */
    public static void loadSplashAd(UnionAdSlot adSlot, UnionSplashAd.UnionSplashAdListener listener, AdLoader adLoader, String sourceTag, boolean isBuff) {
        UnionAdSlot adSlotClone = null;
        try {
            adSlotClone = adSlot.clone();
        } catch (Exception e) {
        }
        if (adSlotClone == null || !sdkReady) {
            if (listener != null) {
                listener.onError(60006, "请求KS开屏广告错误");
            }
            AdEventReporter.reportError(adSlotClone != null ? adSlotClone.getSlotId() : 0, "ks", sdkReady ? 60001 : 60006, "");
            BLogger.e("UAD_LOG", "请求KS开屏广告错误60006", true);
            return;
        }
        AdEventReporter.reportRequest(adSlotClone, "ks");
        long unitId = 0;
        try {
            unitId = Long.parseLong(adSlotClone.getUnitId());
        } catch (Exception e) {
        }
        final KsScene scene = new KsScene.Builder(unitId)
                .build();
        // When the load manager is null, the request has already been reported but the listener
        // gets 60007 and no load is attempted.
        if (KsAdSDK.getLoadManager() == null) {
            listener.onError(60007, "ks sdk not init");
            return;
        }
        BLogger.d("UAD_LOG", "请求KS开屏广告：" + scene.getPosId());
        // slot is a final copy of adSlotClone, which is assigned twice above and so cannot be
        // captured by the anonymous listener.
        final UnionAdSlot slot = adSlotClone;
        KsAdSDK.getLoadManager().loadSplashScreenAd(scene, new KsLoadManager.SplashScreenAdListener() {
            @Override
            public void onError(int code, String msg) {
                if (!isBuff) {
                    AdEventReporter.reportError(slot, "ks", 60007, code + ":" + msg);
                }
                BLogger.e("UAD_LOG", "请求KS开屏广告失败 " + code + " : " + msg, true);
                if (adLoader != null && !adLoader.isReady()){
                    adLoader.loadAd("ks");
                }else if (listener != null) {
                    listener.onError(code, msg);
                }
            }

            @Override
            public void onRequestResult(int adNumber) {

            }

            @Override
            public void onSplashScreenAdLoad(KsSplashScreenAd ksSplashScreenAd) {
                // The SDK hands back a single splash ad here, and null stands for no fill.
                if (ksSplashScreenAd == null) {
                    if (!isBuff) {
                        AdEventReporter.reportError(slot.getSlotId(), "ks", 60008, "");
                    }
                    BLogger.e("UAD_LOG", "请求KS开屏广告无返回数据", true);

                    if (adLoader != null && !adLoader.isReady()){
                        adLoader.loadAd("ks");
                    }else if (listener != null) {
                        listener.onError(-1, "请求KS开屏广告无返回数据");
                    }
                } else {
                    AdInfo adInfo = AdInfo.create(slot.getSlotId(), slot.getUnitId(), ksSplashScreenAd);
                    adInfo.pageSource = sourceTag;
                    adInfo.appInfo = slot.getAppInfo();
                    adInfo.webInfo = slot.getWebInfo();
                    try {
                        // Same pricing rule as the other loaders: the ad's ECPM divided by 100
                        // when wf_switch is "2", otherwise the slot's cpm.
                        if ("2".equals(slot.getWf_switch())) {
                            adInfo.ecpm = ksSplashScreenAd.getECPM();
                            adInfo.cpm = String.format("%.2f", ksSplashScreenAd.getECPM() / 100.00f).replace(",", ".");
                        } else {
                            adInfo.cpm = slot.getCpm();
                        }
                    } catch (Exception e) {
                        Log.e("UAD_BIDDING_LOG", "setCpm error:" + e.getMessage());
                    }
                    adInfo.wfSort = slot.getWf_sort();
                    adInfo.wfSwitch = slot.getWf_switch();
                    adInfo.unitId = slot.getUnitId();
                    adInfo.validTime = slot.getValid_time();
                    adInfo.loadDuration = System.currentTimeMillis() - slot.getStartFetchTime();
                    UnionSplashAdImpl unionSplashAd = new UnionSplashAdImpl(ksSplashScreenAd, adInfo);
                    AdEventReporter.reportLoadSuccess(adInfo);
                    adInfo.loadDuration = 0;
                    // Even a buffered splash load delivers to the listener; this loader has no
                    // onData path.
                    if (listener != null) {
                        listener.onLoad(unionSplashAd);
                    }
                    if ("2".equals(adInfo.wfSwitch)) {
                        BLogger.d("UAD_LOG", "请求KS bidding开屏广告成功 cpm=" + unionSplashAd.getAdInfo().cpm);
                    } else {
                        BLogger.d("UAD_LOG", "请求KS开屏广告成功 cpm=" + unionSplashAd.getAdInfo().cpm);
                    }
                }
            }
        });
    }

    /**
     * Sizes the request in pixels. A slot width of 0 dp falls back to the screen width in dp from
     * getScreenWidthDp, and both sizes go through PxUtils.dpToPx with the AdUnionTool context. The
     * height has no fallback, so a height of 0 dp is converted and sent as it is. The price and
     * error handling follow loadInterstitialAd, except that the SDK error report is skipped for
     * buffered loads.
     */
    public static void loadFeedAd(UnionAdSlot unionAdSlot, UnionFeedAd.UnionFeedAdListener listener, AdLoader adLoader, String sourceTag, boolean isBuff) {
        if (unionAdSlot == null || !sdkReady) {
            if (listener != null) {
                listener.onError(60006, "请求KS信息流广告错误");
            }
            AdEventReporter.reportError(unionAdSlot != null ? unionAdSlot.getSlotId() : 0, "ks", sdkReady ? 60001 : 60006, "");
            BLogger.e("UAD_FEED_LOG", "请求KS信息流广告错误 60006", true);
            return;
        }

        float expressViewWidth = unionAdSlot.getExpressViewWidth();
        if (unionAdSlot.getExpressViewWidth() == 0){
            expressViewWidth = getScreenWidthDp(AdUnionTool.getAdTool().getContext());
        }
        // The int cast truncates, so a width of 360.5 dp from getScreenWidthDp becomes 360 before
        // it is converted to pixels.
        int width = PxUtils.dpToPx(AdUnionTool.getAdTool().getContext(), (int)expressViewWidth);
        float expressViewHeight = unionAdSlot.getExpressViewHeight();
        int height = PxUtils.dpToPx(AdUnionTool.getAdTool().getContext(), (int) expressViewHeight);
        BLogger.d("UAD_FEED_LOG","请求KS信息流广告 unitId = " + unionAdSlot.getUnitId() + " expressViewWidth=" + expressViewWidth + " width=" + width + " height=" + height);
        long unitId = 0;
        try {
            unitId = Long.parseLong(unionAdSlot.getUnitId());
        } catch (Exception e) {
        }
        KsScene scene = new KsScene.Builder(unitId)
                .width(width)
                .height(height)
                .adNum(unionAdSlot.getAdCount())
                .build();
        AdEventReporter.reportRequest(unionAdSlot, "ks");
        KsAdSDK.getLoadManager().loadConfigFeedAd(scene, new KsLoadManager.FeedAdListener() {
            @Override
            public void onError(int code, String msg) {
                // The loader is used while it is not ready; otherwise the listener hears the SDK's
                // code and message.
                if (adLoader != null && !adLoader.isReady()){
                    adLoader.loadAd("ks");
                }else if (listener != null) {
                    listener.onError(code, msg);
                }
                if (!isBuff) {
                    AdEventReporter.reportError(unionAdSlot, "ks", 60007, code + ":" + msg);
                }
                BLogger.e("UAD_FEED_LOG", "请求KS信息流模版广告失败 " + code + " : " + msg);
            }


            @Override
            public void onFeedAdLoad(List<KsFeedAd> list) {
                if (list != null && list.size() != 0) {
                    List<UnionFeedAd> feedAds = new ArrayList<>();
                    for (int i = 0; i < list.size(); i++) {
                        AdInfo adInfo = AdInfo.create(unionAdSlot.getSlotId(), unionAdSlot.getUnitId(), list.get(i));
                        adInfo.pageSource = sourceTag;
                        adInfo.appInfo = unionAdSlot.getAppInfo();
                        adInfo.webInfo = unionAdSlot.getWebInfo();
                        adInfo.template = unionAdSlot.getTemplate();
                        adInfo.expressViewWidth = unionAdSlot.getExpressViewWidth();
                        adInfo.expressViewHeight = unionAdSlot.getExpressViewHeight();

                        try {
                            if ("2".equals(unionAdSlot.getWf_switch())) {
                                adInfo.ecpm = list.get(i).getECPM();
                                adInfo.cpm = String.format("%.2f", list.get(i).getECPM() / 100.0f).replace(",", ".");
                            } else {
                                adInfo.cpm = unionAdSlot.getCpm();
                            }
                        } catch (Exception e) {
                            BLogger.d("UAD_FEED_LOG", " feedAd ks cpm error:" + e.getMessage());
                        }
                        adInfo.wfSwitch = unionAdSlot.getWf_switch();
                        adInfo.wfSort = unionAdSlot.getWf_sort();
                        adInfo.validTime = unionAdSlot.getValid_time();
                        adInfo.rtyCount = unionAdSlot.getRty_cn();
                        // Unlike the other loaders, the load duration is not set on the AdInfo
                        // before it is reported.
                        FeedAdWrapper wrapper = new FeedAdWrapper(list.get(i), adInfo, isBuff, unionAdSlot);
                        if (listener != null) {
                            feedAds.add(wrapper);
                        }
                        AdEventReporter.reportLoadSuccess(adInfo);
                        BLogger.d("UAD_LOG", "请求KS信息流模版广告成功 " + wrapper.toString());
                    }

                    if (listener != null) {
                        listener.onLoad(feedAds);
                    }
                } else {
                    if (adLoader != null && !adLoader.isReady()){
                        adLoader.loadAd("ks");
                    }else if (listener != null) {
                        listener.onError(-1, "请求KS信息流模版广告无返回数据");
                    }

                    // The empty-fill report is sent even for buffered loads.
                    AdEventReporter.reportError(unionAdSlot.getSlotId(), "ks", 60008, "");
                    BLogger.e("UAD_FEED_LOG", "请求KS信息流模版广告无返回数据");
                }
            }
        });

    }

    /**
     * Requests feed ads but delivers only the first one, as a FullScreenAdWrapper, through the
     * same params route as loadFullScreenVideoAd: onData for a buffered load that has a loader,
     * fullScreenListener otherwise. The scene gets only the width; the computed height is logged
     * but not sent to the SDK.
     */
    public static void loadFeedAdFromConfig(UnionAdSlot unionAdSlot, AdLoadParams params) {
        if (params == null) return;
        if (unionAdSlot == null || !sdkReady) {
            if (params.fullScreenListener != null) {
                params.fullScreenListener.onError(60006, "请求KS全屏信息流广告错误");
            }
            if (!params.isBuff) {
                AdEventReporter.reportError(unionAdSlot != null ? unionAdSlot.getSlotId() : 0, "ks", sdkReady ? 60001 : 60006, "");
            }
            BLogger.e("UAD_FEED_LOG", "KSFull " + "请求KS全屏信息流广告错误60006 isBuff:" + params.isBuff, true);
            return;
        }
        float expressViewWidth = unionAdSlot.getExpressViewWidth();
        if (unionAdSlot.getExpressViewWidth() == 0){
            expressViewWidth = getScreenWidthDp(AdUnionTool.getAdTool().getContext());
        }
        int width = PxUtils.dpToPx(AdUnionTool.getAdTool().getContext(), (int)expressViewWidth);
        float expressViewHeight = unionAdSlot.getExpressViewHeight();
        int height = PxUtils.dpToPx(AdUnionTool.getAdTool().getContext(), (int) expressViewHeight);
        BLogger.d("UAD_FEED_LOG","请求KS信息流广告 unitId = " + unionAdSlot.getUnitId() + " expressViewWidth=" + expressViewWidth + " width=" + width + " height=" + height);
        long unitId = 0;
        try {
            unitId = Long.parseLong(unionAdSlot.getUnitId());
        } catch (Exception e) {
        }
        KsScene scene = new KsScene.Builder(unitId)
                .width(width)
                .adNum(unionAdSlot.getAdCount())
                .build();
        AdEventReporter.reportRequest(unionAdSlot, "ks", params.isBuff);
        KsAdSDK.getLoadManager().loadConfigFeedAd(scene, new KsLoadManager.FeedAdListener() {
            @Override
            public void onError(int code, String msg) {
                // Any exception from logging, reporting, the loader or the listener is caught and
                // dropped here, so a failure inside a callback does not travel back into the SDK.
                try {
                    BLogger.e("UAD_FEED_LOG", "请求KS信息流模版广告失败 " + code + " : " + msg);
                    if (!params.isBuff) {
                        AdEventReporter.reportError(unionAdSlot, "ks", 60007, code + ":" + msg);
                    }
                    if (params.adLoader != null){
                        if (!params.adLoader.handleError(code, msg)){
                            params.adLoader.loadAd("ks");
                        }
                    }else if (params.fullScreenListener != null) {
                        params.fullScreenListener.onError(code, msg);
                    }
                } catch (Exception e) {
                }
            }


            @Override
            public void onFeedAdLoad(List<KsFeedAd> list) {
                if (list != null && list.size() != 0) {
                    AdInfo adInfo = AdInfo.create(unionAdSlot.getSlotId(), unionAdSlot.getUnitId(), list.get(0));
                    adInfo.pageSource = params.pageSource;
                    adInfo.appInfo = unionAdSlot.getAppInfo();
                    adInfo.webInfo = unionAdSlot.getWebInfo();
                    adInfo.template = unionAdSlot.getTemplate();
                    adInfo.expressViewWidth = unionAdSlot.getExpressViewWidth();
                    adInfo.expressViewHeight = unionAdSlot.getExpressViewHeight();

                    try {
                        if ("2".equals(unionAdSlot.getWf_switch())) {
                            adInfo.ecpm = list.get(0).getECPM();
                            adInfo.cpm = String.format("%.2f",  list.get(0).getECPM() / 100.0f).replace(",", ".");
                        } else {
                            adInfo.cpm = unionAdSlot.getCpm();
                        }
                    } catch (Exception e) {
                        BLogger.d("UAD_FEED_LOG", " feedAd ks cpm error:" + e.getMessage());
                    }
                    adInfo.wfSwitch = unionAdSlot.getWf_switch();
                    adInfo.wfSort = unionAdSlot.getWf_sort();
                    adInfo.validTime = unionAdSlot.getValid_time();
                    adInfo.rtyCount = unionAdSlot.getRty_cn();
                    // The same wrapper type as full-screen videos, so the full-screen branches of
                    // the bidding notifications handle this ad as well.
                    FullScreenAdWrapper wrapper = new FullScreenAdWrapper(list.get(0), adInfo);
                    AdEventReporter.reportLoadSuccess(adInfo);
                    adInfo.loadDuration = 0;
                    if (!params.isBuff){
                        AdEventReporter.reportCached(adInfo);
                    }
                    BLogger.d("UAD_FEED_LOG", "请求KS信息流视频广告成功:" + adInfo.cpm);
                    if (params.adLoader != null && params.isBuff){
                        params.adLoader.onData(wrapper);
                    } else if (params.fullScreenListener != null) {
                        params.fullScreenListener.onLoad(wrapper);
                    }
                } else {
                    // On an empty fill this path goes through handleError, unlike
                    // loadFullScreenVideoAd's empty path, and its 60008 report is sent even for
                    // buffered loads.
                    if (params.adLoader != null){
                        if (!params.adLoader.handleError(-1, "请求KS模板信息流广告无返回数据")){
                            params.adLoader.loadAd("ks");
                        }
                    }else if (params.fullScreenListener != null) {
                        params.fullScreenListener.onError(-1, "请求KS模板信息流广告无返回数据");
                    }

                    AdEventReporter.reportError(unionAdSlot.getSlotId(), "ks", 60008, "");
                    BLogger.e("UAD_FEED_LOG", "请求KS模板信息流广告无返回数据");
                }
            }
        });
    }

    /**
     * Returns the screen width in dp plus 0.5, so the caller's int cast rounds to the nearest dp.
     * Example: 1080 px at density 3.0 gives 360.5, which becomes 360; 1081 px at density 2.0 gives
     * 541.0, which becomes 541. A null context gives 640, and a density of zero or less is treated
     * as 1, so the division never divides by zero.
     */
    private static float getScreenWidthDp(Context context) {
        float value = 640;
        if (context == null) {
            return value;
        }
        float density = context.getResources().getDisplayMetrics().density;
        if (density <= 0) {
            density = 1f;
        }
        int width = context.getResources().getDisplayMetrics().widthPixels;
        value = width / density + 0.5f;
        return value;
    }



    /**
     * Requests a splash ad but delivers it as a FullScreenAdWrapper through params, with the same
     * onData or fullScreenListener choice as the other params loaders. The error report of the
     * not-ready guard is sent even for buffered loads, and reportRequest is not told about isBuff.
     */
    public static void loadSplashAdFromConfig(UnionAdSlot adSlot, AdLoadParams params) {
        if (params == null) return;
        if (adSlot == null || !sdkReady) {
            if (params.fullScreenListener != null) {
                params.fullScreenListener.onError(60006, "请求KS全屏开屏广告错误");
            }
            AdEventReporter.reportError(adSlot != null ? adSlot.getSlotId() : 0, "ks", sdkReady ? 60001 : 60006, "");
            BLogger.e("UAD_SPLASH_LOG", "请求KS全屏开屏广告错误60006", true);
            return;
        }
        AdEventReporter.reportRequest(adSlot, "ks");
        long unitId = 0;
        try {
            unitId = Long.parseLong(adSlot.getUnitId());
        } catch (Exception e) {
        }
        final KsScene scene = new KsScene.Builder(unitId)
                .build();
        // params.fullScreenListener is used here without a null check.
        if (KsAdSDK.getLoadManager() == null) {
            params.fullScreenListener.onError(60007, "ks sdk not init");
            return;
        }
        // The slot id followed by the unit id. It is put in front of every log line of this
        // request.
        final String logPrefix = adSlot.getSlotId() + " unitId:" + adSlot.getUnitId();
        BLogger.d("UAD_SPLASH_LOG", logPrefix + "请求KS开屏广告：" + scene.getPosId());
        KsAdSDK.getLoadManager().loadSplashScreenAd(scene, new KsLoadManager.SplashScreenAdListener() {
            @Override
            public void onError(int code, String msg) {
                BLogger.e("UAD_SPLASH_LOG", logPrefix + "ks onError");
                if (!params.isBuff) {
                    AdEventReporter.reportError(adSlot, "ks", 60007, code + ":" + msg);
                }
                BLogger.e("UAD_SPLASH_LOG", logPrefix + "请求KS开屏广告失败 " + code + " : " + msg, true);
                if (params.adLoader != null && !params.adLoader.isReady()){
                    params.adLoader.loadAd("ks");
                }else if (params.fullScreenListener != null) {
                    params.fullScreenListener.onError(code, msg);
                }
            }

            @Override
            public void onRequestResult(int adNumber) {
                // Only the ad count is logged; a load result arrives separately through
                // onSplashScreenAdLoad.
                BLogger.e("UAD_SPLASH_LOG", logPrefix + "ks onRequestResult:" + adNumber);
            }

            @Override
            public void onSplashScreenAdLoad(KsSplashScreenAd ksSplashScreenAd) {
                BLogger.e("UAD_SPLASH_LOG", logPrefix + "ks onSplashScreenAdLoad");
                if (ksSplashScreenAd == null) {
                    if (!params.isBuff) {
                        AdEventReporter.reportError(adSlot.getSlotId(), "ks", 60008, "");
                    }
                    BLogger.e("UAD_SPLASH_LOG", logPrefix + "请求KS开屏广告无返回数据", true);

                    if (params.adLoader != null && !params.adLoader.isReady()){
                        params.adLoader.loadAd("ks");
                    }else if (params.fullScreenListener != null) {
                        params.fullScreenListener.onError(-1, "请求KS开屏广告无返回数据");
                    }
                } else {
                    AdInfo adInfo = AdInfo.create(adSlot.getSlotId(), adSlot.getUnitId(), ksSplashScreenAd);
                    adInfo.pageSource = params.pageSource;
                    adInfo.appInfo = adSlot.getAppInfo();
                    adInfo.webInfo = adSlot.getWebInfo();
                    try {
                        if ("2".equals(adSlot.getWf_switch())) {
                            adInfo.ecpm = ksSplashScreenAd.getECPM();
                            adInfo.cpm = String.format("%.2f", ksSplashScreenAd.getECPM() / 100.00f).replace(",", ".");
                        } else {
                            adInfo.cpm = adSlot.getCpm();
                        }
                    } catch (Exception e) {
                        BLogger.e("UAD_SPLASH_LOG", logPrefix + "setCpm error:" + e.getMessage());
                    }
                    adInfo.wfSort = adSlot.getWf_sort();
                    adInfo.wfSwitch = adSlot.getWf_switch();
                    adInfo.adMode = "1";
                    adInfo.unitId = adSlot.getUnitId();
                    adInfo.validTime = adSlot.getValid_time();
                    adInfo.loadDuration = System.currentTimeMillis() - adSlot.getStartFetchTime();
                    // This wrapper is built from the AdInfo and a source tag, and the splash ad is
                    // set on it afterwards. ksSplashAd is the last of the three fields that the
                    // full-screen branches of the bidding notifications try, after ksFullScreenAd
                    // and ksFeedAd.
                    FullScreenAdWrapper wrapper = new FullScreenAdWrapper(adInfo, "ks");
                    wrapper.ksSplashAd = ksSplashScreenAd;
                    AdEventReporter.reportLoadSuccess(adInfo);
                    adInfo.loadDuration = 0;
                    if (!params.isBuff){
                        AdEventReporter.reportCached(adInfo);
                    }
                    if ("2".equals(adInfo.wfSwitch)) {
                        BLogger.d("UAD_SPLASH_LOG", logPrefix + "请求KS bidding开屏广告成功 cpm=" + wrapper.getAdInfo().cpm);
                    } else {
                        BLogger.d("UAD_SPLASH_LOG", logPrefix + "请求KS开屏广告成功 cpm=" + wrapper.getAdInfo().cpm);
                    }
                    if (params.adLoader != null && params.isBuff){
                        params.adLoader.onData(wrapper);
                    } else if (params.fullScreenListener != null) {
                        params.fullScreenListener.onLoad(wrapper);
                    }
                }
            }
        });
    }

    /**
     * Loads one reward video through params. A buffered load for a unit id that AdCacheUtil
     * already holds sends no request: the loader gets 60007 through handleError, and loadAd runs
     * only if handleError returns false. The scene carries reward callback data, and after a fill
     * transUuid is read back out of the same extraData JSON.
     */
    public static void loadRewardVideoAd(UnionAdSlot adSlot, AdLoadParams params) {
        if (params == null) return;
        if (adSlot == null || !sdkReady) {
            if (params.rewardListener != null) {
                params.rewardListener.onError(60006, "请求KS激励视频广告错误");
            }
            if (!params.isBuff) {
                AdEventReporter.reportError(adSlot != null ? adSlot.getSlotId() : 0, "ks", sdkReady ? 60001 : 60006, "");
            }
            BLogger.e("UAD_LOG", "请求KS激励视频广告错误60006", true);
            return;
        }
        if (params.isBuff && AdCacheUtil.isCached(adSlot.getUnitId())) {
            if (params.adLoader != null && !params.adLoader.handleError(60007, adSlot.getUnitId() + "广告位已经存在缓存")) {
                params.adLoader.loadAd("ks");
            }
            return;
        }
        adSlot.setAdCount(1);
        BLogger.d("UAD_LOG", "请求KS激励视频广告 adCount = " + adSlot.getAdCount(), !params.isBuff);
        long unitId = 0;
        try {
            unitId = Long.parseLong(adSlot.getUnitId());
        } catch (Exception e) {
        }
        // thirdUserId is the device id from GlobalConfig. extraData is built by ExtraParamsUtils
        // from the stored appId and the slot, and the load callback later parses it as a JSON
        // object.
        Map<String,String> map = new HashMap<>();
        map.put("thirdUserId",GlobalConfig.getDeviceId(AdTool.getAdTool().getContext()));
        map.put("extraData", ExtraParamsUtils.getExtraParams(appId, adSlot));
        final KsScene scene = new KsScene.Builder(unitId)
                .rewardCallbackExtraData(map)
                .build();
        AdEventReporter.reportRequest(adSlot, "ks", params.isBuff);
        // The request has already been reported at this point. With no load manager, a loader that
        // is not ready is asked to load, otherwise the listener gets 60007.
        if (KsAdSDK.getLoadManager() == null){
            if (params.adLoader != null && !params.adLoader.isReady()){
                params.adLoader.loadAd("ks");
            }else if (params.rewardListener != null) {
                params.rewardListener.onError(60007, "ks sdk not init");
            }
            return;
        }
        KsAdSDK.getLoadManager().loadRewardVideoAd(scene, new KsLoadManager.RewardVideoAdListener() {
            @Override
            public void onError(int code, String msg) {
                if (!params.isBuff) {
                    AdEventReporter.reportError(adSlot, "ks", 60007, code + ":" + msg);
                }
                // reportFail runs for every SDK error, buffered or not, in addition to the
                // reportError call above, which buffered loads skip.
                AdEventReporter.reportFail(adSlot, "ks", code, msg);

                BLogger.e("UAD_LOG", adSlot.getUnitId() + " 请求KS激励视频广告失败 " + code + " : " + msg);
                if (params.adLoader != null) {
                    if (!params.adLoader.handleError(code, msg)){
                        params.adLoader.loadAd("ks");
                    }
                }else if (params.rewardListener != null) {
                    params.rewardListener.onError(code, msg);
                }
            }

            @Override
            public void onRewardVideoResult(List<KsRewardVideoAd> rewardVideoAdList) {

            }

            @Override
            public void onRewardVideoAdLoad(List<KsRewardVideoAd> adList) {
                if (adList != null && adList.size() != 0) {
                    AdInfo adInfo = AdInfo.create(adSlot.getSlotId(), adSlot.getUnitId(), adList.get(0));
                    // The captured scene still holds the map that was sent with the request. An
                    // extraData value that fails to parse as JSON leaves transUuid unset, and the
                    // fill is delivered anyway.
                    if (scene !=null && scene.getRewardCallbackExtraData() !=null){
                        try{
                            String extraData = scene.getRewardCallbackExtraData().get("extraData");
                            JSONObject object = new JSONObject(extraData);
                            adInfo.transUuid = object.optString("transUuid");
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }
                    adInfo.adOnlineStatus = adSlot.getAd_online_staus();
                    adInfo.pageSource = params.pageSource;
                    adInfo.appInfo = adSlot.getAppInfo();
                    adInfo.webInfo = adSlot.getWebInfo();
                    try {
                        if ("2".equals(adSlot.getWf_switch())) {
                            adInfo.ecpm = adList.get(0).getECPM();
                            adInfo.cpm = String.format("%.2f", adList.get(0).getECPM() / 100.00f).replace(",", ".");
                        } else {
                            adInfo.cpm = adSlot.getCpm();
                        }
                    } catch (Exception e) {
                        Log.e("UAD_BIDDING_LOG", "setCpm error:" + e.getMessage());
                    }
                    adInfo.wfSwitch = adSlot.getWf_switch();
                    adInfo.wfSort = adSlot.getWf_sort();
                    adInfo.validTime = adSlot.getValid_time();
                    adInfo.loadDuration = System.currentTimeMillis() - adSlot.getStartFetchTime();
                    adInfo.reqCount = adSlot.getReq_count();
                    adInfo.rtyCount = adSlot.getRty_cn();
                    adInfo.isForce = adSlot.isIs_force();

                    // Same duplicate rule as loadFullScreenVideoAd: only a buffered load drops a
                    // repeated material, reporting it as a duplicate and handing 60007 to the
                    // loader.
                    boolean isSameMaterial = RewardChecker.checkDuplicate(adSlot.getSlotId(), adList.get(0));
                    if (params.isBuff && isSameMaterial) {
                        BLogger.d("UAD_LOG", "请求KS激励视频广告成功、存在相同的物料，不做缓存");
                        AdEventReporter.reportDuplicate(adInfo);
                        if (params.adLoader != null && !params.adLoader.handleError(60007, "请求TT激励视频广告成功、存在相同的物料，不做缓存")) {
                            params.adLoader.loadAd("ks");
                        }
                        return;
                    }
                    RewardVideoAdWrapper wrapper = new RewardVideoAdWrapper(adList.get(0), adInfo);
                    AdEventReporter.reportLoadSuccess(adInfo);
                    adInfo.loadDuration = 0;
                    if (!params.isBuff) {
                        AdEventReporter.reportCached(adInfo);
                    }
                    BLogger.d("UAD_LOG", "请求KS激励视频广告成功");
                    // A buffered load with a loader goes to onData, every other fill goes to
                    // params.rewardListener.
                    if (params.adLoader != null && params.isBuff){
                        params.adLoader.onData(wrapper);
                    } else if (params.rewardListener != null) {
                        params.rewardListener.onLoad(wrapper);
                    }
                } else {
                    if (params.adLoader != null && !params.adLoader.isReady()){
                        params.adLoader.loadAd("ks");
                    }else if (params.rewardListener != null) {
                        params.rewardListener.onError(-1, "请求KS激励视频广告无返回数据");
                    }
                    if (!params.isBuff) {
                        AdEventReporter.reportError(adSlot.getSlotId(), "ks", 60008, "");
                    }
                    BLogger.e("UAD_LOG", "请求KS激励视频广告无返回数据");
                }
            }
        });
    }

    /**
     * Tells the winning KS ad what it beat, through setBidEcpm(the winner's own ecpm, the second
     * price as cpm times 100). A reward video wins against any loser; every other type needs the
     * winner and the loser to be of the same type, tried in the order splash, interstitial, feed,
     * full-screen. Any exception, for example a cpm that is not a number, is reported as a bidding
     * error and not rethrown.
     */
    public static void sendWinNotification(long slotId, Object winner, Object loser) {
        try {
            if (winner instanceof UnionRewardVideoAd) {
                double mCpm;
                if (winner == null || ((UnionRewardVideoAd)winner).getAdInfo() == null){

                } else {
                    if (loser != null && loser instanceof UnionRewardVideoAd) {
                        // A loser cpm of "1" is replaced by the lowest cpm the ADX manager has for
                        // the loser's slot. Example: a loser cpm of "12.5" gives mCpm 1250.0; a
                        // cpm of "1" with a lowest cpm of 8 gives 800.0.
                        int cpm = AdTool.getAdTool().getAdxManager().getLowestCpm(((UnionRewardVideoAd) loser).getAdInfo().slotId);
                        String loserCpm = "1".equals(((UnionRewardVideoAd)loser).getAdInfo().cpm) ? String.valueOf(cpm) : ((UnionRewardVideoAd)loser).getAdInfo().cpm;
                        mCpm = Double.parseDouble(loserCpm) * 100;
                        BiddingReportData result = BiddingReporter.buildWinReport("ks", (UnionRewardVideoAd) winner, (UnionRewardVideoAd) loser);
                        // When BiddingReporter returns a source, its report price replaces the
                        // loser's price and is written back onto the loser's AdInfo divided by
                        // 100. Example: a report cpm of 9.5 gives mCpm 950.0 and reportCpm "9.5".
                        if (!TextUtils.isEmpty(result.getSource())) {
                            mCpm = result.getReportCpm() * 100;
                            ((UnionRewardVideoAd) loser).getAdInfo().reportCpm = "" + mCpm / 100.0;
                            ((UnionRewardVideoAd) loser).getAdInfo().reportSource = result.getSource();
                        }
                    } else {
                        // Without a reward-type loser, the second price is the slot's average cpm
                        // times 100.
                        mCpm = AdTool.getAdTool().getAdxManager().getAvgCpm(slotId) * 100;
                    }
                    // The winner must be a RewardVideoAdWrapper; any other UnionRewardVideoAd type
                    // throws ClassCastException, which ends in the catch below.
                    BLogger.d("UAD_BIDDING_LOG", "KS sendWinNotification setBidEcpm=" + ((UnionRewardVideoAd) winner).getAdInfo().ecpm, true);
                    ((RewardVideoAdWrapper) winner).ksRewardVideoAd.setBidEcpm(((UnionRewardVideoAd) winner).getAdInfo().ecpm, (long)mCpm);
                    AdEventReporter.reportBidding("ks", slotId, ((UnionRewardVideoAd)winner).getAdInfo(), loser, "third_bidding_win");
                }
            } else if (winner instanceof UnionSplashAd && loser instanceof UnionSplashAd) {
                if (winner == null || ((UnionSplashAd)winner).getAdInfo() == null){

                }else {
                    // The loser's cpm string times 100, cut to a long: "10.5" gives 1050.
                    long mCpm = (long) (Double.parseDouble(((UnionSplashAd)loser).getAdInfo().cpm) * 100);
                    BLogger.d("UAD_BIDDING_LOG", "开屏KS sendWinNotification setBidEcpm=" + mCpm, true);
                    ((UnionSplashAd)winner).getKsSplashAd().setBidEcpm(((UnionSplashAd)winner).getAdInfo().ecpm, mCpm);
                    AdEventReporter.reportBidding("ks", slotId, ((UnionSplashAd)winner).getAdInfo(), loser, "third_bidding_win");
                }
            } else if (winner instanceof UnionInteractionAd && loser instanceof UnionInteractionAd) {
                if (winner == null || ((UnionInteractionAd)winner).getAdInfo() == null){

                }else {
                    BLogger.d("UAD_BIDDING_LOG", "插屏KS sendWinNotification setBidEcpm=" + ((UnionInteractionAd)winner).getAdInfo().ecpm, true);
                    long mCpm = (long) (Double.parseDouble(((UnionInteractionAd)loser).getAdInfo().cpm) * 100);
                    ((UnionInteractionAd)winner).getKsInterstitialAd().setBidEcpm(((UnionInteractionAd)winner).getAdInfo().ecpm, mCpm);
                    AdEventReporter.reportBidding("ks", slotId, ((UnionInteractionAd)winner).getAdInfo(), loser, "third_bidding_win");
                }
            } else if (winner instanceof UnionFeedAd && loser instanceof UnionFeedAd) {
                if (winner == null || ((UnionFeedAd)winner).getAdInfo() == null){

                }else {
                    BLogger.d("UAD_FEED_LOG", "ks feed sendWinNotification setBidEcpm=" + ((UnionFeedAd)winner).getAdInfo().ecpm, true);
                    long mCpm = (long) (Double.parseDouble(((UnionFeedAd)loser).getAdInfo().cpm) * 100);
                    ((UnionFeedAd)winner).getKsFeedAd().setBidEcpm(((UnionFeedAd)winner).getAdInfo().ecpm, mCpm);
                    AdEventReporter.reportBidding("ks", slotId, ((UnionFeedAd)winner).getAdInfo(), loser, "third_bidding_win");
                }
            }
            else if (winner instanceof UnionFullScreenVideoAd && loser instanceof UnionFullScreenVideoAd) {
                if (winner == null || ((UnionFullScreenVideoAd)winner).getAdInfo() == null){

                }else {
                    BLogger.d("UAD_FULL_LOG", "ks full sendWinNotification setBidEcpm=" + ((UnionFullScreenVideoAd)winner).getAdInfo().ecpm, true);
                    // The loser's cpm times 100 is the second price; when that comes out at 0 or
                    // below, the slot's average cpm times 100 is used instead. Example: a loser
                    // cpm of "0" with an average of 8.0 gives 800.
                    long mCpm = (long) AdCacheUtil.getFallbackCpm();
                    if (loser != null){
                        mCpm = (long) (Double.parseDouble(((UnionFullScreenVideoAd)loser).getAdInfo().cpm) * 100);
                    }
                    if (mCpm <= 0) {
                        mCpm = (long) (AdTool.getAdTool().getAdxManager().getAvgCpm(slotId) * 100);
                    }
                    // The first SDK ad that is set on the wrapper is notified, checked in the
                    // order full-screen video, feed, splash, matching the three params loaders
                    // that build this wrapper.
                    if (((FullScreenAdWrapper) winner).ksFullScreenAd != null) {
                        ((FullScreenAdWrapper) winner).ksFullScreenAd.setBidEcpm(((UnionFullScreenVideoAd) winner).getAdInfo().ecpm, mCpm);
                    } else if (((FullScreenAdWrapper) winner).ksFeedAd != null) {
                        ((FullScreenAdWrapper) winner).ksFeedAd.setBidEcpm(((UnionFullScreenVideoAd) winner).getAdInfo().ecpm, mCpm);
                    }else if (((FullScreenAdWrapper) winner).ksSplashAd != null) {
                        ((FullScreenAdWrapper) winner).ksSplashAd.setBidEcpm(((UnionFullScreenVideoAd) winner).getAdInfo().ecpm, mCpm);
                    }
                    AdEventReporter.reportBidding("ks", slotId, ((UnionFullScreenVideoAd)winner).getAdInfo(), loser, "third_bidding_win");
                }
            }
        }catch (Exception e){
            AdEventReporter.reportBiddingError("ks", slotId, "third_bidding_win", e.getLocalizedMessage());
        }
    }

    /**
     * Tells the losing KS ad that it lost, through reportAdExposureFailed(2, reason), with
     * reason.winEcpm set to the winning price as cpm times 100. Branches test the winner OR the
     * loser type, so the type of either side picks the branch, in the order reward, splash,
     * interstitial, feed, full-screen. Exceptions are logged and reported as bidding errors.
     */
    public static void sendLossNotification(long slotId, Object winner, Object loser) {
        try {
            // When the winner is null, the slot's average cpm in cents is passed as winEcpm. When
            // the winner has no AdInfo, nothing is sent at all.
            if (winner instanceof UnionRewardVideoAd || loser instanceof UnionRewardVideoAd) {
                double mCpm = 0;
                String mWinnerCpm;
                if (winner == null || ((UnionRewardVideoAd)winner).getAdInfo() == null){
                    if (winner == null && loser != null) {
                        double avgCpm = AdTool.getAdTool().getAdxManager().getAvgCpm(slotId);
                        BLogger.d("UAD_BIDDING_LOG", "KS sendLossNotification avgCpm=" + avgCpm + " win_bidder=onLine", true);
                        AdExposureFailedReason adExposureFailedReason = new AdExposureFailedReason();
                        // The average is cut to an int after scaling: 7.25 gives 725.
                        adExposureFailedReason.winEcpm = (int) (avgCpm * 100);
                        ((RewardVideoAdWrapper) loser).ksRewardVideoAd.reportAdExposureFailed(2, adExposureFailedReason);
                        AdEventReporter.reportBidding("ks", slotId, null, loser, "third_bidding_loss");
                    }
                } else {
                    int cpm = AdTool.getAdTool().getAdxManager().getLowestCpm(((UnionRewardVideoAd)winner).getAdInfo().slotId);
                    // As in sendWinNotification, a cpm of "1" stands in for the lowest cpm of the
                    // winner's slot; "10.5" gives mCpm 1050.0.
                    mWinnerCpm = "1".equals(((UnionRewardVideoAd)winner).getAdInfo().cpm) ? String.valueOf(cpm) : ((UnionRewardVideoAd)winner).getAdInfo().cpm;
                    mCpm = Double.parseDouble(mWinnerCpm) * 100;
                    // The source "gdt" maps to "ylh", "tt" stays "tt", and any other source maps
                    // to "ks". The value only appears in the log lines.
                    String win_bidder = "tt";
                    if ("gdt".equals(((UnionRewardVideoAd) winner).getAdInfo().source)) {
                        win_bidder = "ylh";
                    } else if (!"tt".equals(((UnionRewardVideoAd) winner).getAdInfo().source)) {
                        win_bidder = "ks";
                    }
                    BLogger.d("UAD_BIDDING_LOG", "KS sendLossNotification reportPrice=" + mCpm + " win_bidder=" + win_bidder, true);

                    // A source from BiddingReporter replaces the winning price, and the new price
                    // is written back onto the loser's AdInfo divided by 100.
                    BiddingReportData result = BiddingReporter.buildLossReport("ks", (UnionRewardVideoAd) winner, (UnionRewardVideoAd) loser);
                    if (!TextUtils.isEmpty(result.getSource())) {
                        mCpm = result.getReportCpm() * 100;
                        ((UnionRewardVideoAd) loser).getAdInfo().reportCpm = "" + mCpm / 100.0;
                        ((UnionRewardVideoAd) loser).getAdInfo().reportSource = result.getSource();

                        BLogger.e("UAD_BIDDING_LOG", "KS sendLossNotification reportPrice2=" + mCpm + " win_bidder=" + win_bidder, true);
                    }

                    AdExposureFailedReason adExposureFailedReason = new AdExposureFailedReason();
                    adExposureFailedReason.winEcpm = (int) mCpm;
                    ((RewardVideoAdWrapper) loser).ksRewardVideoAd.reportAdExposureFailed(2, adExposureFailedReason);
                    AdEventReporter.reportBidding("ks", slotId, ((UnionRewardVideoAd)winner).getAdInfo(), loser, "third_bidding_loss");
                }
            } else if (winner instanceof UnionSplashAd || loser instanceof UnionSplashAd) {
                // The splash, interstitial and feed branches need a winner with an AdInfo and a
                // numeric cpm; a null winner throws and ends in the catch below. Example: a winner
                // cpm of "10.5" gives winEcpm 1050.
                double mCpm = Double.parseDouble(((UnionSplashAd)winner).getAdInfo().cpm);
                double newCpm = mCpm * 100;
                AdExposureFailedReason adExposureFailedReason = new AdExposureFailedReason();
                adExposureFailedReason.winEcpm = (int) newCpm;
                ((UnionSplashAd)loser).getKsSplashAd().reportAdExposureFailed(2, adExposureFailedReason);
                AdEventReporter.reportBidding("ks", slotId, ((UnionSplashAd)winner).getAdInfo(), loser, "third_bidding_loss");
            } else if (winner instanceof UnionInteractionAd || loser instanceof UnionInteractionAd) {
                double mCpm = Double.parseDouble(((UnionInteractionAd)winner).getAdInfo().cpm);
                double newCpm = mCpm * 100;
                AdExposureFailedReason adExposureFailedReason = new AdExposureFailedReason();
                adExposureFailedReason.winEcpm = (int) newCpm;
                ((UnionInteractionAd)loser).getKsInterstitialAd().reportAdExposureFailed(2, adExposureFailedReason);
                AdEventReporter.reportBidding("ks", slotId, ((UnionInteractionAd)winner).getAdInfo(), loser, "third_bidding_loss");
            } else if (winner instanceof UnionFeedAd || loser instanceof UnionFeedAd) {
                double mCpm = Double.parseDouble(((UnionFeedAd)winner).getAdInfo().cpm);
                double newCpm = mCpm * 100;
                AdExposureFailedReason adExposureFailedReason = new AdExposureFailedReason();
                adExposureFailedReason.winEcpm = (int) newCpm;
                ((UnionFeedAd)loser).getKsFeedAd().reportAdExposureFailed(2, adExposureFailedReason);
                AdEventReporter.reportBidding("ks", slotId, ((UnionFeedAd)winner).getAdInfo(), loser, "third_bidding_loss");
            }
            else if (winner instanceof UnionFullScreenVideoAd || loser instanceof UnionFullScreenVideoAd) {
                // The reported price is the higher of the slot average and the winner's cpm, both
                // times 100. Example: an average of 8.0 and a winner cpm of "10.5" give 1050; a
                // winner cpm of "6" keeps 800.
                double newCpm = AdTool.getAdTool().getAdxManager().getAvgCpm(slotId) * 100;
                AdInfo adInfo = null;
                if (winner == null || ((UnionFullScreenVideoAd)winner).getAdInfo() == null){

                } else {
                    adInfo = ((UnionFullScreenVideoAd)winner).getAdInfo();
                    if (newCpm < Double.parseDouble(adInfo.cpm) * 100){
                        newCpm = Double.parseDouble(adInfo.cpm) * 100;
                    }
                }
                if (newCpm <= 0) {
                    newCpm = AdTool.getAdTool().getAdxManager().getAvgCpm(slotId) * 100;
                }
                AdExposureFailedReason adExposureFailedReason = new AdExposureFailedReason();
                adExposureFailedReason.winEcpm = (int) newCpm;
                // The loser's SDK ad is picked in the same order as in sendWinNotification:
                // full-screen video, then feed, then splash.
                if (((FullScreenAdWrapper) loser).ksFullScreenAd != null) {
                    ((FullScreenAdWrapper) loser).ksFullScreenAd.reportAdExposureFailed(2, adExposureFailedReason);
                }else if (((FullScreenAdWrapper) loser).ksFeedAd != null) {
                    ((FullScreenAdWrapper) loser).ksFeedAd.reportAdExposureFailed(2, adExposureFailedReason);
                }else if (((FullScreenAdWrapper) loser).ksSplashAd != null) {
                    ((FullScreenAdWrapper) loser).ksSplashAd.reportAdExposureFailed(2, adExposureFailedReason);
                }
                // With no winner AdInfo, a stand-alone AdInfo carries only the reported price for
                // the bidding report: newCpm 800.0 gives cpm "8.0".
                if (adInfo == null){
                    adInfo = new AdInfo();
                    adInfo.cpm = "" + newCpm / 100.0;
                }
                AdEventReporter.reportBidding("ks", slotId, adInfo, loser, "third_bidding_loss");
            }
        }catch (Exception e){
            BLogger.e("UAD_BIDDING_LOG", "sendLossNotification error=" + e.getMessage());
            AdEventReporter.reportBiddingError("ks", slotId, "third_bidding_loss", e.getLocalizedMessage());
        }
    }

    /**
     * Skips empty package names and null infos. The map is created on first use, and a second call
     * for the same package replaces the earlier AdInfo. WeakHashMap holds its keys weakly, so an
     * entry can vanish once nothing else references that key string.
     */
    public static void addInstallListener(String pkgName, AdInfo adInfo) {
        if (TextUtils.isEmpty(pkgName) || adInfo == null) return;
        if (installListeners == null) {
            installListeners = new WeakHashMap<>();
        }
        BLogger.d("UAD_LOG", "添加进KS安装监听队列 " + pkgName);
        installListeners.put(pkgName, adInfo);
    }

    /**
     * Reports the install of a waiting package once: its entry is removed on the first match.
     */
    public static void reportInstallEvent(String pkgName) {
        // With no map yet, or a package that was never added, there is nothing to report and the
        // call does nothing.
        AdInfo adInfo = installListeners != null ? installListeners.remove(pkgName) : null;
        if (adInfo != null) {
            BLogger.d("UAD_LOG", "安装KS广告事件上报 " + pkgName);
            AdEventReporter.reportInstall(adInfo);
        }
    }
}

/*
 * Per-ad record of slot, price, waterfall, reporting and download fields, all public and mutable,
 * plus static factories that build one from a network's ad object. Every factory goes through of,
 * which sets slot, unit, source tag and adType. adType is 3 for reward and some full-screen
 * variants and 0 otherwise; for tt full-screen and express ads the caller passes it. A few
 * factories also copy the title, whether install tracking is needed and the package name.
 * getOrCreate alone caches, returning the same instance for a repeated slot and unit pair.
 */
package com.lannevel.union.sdk.banner;

import com.baidu.mobads.sdk.api.ExpressInterstitialAd;
import com.baidu.mobads.sdk.api.ExpressResponse;
import com.baidu.mobads.sdk.api.NativeResponse;
import com.bytedance.sdk.openadsdk.CSJSplashAd;
import com.bytedance.sdk.openadsdk.ComplianceInfo;
import com.bytedance.sdk.openadsdk.TTDrawFeedAd;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.kwad.sdk.api.KsDrawAd;
import com.kwad.sdk.api.KsFeedAd;
import com.kwad.sdk.api.KsFullScreenVideoAd;
import com.kwad.sdk.api.KsInterstitialAd;
import com.kwad.sdk.api.KsRewardVideoAd;
import com.kwad.sdk.api.KsSplashScreenAd;
import com.noah.api.NativeAd;
import com.noah.api.RewardedVideoAd;
import com.qq.e.ads.banner2.UnifiedBannerView;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.splash.SplashAD;

import java.util.HashMap;
import java.util.Map;

/**
 * 单条广告的数据：广告位、价格、瀑布流信息及上报用字段
 */
public class AdInfo {
    public long slotId;
    /**
     * 招投标类slot的广告被其他slot使用时，记录被替换的slot
     */
    public long replaceSlotId;
    /**
     * String fields start as "" (cpm as "0"), not null. unitId, title and packageName can still
     * become whatever a constructor argument or a network getter supplies.
     */
    public String unitId = "";
    /**
     * 广告源："gdt"、"tt"、"ks"、"ssp"、"noah"、"op"、"smb"、"adx"…
     */
    public String source = "";
    /**
     * 价格（元），如 "12.34"
     */
    public String cpm = "0";
    public String rpm = "";
    /**
     * SDK 返回的 ecpm（分）
     */
    public int ecpm;
    public String ecpmLevel = "";
    public String wfSwitch = "";
    public String wfSort = "";
    /**
     * 有效期（毫秒），<=0 时使用各广告的默认值
     */
    public long validTime;
    /**
     * 请求耗时（毫秒），首次上报后清零
     */
    public long loadDuration;
    public int reqCount;
    public int rtyCount;
    public boolean isForce;
    public String adOnlineStatus = "";
    public String appInfo = "";
    public String webInfo = "";
    public int template;
    public int screenType;
    public float expressViewWidth;
    public float expressViewHeight;
    /**
     * 请求Tag
     */
    public String pageSource = "";
    /**
     * noah 请求的 session id
     */
    public String requestId = "";
    /**
     * 全屏视频结果标记 "1"
     */
    public String adMode = "";
    public int adType;
    /**
     * 缓存标记，0 = 未标记
     */
    public int flag;
    /**
     * 竞价回写的价格（元）及竞胜方
     */
    public String reportCpm = "";
    public String reportSource = "";
    /**
     * 下载类广告：首次点击上报并跟踪安装
     */
    public boolean needInstallTrack;
    /**
     * 下载类广告的包名，安装监听和授权用它作 key
     */
    public String packageName = "";
    public String adId = "";
    public String title = "";
    public String appName = "";
    public String iconUrl = "";
    public String transUuid = "";
    /**
     * 视频时长（毫秒）
     */
    public long duration;
    public int proType;
    public String cacheTime = "";
    public String showSource = "";
    public String closeFlag = "";

    /**
     * Read and written only by getOrCreate and always under its lock, since HashMap itself is not
     * thread-safe.
     */
    private static final Map<String, AdInfo> known = new HashMap<>();

    /**
     * Leaves every field at its declared default, with slotId 0 and source "".
     */
    public AdInfo() {
    }

    public AdInfo(long slotId, String unitId) {
        this.slotId = slotId;
        this.unitId = unitId;
    }

    /**
     * The one place that sets source and adType; every factory below starts here.
     */
    private static AdInfo of(long slotId, String unitId, String source, int adType) {
        AdInfo info = new AdInfo(slotId, unitId);
        info.source = source;
        info.adType = adType;
        return info;
    }

    /**
     * 同一广告位+代码位已有的 AdInfo，没有则新建（sigmob 开屏）
     */
    public static AdInfo getOrCreate(long slotId, String unitId) {
        // The lock makes the check and the put atomic, so two threads asking for the same pair get
        // the same object.
        synchronized (known) {
            // Example: slot 1001 with unit "abc" gives the key "1001_abc".
            String key = slotId + "_" + unitId;
            AdInfo info = known.get(key);
            if (info == null) {
                // A new entry gets source "smb" and adType 0. Later calls return this same object,
                // so a change made by one caller is seen by all.
                info = of(slotId, unitId, "smb", 0);
                known.put(key, info);
            }
            return info;
        }
    }

    // 广点通
    public static AdInfo createInterstitial(long slotId, String unitId, UnifiedInterstitialAD ad, boolean fullScreen) {
        // The ad object is not read; only fullScreen matters, with true giving adType 3 and false
        // giving 0.
        return of(slotId, unitId, "gdt", fullScreen ? 3 : 0);
    }

    public static AdInfo createExpress(long slotId, String unitId, NativeExpressADView ad, boolean fullScreen) {
        return of(slotId, unitId, "gdt", fullScreen ? 3 : 0);
    }

    /**
     * 模板渲染成功后沿用原 AdInfo，调用方重新写入广告位字段
     */
    public static AdInfo bindView(AdInfo info, NativeExpressADView view) {
        // With null, the result is a fresh gdt record with slot 0, unit "" and adType 0; a
        // non-null info is returned as is.
        return info != null ? info : createExpress(0, "", view, false);
    }

    public static AdInfo createBanner(long slotId, String unitId, UnifiedBannerView ad) {
        return of(slotId, unitId, "gdt", 0);
    }

    public static AdInfo createNative(long slotId, String unitId, NativeUnifiedADData ad) {
        // Reads getTitle and isAppAd on ad, so a null ad throws NullPointerException.
        AdInfo info = of(slotId, unitId, "gdt", 0);
        info.title = ad.getTitle();
        info.needInstallTrack = ad.isAppAd();
        // When the ad has no MIIT info, packageName keeps its default "".
        if (ad.getAppMiitInfo() != null) {
            info.packageName = ad.getAppMiitInfo().getPackageName();
        }
        return info;
    }

    public static AdInfo createDraw(long slotId, String unitId, NativeUnifiedADData ad) {
        // Shares the native path, so it copies the same title, install flag and package, but sets
        // no duration, unlike the tt draw factory.
        return createNative(slotId, unitId, ad);
    }

    public static AdInfo createSplash(long slotId, String unitId, SplashAD ad) {
        return of(slotId, unitId, "gdt", 0);
    }

    public static AdInfo createReward(long slotId, String unitId, RewardVideoAD ad) {
        return of(slotId, unitId, "gdt", 3);
    }

    // 穿山甲
    public static AdInfo create(long slotId, String unitId, int adType, TTFullScreenVideoAd ad) {
        // Unlike the other tt factories, adType comes from the caller.
        AdInfo info = of(slotId, unitId, "tt", adType);
        // needInstallTrack is true only when the interaction type equals 4; the same test is used
        // in the express, feed and splash factories.
        info.needInstallTrack = ad.getInteractionType() == 4;
        info.packageName = packageOf(ad.getComplianceInfo());
        return info;
    }

    public static AdInfo create(long slotId, String unitId, int adType, TTNativeExpressAd ad) {
        AdInfo info = of(slotId, unitId, "tt", adType);
        info.needInstallTrack = ad.getInteractionType() == 4;
        info.packageName = packageOf(ad.getComplianceInfo());
        return info;
    }

    public static AdInfo create(long slotId, String unitId, TTRewardVideoAd ad) {
        return of(slotId, unitId, "tt", 3);
    }

    public static AdInfo create(long slotId, String unitId, TTFeedAd ad) {
        AdInfo info = of(slotId, unitId, "tt", 0);
        info.title = ad.getTitle();
        info.needInstallTrack = ad.getInteractionType() == 4;
        info.packageName = packageOf(ad.getComplianceInfo());
        return info;
    }

    public static AdInfo create(long slotId, String unitId, TTDrawFeedAd ad) {
        // The cast selects the TTFeedAd overload; without it the call would resolve to this same
        // overload and recurse until the stack overflows.
        AdInfo info = create(slotId, unitId, (TTFeedAd) ad);
        // Converts the reported seconds to milliseconds, truncating: 15.5 gives 15500, and 15.9996
        // gives 15999.
        info.duration = (long) (ad.getVideoDuration() * 1000);
        return info;
    }

    public static AdInfo create(long slotId, String unitId, CSJSplashAd ad) {
        AdInfo info = of(slotId, unitId, "tt", 0);
        info.needInstallTrack = ad.getInteractionType() == 4;
        info.packageName = packageOf(ad.getComplianceInfo());
        return info;
    }

    /**
     * 穿山甲下载类广告的包名取自其合规信息，没有时为空
     */
    private static String packageOf(ComplianceInfo app) {
        // A null compliance info gives "", so these tt factories do not fail on ads that lack one.
        return app != null ? app.getPackageName() : "";
    }

    // 快手
    public static AdInfo create(long slotId, String unitId, KsRewardVideoAd ad) {
        // ks factories set only source and adType, 3 for reward and full-screen and 0 for the
        // rest; title, package and install flag keep their defaults.
        return of(slotId, unitId, "ks", 3);
    }

    public static AdInfo create(long slotId, String unitId, KsFullScreenVideoAd ad) {
        return of(slotId, unitId, "ks", 3);
    }

    public static AdInfo create(long slotId, String unitId, KsInterstitialAd ad) {
        return of(slotId, unitId, "ks", 0);
    }

    public static AdInfo create(long slotId, String unitId, KsFeedAd ad) {
        return of(slotId, unitId, "ks", 0);
    }

    public static AdInfo create(long slotId, String unitId, KsDrawAd ad) {
        return of(slotId, unitId, "ks", 0);
    }

    public static AdInfo create(long slotId, String unitId, KsSplashScreenAd ad) {
        return of(slotId, unitId, "ks", 0);
    }

    // 百度
    public static AdInfo create(long slotId, String unitId, com.baidu.mobads.sdk.api.RewardVideoAd ad) {
        return of(slotId, unitId, "ssp", 3);
    }

    public static AdInfo create(long slotId, String unitId, com.baidu.mobads.sdk.api.SplashAd ad) {
        return of(slotId, unitId, "ssp", 0);
    }

    public static AdInfo create(long slotId, String unitId, ExpressInterstitialAd ad) {
        return of(slotId, unitId, "ssp", 0);
    }

    public static AdInfo create(long slotId, String unitId, ExpressResponse ad) {
        return of(slotId, unitId, "ssp", 0);
    }

    public static AdInfo create(long slotId, String unitId, NativeResponse ad) {
        // Among the ssp factories, only this native one copies title, install flag and package
        // name.
        AdInfo info = of(slotId, unitId, "ssp", 0);
        info.title = ad.getTitle();
        // Install tracking is on only when the action type equals 2; the package comes straight
        // from getAppPackage.
        info.needInstallTrack = ad.getAdActionType() == 2;
        info.packageName = ad.getAppPackage();
        return info;
    }

    // noah
    public static AdInfo create(long slotId, String unitId, RewardedVideoAd ad) {
        AdInfo info = of(slotId, unitId, "noah", 3);
        // Only this noah factory fills requestId; the noah splash and native factories leave it
        // "".
        info.requestId = ad.getSessionId();
        return info;
    }

    public static AdInfo create(long slotId, String unitId, com.noah.api.SplashAd ad) {
        return of(slotId, unitId, "noah", 0);
    }

    public static AdInfo create(long slotId, String unitId, NativeAd ad) {
        return of(slotId, unitId, "noah", 0);
    }

    // oppo
    public static AdInfo create(long slotId, String unitId, com.heytap.msp.mobad.api.ad.RewardVideoAd ad) {
        // The oppo reward ad gets adType 3 like the other reward factories, with no further fields
        // copied.
        return of(slotId, unitId, "op", 3);
    }
}

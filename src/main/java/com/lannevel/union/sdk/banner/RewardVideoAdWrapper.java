/*
 * Wraps one reward video from any supported network behind UnionRewardVideoAd and shows it on the
 * main looper. The chosen platform needs both a matching source string and a non-null platform ad.
 * For tt, ks and adx a fresh inner listener is attached on each show. That listener routes to
 * shared handlers that report through AdEventReporter, call the host's
 * RewardAdInteractionListener, start and stop keyboard checks, and on close preload the next
 * reward video. isValid and getCacheTime both measure age from construction, so AdCache can drop
 * expired wrappers and stamp cache age into AdInfo at show time.
 */
package com.lannevel.union.sdk.banner;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.baidu.mobads.sdk.api.RewardVideoAd;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.kwad.sdk.api.KsRewardVideoAd;
import com.lannevel.adx.sdk.LiquidRewardVideoAd;
import com.lannevel.adx.sdk.tracker.report.util.BLogger;
import com.lannevel.union.sdk.UnionRewardVideoAd;
import com.lannevel.union.sdk.auth.AdAuthorizer;
import com.lannevel.union.sdk.bidding.AdCache;
import com.lannevel.union.sdk.bidding.RewardAdDispatcher;
import com.lannevel.union.sdk.gdt.GdtHelper;
import com.lannevel.union.sdk.gdt.KsAdHelper;
import com.lannevel.union.sdk.gdt.KsEmptyPlayConfig;
import com.lannevel.union.sdk.gdt.OppoRewardVideoLoader;
import com.lannevel.union.sdk.gdt.SspAdLoader;
import com.lannevel.union.sdk.gdt.TtAdLoader;
import com.lannevel.union.sdk.report.AdEventReporter;
import com.lannevel.union.sdk.ui.FeedDialogUtils;
import com.lannevel.union.sdk.utils.SoftKeyboardUtil;
import com.lannevel.union.sdk.utils.UnionRewardAdCountUtils;
import com.noah.api.RewardedVideoAd;
import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.sigmob.windad.rewardVideo.WindRewardVideoAd;

import java.util.HashMap;

/**
 * 激励视频广告包装：source（"gdt"、"tt"、"ks"、"ssp"、"op"、"noah"、"smb"、"adx"）决定用哪个平台的广告展示。
 * gdt/ssp/op/noah/smb 的展示回调已由各自的加载器挂好；tt/ks/adx 在展示前挂上这里的回调。
 */
public final class RewardVideoAdWrapper implements UnionRewardVideoAd {
    /**
     * Age base for both isValid and getCacheTime.
     */
    private final long createTime;
    private final String source;
    private AdInfo adInfo;
    private RewardAdInteractionListener interactionListener;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    public RewardVideoAD gdtRewardAd;
    public KsRewardVideoAd ksRewardVideoAd;
    public TTRewardVideoAd ttRewardVideoAd;
    public RewardedVideoAd rewardedVideoAd;
    public WindRewardVideoAd sigmobRewardAd;
    /**
     * 百度激励视频
     */
    public RewardVideoAd rewardVideoAd;
    public com.heytap.msp.mobad.api.ad.RewardVideoAd oppoRewardVideoAd;
    private LiquidRewardVideoAd liquidRewardVideoAd;
    /**
     * tt/ks/adx 的展示时间和首次点击标记
     */
    private long showTime;
    /**
     * Makes the first-click report and the install listener registration happen at most once per
     * wrapper.
     */
    private boolean clicked;

    public RewardVideoAdWrapper(String source) {
        this.createTime = System.currentTimeMillis();
        this.source = source;
    }

    public RewardVideoAdWrapper(KsRewardVideoAd ad, AdInfo info) {
        this("ks");
        this.ksRewardVideoAd = ad;
        this.adInfo = info;
    }

    public RewardVideoAdWrapper(TTRewardVideoAd ad, AdInfo info) {
        this("tt");
        this.ttRewardVideoAd = ad;
        this.adInfo = info;
    }

    public RewardVideoAdWrapper(LiquidRewardVideoAd ad, AdInfo info) {
        this("adx");
        this.liquidRewardVideoAd = ad;
        this.adInfo = info;
    }

    /**
     * 在主线程展示；没有对应平台广告时上报展示失败
     */
    @Override
    public void showRewardVideoAd(final Activity activity) {
        BLogger.d("UAD_LOG", "showRewardVideoAd source=" + source);
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // Stamps the cache age in whole seconds at the moment the show runs, not when
                // showRewardVideoAd was called.
                if (adInfo != null) {
                    adInfo.cacheTime = getCacheTime();
                }
                // Counted before dispatch, so the count also grows when the show falls through to
                // reportShowFail.
                UnionRewardAdCountUtils.addRewardAdCount();
                if ("gdt".equals(source) && gdtRewardAd != null) {
                    GdtHelper.showRewardVideoAd(gdtRewardAd, adInfo);
                } else if ("ssp".equals(source) && rewardVideoAd != null) {
                    SspAdLoader.showRewardVideo(rewardVideoAd, adInfo);
                } else if ("op".equals(source) && oppoRewardVideoAd != null) {
                    OppoRewardVideoLoader.showAd(oppoRewardVideoAd);
                } else if ("noah".equals(source) && rewardedVideoAd != null) {
                    rewardedVideoAd.show(activity);
                } else if ("smb".equals(source) && sigmobRewardAd != null) {
                    HashMap<String, String> options = new HashMap<>();
                    // scene_id is the slot id as text, or an empty string when AdInfo is missing.
                    options.put("scene_id", adInfo != null ? String.valueOf(adInfo.slotId) : "");
                    options.put("scene_desc", "激励视频");
                    sigmobRewardAd.show(options);
                } else if ("tt".equals(source) && ttRewardVideoAd != null) {
                    // Attached just before showing; TtListener, KsListener and AdxListener all
                    // call back into the wrapper's shared private handlers.
                    ttRewardVideoAd.setRewardAdInteractionListener(new TtListener());
                    ttRewardVideoAd.showRewardVideoAd(activity);
                } else if ("ks".equals(source) && ksRewardVideoAd != null) {
                    ksRewardVideoAd.setRewardAdInteractionListener(new KsListener());
                    ksRewardVideoAd.showRewardVideoAd(activity, new KsEmptyPlayConfig());
                } else if ("adx".equals(source) && liquidRewardVideoAd != null) {
                    liquidRewardVideoAd.show(activity, new AdxListener());
                } else {
                    AdEventReporter.reportShowFail(adInfo, source);
                }
            }
        });
    }

    // tt/ks/adx 共用的展示事件
    private void onShow() {
        // Recorded so onClose can report how long the ad was on screen.
        showTime = System.currentTimeMillis();
        AdEventReporter.reportShow(adInfo);
        if (interactionListener != null) {
            interactionListener.onAdShow();
        }
        // Paired with stopCheckKeyboardStatus in onClose; a show with no close leaves the check
        // running.
        SoftKeyboardUtil.getInstance().startCheckKeyboardStatus();
        if (adInfo != null) {
            AdAuthorizer.initWithKey(adInfo.packageName);
        }
    }

    private void onClick() {
        AdEventReporter.reportClick(adInfo);
        if (interactionListener != null) {
            interactionListener.onAdVideoBarClick();
        }
        // Only the tt and ks listeners call onClick, so install tracking is registered for those
        // two sources alone.
        if (adInfo != null && adInfo.needInstallTrack && !clicked) {
            AdEventReporter.reportFirstClick(adInfo);
            if ("tt".equals(source)) {
                TtAdLoader.addInstallListener(adInfo.packageName, adInfo);
            } else if ("ks".equals(source)) {
                KsAdHelper.addInstallListener(adInfo.packageName, adInfo);
            }
            clicked = true;
        }
    }

    private void onComplete() {
        AdEventReporter.reportVideoComplete(adInfo);
        if (interactionListener != null) {
            interactionListener.onVideoComplete();
        }
    }

    private void onReward() {
        AdEventReporter.reportReward(adInfo);
        if (interactionListener != null) {
            // Reward type is 2 when AdCache.isBiddingReward is set, which takeRewardVideoAd does
            // when the winner came from a slot other than the one requested, and 1 otherwise.
            // Amount is 0 and the name is empty.
            interactionListener.onRewardVerify(true, AdCache.isBiddingReward ? 2 : 1, 0, "");
        }
    }

    private void onPlayError(int code, String msg) {
        // Without AdInfo the error is reported under slot id 0; the message joins code and detail,
        // for example "3:5".
        AdEventReporter.reportError(adInfo != null ? adInfo.slotId : 0, source, 60009, code + ":" + msg);
        if (interactionListener != null) {
            interactionListener.onVideoError();
        }
    }

    private void onClose() {
        // 激励视频再看一次弹窗，关闭后预加载
        try {
            // Steps run in order: the again dialog, the close report, the duration, the preload,
            // and stopping the keyboard check. An exception in any step skips the steps after it
            // and is only logged.
            FeedDialogUtils.showAgainDialog(interactionListener, adInfo);
            AdEventReporter.reportClose(adInfo);
            // Example: shown at 1000 ms and closed at 31000 ms reports a duration of 30000 ms.
            AdEventReporter.reportDisplayDuration(adInfo, System.currentTimeMillis() - showTime);
            RewardAdDispatcher.preloadRewardVideoAd(adInfo);
            SoftKeyboardUtil.getInstance().stopCheckKeyboardStatus();
        } catch (Exception e) {
            BLogger.e("UAD_LOG", source + " reward onAdClose error:" + e.getMessage());
        }
    }

    private final class TtListener implements TTRewardVideoAd.RewardAdInteractionListener {
        @Override
        public void onAdShow() {
            onShow();
        }

        @Override
        public void onAdVideoBarClick() {
            onClick();
        }

        @Override
        public void onAdClose() {
            onClose();
        }

        @Override
        public void onVideoComplete() {
            onComplete();
        }

        @Override
        public void onVideoError() {
            // tt gives no error code here, so 0 and a fixed text are reported.
            onPlayError(0, "tt video error");
        }

        @Override
        public void onSkippedVideo() {
            AdEventReporter.reportSkip(adInfo);
            if (interactionListener != null) {
                interactionListener.onSkippedVideo();
            }
        }

        @Override
        public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, int errorCode, String errorMsg) {
            // An unverified reward is ignored and the host is not told.
            if (rewardVerify) {
                onReward();
            }
        }
    }

    private final class KsListener implements KsRewardVideoAd.RewardAdInteractionListener {
        @Override
        public void onAdClicked() {
            onClick();
        }

        @Override
        public void onPageDismiss() {
            onClose();
        }

        @Override
        public void onVideoPlayError(int code, int extra) {
            // ks supplies two integers, so extra becomes the message; code 3 with extra 5 is
            // reported as "3:5".
            onPlayError(code, String.valueOf(extra));
        }

        @Override
        public void onVideoPlayEnd() {
            onComplete();
        }

        @Override
        public void onVideoPlayStart() {
            // ks counts the start of playback as the show, as it has no separate show callback
            // here.
            onShow();
        }

        @Override
        public void onRewardVerify() {
            onReward();
        }
    }

    /**
     * adx has no click or play-error callbacks, so adx ads never reach onClick or onPlayError.
     */
    private final class AdxListener implements LiquidRewardVideoAd.RewardAdInteractionListener {
        @Override
        public void onAdShow() {
            onShow();
        }

        @Override
        public void onAdClose() {
            onClose();
        }

        @Override
        public void onVideoComplete() {
            onComplete();
        }

        @Override
        public void onRewardVerify(boolean verify) {
            if (verify) {
                onReward();
            }
        }
    }

    @Override
    public void setRewardAdInteractionListener(RewardAdInteractionListener listener) {
        this.interactionListener = listener;
    }

    @Override
    public RewardAdInteractionListener getAdInteractionListener() {
        return interactionListener;
    }

    @Override
    public AdInfo getAdInfo() {
        return adInfo;
    }

    @Override
    public void setAdInfo(AdInfo info) {
        this.adInfo = info;
    }

    @Override
    public String getCpm() {
        return adInfo == null ? "0" : adInfo.cpm;
    }

    @Override
    public String getWfSort() {
        return adInfo == null ? "" : adInfo.wfSort;
    }

    @Override
    public String getCacheTime() {
        // Integer division truncates: a wrapper created 95.9 seconds ago reports "95".
        return "" + ((System.currentTimeMillis() - createTime) / 1000);
    }

    /**
     * 超过有效期（AdInfo.validTime，<=0 时 10 分钟）或平台广告已失效时无效
     */
    @Override
    public boolean isValid() {
        // The time limit is checked first. Only gdt and ks then also ask the platform ad; every
        // other source is valid until it expires by time.
        long validTime = adInfo != null && adInfo.validTime > 0 ? adInfo.validTime : 10 * 60 * 1000L;
        if (System.currentTimeMillis() - createTime >= validTime) {
            return false;
        }
        if ("gdt".equals(source) && gdtRewardAd != null && !gdtRewardAd.isValid()) {
            return false;
        }
        if ("ks".equals(source) && ksRewardVideoAd != null && !ksRewardVideoAd.isAdEnable()) {
            return false;
        }
        return true;
    }

    @Override
    public String source() {
        return source;
    }
}

/*
 * Decides whether a full-screen ad used as a reward has been shown long enough, and whether an ad
 * object from a platform SDK is already held in a slot's cache. The checkDuplicate overloads send
 * reward video types to the reward cache search. Interstitial, native express, splash and
 * full-screen types go to the full-screen cache search. Both searches compare ads by object
 * identity.
 */
package com.lannevel.union.sdk.bidding;

import com.bytedance.sdk.openadsdk.CSJSplashAd;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.kwad.sdk.api.KsFullScreenVideoAd;
import com.kwad.sdk.api.KsRewardVideoAd;
import com.lannevel.union.sdk.UnionFullScreenVideoAd;
import com.lannevel.union.sdk.UnionRewardVideoAd;
import com.lannevel.union.sdk.banner.AdInfo;
import com.lannevel.union.sdk.banner.FullScreenAdWrapper;
import com.lannevel.union.sdk.banner.RewardVideoAdWrapper;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.splash.SplashAD;

/**
 * 奖励判定及重复物料检查
 */
public final class RewardChecker {
    /**
     * 全屏广告当激励使用时，展示满该时长（毫秒，视频更短时按视频时长）才发奖励
     */
    static final long REWARD_DURATION = 15 * 1000L;

    /**
     * 按展示时长判定是否发奖励
     */
    public static boolean checkReward(AdInfo info, long displayDuration) {
        // The required time is the smaller of 15 seconds and a positive ad duration. With a
        // duration of 8000, a display of 9000 ms earns the reward, while a missing info or a zero
        // duration keeps the 15000 ms bar.
        long need = REWARD_DURATION;
        if (info != null && info.duration > 0 && info.duration < need) {
            need = info.duration;
        }
        // The comparison includes equality, so reaching exactly the required time is enough.
        return displayDuration >= need;
    }

    // 缓冲请求取到的物料已在该广告位的缓存中时为 true（不再缓存）

    public static boolean checkDuplicate(long slotId, RewardVideoAD ad) {
        return isCachedReward(slotId, ad);
    }

    public static boolean checkDuplicate(long slotId, KsRewardVideoAd ad) {
        return isCachedReward(slotId, ad);
    }

    public static boolean checkDuplicate(long slotId, TTRewardVideoAd ad) {
        return isCachedReward(slotId, ad);
    }

    public static boolean checkDuplicate(long slotId, UnifiedInterstitialAD ad) {
        return isCachedFull(slotId, ad);
    }

    public static boolean checkDuplicate(long slotId, NativeExpressADView ad) {
        return isCachedFull(slotId, ad);
    }

    public static boolean checkDuplicate(long slotId, SplashAD ad) {
        return isCachedFull(slotId, ad);
    }

    public static boolean checkDuplicate(long slotId, KsFullScreenVideoAd ad) {
        return isCachedFull(slotId, ad);
    }

    public static boolean checkDuplicate(long slotId, TTFullScreenVideoAd ad) {
        return isCachedFull(slotId, ad);
    }

    public static boolean checkDuplicate(long slotId, TTNativeExpressAd ad) {
        return isCachedFull(slotId, ad);
    }

    public static boolean checkDuplicate(long slotId, CSJSplashAd ad) {
        return isCachedFull(slotId, ad);
    }

    private static boolean isCachedReward(long slotId, Object sdkAd) {
        // A null SDK ad never matches, even when a wrapper field is itself null.
        if (sdkAd == null) {
            return false;
        }
        for (UnionRewardVideoAd ad : AdCache.rewardAds(slotId)) {
            // Only wrappers carry the platform ads; other cached ads are skipped.
            if (ad instanceof RewardVideoAdWrapper) {
                RewardVideoAdWrapper w = (RewardVideoAdWrapper) ad;
                // This is reference equality, so an equal but distinct SDK object is not treated
                // as a duplicate.
                if (w.gdtRewardAd == sdkAd || w.ksRewardVideoAd == sdkAd || w.ttRewardVideoAd == sdkAd) {
                    return true;
                }
            }
        }
        return false;
    }

    private static boolean isCachedFull(long slotId, Object sdkAd) {
        if (sdkAd == null) {
            return false;
        }
        // The same identity search runs over the slot's full-screen cache and checks every
        // platform field the wrapper holds.
        for (UnionFullScreenVideoAd ad : AdCache.fullScreenAds(slotId)) {
            if (ad instanceof FullScreenAdWrapper) {
                FullScreenAdWrapper w = (FullScreenAdWrapper) ad;
                if (w.gdtInterstitialAd == sdkAd || w.gdtFeedView == sdkAd || w.gdtSplashAd == sdkAd
                        || w.ksFullScreenAd == sdkAd || w.ttFullScreenAd == sdkAd || w.ttFeedAd == sdkAd
                        || w.ttSplashAd == sdkAd) {
                    return true;
                }
            }
        }
        // An empty cache, or no wrapper field holding the same object, gives false.
        return false;
    }
}

/*
 * Requests a reward video for a slot from the ADX manager, copying the slot's settings onto a
 * LiquidAdSlot. A real ad is wrapped with an AdInfo built from the slot and handed to the fallback
 * chain's onData, or straight to the listener when there is no chain. Errors, empty results and
 * placeholder responses all take one failure path: the chain's handleError decides whether its
 * next layer is requested with this source as the failed one, and without a chain the listener
 * gets the error.
 */
package com.lannevel.union.sdk.loader;

import android.text.TextUtils;

import com.lannevel.adx.sdk.AdTool;
import com.lannevel.adx.sdk.LiquidAdSlot;
import com.lannevel.adx.sdk.LiquidRewardVideoAd;
import com.lannevel.adx.sdk.tracker.report.util.BLogger;
import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.UnionRewardVideoAd;
import com.lannevel.union.sdk.banner.AdInfo;
import com.lannevel.union.sdk.banner.RewardVideoAdWrapper;
import com.lannevel.union.sdk.fallback.AdLoader;
import com.lannevel.union.sdk.utils.UnionRewardAdCountUtils;

/**
 * 优先广告（"priority_ad"）：从自有ADX请求激励视频，结果经补余链（adLoader）返回；
 * 无 adLoader 时直接回调 listener。
 */
public final class PriorityAdLoader {

    public static void loadRewardVideoAd(final UnionAdSlot slot, final String source,
                                         final UnionRewardVideoAd.UnionRewardVideoAdListener listener,
                                         final AdLoader adLoader, final boolean skipUpdateCount) {
        // Without a slot nothing is requested, and the error goes to the listener only, never to
        // the chain.
        if (slot == null) {
            if (listener != null) {
                listener.onError(-1, "请求优先激励视频广告 slot = null");
            }
            return;
        }
        LiquidAdSlot adSlot = new LiquidAdSlot.Builder()
                .setSlotId(slot.getSlotId())
                .setOrientation(slot.getOrientation())
                .setAppInfo(slot.getAppInfo())
                .setWebInfo(slot.getWebInfo()).setPlugin(slot.isPlugin())
                .build();
        adSlot.setCache_time(slot.getCache_time());
        adSlot.setCpm(slot.getCpm());
        adSlot.setRpm(slot.getRpm());
        // wf_sort is passed as text: the number with an empty string appended.
        adSlot.setWf_sort(slot.getWf_sort() + "");
        adSlot.setValid_time(slot.getValid_time());
        adSlot.setWf_switch(slot.getWf_switch());
        adSlot.setSource(source);
        adSlot.setIs_fs(slot.getIs_fs());
        adSlot.setIs_force(slot.isIs_force());
        adSlot.setUnitId(slot.getUnitId());
        adSlot.setRty_cn(slot.getRty_cn());
        adSlot.setStartFetchTime(slot.getStartFetchTime());
        adSlot.setReq_count(slot.getReq_count());

        AdTool.getAdTool().getAdxManager().loadRewardVideoAd(adSlot, new LiquidRewardVideoAd.RewardVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                fail(code, message);
            }

            @Override
            public void onLoad(LiquidRewardVideoAd ad) {
                // 后备列表/占位符按失败处理，交给补余链的下一层
                if (ad == null) {
                    fail(-1, "请求优先激励视频广告无返回数据");
                    return;
                }
                // Counts as a placeholder when the backup list is non-empty or the payload is
                // neither empty nor "ownflow"; payload "ownflow" with no backup list passes as a
                // real ad, payload "x" fails.
                if ((ad.getAdxBackupList() != null && !ad.getAdxBackupList().isEmpty())
                        || !(TextUtils.isEmpty(ad.getPayload()) || "ownflow".equals(ad.getPayload()))) {
                    fail(-1, "请求优先激励视频广告返回占位符");
                    return;
                }
                AdInfo adInfo = new AdInfo(slot.getSlotId(), "");
                adInfo.expressViewWidth = slot.getExpressViewWidth();
                adInfo.expressViewHeight = slot.getExpressViewHeight();
                adInfo.cpm = slot.getCpm();
                adInfo.rpm = slot.getRpm();
                adInfo.wfSwitch = slot.getWf_switch();
                adInfo.wfSort = slot.getWf_sort();
                adInfo.validTime = slot.getValid_time();
                adInfo.source = source;
                // Load time in ms, measured from the slot's start fetch time to this callback.
                adInfo.loadDuration = System.currentTimeMillis() - slot.getStartFetchTime();
                adInfo.reqCount = slot.getReq_count();
                adInfo.rtyCount = slot.getRty_cn();
                adInfo.isForce = slot.isIs_force();
                adInfo.needInstallTrack = ad.isApp();
                RewardVideoAdWrapper wrapper = new RewardVideoAdWrapper(ad, adInfo);
                BLogger.d("UAD_LOG", "请求优先激励视频广告成功 " + wrapper);
                // The chain takes precedence over the listener, so at most one of them receives
                // the ad.
                if (adLoader != null) {
                    adLoader.onData(wrapper);
                } else if (listener != null) {
                    listener.onLoad(wrapper);
                }
                // The reward ad count rises after delivery unless the caller asked to skip; the
                // same flag is also passed to the ADX request.
                if (!skipUpdateCount) {
                    UnionRewardAdCountUtils.addRewardAdCount();
                }
            }

            private void fail(int code, String message) {
                BLogger.e("UAD_LOG", "请求优先激励视频广告失败 " + code + " : " + message);
                if (adLoader != null) {
                    // false from handleError means carry on, so the chain requests its next layer
                    // with this loader's source as the failed one.
                    if (!adLoader.handleError(code, message)) {
                        adLoader.loadAd(source);
                    }
                } else if (listener != null) {
                    listener.onError(code, message);
                }
            }
        }, skipUpdateCount);
    }
}

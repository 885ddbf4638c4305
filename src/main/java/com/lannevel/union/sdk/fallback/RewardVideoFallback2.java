/*
 * Chains backup sources for a full-screen video slot. The constructor fetches an ordered list of
 * backup names for the given wf key. loadAd takes the head, skipping it once if it names the
 * source just tried. onSourceFail takes the next name, and each choice goes through loadSdk, which
 * posts to the main looper and picks the gdt, ks, ssp or tt full-screen loader. onData and
 * handleError report to callback.fullScreenListener, and handleError passes on an error only after
 * the list is empty.
 */
package com.lannevel.union.sdk.fallback;

import android.os.Handler;
import android.os.Looper;

import com.lannevel.adx.sdk.AdTool;
import com.lannevel.union.sdk.AdUnionTool;
import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.UnionFullScreenVideoAd;
import com.lannevel.union.sdk.UnionRewardVideoAd;
import com.lannevel.union.sdk.banner.AdLoadParams;
import com.lannevel.union.sdk.gdt.GdtHelper;
import com.lannevel.union.sdk.gdt.KsAdHelper;
import com.lannevel.union.sdk.gdt.SspAdLoader;
import com.lannevel.union.sdk.gdt.TtAdLoader;

import java.util.List;

/**
 * 全屏视频广告补余逻辑
 */
public final class RewardVideoFallback2 implements AdLoader {
    /**
     * 一共重试的次数。
     */
    private int retryCount = 0;
    /**
     * Main-looper handler, recreated lazily in loadSdk if null.
     */
    private Handler handler;
    UnionAdSlot slot;
    /**
     * Carries the full-screen listener that receives results and errors, plus pageSource, which
     * loadAd sets.
     */
    AdLoadParams callback;
    /**
     * 补余列表
     */
    private List<String> sdkList;

    public RewardVideoFallback2(UnionAdSlot slot, AdLoadParams callback, String wf) {
        this.slot = slot;
        this.callback = callback;
        sdkList = AdTool.getAdTool().getAdxManager().getFullScreenBackupSdkList(wf);
        handler = new Handler(Looper.getMainLooper());
    }

    @Override
    public void loadAd(final String sdk) {
        // The full-screen listener is the only result channel here, so without it no load is
        // attempted.
        if (null == callback || null == slot || null == callback.fullScreenListener) {
            return;
        }
        if (null == sdkList || sdkList.size() == 0) {
            return;
        }
        // Trace: with ["__sdk__gdt", "__sdk__tt"] and sdk "gdt", the head is dropped as already
        // tried, "__sdk__tt" is loaded and the list ends empty; with only ["__sdk__gdt"], gdt is
        // loaded anyway.
        String sdkName = sdkList.get(0);
        sdkList.remove(0);
        //第一个参数是优先的  所以已经请求过了，直接移除
        if ("__sdk__gdt".equalsIgnoreCase(sdkName) && "gdt".equals(sdk) && sdkList.size() > 0
                || "__sdk__tt".equalsIgnoreCase(sdkName) && "tt".equals(sdk) && sdkList.size() > 0) {
            // Reached only when the removed head matched the incoming source (exact case for sdk)
            // and another entry remains.
            sdkName = sdkList.get(0);
            sdkList.remove(0);
        }
        retryCount++; //补余次数+1
        slot.setAdCount(1); //补余一般只请求一个广告
        // pageSource takes the SDK passed in, not the backup about to be loaded.
        callback.pageSource = sdk;
        loadSdk(sdkName);
    }

    @Override
    public void loadAdFrom(String codeId, String sdk) {

    }

    @Override
    public void setRewardAd(List<String> sdkList, UnionRewardVideoAd rewardAd) {
    }

    @Override
    public boolean isReady() {
        // True once every backup has been taken or slot or listener is absent.
        if (null != slot && null != callback.fullScreenListener) {
            if (null != sdkList && sdkList.size() != 0) {
                return false;
            }
        }
        return true;
    }

    @Override
    public boolean handleError(int code, String message) {
        // Returns false while backups remain so the caller can keep trying. With an empty list,
        // the code and message reach onError and true is returned.
        if (null != slot && null != callback.fullScreenListener) {
            if (null != sdkList && sdkList.size() != 0) {
                return false;
            }
        }
        if (null != callback.fullScreenListener) {
            callback.fullScreenListener.onError(code, message);
        }
        return true;
    }

    @Override
    public void release() {

    }

    @Override
    public void onData(final Object data) {
        if (null != callback && null != callback.fullScreenListener) {
            // The data is cast to UnionFullScreenVideoAd; any other type throws ClassCastException
            // here.
            callback.fullScreenListener.onLoad((UnionFullScreenVideoAd) data);
        }
    }

    @Override
    public void onSourceFail(final String error) {
        // The error text is not used. Unlike loadAd, this path has no skip check and leaves
        // pageSource unchanged.
        if (null == slot || null == callback.fullScreenListener
                || null == sdkList || sdkList.size() == 0) {
            return;
        }
        // Each failure consumes one name, so a list of n names allows at most n further loads.
        final String sdkName = sdkList.get(0);
        sdkList.remove(0);
        retryCount++; //补余次数+1
        slot.setAdCount(1); //补余一般只请求一个广告
        loadSdk(sdkName);
    }

    private void loadSdk(final String sdkName) {
        // Defensive recreation; the constructor already creates the handler.
        if (null == handler) {
            handler = new Handler(Looper.getMainLooper());
        }
        // The SDK loaders run on the main thread. Unit ids are looked up with the extra "fs"
        // argument, and the ssp branch does not set an app id.
        handler.post(new Runnable() {
            @Override
            public void run() {
                if ("__sdk__gdt".equals(sdkName)) {
                    slot.setAppId(AdUnionTool.getAdTool().getAppId("gdt"));
                    slot.setUnitId(AdTool.getAdTool().getAdxManager().getAdUnitId(slot.getSlotId(), "gdt", "fs"));
                    GdtHelper.loadFullScreenVideoAd(slot, callback);
                } else if ("__sdk__ks".equals(sdkName)) {
                    slot.setAppId(AdUnionTool.getAdTool().getAppId("ks"));
                    slot.setUnitId(AdTool.getAdTool().getAdxManager().getAdUnitId(slot.getSlotId(), "ks", "fs"));
                    KsAdHelper.loadFullScreenVideoAd(slot, callback);
                } else if ("__sdk__ssp".equals(sdkName)) {
                    slot.setUnitId(AdTool.getAdTool().getAdxManager().getAdUnitId(slot.getSlotId(), "ssp", "fs"));
                    SspAdLoader.loadSspFullScreenAd(slot, callback);
                } else {
                    // tt 及未知名称都走 tt
                    slot.setUnitId(AdTool.getAdTool().getAdxManager().getAdUnitId(slot.getSlotId(), "tt", "fs"));
                    TtAdLoader.loadFullScreenVideo(slot, callback);
                }
            }
        });
    }
}

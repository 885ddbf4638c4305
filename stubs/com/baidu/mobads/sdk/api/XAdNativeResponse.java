// Stand-in for the Baidu ad SDK (com.baidu.mobads.sdk.api); the native feed ad a feed load delivers, without content
// unless a test or the example sets the standIn fields; a download ad when BDAdConfig.standInAppPackage is set.
package com.baidu.mobads.sdk.api;

import android.view.View;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class XAdNativeResponse implements NativeResponse {
    /** Title, text and image URL of every native stand-in ad, read when the ad is made. */
    public static String standInTitle = "";
    public static String standInDesc = "";
    public static String standInImageUrl = "";

    public final List<String> notices = new ArrayList<>();
    private final String ecpm = String.valueOf(BDAdConfig.standInEcpm);
    private final String title = standInTitle;
    private final String desc = standInDesc;
    private final String imageUrl = standInImageUrl;
    private final String appPackage = BDAdConfig.standInAppPackage;

    private AdDislikeListener dislikeListener;

    XAdNativeResponse() {
    }

    public void setAdDislikeListener(AdDislikeListener listener) {
        dislikeListener = listener;
    }

    /** What a tap on the ad's dislike button answers; a test may call it. */
    public void standInDislikeClick() {
        if (dislikeListener != null) {
            dislikeListener.onDislikeClick();
        }
    }

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public String getDesc() {
        return desc;
    }

    @Override
    public String getImageUrl() {
        return imageUrl;
    }

    @Override
    public String getIconUrl() {
        return "";
    }

    @Override
    public String getBaiduLogoUrl() {
        return "";
    }

    @Override
    public List<String> getMultiPicUrls() {
        return new ArrayList<>();
    }

    @Override
    public int getAdActionType() {
        return appPackage.isEmpty() ? 1 : 2;
    }

    @Override
    public String getAppPackage() {
        return appPackage;
    }

    @Override
    public String getECPMLevel() {
        return ecpm;
    }

    @Override
    public void recordImpression(View view) {
    }

    @Override
    public void handleClick(View view) {
    }

    @Override
    public void biddingSuccess(LinkedHashMap<String, Object> info, BiddingListener listener) {
        notices.add("win:" + info.get("ecpm"));
    }

    @Override
    public void biddingFail(LinkedHashMap<String, Object> info, BiddingListener listener) {
        notices.add("loss:" + info.get("ecpm"));
    }
}

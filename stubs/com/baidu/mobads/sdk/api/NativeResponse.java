// Stand-in for the Baidu ad SDK (com.baidu.mobads.sdk.api); a loaded native feed ad.
package com.baidu.mobads.sdk.api;

import android.view.View;

import java.util.LinkedHashMap;
import java.util.List;

public interface NativeResponse {
    String getTitle();

    String getDesc();

    String getImageUrl();

    String getIconUrl();

    String getBaiduLogoUrl();

    List<String> getMultiPicUrls();

    int getAdActionType();

    String getAppPackage();

    String getECPMLevel();

    void recordImpression(View view);

    void handleClick(View view);

    void biddingSuccess(LinkedHashMap<String, Object> info, BiddingListener listener);

    void biddingFail(LinkedHashMap<String, Object> info, BiddingListener listener);

    interface AdDislikeListener {
        void onDislikeClick();
    }
}

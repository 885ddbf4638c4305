// Stand-in for the GDT ad SDK (com.qq.e).
package com.qq.e.ads.nativ;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.widget.NativeAdContainer;

import java.util.List;

public interface NativeUnifiedADData {
    interface AppMiitInfo {
        String getAppName();

        String getPackageName();
    }

    int getAdPatternType();

    String getImgUrl();

    List<String> getImgList();

    String getTitle();

    String getDesc();

    String getIconUrl();

    boolean isAppAd();

    int getAppStatus();

    int getProgress();

    AppMiitInfo getAppMiitInfo();

    boolean isValid();

    void destroy();

    void resume();

    void startVideo();

    void setNativeAdEventListener(NativeADEventListener listener);

    void bindAdToView(Context context, NativeAdContainer container, FrameLayout.LayoutParams logoParams,
                      List<View> clickViews);

    void bindAdToView(Context context, NativeAdContainer container, FrameLayout.LayoutParams logoParams,
                      List<View> clickViews, List<View> creativeViews);

    void bindMediaView(MediaView mediaView, VideoOption option, NativeADMediaListener listener);
}

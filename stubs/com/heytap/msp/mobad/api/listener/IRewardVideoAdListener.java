// Stand-in for the OPPO ad SDK (com.heytap.msp.mobad.api).
package com.heytap.msp.mobad.api.listener;

public interface IRewardVideoAdListener {
    void onAdSuccess();

    void onAdFailed(String error);

    void onAdFailed(int code, String message);

    void onAdClick(long position);

    void onVideoPlayStart();

    void onVideoPlayComplete();

    void onVideoPlayError(String error);

    void onReward(Object... args);

    void onVideoPlayClose(long position);

    void onLandingPageOpen();

    void onLandingPageClose();
}

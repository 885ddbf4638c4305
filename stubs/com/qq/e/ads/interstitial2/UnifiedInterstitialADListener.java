// Stand-in for the GDT ad SDK (com.qq.e).
package com.qq.e.ads.interstitial2;

import com.qq.e.comm.util.AdError;

public interface UnifiedInterstitialADListener {
    void onADReceive();

    void onVideoCached();

    void onRenderSuccess();

    void onRenderFail();

    void onADExposure();

    void onADOpened();

    void onADClicked();

    void onADLeftApplication();

    void onADClosed();

    void onNoAD(AdError adError);
}

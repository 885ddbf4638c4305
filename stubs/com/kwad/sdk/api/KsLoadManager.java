// Stand-in for the Kuaishou ad SDK (com.kwad.sdk.api); loads answer on the main looper with scene.adNum stand-in ads.
package com.kwad.sdk.api;

import java.util.ArrayList;
import java.util.List;

public class KsLoadManager {

    private static final int ERROR_EMPTY_POS_ID = 40003;
    private static final String MSG_EMPTY_POS_ID = "posId is empty";

    KsLoadManager() {
    }

    // A scene without a positive posId has no ad unit to load.
    private static boolean noPosId(KsScene scene) {
        // A null scene or a posId of zero or less is the only error these loads give, while the
        // SDK also reports errors such as a failed request or no ad to fill.
        return scene == null || scene.getPosId() <= 0;
    }

    private static int count(KsScene scene) {
        return Math.max(1, scene.adNum);
    }

    public void loadInterstitialAd(final KsScene scene, final InterstitialAdListener listener) {
        KsAdSDK.post(new Runnable() {
            @Override
            public void run() {
                if (noPosId(scene)) {
                    listener.onError(ERROR_EMPTY_POS_ID, MSG_EMPTY_POS_ID);
                    return;
                }
                List<KsInterstitialAd> ads = new ArrayList<>();
                for (int i = 0; i < count(scene); i++) {
                    ads.add(new KsInterstitialAd());
                }
                listener.onInterstitialAdLoad(ads);
            }
        });
    }

    public void loadFullScreenVideoAd(final KsScene scene, final FullScreenVideoAdListener listener) {
        KsAdSDK.post(new Runnable() {
            @Override
            public void run() {
                if (noPosId(scene)) {
                    listener.onError(ERROR_EMPTY_POS_ID, MSG_EMPTY_POS_ID);
                    return;
                }
                List<KsFullScreenVideoAd> ads = new ArrayList<>();
                for (int i = 0; i < count(scene); i++) {
                    ads.add(new KsFullScreenVideoAd());
                }
                listener.onFullScreenVideoAdLoad(ads);
            }
        });
    }

    public void loadDrawAd(final KsScene scene, final DrawAdListener listener) {
        KsAdSDK.post(new Runnable() {
            @Override
            public void run() {
                if (noPosId(scene)) {
                    listener.onError(ERROR_EMPTY_POS_ID, MSG_EMPTY_POS_ID);
                    return;
                }
                List<KsDrawAd> ads = new ArrayList<>();
                for (int i = 0; i < count(scene); i++) {
                    ads.add(new KsDrawAd());
                }
                listener.onDrawAdLoad(ads);
            }
        });
    }

    /** A splash load always delivers a single ad. */
    public void loadSplashScreenAd(final KsScene scene, final SplashScreenAdListener listener) {
        KsAdSDK.post(new Runnable() {
            @Override
            public void run() {
                if (noPosId(scene)) {
                    listener.onError(ERROR_EMPTY_POS_ID, MSG_EMPTY_POS_ID);
                    return;
                }
                listener.onSplashScreenAdLoad(new KsSplashScreenAd());
            }
        });
    }

    public void loadConfigFeedAd(final KsScene scene, final FeedAdListener listener) {
        KsAdSDK.post(new Runnable() {
            @Override
            public void run() {
                if (noPosId(scene)) {
                    listener.onError(ERROR_EMPTY_POS_ID, MSG_EMPTY_POS_ID);
                    return;
                }
                List<KsFeedAd> ads = new ArrayList<>();
                for (int i = 0; i < count(scene); i++) {
                    ads.add(new KsFeedAd());
                }
                listener.onFeedAdLoad(ads);
            }
        });
    }

    public void loadRewardVideoAd(final KsScene scene, final RewardVideoAdListener listener) {
        KsAdSDK.post(new Runnable() {
            @Override
            public void run() {
                if (noPosId(scene)) {
                    listener.onError(ERROR_EMPTY_POS_ID, MSG_EMPTY_POS_ID);
                    return;
                }
                List<KsRewardVideoAd> ads = new ArrayList<>();
                for (int i = 0; i < count(scene); i++) {
                    ads.add(new KsRewardVideoAd());
                }
                listener.onRewardVideoAdLoad(ads);
            }
        });
    }

    public interface InterstitialAdListener {
        void onError(int code, String msg);

        /**
         * Never called by this stub, though the SDK calls it with the number of ads returned
         * before the load callback. The same holds for onFullScreenVideoResult, for
         * onRequestResult of the splash listener and for onRewardVideoResult.
         */
        void onRequestResult(int adNumber);

        void onInterstitialAdLoad(List<KsInterstitialAd> adList);
    }

    public interface FullScreenVideoAdListener {
        void onError(int code, String msg);

        void onFullScreenVideoResult(List<KsFullScreenVideoAd> adList);

        void onFullScreenVideoAdLoad(List<KsFullScreenVideoAd> adList);
    }

    public interface DrawAdListener {
        void onError(int code, String msg);

        void onDrawAdLoad(List<KsDrawAd> adList);
    }

    public interface SplashScreenAdListener {
        void onError(int code, String msg);

        void onRequestResult(int adNumber);

        void onSplashScreenAdLoad(KsSplashScreenAd splashScreenAd);
    }

    public interface FeedAdListener {
        void onError(int code, String msg);

        void onFeedAdLoad(List<KsFeedAd> adList);
    }

    public interface RewardVideoAdListener {
        void onError(int code, String msg);

        void onRewardVideoResult(List<KsRewardVideoAd> adList);

        void onRewardVideoAdLoad(List<KsRewardVideoAd> adList);
    }
}

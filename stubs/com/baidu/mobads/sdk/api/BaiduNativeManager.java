// Stand-in for the Baidu ad SDK (com.baidu.mobads.sdk.api); feed and express feed loads, one ad per request.
package com.baidu.mobads.sdk.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;

public class BaiduNativeManager {
    private final Context context;
    private final String adPlaceId;

    public BaiduNativeManager(Context context, String adPlaceId) {
        this.context = context;
        this.adPlaceId = adPlaceId;
    }

    /**
     * In this stub parameters are ignored, and unless the ad place id is empty the listener always
     * gets exactly one ad on the main looper and never onNoAd, whereas the SDK requests ads from
     * its server and may find none.
     */
    public void loadFeedAd(RequestParameters parameters, FeedAdListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (TextUtils.isEmpty(adPlaceId)) {
                listener.onNativeFail(1, "ad place id is empty", null);
            } else {
                listener.onNativeLoad(Collections.<NativeResponse>singletonList(new XAdNativeResponse()));
            }
        });
    }

    /**
     * Likewise one express ad per request here, never onNoAd.
     */
    public void loadExpressAd(RequestParameters parameters, ExpressAdListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (TextUtils.isEmpty(adPlaceId)) {
                listener.onNativeFail(1, "ad place id is empty", null);
            } else {
                listener.onNativeLoad(Collections.<ExpressResponse>singletonList(new ExpressAd(context)));
            }
        });
    }

    public interface FeedAdListener {
        void onNativeLoad(List<NativeResponse> list);

        void onNoAd(int code, String message, NativeResponse response);

        void onNativeFail(int code, String message, NativeResponse response);

        void onVideoDownloadSuccess();

        void onVideoDownloadFailed();

        void onLpClosed();
    }

    public interface ExpressAdListener {
        void onNativeLoad(List<ExpressResponse> list);

        void onNoAd(int code, String message, ExpressResponse response);

        void onNativeFail(int code, String message, ExpressResponse response);

        void onVideoDownloadSuccess();

        void onVideoDownloadFailed();

        void onLpClosed();
    }

    /** The express feed ad an express load delivers: render shows it. */
    static final class ExpressAd implements ExpressResponse {
        public final List<String> notices = new ArrayList<>();
        private final String ecpm = String.valueOf(BDAdConfig.standInEcpm);
        private final View view;
        private ExpressInteractionListener interactionListener;

        ExpressAd(Context context) {
            view = new View(context);
        }

        @Override
        public View getExpressAdView() {
            return view;
        }

        @Override
        public boolean isAdAvailable() {
            return true;
        }

        /**
         * Render here always succeeds at the view's current size and reports exposure at once,
         * with no content drawn.
         */
        @Override
        public void render() {
            new Handler(Looper.getMainLooper()).post(() -> {
                if (interactionListener != null) {
                    interactionListener.onAdRenderSuccess(view, view.getWidth(), view.getHeight());
                    interactionListener.onAdExposed();
                }
            });
        }

        @Override
        public String getECPMLevel() {
            return ecpm;
        }

        @Override
        public void setInteractionListener(ExpressInteractionListener listener) {
            interactionListener = listener;
        }

        @Override
        public void setAdDislikeListener(ExpressDislikeListener listener) {
        }

        @Override
        public void setAdCloseListener(ExpressCloseListener listener) {
        }

        @Override
        public void setAdPrivacyListener(ExpressAdDownloadWindowListener listener) {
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
}

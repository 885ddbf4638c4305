// Stand-in for the GDT ad SDK (com.qq.e); loads answer with the asked number of video ads (app ads of
// GDTAdSdk.standInAppPackage when set), binding shows them, a tap on a click view answers a click.
package com.qq.e.ads.nativ;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.widget.NativeAdContainer;
import com.qq.e.comm.managers.GDTAdSdk;
import com.qq.e.comm.util.AdError;

import java.util.ArrayList;
import java.util.List;

public class NativeUnifiedAD {
    private final String posId;
    private final NativeADUnifiedListener listener;

    public NativeUnifiedAD(Context context, String posId, NativeADUnifiedListener listener) {
        this.posId = posId;
        this.listener = listener;
    }

    public void loadData(final int count) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (TextUtils.isEmpty(posId)) {
                listener.onNoAD(new AdError(4001, "posId is empty"));
                return;
            }
            List<NativeUnifiedADData> list = new ArrayList<>();
            // Each load gives exactly count ads with no network fetch; the GDT SDK may return
            // fewer than asked.
            for (int i = 0; i < count; i++) {
                list.add(new AdData());
            }
            listener.onADLoaded(list);
        });
    }

    private static class AdData implements NativeUnifiedADData {
        private NativeADEventListener eventListener;
        private NativeADMediaListener mediaListener;
        private boolean played;
        private boolean destroyed;
        private final String appPackage = GDTAdSdk.standInAppPackage;

        @Override
        public int getAdPatternType() {
            // The same for every ad here; in the GDT SDK the pattern type follows each ad's
            // creative.
            return 2;
        }

        @Override
        public String getImgUrl() {
            return "";
        }

        @Override
        public List<String> getImgList() {
            return new ArrayList<>();
        }

        @Override
        public String getTitle() {
            return "";
        }

        @Override
        public String getDesc() {
            return "";
        }

        @Override
        public String getIconUrl() {
            return "";
        }

        @Override
        public boolean isAppAd() {
            return !appPackage.isEmpty();
        }

        @Override
        public int getAppStatus() {
            // Status and progress stay at zero here; the GDT SDK updates them while an app ad
            // downloads.
            return 0;
        }

        @Override
        public int getProgress() {
            return 0;
        }

        @Override
        public AppMiitInfo getAppMiitInfo() {
            return appPackage.isEmpty() ? null : new AppMiitInfo() {
                @Override
                public String getAppName() {
                    return "";
                }

                @Override
                public String getPackageName() {
                    return appPackage;
                }
            };
        }

        @Override
        public boolean isValid() {
            return !destroyed;
        }

        @Override
        public void destroy() {
            destroyed = true;
        }

        @Override
        public void resume() {
        }

        @Override
        public void startVideo() {
            play();
        }

        @Override
        public void setNativeAdEventListener(NativeADEventListener listener) {
            eventListener = listener;
        }

        @Override
        public void bindAdToView(Context context, NativeAdContainer container, FrameLayout.LayoutParams logoParams,
                                 List<View> clickViews) {
            bindAdToView(context, container, logoParams, clickViews, null);
        }

        @Override
        public void bindAdToView(Context context, NativeAdContainer container, FrameLayout.LayoutParams logoParams,
                                 List<View> clickViews, List<View> creativeViews) {
            for (View view : clickViews) {
                view.setOnClickListener(v -> {
                    if (eventListener != null) {
                        eventListener.onADClicked();
                    }
                });
            }
            // The event listener may be set after binding, so it is read when the exposure runs.
            new Handler(Looper.getMainLooper()).post(() -> {
                if (eventListener != null) {
                    eventListener.onADExposed();
                }
            });
        }

        @Override
        public void bindMediaView(MediaView mediaView, VideoOption option, NativeADMediaListener listener) {
            mediaListener = listener;
            play();
        }

        private void play() {
            if (played || mediaListener == null) {
                return;
            }
            played = true;
            final NativeADMediaListener listener = mediaListener;
            new Handler(Looper.getMainLooper()).post(() -> {
                // Only start and then completed are sent, back to back; the GDT SDK first reports
                // init, loading, ready and loaded, and sends completion when playback ends.
                listener.onVideoStart();
                listener.onVideoCompleted();
            });
        }
    }
}

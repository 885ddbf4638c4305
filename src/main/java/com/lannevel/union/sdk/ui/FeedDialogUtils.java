/*
 * Shows a feed or splash ad from a FullScreenAdWrapper inside a full-screen Dialog holding a black
 * container. show first dismisses any earlier dialog, installs a render listener on the wrapper,
 * then attaches the ad view through the first non-null platform ad field of the wrapper. The
 * dismiss listener is the single teardown point: it clears currentDialog, runs the feed close flow
 * (reports, reward check, callbacks, next preload) and destroys the wrapper's ads. currentDialog
 * is static state shared by show, dismissFeedDialog and that listener.
 */
package com.lannevel.union.sdk.ui;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.lannevel.adx.sdk.tracker.report.util.BLogger;
import com.lannevel.union.sdk.UnionFullScreenVideoAd.UnionFullScreenAdInteractionListener;
import com.lannevel.union.sdk.UnionRewardVideoAd;
import com.lannevel.union.sdk.banner.AdInfo;
import com.lannevel.union.sdk.banner.ExpressCloseCallback;
import com.lannevel.union.sdk.banner.ExpressDislikeListener;
import com.lannevel.union.sdk.banner.ExpressDownloadWindowListener;
import com.lannevel.union.sdk.banner.ExpressInteractionCallback;
import com.lannevel.union.sdk.banner.FeedDislikeCallback;
import com.lannevel.union.sdk.banner.FeedDownloadListener;
import com.lannevel.union.sdk.banner.FeedExpressListener;
import com.lannevel.union.sdk.banner.FullScreenAdWrapper;
import com.lannevel.union.sdk.banner.KsFeedInteractionListener;
import com.lannevel.union.sdk.banner.KsFeedRenderListener;
import com.lannevel.union.sdk.banner.KsSplashListener;
import com.lannevel.union.sdk.banner.SplashDownloadListener;
import com.lannevel.union.sdk.banner.SplashListener;
import com.lannevel.union.sdk.bidding.RewardAdDispatcher;
import com.lannevel.union.sdk.bidding.RewardChecker;
import com.lannevel.union.sdk.gdt.GdtHelper;
import com.lannevel.union.sdk.gdt.SigmobAdapter;
import com.lannevel.union.sdk.report.AdEventReporter;

/**
 * 信息流/开屏广告作为全屏广告展示：一个全屏Dialog承载广告View（同一时间只有一个）。
 * Render failures (also sent by the splash listeners when the ad ends) dismiss the dialog.
 */
public final class FeedDialogUtils {
    /**
     * Lets a dismissal requested from any thread run on the main thread.
     */
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * The only dialog that dismissFeedDialog and dismissNow will close.
     */
    private static Dialog currentDialog;

    public interface AdRenderListener {
        void onRenderSuccess();

        void onRenderFail(String reason);
    }

    public static void showFeedDialog(Activity activity, FullScreenAdWrapper wrapper, UnionFullScreenAdInteractionListener listener) {
        show(activity, wrapper, listener, true);
    }

    public static void showSplashFullDialog(Activity activity, FullScreenAdWrapper wrapper, UnionFullScreenAdInteractionListener listener) {
        show(activity, wrapper, listener, false);
    }

    public static void dismissFeedDialog() {
        // currentDialog is read when the posted task runs, not when it is posted.
        mainHandler.post(() -> {
            Dialog dialog = currentDialog;
            if (dialog != null && dialog.isShowing()) {
                try {
                    dialog.dismiss();
                } catch (Exception e) {
                    BLogger.e("UAD_LOG", "关闭全屏广告弹窗异常 " + e.getMessage());
                }
            }
        });
    }

    /**
     * 激励视频关闭：交付 onAdClose（无“再看一次”的广告可供展示，直接关闭）。
     */
    public static void showAgainDialog(UnionRewardVideoAd.RewardAdInteractionListener listener, AdInfo info) {
        // Exceptions thrown by the listener are caught and logged.
        try {
            if (listener != null) {
                listener.onAdClose();
            }
        } catch (Exception e) {
            BLogger.e("UAD_LOG", "激励视频关闭回调异常 " + e.getMessage());
        }
    }

    private static void show(final Activity activity, final FullScreenAdWrapper wrapper,
                             final UnionFullScreenAdInteractionListener listener, final boolean feed) {
        if (wrapper == null) {
            return;
        }
        // Without a usable activity nothing is displayed and the attempt is reported as a show
        // failure.
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            AdEventReporter.reportShowFail(wrapper.getAdInfo(), wrapper.adSource);
            return;
        }
        // Closes any earlier ad dialog first; its dismiss listener still runs and destroys that
        // ad.
        dismissNow();
        final FrameLayout container = new FrameLayout(activity);
        container.setBackgroundColor(Color.BLACK);
        final Dialog dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        dialog.setContentView(container);
        dialog.setCanceledOnTouchOutside(false);
        // 开屏由SDK回调结束；信息流可返回键/关闭按钮关闭
        dialog.setCancelable(feed);
        // Set before show; the render listener below closes this dialog through its own captured
        // reference, not through this field.
        currentDialog = dialog;
        wrapper.renderListener = new AdRenderListener() {
            @Override
            public void onRenderSuccess() {
                // Only the first successful render sets the show time that onFeedClosed uses for
                // the duration.
                if (wrapper.lastShowTime == 0) {
                    wrapper.lastShowTime = System.currentTimeMillis();
                }
            }

            @Override
            public void onRenderFail(String reason) {
                BLogger.d("UAD_LOG", "全屏广告弹窗关闭 " + reason);
                // Dismissal is posted to the main thread; the dismiss listener then does the
                // teardown.
                mainHandler.post(dialog::dismiss);
            }
        };
        dialog.setOnDismissListener(d -> {
            // A newer dialog may already be current, so the field is cleared only if it still
            // holds this one.
            if (currentDialog == dialog) {
                currentDialog = null;
            }
            // Only feed dialogs run the close flow; splash dialogs just clear and destroy.
            if (feed) {
                onFeedClosed(wrapper, listener);
            }
            try {
                // Runs after the close flow, which still reads the wrapper's AdInfo.
                wrapper.destroyAds();
            } catch (Exception ignored) {
            }
        });
        try {
            // Shown before the ad view is attached; any exception counts as a show failure and
            // dismisses, which also destroys the ads.
            dialog.show();
            if (feed) {
                attachFeed(activity, container, wrapper, listener);
                // Added last so the close button draws above the ad view.
                addCloseButton(container, dialog);
            } else {
                attachSplash(activity, container, wrapper, listener);
            }
        } catch (Exception e) {
            BLogger.e("UAD_LOG", "全屏广告弹窗展示异常 " + e.getMessage());
            AdEventReporter.reportShowFail(wrapper.getAdInfo(), wrapper.adSource);
            dialog.dismiss();
        }
    }

    private static void attachFeed(Activity activity, FrameLayout container, FullScreenAdWrapper wrapper,
                                   UnionFullScreenAdInteractionListener listener) {
        AdRenderListener renderListener = wrapper.renderListener;
        if (wrapper.ttFeedAd != null) {
            wrapper.ttFeedAd.setExpressInteractionListener(new FeedExpressListener(wrapper, listener, renderListener));
            wrapper.ttFeedAd.setDislikeCallback(activity, new FeedDislikeCallback(wrapper));
            // Interaction type 4 gets a download listener; other types don't.
            if (wrapper.ttFeedAd.getInteractionType() == 4) {
                wrapper.ttFeedAd.setDownloadListener(new FeedDownloadListener(wrapper));
            }
            wrapper.ttFeedAd.render();
            // ttFeedAd renders before its view is added, while gdtFeedView below is added first
            // and rendered after.
            addCentered(container, wrapper.ttFeedAd.getExpressAdView());
        } else if (wrapper.gdtFeedView != null) {
            // render result and close come through GdtHelper's listener
            addCentered(container, wrapper.gdtFeedView);
            wrapper.gdtFeedView.render();
        } else if (wrapper.ksFeedAd != null) {
            wrapper.ksFeedAd.setAdInteractionListener(new KsFeedInteractionListener(wrapper, listener));
            wrapper.ksFeedAd.render(new KsFeedRenderListener(wrapper, renderListener));
            addCentered(container, wrapper.ksFeedAd.getFeedView(activity));
        } else if (wrapper.sspFeedResponse != null) {
            wrapper.sspFeedResponse.setInteractionListener(new ExpressInteractionCallback(wrapper, listener, renderListener));
            wrapper.sspFeedResponse.setAdCloseListener(new ExpressCloseCallback(wrapper));
            wrapper.sspFeedResponse.setAdDislikeListener(new ExpressDislikeListener(wrapper));
            wrapper.sspFeedResponse.setAdPrivacyListener(new ExpressDownloadWindowListener(wrapper));
            wrapper.sspFeedResponse.render();
            addCentered(container, wrapper.sspFeedResponse.getExpressAdView());
        }
    }

    private static void attachSplash(Activity activity, FrameLayout container, FullScreenAdWrapper wrapper,
                                     UnionFullScreenAdInteractionListener listener) {
        AdRenderListener renderListener = wrapper.renderListener;
        if (wrapper.ttSplashAd != null) {
            wrapper.ttSplashAd.setSplashAdListener(new SplashListener(wrapper, listener, renderListener));
            if (wrapper.ttSplashAd.getInteractionType() == 4) {
                wrapper.ttSplashAd.setDownloadListener(new SplashDownloadListener(wrapper));
            }
            addFull(container, wrapper.ttSplashAd.getSplashView());
        } else if (wrapper.gdtSplashAd != null) {
            GdtHelper.showSplashAd(container, wrapper.gdtSplashAd);
        } else if (wrapper.ksSplashAd != null) {
            addFull(container, wrapper.ksSplashAd.getView(activity, new KsSplashListener(wrapper, renderListener)));
        } else if (wrapper.sspSplashAd != null) {
            wrapper.sspSplashAd.show(container);
        } else if (wrapper.sigmobSplashAd != null) {
            SigmobAdapter.showSplashAd(wrapper.sigmobSplashAd, container);
        }
    }

    /** Feed close: close and duration reports, reward by display time, close callbacks, next reward preload. */
    private static void onFeedClosed(FullScreenAdWrapper wrapper, UnionFullScreenAdInteractionListener listener) {
        try {
            AdInfo info = wrapper.getAdInfo();
            // Zero when no render succeeded; shown at t and closed 15 s later gives 15000.
            long duration = wrapper.lastShowTime > 0 ? System.currentTimeMillis() - wrapper.lastShowTime : 0;
            AdEventReporter.reportClose(info);
            AdEventReporter.reportDisplayDuration(info, duration);
            // RewardChecker decides from info and the display time; the result goes out with
            // amount 0 and an empty name.
            boolean reward = RewardChecker.checkReward(info, duration);
            if (listener != null) {
                listener.onRewardVerify(reward, 0, "");
                listener.onAdClose();
            }
            // The next reward ad is preloaded even when no listener is set.
            RewardAdDispatcher.preloadRewardVideoAd(info);
        } catch (Exception e) {
            BLogger.e("UAD_LOG", "信息流全屏关闭异常 " + e.getMessage());
        }
    }

    private static void dismissNow() {
        Dialog dialog = currentDialog;
        if (dialog != null && dialog.isShowing()) {
            try {
                dialog.dismiss();
            } catch (Exception ignored) {
            }
        }
        // Cleared even when the old dialog was not showing.
        currentDialog = null;
    }

    private static void addCentered(FrameLayout container, View view) {
        if (view == null) {
            return;
        }
        // A view can have only one parent, so it is removed from any previous one before being
        // added.
        detach(view);
        container.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    private static void addFull(FrameLayout container, View view) {
        if (view == null) {
            return;
        }
        detach(view);
        container.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    private static void detach(View view) {
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }

    private static void addCloseButton(FrameLayout container, final Dialog dialog) {
        TextView close = new TextView(container.getContext());
        close.setText("✕");
        close.setTextColor(Color.WHITE);
        close.setTextSize(20);
        // 12 dp in pixels; at density 3.0 that is 36 px of padding on each side.
        int pad = (int) (12 * container.getResources().getDisplayMetrics().density);
        close.setPadding(pad, pad, pad, pad);
        close.setOnClickListener(v -> dialog.dismiss());
        container.addView(close, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
    }
}

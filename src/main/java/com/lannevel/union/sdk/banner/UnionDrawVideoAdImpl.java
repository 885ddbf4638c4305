/*
 * Wraps one draw-style video ad behind the UnionDrawVideoAd interface so callers can treat every
 * source alike. The ad comes from one of four sources, tagged "adx", "tt", "ks" or "gdt" by the
 * constructor that received it. setInteractionListener is the entry point: it builds or requests
 * the view and hooks each source's click, show, video and download callbacks, which forward to the
 * caller's listeners, report through AdEventReporter and, on show, ask AdCache to preload draw ads
 * for the same slot. For "tt" feed ads and "gdt" ads the view is built inside
 * setInteractionListener, so getDrawView returns null until then, and render relies on the view
 * holder built there. playStartTime, remainingTime and a static countdown timer carry playback
 * timing between callbacks, and release drops references while destroy and resume reach the SDK
 * objects.
 */
package com.lannevel.union.sdk.banner;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTDrawFeedAd;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.bytedance.sdk.openadsdk.TTNativeAd;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.kwad.sdk.api.KsDrawAd;
import com.lannevel.adx.sdk.AdTool;
import com.lannevel.adx.sdk.LiquidDrawVideoAd;
import com.lannevel.adx.sdk.tracker.report.util.BLogger;
import com.lannevel.union.sdk.AdUnionTool;
import com.lannevel.union.sdk.R;
import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.UnionDrawVideoAd;
import com.lannevel.union.sdk.bidding.AdCache;
import com.lannevel.union.sdk.gdt.TtAdLoader;
import com.lannevel.union.sdk.report.AdEventReporter;
import com.lannevel.union.sdk.ui.DrawVideoAdViewHolder;
import com.lannevel.union.sdk.ui.GDTDrawVideoAdViewHolder;
import com.lannevel.union.sdk.ui.KSDrawVideoAdViewHolder;
import com.lannevel.union.sdk.ui.TTDrawVideoAdViewHolder;
import com.lannevel.union.sdk.ui.UnionSDKDialog;
import com.lannevel.union.sdk.utils.UIUtils;
import com.lannevel.union.sdk.utils.UnionActivityUtils;
import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.NativeADEventListener;
import com.qq.e.ads.nativ.NativeADMediaListener;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.comm.util.AdError;

import java.util.ArrayList;
import java.util.List;

/**
 * Exactly one of the five ad fields is set, by the constructor that is used; the string in source
 * picks which branch of each method runs, and the null check on that field lets a branch fall
 * through once release() has cleared it.
 */
public final class UnionDrawVideoAdImpl implements UnionDrawVideoAd {
    //1秒倒计时
    private static final long COUNT_DOWN_INTERVAL = 1000L;
    /**
     * Wall-clock milliseconds of the last start or resume callback; pause handlers subtract it
     * from the current time to report how long the video played, then zero it.
     */
    long playStartTime = 0;
    /**
     * Holds the inflated layout for "tt" feed ads and "gdt" ads only; the other sources hand out
     * the SDK's own view from getDrawView, and release() clears this field.
     */
    private View view;
    private KsDrawAd ksDrawAd;
    private TTDrawFeedAd ttDrawFeedAd;
    private TTNativeExpressAd ttExpressAd;
    private LiquidDrawVideoAd adxDrawAd;
    private NativeUnifiedADData gdtData;
    /**
     * One of "adx", "tt", "ks" or "gdt", compared case-insensitively everywhere it is read; it is
     * distinct from source(), which returns adInfo.source instead.
     */
    private String source;
    /**
     * Set in each constructor and read by getCacheTime and isValid, so an ad's age is measured
     * from when this wrapper was built, not from when the ad was requested.
     */
    private long createTime = 0;
    AdInfo adInfo;
    UnionAdSlot adSlot;
    /**
     * Chooses the layout and behaviour: 1, 2 and 3 use the template view for "tt" feed ads, 1 adds
     * the countdown label, 3 slides the info panel in after the ad shows, and 0 shows the detail
     * card for "gdt". Only the "tt" feed constructor reads it from adSlot; "ks" and "gdt" take it
     * as a parameter, and the "tt" express and "adx" constructors leave it at 0.
     */
    int scene;

    /**
     * adSlot is dereferenced here for its scene, so this constructor needs a non-null slot; the
     * other constructors only store it.
     */
    public UnionDrawVideoAdImpl(TTDrawFeedAd ad, AdInfo adInfo,UnionAdSlot adSlot) {
        source = "tt";
        ttDrawFeedAd = ad;
        this.adInfo = adInfo;
        createTime = System.currentTimeMillis();
        this.adSlot = adSlot;
        this.scene = adSlot.getScene();
    }

    /**
     * scene is not assigned here, so it stays 0; the express path never reads scene, since the
     * express SDK renders its own view.
     */
    public UnionDrawVideoAdImpl(TTNativeExpressAd ad, AdInfo adInfo,UnionAdSlot adSlot) {
        source = "tt";
        ttExpressAd = ad;
        this.adInfo = adInfo;
        createTime = System.currentTimeMillis();
        this.adSlot = adSlot;
    }

    /**
     * The "ks" path receives scene directly rather than reading it from adSlot.
     */
    public UnionDrawVideoAdImpl(KsDrawAd ad, AdInfo adInfo, int scene,UnionAdSlot adSlot) {
        source = "ks";
        ksDrawAd = ad;
        this.adInfo = adInfo;
        this.scene = scene;
        createTime = System.currentTimeMillis();
        this.adSlot = adSlot;
    }

    /**
     * The "adx" ad supplies its own id, title, duration and view, so adInfo is used here only for
     * cpm, validity and reporting.
     */
    public UnionDrawVideoAdImpl(LiquidDrawVideoAd ad, AdInfo adInfo,UnionAdSlot adSlot) {
        source = "adx";
        adxDrawAd = ad;
        this.adInfo = adInfo;
        createTime = System.currentTimeMillis();
        this.adSlot = adSlot;
    }

    public UnionDrawVideoAdImpl(NativeUnifiedADData ad, AdInfo adInfo, int scene,UnionAdSlot adSlot) {
        source = "gdt";
        gdtData = ad;
        this.adInfo = adInfo;
        this.scene = scene;
        this.adSlot = adSlot;
        createTime = System.currentTimeMillis();
    }

    @Override
    public void setAdInfo(AdInfo adInfo) {
        this.adInfo = adInfo;
    }

    @Override
    public String getCpm() {
        // With no adInfo the price falls back to the string "0" rather than null, so callers can
        // parse it without a null check.
        if (this.adInfo != null) {
            return adInfo.cpm;
        }
        return "0";
    }

    @Override
    public AdInfo getAdInfo() {
        return adInfo;
    }

    @Override
    public String getCacheTime() {
        // Whole seconds since construction, truncated by long division: 125,400 ms of age gives
        // "125", and anything under one second gives "0".
        return "" + (System.currentTimeMillis() - createTime) / 1000;
    }

    @Override
    public View getDrawView() {
        // An "adx" source with a null ad falls through every later check, because none of them
        // matches "adx", and ends at the null return.
        if ("adx".equalsIgnoreCase(source)) {
            if (adxDrawAd != null) {
                return adxDrawAd.getView();
            }
        }
        // Both "tt" constructors share the tag, so the set ad field tells the feed path, which
        // returns the inflated layout, from the express path, which asks the SDK for its rendered
        // view.
        if ("tt".equalsIgnoreCase(source) && ttDrawFeedAd != null) {
            return view;
        }
        if ("tt".equalsIgnoreCase(source) && ttExpressAd != null) {
            return ttExpressAd.getExpressAdView();
        }
        if ("ks".equalsIgnoreCase(source) && ksDrawAd != null) {
            // A new lookup of the current activity is made on each call, so the "ks" view is tied
            // to whatever activity is in front when getDrawView runs.
            return ksDrawAd.getDrawView(UnionActivityUtils.getInstance().getCurrentActivity());
        }
        if ("gdt".equalsIgnoreCase(source) && gdtData != null) {
            return view;
        }
        return null;
    }

    @Override
    public String getId() {
        // Only "adx" reads the id from the ad object; the other sources return adInfo.adId, and an
        // unknown source or a missing adInfo yields "".
        if ("adx".equalsIgnoreCase(source)) {
            if (adxDrawAd != null) {
                return adxDrawAd.getId();
            }
        }

        if ("tt".equalsIgnoreCase(source) && adInfo != null) {
            return adInfo.adId;
        }

        if ("ks".equalsIgnoreCase(source) && adInfo != null) {
            return adInfo.adId;
        }

        if ("gdt".equalsIgnoreCase(source) && adInfo != null) {
            return adInfo.adId;
        }
        return "";
    }

    @Override
    public int getProType() {
        // -1 marks a missing adInfo, so callers can tell it from any stored proType.
        if (adInfo == null) {
            return -1;
        }
        return adInfo.proType;
    }

    @Override
    public String source() {
        // Returns the source recorded in adInfo, which may differ in case or value from the
        // constructor's tag returned by getSource().
        if (adInfo != null) {
            return adInfo.source;
        }
        return null;
    }

    @Override
    public String getSource() {
        return source;
    }

    @Override
    public String getTitle() {
        if ("adx".equalsIgnoreCase(source)) {
            if (adxDrawAd != null) {
                return adxDrawAd.getTitle();
            }
        }

        if ("tt".equalsIgnoreCase(source) && adInfo != null) {
            return adInfo.title;
        }

        if ("ks".equalsIgnoreCase(source) && adInfo != null) {
            return adInfo.title;
        }

        if ("gdt".equalsIgnoreCase(source) && adInfo != null) {
            return adInfo.title;
        }
        return "";
    }

    @Override
    public double getVideoDuration() {
        // "adx" returns the ad's own duration unchanged; the other sources divide adInfo.duration,
        // held in milliseconds, by 1000.0, so 15,500 becomes 15.5 seconds.
        if ("adx".equalsIgnoreCase(source)) {
            if (adxDrawAd != null) {
                return adxDrawAd.getDuration();
            }
        }

        if ("tt".equalsIgnoreCase(source) && adInfo != null) {
            return adInfo.duration / 1000.0;
        }

        if ("ks".equalsIgnoreCase(source) && adInfo != null) {
            return adInfo.duration / 1000.0;
        }

        if ("gdt".equalsIgnoreCase(source) && adInfo != null) {
            return adInfo.duration / 1000.0;
        }
        return 0;
    }

    @Override
    public String getWfSort() {
        // An empty string rather than null is returned when adInfo is missing.
        if (adInfo == null) {
            return "";
        }
        return adInfo.wfSort;
    }

    @Override
    public void render() {
        // For "adx" render only starts the video; the "ks", "gdt" and "tt" express paths do
        // nothing here, since their playback is handled by their SDKs after
        // setInteractionListener.
        if ("adx".equalsIgnoreCase(source)) {
            if (adxDrawAd != null) {
                // startVideo is posted to the main looper, so render may be called from any
                // thread, and the video starts on a later pass of the main message queue rather
                // than before render returns.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        adxDrawAd.startVideo();
                    }
                });
                return;
            }

        }
        if ("tt".equalsIgnoreCase(source) && ttDrawFeedAd != null) {
            // The template scenes 1, 2 and 3 skip this block entirely; the animated detail card
            // exists only in the simple layout that getTtSimpleDrawView builds, and that method
            // must already have run so drawViewHolder is set.
            if (scene != 1 && scene != 2 && scene != 3) {
                // A second render cancels the running animator first, so two detail animations
                // never drive ll_ad_detail at once.
                if (animator != null) {
                    animator.cancel();
                    animator = null;
                }
                // The button and card are reset to hidden and unselected, and the card is parked
                // 1000 px to the left, so each render replays the same sequence from a known
                // state.
                drawViewHolder.btn_video_ad_action.setVisibility(View.GONE);
                drawViewHolder.rl_ad_detail_card.setVisibility(View.GONE);
                drawViewHolder.rl_ad_detail_card.setTranslationX(-1000);
                drawViewHolder.rl_ad_detail_card.clearAnimation();
                drawViewHolder.ll_ad_detail.setTranslationX(0);
                drawViewHolder.ll_ad_detail.clearAnimation();
                drawViewHolder.btn_video_ad_action.setSelected(false);
                // The animator is loaded from a resource with the application context and aimed at
                // ll_ad_detail; its listener below times the button and card from the animation's
                // start and end.
                animator = AnimatorInflater.loadAnimator(AdTool.getAdTool().getContext(), R.animator.draw_video_detail_anim);
                animator.setTarget(drawViewHolder.ll_ad_detail);
                animator.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        // 3秒后显示按钮，5秒后选中按钮
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // The holder is checked again because release() may null it during
                                // the three or five second delay.
                                if (drawViewHolder != null) {
                                    drawViewHolder.btn_video_ad_action.setVisibility(View.VISIBLE);
                                }
                            }
                        }, 3000);
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (drawViewHolder != null) {
                                    drawViewHolder.btn_video_ad_action.setSelected(true);
                                }
                            }
                        }, 5000);
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // When the detail animation ends the card is made visible and slides from
                        // -1000 to 0 over 300 ms, unless release() has dropped the holder.
                        if (drawViewHolder != null) {
                            drawViewHolder.rl_ad_detail_card.setVisibility(View.VISIBLE);
                            drawViewHolder.rl_ad_detail_card.animate().translationX(0).setDuration(300).start();
                        }
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {

                    }
                });
                animator.start();
            }
        }
    }

    /**
     * Valid for 1,200,000 ms (20 minutes) after creation unless adInfo gives a positive
     * validTime. A value of 0 or below keeps the default.
     */
    @Override
    public boolean isValid() {
        long validTime = 1200000L;
        if (adInfo != null) {
            if (adInfo.validTime > 0) {
                validTime = adInfo.validTime;
            }
        }
        // The comparison is strict: with the default, an ad aged 1,199,999 ms is valid and one
        // aged 1,200,000 ms is not.
        return (System.currentTimeMillis() - createTime) < validTime;
    }

    @Override
    public void setInteractionListener(InteractionListener listener) {
        if (interactionListener != null) {
            //已设置过监听时不再重复注册
            return;
        }
        // The listener is stored before any branch runs, so the SDK callbacks wired below can read
        // interactionListener even if they fire during this call.
        this.interactionListener = listener;
        if ("adx".equalsIgnoreCase(source)) {
            if (adxDrawAd != null) {
                // Only onRenderSuccess is forwarded for "adx", through the captured parameter;
                // clicks, shows and render failures from the "adx" ad reach neither the caller nor
                // AdEventReporter from this class.
                adxDrawAd.setInteractionListener(new LiquidDrawVideoAd.InteractionListener() {
                    @Override
                    public void onAdClicked(View view, int type) {

                    }

                    @Override
                    public void onAdShow(View view, int type) {

                    }

                    @Override
                    public void onRenderSuccess(View view, float width, float height) {
                        listener.onRenderSuccess(view, width, height);
                    }

                    @Override
                    public void onRenderFail(View view, String msg, int code) {

                    }
                });
                // render is asked only after the listener is attached, so a render result cannot
                // be lost before anyone is listening.
                adxDrawAd.render();
                return;
            }


        }

        if ("tt".equalsIgnoreCase(source) && ttDrawFeedAd != null) {
            // Scenes 1 to 3 use the template layout and any other scene the simple layout; both
            // methods set this.view and hook the SDK callbacks before returning.
            if ((scene == 1) || (scene == 2) || (scene == 3)) {
                getTtExpressTemplateView(ttDrawFeedAd);
            } else {
                getTtSimpleDrawView(ttDrawFeedAd);
            }

            // The layout is built synchronously, so success is signalled at once with width and
            // height of 0; the caller must size the view itself.
            this.interactionListener.onRenderSuccess(view, 0, 0);
            return;

        }
        if ("gdt".equalsIgnoreCase(source) && gdtData != null) {
            // createGdtView builds and binds the view in one step; it returns null only when
            // gdtData is null, which the branch test already rules out.
            this.view = createGdtView(gdtData);
            this.interactionListener.onRenderSuccess(view, 0, 0);
            return;
        }
        if ("tt".equalsIgnoreCase(source) && ttExpressAd != null) {
            // Interruptible playback is turned on before the listeners are attached and before
            // render is requested.
            ttExpressAd.setCanInterruptVideoPlay(true);
            // The express SDK renders the view itself, so success or failure arrives later through
            // this listener, unlike the feed and "gdt" paths, which report success at once.
            ttExpressAd.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
                @Override
                public void onAdClicked(View view, int type) {
                    if (interactionListener != null) {
                        interactionListener.onAdClick(view, type);
                    }

                    AdEventReporter.reportClick(adInfo);
                }

                @Override
                public void onAdShow(View view, int type) {
                    if (interactionListener != null) {
                        interactionListener.onAdShow(view, type);
                    }


                    // A single show callback sends both a show and an exposure report, then
                    // triggers the preload for this slot, so each further show from the SDK
                    // repeats all three.
                    AdEventReporter.reportShow(adInfo);
                    AdEventReporter.reportExposure(adInfo);
                    AdCache.getInstance().preloadDrawAdWf(adSlot);
                }

                @Override
                public void onRenderFail(View view, String msg, int code) {
                    if (interactionListener != null) {
                        interactionListener.onRenderFail(view, msg, code);
                    }
                }

                @Override
                public void onRenderSuccess(View view, float width, float height) {
                    if (interactionListener != null) {
                        interactionListener.onRenderSuccess(view, width, height);
                    }
                }
            });
            // Video callbacks keep playStartTime current and forward to videoListener when one is
            // set; only pause, completion and error are also reported.
            ttExpressAd.setVideoAdListener(new TTNativeExpressAd.ExpressVideoAdListener() {
                @Override
                public void onVideoAdStartPlay() {
                    // Both the first start and each resume reset playStartTime, so the pause
                    // report covers only the latest stretch of playback.
                    playStartTime = System.currentTimeMillis();
                    if (videoListener != null) {
                        videoListener.onVideoAdStartPlay();
                    }
                }

                @Override
                public void onVideoAdPaused() {
                    // Pause time is measured from the last start or resume; playStartTime is zeroed
                    // after each report.
                    AdEventReporter.reportVideoPause(adInfo, System.currentTimeMillis() - playStartTime);
                    playStartTime = 0;
                    if (videoListener != null) {
                        videoListener.onVideoAdPaused();
                    }
                }

                @Override
                public void onVideoAdComplete() {
                    AdEventReporter.reportVideoComplete(adInfo);
                    if (videoListener != null) {
                        videoListener.onVideoAdComplete();
                    }
                }

                @Override
                public void onClickRetry() {


                }

                @Override
                public void onVideoError(int code, int extra) {

                    if (videoListener != null) {
                        videoListener.onVideoError(code, extra);
                    }
                    // Errors are reported under the fixed code 60009 with the SDK's two codes
                    // joined by a colon, so code 3 with extra -1 is sent as "3:-1"; adInfo is read
                    // without a null check here.
                    AdEventReporter.reportError(adInfo.slotId, "tt",
                            60009, code + ":" + extra);

                }

                @Override
                public void onVideoAdContinuePlay() {
                    playStartTime = System.currentTimeMillis();
                    if (videoListener != null) {
                        videoListener.onVideoAdContinuePlay();
                    }
                }

                @Override
                public void onProgressUpdate(long curTime, long totalTime) {

                    if (videoListener != null) {
                        videoListener.onProgressUpdate(curTime, totalTime);
                    }
                }

                @Override
                public void onVideoLoad() {

                    if (videoListener != null) {
                        videoListener.onVideoLoad();
                    }
                }
            });
            // A download listener is attached only for interaction type 4, the same value that
            // elsewhere selects the download label for the action button.
            if (ttExpressAd.getInteractionType() == 4) {
                ttExpressAd.setDownloadListener(new TTAppDownloadListener() {
                    // Per-listener flags make each download report go out at most once, however
                    // often the SDK repeats its progress or finished callbacks for this ad.
                    private boolean activeReported ;
                    private boolean finishedReported ;
                    @Override
                    public void onIdle() {

                    }

                    @Override
                    public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                        if(!activeReported){
                            AdEventReporter.reportDownloadStart(adInfo);
                            activeReported = true;
                        }
                    }

                    @Override
                    public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {

                    }

                    @Override
                    public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                        if(!finishedReported){
                            AdEventReporter.reportDownloadFinish(adInfo);
                            if(adInfo!=null) {
                                // After the download completes, the package name is handed to
                                // TtAdLoader so an install of that package can be tied back to
                                // this adInfo.
                                TtAdLoader.addInstallListener(adInfo.packageName, adInfo);
                            }
                            finishedReported = true;
                        }
                    }

                    @Override
                    public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {

                    }

                    @Override
                    public void onInstalled(String fileName, String appName) {

                    }
                });
            }
            // render is requested last, so every listener above is in place before the SDK can
            // call back.
            ttExpressAd.render();
            return;
        }

        if ("ks".equalsIgnoreCase(source) && ksDrawAd != null) {
            // Unlike the other branches, this check reads the parameter, and the "ks" ad counts as
            // rendered at once, before its own listener is attached below; the width comes from
            // getScreenWidthDp while the height comes from getHeight.
            if (listener != null) {
                float width = UIUtils.getScreenWidthDp(UnionActivityUtils.getInstance().getCurrentActivity());
                float height = UIUtils.getHeight(UnionActivityUtils.getInstance().getCurrentActivity());
                listener.onRenderSuccess(ksDrawAd.getDrawView(UnionActivityUtils.getInstance().getCurrentActivity()), width, height);
            }
            // Show and click callbacks from "ks" carry no view or type, so the caller receives
            // null and 0 for both.
            ksDrawAd.setAdInteractionListener(new KsDrawAd.AdInteractionListener() {
                @Override
                public void onAdClicked() {
                    if (interactionListener != null) {
                        interactionListener.onAdClick(null, 0);
                    }
                    AdEventReporter.reportClick(adInfo);
                }

                @Override
                public void onAdShow() {
                    if (interactionListener != null) {
                        interactionListener.onAdShow(null, 0);
                    }

                    AdEventReporter.reportShow(adInfo);
                    AdEventReporter.reportExposure(adInfo);
                    AdCache.getInstance().preloadDrawAdWf(adSlot);
                }

                @Override
                public void onVideoPlayStart() {
                    playStartTime = System.currentTimeMillis();

                    if (videoListener != null) {
                        videoListener.onVideoAdStartPlay();
                    }
                    BLogger.d("UAD_LOG", "onVideoPlayStart");
                    // The countdown runs only in scene 1 with a positive duration; any earlier
                    // timer is cancelled first so only one ticks at a time.
                    if (scene == 1 && adInfo != null && adInfo.duration > 0) {
                        if (countDownTimer != null) {
                            countDownTimer.cancel();
                            countDownTimer = null;
                        }
                        // remainingTime is seeded with the full duration in milliseconds; each
                        // tick below takes 1000 off it, so after a pause the resume handler can
                        // restart from what is left.
                        remainingTime = adInfo.duration;
                        countDownTimer = new CountDownTimer(remainingTime, COUNT_DOWN_INTERVAL) {

                            @Override
                            public void onTick(long millisUntilFinished) {
                                try {
                                    // With a duration of 15,000 ms, five ticks leave remainingTime
                                    // at 10,000, and the label shows millisUntilFinished divided
                                    // by 1000 with truncation, so 14,600 ms left displays "14s".
                                    remainingTime = remainingTime - COUNT_DOWN_INTERVAL;
                                    if (millisUntilFinished < 0) {
                                        ksViewHolder.ad_video_time.setText("0s");
                                    } else {
                                        ksViewHolder.ad_video_time.setText(millisUntilFinished / 1000 + "s");
                                    }
                                } catch (Exception ex) {
                                }
                                BLogger.d("UAD_LOG", "downTime=" + millisUntilFinished);
                            }

                            @Override
                            public void onFinish() {

                            }
                        };
                        countDownTimer.start();
                    }
                }

                @Override
                public void onVideoPlayPause() {
                    BLogger.d("UAD_LOG","onVideoPlayPause");
                    // The pause is reported with the time played since the last start or resume;
                    // cancelling the timer keeps remainingTime at its last ticked value for the
                    // resume handler.
                    AdEventReporter.reportVideoPause(adInfo, System.currentTimeMillis() - playStartTime);
                    playStartTime = 0;
                    if (videoListener != null) {
                        videoListener.onVideoAdPaused();
                    }
                    if (countDownTimer != null) {
                        countDownTimer.cancel();
                    }


                }

                @Override
                public void onVideoPlayResume() {
                    BLogger.d("UAD_LOG","onVideoPlayResume");
                    playStartTime = System.currentTimeMillis();
                    if (videoListener != null) {
                        videoListener.onVideoAdContinuePlay();
                    }
                    // On resume a fresh timer is built from remainingTime rather than from the
                    // full duration, so a 15,000 ms video paused after five ticks resumes with
                    // 10,000 ms on the clock.
                    if (scene == 1 && adInfo != null && remainingTime > 0) {
                        if (countDownTimer != null) {
                            countDownTimer.cancel();
                            countDownTimer = null;
                        }
                        countDownTimer = new CountDownTimer(remainingTime, COUNT_DOWN_INTERVAL) {

                            @Override
                            public void onTick(long millisUntilFinished) {
                                try {
                                    remainingTime = remainingTime - COUNT_DOWN_INTERVAL;
                                    if (millisUntilFinished < 0) {
                                        ksViewHolder.ad_video_time.setText("0s");
                                    } else {
                                        ksViewHolder.ad_video_time.setText(millisUntilFinished / 1000 + "s");
                                    }
                                } catch (Exception ex) {


                                }
                                BLogger.d("UAD_LOG", "downTime=" + millisUntilFinished);
                            }

                            @Override
                            public void onFinish() {

                            }
                        };
                        countDownTimer.start();
                    }
                }

                @Override
                public void onVideoPlayEnd() {

                    AdEventReporter.reportVideoComplete(adInfo);

                    if (videoListener != null) {
                        videoListener.onVideoAdComplete();
                    }
                }

                @Override
                public void onVideoPlayError() {

                    if (videoListener != null) {
                        // The "ks" error callback carries no codes, so a fixed 403 is passed for
                        // both and reported as "403:403".
                        videoListener.onVideoError(403, 403);
                    }
                    AdEventReporter.reportError(adInfo.slotId, "ks",
                            60009, "403:403");
                }
            });
        }
    }

    /**
     * Optional; every video callback checks it for null before forwarding, and release() clears
     * it.
     */
    VideoListener videoListener;

    /**
     * The listener may be set before or after setInteractionListener, since each callback reads
     * the field when it fires rather than capturing it.
     */
    @Override
    public void setVideoListener(VideoListener listener) {
        this.videoListener = listener;
    }

    //播放结束总时间(毫秒)
    long remainingTime;
    /**
     * Being static, one timer is shared by every instance: starting a countdown for one ad cancels
     * whatever timer another instance started, and release() on any instance cancels it too.
     */
    static CountDownTimer countDownTimer;

    KSDrawVideoAdViewHolder ksViewHolder;

    /**
     * Builds the non-template "tt" layout: icons, cover, texts, the ad logo span, the SDK video
     * view, the close button and the click, video and download callbacks; render later animates
     * the detail card this layout contains.
     */
    private void getTtSimpleDrawView(TTDrawFeedAd ad) {
        if (ttDrawFeedAd == null) {
            return;
        }
        Context context = AdUnionTool.getAdTool().getContext();
        ad.setCanInterruptVideoPlay(true);

        // The layout is inflated with a null parent and not attached, so the caller decides where
        // the returned view goes.
        View view = LayoutInflater.from(context).inflate(R.layout.listitem_ad_draw_video, null, false);
        drawViewHolder = new DrawVideoAdViewHolder(view);
        drawViewHolder.video_layout.setVisibility(View.VISIBLE);
        View adView = ad.getAdView();
        ad.setCanInterruptVideoPlay(true);

        // The icon URL is loaded into both the head and the app icon with Glide; without an icon
        // URL both fall back to the ad logo bitmap.
        if (ad.getIcon() != null && ad.getIcon().getImageUrl() != null) {
            Glide.with(context).load(ad.getIcon().getImageUrl()).into(drawViewHolder.iv_head_icon);
            Glide.with(context).load(ad.getIcon().getImageUrl()).into(drawViewHolder.iv_app_icon);
        } else {
            drawViewHolder.iv_head_icon.setImageBitmap(ad.getAdLogo());
            drawViewHolder.iv_app_icon.setImageBitmap(ad.getAdLogo());
        }
        if (ad.getVideoCoverImage() != null && ad.getVideoCoverImage().getImageUrl() != null) {
            Glide.with(context).load(ad.getVideoCoverImage().getImageUrl()).into(drawViewHolder.img_thumb);
        }
        drawViewHolder.user_nick_name.setText(ad.getTitle());

        drawViewHolder.tv_app_name.setText(ad.getTitle());

        drawViewHolder.tv_desc.setText(ad.getDescription());

        drawViewHolder.tv_app_desc.setText(ad.getDescription());
        Drawable drawable = context.getResources().getDrawable(R.mipmap.draw_video_ad_logo_icon);
        // The logo is sized 28 by 16 dp; dpToPx rounds, so at a density of 3.0 this is 84 by 48
        // px.
        drawable.setBounds(0, 0, dpToPx(context, 28), dpToPx(context, 16));
        // Show the ad logo icon in place of the text "ad"
        ImageSpan imageSpan = new ImageSpan(drawable);
        SpannableString spannableString = new SpannableString(" ad");
        // The span covers indices 1 to 3, the two letters, so the leading space stays as a gap
        // between the description and the logo.
        spannableString.setSpan(imageSpan, 1, 3, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        drawViewHolder.tv_desc.append(spannableString);

        // Any earlier child is removed so only the SDK's current video view sits in the container.
        drawViewHolder.video_layout.removeAllViews();
        drawViewHolder.video_layout.addView(adView);

        // The SDK duration is treated as seconds and turned into milliseconds for the progress
        // bar, so 15.2 gives a maximum of 15,200; the cast truncates any fraction of a
        // millisecond.
        int duration = (int) (ad.getVideoDuration() * 1000);
        drawViewHolder.pb_ad.setMax(duration);
        drawViewHolder.iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing slides the card back to -1000 over 300 ms and then slides the detail
                // block to 0, reversing what render did.
                drawViewHolder.rl_ad_detail_card.animate().translationX(-1000).setDuration(300).setListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // The detail block returns only if the card actually reached -1000; if the
                        // slide was interrupted partway, the translation differs and the detail
                        // stays put.
                        if (drawViewHolder.rl_ad_detail_card.getTranslationX() == -1000) {
                            drawViewHolder.ll_ad_detail.animate().translationX(0).setDuration(300).start();
                        }
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {

                    }
                }).start();
            }
        });
        drawViewHolder.tv_video_ad_action.setSelected(true);
        // When the button text equals the view_detail string, " >" is appended to both action
        // labels; any other text is used unchanged.
        if (context.getResources().getString(R.string.view_detail).equals(ad.getButtonText())) {
            drawViewHolder.btn_video_ad_action.setText(ad.getButtonText() + " >");
            drawViewHolder.tv_video_ad_action.setText(ad.getButtonText() + " >");
        } else {
            drawViewHolder.btn_video_ad_action.setText(ad.getButtonText());
            drawViewHolder.tv_video_ad_action.setText(ad.getButtonText());
        }

        // Both action labels and the whole container are click views, and no creative views are
        // given, so the listener below reports clicks through onAdCreativeClick only.
        List<View> clickViews = new ArrayList<>();
        clickViews.add(drawViewHolder.layout_container_ad);
        //创意区可点击的view （除广告区域外的其他可点击区域）
        List<View> creativeViews = new ArrayList<>();
        clickViews.add(drawViewHolder.btn_video_ad_action);
        clickViews.add(drawViewHolder.tv_video_ad_action);
        ad.registerViewForInteraction(drawViewHolder.layout_container_ad, clickViews, creativeViews, new TTNativeAd.AdInteractionListener() {
            /**
             * 广告点击回调
             *
             * @param view 广告点击视图
             * @param ad   广告对象
             */
            @Override
            public void onAdClicked(View view, TTNativeAd ad) {

            }

            /**
             * 广告创意点击回调
             *
             * @param view 广告点击视图
             * @param ad   广告对象
             */
            @Override
            public void onAdCreativeClick(View view, TTNativeAd ad) {
                // The click is reported before the caller is told, so the report goes out even
                // when no interaction listener is set.
                AdEventReporter.reportClick(adInfo);
                if (interactionListener != null) {
                    interactionListener.onAdClick(view, 0);
                }
            }

            /**
             * 广告展示回调
             *
             * @param ad 广告对象
             */
            @Override
            public void onAdShow(TTNativeAd ad) {
                if (interactionListener != null) {
                    interactionListener.onAdShow(null, 0);
                }

                // Each show sends a show and an exposure report and asks AdCache to preload draw
                // ads for the same slot.
                AdEventReporter.reportShow(adInfo);
                AdEventReporter.reportExposure(adInfo);
                AdCache.getInstance().preloadDrawAdWf(adSlot);
            }
        });

        ad.setVideoAdListener(new TTFeedAd.VideoAdListener() {
            /**
             * 视频加载完成回调
             */
            @Override
            public void onVideoLoad(TTFeedAd ad) {
                if (videoListener != null) {
                    videoListener.onVideoLoad();
                }
            }

            /**
             * 视频播放完成回调
             */
            @Override
            public void onVideoAdComplete(TTFeedAd ad) {

                AdEventReporter.reportVideoComplete(adInfo);

                if (videoListener != null) {
                    videoListener.onVideoAdComplete();
                }
            }

            /**
             * 视频播放出错回调
             */
            @Override
            public void onVideoError(int errorCode, int extraCode) {

                if (videoListener != null) {
                    videoListener.onVideoError(errorCode, extraCode);
                }
                AdEventReporter.reportError(adInfo.slotId, "tt",
                        60009, errorCode + ":" + extraCode);
            }

            /**
             * 视频继续播放回调
             */
            @Override
            public void onVideoAdContinuePlay(TTFeedAd ad) {
                playStartTime = System.currentTimeMillis();
                if (videoListener != null) {
                    videoListener.onVideoAdContinuePlay();
                }

            }

            /**
             * 视频开始播放回调
             */
            @Override
            public void onVideoAdStartPlay(TTFeedAd ad) {

                playStartTime = System.currentTimeMillis();
                if (videoListener != null) {
                    videoListener.onVideoAdStartPlay();
                }
            }

            /**
             * 视频暂停回调
             */
            @Override
            public void onVideoAdPaused(TTFeedAd ad) {
                // Pause reports the elapsed time since the last start or resume; this layout has
                // no countdown, so no timer is touched.
                AdEventReporter.reportVideoPause(adInfo, System.currentTimeMillis() - playStartTime);
                playStartTime = 0;
                if (videoListener != null) {
                    videoListener.onVideoAdPaused();
                }
            }


            @Override
            public void onProgressUpdate(long current, long duration) {
                if (videoListener != null) {
                    videoListener.onProgressUpdate(current, duration);
                }
            }
        });
        // As in the express path, the download listener is attached only for interaction type 4,
        // with once-only start and finish reports.
        if (ad.getInteractionType() == 4) {
            ad.setDownloadListener(new TTAppDownloadListener() {
                private boolean activeReported ;
                private boolean finishedReported ;
                @Override
                public void onIdle() {

                }

                @Override
                public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                    if(!activeReported){
                        AdEventReporter.reportDownloadStart(adInfo);
                        activeReported = true;
                    }
                }

                @Override
                public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {

                }

                @Override
                public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                    if(!finishedReported){
                        AdEventReporter.reportDownloadFinish(adInfo);
                        if(adInfo!=null) {
                            TtAdLoader.addInstallListener(adInfo.packageName, adInfo);
                        }
                        finishedReported = true;
                    }
                }

                @Override
                public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {

                }

                @Override
                public void onInstalled(String fileName, String appName) {

                }
            });
        }

        // The field is assigned last, after every listener is registered, so getDrawView sees a
        // fully wired view.
        this.view = view;
    }

    private static int dpToPx(Context context, float dipValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds to the nearest pixel: 16 dp at a density of 1.5 is
        // 24.5, which becomes 24.
        return (int) (dipValue * scale + 0.5f);
    }

    /**
     * Set only by getTtSimpleDrawView and nulled by release(); the delayed runnables and animator
     * callbacks check it for null because they may run after release.
     */
    DrawVideoAdViewHolder drawViewHolder;

    /**
     * Builds the template "tt" layout used in scenes 1, 2 and 3, with a countdown label in scene 1
     * and an info panel that slides in after the ad shows in scene 3.
     */
    private void getTtExpressTemplateView(TTDrawFeedAd ad) {
        if (ttDrawFeedAd == null) {
            return;
        }
        Context context = AdUnionTool.getAdTool().getContext();
        ad.setCanInterruptVideoPlay(true);

        View view = LayoutInflater.from(context).inflate(R.layout.listitem_tt_ad_draw_video, null, false);
        ttViewHolder = new TTDrawVideoAdViewHolder(view);
        // In scene 3 the info panel starts hidden and is revealed by the show callback below; the
        // other template scenes show it from the start.
        if (scene == 3) {
            ttViewHolder.adInfoContainer.setVisibility(View.GONE);
        } else {
            ttViewHolder.adInfoContainer.setVisibility(View.VISIBLE);
        }
        ttViewHolder.video_layout.setVisibility(View.VISIBLE);
        View adView = ad.getAdView();
        ad.setCanInterruptVideoPlay(true);
        if (ad.getVideoCoverImage() != null && ad.getVideoCoverImage().getImageUrl() != null) {
            Glide.with(context).load(ad.getVideoCoverImage().getImageUrl()).into(ttViewHolder.img_thumb);
        }
        ttViewHolder.ad_title.setText(ad.getTitle());
        // Interaction type 4 gets the download label and every other type the landing label.
        ttViewHolder.ad_action.setText(ad.getInteractionType() == 4 ? R.string.feed_ad_action_download : R.string.feed_ad_action_landing);
        // Scene 1 shows the reward description and shows the countdown label only when adInfo has
        // a positive duration; other scenes hide the label and repeat the title as the
        // description.
        if (scene == 1) {
            if (adInfo != null && adInfo.duration > 0) {
                ttViewHolder.ad_video_time.setVisibility(View.VISIBLE);
            } else {
                ttViewHolder.ad_video_time.setVisibility(View.GONE);
            }

            ttViewHolder.tv_ad_desc.setText(context.getResources().getString(R.string.ad_draw_reward_desc));
        } else {
            ttViewHolder.ad_video_time.setVisibility(View.GONE);
            ttViewHolder.tv_ad_desc.setText(ad.getTitle());
        }


        // The whole container and the action area are always click views; the title area joins
        // them only for ads that are not type 4.
        List<View> clickViews = new ArrayList<>();
        clickViews.add(ttViewHolder.layout_container_ad);

        //创意区可点击的view （除广告区域外的其他可点击区域）
        List<View> creativeViews = new ArrayList<>();
        if (ad.getInteractionType() != 4) {
            clickViews.add(ttViewHolder.layoutTitle);
        } else {
            // For download ads a tap on the title opens a confirmation dialog instead of going to
            // the SDK directly; confirming performs a click on layoutAction, which is registered
            // with the SDK as a click view.
            ttViewHolder.layoutTitle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    BLogger.d("UAD_LOG", "gdtAdViewHolder.layoutTitle click");
                    // The dialog is built on every tap with the application context, and cancel or
                    // download choices are passed on to customItemClickListener when one is set.
                    Dialog dialog = UnionSDKDialog.showDownloadSureDialog(context, new UnionSDKDialog.OnDownloadDialogBtnClickListener() {
                        @Override
                        public void onCancel() {
                            if (customItemClickListener != null) {
                                customItemClickListener.onCancel();
                            }
                        }

                        @Override
                        public void onDownload() {
                            ttViewHolder.layoutAction.performClick();
                            if (customItemClickListener != null) {
                                customItemClickListener.onDownload();
                            }
                        }
                    }, adInfo);
                    // onTitleClick receives the interaction type and fires even when the dialog is
                    // not shown afterwards.
                    if (customItemClickListener != null) {
                        customItemClickListener.onTitleClick(ad.getInteractionType());
                    }
                    //如果当前页面不可见，则不需要弹框。
                    if (UnionActivityUtils.getInstance().getCurrentActivity() != null &&
                            !UnionActivityUtils.getInstance().getCurrentActivity().isDestroyed() &&
                            !UnionActivityUtils.getInstance().getCurrentActivity().isFinishing()) {
                        dialog.show();
                    }
                }
            });
        }
        clickViews.add(ttViewHolder.layoutAction);
        // Registration happens before the video listener is set, but both are set before the SDK
        // view is added to the layout at the end of the method.
        ad.registerViewForInteraction(ttViewHolder.layout_container_ad, clickViews, creativeViews, new TTNativeAd.AdInteractionListener() {
            /**
             * 广告点击回调
             *
             * @param view 广告点击视图
             * @param ad   广告对象
             */
            @Override
            public void onAdClicked(View view, TTNativeAd ad) {


            }

            /**
             * 广告创意点击回调
             *
             * @param view 广告点击视图
             * @param ad   广告对象
             */
            @Override
            public void onAdCreativeClick(View view, TTNativeAd ad) {

                // Only creative clicks are reported and forwarded; onAdClicked above does nothing.
                AdEventReporter.reportClick(adInfo);
                if (interactionListener != null) {
                    interactionListener.onAdClick(view, 0);
                }
            }

            /**
             * 广告展示回调
             *
             * @param ad 广告对象
             */
            @Override
            public void onAdShow(TTNativeAd ad) {
                if (interactionListener != null) {
                    interactionListener.onAdShow(null, 0);
                }

                AdEventReporter.reportShow(adInfo);
                AdEventReporter.reportExposure(adInfo);
                AdCache.getInstance().preloadDrawAdWf(adSlot);
                // The panel reveal is tied to the show callback, so in scene 3 it never appears if
                // the SDK never reports a show.
                RelativeLayout container = null;
                if (ttViewHolder != null) {
                    container = ttViewHolder.adInfoContainer;
                }
                if (container != null) {
                    try {
                        // The panel appears 3000 ms after the show callback plus a further 500 ms,
                        // 3,500 ms in all, then slides up over 400 ms.
                        if (scene == 3) {
                            RelativeLayout finalContainer = container;
                            container.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if (finalContainer != null) {
                                        // A relative Y start of 1 means the panel begins one full
                                        // height of itself below its place and moves up to 0.
                                        TranslateAnimation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF,
                                                1, Animation.RELATIVE_TO_SELF, 0);
                                        animation.setDuration(400);
                                        finalContainer.postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                finalContainer.setVisibility(View.VISIBLE);
                                                finalContainer.startAnimation(animation);
                                            }
                                        }, 500);


                                    }
                                }
                            }, 3000);

                        }
                    } catch (Exception ex) {

                    }
                }
            }

        });
        // Video callbacks here also drive the scene 1 countdown, which the simple layout lacks.
        ad.setVideoAdListener(new TTFeedAd.VideoAdListener() {
            /**
             * 视频加载完成回调
             */
            @Override
            public void onVideoLoad(TTFeedAd ad) {
                if (videoListener != null) {
                    videoListener.onVideoLoad();
                }
            }

            /**
             * 视频播放完成回调
             */
            @Override
            public void onVideoAdComplete(TTFeedAd ad) {

                AdEventReporter.reportVideoComplete(adInfo);

                if (videoListener != null) {
                    videoListener.onVideoAdComplete();
                }
            }

            /**
             * 视频播放出错回调
             */
            @Override
            public void onVideoError(int errorCode, int extraCode) {

                if (videoListener != null) {
                    videoListener.onVideoError(errorCode, extraCode);
                }
                AdEventReporter.reportError(adInfo.slotId, "tt", 60009,
                        errorCode + ":" + extraCode);
            }

            /**
             * 视频继续播放回调
             */
            @Override
            public void onVideoAdContinuePlay(TTFeedAd ad) {
                playStartTime = System.currentTimeMillis();
                if (videoListener != null) {
                    videoListener.onVideoAdContinuePlay();
                }
                // As a start does, a resume in scene 1 runs the countdown on from what the pause
                // left in remainingTime.
                if (scene == 1 && adInfo != null && remainingTime > 0) {
                    if (countDownTimer != null) {
                        countDownTimer.cancel();
                        countDownTimer = null;
                    }
                    countDownTimer = new CountDownTimer(remainingTime, COUNT_DOWN_INTERVAL) {

                        @Override
                        public void onTick(long millisUntilFinished) {
                            try {
                                // Each tick takes 1000 ms off remainingTime, so a pause after
                                // three ticks of a 15,000 ms video leaves 12,000 for the next
                                // resume.
                                remainingTime = remainingTime - COUNT_DOWN_INTERVAL;
                                if (millisUntilFinished < 0) {
                                    ttViewHolder.ad_video_time.setText("0s");
                                } else {
                                    ttViewHolder.ad_video_time.setText(millisUntilFinished / 1000 + "s");
                                }
                            } catch (Exception ex) {
                            }
                            BLogger.d("UAD_LOG", "downTime=" + millisUntilFinished);
                        }

                        @Override
                        public void onFinish() {

                        }
                    };
                    countDownTimer.start();
                }
            }

            /**
             * 视频开始播放回调
             */
            @Override
            public void onVideoAdStartPlay(TTFeedAd ad) {


                playStartTime = System.currentTimeMillis();

                if (videoListener != null) {
                    videoListener.onVideoAdStartPlay();
                }

                // The start callback reseeds remainingTime from adInfo.duration, so a restart from
                // the top counts the full duration again instead of the resumed remainder.
                if (scene == 1 && adInfo != null && adInfo.duration > 0) {

                    if (countDownTimer != null) {
                        countDownTimer.cancel();
                        countDownTimer = null;
                    }
                    remainingTime = adInfo.duration;
                    countDownTimer = new CountDownTimer(remainingTime, COUNT_DOWN_INTERVAL) {

                        @Override
                        public void onTick(long millisUntilFinished) {
                            try {
                                remainingTime = remainingTime - COUNT_DOWN_INTERVAL;
                                if (millisUntilFinished < 0) {
                                    ttViewHolder.ad_video_time.setText("0s");
                                } else {
                                    ttViewHolder.ad_video_time.setText(millisUntilFinished / 1000 + "s");
                                }
                            } catch (Exception ex) {
                            }
                            BLogger.d("UAD_LOG", "downTime=" + millisUntilFinished);
                        }

                        @Override
                        public void onFinish() {

                        }
                    };
                    countDownTimer.start();
                }
            }

            /**
             * 视频暂停回调
             */
            @Override
            public void onVideoAdPaused(TTFeedAd ad) {
                // The time played since the last start or resume is reported before playStartTime
                // is zeroed.
                AdEventReporter.reportVideoPause(adInfo, System.currentTimeMillis() - playStartTime);
                playStartTime = 0;
                if (videoListener != null) {
                    videoListener.onVideoAdPaused();
                }

                // The timer is cancelled but kept, so remainingTime keeps the value reached at the
                // last tick until a resume rebuilds the timer.
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
            }


            @Override
            public void onProgressUpdate(long current, long duration) {
                if (videoListener != null) {
                    videoListener.onProgressUpdate(current, duration);
                }
            }
        });

        // The same once-only download reporting as the other "tt" paths, attached only for
        // interaction type 4.
        if (ad.getInteractionType() == 4) {
            ad.setDownloadListener(new TTAppDownloadListener() {
                private boolean activeReported ;
                private boolean finishedReported ;
                @Override
                public void onIdle() {

                }

                @Override
                public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                    if(!activeReported){
                        AdEventReporter.reportDownloadStart(adInfo);
                        activeReported = true;
                    }
                }

                @Override
                public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {

                }

                @Override
                public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                    if(!finishedReported){
                        AdEventReporter.reportDownloadFinish(adInfo);
                        if(adInfo!=null) {
                            TtAdLoader.addInstallListener(adInfo.packageName, adInfo);
                        }
                        finishedReported = true;
                    }
                }

                @Override
                public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {

                }

                @Override
                public void onInstalled(String fileName, String appName) {

                }
            });
        }
        // The SDK's video view is added last, after all listeners are registered.
        ttViewHolder.video_layout.removeAllViews();
        ttViewHolder.video_layout.addView(adView);

        this.view = view;
    }

    /**
     * Set only by getTtExpressTemplateView; the countdown ticks and the show callback read it.
     */
    TTDrawVideoAdViewHolder ttViewHolder;
    /**
     * Set by createGdtView and nulled by release(); the media and event callbacks below read it
     * when they fire.
     */
    private GDTDrawVideoAdViewHolder gdtViewHolder;

    /**
     * Builds the "gdt" layout for the current scene, binds click and creative views to the ad,
     * attaches the media view for video ads and maps status changes onto the action labels.
     */
    private View createGdtView(NativeUnifiedADData ad) {
        if (ad == null) {
            return null;
        }
        Context context = AdUnionTool.getAdTool().getContext();

        View view = LayoutInflater.from(context).inflate(R.layout.listitem_gdt_ad_draw_video, null, false);
        gdtViewHolder = new GDTDrawVideoAdViewHolder(view);
        // Any exception from here through bindAdToView is caught and ignored, so if an earlier
        // step throws, the binding is skipped and the method still goes on to the media and event
        // setup below.
        try {
            if (scene == 3) {
                gdtViewHolder.adInfoContainer.setVisibility(View.GONE);
            }
            // Scene 1 shows the info panel with the reward description and shows the countdown
            // label only when the duration is positive; every other scene hides the label and uses
            // the title as the description.
            if (scene == 1) {
                gdtViewHolder.adInfoContainer.setVisibility(View.VISIBLE);
                if (adInfo != null && adInfo.duration > 0) {
                    gdtViewHolder.ad_video_time.setVisibility(View.VISIBLE);
                } else {
                    gdtViewHolder.ad_video_time.setVisibility(View.GONE);
                }
                gdtViewHolder.tv_ad_desc.setText(context.getResources().getString(R.string.ad_draw_reward_desc));
            } else {
                gdtViewHolder.ad_video_time.setVisibility(View.GONE);
                gdtViewHolder.tv_ad_desc.setText(ad.getTitle());
            }

            List<View> clickViews = new ArrayList<>();
            List<View> creativeViews = new ArrayList<>();

            // Scene 0 swaps the info panel for the detail card, with the icon as a creative view
            // and the card's action label as a click view.
            if (scene == 0) {
                gdtViewHolder.adInfoContainer.setVisibility(View.GONE);
                gdtViewHolder.rl_ad_detail_card.setVisibility(View.VISIBLE);
                String appName = "";
                // The app name comes from getAppMiitInfo() when present and non-empty, otherwise
                // from adInfo.appName, and it stays "" when neither gives one.
                if (ad.getAppMiitInfo() != null) {
                    appName = ad.getAppMiitInfo().getAppName();
                }
                if (TextUtils.isEmpty(appName) && adInfo != null) {
                    appName = adInfo.appName;
                }
                gdtViewHolder.tv_app_name.setText(appName);
                gdtViewHolder.tv_app_desc.setText(ad.getTitle());
                // isAppAd chooses between the download and landing labels, in the same way
                // interaction type 4 does for "tt".
                gdtViewHolder.tv_video_ad_action.setText(ad.isAppAd() ? R.string.feed_ad_action_download : R.string.feed_ad_action_landing);
                creativeViews.add(gdtViewHolder.iv_app_icon);
                clickViews.add(gdtViewHolder.tv_video_ad_action);
                Glide.with(context).load(ad.getIconUrl()).into(gdtViewHolder.iv_app_icon);
                gdtViewHolder.iv_close.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        gdtViewHolder.rl_ad_detail_card.setVisibility(View.GONE);
                    }
                });

            } else {
                gdtViewHolder.ad_title.setText(ad.getTitle());
                gdtViewHolder.ad_action.setText(ad.isAppAd() ? R.string.feed_ad_action_download : R.string.feed_ad_action_landing);
                // The icon URL is written into the shared adInfo, so later readers of adInfo, such
                // as the download dialog, see it; adInfo is dereferenced here without a null
                // check.
                adInfo.iconUrl = ad.getIconUrl();
                // For app ads the title opens the same confirmation flow as the "tt" template,
                // ending in a click on layoutAction; for other ads the title is a creative view.
                if (!ad.isAppAd()) {
                    creativeViews.add(gdtViewHolder.layoutTitle);
                } else {
                    gdtViewHolder.layoutTitle.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Dialog dialog = UnionSDKDialog.showDownloadSureDialog(context, new UnionSDKDialog.OnDownloadDialogBtnClickListener() {
                                @Override
                                public void onCancel() {
                                    if (customItemClickListener != null) {
                                        customItemClickListener.onCancel();
                                    }
                                }

                                @Override
                                public void onDownload() {
                                    gdtViewHolder.layoutAction.performClick();
                                    if (customItemClickListener != null) {
                                        customItemClickListener.onDownload();
                                    }
                                }
                            }, adInfo);
                            if (customItemClickListener != null) {
                                customItemClickListener.onTitleClick(ad.getAdPatternType());
                            }
                            //如果当前页面不可见，则不需要弹框。
                            if (UnionActivityUtils.getInstance().getCurrentActivity() != null &&
                                    !UnionActivityUtils.getInstance().getCurrentActivity().isDestroyed() &&
                                    !UnionActivityUtils.getInstance().getCurrentActivity().isFinishing()) {
                                dialog.show();
                            }
                        }
                    });
                }
                clickViews.add(gdtViewHolder.layoutAction);
            }
            // The ad is bound to layout_container_ad with the lists built above, which differ by
            // scene.
            ad.bindAdToView(context, gdtViewHolder.layout_container_ad, null, clickViews, creativeViews);
        } catch (Exception ex) {
        }

        // A media view is bound only when getAdPatternType() returns 2; for other pattern types no
        // video callbacks are hooked.
        if (ad.getAdPatternType() == 2) {
            VideoOption.Builder videoOptionBuilder = new VideoOption.Builder();
            // Policy 1 is passed as is; the video plays with sound, the detail page is muted and
            // the SDK's progress bar is hidden.
            videoOptionBuilder.setAutoPlayPolicy(1);
            videoOptionBuilder.setAutoPlayMuted(false);
            videoOptionBuilder.setDetailPageMuted(true);
            videoOptionBuilder.setNeedProgressBar(false);
            VideoOption videoOption = videoOptionBuilder.build();
            //绑定video组件
            ad.bindMediaView(gdtViewHolder.video_layout, videoOption, new NativeADMediaListener() {
                @Override
                public void onVideoInit() {

                }

                @Override
                public void onVideoLoading() {

                }

                @Override
                public void onVideoReady() {

                }

                // Only the loaded, error, start, pause, resume and completion callbacks are
                // forwarded; init, loading, ready, click and stop are ignored.
                @Override
                public void onVideoLoaded(int videoDuration) {
                    if (videoListener != null) {
                        videoListener.onVideoLoad();
                    }
                }

                @Override
                public void onVideoError(AdError error) {

                    if (videoListener != null) {
                        // The "gdt" error has a single code, so it is passed as both the code and
                        // the extra, while the report joins the code with the error message.
                        videoListener.onVideoError(error.getErrorCode(), error.getErrorCode());
                    }
                    AdEventReporter.reportError(adInfo.slotId, "gdt", 60009,
                            error.getErrorCode() + ":" + error.getErrorMsg());
                }

                @Override
                public void onVideoStart() {
                    playStartTime = System.currentTimeMillis();
                    if (videoListener != null) {
                        videoListener.onVideoAdStartPlay();
                    }
                    // As for "tt", the countdown starts only in scene 1 with a positive duration,
                    // seeded with the full duration in milliseconds.
                    if (scene == 1 && adInfo != null && adInfo.duration > 0) {
                        if (countDownTimer != null) {
                            countDownTimer.cancel();
                            countDownTimer = null;
                        }
                        remainingTime = adInfo.duration;
                        BLogger.d("UAD_LOG","onVideoStart");
                        countDownTimer = new CountDownTimer(remainingTime, COUNT_DOWN_INTERVAL) {

                            @Override
                            public void onTick(long millisUntilFinished) {
                                try {
                                    remainingTime = remainingTime - COUNT_DOWN_INTERVAL;
                                    if (millisUntilFinished < 0) {
                                        gdtViewHolder.ad_video_time.setText("0s");
                                    } else {
                                        gdtViewHolder.ad_video_time.setText(millisUntilFinished / 1000 + "s");
                                    }
                                } catch (Exception ex) {
                                }
                                BLogger.d("UAD_LOG", "downTime=" + millisUntilFinished);
                            }

                            @Override
                            public void onFinish() {

                            }
                        };
                        countDownTimer.start();
                    }
                }

                @Override
                public void onVideoPause() {
                    AdEventReporter.reportVideoPause(adInfo, System.currentTimeMillis() - playStartTime);
                    playStartTime = 0;
                    if (videoListener != null) {
                        videoListener.onVideoAdPaused();
                    }
                    BLogger.d("UAD_LOG","onVideoPause");
                    if (countDownTimer != null) {
                        countDownTimer.cancel();
                    }
                }

                @Override
                public void onVideoResume() {
                    playStartTime = System.currentTimeMillis();
                    if (videoListener != null) {
                        videoListener.onVideoAdContinuePlay();
                    }
                    BLogger.d("UAD_LOG","onVideoResume");
                    // Resume always drops the old timer; unlike the start handler it does not
                    // check the scene, so any positive remainingTime restarts the countdown.
                    if (countDownTimer != null) {
                        countDownTimer.cancel();
                        countDownTimer = null;
                    }
                    if (remainingTime > 0) {

                        countDownTimer = new CountDownTimer(remainingTime, COUNT_DOWN_INTERVAL) {

                            @Override
                            public void onTick(long millisUntilFinished) {
                                try {
                                    remainingTime = remainingTime - COUNT_DOWN_INTERVAL;
                                    if (millisUntilFinished < 0) {
                                        gdtViewHolder.ad_video_time.setText("0s");
                                    } else {
                                        gdtViewHolder.ad_video_time.setText(millisUntilFinished / 1000 + "s");
                                    }
                                } catch (Exception ex) {


                                }
                                BLogger.d("UAD_LOG", "downTime=" + millisUntilFinished);
                            }

                            @Override
                            public void onFinish() {

                            }
                        };
                        countDownTimer.start();
                    }
                }

                @Override
                public void onVideoCompleted() {

                    AdEventReporter.reportVideoComplete(adInfo);

                    if (videoListener != null) {
                        videoListener.onVideoAdComplete();
                    }

                    // On completion the label is forced to "0s", since the timer's own onFinish
                    // leaves the text unchanged.
                    if (gdtViewHolder.ad_video_time != null) {
                        gdtViewHolder.ad_video_time.setText("0s");
                    }
                }

                @Override
                public void onVideoClicked() {
                }

                @Override
                public void onVideoStop() {

                }
            });
        }
        // The event listener is set whatever the pattern type, so show, click and error reports
        // flow for every "gdt" ad.
        ad.setNativeAdEventListener(new NativeADEventListener() {
            @Override
            public void onADExposed() {
                if (interactionListener != null) {
                    interactionListener.onAdShow(null, 0);
                }

                AdEventReporter.reportShow(adInfo);
                AdEventReporter.reportExposure(adInfo);
                AdCache.getInstance().preloadDrawAdWf(adSlot);
                // The same scene 3 reveal as the "tt" template: hidden at build, shown 3,500 ms
                // after exposure and slid up from one own height below over 400 ms.
                RelativeLayout container = null;
                if (gdtViewHolder != null) {
                    container = gdtViewHolder.adInfoContainer;
                }
                if (container != null) {
                    try {
                        if (scene == 3) {
                            RelativeLayout finalContainer = container;
                            container.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if (finalContainer != null) {
                                        TranslateAnimation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF,
                                                1, Animation.RELATIVE_TO_SELF, 0);
                                        animation.setDuration(400);
                                        finalContainer.postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                finalContainer.setVisibility(View.VISIBLE);
                                                finalContainer.startAnimation(animation);
                                            }
                                        }, 500);

                                    }
                                }
                            }, 3000);
                        }
                    } catch (Exception ex) {

                    }

                }
            }

            @Override
            public void onADClicked() {
                if (interactionListener != null) {
                    interactionListener.onAdClick(null, 0);
                }
                AdEventReporter.reportClick(adInfo);
            }

            @Override
            public void onADError(AdError error) {
                if (interactionListener != null) {
                    interactionListener.onRenderFail(null, error.getErrorMsg(), error.getErrorCode());
                }
            }

            // The SDK signals a status change without the status, so the label is rebuilt from
            // getAppStatus each time; non-app ads just reset ad_action to the landing label.
            @Override
            public void onADStatusChanged() {
                try {
                    if (!ad.isAppAd()) {
                        gdtViewHolder.ad_action.setText(R.string.feed_ad_action_landing);
                        return;
                    }
                    // 0 and 32 give the download label, 8 the install text, 1 the open label, 16
                    // the failed and retry text and 4 the progress text; any other status falls
                    // back to the landing label.
                    switch (ad.getAppStatus()) {
                        case 0:
                        case 32: {
                            gdtViewHolder.ad_action.setText(R.string.feed_ad_action_download);
                            gdtViewHolder.tv_video_ad_action.setText(R.string.feed_ad_action_download);
                            break;
                        }
                        case 8: {
                            gdtViewHolder.ad_action.setText("安装");
                            gdtViewHolder.tv_video_ad_action.setText("安装");
                            break;
                        }
                        case 1: {
                            gdtViewHolder.ad_action.setText(R.string.draw_ad_action_open);
                            gdtViewHolder.tv_video_ad_action.setText(R.string.draw_ad_action_open);
                            break;
                        }
                        case 16: {
                            gdtViewHolder.ad_action.setText("下载失败，重新下载");
                            gdtViewHolder.tv_video_ad_action.setText("下载失败，重新下载");
                            break;
                        }
                        case 4: {
                            // The percentage comes from getProgress(), so a progress of 45 gives
                            // "下载45%" on both labels.
                            gdtViewHolder.ad_action.setText("下载" + ad.getProgress() + "%");
                            gdtViewHolder.tv_video_ad_action.setText("下载" + ad.getProgress() + "%");
                            break;
                        }
                        // Unknown statuses reuse the landing label, the same text shown for
                        // non-app ads.
                        default: {
                            gdtViewHolder.ad_action.setText(R.string.feed_ad_action_landing);
                            gdtViewHolder.tv_video_ad_action.setText(R.string.feed_ad_action_landing);
                            break;
                        }
                    }
                } catch (Exception ex) {

                }
            }
        });

        return view;
    }

    /**
     * Ends use of this wrapper: the "adx" and "tt" express ads are destroyed, the other ad
     * references, holders and the view are dropped, and running animations and timers stop.
     */
    @Override
    public void release() {
        if (adxDrawAd != null) {
            adxDrawAd.destroy();
            adxDrawAd = null;
        }
        // The "tt" feed and "ks" references are only dropped, not destroyed; destroy() is the
        // method that calls destroy on the "tt" feed ad and on gdtData, and gdtData is not cleared
        // here.
        if (ttDrawFeedAd != null) {
            ttDrawFeedAd = null;
        }
        if (ttExpressAd != null) {
            ttExpressAd.destroy();
            ttExpressAd = null;
        }
        if (ksDrawAd != null) {
            ksDrawAd = null;
        }
        // ttViewHolder is not cleared here, unlike the other two holders.
        drawViewHolder = null;
        gdtViewHolder = null;
        view = null;
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
        // The timer is static, so this cancels the countdown of whichever instance started it
        // last.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        // Clearing interactionListener also clears the guard in setInteractionListener, so a later
        // call would register again, though the dropped ad fields then make most branches skip.
        this.interactionListener = null;
        this.videoListener = null;
        this.customItemClickListener = null;
    }

    /**
     * Used only by render for the simple "tt" feed layout; render and release cancel it.
     */
    private Animator animator;
    /**
     * Set once by setInteractionListener, which ignores later calls while it is non-null; every
     * SDK callback reads it at call time and checks it for null.
     */
    InteractionListener interactionListener;


    @Override
    public void setCustomItemClickListener(CustomItemClickListener customItemClickListener) {
        this.customItemClickListener = customItemClickListener;
    }

    /**
     * Receives title taps and the download dialog's choices for the "tt" template and the "gdt"
     * layouts; release() clears it.
     */
    CustomItemClickListener customItemClickListener;

    /**
     * Calls destroy on gdtData and the "tt" feed ad but leaves both references set, so it can be
     * combined with release in either order.
     */
    @Override
    public void destroy() {
        if (gdtData != null) {
            gdtData.destroy();
        }
        if (ttDrawFeedAd != null) {
            ttDrawFeedAd.destroy();
        }
    }

    /**
     * Only the "gdt" ad needs a resume call passed on; the other sources ignore it.
     */
    @Override
    public void resume() {
        if (gdtData != null) {
            gdtData.resume();
        }
    }


}

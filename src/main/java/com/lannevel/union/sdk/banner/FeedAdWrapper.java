/*
 * Adapts one feed ad, taken from one of several ad SDKs or from the "adx" source, to the
 * UnionFeedAd interface, so callers can show it without knowing where it came from. Each
 * constructor stores one ad object, fixes the source tag and stamps the creation time. Every later
 * method picks its branch by that tag together with which ad field is non-null. For self-drawn
 * ads, getView inflates a layout, loads images with Glide and caches the view and its holder;
 * render then fills in text and wires SDK listeners to those cached views, forwarding events to
 * the shared interactionListener and dislikeCallback. So getView has to run before render for
 * self-drawn ads, render acts only once, and isValid and release handle age and teardown.
 */
package com.lannevel.union.sdk.banner;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.baidu.mobads.sdk.api.ExpressResponse;
import com.baidu.mobads.sdk.api.FeedNativeView;
import com.baidu.mobads.sdk.api.NativeResponse;
import com.baidu.mobads.sdk.api.XAdNativeResponse;
import com.bumptech.glide.Glide;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.bytedance.sdk.openadsdk.TTNativeAd;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.kwad.sdk.api.KsFeedAd;
import com.lannevel.adx.sdk.AdTool;
import com.lannevel.adx.sdk.LiquidFeedAd;
import com.lannevel.union.sdk.AdUnionTool;
import com.lannevel.union.sdk.R;
import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.UnionFeedAd;
import com.lannevel.union.sdk.gdt.GdtHelper;
import com.lannevel.union.sdk.report.AdEventReporter;
import com.lannevel.union.sdk.ui.AdViewHolder;
import com.lannevel.union.sdk.ui.GDTAdViewHolder;
import com.lannevel.union.sdk.ui.LotteryView;
import com.lannevel.union.sdk.utils.UnionActivityUtils;
import com.noah.api.NativeAd;
import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.NativeADEventListener;
import com.qq.e.ads.nativ.NativeADMediaListener;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.comm.util.AdError;

import java.util.ArrayList;
import java.util.List;

/**
 * One instance wraps one ad. Each constructor fills one of the ad fields below, but the public
 * setters can place other SDK objects beside it; the branches ignore such extras unless the source
 * tag matches theirs.
 */
public final class FeedAdWrapper implements UnionFeedAd {

    /**
     * Epoch milliseconds stamped by every constructor and never reassigned afterwards.
     * getCacheTime and isValid measure the ad's age from it.
     */
    private long createTime = 0;
    /**
     * Given only by the four-argument constructors (tt express, ks, noah and both ssp forms), so
     * it stays null for adx, tt native and gdt wrappers. For an ssp native ad, getView and render
     * read its slot type: 0 selects the SDK's FeedNativeView, while any other type or a null slot
     * selects a layout inflated here.
     */
    UnionAdSlot adSlot;
    /**
     * Stored by the same four-argument constructors; it is package-private, so other classes in
     * this package can read it directly.
     */
    boolean isBuff;
    /**
     * Holds the latest view returned by the ks ad's getFeedView; getView overwrites it on every
     * call instead of reusing it.
     */
    View ksView;
    /**
     * The constructor sets one of "adx", "tt", "gdt", "ks", "noah" or "ssp", and no setter changes
     * it. Two constructors share each of "tt", "gdt" and "ssp", so the branches also test which ad
     * field is set.
     */
    private String source;
    /**
     * May be null, because the gdt express constructor passes none and setAdInfo accepts any
     * value. Field reads here test for null first, except in the template-104 branches, which can
     * only be reached when it is present.
     */
    AdInfo adInfo;
    /**
     * Cached layout for adx ads, tt native ads and ssp native ads whose slot type is not 0.
     * getView builds it once and returns it afterwards, render binds text and clicks to it, and
     * release clears it.
     */
    private ViewGroup adView;
    /**
     * Holder over adView, created alongside it. Its subclass (large, group or small) follows the
     * layout chosen; getView sets its logo, and render fills its title, description and action
     * views.
     */
    private AdViewHolder adViewHolder;
    /**
     * The gdt native counterpart of adView. It is inflated from gdt-specific layouts and cached in
     * the same way.
     */
    private ViewGroup gdtView;
    /**
     * Holder over gdtView. render takes its container, its ad group and, for the video layout, its
     * media view from here.
     */
    private GDTAdViewHolder gdtViewHolder;
    /**
     * Collected by setClickViews and cleared by release. The gdt branch of render builds a local
     * list of the same name instead of reading this field.
     */
    private List<View> clickViews;

    /**
     * One SDK object per field. A constructor fills one of them and the others start null, and the
     * branch tests throughout the class rely on those null checks.
     */
    private LiquidFeedAd adxFeedAd;
    private TTFeedAd ttFeedAd;
    private TTNativeExpressAd ttExpressAd;
    private NativeUnifiedADData gdtData;
    private NativeExpressADView gdtExpressView;
    private KsFeedAd ksFeedAd;
    private NativeAd noahAd;
    private ExpressResponse sspExpressResponse;
    private NativeResponse sspNativeResponse;
    /**
     * Receives show, click, close, completion, error and download events. It may be null, and
     * every forwarding callback checks for that before calling it.
     */
    InteractionListener interactionListener;
    /**
     * Receives dislike events from tt express and ssp express ads; it is checked for null before
     * each use.
     */
    DislikeCallback dislikeCallback;
    /**
     * Makes render one-shot. It is set at the end of render whichever branch ran, and release does
     * not reset it, so any later render call does nothing.
     */
    private boolean rendered = false;

    /**
     * The adx form takes no slot, so adSlot stays null and isBuff stays false.
     */
    public FeedAdWrapper(LiquidFeedAd feedAd, AdInfo adInfo) {
        adxFeedAd = feedAd;
        this.adInfo = adInfo;
        this.source = "adx";
        createTime = System.currentTimeMillis();
    }

    /**
     * A native tt ad that this class draws in getView; no slot is given.
     */
    public FeedAdWrapper(TTFeedAd feedAd, AdInfo adInfo) {
        ttFeedAd = feedAd;
        this.adInfo = adInfo;
        this.source = "tt";
        createTime = System.currentTimeMillis();
    }

    /**
     * A template tt ad that draws its own view. It shares the "tt" tag with the native form, so
     * the branches tell the two apart by which field is set.
     */
    public FeedAdWrapper(TTNativeExpressAd feedAd, AdInfo adInfo, boolean isBuff, UnionAdSlot adSlot) {
        ttExpressAd = feedAd;
        this.adInfo = adInfo;
        this.source = "tt";
        createTime = System.currentTimeMillis();
        this.isBuff = isBuff;
        this.adSlot = adSlot;
    }

    /**
     * A native gdt ad drawn in getView, using gdtView and gdtViewHolder rather than adView.
     */
    public FeedAdWrapper(NativeUnifiedADData feedAd, AdInfo adInfo) {
        gdtData = feedAd;
        this.adInfo = adInfo;
        this.source = "gdt";
        createTime = System.currentTimeMillis();
    }

    /**
     * Takes no AdInfo. Until setAdInfo supplies one, getCpm reports "0", getTitle and getWfSort
     * return "", source() returns null and isValid uses the default twenty-minute age limit.
     */
    public FeedAdWrapper(NativeExpressADView feedAd) {
        gdtExpressView = feedAd;
        this.adInfo = null;
        this.source = "gdt";
        createTime = System.currentTimeMillis();
    }

    /**
     * The ks ad supplies its own view, which getView requests from the current activity on each
     * call.
     */
    public FeedAdWrapper(KsFeedAd feedAd, AdInfo adInfo, boolean isBuff, UnionAdSlot adSlot) {
        ksFeedAd = feedAd;
        this.adInfo = adInfo;
        this.source = "ks";
        createTime = System.currentTimeMillis();
        this.isBuff = isBuff;
        this.adSlot = adSlot;
    }

    /**
     * getView requests the noah ad's view from the current activity. Once the age check passes,
     * isValid defers to the ad's own isValid.
     */
    public FeedAdWrapper(NativeAd ad, AdInfo adInfo, boolean isBuff, UnionAdSlot adSlot) {
        noahAd = ad;
        this.adInfo = adInfo;
        this.source = "noah";
        this.isBuff = isBuff;
        this.adSlot = adSlot;
        createTime = System.currentTimeMillis();
    }

    /**
     * An ssp template ad. getView returns its express view, and render attaches close, dislike and
     * interaction listeners before asking it to render.
     */
    public FeedAdWrapper(ExpressResponse feedAd, AdInfo adInfo, boolean isBuff, UnionAdSlot adSlot) {
        sspExpressResponse = feedAd;
        this.adInfo = adInfo;
        this.source = "ssp";
        this.isBuff = isBuff;
        this.adSlot = adSlot;
        createTime = System.currentTimeMillis();
    }

    /**
     * An ssp native ad. The slot passed here decides, in both getView and render, between the
     * SDK's FeedNativeView (slot type 0) and a layout inflated by this class.
     */
    public FeedAdWrapper(NativeResponse feedAd, AdInfo adInfo, boolean isBuff, UnionAdSlot adSlot) {
        sspNativeResponse = feedAd;
        this.adInfo = adInfo;
        this.source = "ssp";
        this.isBuff = isBuff;
        this.adSlot = adSlot;
        createTime = System.currentTimeMillis();
    }

    @Override
    public final AdInfo getAdInfo() {
        return adInfo;
    }

    /**
     * Returns the age in whole seconds as a decimal string. Integer division truncates, so an ad
     * created 61,900 ms ago gives "61".
     */
    @Override
    public final String getCacheTime() {
        return (System.currentTimeMillis() - createTime) / 1000 + "";
    }

    /**
     * Returns the AdInfo's cpm string, or "0" when there is no AdInfo.
     */
    @Override
    public final String getCpm() {
        return adInfo != null ? adInfo.cpm : "0";
    }

    @Override
    public final DislikeCallback getDislikeCallback() {
        return dislikeCallback;
    }

    @Override
    public final NativeExpressADView getGdtExpressFeedAd() {
        return gdtExpressView;
    }

    @Override
    public final InteractionListener getInteractionListener() {
        return interactionListener;
    }

    @Override
    public final KsFeedAd getKsFeedAd() {
        return ksFeedAd;
    }

    @Override
    public final NativeAd getNoahFeedAd() {
        return noahAd;
    }

    @Override
    public final String getSource() {
        return source;
    }

    @Override
    public final ExpressResponse getSspExpressFeedAd() {
        return sspExpressResponse;
    }

    @Override
    public final NativeResponse getSspFeedAd() {
        return sspNativeResponse;
    }

    /**
     * An adx ad reports its own title. Every other source uses the AdInfo title, or an empty
     * string when AdInfo is null.
     */
    @Override
    public final String getTitle() {
        if ("adx".equalsIgnoreCase(source) && adxFeedAd != null) {
            return adxFeedAd.getTitle();
        }
        return adInfo != null ? adInfo.title : "";
    }

    @Override
    public final TTNativeExpressAd getTtNativeExpressAd() {
        return ttExpressAd;
    }

    /**
     * Returns an SDK-specific value: the adx type, the interaction type of a tt express ad, or the
     * gdt native pattern type. A tt wrapper built from TTFeedAd has no express ad and gets 0, as
     * do gdt express, ks, noah and ssp ads.
     */
    @Override
    public final int getType() {
        if ("adx".equalsIgnoreCase(source)) {
            return adxFeedAd != null ? adxFeedAd.getType() : 0;
        }
        if ("tt".equalsIgnoreCase(source)) {
            return ttExpressAd != null ? ttExpressAd.getInteractionType() : 0;
        }
        if ("gdt".equalsIgnoreCase(source)) {
            return gdtData != null ? gdtData.getAdPatternType() : 0;
        }
        return 0;
    }

    /**
     * Returns the view to place in the feed, trying the branches in a fixed order by source tag
     * and populated field. Native adx, tt and gdt ads, and ssp native ads with a slot type other
     * than 0, get a layout that is inflated once and cached, so repeat calls return the same view.
     * Template ads from tt, gdt and ssp hand back the SDK's view, and ks and noah ask their SDK
     * for a view on every call. When no branch matches, for example for an adx or gdt native
     * wrapper after release, the result is null.
     */
    @Override
    public final View getView() {
        // The inflating branches take their context from AdUnionTool, while the ks, noah and
        // slot-type-0 ssp views are built from the current activity.
        Context context;
        if ("adx".equalsIgnoreCase(source) && adxFeedAd != null) {
            // A view built earlier is returned untouched, so size and template are read from
            // AdInfo only on this first call.
            if (adView == null) {
                if (adxFeedAd != null) {
                    int width = 0;
                    int height = 0;
                    final int templateType;
                    context = AdUnionTool.getAdTool().getContext();
                    if (adInfo != null) {
                        // AdInfo sizes are converted to pixels with densityDpi / 160, the density
                        // scale. For example, a width of 360 on a 480 dpi screen gives 360 × 3.0 =
                        // 1080 px, and the cast drops any fraction. Without AdInfo, both sizes
                        // stay 0.
                        width = (int) (adInfo.expressViewWidth
                                * (context.getResources().getDisplayMetrics().densityDpi / 160.0F));
                        height = (int) (adInfo.expressViewHeight
                                * (context.getResources().getDisplayMetrics().densityDpi / 160.0F));
                        templateType = adInfo.template;
                    } else {
                        templateType = 0;
                    }
                    // A template type takes precedence over the ad's own mode. Types 101 to 104
                    // can only occur when adInfo is non-null, because templateType is 0 otherwise.
                    // That is why the 104 branch below may read adInfo.expressViewWidth directly.
                    if (templateType == 101
                            || templateType == 102
                            || templateType == 103
                            || templateType == 104) {
                        // Templates 101, 102, 103 and 104 map to layouts a, b, c and d in that
                        // order.
                        int layout;
                        if (templateType == 101) {
                            layout = R.layout.listitem_ad_template_a;
                        } else if (templateType == 102) {
                            layout = R.layout.listitem_ad_template_b;
                        } else if (templateType == 103) {
                            layout = R.layout.listitem_ad_template_c;
                        } else {
                            layout = R.layout.listitem_ad_template_d;
                        }
                        adView = (ViewGroup) LayoutInflater.from(context).inflate(layout, null);
                        // A zero size means AdInfo gave none. Width then falls back to MATCH_PARENT
                        // and height to WRAP_CONTENT. Every inflated layout in this method uses the
                        // same rule.
                        adView.setLayoutParams(
                                new ViewGroup.LayoutParams(width == 0 ? ViewGroup.LayoutParams.MATCH_PARENT : width,
                                        height == 0 ? ViewGroup.LayoutParams.WRAP_CONTENT : height));
                        // All four template layouts use the large-image holder, so only the ad's
                        // first image URL is loaded into them.
                        adViewHolder = new AdViewHolder.LargeAdViewHolder(adView);
                        final String url = adxFeedAd.getImageUrl();
                        Glide.with(context).load(url)
                                .into(((AdViewHolder.LargeAdViewHolder) adViewHolder).mLargeImage);
                        // Template d holds a LotteryView, which is given the unscaled AdInfo width
                        // rather than the pixel width computed above. In the example above, it
                        // gets 360, not 1080.
                        if (templateType == 104) {
                            LotteryView view = adView.findViewById(R.id.lottery);
                            view.setExpressViewWidth((int) adInfo.expressViewWidth);
                        }
                    } else if (adxFeedAd.getMode() == 1
                            || templateType == 100) {
                        // Reached when the ad is in mode 1 or the template is 100. Because the
                        // template-100 test sits in the same condition, a template-100 ad in mode
                        // 5 still gets the large layout rather than the group one.
                        adView = (ViewGroup) LayoutInflater.from(context)
                                .inflate(R.layout.listitem_ad_large_pic, null);
                        adView.setLayoutParams(
                                new ViewGroup.LayoutParams(width == 0 ? ViewGroup.LayoutParams.MATCH_PARENT : width,
                                        height == 0 ? ViewGroup.LayoutParams.WRAP_CONTENT : height));
                        adViewHolder = new AdViewHolder.LargeAdViewHolder(adView);
                        final String url = adxFeedAd.getImageUrl();
                        Glide.with(context).load(url)
                                .into(((AdViewHolder.LargeAdViewHolder) adViewHolder).mLargeImage);
                    } else if (adxFeedAd.getMode() == 5) {
                        adView = (ViewGroup) LayoutInflater.from(context)
                                .inflate(R.layout.listitem_ad_group_pic, null);
                        adView.setLayoutParams(
                                new ViewGroup.LayoutParams(width == 0 ? ViewGroup.LayoutParams.MATCH_PARENT : width,
                                        height == 0 ? ViewGroup.LayoutParams.WRAP_CONTENT : height));
                        adViewHolder = new AdViewHolder.GroupAdViewHolder(adView);
                        final String url1 = adxFeedAd.getImageUrl();
                        final String url2 = adxFeedAd.getimageUrl2();
                        final String url3 = adxFeedAd.getImageUrl3();
                        Glide.with(context).load(url1)
                                .into(((AdViewHolder.GroupAdViewHolder) adViewHolder).mGroupImage1);
                        Glide.with(context).load(url2)
                                .into(((AdViewHolder.GroupAdViewHolder) adViewHolder).mGroupImage2);
                        Glide.with(context).load(url3)
                                .into(((AdViewHolder.GroupAdViewHolder) adViewHolder).mGroupImage3);
                    } else {
                        // Any other mode falls back to the small-image layout. This includes an ad
                        // without AdInfo whose mode is neither 1 nor 5.
                        adView = (ViewGroup) LayoutInflater.from(context)
                                .inflate(R.layout.listitem_ad_small_pic, null);
                        adView.setLayoutParams(
                                new ViewGroup.LayoutParams(width == 0 ? ViewGroup.LayoutParams.MATCH_PARENT : width,
                                        height == 0 ? ViewGroup.LayoutParams.WRAP_CONTENT : height));
                        adViewHolder = new AdViewHolder.SmallAdViewHolder(adView);
                        final String url = adxFeedAd.getImageUrl();
                        Glide.with(context).load(url)
                                .into(((AdViewHolder.SmallAdViewHolder) adViewHolder).mSmallImage);
                    }
                    // The logo is shown only when the ad has a bitmap and the adx manager enables
                    // logos; otherwise the logo view keeps the state the layout gave it.
                    if (adxFeedAd.getLogo() != null
                            && AdTool.getAdTool().getAdxManager().isLogoEnable()) {
                        adViewHolder.mLogo.setImageBitmap(adxFeedAd.getLogo());
                        adViewHolder.mLogo.setVisibility(View.VISIBLE);
                    }
                }
            }
            // Returns the cached layout at once. Glide fills the image views asynchronously, so
            // pictures may still be loading.
            return adView;
        }
        // Native tt ads follow the same caching and layout choice as adx, but the mode comes from
        // getImageMode (3 for large, 4 for group) and the images come from getImageList.
        if ("tt".equalsIgnoreCase(source) && ttFeedAd != null) {
            if (adView != null) {
                return adView;
            }
            if (ttFeedAd != null) {
                int width = 0;
                int height = 0;
                final int templateType;
                context = AdUnionTool.getAdTool().getContext();
                // Uses the same dp-to-pixel conversion as the adx branch. With no AdInfo the
                // template is 0, and the image mode alone decides the layout.
                if (adInfo != null) {
                    width = (int) (adInfo.expressViewWidth
                            * (context.getResources().getDisplayMetrics().densityDpi / 160.0F));
                    height = (int) (adInfo.expressViewHeight
                            * (context.getResources().getDisplayMetrics().densityDpi / 160.0F));
                    templateType = adInfo.template;
                } else {
                    templateType = 0;
                }
                if (templateType == 101
                        || templateType == 102
                        || templateType == 103
                        || templateType == 104) {
                    int layout;
                    if (templateType == 101) {
                        layout = R.layout.listitem_ad_template_a;
                    } else if (templateType == 102) {
                        layout = R.layout.listitem_ad_template_b;
                    } else if (templateType == 103) {
                        layout = R.layout.listitem_ad_template_c;
                    } else {
                        layout = R.layout.listitem_ad_template_d;
                    }
                    adView = (ViewGroup) LayoutInflater.from(context).inflate(layout, null);
                    adView.setLayoutParams(
                            new ViewGroup.LayoutParams(width == 0 ? ViewGroup.LayoutParams.MATCH_PARENT : width,
                                    height == 0 ? ViewGroup.LayoutParams.WRAP_CONTENT : height));
                    adViewHolder = new AdViewHolder.LargeAdViewHolder(adView);
                    // Template layouts take the first entry of the image list, so the list must
                    // not be empty.
                    final String url = ttFeedAd.getImageList().get(0).getImageUrl();
                    Glide.with(context).load(url)
                            .into(((AdViewHolder.LargeAdViewHolder) adViewHolder).mLargeImage);
                    if (templateType == 104) {
                        LotteryView view = adView.findViewById(R.id.lottery);
                        view.setExpressViewWidth((int) adInfo.expressViewWidth);
                    }
                } else if (ttFeedAd.getImageMode() == 3
                        || templateType == 100) {
                    // Image mode 3 or template 100 picks the large layout, with template 100
                    // winning over any mode, as in the adx branch.
                    adView = (ViewGroup) LayoutInflater.from(context)
                            .inflate(R.layout.listitem_ad_large_pic, null);
                    adView.setLayoutParams(
                            new ViewGroup.LayoutParams(width == 0 ? ViewGroup.LayoutParams.MATCH_PARENT : width,
                                    height == 0 ? ViewGroup.LayoutParams.WRAP_CONTENT : height));
                    adViewHolder = new AdViewHolder.LargeAdViewHolder(adView);
                    final String url = ttFeedAd.getImageList().get(0).getImageUrl();
                    Glide.with(context).load(url)
                            .into(((AdViewHolder.LargeAdViewHolder) adViewHolder).mLargeImage);
                } else if (ttFeedAd.getImageMode() == 4) {
                    adView = (ViewGroup) LayoutInflater.from(context)
                            .inflate(R.layout.listitem_ad_group_pic, null);
                    adView.setLayoutParams(
                            new ViewGroup.LayoutParams(width == 0 ? ViewGroup.LayoutParams.MATCH_PARENT : width,
                                    height == 0 ? ViewGroup.LayoutParams.WRAP_CONTENT : height));
                    adViewHolder = new AdViewHolder.GroupAdViewHolder(adView);
                    final String url1 = ttFeedAd.getImageList().get(0).getImageUrl();
                    final String url2 = ttFeedAd.getImageList().get(1).getImageUrl();
                    final String url3 = ttFeedAd.getImageList().get(2).getImageUrl();
                    Glide.with(context).load(url1)
                            .into(((AdViewHolder.GroupAdViewHolder) adViewHolder).mGroupImage1);
                    Glide.with(context).load(url2)
                            .into(((AdViewHolder.GroupAdViewHolder) adViewHolder).mGroupImage2);
                    Glide.with(context).load(url3)
                            .into(((AdViewHolder.GroupAdViewHolder) adViewHolder).mGroupImage3);
                } else {
                    // Every other image mode falls back to the small layout showing the first
                    // image.
                    adView = (ViewGroup) LayoutInflater.from(context)
                            .inflate(R.layout.listitem_ad_small_pic, null);
                    adView.setLayoutParams(
                            new ViewGroup.LayoutParams(width == 0 ? ViewGroup.LayoutParams.MATCH_PARENT : width,
                                    height == 0 ? ViewGroup.LayoutParams.WRAP_CONTENT : height));
                    adViewHolder = new AdViewHolder.SmallAdViewHolder(adView);
                    final String url = ttFeedAd.getImageList().get(0).getImageUrl();
                    Glide.with(context).load(url)
                            .into(((AdViewHolder.SmallAdViewHolder) adViewHolder).mSmallImage);

                }
                // Unlike in the adx branch, the tt logo is set and shown without checking any
                // enable flag.
                adViewHolder.mLogo.setImageBitmap(ttFeedAd.getAdLogo());
                adViewHolder.mLogo.setVisibility(View.VISIBLE);
            }
            return adView;
        }
        // A template tt ad draws its own view, so the SDK's view is returned directly and not
        // cached.
        if ("tt".equalsIgnoreCase(source) && ttExpressAd != null) {
            return ttExpressAd.getExpressAdView();
        }
        // Native gdt ads use gdtView and gdtViewHolder with gdt-specific layouts; the first call
        // builds and caches them.
        if ("gdt".equalsIgnoreCase(source) && gdtData != null) {
            if (gdtView != null) {
                return gdtView;
            }
            if (gdtData != null) {
                int width = 0;
                int height = 0;
                // Starts at 0, so templates 101 to 104 are reachable only with AdInfo present. The
                // 104 branch depends on that when it reads adInfo.expressViewWidth.
                int templateType = 0;
                context = AdUnionTool.getAdTool().getContext();
                if (adInfo != null) {
                    width = (int) (adInfo.expressViewWidth
                            * (context.getResources().getDisplayMetrics().densityDpi / 160.0F));
                    height = (int) (adInfo.expressViewHeight
                            * (context.getResources().getDisplayMetrics().densityDpi / 160.0F));
                    templateType = adInfo.template;
                }

                if (templateType == 101
                        || templateType == 102
                        || templateType == 103
                        || templateType == 104) {
                    // The same mapping of 101 to 104 onto layouts a to d, using the gdt variants.
                    int layout;
                    if (templateType == 101) {
                        layout = R.layout.listitem_gdt_ad_template_a;
                    } else if (templateType == 102) {
                        layout = R.layout.listitem_gdt_ad_template_b;
                    } else if (templateType == 103) {
                        layout = R.layout.listitem_gdt_ad_template_c;
                    } else {
                        layout = R.layout.listitem_gdt_ad_template_d;
                    }
                    gdtView = (ViewGroup) LayoutInflater.from(context).inflate(layout, null);
                    gdtView.setLayoutParams(
                            new ViewGroup.LayoutParams(width == 0 ? ViewGroup.LayoutParams.MATCH_PARENT : width,
                                    height == 0 ? ViewGroup.LayoutParams.WRAP_CONTENT : height));
                    gdtViewHolder = new GDTAdViewHolder.LargeAdViewHolder(gdtView);
                    final String url = gdtData.getImgUrl();
                    Glide.with(context).load(url)
                            .into(((GDTAdViewHolder.LargeAdViewHolder) gdtViewHolder).mLargeImage);
                    // As in the adx branch, the lottery view gets the unscaled AdInfo width.
                    if (templateType == 104) {
                        LotteryView view = gdtView.findViewById(R.id.lottery);
                        view.setExpressViewWidth((int) adInfo.expressViewWidth);
                    }

                } else if (gdtData.getAdPatternType() == 4
                        || gdtData.getAdPatternType() == 1) {
                    // Template 100 is not consulted here; pattern types 4 and 1 alone select the
                    // large layout.
                    gdtView = (ViewGroup) LayoutInflater.from(context)
                            .inflate(R.layout.listitem_gdt_ad_large_pic, null);
                    gdtView.setLayoutParams(
                            new ViewGroup.LayoutParams(width == 0 ? ViewGroup.LayoutParams.MATCH_PARENT : width,
                                    height == 0 ? ViewGroup.LayoutParams.WRAP_CONTENT : height));
                    gdtViewHolder = new GDTAdViewHolder.LargeAdViewHolder(gdtView);
                    final String url = gdtData.getImgUrl();
                    Glide.with(context).load(url)
                            .into(((GDTAdViewHolder.LargeAdViewHolder) gdtViewHolder).mLargeImage);
                } else if (gdtData.getAdPatternType() == 3) {
                    gdtView = (ViewGroup) LayoutInflater.from(context)
                            .inflate(R.layout.listitem_gdt_ad_group_pic, null);
                    gdtView.setLayoutParams(
                            new ViewGroup.LayoutParams(width == 0 ? ViewGroup.LayoutParams.MATCH_PARENT : width,
                                    height == 0 ? ViewGroup.LayoutParams.WRAP_CONTENT : height));
                    gdtViewHolder = new GDTAdViewHolder.GroupAdViewHolder(gdtView);
                    final List<String> imageUrls = gdtData.getImgList();
                    final String url1 = imageUrls.get(0);
                    final String url2 = imageUrls.get(1);
                    final String url3 = imageUrls.get(2);
                    Glide.with(context).load(url1)
                            .into(((GDTAdViewHolder.GroupAdViewHolder) gdtViewHolder).mGroupImage1);
                    Glide.with(context).load(url2)
                            .into(((GDTAdViewHolder.GroupAdViewHolder) gdtViewHolder).mGroupImage2);
                    Glide.with(context).load(url3)
                            .into(((GDTAdViewHolder.GroupAdViewHolder) gdtViewHolder).mGroupImage3);

                } else if (gdtData.getAdPatternType() == 2
                        && templateType != 105
                ) {
                    // Pattern type 2 gets the video layout, and render binds its media view later,
                    // so no image is loaded here. With template 105, such an ad skips this branch
                    // and lands in the small layout with its single image.
                    gdtView = (ViewGroup) LayoutInflater.from(context)
                            .inflate(R.layout.listitem_gdt_ad_video, null);
                    gdtView.setLayoutParams(
                            new ViewGroup.LayoutParams(width == 0 ? ViewGroup.LayoutParams.MATCH_PARENT : width,
                                    height == 0 ? ViewGroup.LayoutParams.WRAP_CONTENT : height));
                    gdtViewHolder = new GDTAdViewHolder.VideoAdViewHolder(gdtView);
                } else {
                    gdtView = (ViewGroup) LayoutInflater.from(context)
                            .inflate(R.layout.listitem_gdt_ad_small_pic, null);
                    gdtView.setLayoutParams(
                            new ViewGroup.LayoutParams(width == 0 ? ViewGroup.LayoutParams.MATCH_PARENT : width,
                                    height == 0 ? ViewGroup.LayoutParams.WRAP_CONTENT : height));
                    gdtViewHolder = new GDTAdViewHolder.SmallAdViewHolder(gdtView);
                    final String url = gdtData.getImgUrl();
                    Glide.with(context).load(url)
                            .into(((GDTAdViewHolder.SmallAdViewHolder) gdtViewHolder).mSmallImage);
                }
            }
            return gdtView;
        }
        // A gdt express view is returned as stored, including one given later through
        // setGdtExpressFeedAd.
        if ("gdt".equalsIgnoreCase(source) && gdtExpressView != null) {
            return gdtExpressView;
        }
        // Native ssp ads branch on the slot. Slot type 0 gets a new SDK view on each call, while
        // any other slot type, or no slot, gets a layout cached in adView.
        if ("ssp".equalsIgnoreCase(source) && sspNativeResponse != null) {

            // The FeedNativeView is built from the current activity and not cached, so each call
            // yields a new view. The cast requires the response to be an XAdNativeResponse.
            if (adSlot != null && adSlot.getSlotType() == 0) {
                //百度flow样式
                FeedNativeView feedNativeView = new FeedNativeView(
                        UnionActivityUtils.getInstance().getCurrentActivity());
                if (feedNativeView.getParent() != null) {
                    ViewGroup parent = (ViewGroup) feedNativeView.getParent();
                    parent.removeView(feedNativeView);
                }
                feedNativeView
                        .setAdData((XAdNativeResponse) sspNativeResponse);
                return feedNativeView;
            } else {
                // For the other slot types, the adView cache works as in the adx branch.
                if (adView != null) {
                    return adView;
                }
                if (sspNativeResponse != null) {
                    context = AdUnionTool.getAdTool().getContext();
                    int width = 0;
                    int height = 0;
                    final int templateType;
                    // Uses the same size conversion and template read as the branches above.
                    if (adInfo != null) {
                        width = (int) (adInfo.expressViewWidth
                                * (context.getResources().getDisplayMetrics().densityDpi / 160.0F));
                        height = (int) (adInfo.expressViewHeight
                                * (context.getResources().getDisplayMetrics().densityDpi / 160.0F));
                        templateType = adInfo.template;
                    } else {
                        templateType = 0;
                    }
                    // Only templates 101 to 103 apply here. A template of 104 is treated like any
                    // non-template value and goes on to the image checks.
                    if (templateType == 101
                            || templateType == 102
                            || templateType == 103) {
                        int layout;
                        if (templateType == 101) {
                            layout = R.layout.listitem_ad_template_a;
                        } else if (templateType == 102) {
                            layout = R.layout.listitem_ad_template_b;
                        } else {
                            layout = R.layout.listitem_ad_template_c;
                        }
                        adView = (ViewGroup) LayoutInflater.from(context).inflate(layout, null);
                        adView.setLayoutParams(
                                new ViewGroup.LayoutParams(width == 0 ? ViewGroup.LayoutParams.MATCH_PARENT : width,
                                        height == 0 ? ViewGroup.LayoutParams.WRAP_CONTENT : height));
                        adViewHolder = new AdViewHolder.LargeAdViewHolder(adView);
                        final String url = sspNativeResponse.getImageUrl();
                        Glide.with(context).load(url)
                                .into(((AdViewHolder.LargeAdViewHolder) adViewHolder).mLargeImage);
                    } else if (!TextUtils.isEmpty(sspNativeResponse.getImageUrl())
                            || templateType == 100) {
                        // A non-empty main image URL or template 100 picks the large layout. For
                        // example, an ad with no main image but three multi-picture URLs skips
                        // this branch and gets the group layout.
                        adView = (ViewGroup) LayoutInflater.from(context)
                                .inflate(R.layout.listitem_ad_large_pic, null);
                        adView.setLayoutParams(
                                new ViewGroup.LayoutParams(width == 0 ? ViewGroup.LayoutParams.MATCH_PARENT : width,
                                        height == 0 ? ViewGroup.LayoutParams.WRAP_CONTENT : height));
                        adViewHolder = new AdViewHolder.LargeAdViewHolder(adView);
                        final String url = sspNativeResponse.getImageUrl();
                        Glide.with(context).load(url)
                                .into(((AdViewHolder.LargeAdViewHolder) adViewHolder).mLargeImage);
                    } else if (sspNativeResponse.getMultiPicUrls() != null
                            && sspNativeResponse.getMultiPicUrls().size() >= 3) {
                        // The group layout needs a non-null list of at least three URLs; only the
                        // first three are shown.
                        adView = (ViewGroup) LayoutInflater.from(context)
                                .inflate(R.layout.listitem_ad_group_pic, null);
                        adView.setLayoutParams(
                                new ViewGroup.LayoutParams(width == 0 ? ViewGroup.LayoutParams.MATCH_PARENT : width,
                                        height == 0 ? ViewGroup.LayoutParams.WRAP_CONTENT : height));
                        adViewHolder = new AdViewHolder.GroupAdViewHolder(adView);
                        final String url1 = sspNativeResponse.getMultiPicUrls().get(0);
                        final String url2 = sspNativeResponse.getMultiPicUrls().get(1);
                        final String url3 = sspNativeResponse.getMultiPicUrls().get(2);
                        Glide.with(context).load(url1)
                                .into(((AdViewHolder.GroupAdViewHolder) adViewHolder).mGroupImage1);
                        Glide.with(context).load(url2)
                                .into(((AdViewHolder.GroupAdViewHolder) adViewHolder).mGroupImage2);
                        Glide.with(context).load(url3)
                                .into(((AdViewHolder.GroupAdViewHolder) adViewHolder).mGroupImage3);
                    } else {
                        // This branch is reached only when the main image URL is empty, so the
                        // small layout shows the icon URL instead.
                        adView = (ViewGroup) LayoutInflater.from(context)
                                .inflate(R.layout.listitem_ad_small_pic, null);
                        adView.setLayoutParams(
                                new ViewGroup.LayoutParams(width == 0 ? ViewGroup.LayoutParams.MATCH_PARENT : width,
                                        height == 0 ? ViewGroup.LayoutParams.WRAP_CONTENT : height));
                        adViewHolder = new AdViewHolder.SmallAdViewHolder(adView);
                        final String url = sspNativeResponse.getIconUrl();
                        Glide.with(context).load(url)
                                .into(((AdViewHolder.SmallAdViewHolder) adViewHolder).mSmallImage);
                    }
                    // The logo is loaded from its URL by Glide for every layout in this branch,
                    // without the enable check that the adx branch uses.
                    Glide.with(context).load(sspNativeResponse.getBaiduLogoUrl())
                            .into(adViewHolder.mLogo);
                    adViewHolder.mLogo.setVisibility(View.VISIBLE);
                }
            }
            return adView;
        }
        // A template ssp ad returns its SDK view, which is not cached.
        if ("ssp".equalsIgnoreCase(source) && sspExpressResponse != null) {
            return sspExpressResponse.getExpressAdView();
        }
        // The ks SDK is asked for a fresh feed view on every call, and that view is also kept in
        // ksView.
        if ("ks".equalsIgnoreCase(source) && ksFeedAd != null) {
            ksView = ksFeedAd.getFeedView(UnionActivityUtils.getInstance().getCurrentActivity());
            return ksView;
        }

        // The noah view is requested from the current activity on every call and is not stored.
        if ("noah".equalsIgnoreCase(source) && noahAd != null) {
            return noahAd.getView(UnionActivityUtils.getInstance().getCurrentActivity());
        }

        return null;
    }

    /**
     * Returns the AdInfo's wfSort value, or an empty string without AdInfo.
     */
    @Override
    public final String getWfSort() {
        return adInfo == null ? "" : adInfo.wfSort;
    }

    /**
     * Applies the age limit first, then the SDK's own validity check for gdt, noah and ssp
     * template ads. Adx, tt, ks and ssp native ads count as valid whenever they are young enough.
     * The limit is AdInfo.validTime in milliseconds when it is positive, otherwise 20 × 60 × 1000
     * = 1,200,000 ms, or twenty minutes.
     */
    @Override
    public final boolean isValid() {
        long expire = adInfo != null && adInfo.validTime > 0 ? adInfo.validTime :
                20 * 60 * 1000;

        // The test is inclusive. With a validTime of 300,000, an ad exactly 300 s old is already
        // invalid, whatever its SDK reports.
        if ((System.currentTimeMillis() - createTime) >= expire) {
            return false;
        }
        // The express view is checked before gdtData, so a wrapper holding both reports the
        // express view's state.
        if ("gdt".equals(source) && gdtExpressView != null) {
            return gdtExpressView.isValid();
        }
        if ("gdt".equals(source) && gdtData != null) {
            return gdtData.isValid();
        }
        if ("noah".equals(source) && noahAd != null) {
            return noahAd.isValid();
        }
        if ("ssp".equals(source) && sspExpressResponse != null) {
            return sspExpressResponse.isAdAvailable();
        }
        return true;
    }

    /**
     * Drops the cached views and holders and the click-view list, destroys the tt template, gdt
     * native and gdt express ads, and nulls the adx ad. The tt native, ks, noah and both ssp
     * objects stay in their fields. rendered is not reset, so render does nothing afterwards.
     */
    @Override
    public final void release() {
        if (adxFeedAd != null) {
            adxFeedAd = null;
        }
        if (adView != null) {
            adView = null;
        }
        if (adViewHolder != null) {
            adViewHolder = null;
        }
        if (ttExpressAd != null) {
            // destroy is called before the field is cleared, because once the field is null
            // nothing here can reach the SDK object.
            ttExpressAd.destroy();
            ttExpressAd = null;
        }
        if (gdtData != null) {
            gdtData.destroy();
            gdtData = null;
        }
        if (gdtExpressView != null) {
            gdtExpressView.destroy();
            gdtExpressView = null;
        }
        if (gdtView != null) {
            gdtView = null;
        }
        if (gdtViewHolder != null) {
            gdtViewHolder = null;
        }
        if (clickViews != null) {
            clickViews = null;
        }
    }

    /**
     * Binds the ad on the first call only. The native adx, tt, gdt and ssp branches read the view
     * and holder stored by getView, so getView must have run first. When the holder is missing
     * they bind nothing, yet rendered is still set and later calls do not retry. Template tt and
     * ssp ads get their listeners attached and are then rendered; a gdt express view is only
     * rendered.
     */
    @Override
    public final void render() {
        if (!rendered) {
            if ("adx".equalsIgnoreCase(source) && adxFeedAd != null) {
                // Captured as final locals so the anonymous listeners below can use them.
                final ViewGroup clickViewGroup = adView;
                AdViewHolder viewHolder = adViewHolder;
                if (viewHolder != null && adxFeedAd != null) {
                    if (viewHolder.mTitle != null) {
                        // The title view receives the ad's description, and the description view
                        // receives its title. The tt and gdt branches map them the same way, while
                        // the ssp branch keeps title to title.
                        viewHolder.mTitle.setText(adxFeedAd.getDescreption());
                    }
                    if (viewHolder.mDescription != null) {
                        viewHolder.mDescription.setText(adxFeedAd.getTitle());
                    }
                    if (viewHolder.mAction != null) {
                        // Ad type 5 labels the button as a download, and any other type as a
                        // landing page.
                        viewHolder.mAction.setText(adxFeedAd.getType() == 5 ?
                                R.string.feed_ad_action_download : R.string.feed_ad_action_landing);
                    }
                    adxFeedAd.registerInteraction(clickViewGroup, clickViewGroup,
                            new LiquidFeedAd.ADXInteractionListener() {
                                @Override
                                public void onAdClick() {
                                    // After the first click, the view's click listener is replaced
                                    // with one that calls this method again. Each later tap
                                    // therefore forwards another onClick to interactionListener
                                    // and installs the listener again.
                                    clickViewGroup.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            onAdClick();
                                        }
                                    });
                                    if (interactionListener != null) {
                                        interactionListener.onClick();
                                    }
                                }

                                @Override
                                public void onAdDismissed() {
                                    if (interactionListener != null) {
                                        interactionListener.onClose();
                                    }
                                }

                                @Override
                                public void onAdShow() {
                                    if (interactionListener != null) {
                                        interactionListener.onShow();
                                    }
                                }
                            });
                    // Only download ads (type 5) get progress events. The forwarded callbacks drop
                    // the file and app names and keep the byte counts.
                    if (adxFeedAd.getType() == 5) {
                        adxFeedAd.setDownloadListener(new LiquidFeedAd.ADXDownloadListener() {
                            @Override
                            public void onDownloadActive(long totalBytes, long currBytes, String fileName,
                                    String appName) {
                                if (interactionListener != null) {
                                    interactionListener.onDownloadActive(totalBytes, currBytes);
                                }
                            }

                            @Override
                            public void onDownloadFailed(long totalBytes, long currBytes, String fileName,
                                    String appName) {
                                if (interactionListener != null) {
                                    interactionListener.onDownloadFailed(totalBytes, currBytes);
                                }
                            }

                            @Override
                            public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                                if (interactionListener != null) {
                                    interactionListener.onDownloadFinished(totalBytes);
                                }
                            }

                            @Override
                            public void onDownloadPaused(long totalBytes, long currBytes, String fileName,
                                    String appName) {
                                if (interactionListener != null) {
                                    interactionListener.onDownloadPaused(totalBytes, currBytes);
                                }
                            }

                            @Override
                            public void onIdle() {
                                if (interactionListener != null) {
                                    interactionListener.onIdle();
                                }
                            }

                            @Override
                            public void onInstalled(String fileName, String appName) {
                                if (interactionListener != null) {
                                    interactionListener.onInstalled();
                                }
                            }
                        });
                    }
                }
            } else if ("tt".equalsIgnoreCase(source) && ttFeedAd != null) {
                // The root layout is the only entry in both the clickable and the creative lists,
                // and both click callbacks forward the same onClick.
                final ViewGroup clickViewGroup = adView;
                AdViewHolder viewHolder = adViewHolder;
                if (viewHolder != null && ttFeedAd != null) {
                    if (viewHolder.mTitle != null) {
                        viewHolder.mTitle.setText(ttFeedAd.getDescription());
                    }
                    if (viewHolder.mDescription != null) {
                        viewHolder.mDescription.setText(ttFeedAd.getTitle());
                    }
                    if (viewHolder.mAction != null) {
                        viewHolder.mAction.setText(ttFeedAd.getButtonText());
                    }
                    final List<View> clickableViews = new ArrayList<>();
                    clickableViews.add(clickViewGroup);
                    final List<View> creativeViews = new ArrayList<>();
                    creativeViews.add(clickViewGroup);
                    ttFeedAd.registerViewForInteraction(clickViewGroup, clickableViews, creativeViews,
                            new TTFeedAd.AdInteractionListener() {
                                @Override
                                public void onAdClicked(View view, TTNativeAd feedAd) {
                                    if (interactionListener != null) {
                                        interactionListener.onClick();
                                    }
                                }

                                @Override
                                public void onAdCreativeClick(View view, TTNativeAd feedAd) {
                                    if (interactionListener != null) {
                                        interactionListener.onClick();
                                    }
                                }

                                // Besides forwarding onShow, a tt native exposure is reported with
                                // the AdInfo, which may be null.
                                @Override
                                public void onAdShow(TTNativeAd feedAd) {
                                    if (interactionListener != null) {
                                        interactionListener.onShow();
                                    }
                                    AdEventReporter.reportExposure(adInfo);
                                }
                            });
                    // Interaction type 4 gets a download listener that forwards byte counts as the
                    // adx branch does.
                    if (ttFeedAd.getInteractionType() == 4) {
                        ttFeedAd.setDownloadListener(new TTAppDownloadListener() {
                            @Override
                            public void onDownloadActive(long totalBytes, long currBytes, String fileName,
                                    String appName) {
                                if (interactionListener != null) {
                                    interactionListener.onDownloadActive(totalBytes, currBytes);
                                }
                            }

                            @Override
                            public void onDownloadFailed(long totalBytes, long currBytes, String fileName,
                                    String appName) {
                                if (interactionListener != null) {
                                    interactionListener.onDownloadFailed(totalBytes, currBytes);
                                }
                            }

                            @Override
                            public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                                if (interactionListener != null) {
                                    interactionListener.onDownloadFinished(totalBytes);
                                }
                            }

                            @Override
                            public void onDownloadPaused(long totalBytes, long currBytes, String fileName,
                                    String appName) {
                                if (interactionListener != null) {
                                    interactionListener.onDownloadPaused(totalBytes, currBytes);
                                }
                            }

                            @Override
                            public void onIdle() {
                                if (interactionListener != null) {
                                    interactionListener.onIdle();
                                }
                            }

                            @Override
                            public void onInstalled(String fileName, String appName) {
                                if (interactionListener != null) {
                                    interactionListener.onInstalled();
                                }
                            }
                        });
                    }
                }

            } else if ("tt".equalsIgnoreCase(source) && ttExpressAd != null) {
                // The dislike dialog is tied to the current activity. Only a selection is
                // forwarded, with its position and value, and the enforce flag is dropped.
                if (ttExpressAd != null) {
                    ttExpressAd.setDislikeCallback(
                            UnionActivityUtils.getInstance().getCurrentActivity(),
                            new TTAdDislike.DislikeInteractionCallback() {
                                @Override
                                public void onCancel() {

                                }

                                @Override
                                public void onSelected(int position, String value,
                                        boolean enforce) {
                                    if (dislikeCallback != null) {
                                        dislikeCallback.onSelected(position, value);
                                    }
                                }

                                @Override
                                public void onShow() {

                                }
                            });
                    // Clicks and shows are forwarded to interactionListener as in the native
                    // branches.
                    ttExpressAd.setExpressInteractionListener(
                            new TTNativeExpressAd.ExpressAdInteractionListener() {
                                @Override
                                public void onAdClicked(View view, int type) {
                                    if (interactionListener != null) {
                                        interactionListener.onClick();
                                    }
                                }

                                /**
                                 *
                                 * @param view 广告view
                                 * @param type 广告类型
                                 */
                                @Override
                                public void onAdShow(View view, int type) {
                                    if (interactionListener != null) {
                                        interactionListener.onShow();
                                    }
                                }

                                /**
                                 *
                                 * @param view 广告view
                                 * @param msg 渲染失败原因
                                 * @param code 原因码
                                 */
                                @Override
                                public void onRenderFail(View view, String msg, int code) {
                                    // A render failure is forwarded as onClose; the message and
                                    // code are not passed on.
                                    if (interactionListener != null) {
                                        interactionListener.onClose();
                                    }
                                }

                                /**
                                 *
                                 * @param view 广告view
                                 * @param width 对应模版渲染成功的view宽
                                 * @param height 对应模版渲染成功的view高
                                 */
                                @Override
                                public void onRenderSuccess(View view, float width, float height) {
                                }
                            });
                    // Interaction type 4 gets the same download forwarding as the native tt ad.
                    if (ttExpressAd.getInteractionType() == 4) {
                        ttExpressAd.setDownloadListener(new TTAppDownloadListener() {
                            @Override
                            public void onDownloadActive(long totalBytes, long currBytes, String fileName,
                                    String appName) {
                                if (interactionListener != null) {
                                    interactionListener.onDownloadActive(totalBytes, currBytes);
                                }
                            }

                            @Override
                            public void onDownloadFailed(long totalBytes, long currBytes, String fileName,
                                    String appName) {
                                if (interactionListener != null) {
                                    interactionListener.onDownloadFailed(totalBytes, currBytes);
                                }
                            }

                            @Override
                            public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                                if (interactionListener != null) {
                                    interactionListener.onDownloadFinished(totalBytes);
                                }
                            }

                            @Override
                            public void onDownloadPaused(long totalBytes, long currBytes, String fileName,
                                    String appName) {
                                if (interactionListener != null) {
                                    interactionListener.onDownloadPaused(totalBytes, currBytes);
                                }
                            }

                            @Override
                            public void onIdle() {
                                if (interactionListener != null) {
                                    interactionListener.onIdle();
                                }
                            }

                            @Override
                            public void onInstalled(String fileName, String appName) {
                                if (interactionListener != null) {
                                    interactionListener.onInstalled();
                                }
                            }
                        });
                    }

                }
                // Rendering starts only after the dislike, interaction and download listeners are
                // set, so show and render-failure callbacks raised by it already have a listener.
                ttExpressAd.render();

            } else if ("gdt".equalsIgnoreCase(source) && gdtData != null) {
                // gdt native binding uses the gdtView and gdtViewHolder that getView created.
                final ViewGroup clickViewGroup = gdtView;
                GDTAdViewHolder viewHolder = gdtViewHolder;
                if (viewHolder != null && gdtData != null) {
                    if (viewHolder.mTitle != null) {
                        viewHolder.mTitle.setText(gdtData.getDesc());
                    }
                    if (viewHolder.mDescription != null) {
                        viewHolder.mDescription.setText(gdtData.getTitle());
                    }
                    if (viewHolder.mAction != null) {
                        // isAppAd chooses between the download and landing button labels.
                        viewHolder.mAction.setText(
                                gdtData.isAppAd() ? R.string.feed_ad_action_download
                                        : R.string.feed_ad_action_landing);
                    }
                    gdtData.setNativeAdEventListener(new NativeADEventListener() {
                        // Kept per listener, so the first-click report and install tracking below
                        // run at most once for this ad.
                        private boolean clicked;

                        // Exposure is forwarded and also reported with the AdInfo, as in the tt
                        // native branch.
                        @Override
                        public void onADExposed() {
                            if (interactionListener != null) {
                                interactionListener.onShow();
                            }
                            AdEventReporter.reportExposure(adInfo);
                        }

                        @Override
                        public void onADClicked() {
                            // As in the adx branch, the first click installs a listener that
                            // re-enters this method on each later tap.
                            clickViewGroup.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    onADClicked();
                                }
                            });
                            if (interactionListener != null) {
                                interactionListener.onClick();
                            }
                            // An app ad's first click is reported and its package waits for the install.
                            if (adInfo != null && adInfo.needInstallTrack && !clicked) {
                                AdEventReporter.reportFirstClick(adInfo);
                                GdtHelper.addInstallListener(adInfo.packageName, adInfo);
                                clicked = true;
                            }
                        }

                        @Override
                        public void onADError(AdError error) {

                        }

                        @Override
                        public void onADStatusChanged() {

                        }
                    });
                    // The action button, when the layout has one, and the holder's ad group are
                    // passed to bindAdToView as click views. The field of the same name is not
                    // consulted.
                    List<View> clickViews = new ArrayList<>();
                    if (viewHolder.mAction != null) {
                        clickViews.add(viewHolder.mAction);
                    }
                    clickViews.add(viewHolder.mAdGroup);
                    Context context = AdUnionTool.getAdTool().getContext();
                    // Bottom-right placement with margins taken from dimension resources. These
                    // params go to bindAdToView together with the holder's container.
                    FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                            ViewGroup.LayoutParams.WRAP_CONTENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT);
                    lp.gravity = Gravity.BOTTOM | Gravity.RIGHT;
                    lp.rightMargin = (int) context.getResources()
                            .getDimension(R.dimen.ad_logo_margin_right);
                    lp.bottomMargin = (int) context.getResources()
                            .getDimension(R.dimen.ad_logo_margin_bottom);
                    // Binding uses the current activity, whereas getView inflated the layout with
                    // the AdUnionTool context.
                    gdtData.bindAdToView(UnionActivityUtils.getInstance().getCurrentActivity(),
                            viewHolder.mContainer, lp, clickViews);
                    // Only the video layout, which getView picks for pattern type 2, binds a media
                    // view. Its listener forwards only completion and errors.
                    if (viewHolder instanceof GDTAdViewHolder.VideoAdViewHolder) {
                        final GDTAdViewHolder.VideoAdViewHolder videoHolder =
                                (GDTAdViewHolder.VideoAdViewHolder) viewHolder;
                        VideoOption.Builder builder = new VideoOption.Builder();
                        builder.setAutoPlayPolicy(1);
                        builder.setAutoPlayMuted(true);
                        builder.setNeedCoverImage(true);
                        builder.setNeedProgressBar(true);
                        builder.setEnableDetailPage(true);
                        builder.setEnableUserControl(false);
                        final VideoOption option = builder.build();
                        gdtData.bindMediaView(videoHolder.mVideo, option,
                                new NativeADMediaListener() {
                                    @Override
                                    public void onVideoInit() {

                                    }

                                    @Override
                                    public void onVideoLoading() {

                                    }

                                    @Override
                                    public void onVideoReady() {

                                    }

                                    @Override
                                    public void onVideoLoaded(int duration) {

                                    }

                                    @Override
                                    public void onVideoStart() {

                                    }

                                    @Override
                                    public void onVideoPause() {

                                    }

                                    @Override
                                    public void onVideoResume() {

                                    }

                                    @Override
                                    public void onVideoCompleted() {
                                        if (interactionListener != null) {
                                            interactionListener.onComplete();
                                        }
                                    }

                                    @Override
                                    public void onVideoError(AdError error) {
                                        if (interactionListener != null) {
                                            interactionListener.onError(error.getErrorCode(),
                                                    error.getErrorMsg());
                                        }
                                    }

                                    @Override
                                    public void onVideoStop() {

                                    }

                                    @Override
                                    public void onVideoClicked() {

                                    }
                                });
                        // Playback is started right after the media view is bound.
                        gdtData.startVideo();
                    }
                }

            } else if ("gdt".equalsIgnoreCase(source) && gdtExpressView != null) {
                // A gdt express view gets no listeners here; it is only rendered.
                gdtExpressView.render();
            } else if ("ssp".equalsIgnoreCase(source) && sspNativeResponse != null) {
                // Captured as final locals for the click listener below.
                final ViewGroup clickViewGroup = adView;
                AdViewHolder viewHolder = adViewHolder;
                // Slot type 0 has the SDK's own view; the others require both the view and the
                // holder that getView stored.
                if (adSlot != null && adSlot.getSlotType() == 0
                        || clickViewGroup != null && viewHolder != null && sspNativeResponse != null) {
                    // For slot type 0, only a dislike listener is attached, and it forwards as
                    // onClose. The FeedNativeView from getView already received the response
                    // through setAdData, so no text or clicks are bound here.
                    if (adSlot != null
                            && adSlot.getSlotType() == 0) {
                        ((XAdNativeResponse) sspNativeResponse)
                                .setAdDislikeListener(new NativeResponse.AdDislikeListener() {
                                    @Override
                                    public void onDislikeClick() {
                                        if (interactionListener != null) {
                                            interactionListener.onClose();
                                        }
                                    }
                                });
                    } else {
                        // Here the title view gets the title and the description view gets the
                        // description.
                        if (viewHolder.mTitle != null) {
                            viewHolder.mTitle.setText(sspNativeResponse.getTitle());
                        }
                        if (viewHolder.mDescription != null) {
                            viewHolder.mDescription.setText(sspNativeResponse.getDesc());
                        }
                        if (viewHolder.mAction != null) {
                            // Action type 2 labels the button as a download, and any other type as
                            // a landing page.
                            viewHolder.mAction.setText(
                                    sspNativeResponse.getAdActionType() == 2
                                            ? R.string.feed_ad_action_download : R.string.feed_ad_action_landing);
                        }
                        // The impression is recorded when render runs, against the cached layout.
                        sspNativeResponse.recordImpression(clickViewGroup);
                        // Each tap hands the click to the SDK first, then forwards onClick.
                        clickViewGroup
                                .setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        sspNativeResponse.handleClick(v);
                                        if (interactionListener != null) {
                                            interactionListener.onClick();
                                        }
                                    }
                                });
                    }
                }

            } else if ("ssp".equalsIgnoreCase(source) && sspExpressResponse != null) {
                // Close, download-window, dislike and interaction listeners are attached before
                // the SDK render call at the end of this branch; the download-window callbacks are
                // empty.
                if (sspExpressResponse != null) {
                    sspExpressResponse.setAdCloseListener(new ExpressResponse.ExpressCloseListener() {
                        @Override
                        public void onAdClose(ExpressResponse response) {
                            if (interactionListener != null) {
                                interactionListener.onClose();
                            }

                        }
                    });
                    sspExpressResponse.setAdPrivacyListener(new ExpressResponse.ExpressAdDownloadWindowListener() {
                        @Override
                        public void adDownloadWindowShow() {

                        }

                        @Override
                        public void adDownloadWindowClose() {

                        }

                        @Override
                        public void onADPrivacyClick() {

                        }

                        @Override
                        public void onADPermissionShow() {

                        }

                        @Override
                        public void onADPermissionClose() {

                        }
                    });
                    // A shown dislike window is forwarded as onShow. An item click reaches
                    // onSelected with position 0, since only a reason string arrives here.
                    sspExpressResponse.setAdDislikeListener(new ExpressResponse.ExpressDislikeListener() {
                        @Override
                        public void onDislikeWindowShow() {
                            if (dislikeCallback != null) {
                                dislikeCallback.onShow();
                            }
                        }

                        @Override
                        public void onDislikeItemClick(String reason) {
                            if (dislikeCallback != null) {
                                dislikeCallback.onSelected(0, reason);
                            }
                        }

                        @Override
                        public void onDislikeWindowClose() {

                        }
                    });
                    sspExpressResponse.setInteractionListener(new ExpressResponse.ExpressInteractionListener() {
                        @Override
                        public void onAdClick() {
                            if (interactionListener != null) {
                                interactionListener.onClick();
                            }
                        }

                        @Override
                        public void onAdExposed() {
                            if (interactionListener != null) {
                                interactionListener.onShow();
                            }
                        }

                        // As with tt template ads, a render failure becomes onClose.
                        @Override
                        public void onAdRenderFail(View view, String reason, int code) {
                            if (interactionListener != null) {
                                interactionListener.onClose();
                            }
                        }

                        @Override
                        public void onAdRenderSuccess(View view, float width, float height) {
                        }

                        @Override
                        public void onAdUnionClick() {
                        }
                    });

                }
                sspExpressResponse.render();

            } else if ("ks".equalsIgnoreCase(source) && ksFeedAd != null) {
                // Clicks and shows are forwarded, and a dislike click becomes onClose; the
                // download-tip dialog callbacks are empty. The ks view itself comes from getView.
                if (ksFeedAd != null) {
                    ksFeedAd.setAdInteractionListener(new KsFeedAd.AdInteractionListener() {
                        @Override
                        public void onAdClicked() {
                            if (interactionListener != null) {
                                interactionListener.onClick();
                            }
                        }

                        @Override
                        public void onAdShow() {
                            if (interactionListener != null) {
                                interactionListener.onShow();
                            }
                        }

                        @Override
                        public void onDislikeClicked() {
                            if (interactionListener != null) {
                                interactionListener.onClose();
                            }
                        }

                        @Override
                        public void onDownloadTipsDialogShow() {

                        }

                        @Override
                        public void onDownloadTipsDialogDismiss() {

                        }
                    });
                }
            }
            // Set even when no branch matched, for example for a noah ad, which has no branch in
            // this method.
            rendered = true;
        }
    }

    /**
     * Only a native gdt ad is resumed. The adx and tt template branches are empty, and other
     * sources are not handled.
     */
    @Override
    public final void resume() {
        if ("adx".equalsIgnoreCase(source) && adxFeedAd != null) {

        } else if ("tt".equalsIgnoreCase(source) && ttExpressAd != null) {

        }else if ("gdt".equalsIgnoreCase(source) && gdtData != null) {
            gdtData.resume();
        }
    }

    /**
     * Replaces the AdInfo used by getCpm, getTitle, getWfSort, isValid and source(). A view that
     * getView already cached keeps the size and template it was built with.
     */
    @Override
    public final void setAdInfo(AdInfo info) {
        adInfo = info;
    }

    /**
     * Null or empty lists are ignored. The first non-empty list is kept as the same object, and
     * later lists are appended into it; release clears the reference.
     */
    @Override
    public final void setClickViews(List<View> clickViews) {
        if (clickViews != null && clickViews.size() != 0) {
            if (this.clickViews != null && this.clickViews.size() != 0) {
                this.clickViews.addAll(clickViews);
            } else {
                this.clickViews = clickViews;
            }
        }
    }

    /**
     * Callbacks read the field when they fire, so a callback set after render still receives later
     * dislike events.
     */
    @Override
    public final void setDislikeCallback(DislikeCallback callback) {
        dislikeCallback = callback;
    }

    /**
     * Replaces the gdt express view without changing the source tag, so getView, render and
     * isValid consult it only on a wrapper tagged "gdt". The ks, ssp native and tt express setters
     * below likewise take effect only under their own tags.
     */
    @Override
    public final void setGdtExpressFeedAd(NativeExpressADView nativeExpressADView) {
        gdtExpressView = nativeExpressADView;
    }

    /**
     * Every forwarding callback reads this field when it fires rather than capturing it, so a
     * listener set after render still receives later events.
     */
    @Override
    public final void setInteractionListener(InteractionListener listener) {
        interactionListener = listener;
    }

    @Override
    public final void setKsFeedAd(KsFeedAd ad) {
        ksFeedAd = ad;
    }

    @Override
    public final void setSspFeedAd(NativeResponse nativeResponse) {
        sspNativeResponse = nativeResponse;
    }

    @Override
    public final void setTtNativeExpressAd(TTNativeExpressAd ttNativeExpressAd) {
        ttExpressAd = ttNativeExpressAd;
    }

    /**
     * Returns the AdInfo's own source field, which is separate from the constructor tag that
     * getSource returns; it is null without AdInfo.
     */
    @Override
    public final String source() {
        return adInfo != null ? adInfo.source : null;
    }
}

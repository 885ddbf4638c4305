package com.lannevel.union.sdk.bidding;

import com.lannevel.adx.sdk.tracker.report.util.BLogger;
import com.lannevel.union.sdk.UnionBannerAd;
import com.lannevel.union.sdk.UnionFeedAd;
import com.lannevel.union.sdk.UnionFullScreenVideoAd;
import com.lannevel.union.sdk.UnionInteractionAd;
import com.lannevel.union.sdk.UnionRewardVideoAd;
import com.lannevel.union.sdk.bidding2.BannerAdCache;
import com.lannevel.union.sdk.gdt.GdtHelper;
import com.lannevel.union.sdk.gdt.TtAdLoader;
import com.lannevel.union.sdk.gdt.KsAdHelper;
import com.lannevel.union.sdk.gdt.SspAdLoader;
import com.lannevel.union.sdk.gdt.OppoRewardVideoLoader;
import com.lannevel.union.sdk.gdt.NoahAdHelper;
import com.lannevel.union.sdk.gdt.SigmobAdapter;

/**
 * 竞价广告管理
 */

public final class BiddingNotifier {

    /**
     * 竞价广告管理-全屏广告
     */
    public static void sendFullScreenLossNotification(long price, int now, UnionFullScreenVideoAd ad) {
        // Reads the entry at position now in the full-screen list stored under price. A missing
        // price key or an out-of-range now throws here; the catch logs it, and no report is sent.
        try {
            // Only entries carrying markedFlag are held back from loss reporting. Every other flag
            // value goes on to a network report.
            if(AdCache.fullScreenCache.get(price).get(now).getAdInfo().flag != AdCacheUtil.markedFlag) {
                // The literal comes first, so a null source falls through every branch instead of
                // throwing. A source not listed here, such as "op" or "noah", gets no report and
                // no log in this format.
                if ("gdt".equals(AdCache.fullScreenCache.get(price).get(now).getAdInfo().source)) {
                    GdtHelper.sendLossNotification2(price, ad, AdCache.fullScreenCache.get(price).get(now));
                } else if ("tt".equals(AdCache.fullScreenCache.get(price).get(now).getAdInfo().source)) {
                    TtAdLoader.sendLossNotification(price, ad, AdCache.fullScreenCache.get(price).get(now));
                } else if ("ks".equals(AdCache.fullScreenCache.get(price).get(now).getAdInfo().source)) {
                    KsAdHelper.sendLossNotification(price, ad, AdCache.fullScreenCache.get(price).get(now));
                }else if ("ssp".equals(AdCache.fullScreenCache.get(price).get(now).getAdInfo().source)) {
                    SspAdLoader.sendLossNotification(price, ad, AdCache.fullScreenCache.get(price).get(now));
                }else if ("smb".equals(AdCache.fullScreenCache.get(price).get(now).getAdInfo().source)) {
                    SigmobAdapter.sendLossNotification(price, ad, AdCache.fullScreenCache.get(price).get(now));
                }
            }else{
                // A marked full-screen entry is only logged. A full-screen entry that does get
                // reported leaves no log at all.
                BLogger.d("UAD_FULL_LOG", "该bidding被标记缓存，暂不做竞败上报，cpm="+AdCache.fullScreenCache.get(price).get(now).getCpm() +" unitId="+AdCache.fullScreenCache.get(price).get(now).getAdInfo().unitId);
            }
        }catch (Exception e) {
            BLogger.d("UAD_FULL_LOG", "full sendLossNotification lossException："+e.getMessage());
        }
    }

    /**
     * 竞价广告管理-激励广告
     */
    public static void sendRewardVideoLossNotification(long price, int now, UnionRewardVideoAd ad) {
        // Uses the same lookup rule as the full-screen method, and lookup failures are logged
        // the same way.
        try {
            if(AdCache.rewardVideoCache.get(price).get(now).getAdInfo().flag != AdCacheUtil.markedFlag) {
                // Reward video accepts the widest set of sources: gdt, tt, ks, ssp, op, noah and
                // smb. Each network helper receives the cached entry, ad and the same price.
                if ("gdt".equals(AdCache.rewardVideoCache.get(price).get(now).getAdInfo().source)) {
                    GdtHelper.sendLossNotification2(price, ad, AdCache.rewardVideoCache.get(price).get(now));
                } else if ("tt".equals(AdCache.rewardVideoCache.get(price).get(now).getAdInfo().source)) {
                    TtAdLoader.sendLossNotification(price, ad, AdCache.rewardVideoCache.get(price).get(now));
                } else if ("ks".equals(AdCache.rewardVideoCache.get(price).get(now).getAdInfo().source)) {
                    KsAdHelper.sendLossNotification(price, ad, AdCache.rewardVideoCache.get(price).get(now));
                }else if ("ssp".equals(AdCache.rewardVideoCache.get(price).get(now).getAdInfo().source)) {
                    SspAdLoader.sendLossNotification(price, ad, AdCache.rewardVideoCache.get(price).get(now));
                }else if ("op".equals(AdCache.rewardVideoCache.get(price).get(now).getAdInfo().source)) {
                    OppoRewardVideoLoader.sendLossNotification(price, ad, AdCache.rewardVideoCache.get(price).get(now));
                }else if ("noah".equals(AdCache.rewardVideoCache.get(price).get(now).getAdInfo().source)) {
                    NoahAdHelper.sendLossNotification(price, ad, AdCache.rewardVideoCache.get(price).get(now));
                }else if ("smb".equals(AdCache.rewardVideoCache.get(price).get(now).getAdInfo().source)) {
                    SigmobAdapter.sendLossNotification(price, ad, AdCache.rewardVideoCache.get(price).get(now));
                }
            }else{
                // Reward video logs under UAD_BIDDING_CACHE_LOG rather than a tag specific to its
                // format.
                BLogger.d("UAD_BIDDING_CACHE_LOG", "该bidding被标记缓存，暂不做竞败上报，cpm="+AdCache.rewardVideoCache.get(price).get(now).getCpm() +" unitId="+AdCache.rewardVideoCache.get(price).get(now).getAdInfo().unitId);
            }
        }catch (Exception e) {
            BLogger.d("UAD_BIDDING_CACHE_LOG", "reward sendLossNotification lossException："+e.getMessage());
        }
    }

    /**
     * 竞价广告管理-feed广告
     */
    public static void sendFeedLossNotification(long price, int now, UnionFeedAd ad2) {
        // As in the full-screen and reward methods, failures here are logged with the exception
        // message. A missing price key or an out-of-range now therefore shows up in the feed log.
        try {
            if(AdCacheUtil.markedFlag != AdCache.feedCache.get(price).get(now).getAdInfo().flag) {
                // The entry is logged before dispatch, so an entry whose source has no branch
                // below still leaves a trace even though no report is sent.
                BLogger.d("UAD_FEED_LOG", "feedCache2 feedBidding非缓存标记做竞败上报，cpm:" + AdCache.feedCache.get(price).get(now).getAdInfo().cpm +
                        " unitId:" + AdCache.feedCache.get(price).get(now).getAdInfo().unitId + " source:" + AdCache.feedCache.get(price).get(now).getAdInfo().source
                        + " Wf_switch:" + AdCache.feedCache.get(price).get(now).getAdInfo().wfSwitch
                        +" flag:" + AdCache.feedCache.get(price).get(now).getAdInfo().flag);
                // Feed reports only gdt, tt, ks, ssp and noah. Entries from any other source are
                // logged above and then dropped.
                if ("gdt".equals(AdCache.feedCache.get(price).get(now).getAdInfo().source)) {
                    GdtHelper.sendLossNotification2(price, ad2, AdCache.feedCache.get(price).get(now));
                } else if ("tt".equals(AdCache.feedCache.get(price).get(now).getAdInfo().source)) {
                    TtAdLoader.sendLossNotification(price, ad2, AdCache.feedCache.get(price).get(now));
                } else if ("ks".equals(AdCache.feedCache.get(price).get(now).getAdInfo().source)) {
                    KsAdHelper.sendLossNotification(price, ad2, AdCache.feedCache.get(price).get(now));
                }else if ("ssp".equals(AdCache.feedCache.get(price).get(now).getAdInfo().source)) {
                    SspAdLoader.sendLossNotification(price, ad2, AdCache.feedCache.get(price).get(now));
                }else if ("noah".equals(AdCache.feedCache.get(price).get(now).getAdInfo().source)) {
                    NoahAdHelper.sendLossNotification(price, ad2, AdCache.feedCache.get(price).get(now));
                }
            }else {
                BLogger.d("UAD_FEED_LOG", "feedCache2 feedBidding缓存标记暂不做竞败上报，cpm:" + AdCache.feedCache.get(price).get(now).getAdInfo().cpm +
                        " unitId:" + AdCache.feedCache.get(price).get(now).getAdInfo().unitId + " source:" + AdCache.feedCache.get(price).get(now).getAdInfo().source
                        + " Wf_switch:" + AdCache.feedCache.get(price).get(now).getAdInfo().wfSwitch
                        +" flag:" + AdCache.feedCache.get(price).get(now).getAdInfo().flag);
            }
        }catch (Exception e) {
            BLogger.d("UAD_FEED_LOG", "feedCache2 feed sendLossNotification lossException："+e.getMessage());
        }
    }

    /**
     * 竞价广告-banner广告
     */
    public static void sendBannerLossNotification(long price, int now, UnionBannerAd ad) {
        // Banner entries are read from BannerAdCache rather than AdCache, so price and now must
        // refer to that cache.
        try {
            if(AdCacheUtil.markedFlag != BannerAdCache.bannerCache.get(price).get(now).getAdInfo().flag){
                BLogger.d("UAD_BANNER_LOG","该banner bidding非标记缓存，做竞败上报，cpm="+ BannerAdCache.bannerCache.get(price).get(now).getAdInfo().cpm+
                        " unitId="+ BannerAdCache.bannerCache.get(price).get(now).getAdInfo().unitId+" source:"+ BannerAdCache.bannerCache.get(price).get(now).getAdInfo().source
                        +" Wf_switch:"+ BannerAdCache.bannerCache.get(price).get(now).getAdInfo().wfSwitch + " flag:" + BannerAdCache.bannerCache.get(price).get(now).getAdInfo().flag);
                // Banner reports only gdt, tt, ks, ssp and op. Noah and smb entries get no loss
                // report.
                if("gdt".equals(BannerAdCache.bannerCache.get(price).get(now).getAdInfo().source)) {
                    GdtHelper.sendLossNotification2(price, ad,BannerAdCache.bannerCache.get(price).get(now));
                }else if ("tt".equals(BannerAdCache.bannerCache.get(price).get(now).getAdInfo().source)) {
                    TtAdLoader.sendLossNotification(price, ad, BannerAdCache.bannerCache.get(price).get(now));
                }else if ("ks".equals(BannerAdCache.bannerCache.get(price).get(now).getAdInfo().source)) {
                    KsAdHelper.sendLossNotification(price, ad, BannerAdCache.bannerCache.get(price).get(now));
                }else if ("ssp".equals(BannerAdCache.bannerCache.get(price).get(now).getAdInfo().source)) {
                    SspAdLoader.sendLossNotification(price, ad, BannerAdCache.bannerCache.get(price).get(now));
                }else if ("op".equals(BannerAdCache.bannerCache.get(price).get(now).getAdInfo().source)) {
                    OppoRewardVideoLoader.sendLossNotification(price, ad, BannerAdCache.bannerCache.get(price).get(now));
                }
            }else {
                BLogger.d("UAD_BANNER_LOG","该banner bidding被标记缓存，暂不做竞败上报，cpm:"+ BannerAdCache.bannerCache.get(price).get(now).getAdInfo().cpm +
                        " unitId:"+ BannerAdCache.bannerCache.get(price).get(now).getAdInfo().unitId + " source:"+ BannerAdCache.bannerCache.get(price).get(now).getAdInfo().source
                        +" Wf_switch:"+ BannerAdCache.bannerCache.get(price).get(now).getAdInfo().wfSwitch+ " flag:" + BannerAdCache.bannerCache.get(price).get(now).getAdInfo().flag);
            }
        }catch (Exception e) {
            BLogger.d("UAD_BANNER_LOG","banner sendLossNotification lossException："+e.getMessage());
        }
    }

    /**
     * 竞价广告管理-插屏广告
     */
    public static void sendInteractionLossNotification(long price, int now, UnionInteractionAd ad) {
        try {
            if(AdCacheUtil.markedFlag != AdCache.interactionCache.get(price).get(now).getAdInfo().flag) {
                BLogger.d("UAD_CP_LOG", "InteractionAdCacheTwo 该bidding非标记缓存，做竞败上报，cpm=" + AdCache.interactionCache.get(price).get(now).getAdInfo().cpm +
                        " unitId=" + AdCache.interactionCache.get(price).get(now).getAdInfo().unitId + " source:" + AdCache.interactionCache.get(price).get(now).getAdInfo().source +
                        " Wf_switch:"+ AdCache.interactionCache.get(price).get(now).getAdInfo().wfSwitch
                        +" flag:" + AdCache.interactionCache.get(price).get(now).getAdInfo().flag);
                // Interaction reports the same sources as banner: gdt, tt, ks, ssp and op.
                if ("gdt".equals(AdCache.interactionCache.get(price).get(now).getAdInfo().source)) {
                    GdtHelper.sendLossNotification2(price, ad, AdCache.interactionCache.get(price).get(now));
                } else if ("tt".equals(AdCache.interactionCache.get(price).get(now).getAdInfo().source)) {
                    TtAdLoader.sendLossNotification(price, ad, AdCache.interactionCache.get(price).get(now));
                } else if ("ks".equals(AdCache.interactionCache.get(price).get(now).getAdInfo().source)) {
                    KsAdHelper.sendLossNotification(price, ad, AdCache.interactionCache.get(price).get(now));
                }else if ("ssp".equals(AdCache.interactionCache.get(price).get(now).getAdInfo().source)) {
                    SspAdLoader.sendLossNotification(price, ad, AdCache.interactionCache.get(price).get(now));
                }else if ("op".equals(AdCache.interactionCache.get(price).get(now).getAdInfo().source)) {
                    OppoRewardVideoLoader.sendLossNotification(price, ad, AdCache.interactionCache.get(price).get(now));
                }
            }else {
                BLogger.d("UAD_CP_LOG", "InteractionAdCacheTwo：该bidding被标记缓存，暂不做竞败上报，cpm:" + AdCache.interactionCache.get(price).get(now).getAdInfo().cpm +
                        " unitId:" + AdCache.interactionCache.get(price).get(now).getAdInfo().unitId + " source:" + AdCache.interactionCache.get(price).get(now).getAdInfo().source +
                        " Wf_switch:"+ AdCache.interactionCache.get(price).get(now).getAdInfo().wfSwitch
                        +" flag:" + AdCache.interactionCache.get(price).get(now).getAdInfo().flag);
            }
        } catch (Exception e) {
            BLogger.d("UAD_CP_LOG", "InteractionAdCacheTwo lossException："+e.getMessage());
        }
    }

    /**
     * 竞价广告管理-banner-竞胜上报
     */
    public static void sendBannerWinNotification(long price, UnionBannerAd ad) {
        // The winner is always taken from index 0 of the list under price, so whichever entry sits
        // first there is the one reported as won.
        try{
            // This log reads ad.getAdInfo() before the flag is set. If ad or its info is null, the
            // exception is thrown here and caught, so neither the flag nor any report happens.
            BLogger.d("UAD_BANNER_LOG","banner bidding 竞胜上报 source:"+ BannerAdCache.bannerCache.get(price).get(0).getAdInfo().source + " cpm:"+ BannerAdCache.bannerCache.get(price).get(0).getAdInfo().cpm
                    + " unitId:"+  BannerAdCache.bannerCache.get(price).get(0).getAdInfo().unitId + " 第二banner source:"+ ad.getAdInfo().source + " cpm:" + ad.getAdInfo().cpm
                    +" unitId:"+ ad.getAdInfo().unitId);
            // The flag is set before the network dispatch, so it stays set even if the call below
            // throws. It overwrites whatever flag the entry held before.
            BannerAdCache.bannerCache.get(price).get(0).getAdInfo().flag = AdCacheUtil.winFlag;
            // An entry with an unlisted source keeps winFlag but sends no win report.
            if("gdt".equals(BannerAdCache.bannerCache.get(price).get(0).getAdInfo().source)) {
                GdtHelper.sendWinNotification2(price, BannerAdCache.bannerCache.get(price).get(0),ad);
            }else if("tt".equals( BannerAdCache.bannerCache.get(price).get(0).getAdInfo().source) ) {
                TtAdLoader.sendWinNotification(price, BannerAdCache.bannerCache.get(price).get(0),ad);
            }else if("ks".equals( BannerAdCache.bannerCache.get(price).get(0).getAdInfo().source) ) {
                KsAdHelper.sendWinNotification(price, BannerAdCache.bannerCache.get(price).get(0),ad);
            }else if("ssp".equals( BannerAdCache.bannerCache.get(price).get(0).getAdInfo().source) ) {
                SspAdLoader.sendWinNotification(price, BannerAdCache.bannerCache.get(price).get(0),ad);
            }else if("op".equals( BannerAdCache.bannerCache.get(price).get(0).getAdInfo().source) ) {
                OppoRewardVideoLoader.sendWinNotification(price, BannerAdCache.bannerCache.get(price).get(0),ad);
            }
        }catch (Exception e){
            BLogger.d("UAD_BANNER_LOG","banner sendWinNotification Exception:"+e.getMessage());
        }
    }

    /**
     * 竞价广告管理-feed-竞胜上报
     */
    public static void sendFeedWinNotification(long price, UnionFeedAd ad2) {
        try{
            BLogger.d("UAD_FEED_LOG","feedCache2 feedBidding竞胜上报source:"+ AdCache.feedCache.get(price).get(0).getAdInfo().source + " cpm:"+ AdCache.feedCache.get(price).get(0).getAdInfo().cpm
                    + " unitId:"+  AdCache.feedCache.get(price).get(0).getAdInfo().unitId + " 第二feedSource:"+ ad2.getAdInfo().source + " cpm:" + ad2.getAdInfo().cpm
                    +" unitId:"+ ad2.getAdInfo().unitId);
            // Follows the same order as the banner win: log, set winFlag, then dispatch. Feed wins
            // are reported only for gdt, tt, ks, ssp and noah.
            AdCache.feedCache.get(price).get(0).getAdInfo().flag = AdCacheUtil.winFlag;
            if("gdt".equals(AdCache.feedCache.get(price).get(0).getAdInfo().source)) {
                GdtHelper.sendWinNotification2(price, AdCache.feedCache.get(price).get(0),ad2);
            }else if("tt".equals( AdCache.feedCache.get(price).get(0).getAdInfo().source) ) {
                TtAdLoader.sendWinNotification(price, AdCache.feedCache.get(price).get(0),ad2);
            }else if("ks".equals( AdCache.feedCache.get(price).get(0).getAdInfo().source) ) {
                KsAdHelper.sendWinNotification(price, AdCache.feedCache.get(price).get(0),ad2);
            }else if("ssp".equals( AdCache.feedCache.get(price).get(0).getAdInfo().source) ) {
            SspAdLoader.sendWinNotification(price, AdCache.feedCache.get(price).get(0),ad2);
            }else if("noah".equals( AdCache.feedCache.get(price).get(0).getAdInfo().source) ) {
                NoahAdHelper.sendWinNotification(price, AdCache.feedCache.get(price).get(0),ad2);
            }
        }catch (Exception e){
            BLogger.d("UAD_FEED_LOG","feedCache2 sendWinNotification Exception:"+e.getMessage());
        }
    }

    /**
     * 竞价广告管理-插屏-竞胜上报
     */
    public static void sendInteractionWinNotification(long price, UnionInteractionAd ad) {
        try {
            BLogger.d("UAD_CP_LOG", "InteractionAdCacheTwo 竞胜上报source:" + AdCache.interactionCache.get(price).get(0).getAdInfo().source + " cpm:" + AdCache.interactionCache.get(price).get(0).getAdInfo().cpm
                    + " unitId:" + AdCache.interactionCache.get(price).get(0).getAdInfo().unitId + " secondInteractionAd source:" + ad.getAdInfo().source + " cpm:" + ad.getAdInfo().cpm
                    + " unitId:" + ad.getAdInfo().unitId);
            // Follows the same order as the banner win. Interaction wins are reported only for
            // gdt, tt, ks, ssp and op.
            AdCache.interactionCache.get(price).get(0).getAdInfo().flag = AdCacheUtil.winFlag;
            if ("gdt".equals(AdCache.interactionCache.get(price).get(0).getAdInfo().source)) {
                GdtHelper.sendWinNotification2(price, AdCache.interactionCache.get(price).get(0), ad);
            } else if ("tt".equals(AdCache.interactionCache.get(price).get(0).getAdInfo().source)) {
                TtAdLoader.sendWinNotification(price, AdCache.interactionCache.get(price).get(0), ad);
            } else if ("ks".equals(AdCache.interactionCache.get(price).get(0).getAdInfo().source)) {
                KsAdHelper.sendWinNotification(price, AdCache.interactionCache.get(price).get(0), ad);
            } else if ("ssp".equals(AdCache.interactionCache.get(price).get(0).getAdInfo().source)) {
                SspAdLoader.sendWinNotification(price, AdCache.interactionCache.get(price).get(0), ad);
            } else if ("op".equals(AdCache.interactionCache.get(price).get(0).getAdInfo().source)) {
                OppoRewardVideoLoader.sendWinNotification(price, AdCache.interactionCache.get(price).get(0), ad);
            }
        } catch (Exception e) {
            BLogger.d("UAD_CP_LOG","InteractionAdCacheTwo winException:"+e.getMessage());
        }
    }

}

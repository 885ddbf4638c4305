/*
 * Sends bidding win and loss reports for cached ads, picking a per-network helper from the cached
 * entry's source string. The loss methods read the entry at slotId and index from a cache for that
 * ad type: AdCache for full-screen, reward, feed and interaction, and BannerAdCache for banner. If
 * the entry's flag equals AdCacheUtil.markedFlag they only log; otherwise they call the helper's
 * sendLossNotification with slotId, the ad and the entry. The win methods always use the entry at
 * position 0, set its flag to AdCacheUtil.winFlag before dispatching, and then call
 * sendWinNotification. Every method catches Exception and logs its message, so no failure reaches
 * the caller.
 */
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
    public static void sendFullScreenLossNotification(long slotId, int index, UnionFullScreenVideoAd ad) {
        // Reads the entry at position index in the full-screen list stored under slotId. A missing
        // slotId key or an out-of-range index throws here; the catch logs it, and no report is sent.
        try {
            // The cache chain is evaluated again on every access rather than held in a local, so
            // each read sees what the cache holds at that moment. Full-screen accepts gdt, tt, ks,
            // ssp and smb; op and noah entries match no branch and get no report. The string
            // literal is the receiver of equals, so a null source also matches nothing, with no
            // exception.
            if(AdCache.fullScreenCache.get(slotId).get(index).getAdInfo().flag != AdCacheUtil.markedFlag) {
                if ("gdt".equals(AdCache.fullScreenCache.get(slotId).get(index).getAdInfo().source)) {
                    GdtHelper.sendLossNotification(slotId, ad, AdCache.fullScreenCache.get(slotId).get(index));
                } else if ("tt".equals(AdCache.fullScreenCache.get(slotId).get(index).getAdInfo().source)) {
                    TtAdLoader.sendLossNotification(slotId, ad, AdCache.fullScreenCache.get(slotId).get(index));
                } else if ("ks".equals(AdCache.fullScreenCache.get(slotId).get(index).getAdInfo().source)) {
                    KsAdHelper.sendLossNotification(slotId, ad, AdCache.fullScreenCache.get(slotId).get(index));
                }else if ("ssp".equals(AdCache.fullScreenCache.get(slotId).get(index).getAdInfo().source)) {
                    SspAdLoader.sendLossNotification(slotId, ad, AdCache.fullScreenCache.get(slotId).get(index));
                }else if ("smb".equals(AdCache.fullScreenCache.get(slotId).get(index).getAdInfo().source)) {
                    SigmobAdapter.sendLossNotification(slotId, ad, AdCache.fullScreenCache.get(slotId).get(index));
                }
            }else{
                // A marked entry is only logged, and no helper is called. Here cpm comes from the
                // entry's getCpm(), whereas the feed, banner and interaction logs read
                // getAdInfo().cpm.
                BLogger.d("UAD_FULL_LOG", "该bidding被标记缓存，暂不做竞败上报，cpm="+AdCache.fullScreenCache.get(slotId).get(index).getCpm() +" unitId="+AdCache.fullScreenCache.get(slotId).get(index).getAdInfo().unitId);
            }
        }catch (Exception e) {
            // Only the exception message is logged, not the stack trace, so the failing step is
            // not recorded.
            BLogger.d("UAD_FULL_LOG", "full sendLossNotification lossException："+e.getMessage());
        }
    }

    /**
     * 竞价广告管理-激励广告
     */
    public static void sendRewardVideoLossNotification(long slotId, int index, UnionRewardVideoAd ad) {
        // Uses the same lookup rule as the full-screen method, and lookup failures are logged
        // the same way.
        try {
            // This is the same markedFlag test as in the full-screen method; an entry whose flag
            // differs from markedFlag is reported.
            if(AdCache.rewardVideoCache.get(slotId).get(index).getAdInfo().flag != AdCacheUtil.markedFlag) {
                // Reward video accepts the widest set of sources: gdt, tt, ks, ssp, op, noah and
                // smb. Each network helper receives the cached entry, ad and the same slotId.
                if ("gdt".equals(AdCache.rewardVideoCache.get(slotId).get(index).getAdInfo().source)) {
                    GdtHelper.sendLossNotification(slotId, ad, AdCache.rewardVideoCache.get(slotId).get(index));
                } else if ("tt".equals(AdCache.rewardVideoCache.get(slotId).get(index).getAdInfo().source)) {
                    TtAdLoader.sendLossNotification(slotId, ad, AdCache.rewardVideoCache.get(slotId).get(index));
                } else if ("ks".equals(AdCache.rewardVideoCache.get(slotId).get(index).getAdInfo().source)) {
                    KsAdHelper.sendLossNotification(slotId, ad, AdCache.rewardVideoCache.get(slotId).get(index));
                }else if ("ssp".equals(AdCache.rewardVideoCache.get(slotId).get(index).getAdInfo().source)) {
                    SspAdLoader.sendLossNotification(slotId, ad, AdCache.rewardVideoCache.get(slotId).get(index));
                }else if ("op".equals(AdCache.rewardVideoCache.get(slotId).get(index).getAdInfo().source)) {
                    // op goes to OppoRewardVideoLoader here and in the banner and interaction
                    // methods; the full-screen and feed methods have no op branch.
                    OppoRewardVideoLoader.sendLossNotification(slotId, ad, AdCache.rewardVideoCache.get(slotId).get(index));
                }else if ("noah".equals(AdCache.rewardVideoCache.get(slotId).get(index).getAdInfo().source)) {
                    // noah is accepted only here and in the two feed methods.
                    NoahAdHelper.sendLossNotification(slotId, ad, AdCache.rewardVideoCache.get(slotId).get(index));
                }else if ("smb".equals(AdCache.rewardVideoCache.get(slotId).get(index).getAdInfo().source)) {
                    // smb is accepted only here and in the full-screen method.
                    SigmobAdapter.sendLossNotification(slotId, ad, AdCache.rewardVideoCache.get(slotId).get(index));
                }
            }else{
                // Reward logs under UAD_BIDDING_CACHE_LOG rather than a reward-specific tag, and
                // reads cpm through getCpm().
                BLogger.d("UAD_BIDDING_CACHE_LOG", "该bidding被标记缓存，暂不做竞败上报，cpm="+AdCache.rewardVideoCache.get(slotId).get(index).getCpm() +" unitId="+AdCache.rewardVideoCache.get(slotId).get(index).getAdInfo().unitId);
            }
        }catch (Exception e) {
            // Only the message is logged, under the same tag as the skipped-report line above.
            BLogger.d("UAD_BIDDING_CACHE_LOG", "reward sendLossNotification lossException："+e.getMessage());
        }
    }

    /**
     * 竞价广告管理-feed广告
     */
    public static void sendFeedLossNotification(long slotId, int index, UnionFeedAd ad) {
        // As in the full-screen and reward methods, failures here are logged with the exception
        // message. A missing slotId key or an out-of-range index therefore shows up in the feed log.
        try {
            // The operands are in the opposite order to the full-screen test; != is symmetric, so
            // the outcome is the same.
            if(AdCacheUtil.markedFlag != AdCache.feedCache.get(slotId).get(index).getAdInfo().flag) {
                // This line is written before the source is checked, so it appears even when no
                // branch below matches. For example, an smb feed entry is logged as reported, but
                // no helper is called.
                BLogger.d("UAD_FEED_LOG", "feedCache2 feedBidding非缓存标记做竞败上报，cpm:" + AdCache.feedCache.get(slotId).get(index).getAdInfo().cpm +
                        " unitId:" + AdCache.feedCache.get(slotId).get(index).getAdInfo().unitId + " source:" + AdCache.feedCache.get(slotId).get(index).getAdInfo().source
                        + " Wf_switch:" + AdCache.feedCache.get(slotId).get(index).getAdInfo().wfSwitch
                        +" flag:" + AdCache.feedCache.get(slotId).get(index).getAdInfo().flag);
                // Feed accepts gdt, tt, ks, ssp and noah, the same set its win method accepts.
                if ("gdt".equals(AdCache.feedCache.get(slotId).get(index).getAdInfo().source)) {
                    GdtHelper.sendLossNotification(slotId, ad, AdCache.feedCache.get(slotId).get(index));
                } else if ("tt".equals(AdCache.feedCache.get(slotId).get(index).getAdInfo().source)) {
                    TtAdLoader.sendLossNotification(slotId, ad, AdCache.feedCache.get(slotId).get(index));
                } else if ("ks".equals(AdCache.feedCache.get(slotId).get(index).getAdInfo().source)) {
                    KsAdHelper.sendLossNotification(slotId, ad, AdCache.feedCache.get(slotId).get(index));
                }else if ("ssp".equals(AdCache.feedCache.get(slotId).get(index).getAdInfo().source)) {
                    SspAdLoader.sendLossNotification(slotId, ad, AdCache.feedCache.get(slotId).get(index));
                }else if ("noah".equals(AdCache.feedCache.get(slotId).get(index).getAdInfo().source)) {
                    NoahAdHelper.sendLossNotification(slotId, ad, AdCache.feedCache.get(slotId).get(index));
                }
            }else {
                // A marked feed entry logs the same five fields as the reported case, and no
                // helper is called.
                BLogger.d("UAD_FEED_LOG", "feedCache2 feedBidding缓存标记暂不做竞败上报，cpm:" + AdCache.feedCache.get(slotId).get(index).getAdInfo().cpm +
                        " unitId:" + AdCache.feedCache.get(slotId).get(index).getAdInfo().unitId + " source:" + AdCache.feedCache.get(slotId).get(index).getAdInfo().source
                        + " Wf_switch:" + AdCache.feedCache.get(slotId).get(index).getAdInfo().wfSwitch
                        +" flag:" + AdCache.feedCache.get(slotId).get(index).getAdInfo().flag);
            }
        }catch (Exception e) {
            // Lookup and helper failures both end here and are logged under UAD_FEED_LOG.
            BLogger.d("UAD_FEED_LOG", "feedCache2 feed sendLossNotification lossException："+e.getMessage());
        }
    }

    /**
     * 竞价广告-banner广告
     */
    public static void sendBannerLossNotification(long slotId, int index, UnionBannerAd ad) {
        // Banner entries are read from BannerAdCache rather than AdCache, so slotId and index must
        // refer to that cache.
        try {
            // The flag is read from the BannerAdCache entry, so marking an entry in AdCache has no
            // effect on banner reporting.
            if(AdCacheUtil.markedFlag != BannerAdCache.bannerCache.get(slotId).get(index).getAdInfo().flag){
                // As in feed, this log comes before dispatch and is written whatever the source
                // is.
                BLogger.d("UAD_BANNER_LOG","该banner bidding非标记缓存，做竞败上报，cpm="+ BannerAdCache.bannerCache.get(slotId).get(index).getAdInfo().cpm+
                        " unitId="+ BannerAdCache.bannerCache.get(slotId).get(index).getAdInfo().unitId+" source:"+ BannerAdCache.bannerCache.get(slotId).get(index).getAdInfo().source
                        +" Wf_switch:"+ BannerAdCache.bannerCache.get(slotId).get(index).getAdInfo().wfSwitch + " flag:" + BannerAdCache.bannerCache.get(slotId).get(index).getAdInfo().flag);
                // Banner accepts gdt, tt, ks, ssp and op, the same set as
                // sendBannerWinNotification.
                if("gdt".equals(BannerAdCache.bannerCache.get(slotId).get(index).getAdInfo().source)) {
                    GdtHelper.sendLossNotification(slotId, ad,BannerAdCache.bannerCache.get(slotId).get(index));
                }else if ("tt".equals(BannerAdCache.bannerCache.get(slotId).get(index).getAdInfo().source)) {
                    TtAdLoader.sendLossNotification(slotId, ad, BannerAdCache.bannerCache.get(slotId).get(index));
                }else if ("ks".equals(BannerAdCache.bannerCache.get(slotId).get(index).getAdInfo().source)) {
                    KsAdHelper.sendLossNotification(slotId, ad, BannerAdCache.bannerCache.get(slotId).get(index));
                }else if ("ssp".equals(BannerAdCache.bannerCache.get(slotId).get(index).getAdInfo().source)) {
                    SspAdLoader.sendLossNotification(slotId, ad, BannerAdCache.bannerCache.get(slotId).get(index));
                }else if ("op".equals(BannerAdCache.bannerCache.get(slotId).get(index).getAdInfo().source)) {
                    // Banner op entries go to the same OppoRewardVideoLoader that reward and
                    // interaction use.
                    OppoRewardVideoLoader.sendLossNotification(slotId, ad, BannerAdCache.bannerCache.get(slotId).get(index));
                }
            }else {
                // A marked banner entry is only logged, and no helper is called.
                BLogger.d("UAD_BANNER_LOG","该banner bidding被标记缓存，暂不做竞败上报，cpm:"+ BannerAdCache.bannerCache.get(slotId).get(index).getAdInfo().cpm +
                        " unitId:"+ BannerAdCache.bannerCache.get(slotId).get(index).getAdInfo().unitId + " source:"+ BannerAdCache.bannerCache.get(slotId).get(index).getAdInfo().source
                        +" Wf_switch:"+ BannerAdCache.bannerCache.get(slotId).get(index).getAdInfo().wfSwitch+ " flag:" + BannerAdCache.bannerCache.get(slotId).get(index).getAdInfo().flag);
            }
        }catch (Exception e) {
            // Banner lookup and helper failures are logged here under UAD_BANNER_LOG.
            BLogger.d("UAD_BANNER_LOG","banner sendLossNotification lossException："+e.getMessage());
        }
    }

    /**
     * 竞价广告管理-插屏广告
     */
    public static void sendInteractionLossNotification(long slotId, int index, UnionInteractionAd ad) {
        // A missing slotId in AdCache.interactionCache, or an index with no entry, throws inside
        // this try and is logged under UAD_CP_LOG.
        try {
            // An interaction entry is reported only when its flag differs from markedFlag.
            if(AdCacheUtil.markedFlag != AdCache.interactionCache.get(slotId).get(index).getAdInfo().flag) {
                // This log is written before the source check, so an interaction entry with an
                // unmatched source is still logged as reported.
                BLogger.d("UAD_CP_LOG", "InteractionAdCacheTwo 该bidding非标记缓存，做竞败上报，cpm=" + AdCache.interactionCache.get(slotId).get(index).getAdInfo().cpm +
                        " unitId=" + AdCache.interactionCache.get(slotId).get(index).getAdInfo().unitId + " source:" + AdCache.interactionCache.get(slotId).get(index).getAdInfo().source +
                        " Wf_switch:"+ AdCache.interactionCache.get(slotId).get(index).getAdInfo().wfSwitch
                        +" flag:" + AdCache.interactionCache.get(slotId).get(index).getAdInfo().flag);
                // Interaction accepts gdt, tt, ks, ssp and op, the same set as its win method.
                if ("gdt".equals(AdCache.interactionCache.get(slotId).get(index).getAdInfo().source)) {
                    GdtHelper.sendLossNotification(slotId, ad, AdCache.interactionCache.get(slotId).get(index));
                } else if ("tt".equals(AdCache.interactionCache.get(slotId).get(index).getAdInfo().source)) {
                    TtAdLoader.sendLossNotification(slotId, ad, AdCache.interactionCache.get(slotId).get(index));
                } else if ("ks".equals(AdCache.interactionCache.get(slotId).get(index).getAdInfo().source)) {
                    KsAdHelper.sendLossNotification(slotId, ad, AdCache.interactionCache.get(slotId).get(index));
                }else if ("ssp".equals(AdCache.interactionCache.get(slotId).get(index).getAdInfo().source)) {
                    SspAdLoader.sendLossNotification(slotId, ad, AdCache.interactionCache.get(slotId).get(index));
                }else if ("op".equals(AdCache.interactionCache.get(slotId).get(index).getAdInfo().source)) {
                    OppoRewardVideoLoader.sendLossNotification(slotId, ad, AdCache.interactionCache.get(slotId).get(index));
                }
            }else {
                // A marked interaction entry is only logged, and no helper is called.
                BLogger.d("UAD_CP_LOG", "InteractionAdCacheTwo：该bidding被标记缓存，暂不做竞败上报，cpm:" + AdCache.interactionCache.get(slotId).get(index).getAdInfo().cpm +
                        " unitId:" + AdCache.interactionCache.get(slotId).get(index).getAdInfo().unitId + " source:" + AdCache.interactionCache.get(slotId).get(index).getAdInfo().source +
                        " Wf_switch:"+ AdCache.interactionCache.get(slotId).get(index).getAdInfo().wfSwitch
                        +" flag:" + AdCache.interactionCache.get(slotId).get(index).getAdInfo().flag);
            }
        } catch (Exception e) {
            // Interaction lookup and helper failures end here.
            BLogger.d("UAD_CP_LOG", "InteractionAdCacheTwo lossException："+e.getMessage());
        }
    }

    /**
     * 竞价广告管理-banner-竞胜上报
     */
    public static void sendBannerWinNotification(long slotId, UnionBannerAd ad) {
        // The winner is always taken from index 0 of the list under slotId, so whichever entry sits
        // first there is the one reported as won.
        try{
            // The log reads ad.getAdInfo() before the flag is set. If ad is null, the exception is
            // thrown here, so entry 0 keeps its old flag and no report is sent.
            BLogger.d("UAD_BANNER_LOG","banner bidding 竞胜上报 source:"+ BannerAdCache.bannerCache.get(slotId).get(0).getAdInfo().source + " cpm:"+ BannerAdCache.bannerCache.get(slotId).get(0).getAdInfo().cpm
                    + " unitId:"+  BannerAdCache.bannerCache.get(slotId).get(0).getAdInfo().unitId + " 第二banner source:"+ ad.getAdInfo().source + " cpm:" + ad.getAdInfo().cpm
                    +" unitId:"+ ad.getAdInfo().unitId);
            // The flag is set before the source check, so entry 0 stays at winFlag even when no
            // branch matches or the helper throws. The loss methods compare only against
            // markedFlag, not winFlag.
            BannerAdCache.bannerCache.get(slotId).get(0).getAdInfo().flag = AdCacheUtil.winFlag;
            // The banner win sources match banner loss: gdt, tt, ks, ssp and op.
            if("gdt".equals(BannerAdCache.bannerCache.get(slotId).get(0).getAdInfo().source)) {
                // Win calls pass the cached winner before the other ad; loss calls pass the ad
                // before the cached entry.
                GdtHelper.sendWinNotification(slotId, BannerAdCache.bannerCache.get(slotId).get(0),ad);
            }else if("tt".equals( BannerAdCache.bannerCache.get(slotId).get(0).getAdInfo().source) ) {
                TtAdLoader.sendWinNotification(slotId, BannerAdCache.bannerCache.get(slotId).get(0),ad);
            }else if("ks".equals( BannerAdCache.bannerCache.get(slotId).get(0).getAdInfo().source) ) {
                KsAdHelper.sendWinNotification(slotId, BannerAdCache.bannerCache.get(slotId).get(0),ad);
            }else if("ssp".equals( BannerAdCache.bannerCache.get(slotId).get(0).getAdInfo().source) ) {
                SspAdLoader.sendWinNotification(slotId, BannerAdCache.bannerCache.get(slotId).get(0),ad);
            }else if("op".equals( BannerAdCache.bannerCache.get(slotId).get(0).getAdInfo().source) ) {
                OppoRewardVideoLoader.sendWinNotification(slotId, BannerAdCache.bannerCache.get(slotId).get(0),ad);
            }
        }catch (Exception e){
            // A missing slotId or an empty list makes get(0) fail, and that failure is logged
            // here.
            BLogger.d("UAD_BANNER_LOG","banner sendWinNotification Exception:"+e.getMessage());
        }
    }

    /**
     * 竞价广告管理-feed-竞胜上报
     */
    public static void sendFeedWinNotification(long slotId, UnionFeedAd ad) {
        // Feed win follows the banner win pattern, but on AdCache.feedCache at position 0.
        try{
            // A null ad throws while this message is being built, before the flag is written, so
            // the cache is left unchanged.
            BLogger.d("UAD_FEED_LOG","feedCache2 feedBidding竞胜上报source:"+ AdCache.feedCache.get(slotId).get(0).getAdInfo().source + " cpm:"+ AdCache.feedCache.get(slotId).get(0).getAdInfo().cpm
                    + " unitId:"+  AdCache.feedCache.get(slotId).get(0).getAdInfo().unitId + " 第二feedSource:"+ ad.getAdInfo().source + " cpm:" + ad.getAdInfo().cpm
                    +" unitId:"+ ad.getAdInfo().unitId);
            // This write changes the shared cached entry, so later readers of feedCache see
            // winFlag on it.
            AdCache.feedCache.get(slotId).get(0).getAdInfo().flag = AdCacheUtil.winFlag;
            // The feed win sources are gdt, tt, ks, ssp and noah; any other source leaves the flag
            // set but sends no report.
            if("gdt".equals(AdCache.feedCache.get(slotId).get(0).getAdInfo().source)) {
                GdtHelper.sendWinNotification(slotId, AdCache.feedCache.get(slotId).get(0),ad);
            }else if("tt".equals( AdCache.feedCache.get(slotId).get(0).getAdInfo().source) ) {
                TtAdLoader.sendWinNotification(slotId, AdCache.feedCache.get(slotId).get(0),ad);
            }else if("ks".equals( AdCache.feedCache.get(slotId).get(0).getAdInfo().source) ) {
                KsAdHelper.sendWinNotification(slotId, AdCache.feedCache.get(slotId).get(0),ad);
            }else if("ssp".equals( AdCache.feedCache.get(slotId).get(0).getAdInfo().source) ) {
            SspAdLoader.sendWinNotification(slotId, AdCache.feedCache.get(slotId).get(0),ad);
            }else if("noah".equals( AdCache.feedCache.get(slotId).get(0).getAdInfo().source) ) {
                NoahAdHelper.sendWinNotification(slotId, AdCache.feedCache.get(slotId).get(0),ad);
            }
        }catch (Exception e){
            // The exception message is logged under the feed tag, and the caller gets no error.
            BLogger.d("UAD_FEED_LOG","feedCache2 sendWinNotification Exception:"+e.getMessage());
        }
    }

    /**
     * 竞价广告管理-插屏-竞胜上报
     */
    public static void sendInteractionWinNotification(long slotId, UnionInteractionAd ad) {
        // Interaction win takes the entry at position 0 of AdCache.interactionCache as the winner.
        try {
            // ad.getAdInfo() is read here, so a null ad stops the method before the flag is set.
            BLogger.d("UAD_CP_LOG", "InteractionAdCacheTwo 竞胜上报source:" + AdCache.interactionCache.get(slotId).get(0).getAdInfo().source + " cpm:" + AdCache.interactionCache.get(slotId).get(0).getAdInfo().cpm
                    + " unitId:" + AdCache.interactionCache.get(slotId).get(0).getAdInfo().unitId + " secondInteractionAd source:" + ad.getAdInfo().source + " cpm:" + ad.getAdInfo().cpm
                    + " unitId:" + ad.getAdInfo().unitId);
            // The flag is set before dispatch, so it holds even if no branch below matches.
            AdCache.interactionCache.get(slotId).get(0).getAdInfo().flag = AdCacheUtil.winFlag;
            // The interaction win sources are gdt, tt, ks, ssp and op.
            if ("gdt".equals(AdCache.interactionCache.get(slotId).get(0).getAdInfo().source)) {
                GdtHelper.sendWinNotification(slotId, AdCache.interactionCache.get(slotId).get(0), ad);
            } else if ("tt".equals(AdCache.interactionCache.get(slotId).get(0).getAdInfo().source)) {
                TtAdLoader.sendWinNotification(slotId, AdCache.interactionCache.get(slotId).get(0), ad);
            } else if ("ks".equals(AdCache.interactionCache.get(slotId).get(0).getAdInfo().source)) {
                KsAdHelper.sendWinNotification(slotId, AdCache.interactionCache.get(slotId).get(0), ad);
            } else if ("ssp".equals(AdCache.interactionCache.get(slotId).get(0).getAdInfo().source)) {
                SspAdLoader.sendWinNotification(slotId, AdCache.interactionCache.get(slotId).get(0), ad);
            } else if ("op".equals(AdCache.interactionCache.get(slotId).get(0).getAdInfo().source)) {
                OppoRewardVideoLoader.sendWinNotification(slotId, AdCache.interactionCache.get(slotId).get(0), ad);
            }
        } catch (Exception e) {
            // A lookup or helper failure is logged with its message only.
            BLogger.d("UAD_CP_LOG","InteractionAdCacheTwo winException:"+e.getMessage());
        }
    }

}

/*
 * Base for gdt reward video listeners: each instance creates its own "gdt" wrapper at construction
 * and carries a clicked flag for subclasses.
 */
package com.lannevel.union.sdk.banner;

import com.qq.e.ads.rewardvideo.RewardVideoADListener;

/**
 * 广点通激励视频回调：持有本次加载的包装对象和首次点击标记
 */
public abstract class RewardVideoCallback implements RewardVideoADListener {
    public final RewardVideoAdWrapper wrapper = new RewardVideoAdWrapper("gdt");
    /**
     * 首次点击已上报
     */
    protected boolean clicked;
}

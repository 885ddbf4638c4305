package com.lannevel.union.sdk.fallback;

import com.lannevel.union.sdk.UnionRewardVideoAd;

import java.util.List;

/**
 * 补余/瀑布流加载链：平台加载器失败或取到数据时回调这里，由实现类决定下一步
 */
public interface AdLoader {
    /**
     * 加载下一层，参数为刚失败的广告源（"gdt"、"tt"…）
     */
    void loadAd(String sdk);

    /**
     * 加载指定的补余源（"__sdk__gdt"…），extra 为附带信息
     */
    void loadAdFrom(String sdkName, String extra);

    /**
     * adx 返回的后备列表及其广告
     */
    void setRewardAd(List<String> sdkList, UnionRewardVideoAd ad);

    /**
     * true = 没有可再尝试的广告源
     */
    boolean isReady();

    /**
     * false = 继续（调用方随后 loadAd），true = 已处理完毕
     */
    boolean handleError(int code, String message);

    /**
     * 广告已送达，结束这条链
     */
    void release();

    /**
     * adx 要求走后备列表
     */
    void onSourceFail(String type);

    /**
     * 缓冲（预加载）请求取到的广告
     */
    void onData(Object ad);
}

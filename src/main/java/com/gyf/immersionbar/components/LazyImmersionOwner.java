package com.gyf.immersionbar.components;

/**
 * 提供标准的Fragment懒加载模式接口，实现了此接口的Fragment在切换Fragment的展示/隐藏状态的时候，在
 * setUserVisibleHint或者onHiddenChanged方法中均会把最新的状态通知到该接口，开发者可以继承懒加载的接口
 * 写自己的业务逻辑
 */
public interface LazyImmersionOwner {

    /**
     * Fragment在创建的onCreate方法之后会回调该方法，此时只会被回调一次，开发者可以在此时做一些实例化的操作
     */
    void onLazyBeforeView();

    /**
     * Fragment在创建的onViewCreated方法之后回调该方法，此时只会被回调一次，开发者可以在此时做一些实例化的操作
     */
    void onLazyAfterView();

    /**
     * Fragment变成可见的时候回调
     */
    void onVisible();

    /**
     * Fragment变成不可见的时候回调
     */
    void onInvisible();

    /**
     * 此处于applyImmersionBar()方法配合使用
     * 作用：外部判断以此来决定是否调用applyImmersionBar()方法
     */
    boolean immersionBarEnabled();

    /**
     * 初始化沉浸式
     */
    void applyImmersionBar();

}

package com.gyf.immersionbar.components;

/**
 * 最简单的一个实现，在fragment中实现该接口，在方法中实现applyImmersionBar，然后进行初始化实例。
 */
public interface SimpleImmersionOwner {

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

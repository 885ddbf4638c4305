/*
 * Turns a fragment's lifecycle and visibility calls into lazy-loading callbacks on that same
 * fragment, through LazyImmersionOwner. The fragment must forward its matching lifecycle calls
 * here. Three flags carry state between those calls. viewCreated gates the after-view steps, while
 * lazyBeforeDone and lazyAfterDone limit onLazyBeforeView and onLazyAfterView to one call each.
 * onVisible and onInvisible may repeat. After onDestroy, every method returns without acting.
 */
package com.gyf.immersionbar.components;

import android.content.res.Configuration;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

/**
 * Fragment懒加载模式实现
 * 在展示Fragment后，第一时间就会回调onLazyBeforeView、onLazyAfterView、onVisible这三个方法
 * 如果在ViewPager中展示的Fragment，当Fragment创建完成后就会回调onInvisible方法，然后在滑动到
 * 可见区域的时候就会依次回调onLazyBeforeView、onLazyAfterView、onVisible这三个方法，如果滑
 * 出了可见区域之后就会回调onInvisible方法
 */
public class LazyImmersionDelegate{
    /**
     * Set to null by onDestroy, and each method checks it before using owner.
     */
    private Fragment fragment;
    /**
     * Same object as fragment, cast once so callbacks need no type check; cleared together with
     * fragment.
     */
    private LazyImmersionOwner owner;

    /**
     * fragment的视图是否已经初始化，在onViewCreated方法中完成初始化操作
     */
    private boolean viewCreated = false;

    /**
     * 控制onLazyBeforeView方法调用只会被执行一次，即只会被回调一次
     */
    private boolean lazyBeforeDone = false;

    /**
     * 控制onLazyAfterView方法调用只会被执行一次，即只会被回调一次
     */
    private boolean lazyAfterDone = false;

    /**
     * @param fragment 实现了LazyImmersionOwner接口的Fragment
     */
    public LazyImmersionDelegate(Fragment fragment) {
        this.fragment = fragment;
        if (fragment instanceof LazyImmersionOwner) {
            owner = (LazyImmersionOwner) fragment;
        } else {
            // Rejecting a non-owner here means owner is never null while fragment is set.
            throw new IllegalArgumentException("Fragment请实现ImmersionOwner接口");
        }

    }

    public void onHiddenChanged(boolean hidden){
        if (fragment == null){
            return;
        }
        // Visible only when not hidden and the user visible hint says so.
        if (!hidden && fragment.getUserVisibleHint()) {
            //可见
            //首次展示
            if (!lazyBeforeDone) {
                // onLazyBeforeView can fire here, in onViewCreated or in onActivityCreated, whichever
                // first sees the fragment visible; the flag keeps it to one call.
                owner.onLazyBeforeView();
                lazyBeforeDone = true;
            }
            //延迟初始化
            if (viewCreated && fragment.getUserVisibleHint()){
                //立即初始化沉浸模式
                if (owner.immersionBarEnabled()){
                    // Unlike onLazyAfterView, immersion is re-applied on every switch to visible
                    // once the view exists.
                    owner.applyImmersionBar();
                }
                //首次初始化数据
                if (!lazyAfterDone) {
                    owner.onLazyAfterView();
                    lazyAfterDone = true;
                }

                // Before the view exists only onLazyBeforeView can run here. Example: a fragment
                // made with hint false gets nothing in onViewCreated. A later
                // onHiddenChanged(false) with hint true then runs onLazyBeforeView,
                // applyImmersionBar, onLazyAfterView and onVisible in that order.
                owner.onVisible();
            }
        } else {
            //不可见
            if (viewCreated) {
                // Skipped until the view exists, so a fragment hidden before onViewCreated gets no
                // onInvisible.
                owner.onInvisible();
            }
        }
    }

    public void onActivityCreated(Bundle savedInstanceState){
        // Only the before-view step is tried here; immersion and onLazyAfterView wait for
        // onViewCreated or onHiddenChanged.
        if (null != fragment && fragment.getUserVisibleHint() && !lazyBeforeDone) {
            owner.onLazyBeforeView();
            lazyBeforeDone = true;
        }
    }
    public void onViewCreated(Bundle savedInstanceState){
        // Set before the null check so later onHiddenChanged calls may run the after-view steps.
        viewCreated = true;
        if (fragment == null){
            return;
        }
        if (fragment.getUserVisibleHint()) {
            // onViewCreated comes before onActivityCreated, so onLazyBeforeView may still be due.
            if (!lazyBeforeDone) {
                owner.onLazyBeforeView();
                lazyBeforeDone = true;
            }
            //立即初始化沉浸模式
            if (owner.immersionBarEnabled()){
                owner.applyImmersionBar();
            }
            //首次初始化数据
            if (!lazyAfterDone) {
                owner.onLazyAfterView();
                lazyAfterDone = true;
            }
        }
    }

    public void onResume(){
        if (fragment == null){
            return;
        }
        if (fragment.getUserVisibleHint() && !fragment.isHidden()) {
            // Repeats onVisible on each resume but runs no lazy callbacks.
            owner.onVisible();
        }
    }

    public void onPause(){
        if (fragment == null){
            return;
        }
        // Fires even for a hidden fragment, so an owner may get onInvisible from both
        // onHiddenChanged(true) and onPause.
        owner.onInvisible();
    }

    /*
     * 释放引用，避免内存泄漏
     */
    public void onDestroy(){
        fragment = null;
        owner = null;
    }
    public void onConfigurationChanged(Configuration newConfig){
        if (fragment == null){
            return;
        }
        if (fragment.getUserVisibleHint() && !fragment.isHidden()) {
            //1.重新初始化沉浸模式
            if (owner.immersionBarEnabled()){
                owner.applyImmersionBar();
            }
            //2.显示状态回调
            owner.onVisible();
        }
    }
    //手动控制Fragment的显示与隐藏状态
    public void setFragmentHidden(boolean hidden){
        if (null != fragment){
            // Only the hint changes; no callback runs until the next delegate call reads it.
            fragment.setUserVisibleHint(!hidden);
        }
    }
    
}

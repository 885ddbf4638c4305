/*
 * Applies the fragment's immersion bar whenever a lifecycle event finds the fragment ready. Ready
 * means its view exists, it is not hidden and its user visible hint is true. onViewCreated,
 * onHiddenChanged and onConfigurationChanged all share one readiness check. onDestroy drops both
 * references, and later calls then do nothing.
 */
package com.gyf.immersionbar.components;

import android.content.res.Configuration;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

public class SimpleImmersionDelegate{
    private Fragment fragment;
    private SimpleImmersionOwner owner;
    /**
     * Stays false until onViewCreated, so earlier hidden or configuration events apply nothing.
     */
    private boolean viewCreated = false;

    public SimpleImmersionDelegate(Fragment fragment) {
        this.fragment = fragment;
        if (fragment instanceof SimpleImmersionOwner) {
            owner = (SimpleImmersionOwner) fragment;
        } else {
            // Guarantees owner is set whenever fragment is, so the readiness check needs no cast.
            throw new IllegalArgumentException("Fragment请实现SimpleImmersionOwner接口");
        }

    }

    public void onHiddenChanged(boolean hidden){
        applyImmersionIfReady();
    }

    public void onViewCreated(Bundle savedInstanceState){
        viewCreated = true;
        applyImmersionIfReady();
    }

    /*
     * 释放引用，避免内存泄漏
     */
    public void onDestroy(){
        fragment = null;
        owner = null;
    }
    public void onConfigurationChanged(Configuration newConfig){

        applyImmersionIfReady();
    }
    //手动控制Fragment的显示与隐藏状态
    public void setFragmentHidden(boolean hidden){
        if (null != fragment){
            // Changes only the hint; immersion follows on the next event that runs the readiness
            // check.
            fragment.setUserVisibleHint(!hidden);
        }
    }

    //视图已创建且可见时初始化沉浸模式
    private void applyImmersionIfReady(){
        if (fragment == null){
            return;
        }
        // Immersion is applied only when the view exists, the fragment is not hidden and the hint says visible.
        if (viewCreated && fragment.getUserVisibleHint() && !fragment.isHidden()) {
            if (owner.immersionBarEnabled()){
                owner.applyImmersionBar();
            }
        }
    }
    
}

package org.cocos2dx.javascript.box.boxtracker.config;

/**
 * Shared state of the WeChat flow.
 */
public final class Constants {

    /** Where the pending WeChat login or share request came from; cleared when the entry page closes. */
    public static String mWXFrom = "";
}

package org.cocos2dx.javascript.box.utils;

import android.content.Context;

import com.fycs.market.R;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * The WeChat open SDK's API, created and registered with the app id of this build.
 */
public class WxUtils {

    private final IWXAPI api;

    public WxUtils(Context context) {
        String appId = context.getString(R.string.wx_app_id);
        api = WXAPIFactory.createWXAPI(context, appId, false);
        api.registerApp(appId);
    }

    public IWXAPI getApi() {
        return api;
    }
}

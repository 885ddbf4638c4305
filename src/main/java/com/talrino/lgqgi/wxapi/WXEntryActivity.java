/*
 * Takes the result WeChat sends back to this package, tracks it, and passes a successful login
 * code to the rest of the app. onCreate gives the launching intent to the SDK API from WxUtils,
 * which calls onReq or onResp. onResp tracks a wx_login_status event carrying the shared static
 * Constants.mWXFrom, then toasts a share, broadcasts an auth code, or just closes. onDestroy
 * clears mWXFrom.
 */
package com.talrino.lgqgi.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.widget.Toast;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.appbox.baseutils.TestLogger;
import com.fycs.market.R;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

import java.util.HashMap;

import org.cocos2dx.javascript.box.boxtracker.MultiProcessBoxTracker;
import org.cocos2dx.javascript.box.boxtracker.config.Constants;
import org.cocos2dx.javascript.box.utils.WxUtils;

public class WXEntryActivity extends Activity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TestLogger.log("WXTest", ">>>> WXEntryActivity = ");
        // Window features must be requested before setContentView adds content, or Android throws,
        // so this order has to stay.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.wx_entry_activity);
		MultiProcessBoxTracker.onEvent("wx_login_page", null);

        WxUtils wxUtils = new WxUtils(this);
        // The SDK reads the intent WeChat started this activity with and reports its request or
        // response to the handler below.
        wxUtils.getApi().handleIntent(getIntent(), new IWXAPIEventHandler() {
            @Override
            public void onReq(BaseReq baseReq) {
				MultiProcessBoxTracker.onEvent("wx_login_on_req", null);
            }

            @Override
            public void onResp(BaseResp baseResp) {
                TestLogger.log("WXTest", "baseResp code = " + baseResp.errCode);
                TestLogger.log("WXTest", "baseResp errStr = " + baseResp.errStr);
                TestLogger.log("WXTest", "baseResp type = " + baseResp.getType());
                HashMap<String, String> params = new HashMap<String, String>();
                params.put("errCode", baseResp.errCode + "");
                params.put("mWXFrom", Constants.mWXFrom);
                params.put("errStr", baseResp.errStr);
                params.put("type", baseResp.getType() + "");
				MultiProcessBoxTracker.onEvent("wx_login_status", params);

                // Any other code, such as a user cancel, falls to the final else and only closes
                // the screen, so no wx_login broadcast is sent.
                if(baseResp.errCode == BaseResp.ErrCode.ERR_OK) {
                    // A share gets a toast; any other successful type is treated as a login.
                    if(baseResp.getType() == ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX) {
                        // 分享回调
                        WXEntryActivity.this.finish();
                        // finish only schedules the close, so this activity is still a usable
                        // context for the toast.
                        Toast.makeText(WXEntryActivity.this, "分享成功", Toast.LENGTH_SHORT).show();
                    } else {
                        String code = ((SendAuth.Resp)baseResp).code;
                        TestLogger.log("WXTest", ">>>> code received");

                        // Only in-process receivers registered with LocalBroadcastManager for the
                        // wx_login action get the code.
                        Intent wxLogin = new Intent("wx_login");
                        wxLogin.putExtra("code", code);
                        LocalBroadcastManager.getInstance(WXEntryActivity.this).sendBroadcast(wxLogin);
                        WXEntryActivity.this.finish();
                    }
                } else {
                    WXEntryActivity.this.finish();
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // After this reset, a later response tracks an empty mWXFrom unless something sets it
        // again first.
        Constants.mWXFrom = "";
    }
}

/*
 * Handles the result the WeChat OpenSDK returns to the app and turns it into analytics events and
 * an in-process broadcast. onCreate passes its launch intent to the SDK, which dispatches to onReq
 * or onResp. A successful auth response sends its code on a local "wx_login" broadcast, and a
 * successful share shows a toast. Each branch of onResp finishes the activity. The static
 * Constants.mWXFrom is shared with other code: onResp records it and onDestroy clears it.
 */
package com.velvofen.retire.wxapi;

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
        // This must come before setContentView, because Android throws if a window feature is
        // requested after content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.wx_entry_activity);
        MultiProcessBoxTracker.onEvent("wx_login_page", null);


        new WxUtils(this).getApi().handleIntent(getIntent(), new IWXAPIEventHandler() {
            @Override
            public void onReq(BaseReq baseReq) {
                // A request is only tracked. This path never calls finish, so the page stays open.
                MultiProcessBoxTracker.onEvent("wx_login_on_req", null);
            }

            @Override
            public void onResp(BaseResp baseResp) {

                TestLogger.log("WXTest", "baseResp code = " + baseResp.errCode);
                TestLogger.log("WXTest", "baseResp errStr = " + baseResp.errStr);
                TestLogger.log("WXTest", "baseResp type = " + baseResp.getType());

                HashMap<String, String> params = new HashMap<>();
                params.put("errCode", baseResp.errCode + "");
                // The value is read at response time, before onDestroy resets it to an empty
                // string.
                params.put("mWXFrom", Constants.mWXFrom);
                params.put("errStr", baseResp.errStr);
                params.put("type", "" + baseResp.getType());
                MultiProcessBoxTracker.onEvent("wx_login_status", params);

                // Only ERR_OK counts as success. Cancels and errors just close the page with no
                // broadcast, so "wx_login" receivers never hear of them.
                if (baseResp.errCode == BaseResp.ErrCode.ERR_OK) {
                    // A share gets only a toast. Any other successful type is cast to SendAuth.Resp
                    // and must be one, or the cast throws.
                    if (baseResp.getType() == ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX) {
                        // finish only schedules the close, so the toast created below can still
                        // use this activity as its context.
                        WXEntryActivity.this.finish();
                        Toast.makeText(WXEntryActivity.this, "分享成功", Toast.LENGTH_SHORT).show();
                    } else {
                        String code = ((SendAuth.Resp) baseResp).code;
                        // The auth code is a login credential, so only its presence is logged
                        TestLogger.log("WXTest", ">>>> code received = " + (code != null));


                        Intent intent = new Intent("wx_login");
                        intent.putExtra("code", code);
                        // Delivery stays inside this process. Only receivers registered there for
                        // "wx_login" get the code, which may be null.
                        LocalBroadcastManager.getInstance(WXEntryActivity.this).sendBroadcast(intent);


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
        // Clears the shared static each time this page is destroyed, so later status events report
        // an empty value unless other code sets it again.
        Constants.mWXFrom = "";
    }
}

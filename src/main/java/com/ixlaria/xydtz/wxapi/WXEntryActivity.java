/*
 * Receives the result the WeChat OpenSDK sends back to this app and logs it as tracker events.
 * handleIntent parses the launching intent and calls onReq or onResp. A successful share closes
 * the page with a toast. A successful login sends the auth code to the game as a local "wx_login"
 * broadcast. Every other result just closes the page.
 */
package com.ixlaria.xydtz.wxapi;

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

public class WXEntryActivity extends Activity{

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
		TestLogger.log("WXTest", ">>>> WXEntryActivity = ");

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// The window feature must be requested before setContentView, or the platform throws.
		setContentView(R.layout.wx_entry_activity);

		MultiProcessBoxTracker.onEvent("wx_login_page",null);

		final WxUtils wxUtils = new WxUtils(this);
		// The handler is the anonymous class below, and every response path in it finishes this
		// activity.
		wxUtils.getApi().handleIntent(getIntent(), new IWXAPIEventHandler() {
			@Override
			public void onReq(BaseReq baseReq) {
				MultiProcessBoxTracker.onEvent("wx_login_on_req",null);
			}

			@Override
			public void onResp(BaseResp baseResp) {
				TestLogger.log("WXTest", "baseResp code = "+baseResp.errCode);
				TestLogger.log("WXTest", "baseResp errStr = "+baseResp.errStr);
				TestLogger.log("WXTest", "baseResp type = "+baseResp.getType());
				HashMap<String,String> params = new HashMap();
				params.put("errCode", baseResp.errCode+"");
				// mWXFrom is a shared static field, read here and reset in onDestroy.
				params.put("mWXFrom", Constants.mWXFrom);
				params.put("errStr", baseResp.errStr);
				params.put("type", baseResp.getType()+"");
				MultiProcessBoxTracker.onEvent("wx_login_status",params);
				// Only ERR_OK goes on; any other code just closes the page.
				if (baseResp.errCode == BaseResp.ErrCode.ERR_OK) {

					// A share closes with a toast; every other type is read as a SendAuth response.
					switch (baseResp.getType()) {
						case ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX:
							WXEntryActivity.this.finish();
							Toast.makeText(WXEntryActivity.this,"分享成功",Toast.LENGTH_SHORT).show();

							break;

						default:
							// Login is the only other type this page expects, so the response is
							// cast to SendAuth.Resp to read its code.
							String code = ((SendAuth.Resp) baseResp).code;
							TestLogger.log("WXTest", ">>>> code received");

							//向游戏发送广播
							Intent intent = new Intent("wx_login");
							intent.putExtra("code", code);
							// A local broadcast stays inside this process; a receiver registered
							// for "wx_login" gets the code.
							LocalBroadcastManager.getInstance(WXEntryActivity.this).sendBroadcast(intent);

							WXEntryActivity.this.finish();
							break;

					}

				}else {
					//未成功时直接关闭页面
					WXEntryActivity.this.finish();
				}
			}
		});

    }

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clears the shared source value once this page ends.
		Constants.mWXFrom = "";
	}
}

package com.fycs.market;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Looper;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The start: `mvn -q -Pstart test` runs this under Robolectric, which plays Android and the host app,
 * and prints what came back.
 */
@RunWith(RobolectricTestRunner.class)
public class StartExample {

    @Test
    public void weChatLogin() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                System.out.println("wx_login broadcast, code = " + intent.getStringExtra("code"));
            }
        }, new IntentFilter("wx_login"));

        // What WeChat sends back after a login: the SDK's own response, sent to the entry page.
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = BaseResp.ErrCode.ERR_OK;
        resp.code = "081AbcLoginCode";
        Bundle extras = new Bundle();
        resp.toBundle(extras);
        extras.putString(ConstantsAPI.Token.WX_TOKEN_KEY, ConstantsAPI.Token.WX_TOKEN_VALUE_MSG);
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = app.getPackageName();
        args.targetClassName = "com.velvofen.retire.wxapi.WXEntryActivity";
        args.content = "weixin://sendresp?appid=example";
        args.bundle = extras;
        args.launchMode = 0;
        MMessageActV2.send(app, args);
        Intent delivered = shadowOf(app).getNextStartedActivity();

        Activity page = Robolectric.buildActivity(
                Class.forName(args.targetClassName).asSubclass(Activity.class), delivered).create().get();
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("WXEntryActivity finishing = " + page.isFinishing());
    }
}

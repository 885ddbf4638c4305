/*
 * Starts every WXEntryActivity listed in ENTRIES with an intent that the WeChat SDK's own
 * MMessageActV2 sender builds, so each page parses a real response bundle. Each entry gets three
 * responses in turn. A successful login must broadcast its code on the local "wx_login" action, a
 * successful share must raise the expected toast, and a cancelled login must broadcast nothing.
 * Every response must leave the page finishing. responseIntent takes the launch from Robolectric's
 * started-activity queue, and start builds the activity with that intent and then drains the main
 * looper.
 */
package com.fycs.market.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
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
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** WeChat starts each of the ten entry pages with a response; the page passes it on and closes. */
@RunWith(RobolectricTestRunner.class)
public class WXEntryActivityTest {

    /**
     * Package roots only; the test appends ".wxapi.WXEntryActivity" to each one to get the class
     * it loads by name.
     */
    static final String[] ENTRIES = {
            "com.alrenex.hzdyj", "com.bratero.qqfk", "com.ixlaria.xydtz", "com.ixvinor.suqkl",
            "com.jaldevo.textbook", "com.mivorio.hyfk", "com.pelrilix.linking", "com.talrino.lgqgi",
            "com.taltelio.yf", "com.velvofen.retire"};

    /** The intent WeChat would deliver for this response, built by the SDK's own sender. */
    static Intent responseIntent(String entryClass, BaseResp resp) {
        Application app = RuntimeEnvironment.getApplication();
        Bundle extras = new Bundle();
        resp.toBundle(extras);
        extras.putString(ConstantsAPI.Token.WX_TOKEN_KEY, ConstantsAPI.Token.WX_TOKEN_VALUE_MSG);
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = app.getPackageName();
        args.targetClassName = entryClass;
        args.content = "weixin://sendresp?appid=test";
        args.bundle = extras;
        args.launchMode = 0;
        // send starts an activity from the application context; Robolectric records the start
        // instead of launching anything, and getNextStartedActivity pops that recorded intent.
        MMessageActV2.send(app, args);
        return shadowOf(app).getNextStartedActivity();
    }

    static SendAuth.Resp login(int errCode, String code) {
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = errCode;
        resp.code = code;
        return resp;
    }

    @SuppressWarnings("unchecked")
    static Activity start(String entryClass, BaseResp resp) throws Exception {
        // Class.forName throws ClassNotFoundException if an entry class is absent; the cast itself
        // is unchecked.
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(entryClass);
        Activity activity = Robolectric.buildActivity(cls, responseIntent(entryClass, resp)).create().get();
        // Drains the main looper so that local broadcasts and toasts posted during onCreate are
        // delivered before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void eachEntryPassesOnLoginShareAndError() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        List<String> codes = new ArrayList<>();
        BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                codes.add(intent.getStringExtra("code"));
            }
        };
        // Registered once for all entries; codes is cleared at the top of each iteration, so each
        // assertion sees only the current entry's broadcasts.
        LocalBroadcastManager.getInstance(context).registerReceiver(receiver, new IntentFilter("wx_login"));
        for (String pkg : ENTRIES) {
            String entry = pkg + ".wxapi.WXEntryActivity";
            codes.clear();

            // The login must leave the page finishing and must put exactly this entry's code, such
            // as "CODE-" plus the package, into codes.
            assertTrue(entry, start(entry, login(BaseResp.ErrCode.ERR_OK, "CODE-" + pkg)).isFinishing());
            assertEquals(entry, List.of("CODE-" + pkg), codes);

            SendMessageToWX.Resp share = new SendMessageToWX.Resp();
            share.errCode = BaseResp.ErrCode.ERR_OK;
            assertTrue(entry, start(entry, share).isFinishing());
            // Only the latest toast is read, so its text has to come from this share response.
            assertEquals("分享成功", ShadowToast.getTextOfLatestToast());

            assertTrue(entry, start(entry, login(BaseResp.ErrCode.ERR_USER_CANCEL, null)).isFinishing());
            // Still one code: the cancelled login, which has a null code, must add no broadcast.
            assertEquals(entry, 1, codes.size());
        }
    }
}

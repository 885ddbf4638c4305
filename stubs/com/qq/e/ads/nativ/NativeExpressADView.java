// Stand-in for the GDT ad SDK (com.qq.e); a plain view made by NativeExpressAD. render() answers render success and exposure;
// a tap on the view answers a click.
package com.qq.e.ads.nativ;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

import com.qq.e.comm.managers.GDTAdSdk;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class NativeExpressADView extends FrameLayout {
    public final List<String> notices = new ArrayList<>();
    private final NativeExpressAD.NativeExpressADListener listener;
    private boolean destroyed;

    NativeExpressADView(Context context, NativeExpressAD.NativeExpressADListener listener) {
        super(context);
        this.listener = listener;
        setOnClickListener(v -> listener.onADClicked(this));
    }

    /**
     * Reports exposure right after rendering whether or not the view is on screen; the GDT SDK
     * reports exposure only once the view is shown.
     */
    public void render() {
        new Handler(Looper.getMainLooper()).post(() -> {
            listener.onRenderSuccess(this);
            listener.onADExposure(this);
        });
    }

    public void destroy() {
        destroyed = true;
    }

    /**
     * Turns false only after destroy(); the GDT SDK also marks an ad invalid once it expires.
     */
    public boolean isValid() {
        return !destroyed;
    }

    public int getECPM() {
        return GDTAdSdk.standInEcpm;
    }

    public String getECPMLevel() {
        return String.valueOf(GDTAdSdk.standInEcpm);
    }

    public void sendWinNotification(int price) {
        notices.add("win:" + price);
    }

    public void sendWinNotification(Map<String, Object> info) {
        notices.add("win:" + (info.containsKey("expectCostPrice") ? info.get("expectCostPrice") : info.get("winPrice")));
    }

    public void sendLossNotification(int price, int reason, String adnId) {
        notices.add("loss:" + price);
    }

    public void sendLossNotification(Map<String, Object> info) {
        notices.add("loss:" + info.get("winPrice"));
    }
}

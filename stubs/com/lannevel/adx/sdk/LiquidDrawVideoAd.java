// Replacement for the maker's ad exchange SDK (com.lannevel.adx.sdk): a draw video of the maker's own
// exchange. Own ads here carry no video; the view is a plain View.
package com.lannevel.adx.sdk;

import android.content.Context;
import android.view.View;

import java.util.List;
import java.util.UUID;

public class LiquidDrawVideoAd {
    private final String uuid = UUID.randomUUID().toString();
    private Context context;
    private View view;
    private InteractionListener listener;

    LiquidDrawVideoAd(Context context) {
        this.context = context;
    }

    public String getPayload() {
        return "";
    }

    public String getUuid() {
        return uuid;
    }

    public String getExtraInfo() {
        return "adx";
    }

    public String getId() {
        return uuid;
    }

    public String getTitle() {
        return "";
    }

    /** Seconds. */
    public double getDuration() {
        return 0;
    }

    public View getView() {
        if (view == null && context != null) {
            view = new View(context);
        }
        return view;
    }

    public void startVideo() {
    }

    public void setInteractionListener(InteractionListener listener) {
        this.listener = listener;
    }

    public void render() {
        View v = getView();
        if (listener == null) {
            return;
        }
        if (v != null) {
            listener.onRenderSuccess(v, v.getWidth(), v.getHeight());
        } else {
            listener.onRenderFail(null, "no context", -1);
        }
    }

    public void destroy() {
        listener = null;
        view = null;
        context = null;
    }

    public interface DrawVideoAdListener {
        void onError(int code, String message);

        void onLoad(List<LiquidDrawVideoAd> ads);
    }

    public interface InteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onRenderSuccess(View view, float width, float height);

        void onRenderFail(View view, String msg, int code);
    }
}

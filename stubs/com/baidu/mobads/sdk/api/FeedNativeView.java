// Stand-in for the Baidu ad SDK (com.baidu.mobads.sdk.api); a plain view for a native feed ad.
package com.baidu.mobads.sdk.api;

import android.content.Context;
import android.view.View;

public class FeedNativeView extends View {
    public FeedNativeView(Context context) {
        super(context);
    }

    public void setAdData(XAdNativeResponse response) {
    }
}

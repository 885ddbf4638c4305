package com.lannevel.union.sdk.ui;

import android.view.View;
import android.widget.TextView;

import com.lannevel.union.sdk.R;

/** Countdown view of a KS draw ad. */
public class KSDrawVideoAdViewHolder {
    public TextView ad_video_time;

    public KSDrawVideoAdViewHolder(View root) {
        ad_video_time = root.findViewById(R.id.ad_video_time);
    }
}

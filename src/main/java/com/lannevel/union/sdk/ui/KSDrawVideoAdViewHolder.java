package com.lannevel.union.sdk.ui;

import android.widget.TextView;

/** Countdown view of a KS draw ad. */
public class KSDrawVideoAdViewHolder {
    public TextView ad_video_time;
}

/*
 * Looks up the title, description, action and logo views of a self-rendered feed item once, by
 * resource id, and keeps them in public fields; the nested subclasses add the image views of the
 * large, three-image group and small layouts. An id the inflated layout lacks leaves its field
 * null.
 */
package com.lannevel.union.sdk.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lannevel.union.sdk.R;

/** Views of the self-rendered feed layouts (listitem_ad_*). */
public class AdViewHolder {
    public TextView mTitle;
    public TextView mDescription;
    public TextView mAction;
    public ImageView mLogo;

    public AdViewHolder(View root) {
        mTitle = root.findViewById(R.id.tv_ad_title);
        mDescription = root.findViewById(R.id.tv_ad_desc);
        mAction = root.findViewById(R.id.btn_ad_action);
        mLogo = root.findViewById(R.id.iv_ad_logo);
    }

    /**
     * Uses the same iv_ad_image id as SmallAdViewHolder; the layouts differ, not the lookup.
     */
    public static class LargeAdViewHolder extends AdViewHolder {
        public ImageView mLargeImage;

        public LargeAdViewHolder(View root) {
            super(root);
            mLargeImage = root.findViewById(R.id.iv_ad_image);
        }
    }

    public static class GroupAdViewHolder extends AdViewHolder {
        public ImageView mGroupImage1;
        public ImageView mGroupImage2;
        public ImageView mGroupImage3;

        public GroupAdViewHolder(View root) {
            super(root);
            // Three fixed image slots, filled in id order.
            mGroupImage1 = root.findViewById(R.id.iv_ad_image1);
            mGroupImage2 = root.findViewById(R.id.iv_ad_image2);
            mGroupImage3 = root.findViewById(R.id.iv_ad_image3);
        }
    }

    public static class SmallAdViewHolder extends AdViewHolder {
        public ImageView mSmallImage;

        public SmallAdViewHolder(View root) {
            super(root);
            mSmallImage = root.findViewById(R.id.iv_ad_image);
        }
    }
}

/*
 * Caches the views of the GDT self-rendered feed layouts, with one holder subclass per layout
 * shape. The base constructor looks up the title, description, action button, ad group and native
 * container that every shape shares. Each subclass calls it first and then adds its own image or
 * media view. Each lookup runs once, from the root passed in, so any id a layout lacks leaves that
 * field null.
 */
package com.lannevel.union.sdk.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lannevel.union.sdk.R;
import com.qq.e.ads.nativ.MediaView;
import com.qq.e.ads.nativ.widget.NativeAdContainer;

/** Views of the GDT self-rendered feed layouts (listitem_gdt_ad_*). */
public class GDTAdViewHolder {
    public TextView mTitle;
    public TextView mDescription;
    public TextView mAction;
    public View mAdGroup;
    public NativeAdContainer mContainer;

    public GDTAdViewHolder(View root) {
        mTitle = root.findViewById(R.id.tv_ad_title);
        mDescription = root.findViewById(R.id.tv_ad_desc);
        mAction = root.findViewById(R.id.btn_ad_action);
        mAdGroup = root.findViewById(R.id.ad_group);
        mContainer = root.findViewById(R.id.native_ad_container);
    }

    /**
     * Large and small holders both read iv_ad_image, so only the subclass chosen tells which
     * layout the root was inflated from.
     */
    public static class LargeAdViewHolder extends GDTAdViewHolder {
        public ImageView mLargeImage;

        public LargeAdViewHolder(View root) {
            super(root);
            mLargeImage = root.findViewById(R.id.iv_ad_image);
        }
    }

    public static class GroupAdViewHolder extends GDTAdViewHolder {
        public ImageView mGroupImage1;
        public ImageView mGroupImage2;
        public ImageView mGroupImage3;

        public GroupAdViewHolder(View root) {
            super(root);
            mGroupImage1 = root.findViewById(R.id.iv_ad_image1);
            mGroupImage2 = root.findViewById(R.id.iv_ad_image2);
            mGroupImage3 = root.findViewById(R.id.iv_ad_image3);
        }
    }

    public static class SmallAdViewHolder extends GDTAdViewHolder {
        public ImageView mSmallImage;

        public SmallAdViewHolder(View root) {
            super(root);
            mSmallImage = root.findViewById(R.id.iv_ad_image);
        }
    }

    /**
     * mVideo is typed as the SDK's MediaView, so the layout must use that widget under media_view
     * or the assignment throws.
     */
    public static class VideoAdViewHolder extends GDTAdViewHolder {
        public MediaView mVideo;

        public VideoAdViewHolder(View root) {
            super(root);
            mVideo = root.findViewById(R.id.media_view);
        }
    }
}

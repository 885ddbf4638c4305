/*
 * Builds the download confirmation AlertDialog for an ad and returns it unshown. Its cancel and
 * download buttons each dismiss the dialog and then call the matching listener method.
 */
package com.lannevel.union.sdk.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;

import com.lannevel.union.sdk.banner.AdInfo;
import com.lannevel.union.sdk.utils.UnionActivityUtils;

/** 下载确认弹窗. Returned unshown; callers show it while the current activity is alive. */
public final class UnionSDKDialog {

    public interface OnDownloadDialogBtnClickListener {
        void onCancel();

        void onDownload();
    }

    public static Dialog showDownloadSureDialog(Context context, final OnDownloadDialogBtnClickListener listener, AdInfo info) {
        // A dialog needs an activity window; callers pass the application context.
        Context ctx = context;
        // Only a non-Activity context is swapped for the current tracked activity. When no
        // activity is tracked, the passed context is kept as it is.
        if (!(ctx instanceof Activity)) {
            Activity activity = UnionActivityUtils.getInstance().getCurrentActivity();
            if (activity != null) {
                ctx = activity;
            }
        }
        // A null info or an empty appName falls back to a generic app name, so the message always
        // names something.
        String name = info != null && !TextUtils.isEmpty(info.appName) ? info.appName : "该应用";
        return new AlertDialog.Builder(ctx)
                .setTitle("下载确认")
                .setMessage("是否下载" + name + "？")
                .setNegativeButton("取消", (d, which) -> {
                    // Dismissal comes before the callback in both buttons, and a null listener
                    // means the click only dismisses.
                    d.dismiss();
                    if (listener != null) {
                        listener.onCancel();
                    }
                })
                .setPositiveButton("下载", (d, which) -> {
                    d.dismiss();
                    if (listener != null) {
                        listener.onDownload();
                    }
                })
                .create();
    }
}

/*
 * Update prompt built on BaseDialog.Builder. The constructor wires a close button and an update
 * button that opens the download address with an ACTION_VIEW intent. Forced mode hides the close
 * button, disables cancel, and keeps the dialog open after update is tapped.
 */
package com.zenritia.thing.dialog;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.zenritia.thing.R;

/**
 * 升级对话框
 */
public final class UpdateDialog {

    public static final class Builder extends BaseDialog.Builder<Builder> {

        private String mDownloadUrl;
        private boolean mForceUpdate;

        public Builder(Context context) {
            super(context);
            setContentView(R.layout.dialog_update);
            setOnClickListener(R.id.btn_update_close, (dialog, view) -> dialog.dismiss());
            // 跳转到浏览器下载新版本
            setOnClickListener(R.id.btn_update_update, (dialog, view) -> {
                // mDownloadUrl is read when the tap happens, so setDownloadUrl may be called after
                // the constructor, but it must be set before the tap.
                getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(mDownloadUrl)));
                if (!mForceUpdate) {
                    dialog.dismiss();
                }
            });
        }

        public Builder setVersionName(String versionName) {
            return setText(R.id.tv_update_name, "发现新版本 v" + versionName);
        }

        /**
         * 强制更新时不显示关闭按钮，也不能取消
         */
        public Builder setForceUpdate(boolean force) {
            mForceUpdate = force;
            findViewById(R.id.btn_update_close).setVisibility(force ? View.GONE : View.VISIBLE);
            return setCancelable(!force);
        }

        public Builder setDownloadUrl(String url) {
            mDownloadUrl = url;
            return this;
        }
    }
}

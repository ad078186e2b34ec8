/*
 * Waiting dialog that cannot be cancelled by back press or outside touch, so the caller must
 * dismiss it. setMessage fills in its text.
 */
package com.zenritia.thing.dialog;

import android.content.Context;

import com.zenritia.thing.R;

/**
 * 等待加载对话框
 */
public final class WaitDialog {

    public static final class Builder extends BaseDialog.Builder<Builder> {

        public Builder(Context context) {
            super(context);
            setContentView(R.layout.dialog_wait);
            setCancelable(false);
        }

        public Builder setMessage(CharSequence text) {
            return setText(R.id.tv_wait_message, text);
        }
    }
}

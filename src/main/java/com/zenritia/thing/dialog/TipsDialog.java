/*
 * Icon and message dialog whose show() schedules its own dismissal 2000 ms later.
 */
package com.zenritia.thing.dialog;

import android.content.Context;
import android.widget.ImageView;

import androidx.annotation.DrawableRes;

import com.zenritia.thing.R;

/**
 * 提示对话框，显示约 2 秒后自动关闭
 */
public final class TipsDialog {

    public static final class Builder extends BaseDialog.Builder<Builder> {

        public Builder(Context context) {
            super(context);
            setContentView(R.layout.dialog_tips);
        }

        public Builder setIcon(@DrawableRes int id) {
            ((ImageView) findViewById(R.id.iv_tips_icon)).setImageResource(id);
            return this;
        }

        public Builder setMessage(CharSequence text) {
            return setText(R.id.tv_tips_message, text);
        }

        @Override
        public BaseDialog show() {
            BaseDialog dialog = super.show();
            // Posted on the content view, so the delay runs on the main-thread queue. No click
            // handlers are set, so the dialog closes through this timer or through a cancel
            // gesture.
            dialog.getContentView().postDelayed(dialog::dismiss, 2000);
            return dialog;
        }
    }
}

/*
 * Confirm and cancel message dialog built on BaseDialog.Builder. The constructor inflates the
 * message layout and wires both buttons at once, so later setters only change texts, button
 * visibility and the listener. Confirm calls the listener, when one is set, and then dismisses;
 * cancel only dismisses.
 */
package com.zenritia.thing.dialog;

import android.content.Context;
import android.view.View;

import androidx.annotation.StringRes;

import com.zenritia.thing.R;

/**
 * 消息对话框
 */
public final class MessageDialog {

    /**
     * 确认按钮监听
     */
    public interface OnListener {
        void onConfirm(BaseDialog dialog);
    }

    public static final class Builder extends BaseDialog.Builder<Builder> {

        private OnListener mListener;

        public Builder(Context context) {
            super(context);
            setContentView(R.layout.dialog_message);
            setOnClickListener(R.id.btn_message_cancel, (dialog, view) -> dialog.dismiss());
            setOnClickListener(R.id.btn_message_confirm, (dialog, view) -> {
                // The listener is read when the click happens, so setListener works whether it is
                // called before or after the buttons were wired.
                if (mListener != null) {
                    mListener.onConfirm(dialog);
                }
                dialog.dismiss();
            });
        }

        public Builder setTitle(@StringRes int id) {
            return setText(R.id.tv_message_title, getContext().getString(id));
        }

        public Builder setMessage(CharSequence text) {
            return setText(R.id.tv_message_message, text);
        }

        public Builder setConfirm(@StringRes int id) {
            return setText(R.id.btn_message_confirm, getContext().getString(id));
        }

        /**
         * 设置 null 表示不显示取消按钮
         */
        public Builder setCancel(CharSequence text) {
            // With null, the button is hidden and its text becomes empty.
            findViewById(R.id.btn_message_cancel).setVisibility(text == null ? View.GONE : View.VISIBLE);
            return setText(R.id.btn_message_cancel, text);
        }

        public Builder setListener(OnListener listener) {
            mListener = listener;
            return this;
        }
    }
}

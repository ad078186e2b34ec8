/*
 * Dialog base class with a generic builder. The builder inflates a layout, lets callers set texts,
 * width, cancelability and click handlers on its views, and then create() wraps that view in a
 * dialog. Click handlers are attached before the dialog exists and reach it through the builder's
 * mDialog field, which create() fills. Before dismissing, the dialog hides the soft keyboard of
 * the focused view.
 */
package com.zenritia.thing.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.IdRes;
import androidx.annotation.LayoutRes;
import androidx.appcompat.app.AppCompatDialog;

import com.zenritia.thing.R;
import com.zenritia.thing.action.KeyboardAction;
import com.zenritia.thing.action.ResourcesAction;

/**
 * 对话框基类
 */
public class BaseDialog extends AppCompatDialog implements KeyboardAction, ResourcesAction {

    private View mContentView;

    public BaseDialog(Context context) {
        super(context, R.style.common_dialog);
    }

    @Override
    public void setContentView(View view) {
        mContentView = view;
        super.setContentView(view);
    }

    /**
     * 获取布局
     */
    public View getContentView() {
        // Returns the view passed to setContentView(View), or null before that call.
        return mContentView;
    }

    @Override
    public void dismiss() {
        // 关闭前先隐藏软键盘
        hideKeyboard(getCurrentFocus());
        super.dismiss();
    }

    /**
     * 点击事件监听
     */
    public interface OnClickListener<V extends View> {
        void onClick(BaseDialog dialog, V view);
    }

    /**
     * B is the concrete subclass type. The unchecked casts let each setter return the subclass, so
     * chained calls keep access to the subclass's own methods.
     */
    @SuppressWarnings("unchecked")
    public static class Builder<B extends Builder<?>> {

        private final Context mContext;
        private View mContentView;
        private int mWidth = ViewGroup.LayoutParams.WRAP_CONTENT;
        private boolean mCancelable = true;
        /** create() 之后才有值，点击事件回调时使用 */
        private BaseDialog mDialog;

        public Builder(Context context) {
            mContext = context;
        }

        /**
         * Must be called before setText, setOnClickListener or findViewById, which all search this
         * inflated layout. Because it inflates with a null parent, the root's own layout params
         * are not applied.
         */
        public B setContentView(@LayoutRes int layoutId) {
            mContentView = LayoutInflater.from(mContext).inflate(layoutId, null);
            return (B) this;
        }

        public B setText(@IdRes int viewId, CharSequence text) {
            ((TextView) findViewById(viewId)).setText(text);
            return (B) this;
        }

        public B setWidth(int width) {
            mWidth = width;
            return (B) this;
        }

        public B setCancelable(boolean cancelable) {
            mCancelable = cancelable;
            return (B) this;
        }

        public B setOnClickListener(@IdRes int viewId, OnClickListener<View> listener) {
            // The lambda reads mDialog when the click happens, not now, so it gets the dialog
            // built by the latest create() call.
            findViewById(viewId).setOnClickListener(v -> listener.onClick(mDialog, v));
            return (B) this;
        }

        public BaseDialog create() {
            mDialog = new BaseDialog(mContext);
            mDialog.setContentView(mContentView);
            mDialog.setCancelable(mCancelable);
            // The window size is set after the content view. Height is always wrap-content; only
            // the width follows setWidth.
            mDialog.getWindow().setLayout(mWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
            return mDialog;
        }

        public BaseDialog show() {
            BaseDialog dialog = create();
            dialog.show();
            return dialog;
        }

        public Context getContext() {
            return mContext;
        }

        public <V extends View> V findViewById(@IdRes int id) {
            return mContentView.findViewById(id);
        }
    }
}

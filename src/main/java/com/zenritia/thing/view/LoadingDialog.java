/*
 * Title-less loading dialog with a static helper that builds it, shows it and returns it.
 */
package com.zenritia.thing.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;

import com.zenritia.thing.R;

// 加载中对话框，不可取消，由调用方关闭
public class LoadingDialog extends Dialog {

    public LoadingDialog(Context context) {
        super(context);
        // requestWindowFeature must be called before setContentView, otherwise the framework
        // throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_loading);
        setCancelable(false);
    }

    public static LoadingDialog show(Context context) {
        LoadingDialog dialog = new LoadingDialog(context);
        dialog.show();
        return dialog;
    }
}

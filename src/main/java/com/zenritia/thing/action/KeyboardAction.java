/*
 * Default methods that show, hide or toggle the soft keyboard for a given view, so any class gains
 * them by implementing the interface. Each one gets the InputMethodManager from the view's own
 * context. Each does nothing when the view is null or the service lookup returns null.
 */
package com.zenritia.thing.action;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * 键盘操作
 */
public interface KeyboardAction {

    /**
     * 显示软键盘
     */
    default void showKeyboard(View view) {

        if(view == null) return;

        InputMethodManager manager = (InputMethodManager)view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);

        // 要判空
        if(manager == null) return;

        manager.showSoftInput(view, InputMethodManager.SHOW_FORCED);
    }

    /**
     * 隐藏软键盘
     */
    default void hideKeyboard(View view) {

        if(view == null) return;

        InputMethodManager manager = (InputMethodManager)view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);

        // 要判空
        if(manager == null) return;

        // The window token ties the request to the window the view is in, so a view that is not
        // attached has no token to pass.
        manager.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * 显示/隐藏软键盘
     */
    default void toggleSoftInput(View view) {

        if(view == null) return;

        InputMethodManager manager = (InputMethodManager)view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);

        // 要判空
        if(manager == null) return;

        manager.toggleSoftInput(0, 0);
    }
}

/*
 * Default helpers that fetch resources, strings, drawables, colours and system services. All of
 * them go through the one abstract getContext, so an implementer only has to supply a Context. The
 * drawable, colour and service lookups use ContextCompat rather than calling the Context directly.
 */
package com.zenritia.thing.action;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;

import androidx.annotation.ColorInt;
import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;
import androidx.core.content.ContextCompat;

/**
 * 资源类获取
 */
public interface ResourcesAction {
    /** Context 对象 */
    Context getContext();

    /**
     * 获取 Resources 对象
     */
    default Resources getResources() {
        return getContext().getResources();
    }

    /**
     * 获取文字
     */
    default String getString(@StringRes int id) {
        return getContext().getString(id);
    }

    /**
     * 获取文字
     */
    default String getString(@StringRes int id, Object... formatArgs) {
        // The formatted variant goes through Resources, so the varargs are applied as format
        // arguments to the string with that id.
        return getResources().getString(id, formatArgs);
    }

    /**
     * 获取drawable
     */
    default Drawable getDrawable(@DrawableRes int id) {
        return ContextCompat.getDrawable(getContext(), id);
    }

    /**
     * 获取颜色
     */
    @ColorInt
    default int getColor(@ColorRes int id) {
        return ContextCompat.getColor(getContext(), id);
    }

    /**
     * 获取系统服务
     * 例如: WindowManager
     */
    default <S> S getSystemService(Class<S> serviceClass) {
        return ContextCompat.getSystemService(getContext(), serviceClass);
    }

}

/*
 * Base for activities that build their screen through three subclass hooks during onCreate, can
 * lay content under a translucent status bar, and run delayed tasks on the main thread that are
 * dropped when the activity is destroyed.
 */
package com.zenritia.base;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Sets getLayoutId()'s layout, then calls initView() and initData().
 */
public abstract class AppActivity extends AppCompatActivity {

    private final Handler mHandler = new Handler(Looper.getMainLooper());

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 沉浸式状态栏：内容铺到半透明状态栏下
        if (isStatusBarEnabled()) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        // The layout must be set first because initView() looks up its views, and initData() runs
        // last, after those views are prepared.
        setContentView(getLayoutId());
        initView();
        initData();
    }

    protected abstract int getLayoutId();

    protected abstract void initView();

    protected abstract void initData();

    /**
     * Subclasses return false to keep content from being drawn under the status bar.
     */
    protected boolean isStatusBarEnabled() {
        return true;
    }

    /** Runs on the main thread after the delay, unless the activity is destroyed first. */
    public boolean postDelayed(Runnable r, long delayMillis) {
        return mHandler.postDelayed(r, delayMillis);
    }

    @Override
    protected void onDestroy() {
        // Passing null clears every queued runnable and message of this handler at once.
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}

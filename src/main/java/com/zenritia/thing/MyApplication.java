/*
 * Prepares process-wide state before any activity runs: it sets up activity tracking and
 * SharedPreferencesHelper, which MainActivity reads, and then the global EasyHttp configuration
 * that every EasyHttp call in the app uses.
 */
package com.zenritia.thing;

import android.app.Application;

import com.hjq.http.EasyConfig;
import com.zenritia.thing.base.ActivityManager;
import com.zenritia.thing.http.ReleaseServer;
import com.zenritia.thing.http.RequestHandler;
import com.zenritia.thing.utils.SharedPreferencesHelper;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

public class MyApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();

        ActivityManager.getInstance().init(this);
        SharedPreferencesHelper.init(this);

        //网络请求注册
        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .connectTimeout(40, TimeUnit.SECONDS)
                .readTimeout(40, TimeUnit.SECONDS)
                .build();
        // Every EasyHttp request uses this client. A connect or read that goes past 40 seconds
        // fails and reaches the caller's onFail.
        EasyConfig.with(okHttpClient)
                // 设置服务器配置
                .setServer(new ReleaseServer())
                // 设置请求处理策略
                .setHandler(new RequestHandler(this))
                .into();

    }
}

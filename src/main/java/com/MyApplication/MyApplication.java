/*
 * Initializes the Baidu map SDK with the application context at process start and stores this
 * instance in a static field, so other code can reach the application or its context through the
 * two static getters without holding a reference.
 */
package com.MyApplication;

import android.app.Application;
import android.content.Context;

import com.baidu.mapapi.SDKInitializer;

/**
 * 初始化百度地图
 */
public class MyApplication extends Application {

    /** 当前的MyApplication实例 */
    private static MyApplication app;

    @Override
    public void onCreate() {
        super.onCreate();

        SDKInitializer.initialize(this.getApplicationContext());/*** 在使用 SDK 各组件之前初始化 context 信息，传入 ApplicationContext */

        /** 对app赋值当前类 */
        app = this;
    }

    /** 获取唯一的MyApplication */
    public static MyApplication getApplication() {
        return app;
    }

    /** 获取Application的Context */
    public static Context getContext() {
        // Dereferences app directly, so calling this before onCreate has run throws
        // NullPointerException.
        return app.getApplicationContext();
    }

}

/*
 * Initializes login storage, Fresco image loading, ARouter navigation and RxDownload once per
 * process in onCreate, so every screen started afterwards can use them with this application as
 * its context.
 */
package com.pelvinix.cashloan;

import android.app.Application;

import com.alibaba.android.arouter.launcher.ARouter;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.pelvinix.cashloan.utils.LoginUtils;

import zlc.season.rxdownload3.RxDownload;

/**
 * 应用入口: 初始化图片加载(Fresco)、路由(ARouter)、登录信息和下载(RxDownload)
 */
public class CashLoanApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        LoginUtils.init(this);
        Fresco.initialize(this);
        ARouter.init(this);
        RxDownload.INSTANCE.init(this);
    }
}

/*
 * Handles each server response in one place: a status of 40301 opens the login method page and
 * stops there, a response with data goes to processCommonData, and any other response goes to
 * onDataIsEmpty.
 */
package com.pelvinix.cashloan.business;

import com.alibaba.android.arouter.launcher.ARouter;
import com.pelvinix.cashloan.domain.BaseResponse;

import io.reactivex.functions.Consumer;

/**
 * 自定义界面数据处理Observer,统一处理后台返回的一些错误数据,提供了一些统一的接口给子类实现
 * @param <T> 继承于BaseResponse
 */

public abstract class CustomConsumer<T extends BaseResponse> implements Consumer<T> {
    @Override
    public void accept(T t) throws Exception {
        // 登录失效,跳转到登录方式选择页
        if (t.getStatus() == 40301){
            ARouter.getInstance().build(RouterMap.LOGIN_METNOD_PAGE).navigation();
            onDismissLoadingView();
            return;
        }
        // The loading view is dismissed before data is processed but after an empty response is
        // handled, so the order of callbacks differs between the two branches.
        if (t != null && t.hasData() == true){
            onDismissLoadingView();
            processCommonData(t);
        }else {
            onDataIsEmpty(t);
            onDismissLoadingView();
        }
    }


    /**
     * 处理正常数据
     * @param t
     */
    protected abstract void processCommonData(T t);



    /**
     * 取消loading
     */
    protected abstract void onDismissLoadingView();


    /**
     * 接收的数据为空
     * @param t
     */
    protected abstract void onDataIsEmpty(T t);
}

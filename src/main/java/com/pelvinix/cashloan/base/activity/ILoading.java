/*
 * Contract the base activities use to show, hide and query a loading indicator.
 */
package com.pelvinix.cashloan.base.activity;

/**
 * 页面中loading方法的实现
 */


public interface ILoading {
    void showLoading();
    void dismissLoading();
    boolean isShowing();
}

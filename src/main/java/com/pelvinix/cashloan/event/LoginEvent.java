package com.pelvinix.cashloan.event;

/**
 * 登录发生的事件
 */
public enum LoginEvent {
    LOGIN_SUCCESS,//登录成功
    LOGIN_OUT//退出登录
}

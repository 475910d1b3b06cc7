/*
 * A BaseActivity base that adds a helper for closing the soft keyboard of a given view's window.
 */
package com.pelvinix.cashloan.base.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * 普通页面的基类,提供隐藏键盘等公共方法
 */
public abstract class BaseNormalActivity extends BaseActivity{
    @Override
    protected void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
    }

    /**
     * 隐藏键盘
     * @param view
     */
    protected void hideSoftPan(View view) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // The view must be attached, since its window token identifies the window whose keyboard
        // is hidden.
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }
}

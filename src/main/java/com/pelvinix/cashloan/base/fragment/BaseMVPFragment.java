/*
 * Gives every hook of BaseCoreFragment an empty body and returns 0 as the layout id, leaving
 * subclasses to override only the hooks they use.
 */
package com.pelvinix.cashloan.base.fragment;

import android.view.View;

import com.pelvinix.cashloan.base.activity.BasePresenter;

public class BaseMVPFragment<P extends BasePresenter> extends BaseCoreFragment {
    @Override
    protected void onInitViews(View convertView) {

    }

    @Override
    protected void onInitListeners() {

    }

    @Override
    protected void onUiReady() {

    }

    @Override
    protected int getContentResId() {
        return 0;
    }
}

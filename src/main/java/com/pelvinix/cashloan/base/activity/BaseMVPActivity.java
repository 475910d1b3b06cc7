/*
 * Adds a presenter to BaseActivity pages: createPresenter is called from init, before any view
 * exists, and the page is handed to the presenter as its view.
 */
package com.pelvinix.cashloan.base.activity;

import android.os.Bundle;

import com.pelvinix.cashloan.R;
import com.pelvinix.cashloan.view.TipsDialog;

public abstract class BaseMVPActivity<T extends BasePresenter> extends BaseActivity implements IBaseView {

    protected T mP;

    @Override
    protected void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        initPresenter();
    }

    private void initPresenter() {
        mP = createPresenter();
        if (mP != null) mP.setIView(this);
    }

    protected abstract T createPresenter();

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cleared after destruction so the activity no longer holds the presenter; code running
        // afterwards finds mP null.
        mP = null;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    protected ILoading createLoadingView() {
        return new TipsDialog(this,R.style.tips_dialog);
    }

}

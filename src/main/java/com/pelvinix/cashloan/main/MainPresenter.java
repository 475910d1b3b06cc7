package com.pelvinix.cashloan.main;

import android.content.Context;

import com.pelvinix.cashloan.R;
import com.pelvinix.cashloan.base.activity.BasePresenter;
import com.pelvinix.cashloan.domain.UpdateResponse;
import com.pelvinix.cashloan.view.bottombar.BottomBarInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Drives MainActivity: the version check and the bottom tabs.
 */
public class MainPresenter extends BasePresenter<MainContract.IMainView, MainModel> implements MainContract.IMainCallBack {

    @Override
    protected MainModel createModel() {
        return new MainModel();
    }

    public void getVersionData() {
        mM.getVersionData();
    }

    /**
     * The two tabs, home first and mine second; MainActivity switches its pages by this order.
     */
    public void processTabData() {
        Context context = getContext();
        List<BottomBarInfo> list = new ArrayList<>();
        list.add(new BottomBarInfo(context.getString(R.string.tab_home), R.drawable.tab_home_checked, R.drawable.tab_home_unchecked));
        list.add(new BottomBarInfo(context.getString(R.string.tab_mine), R.drawable.tab_mine_checked, R.drawable.tab_mine_unchecked));
        mV.updataViewByList(list);
    }

    /**
     * Shows the update dialog only for a successful answer that carries a version.
     */
    @Override
    public void processData(UpdateResponse updateResponse) {
        if (updateResponse.getStatus() == 200 && updateResponse.hasData()) {
            mV.showUpdateView(updateResponse.getData());
        }
    }

    @Override
    public void dismissLoadingView() {
        mV.dismissLoadingView();
    }

    @Override
    public void showLoadView() {
        mV.showLoadingView();
    }

    @Override
    public Context getContext() {
        return mV.getActivity();
    }
}

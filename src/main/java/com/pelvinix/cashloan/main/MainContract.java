/*
 * Defines the main screen's two roles: the view shows update data, the tab list and a loading
 * indicator, and the callback receives the update response from the model, toggles loading and
 * supplies a Context.
 */
package com.pelvinix.cashloan.main;

import android.content.Context;

import com.pelvinix.cashloan.base.activity.IBaseView;
import com.pelvinix.cashloan.base.activity.IModelCallBack;
import com.pelvinix.cashloan.domain.UpdateData;
import com.pelvinix.cashloan.domain.UpdateResponse;
import com.pelvinix.cashloan.view.bottombar.BottomBarInfo;

import java.util.List;

public interface MainContract {

    interface IMainView extends IBaseView {
        void showUpdateView(UpdateData updateData);

        void updataViewByList(List<BottomBarInfo> infoList);

        void showLoadingView();

        void dismissLoadingView();

    }

    interface IMainCallBack extends IModelCallBack {
        void processData(UpdateResponse updateResponse);


        void dismissLoadingView();

        void showLoadView();

        Context getContext();
    }

}

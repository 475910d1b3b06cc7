/*
 * Runs the version check for the main screen: the request goes out on an IO thread, and the
 * callback (MainPresenter implements it) is told on the main thread to hide its loading view and
 * then either receives the answer or, on failure, nothing.
 */
package com.pelvinix.cashloan.main;

import android.annotation.SuppressLint;

import com.pelvinix.cashloan.base.activity.BaseModel;
import com.pelvinix.cashloan.domain.UpdateResponse;
import com.pelvinix.cashloan.network.Api;
import com.pelvinix.cashloan.network.RetrofitManager;
import com.pelvinix.cashloan.utils.DebugLog;
import com.pelvinix.cashloan.utils.ParamsFactory;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

/**
 * Fetches the newest app version; the server reads the common versionCode field.
 */
public class MainModel extends BaseModel<MainContract.IMainCallBack> {
    private String TAG = MainModel.class.getSimpleName();

    /**
     * Shows the loading view, then hands every answer to processData; a failure is only logged.
     */
    @SuppressLint("CheckResult")
    public void getVersionData() {
        // The loading view is shown before subscribing, and both branches below dismiss it, so it
        // is hidden whether the request succeeds or fails.
        mCallBack.showLoadView();
        // The base URL passed here is replaced by the cashloan.baseUrl system property when that
        // property is set; see RetrofitManager.
        RetrofitManager.getInstance().createApiService("https://www.lender.example", Api.class)
                .getUpdateData(ParamsFactory.getCommonParams(null))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<UpdateResponse>() {
                    @Override
                    public void accept(UpdateResponse updateResponse) throws Exception {
                        mCallBack.dismissLoadingView();
                        mCallBack.processData(updateResponse);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        mCallBack.dismissLoadingView();
                        // Guards against a null throwable or message, so the log line still reads,
                        // for example, "...failed:null".
                        DebugLog.e(TAG, "request update data failed:" + (throwable != null && throwable.getMessage() != null ? throwable.getMessage() : "null"));
                    }
                });
    }
}

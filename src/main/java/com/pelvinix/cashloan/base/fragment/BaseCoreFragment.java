/*
 * Inflates the subclass layout in onCreateView and passes it to onInitViews, then calls
 * onInitListeners and onUiReady in that order from onViewCreated. Calls for the Api service and
 * the loading view are forwarded to the host activity when it is a BaseActivity. Fragments
 * therefore share that activity's cached service and dialog.
 */
package com.pelvinix.cashloan.base.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pelvinix.cashloan.base.activity.BaseActivity;
import com.pelvinix.cashloan.network.Api;

/**
 * Fragment的基类效果如同BaseActivity
 */

public abstract class BaseCoreFragment extends Fragment {

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater,container,savedInstanceState);
        // The layout is inflated without a parent, so layout parameters on its XML root are not
        // resolved against the fragment's container.
        View convertView = inflater.inflate(getContentResId(),null);
        onInitViews(convertView);
        return convertView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onInitListeners();
        onUiReady();
    }

    /**
     * 初始化Fragment中的UI控件
     */
    protected abstract void onInitViews(View convertView);
    /**
     * 初始化Fragment的监听器
     */
    protected abstract void onInitListeners();
    /**
     * UI数据都准备好了,Fragment在UI上显示了
     */
    protected abstract void onUiReady();

    /**
     * 获取Fragment的布局文件id
     * @return
     */
    protected abstract int getContentResId();

    protected Api getAPIService() {
        // Returns null when the fragment is detached or is hosted by another activity type;
        // callers must check before use.
        if (getActivity() != null && getActivity() instanceof  BaseActivity){
            return ((BaseActivity) getActivity()).getApiService();
        }
        return null;
    }

    protected void showLoadingView() {
        if (getActivity() != null && getActivity() instanceof  BaseActivity){
            ((BaseActivity) getActivity()).showLoadingView();
        }
    }

    protected void dismissLoadingView() {
        if (getActivity() != null && getActivity() instanceof  BaseActivity){
            ((BaseActivity) getActivity()).dismissLoadingView();
        }
    }
}

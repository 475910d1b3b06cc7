/*
 * Sets the app's resource locale before each activity is created, builds the page's loading view
 * through createLoadingView, and logs lifecycle callbacks through DebugLog under the class's
 * simple name. Subclasses supply the frame layout id and the ILoading implementation.
 * showLoadingView and dismissLoadingView check the current state first, so repeated calls neither
 * stack nor fail when no loading view exists.
 */
package com.pelvinix.cashloan.base.activity;

import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;

import com.pelvinix.cashloan.utils.DebugLog;

import java.util.Locale;

/**
 * 最基础的类 用于加载固定布局资源,子类的布局完全使用将会与父类中定义的控件id不匹配.
 * 如果想达到自定义界面的目的,需自行新建一个base类
 */

public abstract class BaseCoreActivity extends AppCompatActivity {
    /**
     * Set in onCreate from createLoadingView; it stays null until then, or if the subclass returns
     * null, which the show and dismiss methods tolerate.
     */
    ILoading mLoading;
    private String TAG = BaseCoreActivity.class.getSimpleName();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Runs before super.onCreate so that resources loaded while the activity is created
        // already use the updated configuration.
        initLocaleLanguage();
        super.onCreate(savedInstanceState);
        DebugLog.i(TAG,"oncreate()");
        // Called last, after super.onCreate, so subclass overrides may use this activity as a
        // context, as BaseActivity does when building its dialog.
        mLoading = createLoadingView();
    }

    private void initLocaleLanguage() {
        Resources resources = getApplicationContext().getResources();
        Configuration configuration = resources.getConfiguration();
        // Only the language of the default locale is kept and the country is dropped; for example,
        // a default of en_US becomes a Locale with language en and no country.
        configuration.locale = new Locale(Locale.getDefault().getLanguage());
        resources.updateConfiguration(configuration,resources.getDisplayMetrics());
    }

    /**
     * 获取页面layout的唯一ID
     *
     * @return
     */
    protected abstract int getResId();

    /**
     * config改变的时调用
     * @param newConfig
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        DebugLog.i(TAG,"onConfigurationChanged()");
    }

    @Override
    protected void onStart() {
        super.onStart();
        DebugLog.i(TAG,"onStart()");
    }

    @Override
    protected void onStop() {
        super.onStop();
        DebugLog.i(TAG,"onStop()");

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        DebugLog.i(TAG,"oncreate()");
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        DebugLog.i(TAG,"onSaveInstanceState()");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        DebugLog.i(TAG,"onActivityResult()");
    }

    @Override
    protected void onPause() {
        super.onPause();
        DebugLog.i(TAG,"onPause()");
    }

    @Override
    protected void onResume() {
        super.onResume();
        DebugLog.i(TAG,"onResume()");
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState, @Nullable PersistableBundle persistentState) {
        super.onCreate(savedInstanceState, persistentState);
        DebugLog.i(TAG,"onCreate()");
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        DebugLog.i(TAG,"onRestoreInstanceState()");
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState, PersistableBundle persistentState) {
        super.onRestoreInstanceState(savedInstanceState, persistentState);
        DebugLog.i(TAG,"onRestoreInstanceState()");
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        DebugLog.i(TAG,"onRestart()");
    }

    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
        super.onSaveInstanceState(outState, outPersistentState);
        DebugLog.i(TAG,"onSaveInstanceState()");
    }

    /**
     * 创建LoadingView
     * @return
     */
    protected abstract ILoading createLoadingView();

    public void showLoadingView() {
        // The isShowing check makes a second call while the loading view is visible do nothing.
        if (mLoading != null && !mLoading.isShowing()) {
            mLoading.showLoading();
        }
    }

    public void dismissLoadingView() {
        // Likewise, dismissing does nothing when the view is already hidden.
        if (mLoading != null && mLoading.isShowing()) {
            mLoading.dismissLoading();
        }
    }

}

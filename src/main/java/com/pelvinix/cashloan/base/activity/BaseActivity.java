/*
 * Builds each page's screen inside a shared frame: onCreate runs init, then loads the frame layout
 * with its title bar and inflates the subclass layout into its content container, then calls
 * initViews, initListeners and onUIReady in that order. The title text comes from getPageTitle,
 * and the back button finishes the page. A TipsDialog is supplied as the loading view for the
 * parent class. A Retrofit Api service is created on first request and reused afterwards.
 */
package com.pelvinix.cashloan.base.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelvinix.cashloan.R;
import com.pelvinix.cashloan.network.Api;
import com.pelvinix.cashloan.network.RetrofitManager;
import com.pelvinix.cashloan.view.TipsDialog;

/**
 * 页面公共父类,完成页面中headView的相关创建,头部title的加载等;
 * convertView只是各子类页面的加载即可完成
 */
public abstract class BaseActivity extends BaseCoreActivity {

    /**
     * 头部view
     */
    private RelativeLayout title_view;

    /**
     * 后退按键
     */
    private ImageView back_btn;

    /**
     * 页面的标题
     */
    private TextView text_title;

    /**
     * activity布局容器,所有的页面都放到此FrameLayout
     */
    private FrameLayout content_container;

    /**
     * retrofit 网络请求服务器接口
     */
    private Api apiService;

    @Override
    protected int getResId() {
        return R.layout.layout_of_base_content;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // init runs after super.onCreate, so the locale and the loading view from BaseCoreActivity
        // already exist, but before any view is inflated; code placed there must not touch views.
        init(savedInstanceState);
        initTitleView();
        initViews();
        initListeners();
        onUIReady();
    }

    /**
     * 初始化titleView,载入到父容器中
     */
    private void initTitleView() {
        // The id returned by this class is positive, so the frame path is taken; a subclass
        // returning 0 skips the title bar and sets its own layout directly, and processTitleView
        // then never runs.
        if (getResId() > 0) {
            setContentView(getResId());
            title_view = (RelativeLayout) findViewById(R.id.title_view);
            back_btn = (ImageView) findViewById(R.id.back_btn);
            text_title = (TextView) findViewById(R.id.text_title);
            content_container = (FrameLayout) findViewById(R.id.content_container);
            // Passing content_container as the root attaches the subclass layout to it, so later
            // findViewById calls in initViews find its views.
            LayoutInflater.from(getApplicationContext()).inflate(getContentResId(),content_container);
            processTitleView();
        } else {
            setContentView(getContentResId());
        }
    }

    private void processTitleView() {
        if (back_btn != null) {
            back_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }
        if (text_title != null) {
            text_title.setText(getPageTitle());
        }
    }

    /**
     * 由各个子类去实现此方法,提供布局文件
     * @return 布局文件id
     */
    protected abstract int getContentResId();


    /**
     * @return 页面标题
     */
    public abstract String getPageTitle();


    @Override
    protected ILoading createLoadingView() {
        return new TipsDialog(this,R.style.tips_dialog);
    }


    /**
     * 初始化页面相关数据,在视图创建之前调用
     * @param savedInstanceState 页面恢复数据
     */
    protected void init(Bundle savedInstanceState) {
    }



    /**
     * 初始化各个view,找到相关view
     */
    protected abstract void initViews();

    /**
     * 初始化各个view的监听器
     */
    protected abstract void initListeners();

    /**
     * 所有视图都准备好后的回调方法
     */
    protected abstract void onUIReady();

    /**
     * 获取资源文件下存放的字符串
     * @param resId
     * @return
     */
    protected String getStringResource(int resId) {
        return getResources().getString(resId);
    }


    /**
     * 获取retrofit网络请求服务
     * @return
     */
    public Api getApiService() {
        // Created once per activity and cached; fragments reach this same instance through
        // getAPIService.
        if (apiService == null) {
            apiService = RetrofitManager.getInstance().createApiService("https://www.lender.example", Api.class);
        }
        return apiService;
    }
}

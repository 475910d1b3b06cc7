package com.pelvinix.cashloan.personal;

import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.pelvinix.cashloan.R;
import com.pelvinix.cashloan.base.activity.BaseNormalActivity;

/**
 * Shows a result: the page title, a status title, its content and one button that closes the
 * page. All texts come from the string extras below; a missing one leaves its view empty.
 */
@Route(path = "/cashloan/status_display", name = "状态展示")
public class StatusDisplayActivity extends BaseNormalActivity {

    public static final String STATUS_TITLE_KEY = "status_title_key";
    public static final String PAGE_TITLE_KEY = "page_title_key";
    public static final String STATUS_CONTENT_KEY = "status_content_key";
    public static final String STATUS_OPERATE_TEXT_KEY = "status_operate_text_key";
    /**
     * Int extra naming the kind of status; callers send 0, and this page has one look for all.
     */
    public static final String PAGE_TYPE_KEY = "page_type_key";

    private TextView tv_status_title;
    private TextView tv_status_content;
    private TextView tv_status_operate;

    @Override
    protected int getContentResId() {
        return R.layout.layout_of_status_display;
    }

    @Override
    public String getPageTitle() {
        return getIntent().getStringExtra(PAGE_TITLE_KEY);
    }

    @Override
    protected void initViews() {
        tv_status_title = (TextView) findViewById(R.id.tv_status_title);
        tv_status_content = (TextView) findViewById(R.id.tv_status_content);
        tv_status_operate = (TextView) findViewById(R.id.tv_status_operate);
    }

    @Override
    protected void initListeners() {
        tv_status_operate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void onUIReady() {
        tv_status_title.setText(getIntent().getStringExtra(STATUS_TITLE_KEY));
        tv_status_content.setText(getIntent().getStringExtra(STATUS_CONTENT_KEY));
        tv_status_operate.setText(getIntent().getStringExtra(STATUS_OPERATE_TEXT_KEY));
    }
}

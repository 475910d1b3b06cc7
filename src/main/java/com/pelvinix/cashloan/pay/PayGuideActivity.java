/*
 * Shows a fixed repayment guide page. The base activity takes its title and layout from
 * getPageTitle and getContentResId, and initViews fills the single text view from a string
 * resource. Nothing is loaded or listened for afterwards.
 */
package com.pelvinix.cashloan.pay;

import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.pelvinix.cashloan.R;
import com.pelvinix.cashloan.base.activity.BaseNormalActivity;

/**
 * PayMethodActivity opens this page by this exact path from its guide link, so the two strings
 * must stay equal.
 */
@Route(path = "/cashloan/pay/guide", name = "还款指南")
public class PayGuideActivity extends BaseNormalActivity {

    private TextView tv_content;
    @Override
    protected void initViews() {
        tv_content = (TextView) findViewById(R.id.tv_content);
        tv_content.setText(getStringResource(R.string.pay_guide_content));
    }

    @Override
    protected void initListeners() {

    }

    @Override
    protected void onUIReady() {

    }

    @Override
    public String getPageTitle() {
        return getStringResource(R.string.pay_guide_page_title);
    }

    @Override
    protected int getContentResId() {
        return R.layout.layout_of_pay_guide;
    }
}

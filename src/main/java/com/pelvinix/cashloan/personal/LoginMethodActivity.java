/*
 * Shows two buttons and routes a tap to either the login page or the register page through
 * ARouter. initViews finds both buttons, initListeners makes the activity their click listener,
 * and onClick picks the route by the tapped view's id. Nothing is loaded, so onUIReady is empty.
 */
package com.pelvinix.cashloan.personal;

import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.pelvinix.cashloan.R;
import com.pelvinix.cashloan.base.activity.BaseNormalActivity;
import com.pelvinix.cashloan.business.RouterMap;

/**
 * Opened when the user must sign in (the not-logged-in home, the mine tab, or a 40301 answer);
 * it only offers the login and register pages.
 */
@Route(path = "/cashloan/select/login_method", name = "登录方式")
public class LoginMethodActivity extends BaseNormalActivity implements View.OnClickListener {

    /**
     * Found in initViews. initListeners dereferences both fields, so initViews has to have run
     * first.
     */
    private TextView login_method_login;
    private TextView login_method_register;

    @Override
    protected int getContentResId() {
        return R.layout.layout_of_login_method;
    }

    @Override
    public String getPageTitle() {
        return getStringResource(R.string.login_method_page_title);
    }

    @Override
    protected void initViews() {
        login_method_login = (TextView) findViewById(R.id.login_method_login);
        login_method_register = (TextView) findViewById(R.id.login_method_register);
    }

    @Override
    protected void initListeners() {
        login_method_login.setOnClickListener(this);
        login_method_register.setOnClickListener(this);
    }

    @Override
    protected void onUIReady() {
    }

    /**
     * Ids other than the two buttons fall through and do nothing. The page does not finish itself,
     * so it stays in the back stack under the page it opens.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.login_method_login:
                ARouter.getInstance().build(RouterMap.LOGIN_PAGE).navigation();
                break;
            case R.id.login_method_register:
                ARouter.getInstance().build(RouterMap.REGISTER_PAGE).navigation();
                break;
        }
    }
}

/*
 * Logs a user in with phone number and password: the fields are checked locally, the trimmed
 * values go to the login call, and a successful answer stores the token, broadcasts the login and
 * returns to the main page. The screen also links to password recovery and registration, and
 * prefills the phone when opened with USER_NAME.
 */
package com.pelvinix.cashloan.personal;

import android.content.Intent;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.pelvinix.cashloan.R;
import com.pelvinix.cashloan.base.activity.BaseNormalActivity;
import com.pelvinix.cashloan.business.RouterMap;
import com.pelvinix.cashloan.domain.LoginResponse;
import com.pelvinix.cashloan.event.LoginEvent;
import com.pelvinix.cashloan.utils.LoginUtils;
import com.pelvinix.cashloan.utils.ParamsFactory;
import com.pelvinix.cashloan.utils.StringUtils;
import com.pelvinix.cashloan.utils.ToastUtils;

import org.greenrobot.eventbus.EventBus;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

/**
 * ARouter resolves this path to this activity, so it must match the path other screens navigate
 * to.
 */
@Route(path = "/cashloan/login", name = "登录")
public class LoginActivity extends BaseNormalActivity implements View.OnClickListener {

    /**
     * Intent extra sent by RegisterActivity: the phone number just registered.
     */
    public static final String USER_NAME = "user_name";

    private EditText login_phone_text;
    private EditText login_psw_text;
    private TextView login_btn;
    private TextView login_find_psw;
    private TextView login_to_register;

    /**
     * Layout for this screen; it must hold the five ids looked up in initViews, since a missing
     * one leaves its field null and initListeners fails on it.
     */
    @Override
    protected int getContentResId() {
        return R.layout.layout_of_login;
    }

    @Override
    public String getPageTitle() {
        return getStringResource(R.string.login_page_title);
    }

    @Override
    protected void initViews() {
        login_phone_text = (EditText) findViewById(R.id.login_phone_text);
        login_psw_text = (EditText) findViewById(R.id.login_psw_text);
        login_btn = (TextView) findViewById(R.id.login_btn);
        login_find_psw = (TextView) findViewById(R.id.login_find_psw);
        login_to_register = (TextView) findViewById(R.id.login_to_register);
        // The password field starts masked.
        login_psw_text.setTransformationMethod(PasswordTransformationMethod.getInstance());
    }

    @Override
    protected void initListeners() {
        login_btn.setOnClickListener(this);
        login_find_psw.setOnClickListener(this);
        login_to_register.setOnClickListener(this);
    }

    @Override
    protected void onUIReady() {
        // An empty or missing extra leaves the phone field as the layout set it.
        String userName = getIntent().getStringExtra(USER_NAME);
        if (!StringUtils.isEmpty(userName)) {
            login_phone_text.setText(userName);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.login_btn: {
                // Emptiness is checked on the raw text; leading and trailing spaces are stripped
                // only in the call to doLogin.
                String userName = login_phone_text.getText().toString();
                String password = login_psw_text.getText().toString();
                // Phone first, then password; only the first missing field is reported.
                if (StringUtils.isEmpty(userName)) {
                    ToastUtils.showShort(this, getStringResource(R.string.register_user_name_is_null));
                } else if (StringUtils.isEmpty(password)) {
                    ToastUtils.showShort(this, getStringResource(R.string.register_psw_is_null));
                } else {
                    doLogin(userName.trim(), password.trim());
                }
            }
            break;
            // Password recovery and registration are plain route launches; this screen stays open
            // underneath them.
            case R.id.login_find_psw:
                ARouter.getInstance().build(RouterMap.FIND_PASSWORD_PAGE).navigation();
                break;
            case R.id.login_to_register:
                ARouter.getInstance().build(RouterMap.REGISTER_PAGE).navigation();
                break;
        }
    }

    /**
     * On status 200 with a token, the token is saved, LOGIN_SUCCESS is posted and the main page
     * is brought back (the pages above it, this one included, are closed). Any other status shows
     * the server message.
     */
    private void doLogin(String userName, String password) {
        // Shown here and dismissed first in both result branches, before anything can return
        // early.
        showLoadingView();
        Map<String, Object> params = new HashMap<>();
        params.put("userName", userName);
        params.put("passWord", password);
        // The request runs on an IO thread and both consumers run on the main thread, so they may
        // touch views and finish the activity.
        getApiService().doLoginRequest(ParamsFactory.getCommonParams(params))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<LoginResponse>() {
                    @Override
                    public void accept(LoginResponse response) throws Exception {
                        dismissLoadingView();
                        // A null answer is ignored silently, after the loading view is already
                        // gone.
                        if (response == null) {
                            return;
                        }
                        // hasData is required as well as status 200, because the token is read
                        // from the data right after.
                        if (response.getStatus() == 200 && response.hasData()) {
                            // Saving comes before the event is posted, so a handler run by the
                            // post can already find the new token.
                            LoginUtils.saveToken(response.getData().getToken());
                            EventBus.getDefault().post(LoginEvent.LOGIN_SUCCESS);
                            // Example: with main, register and login in the stack, only main
                            // remains, and it receives onNewIntent instead of being recreated.
                            ARouter.getInstance()
                                    .build(RouterMap.MAIN_ACTIVITY_PAGE)
                                    .withFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP)
                                    .navigation(LoginActivity.this);
                            // finish also closes this page when the main page was not in this task
                            // and a new one was started above it.
                            finish();
                        } else if (!StringUtils.isEmpty(response.getMessage())) {
                            // Reached for non-200 answers and for a 200 without data; when the
                            // message is empty, nothing is shown.
                            ToastUtils.showShort(LoginActivity.this, response.getMessage());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Network or parse errors get a fixed text, since no server message is
                        // available in this branch.
                        dismissLoadingView();
                        ToastUtils.showShort(LoginActivity.this, getStringResource(R.string.login_failed));
                    }
                });
    }
}

/*
 * Resets a forgotten password with a phone number, an SMS verification code and a new password. A
 * verification-code tap checks the phone field, asks the server for a code, and on success starts
 * a 59-second countdown. While the countdown runs, isStartCountDown blocks further requests.
 * Confirm checks the three fields and sends them through the register endpoint with type "2"; on
 * success it routes to the login page. The timer is shared state: it is created once, restarted on
 * each successful request, and cancelled in onDestroy.
 */
package com.pelvinix.cashloan.personal;

import android.os.CountDownTimer;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.pelvinix.cashloan.R;
import com.pelvinix.cashloan.base.activity.BaseNormalActivity;
import com.pelvinix.cashloan.domain.BlankResponse;
import com.pelvinix.cashloan.domain.RegisterResponse;
import com.pelvinix.cashloan.network.Api;
import com.pelvinix.cashloan.utils.DebugLog;
import com.pelvinix.cashloan.utils.ParamsFactory;
import com.pelvinix.cashloan.utils.StringUtils;
import com.pelvinix.cashloan.utils.ToastUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

@Route(name = "找回密码", path = "/cashloan/findpassword")
public class FindPswAcrivity extends BaseNormalActivity implements View.OnClickListener {


    private View root_container_view;
    private EditText phone_numer_txt;
    private EditText verify_code_text;
    private EditText psw_text;
    private TextView do_acquire_verify_code;
    private CheckBox show_psw_btn;
    private TextView confirm_btn;

    /**
     * Created on the first successful code request and reused for each later one.
     */
    private CountDownTimer countDownTimer;
    /**
     * True from a successful code request until the timer finishes; while set, taps on the code
     * button are ignored.
     */
    private boolean isStartCountDown;

    @Override
    protected void initListeners() {

        // When checked, the password shows as plain text; when unchecked, it is masked again.
        show_psw_btn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked)
                    psw_text.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                else psw_text.setTransformationMethod(PasswordTransformationMethod.getInstance());
            }
        });
        do_acquire_verify_code.setOnClickListener(this);
        confirm_btn.setOnClickListener(this);
        root_container_view.setOnClickListener(this);
    }

    @Override
    protected void initViews() {
        root_container_view = findViewById(R.id.root_container_view);
        phone_numer_txt = (EditText) findViewById(R.id.phone_numer_txt);
        verify_code_text = (EditText) findViewById(R.id.verify_code_text);
        psw_text = (EditText) findViewById(R.id.psw_text);
        do_acquire_verify_code = (TextView) findViewById(R.id.do_acquire_verify_code);
        show_psw_btn = (CheckBox) findViewById(R.id.show_psw_btn);
        confirm_btn = (TextView) findViewById(R.id.confirm_btn);

        // The password field starts masked, whatever the checkbox looks like at first.
        psw_text.setTransformationMethod(PasswordTransformationMethod.getInstance());
    }

    @Override
    protected void onUIReady() {

    }

    @Override
    public String getPageTitle() {
        return getResources().getString(R.string.find_psw_page_tile);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // A tap on the page background passes the root view to hideSoftPan.
            case R.id.root_container_view:
                hideSoftPan(root_container_view);
                break;
            case R.id.do_acquire_verify_code:
                // Stops a second code request while a countdown is still showing.
                if (isStartCountDown) return;
                // getHintMsg returns an empty string when the phone number is present, so only a
                // missing number stops the request here.
                String errMsg = getHintMsg();
                if (!StringUtils.isEmpty(errMsg)) {
                    ToastUtils.showShort(this, errMsg);
                    return;
                }
                getVerifyCode();
                break;
            case R.id.confirm_btn:
                String msg = checkUpdatePswParams();
                if (!StringUtils.isEmpty(msg)) {
                    ToastUtils.showShort(this, msg);
                    return;
                }
                // Fields are trimmed here, after checkUpdatePswParams has tested their untrimmed
                // text, so a field of spaces passes validation but is sent empty.
                doUpdatePsw(phone_numer_txt.getText().toString().trim(),
                        verify_code_text.getText().toString().trim(),
                        psw_text.getText().toString().trim());
                break;
        }
    }

    /**
     * Sends phone, new password and code through the register request, with type set to "2". A
     * null response only hides the loading view. Status 200 shows a success toast and opens the
     * login route without finishing this page. Any other status shows the server message if one is
     * present, and a network error shows a generic failure toast.
     */
    private void doUpdatePsw(String userName, String verifyCode, String psw) {
        showLoadingView();
        Api api = getApiService();
        Map<String, Object> requestParams = new HashMap<String, Object>();
        requestParams.put("userName", userName.trim());
        requestParams.put("passWord", psw.trim());
        requestParams.put("checkCode", verifyCode.trim());
        requestParams.put("type", "2");

        api.doRegisterQuest(ParamsFactory.getCommonParams(requestParams))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<RegisterResponse>() {
                               @Override
                               public void accept(RegisterResponse
                                                          registerResponse) throws Exception {
                                   dismissLoadingView();
                                   if (registerResponse == null)
                                       return;
                                   if (registerResponse.getStatus() == 200) {
                                       ToastUtils.showShort(FindPswAcrivity.this, getStringResource(R.string.find_password_suc_and_go_to_login));
                                       ARouter.getInstance().build("/cashloan/login").navigation();
                                   } else {
                                       if (!StringUtils.isEmpty(registerResponse.getMessage()))
                                           ToastUtils.showShort(FindPswAcrivity.this, registerResponse.getMessage());
                                   }
                                   DebugLog.i("request data suc :" + registerResponse.toString());
                               }
                           }, new Consumer<Throwable>() {
                               @Override
                               public void accept(Throwable throwable) throws Exception {
                                   dismissLoadingView();
                                   ToastUtils.showShort(FindPswAcrivity.this, getResources().getString(R.string.find_password_failed));
                                   DebugLog.e("request data failed :" + (throwable != null && throwable.getMessage
                                           () != null ? throwable.getMessage() : ""));
                               }
                           }
                );
    }

    /**
     * Checks phone, code and password in that order and returns the hint for the first empty one,
     * or null when all are filled.
     */
    private String checkUpdatePswParams() {
        if (phone_numer_txt == null || phone_numer_txt.getText() == null || StringUtils.isEmpty(phone_numer_txt.getText().toString()))
            return getStringResource(R.string.register_user_name_is_null);
        else if (verify_code_text == null || verify_code_text.getText() == null ||
                StringUtils.isEmpty(verify_code_text.getText().toString()))
            return getStringResource(R.string.register_verify_code_is_null);
        else if (psw_text == null || psw_text.getText() == null || StringUtils.isEmpty(psw_text.getText().toString()))
            return getStringResource(R.string.register_psw_is_null);
        else return null;
    }

    /**
     * Returns an empty string, not null, when the phone is filled; callers treat both as no error.
     */
    public String getHintMsg() {
        if (phone_numer_txt == null || phone_numer_txt.getText() == null || StringUtils.isEmpty(phone_numer_txt.getText().toString()))
            return getStringResource(R.string.register_phone_number);
        return "";
    }

    private void getVerifyCode() {
        String userName = phone_numer_txt.getText().toString();
        // Repeats the phone check on the raw text so the method stays safe when called directly,
        // not only through onClick.
        if (StringUtils.isEmpty(userName)) {
            ToastUtils.showShort(this, getStringResource(R.string.register_user_name_is_null));
            return;
        }
        showLoadingView();
        Api api = getApiService();
        Map<String, Object> requestParams = new HashMap<String, Object>();
        requestParams.put("userName", userName.trim());

        api.getVerifyCode(ParamsFactory.getCommonParams(requestParams))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BlankResponse>() {
                               @Override
                               public void accept(BlankResponse blankResponse) throws Exception {
                                   dismissLoadingView();
                                   if (blankResponse == null)
                                       return;
                                   // The countdown starts only after the server accepts the
                                   // request, so a failed request leaves the button free to tap
                                   // again.
                                   if (blankResponse.getStatus() == 200)
                                       processCountDownView();
                                   else if (!StringUtils.isEmpty(blankResponse.getMessage()))
                                       ToastUtils.showShort(FindPswAcrivity.this, blankResponse.getMessage());
                               }
                           }, new Consumer<Throwable>() {
                               @Override
                               public void accept(Throwable throwable) throws Exception {
                                   dismissLoadingView();
                                   ToastUtils.showShort(FindPswAcrivity.this, getStringResource(R.string.register_acquire_code_failed));
                               }
                           }
                );
    }

    /**
     * Marks the countdown as running, then starts the timer. An existing timer is cancelled first,
     * so two countdowns never run together.
     */
    private void processCountDownView() {
        isStartCountDown = true;
        if (countDownTimer == null) {
            // Runs for 59000 ms and ticks once per second.
            countDownTimer = new CountDownTimer(59000, 1 * 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    // Adds one to the whole seconds left, so the label counts down from 60s to 1s
                    // instead of 59s to 0s. For example, at 59000 ms left it shows 59 + 1 = 60s,
                    // and at 999 ms left it shows 0 + 1 = 1s.
                    do_acquire_verify_code.setText((millisUntilFinished / 1000 + 1) + "s");
                }

                @Override
                public void onFinish() {
                    // Clears the guard and restores the button label, so a new code can be
                    // requested.
                    isStartCountDown = false;
                    do_acquire_verify_code.setText(getStringResource(R.string.register_acquire_verity_code));
                }
            };
        } else countDownTimer.cancel();
        countDownTimer.start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the timer so no tick or finish callback tries to update this page's views after it
        // is destroyed.
        if (countDownTimer != null)
            countDownTimer.cancel();
    }

    @Override
    protected int getContentResId() {
        return R.layout.layout_find_psw_activity;
    }
}

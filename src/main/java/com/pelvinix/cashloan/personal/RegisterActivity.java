/*
 * Registration screen that collects a phone number, password and a verification code sent by SMS
 * or voice call, checks the fields locally and then submits a register request. Taps arrive in
 * onClick. The two code buttons call getVerifyCode or getVoiceCode, and a status 200 reply starts
 * one shared countdown that sets isStartCountDown, which blocks further code requests until the
 * timer's onFinish clears it. A successful register call leads to uploadLocation, and each of its
 * shown callbacks ends in jump, which opens the login page with the phone number and closes this
 * screen. Network work runs on the io scheduler, and results are delivered on the main thread.
 */
package com.pelvinix.cashloan.personal;

import android.graphics.drawable.Drawable;
import android.location.Location;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.SpannableString;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.pelvinix.cashloan.R;
import com.pelvinix.cashloan.base.activity.BaseNormalActivity;
import com.pelvinix.cashloan.business.CustomConsumer;
import com.pelvinix.cashloan.domain.BlankResponse;
import com.pelvinix.cashloan.domain.RegisterResponse;
import com.pelvinix.cashloan.network.Api;
import com.pelvinix.cashloan.network.RetrofitManager;
import com.pelvinix.cashloan.network.URLS;
import com.pelvinix.cashloan.utils.DebugLog;
import com.pelvinix.cashloan.utils.LocationUtils;
import com.pelvinix.cashloan.utils.LoginUtils;
import com.pelvinix.cashloan.utils.ParamsFactory;
import com.pelvinix.cashloan.utils.StringUtils;
import com.pelvinix.cashloan.utils.ToastUtils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

@Route(path = "/cashloan/register", name = "注册")
public class RegisterActivity extends BaseNormalActivity implements View.OnClickListener {
    private String TAG = RegisterActivity.class.getSimpleName();
    private View root_container_view;
    private TextView register_btn;
    private EditText phone_numer_txt;
    private EditText psw_text;
    private EditText verify_code_text;
    private CheckBox show_psw_btn;
    private CheckBox check_agreement;
    private TextView do_acquire_verify_code;
    private TextView register_to_login;
    private TextView tv_check_agreement_text;
    private TextView do_acquire_voice_code;

    /**
     * Shared by both code buttons: set when a countdown starts and cleared in the timer's
     * onFinish, so while one button counts down the other is also ignored.
     */
    private boolean isStartCountDown = false;
    /**
     * One timer is reused for both code buttons. It is created lazily in processCountDownView,
     * retargeted on each start, and cancelled in onDestroy.
     */
    private CustomerCountDownTimer countDownTimer;
    private Api apiService;

    private void testNetWork() {
        showLoadingView();
        RetrofitManager.getInstance().createApiService("https://api.douban.com/v2/movie/", Api.class)
                .testNetWork(1, 100)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(
                            Object
                                    o) throws Exception {
                        dismissLoadingView();
                        DebugLog.i(TAG, "request data sucs is:" + o);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        dismissLoadingView();
                        DebugLog.e(TAG, "request data failed:" + (throwable != null && throwable.getMessage() != null ? throwable.getMessage() : ""));
                    }
                });
    }

    /**
     * Reads the view fields bound in initViews, so those must be assigned before this runs or
     * these calls throw NullPointerException.
     */
    @Override
    protected void initListeners() {
        root_container_view.setOnClickListener(this);
        register_btn.setOnClickListener(this);
        do_acquire_verify_code.setOnClickListener(this);
        register_to_login.setOnClickListener(this);
        tv_check_agreement_text.setOnClickListener(this);
        do_acquire_voice_code.setOnClickListener(this);
        // Checked reveals the password as plain text; unchecked masks it again with dots.
        show_psw_btn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (isChecked) {
                    psw_text.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    psw_text.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
            }
        });
        // Checking the agreement box also opens the agreement page in the webview route;
        // unchecking only clears the box and navigates nowhere.
        check_agreement.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (isChecked) {
                    Locale.getDefault().getLanguage();
                    ARouter.getInstance()
                            .build("/cashloan/webview")
                            .withString("params_url", URLS.REGISTER_AGREEMENT_URL)
                            .navigation();
                }
            }
        });
    }

    /**
     * Binds every view field this screen uses; each later method assumes these are non-null.
     */
    @Override
    protected void initViews() {
        root_container_view = findViewById(R.id.root_container_view);
        register_btn = (TextView) findViewById(R.id.register_btn);
        phone_numer_txt = (EditText) findViewById(R.id.phonr_numer_txt);
        psw_text = (EditText) findViewById(R.id.psw_text);
        verify_code_text = (EditText) findViewById(R.id.verify_code_text);
        do_acquire_verify_code = (TextView) findViewById(R.id.do_acquire_verify_code);
        check_agreement = (CheckBox) findViewById(R.id.check_agreement);
        show_psw_btn = (CheckBox) findViewById(R.id.show_psw_btn);
        register_to_login = (TextView) findViewById(R.id.register_to_login);
        tv_check_agreement_text = (TextView) findViewById(R.id.tv_check_agreement_text);
        do_acquire_voice_code = (TextView) findViewById(R.id.do_acquire_voice_code);
        // Starts the password field masked, whatever the layout declares.
        psw_text.setTransformationMethod(PasswordTransformationMethod.getInstance());
    }

    @Override
    protected int getContentResId() {
        return R.layout.layout_resgister;
    }

    @Override
    protected void onUIReady() {
    }

    @Override
    public String getPageTitle() {
        return getResources().getString(R.string.register_title);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Tapping the page background hides the soft keyboard.
            case R.id.root_container_view:
                hideSoftPan(root_container_view);
                break;
            // Reads the raw field text. verifyParams returns null when every check passes, so an
            // empty message means submit; any other message is shown as a toast and no request is
            // sent.
            case R.id.register_btn: {
                String userName = phone_numer_txt.getText().toString();
                String password = psw_text.getText().toString();
                String verifyCode = verify_code_text.getText().toString();
                String verifyMessage = verifyParams(userName, password, verifyCode);
                if (StringUtils.isEmpty(verifyMessage)) {
                    registerRequest(userName, password, verifyCode);
                } else {
                    ToastUtils.showShort(RegisterActivity.this, verifyMessage);
                }
            }
            break;
            case R.id.do_acquire_verify_code:
                // Ignored while a countdown runs, so a new SMS code cannot be requested during the
                // cooldown.
                if (!isStartCountDown) {
                    getVerifyCode();
                }
                break;
            case R.id.register_to_login:
                // Goes back by closing this screen; it does not open the login page.
                finish();
                break;
            case R.id.tv_check_agreement_text:
                // toggle the agreement checkbox
                check_agreement.setChecked(!check_agreement.isChecked());
                break;
            // Shares the same cooldown flag as the SMS button, so neither code type can be
            // requested while either countdown is running.
            case R.id.do_acquire_voice_code:
                if (!isStartCountDown) {
                    getVoiceCode();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Requests an SMS code for the trimmed phone number. Only an empty field is rejected locally.
     * Status 200 starts the countdown on the verify button; any other status shows the server
     * message if there is one; a network error shows a generic failure toast.
     */
    private void getVerifyCode() {
        String userName = phone_numer_txt.getText().toString();
        if (StringUtils.isEmpty(userName)) {
            ToastUtils.showShort(RegisterActivity.this, getStringResource(R.string.register_user_name_is_null));
            return;
        }
        showLoadingView();
        Api apiService = getApiService();

        Map<String, Object> params = new HashMap<>();
        params.put("userName", userName.trim());
        apiService.getVerifyCode(ParamsFactory.getCommonParams(params))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BlankResponse>() {
                    @Override
                    public void accept(BlankResponse response) throws Exception {
                        dismissLoadingView();
                        // A null response only hides the loading view; the user sees no message
                        // and no countdown.
                        if (response == null) {
                            return;
                        }
                        if (response.getStatus() == 200) {
                            // The drawable set here replaces the button's background for the
                            // countdown, and the verify-code label passed in is what onFinish
                            // writes back when the timer ends.
                            processCountDownView(R.drawable.register_unclicked_code_seletor, do_acquire_verify_code,
                                    new SpannableString(getStringResource(R.string.register_acquire_verity_code)));
                        } else if (!StringUtils.isEmpty(response.getMessage())) {
                            ToastUtils.showShort(RegisterActivity.this, response.getMessage());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        dismissLoadingView();
                        ToastUtils.showShort(RegisterActivity.this, getStringResource(R.string.register_acquire_code_failed));
                    }
                });
    }

    /**
     * Same flow as getVerifyCode against the voice-code endpoint. The two methods differ only in
     * how the button looks during and after the countdown.
     */
    private void getVoiceCode() {
        String userName = phone_numer_txt.getText().toString();
        if (StringUtils.isEmpty(userName)) {
            ToastUtils.showShort(RegisterActivity.this, getStringResource(R.string.register_user_name_is_null));
            return;
        }
        showLoadingView();
        Api apiService = getApiService();

        Map<String, Object> params = new HashMap<>();
        params.put("userName", userName.trim());
        apiService.getVoiceCode(ParamsFactory.getCommonParams(params))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BlankResponse>() {
                    @Override
                    public void accept(BlankResponse response) throws Exception {
                        dismissLoadingView();
                        if (response == null) {
                            return;
                        }
                        if (response.getStatus() == 200) {
                            String content = getStringResource(R.string.register_acquire_voice_code);
                            SpannableString spannableString = new SpannableString(content);
                            // Underlines the whole label. For example, a 10-character label gets a
                            // span from 0 to 10.
                            spannableString.setSpan(new UnderlineSpan(), 0, content.length(), 0);

                            // A resDrawable of -1 makes processCountDownView remove the background
                            // instead of setting one.
                            processCountDownView(-1, do_acquire_voice_code, spannableString);
                        } else if (!StringUtils.isEmpty(response.getMessage())) {
                            ToastUtils.showShort(RegisterActivity.this, response.getMessage());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        dismissLoadingView();
                        ToastUtils.showShort(RegisterActivity.this, getStringResource(R.string.register_acquire_code_failed));
                    }
                });
    }

    /**
     * Starts or restarts the shared countdown on acquireView. The flag is set first, so the
     * buttons are blocked even before the first tick arrives. A resDrawable greater than 0 is set
     * as the background for the run; 0 or less removes the background.
     */
    private void processCountDownView(int resDrawable, TextView acquireView, SpannableString unclickSpanableStr) {
        isStartCountDown = true;
        if (countDownTimer == null) {
            // With 59000 ms and 1000 ms ticks, onTick shows (millisUntilFinished / 1000) + 1. A
            // first tick near 58999 ms shows "59s", and the last tick below 1000 shows "1s".
            countDownTimer = new CustomerCountDownTimer(59000, 1000);
        } else {
            // An existing timer is cancelled before it is retargeted, so no tick from an earlier
            // run lands on the new view.
            countDownTimer.cancel();
        }
        // Must run before the background change below, because updateTextView snapshots the view's
        // current background, and onFinish restores that snapshot.
        countDownTimer.updateTextView(acquireView, unclickSpanableStr);
        if (resDrawable > 0) {
            acquireView.setBackgroundDrawable(getResources().getDrawable(resDrawable));
        } else {
            acquireView.setBackground(null);
        }
        countDownTimer.start();
    }

    /**
     * Checks username, password, code and agreement in that order, and returns the message for the
     * first failure, or null if all pass. Only emptiness is tested here, not format.
     */
    private String verifyParams(String userName, String password, String verifyCode) {
        if (StringUtils.isEmpty(userName)) {
            return getApplicationContext().getResources().getString(R.string.register_user_name_is_null);
        }
        if (StringUtils.isEmpty(password)) {
            return getApplicationContext().getResources().getString(R.string.register_psw_is_null);
        }
        if (StringUtils.isEmpty(verifyCode)) {
            return getApplicationContext().getResources().getString(R.string.register_verify_code_is_null);
        }

        if (!check_agreement.isChecked()) {
            return getStringResource(R.string.register_not_agree);
        }
        return null;
    }

    /**
     * Sends the trimmed username, password and code with type "1". userName is final because the
     * success callback reads it later.
     */
    private void registerRequest(final String userName, String password, String verifyCode) {
        showLoadingView();
        Api apiService = getApiService();
        Map<String, Object> params = new HashMap<>();
        params.put("userName", userName.trim());
        params.put("passWord", password.trim());
        params.put("checkCode", verifyCode.trim());
        params.put("type", "1");
        apiService.doRegisterQuest(ParamsFactory.getCommonParams(params))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<RegisterResponse>() {
                               @Override
                               public void accept(RegisterResponse registerResponse) throws Exception {
                                   dismissLoadingView();
                                   if (registerResponse == null)
                                       return;
                                   // Only status 200 continues to the location upload and then to
                                   // login; any other status stays on this screen and shows the
                                   // server message if one is present.
                                   if (registerResponse.getStatus() == 200) {
                                       uploadLocation(userName.trim());
                                   } else {
                                       if (!StringUtils.isEmpty(registerResponse.getMessage())) {
                                           ToastUtils.showShort(RegisterActivity.this, registerResponse.getMessage());
                                       }
                                   }

                                   // Logged for every non-null response, whether it succeeded or
                                   // not.
                                   DebugLog.i("request data suc :" + registerResponse.toString());
                               }
                           }, new Consumer<Throwable>() {
                               @Override
                               public void accept(Throwable throwable) throws Exception {
                                   // A transport failure shows a generic register-failed toast and
                                   // leaves the form as it was, so the user can retry.
                                   dismissLoadingView();
                                   ToastUtils.showShort(RegisterActivity.this, getResources().getString(R.string.register_failed));
                                   DebugLog.e("request data failed :" + (throwable != null && throwable.getMessage() != null ? throwable.getMessage() : ""));
                               }
                           }
                );
    }

    private void jumpToStatusPage() {
        Bundle bundle = new Bundle();
        bundle.putString(StatusDisplayActivity.STATUS_TITLE_KEY, getResources().getString(R.string.status_page_content_title));
        bundle.putString(StatusDisplayActivity.PAGE_TITLE_KEY, getResources().getString(R.string.status_page_title));
        bundle.putString(StatusDisplayActivity.STATUS_CONTENT_KEY, getResources().getString(R.string.status_page_content));
        bundle.putString(StatusDisplayActivity.STATUS_OPERATE_TEXT_KEY, getResources().getString(R.string.status_page_text_btn));
        bundle.putInt(StatusDisplayActivity.PAGE_TYPE_KEY, 0);
        ARouter.getInstance().build("/cashloan/status_display").with(bundle).navigation();
    }

    /**
     * Non-static inner timer that writes the remaining seconds on whichever view it was last
     * given. When it finishes, it clears the activity's isStartCountDown and restores that view's
     * saved background and label.
     */
    private class CustomerCountDownTimer extends CountDownTimer {
        private TextView textView;
        private SpannableString endStrRes;
        private Drawable background;

        public void updateTextView(TextView textView, SpannableString endStrRes) {
            this.textView = textView;
            this.endStrRes = endStrRes;
            // Captures the background at call time; onFinish puts it back.
            background = this.textView.getBackground();
        }

        /**
         * @param millisInFuture    The number of millis in the future from the call
         *                          to {#start()} until the countdown is done and {#onFinish()}
         *                          is called.
         * @param countDownInterval The interval along the way to receive
         */
        public CustomerCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);

        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Skips ticks before updateTextView has given the timer a view.
            if (textView == null) {
                return;
            }

            textView.setText((millisUntilFinished / 1000) + 1 + "s");
        }

        @Override
        public void onFinish() {
            if (textView == null) {
                return;
            }
            // Clearing the flag re-enables both code buttons.
            isStartCountDown = false;
            // A view that had no background keeps whatever the countdown left on it, such as the
            // null background set for the voice button.
            if (background != null) {
                textView.setBackground(background);
            }
            if (endStrRes != null) {
                textView.setText(endStrRes);
            }

        }
    }


    /**
     * Cancelling stops pending ticks and onFinish from touching views of the destroyed screen.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    /**
     * Posts the device location after a successful registration. Every shown outcome, including an
     * error, calls jump, so a failed upload never keeps the user on this screen.
     */
    private void uploadLocation(final String userName) {
        showLoadingView();
        Observable<BlankResponse> blankOb = getLocatinoOb(userName);
        // With no location known, the upload is skipped and the user goes straight to login.
        if (blankOb == null) {
            jump(userName);
            return;
        }
        blankOb.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CustomConsumer<BlankResponse>() {
                    @Override
                    protected void onDismissLoadingView() {
                        dismissLoadingView();
                    }

                    @Override
                    protected void onDataIsEmpty(BlankResponse response) {
                        jump(userName);
                    }

                    @Override
                    protected void processCommonData(BlankResponse response) {
                        jump(userName);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        jump(userName);
                    }
                });
    }

    /**
     * Shows the success toast, opens login with the phone number as user_name, and finishes this
     * screen so Back does not return to registration.
     */
    private void jump(String userName) {
        ToastUtils.showShort(this, getStringResource(R.string.register_suc_and_go_to_login));
        ARouter.getInstance()
                .build("/cashloan/login")
                .withString("user_name", userName)
                .navigation();
        finish();
    }

    /**
     * Builds the upload request without subscribing to it, and returns null when LocationUtils has
     * no location, which callers must check. Coordinates become strings by concatenation; for
     * example, a latitude of -6.2 is sent as "-6.2".
     */
    public Observable<BlankResponse> getLocatinoOb(String userName) {
        Map<String, Object> params = new HashMap<>();
        Location location = LocationUtils.getLocation(this);
        if (location == null) {
            return null;
        }
        params.put("longitude", location.getLongitude() + "");
        params.put("latitude", location.getLatitude() + "");
        params.put("saveType", "1");
        params.put("userPhone", userName);
        return getApiService()
                .uploadLocationRegister
                        ("1", LoginUtils.getToken(), ParamsFactory
                                .getCommonParams(params));
    }

}

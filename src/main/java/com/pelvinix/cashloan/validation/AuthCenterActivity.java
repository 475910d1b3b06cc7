/*
 * Shows four verification steps and gates navigation between them with a status string from the
 * server. Each resume requests the status. handleAuthStatus stores it as mStatusChars and redraws
 * each step's icon, connector line and label as done or not done. A row opens its step's page only
 * when that step is done or the step before it is done; the first step needs only a loaded status.
 * Until a status of at least four characters has arrived, a tap starts a new request instead.
 * Requests are kept in mDisposables and dropped when the page pauses.
 */
package com.pelvinix.cashloan.validation;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.pelvinix.cashloan.R;
import com.pelvinix.cashloan.base.activity.BaseNormalActivity;
import com.pelvinix.cashloan.domain.VerifyData;
import com.pelvinix.cashloan.domain.VerifyDataResponse;
import com.pelvinix.cashloan.utils.DebugLog;
import com.pelvinix.cashloan.utils.LoginUtils;
import com.pelvinix.cashloan.utils.ParamsFactory;
import com.pelvinix.cashloan.utils.StringUtils;
import com.pelvinix.cashloan.utils.ToastUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

@Route(path = "/cashloan/auth/center", name = "认证中心")
public class AuthCenterActivity extends BaseNormalActivity implements View.OnClickListener {
    private String TAG = AuthCenterActivity.class.getSimpleName();
    private RelativeLayout rl_step1_container;
    private RelativeLayout rl_step2_container;
    private RelativeLayout rl_step3_container;
    private RelativeLayout rl_step4_container;

    private ImageView iv_step1, iv_step2, iv_step3, iv_step4;
    private View auth_line_step1, auth_line_step2, auth_line_step3, auth_line_step4;
    private TextView tv_auth_step1, tv_auth_step2, tv_auth_step3, tv_auth_step4;
    private TextView tv_info_hint;

    /**
     * One flag per step, index 0 to 3 for steps one to four, with '1' done and '0' not done. It is
     * null until the first status arrives and may be shorter than four.
     */
    private char[] mStatusChars;

    /**
     * The status requests in flight. They are dropped when the page pauses; onResume asks again.
     */
    private CompositeDisposable mDisposables = new CompositeDisposable();

    @Override
    protected int getContentResId() {
        return R.layout.layout_of_auth_center;
    }

    /**
     * Nothing is needed here because onResume fetches the status, and it also runs when the page
     * is first shown.
     */
    @Override
    protected void onUIReady() {

    }

    @Override
    protected void initListeners() {
        rl_step1_container.setOnClickListener(this);
        rl_step2_container.setOnClickListener(this);
        rl_step3_container.setOnClickListener(this);
        rl_step4_container.setOnClickListener(this);
    }

    @Override
    protected void initViews() {
        rl_step1_container = (RelativeLayout) findViewById(R.id.rl_step1_container);
        rl_step2_container = (RelativeLayout) findViewById(R.id.rl_step2_container);
        rl_step3_container = (RelativeLayout) findViewById(R.id.rl_step3_container);
        rl_step4_container = (RelativeLayout) findViewById(R.id.rl_step4_container);
        iv_step1 = (ImageView) findViewById(R.id.iv_step1);
        iv_step2 = (ImageView) findViewById(R.id.iv_step2);
        iv_step3 = (ImageView) findViewById(R.id.iv_step3);
        iv_step4 = (ImageView) findViewById(R.id.iv_step4);
        auth_line_step1 = findViewById(R.id.auth_line_step1);
        auth_line_step2 = findViewById(R.id.auth_line_step2);
        auth_line_step3 = findViewById(R.id.auth_line_step3);
        auth_line_step4 = findViewById(R.id.auth_line_step4);
        tv_auth_step1 = (TextView) findViewById(R.id.tv_auth_step1);
        tv_auth_step2 = (TextView) findViewById(R.id.tv_auth_step2);
        tv_auth_step3 = (TextView) findViewById(R.id.tv_auth_step3);
        tv_auth_step4 = (TextView) findViewById(R.id.tv_auth_step4);
        tv_info_hint = (TextView) findViewById(R.id.tv_info_hint);
        //设置每项认证的整体提示
        String auth_ready = getStringResource(R.string.auth_page_tip_hint);
        // The leading "w" is a placeholder that the ImageSpan below covers with the icon; the two
        // spaces separate the icon from the tip text.
        SpannableString tipsHint = new SpannableString("w" + "  " + auth_ready);

// 用ImageSpan替换“w”
        ImageSpan span_icon = new ImageSpan(this, R.drawable.icon_exclamation_mark);
        // Spans only index 0 to 1, the placeholder character. EXCLUSIVE_EXCLUSIVE keeps the span
        // from growing if text is inserted at its edges.
        tipsHint.setSpan(span_icon, 0, "w".length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv_info_hint.setText(tipsHint);
    }

    @Override
    public String getPageTitle() {
        return getStringResource(R.string.auth_center_page_title);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_step1_container:
                // Step one has no predecessor, so a loaded status is enough to open it.
                if (checkStatusData()) {
                    ARouter.getInstance().build("/cashloan/auth/realname").navigation();
                }
                break;
            case R.id.rl_step2_container:
                if (checkStatusData()) {
                    // && binds tighter than ||, so this reads: step two is not done but step one
                    // is, or step two is already done. With status 1000 it passes; with 0000 it
                    // shows the please-verify-previous toast.
                    if ("0".equals(Character.toString(mStatusChars[1])) && "1".equals(Character.toString(mStatusChars[0])) ||
                            "1".equals(Character.toString(mStatusChars[1]))) {
                        ARouter.getInstance().build("/cashloan/auth/contact").navigation();
                    } else {
                        ToastUtils.showShort(this, getStringResource(R.string.please_auth_previous));
                    }
                }
                break;
            case R.id.rl_step3_container:
                if (checkStatusData()) {
                    // Same rule one step later. With 1000, step three is refused because its flag
                    // and step two's are both 0; with 1100 it opens.
                    if ("0".equals(Character.toString(mStatusChars[2])) && "1".equals(Character.toString(mStatusChars[1])) ||
                            "1".equals(Character.toString(mStatusChars[2]))) {
                        ARouter.getInstance().build("/cashloan/auth/customer").navigation();
                    } else {
                        ToastUtils.showShort(this, getStringResource(R.string.please_auth_previous));
                    }
                }
                break;
            case R.id.rl_step4_container:
                if (checkStatusData()) {
                    // Same rule for the bank card step. With 1110 it opens; with 1100 it is
                    // refused.
                    if ("0".equals(Character.toString(mStatusChars[3])) && "1".equals(Character.toString(mStatusChars[2])) ||
                            "1".equals(Character.toString(mStatusChars[3]))) {
                        ARouter.getInstance().build("/cashloan/auth/addbankcard").navigation();
                    } else {
                        ToastUtils.showShort(this, getStringResource(R.string.please_auth_previous));
                    }
                }
                break;
        }
    }

    /**
     * Returns true only when at least four flags are held. Otherwise it starts a new request and
     * returns false, so the tap does nothing and the user must tap again once the icons update.
     */
    private boolean checkStatusData() {
        boolean status = true;
        if (mStatusChars == null || mStatusChars.length < 4) {
            getVerifyData();
            status = false;
        }
        return status;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Fetching on every resume means that returning from a step's page shows that step's new
        // state.
        getVerifyData();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // clear disposes the pending requests but leaves the container usable for the request
        // added on the next onResume.
        mDisposables.clear();
    }

    public void getVerifyData() {
        showLoadingView();
        mDisposables.add(getApiService().getVerifyDataStatus(LoginUtils.getToken(), ParamsFactory.getCommonParams(null))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<VerifyDataResponse>() {
                    @Override
                    public void accept(VerifyDataResponse verifyDataResponse) throws Exception {
                        dismissLoadingView();
                        // A null or empty response, or any status other than 200, sends the user
                        // to the main page instead of leaving a page with no status.
                        if (verifyDataResponse != null && verifyDataResponse.hasData()
                                && verifyDataResponse.getStatus() == 200) {
                            handleAuthStatus(verifyDataResponse.getData());
                        } else {
                            ARouter.getInstance().build("/cashloan/main").navigation();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        dismissLoadingView();
                        // Errors are only logged; the old flags and icons stay, and a later tap or
                        // resume asks again.
                        DebugLog.e(TAG, "request verify data failed,exception is :" + (throwable != null && throwable.getMessage() != null ? throwable.getMessage() : "null"));
                    }
                }));
    }

    /**
     * An empty total status leaves the earlier flags and icons untouched.
     */
    private void handleAuthStatus(VerifyData verifyData) {
        String totalStatus = verifyData.getTotalStatus();
        if (StringUtils.isEmpty(totalStatus)) {
            return;
        }
        handleAuthStatus(totalStatus);
    }

    /**
     * @param statusStr 不够4位就返回，不影响正常提示
     */
    private void handleAuthStatus(String statusStr) {
        // Stored before the length check, so a short string still replaces the earlier flags, and
        // checkStatusData then requests again.
        mStatusChars = statusStr.toCharArray();
        if (mStatusChars.length < 4) {
            return;
        }
        // Indexes above 3 match no case in fillItemIcon and change nothing.
        for (int i = 0; i < mStatusChars.length; i++) {
            fillItemIcon(i, mStatusChars[i]);
        }
    }

    /**
     * @param index      第几个认证
     * @param statusFlag 是否完成认证的标识 1-已完成认证 0-未完成认证
     */
    private void fillItemIcon(int index, char statusFlag) {
        // Only '0' draws the not-done look: the normal icon, a dotted line and aaaaaa text. Every
        // other character, not just '1', draws the done look: the checked icon, a solid line and
        // ef4b2a text.
        if ("0".equals(Character.toString(statusFlag))) {
            switch (index) {
                case 0:
                    iv_step1.setImageDrawable(getResources().getDrawable(R.drawable.icon_real_name_normal));
                    auth_line_step1.setBackground(getResources().getDrawable(R.drawable.auth_dot_line));
                    tv_auth_step1.setTextColor(getResources().getColor(R.color.color_aaaaaa));
                    break;
                case 1:
                    iv_step2.setImageDrawable(getResources().getDrawable(R.drawable.icon_contact_auth_normal));
                    auth_line_step2.setBackground(getResources().getDrawable(R.drawable.auth_dot_line));
                    tv_auth_step2.setTextColor(getResources().getColor(R.color.color_aaaaaa));
                    break;
                case 2:
                    iv_step3.setImageDrawable(getResources().getDrawable(R.drawable.icon_customer_auth_normal));
                    auth_line_step3.setBackground(getResources().getDrawable(R.drawable.auth_dot_line));
                    tv_auth_step3.setTextColor(getResources().getColor(R.color.color_aaaaaa));
                    break;
                case 3:
                    iv_step4.setImageDrawable(getResources().getDrawable(R.drawable.icon_bind_card_auth_normal));
                    auth_line_step4.setBackground(getResources().getDrawable(R.drawable.auth_dot_line));
                    tv_auth_step4.setTextColor(getResources().getColor(R.color.color_aaaaaa));
                    break;
            }
        } else {
            switch (index) {
                case 0:
                    iv_step1.setImageDrawable(getResources().getDrawable(R.drawable.icon_real_name_checked));
                    auth_line_step1.setBackground(getResources().getDrawable(R.drawable.auth_solid_line));
                    tv_auth_step1.setTextColor(getResources().getColor(R.color.color_ef4b2a));
                    break;
                case 1:
                    iv_step2.setImageDrawable(getResources().getDrawable(R.drawable.icon_contact_auth_checked));
                    auth_line_step2.setBackground(getResources().getDrawable(R.drawable.auth_solid_line));
                    tv_auth_step2.setTextColor(getResources().getColor(R.color.color_ef4b2a));
                    break;
                case 2:
                    iv_step3.setImageDrawable(getResources().getDrawable(R.drawable.icon_customer_auth_checked));
                    auth_line_step3.setBackground(getResources().getDrawable(R.drawable.auth_solid_line));
                    tv_auth_step3.setTextColor(getResources().getColor(R.color.color_ef4b2a));
                    break;
                case 3:
                    iv_step4.setImageDrawable(getResources().getDrawable(R.drawable.icon_bind_card_auth_checked));
                    auth_line_step4.setBackground(getResources().getDrawable(R.drawable.auth_solid_line));
                    tv_auth_step4.setTextColor(getResources().getColor(R.color.color_ef4b2a));
                    break;
            }
        }
    }

}

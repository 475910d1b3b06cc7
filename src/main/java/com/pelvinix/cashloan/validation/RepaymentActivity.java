/*
 * Shows the fee breakdown for a loan amount and product id passed in the launching intent, and
 * submits the loan application. After the views are bound, onUIReady reads the two extras and
 * closes the screen if either is empty. Otherwise it asks the server for a calculation, whose
 * CalculateData fills the fee rows and is kept in mCalculateData. Ticking the agreement box opens
 * the contract web page with the term from that data, or fetches the data again and unticks the
 * box if it has not arrived. Submitting needs the box ticked, then sends the order and,
 * separately, the device location.
 */
package com.pelvinix.cashloan.validation;

import android.content.res.Resources;
import android.location.Location;
import android.support.v4.widget.TextViewCompat;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.pelvinix.cashloan.R;
import com.pelvinix.cashloan.base.activity.BaseNormalActivity;
import com.pelvinix.cashloan.business.CustomConsumer;
import com.pelvinix.cashloan.domain.BlankResponse;
import com.pelvinix.cashloan.domain.CalculateData;
import com.pelvinix.cashloan.domain.CalculateResponse;
import com.pelvinix.cashloan.domain.JsOrderData;
import com.pelvinix.cashloan.network.URLS;
import com.pelvinix.cashloan.utils.LocationUtils;
import com.pelvinix.cashloan.utils.LoginUtils;
import com.pelvinix.cashloan.utils.ParamsFactory;
import com.pelvinix.cashloan.utils.StringUtils;
import com.pelvinix.cashloan.utils.ToastUtils;
import com.pelvinix.cashloan.view.CustomToast;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

/**
 * Registered with ARouter under this path, so other screens open it by path and must put both
 * extras below as strings.
 */
@Route(path = "/cashloan/repayment", name = "我要借款页面")
public class RepaymentActivity extends BaseNormalActivity implements View.OnClickListener {
    /**
     * Intent extra key for the borrow amount as a string; it is shown on screen, sent as
     * borrowMoney for the calculation, and sent as expiryReturned with the order.
     */
    public static final String KEY_OF_BORROW_MONEY = "repayment_page_borrow_money";
    public static final String KEY_OF_PID = "repayment_page_pid";
    private TextView tv_real_pay_num;
    private TextView tv_browing_time;
    private TextView tv_browing_lixi_percent;
    private TextView tv_browing_lixi_num;
    private TextView tv_zhengxinfuwu_percent;
    private TextView tv_zhengxinfuwu_num;
    private TextView tv_account_manage_percent;
    private TextView tv_account_manage_num;
    private TextView tv_time_out_pay;
    private TextView tv_real_pay;
    private TextView repayment_update_num;
    private TextView repayment_submit;
    private CheckBox check_agreement;
    private TextView tv_check_agreement_text;
    /**
     * Raw amount from the intent; used untrimmed for display and calculation, trimmed only in the
     * order upload.
     */
    private String mBorrowMoney;
    private String mPid;
    /**
     * Last successful calculation; null until getCalculateData gets a status of 200, and
     * jumpToWebPage reads the loan term from it.
     */
    private CalculateData mCalculateData;

    @Override
    protected int getContentResId() {
        return R.layout.layout_of_repayment;
    }

    @Override
    protected void initViews() {
        tv_real_pay_num = findViewById(R.id.tv_real_pay_num);
        tv_browing_time = findViewById(R.id.tv_browing_time);
        tv_browing_lixi_percent = findViewById(R.id.tv_browing_lixi_percent);
        tv_browing_lixi_num = findViewById(R.id.tv_browing_lixi_num);
        tv_zhengxinfuwu_percent = findViewById(R.id.tv_zhengxinfuwu_percent);
        tv_zhengxinfuwu_num = findViewById(R.id.tv_zhengxinfuwu_num);
        tv_account_manage_percent = findViewById(R.id.tv_account_manage_percent);
        tv_account_manage_num = findViewById(R.id.tv_account_manage_num);
        tv_time_out_pay = findViewById(R.id.tv_time_out_pay);
        tv_real_pay = findViewById(R.id.tv_real_pay);
        repayment_update_num = findViewById(R.id.repayment_update_num);
        // Text shrinks from 16 down to 9 in steps of 2 so the label fits.
        TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(repayment_update_num, 9, 16, 2, TypedValue.COMPLEX_UNIT_SP);
        repayment_submit = findViewById(R.id.repayment_submit);
        check_agreement = findViewById(R.id.check_agreement);
        tv_check_agreement_text = findViewById(R.id.tv_check_agreement_text);
    }

    @Override
    protected void onUIReady() {
        mBorrowMoney = getIntent().getStringExtra(KEY_OF_BORROW_MONEY);
        mPid = getIntent().getStringExtra(KEY_OF_PID);
        // No request is built without both values: an empty one shows the illegal-params toast and
        // finishes the activity before any server call.
        if (StringUtils.isEmpty(mBorrowMoney) || StringUtils.isEmpty(mPid)) {
            ToastUtils.showShort(this, getStringResource(R.string.illegal_params));
            finish();
            return;
        }
        // The requested amount shows at once, before the calculation returns, as "Rp." followed by
        // the grouped form from getDotMoneyStr.
        tv_real_pay_num.setText("Rp." + StringUtils.getDotMoneyStr(mBorrowMoney));
        getCalculateData();
    }

    @Override
    protected void initListeners() {
        repayment_update_num.setOnClickListener(this);
        repayment_submit.setOnClickListener(this);
        tv_check_agreement_text.setOnClickListener(this);
        // Only a change to checked opens the contract; unchecking does nothing. This listener also
        // fires on setChecked from code, so tapping the agreement label to tick the box opens the
        // page too.
        check_agreement.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    jumpToWebPage();
                }
            }
        });
    }

    /**
     * Opens the contract page with the amount, term and login token. If no calculation is stored
     * yet, it requests one and unticks the box; that fires the listener with false, so this method
     * is not entered again.
     */
    private void jumpToWebPage() {
        if (mCalculateData == null || StringUtils.isEmpty(mBorrowMoney)) {
            getCalculateData();
            check_agreement.setChecked(false);
            return;
        }

        JsOrderData orderData = new JsOrderData();
        orderData.setBorrowMoney(mBorrowMoney);
        orderData.setBorrowDay(mCalculateData.getPTerm());
        orderData.setToken(LoginUtils.getToken());

        // ARouter hands the contract URL and the serialisable order data as extras to whatever is
        // registered at /cashloan/webview.
        ARouter.getInstance().build("/cashloan/webview")
                .withString("params_url", URLS.REGISTER_CONTRACT_URL)
                .withSerializable("params_order_data", orderData)
                .navigation();
    }

    @Override
    public String getPageTitle() {
        return getStringResource(R.string.repayment_page_title);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.repayment_update_num:
                finish();
                break;
            case R.id.repayment_submit:
                // Does nothing when an extra is missing; onUIReady has normally closed the screen
                // already in that case.
                if (StringUtils.isEmpty(mBorrowMoney) || StringUtils.isEmpty(mPid)) {
                    return;
                }
                if (!check_agreement.isChecked()) {
                    ToastUtils.showShort(this, R.string.please_read_borrow_agrement);
                    return;
                }

                // The order and location uploads are independent requests, so a missing location
                // fix or a failed location call leaves the order result unchanged.
                uploadOrderData();
                uploadLocation();
                break;
            case R.id.tv_check_agreement_text:
                // Lets the label toggle the box; toggling it on runs the checked listener and
                // opens the contract page.
                check_agreement.setChecked(!check_agreement.isChecked());
                break;
        }
    }

    /**
     * Sends the device location in the background with no loading view; every callback is empty,
     * so success and failure both go unhandled here.
     */
    private void uploadLocation() {
        Observable<BlankResponse> locatinoOb = getLocatinoOb();
        if (locatinoOb == null) {
            return;
        }

        locatinoOb.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CustomConsumer<BlankResponse>() {
                    @Override
                    protected void onDismissLoadingView() {

                    }

                    @Override
                    protected void onDataIsEmpty(BlankResponse blankResponse) {

                    }

                    @Override
                    protected void processCommonData(BlankResponse blankResponse) {

                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {

                    }
                });
    }

    /**
     * The loading view shown here is dismissed through onDismissLoadingView or through the error
     * consumer.
     */
    private void uploadOrderData() {
        showLoadingView();
        getUploadOrderDataOb().subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CustomConsumer<BlankResponse>() {
                    @Override
                    protected void onDismissLoadingView() {
                        dismissLoadingView();
                    }

                    @Override
                    protected void onDataIsEmpty(BlankResponse blankResponse) {
                        // The order reply is handled here rather than in processCommonData: status
                        // 200 shows a success toast and opens the main route, any other status
                        // shows the server message, and a null reply shows nothing.
                        if (blankResponse != null) {
                            if (blankResponse.getStatus() == 200) {
                                CustomToast.showToast(RepaymentActivity.this, getStringResource(R.string.repayment_apply_money_suc));
                                ARouter.getInstance().build("/cashloan/main").navigation();
                            } else {
                                CustomToast.showToast(RepaymentActivity.this, blankResponse.getMessage());
                            }
                        }
                    }

                    @Override
                    protected void processCommonData(BlankResponse blankResponse) {

                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        dismissLoadingView();
                    }
                });
    }

    /**
     * Requests fees for the current amount and product. Status 200 fills the rows through
     * fillBrowMoneyView, any other status toasts the server message, and an error only dismisses
     * the loading view. It runs from onUIReady and again from jumpToWebPage when no result is
     * stored.
     */
    public void getCalculateData() {
        getCalculateOb(mBorrowMoney, mPid)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new CustomConsumer<CalculateResponse>() {
            @Override
            protected void onDismissLoadingView() {
                dismissLoadingView();
            }

            @Override
            protected void processCommonData(CalculateResponse calculateResponse) {
                if (calculateResponse.getStatus() == 200) {
                    fillBrowMoneyView(calculateResponse.getData());
                } else {
                    ToastUtils.showShort(RepaymentActivity.this, calculateResponse.getMessage());
                }
            }

            @Override
            protected void onDataIsEmpty(CalculateResponse calculateResponse) {

            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                dismissLoadingView();
            }
        });
    }

    /**
     * Stores the result for jumpToWebPage, then writes each rate through its format string
     * resource and each total behind the money unit prefix.
     */
    private void fillBrowMoneyView(CalculateData calculateData) {
        this.mCalculateData = calculateData;
        Resources resources = getResources();
        String browingTimeFormat = resources.getString(R.string.main_page_browing_time_value);

        tv_browing_time.setText(String.format(browingTimeFormat, calculateData.getPTerm()));

        String moneyUnit = getResources().getString(R.string.money_unit);

        tv_browing_lixi_percent.setText(String.format(resources.getString(R.string.main_page_browing_lixi), calculateData.getPInterest()));
        tv_browing_lixi_num.setText(moneyUnit + StringUtils.getDotMoneyStr(calculateData.getTotalInterest()));

        tv_zhengxinfuwu_percent.setText(String.format(resources.getString(R.string.main_page_browing_zhengxifuwufei), calculateData.getPCreditserviceFee()));
        tv_zhengxinfuwu_num.setText(moneyUnit + StringUtils.getDotMoneyStr(calculateData.getTotalCreditserviceFee()));

        tv_account_manage_percent.setText(String.format(resources.getString(R.string.main_page_account_percent), calculateData.getPAccountFee()));
        tv_account_manage_num.setText(moneyUnit + StringUtils.getDotMoneyStr(calculateData.getTotalAccountFee()));

        tv_time_out_pay.setText( moneyUnit + StringUtils.getDotMoneyStr(calculateData.getExpiryReturned()));

        // Only the number after the unit is coloured, because the span starts at
        // moneyUnit.length(); with a 2-character unit and a 7-character number the span covers
        // characters 2 to 9.
        SpannableString spannableString = new SpannableString(moneyUnit + StringUtils.getDotMoneyStr(calculateData.getNeteceipts()));
        spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.theme_color)), moneyUnit.length(), spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv_real_pay.setText(spannableString);
    }

    /**
     * The two request values go through ParamsFactory.getCommonParams, while the login token is
     * passed to the API method as its own argument.
     */
    public Observable<CalculateResponse> getCalculateOb(String borrowMoney, String pId) {
        Map<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("borrowMoney", borrowMoney);
        paramsMap.put("pId", pId);
        return getApiService().getCalculateData(LoginUtils.getToken(), ParamsFactory.getCommonParams(paramsMap));
    }

    /**
     * Sends the amount under the key expiryReturned, with both values trimmed; callers must check
     * them for null first, as onClick does, because trim on null throws.
     */
    public Observable<BlankResponse> getUploadOrderDataOb() {
        Map<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("expiryReturned", mBorrowMoney.trim());
        paramsMap.put("pId", mPid.trim());
        return getApiService().uploadOrderInfoData(LoginUtils.getToken(), ParamsFactory.getCommonParams(paramsMap));
    }

    /**
     * Returns null instead of an Observable when LocationUtils has no fix, so callers must check
     * before subscribing. The coordinates are turned into strings by concatenation, and saveType
     * is fixed at 2.
     */
    public Observable<BlankResponse> getLocatinoOb() {
        Map<String, Object> paramsMap = new HashMap<>();
        Location location = LocationUtils.getLocation(this);
        if (null == location) {
            return null;
        }
        paramsMap.put("longitude", location.getLongitude() + "");
        paramsMap.put("latitude", location.getLatitude() + "");
        paramsMap.put("saveType", "2");
        paramsMap.put("userPhone", "");
        return getApiService().uploadLocation(LoginUtils.getToken(), ParamsFactory.getCommonParams(paramsMap));
    }
}

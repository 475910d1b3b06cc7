/*
 * Shows the repayment codes for one loan order and lets the user switch between an ATM view and an
 * OTC view. onUIReady reads the order id, amount and rollover flag from the intent, then
 * getRepayCodeData fetches the codes on an IO thread and hands them to fillView on the main
 * thread. fillView draws the chosen method from the stored mPaycodeData and starts a
 * CountDownTimer; isStartCountDown tells the acquire button whether a new fetch is allowed.
 * initViews must have run before onUIReady, since onUIReady and fillView write to the bound views.
 */
package com.pelvinix.cashloan.pay;

import android.graphics.Color;
import android.os.CountDownTimer;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.pelvinix.cashloan.R;
import com.pelvinix.cashloan.base.activity.BaseNormalActivity;
import com.pelvinix.cashloan.business.CustomConsumer;
import com.pelvinix.cashloan.domain.PayCodeData;
import com.pelvinix.cashloan.domain.PayCodeResponse;
import com.pelvinix.cashloan.utils.LoginUtils;
import com.pelvinix.cashloan.utils.ParamsFactory;
import com.pelvinix.cashloan.utils.StringUtils;
import com.pelvinix.cashloan.utils.ToastUtils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

/**
 * Callers navigate here by this exact path string and pass the ORDER_ID, ORDER_MONEY_NUM and
 * ORDER_MONEY_IS_ROLLOVER extras.
 */
@Route(path = "/caoshloan/repayment/method", name = "选择支付方式")
public class PayMethodActivity extends BaseNormalActivity implements View.OnClickListener{

    private ImageView iv_first_pay_method;
    private ImageView iv_second_pay_method;
    private TextView tv_pay_num;
    private TextView tv_pay_code1;
    private TextView tv_pay_code2;
    private TextView tv_repay_left_text1;
    private TextView tv_repay_left_text2;
    private TextView tv_countdown_view;
    private View pay_code_container1;
    private View pay_code_container2;
    private TextView tv_acquire;
    private TextView pay_guide;
    private CountDownTimer countDownTimer;

    private String mOrderId;
    private String mOrderMoneyNum;
    /**
     * Chooses which API call getPayCodeOb makes; it defaults to false when the extra is absent.
     */
    private boolean isRollover;
    /**
     * True while a countdown is running; the acquire button only refetches when this is false or
     * no data has arrived yet.
     */
    private boolean isStartCountDown = false;

    private static final int TYPE_OF_ATM = 1;
    private static final int TYPE_OF_OTC = 2;
    /**
     * The method currently drawn. It starts as ATM, so the first fill shows the ATM codes, and
     * fillView updates it on every call that has data.
     */
    private int mType = TYPE_OF_ATM;

    /**
     * Last successful response data, reused when the user switches methods so that switching needs
     * no new request.
     */
    private PayCodeData mPaycodeData;

    /**
     * ORDER_ID is also the key of the request parameter built in getPayCodeOb.
     */
    public static final String ORDER_ID = "orderId";
    public static final String ORDER_MONEY_NUM = "order_money_num";
    public static final String ORDER_MONEY_IS_ROLLOVER = "order_money_is_rollover";

    /**
     * Shared buffer for getFormatTime, emptied at the start of each call.
     */
    StringBuilder timeStr = new StringBuilder();

    @Override
    protected void onUIReady() {
        // Without an order id nothing can be fetched, so the page shows a toast and stays empty,
        // and mOrderId stays null.
        if(getIntent() == null || StringUtils.isEmpty(getIntent().getStringExtra(ORDER_ID))){
            ToastUtils.showShort(PayMethodActivity.this,getStringResource(R.string.order_id_params_is_null));
            return;
        }

        mOrderId = getIntent().getStringExtra(ORDER_ID);
        mOrderMoneyNum = getIntent().getStringExtra(ORDER_MONEY_NUM);
        isRollover = getIntent().getBooleanExtra(ORDER_MONEY_IS_ROLLOVER,false);

        // The amount is optional; when present it is shown with the "Rp. " prefix in the dotted
        // format from getDotMoneyStr.
        if(!StringUtils.isEmpty(mOrderMoneyNum)){
            tv_pay_num.setText("Rp. "+ StringUtils.getDotMoneyStr(mOrderMoneyNum));
        }
        getRepayCodeData();
    }

    @Override
    protected void initListeners() {
        iv_first_pay_method.setOnClickListener(this);
        iv_second_pay_method.setOnClickListener(this);
        tv_acquire.setOnClickListener(this);
        pay_guide.setOnClickListener(this);
    }

    @Override
    protected void initViews() {
        iv_first_pay_method = (ImageView) findViewById(R.id.iv_first_pay_method);
        iv_second_pay_method = (ImageView) findViewById(R.id.iv_second_pay_method);
        tv_pay_num = (TextView) findViewById(R.id.tv_pay_num);

        pay_code_container1 = findViewById(R.id.pay_code_container1);
        pay_code_container2 = findViewById(R.id.pay_code_container2);

        tv_pay_code1 = (TextView) findViewById(R.id.tv_pay_code1);
        tv_pay_code2 = (TextView) findViewById(R.id.tv_pay_coed2);

        tv_repay_left_text1 = (TextView) findViewById(R.id.tv_repay_left_text1);
        tv_repay_left_text2 = (TextView) findViewById(R.id.tv_repay_left_text2);

        tv_countdown_view = (TextView) findViewById(R.id.tv_countdown_view);
        tv_acquire = (TextView) findViewById(R.id.tv_acquire);
        pay_guide = (TextView) findViewById(R.id.pay_guide);

    }

    @Override
    public String getPageTitle() {
        return getStringResource(R.string.select_pay_method_page_title);
    }


    public void getRepayCodeData(){
        // This guard matters because fillView and the acquire button also call this method, and
        // onUIReady may have returned before setting mOrderId.
        if (StringUtils.isEmpty(mOrderId)) {
            return;
        }

        // The loading view shown here is dismissed through onDismissLoadingView on the success
        // path or by the error consumer.
        showLoadingView();
        getPayCodeOb(mOrderId).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CustomConsumer<PayCodeResponse>() {

                    @Override
                    protected void onDismissLoadingView() {
                        PayMethodActivity.this.dismissLoadingView();
                    }

                    @Override
                    protected void processCommonData(PayCodeResponse data) {
                        // Only status 200 stores and draws the data. It keeps the current mType
                        // and passes isChanged as true so a fresh countdown starts; any other
                        // status shows the server's message instead.
                        if(data.getStatus() == 200){
                            mPaycodeData = data.getData();
                            fillView(data.getData(),mType,true);
                        }else{
                            ToastUtils.showShort(PayMethodActivity.this,data.getMessage());
                        }
                    }

                    @Override
                    protected void onDataIsEmpty(PayCodeResponse data) {

                    }
                },new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // On failure the loader is dismissed and a network error is shown.
                        PayMethodActivity.this.dismissLoadingView();
                        ToastUtils.showShort(PayMethodActivity.this,getStringResource(R.string.string_hint_net_failed));
                    }
                });


    }

    /**
     * 填充数据
     * @param data
     */
    private void fillView(PayCodeData data, int type, boolean isChanged){
        // Null data starts a new fetch instead of drawing, for example when the user taps the
        // second icon before any response has arrived.
        if(data == null){
            getRepayCodeData();
            return;
        }
        // mType is set before the view check, so the chosen method is remembered even when nothing
        // is drawn.
        mType = type;
        if(iv_first_pay_method == null){
            return;
        }

        // ATM shows two codes, Permata and BNI, and makes the second container visible again after
        // an OTC view hid it.
        if(type == TYPE_OF_ATM){
            iv_first_pay_method.setImageDrawable(getResources().getDrawable(R.drawable.icon_atm_checked));
            iv_second_pay_method.setImageDrawable(getResources().getDrawable(R.drawable.icon_otc_normal));
            tv_repay_left_text1.setText(getStringResource(R.string.pay_code_permata_hint));
            tv_repay_left_text2.setText(getStringResource(R.string.pay_code_bni_hint));
            pay_code_container2.setVisibility(View.VISIBLE);
            // An empty code leaves the text view's current content unchanged.
            if(!StringUtils.isEmpty(data.getPayCodeBean().getPermataCode())){
                tv_pay_code1.setText(data.getPayCodeBean().getPermataCode());
            }
            if(!StringUtils.isEmpty(data.getPayCodeBean().getBniCode())){
                tv_pay_code2.setText(data.getPayCodeBean().getBniCode());
            }
        }

        // OTC shows one code in the first row and hides the second container.
        if(type == TYPE_OF_OTC){
            iv_first_pay_method.setImageDrawable(getResources().getDrawable(R.drawable.icon_otc_checked));
            iv_second_pay_method.setImageDrawable(getResources().getDrawable(R.drawable.icon_atm_normal));
            tv_repay_left_text1.setText(getStringResource(R.string.pay_code_hint));
            pay_code_container2.setVisibility(View.GONE);
            if(!StringUtils.isEmpty(data.getPayCodeBean().getOtcCode())){
                tv_pay_code1.setText(data.getPayCodeBean().getOtcCode());
            }
        }

        // Switching methods passes isChanged false and keeps the running countdown. Only the first
        // fill or new data starts a new one, and new data cancels the old one first.
        if(countDownTimer == null || isChanged) {
            if (countDownTimer != null)
                countDownTimer.cancel();
            // The acquire button gets the unclicked background while the countdown runs.
            if (tv_acquire != null)
                tv_acquire.setBackground(getResources().getDrawable(R.drawable.main_btn_op_unclicked));
            isStartCountDown = true;
            // The duration comes from the server in seconds and ticks every second; for example,
            // 3725 seconds gives 3,725,000 ms.
            countDownTimer = new CountDownTimer(data.getTimeSeconds() * 1000, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    // If the countdown view is gone, the timer cancels itself and clears the flag
                    // so that acquire can fetch again.
                    if (tv_countdown_view != null) {

                        String remain_time_text = getResources()
                                .getString(R.string.pay_code_remain_time_hint);
                        String time_num = getFormatTime(millisUntilFinished);
                        SpannableString spannableString = new SpannableString(remain_time_text + time_num);
                        // Only the time part is coloured: with a 10-character hint and time
                        // "1:2:5", the span covers characters 10 to 15.
                        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#007eff")),
                                remain_time_text.length(), remain_time_text.length()+time_num.length(),
                                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        tv_countdown_view.setText(spannableString);
                    } else {
                        cancel();
                        isStartCountDown = false;
                    }
                }

                @Override
                public void onFinish() {
                    // Clearing the flag when the countdown ends lets the acquire button fetch
                    // fresh codes.
                    isStartCountDown = false;
                }
            }.start();
        }
    }

    /**
     * Builds an unpadded colon-separated time. Leading zero units are skipped, but once a larger
     * unit is written, later zero units are kept. For example, 3,725,000 ms gives "1:2:5",
     * 3,605,000 ms gives "1:0:5", 90,061,000 ms gives "1:1:1:1" and 45,000 ms gives "45".
     */
    private String getFormatTime(long millisUntilFinished) {
        timeStr.delete(0,timeStr.length());

        // A negative time returns an empty string; the buffer has already been emptied.
        if(millisUntilFinished<0)
            return "";
        // Each unit subtracts the larger units already counted, so hour stays within 0 to 23, and
        // min and second within 0 to 59.
        Long day = millisUntilFinished / (24 * 3600 * 1000);
        Long hour = millisUntilFinished / (60 * 60 * 1000) - day * 24;
        Long min = millisUntilFinished / (60 * 1000) - day * 24 * 60 - hour * 60;
        Long second = millisUntilFinished / (1000) - day * 24 * 60 * 60 - hour * 60 * 60 - min * 60;

        if (day > 0) {
            timeStr.append(day).append(":");
        }
        if (hour > 0 || (hour == 0 && timeStr.length() > 0)) {
            timeStr.append(hour).append(":");
        }
        if (min > 0 || (min == 0 && timeStr.length() > 0)) {
            timeStr.append(min).append(":");
        }
        timeStr.append(second);

        return timeStr.toString();

    }

    /**
     * Sends the order id with the common parameters and the login token. The rollover flag picks
     * the rollover endpoint, and either call gives the same response type.
     */
    private Observable<PayCodeResponse> getPayCodeOb(String orderId) {
        Map<String, Object> params = new HashMap<>();
        params.put(ORDER_ID, orderId);
        if(isRollover){
            return getApiService().getRolloverPayCodeData(LoginUtils.getToken(),ParamsFactory.getCommonParams(params));
        }else {
            return getApiService().getPayCodeData(LoginUtils.getToken(),ParamsFactory.getCommonParams(params));
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            // Tapping the first icon does nothing, because fillView always puts the checked icon
            // of the current method in the first slot.
            case R.id.iv_first_pay_method:

                break;

            case R.id.iv_second_pay_method:
                // The second icon always shows the other method, so tapping it toggles. isChanged
                // is false, so the running countdown continues.
                if(mType == TYPE_OF_ATM){
                    fillView(mPaycodeData,TYPE_OF_OTC,false);
                }else {
                    fillView(mPaycodeData,TYPE_OF_ATM,false);
                }
                break;

            case R.id.pay_guide:
                //进入还款指南页面
                ARouter.getInstance().build("/cashloan/pay/guide").navigation();
                break;

            case R.id.tv_acquire:
                // While a countdown runs and data exists, taps are ignored; otherwise a new fetch
                // starts, and its response restarts the countdown.
                if(mPaycodeData == null || !isStartCountDown){
                    getRepayCodeData();
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the countdown so it does not keep ticking and holding this page once it is gone.
        if (countDownTimer != null)
            countDownTimer.cancel();
    }

    /**
     * The layout must contain every view id bound in initViews.
     */
    @Override
    protected int getContentResId() {
        return R.layout.layout_of_select_pay_method;
    }
}

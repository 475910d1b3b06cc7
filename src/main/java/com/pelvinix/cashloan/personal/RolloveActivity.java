/*
 * Loads what rolling an order over costs and, once that is loaded, sends the user to the payment
 * page marked as a rollover. onUIReady reads the order id, the overdue flag and the original date
 * from the intent, hides the overdue rows and calls getRolloverMoney. A 200 answer is kept in
 * mMoneyData and drawn by fillView. The pay button needs mMoneyData: while it is null, a tap
 * reloads instead, and with no order id the tap does nothing because getRolloverMoney returns at
 * once.
 */
package com.pelvinix.cashloan.personal;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.pelvinix.cashloan.R;
import com.pelvinix.cashloan.base.activity.BaseNormalActivity;
import com.pelvinix.cashloan.business.CustomConsumer;
import com.pelvinix.cashloan.business.RouterMap;
import com.pelvinix.cashloan.domain.CalculateMoneyData;
import com.pelvinix.cashloan.domain.CalculateMoneyResponse;
import com.pelvinix.cashloan.pay.PayMethodActivity;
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
 * Shows what rolling an order over costs and leads to the rollover payment codes. Opened from
 * RepaymentDialog, LendingListFragment and RepaymentDetailActivity.
 */
@Route(path = "/cashloan/rollover", name = "续期")
public class RolloveActivity extends BaseNormalActivity {

    /**
     * String extras; IS_OVERDUE is a boolean extra, false when absent (RepaymentDialog sends none).
     */
    public static final String ORDER_ID_KEY = "order_id_key";
    /**
     * Its text is only shown in the date row and is never sent to the server.
     */
    public static final String ORIGIN_DATE_KEY = "origin_date_key";
    public static final String IS_OVERDUE = "is_overdue";

    private TextView tv_rollover_origin_date;
    private TextView tv_rollover_fee;
    private LinearLayout ll_rollover_overdue;
    private TextView tv_rollover_overdue_day;
    private TextView tv_rollover_overdue_interest;
    private TextView tv_rollover_overdue_fee;
    private TextView tv_rollover_pay;

    /**
     * Set once in onUIReady; both the request body and the payment page use it.
     */
    private String mOrderId;
    /**
     * Decides on its own whether fillView shows the overdue rows; the server answer does not.
     */
    private boolean isOverdue;
    /**
     * Null until the cost is loaded; the pay button reloads instead while it is null.
     */
    private CalculateMoneyData mMoneyData;

    @Override
    protected int getContentResId() {
        return R.layout.layout_of_rollover;
    }

    @Override
    public String getPageTitle() {
        return getStringResource(R.string.rollover_page_title);
    }

    @Override
    protected void initViews() {
        tv_rollover_origin_date = (TextView) findViewById(R.id.tv_rollover_origin_date);
        tv_rollover_fee = (TextView) findViewById(R.id.tv_rollover_fee);
        ll_rollover_overdue = (LinearLayout) findViewById(R.id.ll_rollover_overdue);
        tv_rollover_overdue_day = (TextView) findViewById(R.id.tv_rollover_overdue_day);
        tv_rollover_overdue_interest = (TextView) findViewById(R.id.tv_rollover_overdue_interest);
        tv_rollover_overdue_fee = (TextView) findViewById(R.id.tv_rollover_overdue_fee);
        tv_rollover_pay = (TextView) findViewById(R.id.tv_rollover_pay);
    }

    @Override
    protected void initListeners() {
        // The amount handed to the payment page is the text of getTotalFee() as it is, not
        // formatted. A fee of 1500000 reads 1.500.000 on screen, but the payment page gets the
        // value's own text.
        tv_rollover_pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mMoneyData == null) {
                    getRolloverMoney();
                    return;
                }
                // The rollover cost is paid with the rollover pay codes.
                ARouter.getInstance()
                        .build(RouterMap.REPAY_METHOD_PAGE)
                        .withString(PayMethodActivity.ORDER_ID, mOrderId)
                        .withString(PayMethodActivity.ORDER_MONEY_NUM, mMoneyData.getTotalFee() + "")
                        .withBoolean(PayMethodActivity.ORDER_MONEY_IS_ROLLOVER, true)
                        .navigation();
            }
        });
    }

    @Override
    protected void onUIReady() {
        // A missing ORDER_ID_KEY leaves mOrderId null, which the isEmpty check below treats the
        // same as "".
        mOrderId = getIntent().getStringExtra(ORDER_ID_KEY);
        isOverdue = getIntent().getBooleanExtra(IS_OVERDUE, false);
        // The date extra goes into the format unchecked; if it is missing, null is passed.
        tv_rollover_origin_date.setText(String.format(getStringResource(R.string.rollover_origin_date),
                getIntent().getStringExtra(ORIGIN_DATE_KEY)));
        // Hidden up front so that a non-overdue order, or a load that never succeeds, shows no
        // overdue rows.
        ll_rollover_overdue.setVisibility(View.GONE);
        if (StringUtils.isEmpty(mOrderId)) {
            ToastUtils.showShort(this, getStringResource(R.string.order_id_params_is_null));
            return;
        }
        getRolloverMoney();
    }

    private void getRolloverMoney() {
        // Also guards the pay button's reload, where onUIReady's toast is not repeated.
        if (StringUtils.isEmpty(mOrderId)) {
            return;
        }
        showLoadingView();
        getRolloverMoneyOb().subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CustomConsumer<CalculateMoneyResponse>() {
                    @Override
                    protected void onDismissLoadingView() {
                        dismissLoadingView();
                    }

                    @Override
                    protected void processCommonData(CalculateMoneyResponse response) {
                        // Other statuses leave mMoneyData as it was, so the pay button still uses
                        // an earlier successful cost if there is one.
                        if (response.getStatus() == 200) {
                            mMoneyData = response.getData();
                            fillView(mMoneyData);
                        } else {
                            ToastUtils.showShort(RolloveActivity.this, response.getMessage());
                        }
                    }

                    @Override
                    protected void onDataIsEmpty(CalculateMoneyResponse response) {
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // A failed request only hides the loading view; no message is shown and
                        // mMoneyData is unchanged.
                        dismissLoadingView();
                    }
                });
    }

    /**
     * The overdue rows show only for an overdue order.
     */
    private void fillView(CalculateMoneyData data) {
        // The fee is rounded to whole units with dots between thousands, so 1500000 shows as
        // 1.500.000.
        tv_rollover_fee.setText(String.format(getStringResource(R.string.rollover_fee),
                StringUtils.getDotMoneyStr(data.getTotalFee() + "")));
        if (isOverdue) {
            ll_rollover_overdue.setVisibility(View.VISIBLE);
            // The day count is shown as plain text, while the two amounts below go through
            // getDotMoneyStr.
            tv_rollover_overdue_day.setText(String.format(getStringResource(R.string.rollover_overdue_day),
                    data.getOverdueDay() + ""));
            tv_rollover_overdue_interest.setText(String.format(getStringResource(R.string.rollover_overdue_interest),
                    StringUtils.getDotMoneyStr(data.getOverdueInterest() + "")));
            tv_rollover_overdue_fee.setText(String.format(getStringResource(R.string.rollover_overdue_fee),
                    StringUtils.getDotMoneyStr(data.getOverdueFee() + "")));
        }
    }

    public Observable<CalculateMoneyResponse> getRolloverMoneyOb() {
        Map<String, Object> params = new HashMap<>();
        // The order id is the only key of its own; ParamsFactory adds versionCode, versionName and
        // channel beside it.
        params.put("orderId", mOrderId);
        return getApiService().getRolloverMoney(LoginUtils.getToken(), ParamsFactory.getCommonParams(params));
    }
}

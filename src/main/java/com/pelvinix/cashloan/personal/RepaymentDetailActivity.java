/*
 * Order detail screen that loads the user's current order once the UI is ready and shows its
 * amount, order number, due date and status, plus an overdue block and a rollover button when they
 * apply. getOrderData subscribes to getApplyOb, and a status 200 reply goes to fillRepayView,
 * which stores the first order in mOrderItemData and sets is_overdue for status 6. onClick then
 * reads both fields to pass the order id, repay amount, due date and overdue flag to the
 * repayment-method and rollover pages. Empty data or a failed request switches to the no-data
 * view.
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
import com.pelvinix.cashloan.domain.BorrowingResponse;
import com.pelvinix.cashloan.domain.CalculateData;
import com.pelvinix.cashloan.domain.OrderItemData;
import com.pelvinix.cashloan.utils.LoginUtils;
import com.pelvinix.cashloan.utils.ParamsFactory;
import com.pelvinix.cashloan.utils.StringUtils;
import com.pelvinix.cashloan.utils.ToastUtils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

@Route(path = "/cashloan/order/repayment", name = "还款详情页")
public class RepaymentDetailActivity extends BaseNormalActivity implements View.OnClickListener {
    /**
     * Loads the order as soon as the UI is ready; the borrow button may trigger the same load
     * again later.
     */
    @Override
    protected void onUIReady() {
        getOrderData();
    }

    private TextView text_order_num;

    private TextView text_order_status;

    private TextView text_order_cash_num;

    private TextView text_order_time;

    private TextView text_order_repay_bank_card_num;

    private TextView text_go_to_browing;
    private TextView text_no_repayment;
    private View data_container;
    private TextView apply_to_rollover;
    /**
     * Null until fillRepayView stores an order; while it is null, the borrow button reloads
     * instead of navigating.
     */
    private OrderItemData mOrderItemData;
    private LinearLayout ll_over_due;
    private TextView tv_overdue_time_value;
    private TextView tv_interest_value;
    private TextView tv_late_fee_value;

    /**
     * Set to true only for status 6 and never reset here, then passed to the rollover page.
     */
    private boolean is_overdue = false;

    /**
     * Only these two views take clicks; both are handled in onClick.
     */
    @Override
    protected void initListeners() {
        text_go_to_browing.setOnClickListener(this);
        apply_to_rollover.setOnClickListener(this);
    }

    @Override
    protected void initViews() {
        text_order_num = (TextView) findViewById(R.id.text_order_num);
        text_order_status = (TextView) findViewById(R.id.text_order_status);
        text_order_cash_num = (TextView) findViewById(R.id.text_order_cash_num);
        text_order_time = (TextView) findViewById(R.id.text_order_time);
        text_order_repay_bank_card_num = (TextView) findViewById(R.id.text_order_repay_bank_card_num);
        text_go_to_browing = (TextView) findViewById(R.id.text_go_to_browing);
        text_no_repayment = (TextView) findViewById(R.id.text_no_repayment);
        data_container = findViewById(R.id.data_container);
        apply_to_rollover = (TextView) findViewById(R.id.apply_to_rollover);
        tv_overdue_time_value = (TextView) findViewById(R.id.tv_overdue_time_value);
        tv_interest_value = (TextView) findViewById(R.id.tv_interest_value);
        tv_late_fee_value = (TextView) findViewById(R.id.tv_late_fee_value);
        // The overdue block stays in its layout visibility until a status 6 order makes it
        // visible.
        ll_over_due = (LinearLayout) findViewById(R.id.ll_overdue);
    }

    @Override
    public String getPageTitle() {
        return getResources().getString(R.string.repayment_detail_page_tile);
    }

    @Override
    protected int getContentResId() {
        return R.layout.layout_of_repayment_detail_activity;
    }


    private void fillBrowMoneyView(CalculateData calculateData) {
        getResources();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // With no order loaded yet, a tap retries the fetch instead of navigating.
            case R.id.text_go_to_browing: {
                if (mOrderItemData == null) {
                    getOrderData();
                    return;
                }
                // The repay amount is passed as a string built by concatenation, so a value of
                // 150000 goes as "150000".
                ARouter.getInstance()
                        .build("/caoshloan/repayment/method")
                        .withString("orderId", mOrderItemData.getOrderId()).withString("order_money_num",
                                mOrderItemData.getRepayAmt() + "")
                        .navigation();
            }
            break;
            // Passes the order id, the last pay date as the original date, and the overdue flag to
            // the rollover page.
            case R.id.apply_to_rollover: {
                ARouter.getInstance()
                        .build("/cashloan/rollover")
                        .withString("order_id_key", mOrderItemData.getOrderId())
                        .withString("origin_date_key", mOrderItemData.getLastPayDate())
                        .withBoolean("is_overdue", is_overdue)
                        .navigation();
            }
            break;
        }
    }


    /**
     * Builds the order query with type "110" and the login token; nothing is sent until
     * getOrderData subscribes.
     */
    public Observable<BorrowingResponse> getApplyOb() {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("type", "110");
        return getApiService().getOrderData
                (LoginUtils.getToken(), ParamsFactory.getCommonParams(params));
    }

    /**
     * Shows loading, fetches off the main thread, and routes the reply. The custom consumer
     * dismisses the loading view, empty data shows the no-data view, and other data goes to
     * processCommonData.
     */
    public void getOrderData() {
        showLoadingView();
        getApplyOb()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CustomConsumer<BorrowingResponse>() {
                    @Override
                    protected void onDismissLoadingView() {
                        dismissLoadingView();
                    }

                    @Override
                    protected void onDataIsEmpty(BorrowingResponse borrowingResponse) {
                        showNoDataView();
                    }

                    @Override
                    protected void processCommonData(BorrowingResponse borrowingResponse) {
                        // A non-200 status keeps the current view and shows the server message as
                        // a toast.
                        if (borrowingResponse.getStatus() == 200) {
                            fillRepayView(borrowingResponse.getData());
                        } else {
                            ToastUtils.showShort(RepaymentDetailActivity.this, borrowingResponse.getMessage());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        dismissLoadingView();
                        showNoDataView();
                    }
                });
    }

    /**
     * Reads only the first order in the list. A null first element returns without changing the
     * views, so the screen keeps whatever it showed before.
     */
    private void fillRepayView(ArrayList<OrderItemData> orderItemDatas) {
        final OrderItemData data = orderItemDatas.get(0);
        if (data == null) {
            return;
        }
        // Stored before the views are filled, so onClick can navigate from this point on.
        mOrderItemData = data;

        showNormalView();
        if (data == null) {
            return;
        }
        // Amounts go through getDotMoneyStr after being turned into strings by concatenation, and
        // get an "Rp " prefix.
        text_order_cash_num.setText("Rp " + StringUtils.getDotMoneyStr(data.getApprovedAmt() + ""));
        text_order_num.setText(getStringResource(R.string.borrowing_order_prefix) + data
                .getOrderId());
        // The due date is only written when it is non-empty; otherwise the text from the layout
        // stays.
        if (!StringUtils.isEmpty(data.getLastPayDate())) {
            text_order_time.setText(data.getLastPayDate());
        }

        // Maps status codes 1 to 7 to labels, and any other code gets the same label as 7. Only 6
        // reveals the overdue block with days, interest and late fee, and marks the order as
        // overdue.
        switch (data.getStatus()) {
            case 1:
                text_order_status.setText(getStringResource(R.string.repayment_type_auditing));
                break;
            case 2:
                text_order_status.setText(getStringResource(R.string.repayment_type_wait_lend));
                break;
            case 3:
                text_order_status.setText(getStringResource(R.string.repayment_type_lending));
                break;
            case 4:
                text_order_status.setText(getStringResource(R.string.repayment_type_reject));
                break;

            case 5:
                text_order_status.setText(getStringResource(R.string.repayment_type_closeout));
                break;
            case 6:
                text_order_status.setText(getStringResource(R.string.repayment_type_overdue));
                ll_over_due.setVisibility(View.VISIBLE);
                tv_overdue_time_value.setText(data.getOverdueDay() + getResources().getString(R.string.day));
                tv_interest_value.setText("Rp." + StringUtils.getDotMoneyStr(data.getOverdueInterest() + ""));
                tv_late_fee_value.setText("Rp." + StringUtils.getDotMoneyStr(data.getLateCharge() + ""));
                is_overdue = true;
                break;
            case 7:
                text_order_status.setText(getStringResource(R.string.repayment_type_rollover));
                break;
            default:
                text_order_status.setText(getStringResource(R.string.repayment_type_rollover));
                break;
        }

        // The rollover button shows only when the order is not marked as partially repaid.
        if (!data.isPartialRepaymentMark()) {
            apply_to_rollover.setVisibility(View.VISIBLE);
        } else {
            apply_to_rollover.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the data and hides the empty message; showNoDataView below is its exact inverse, so
     * only one of the two is visible at a time.
     */
    private void showNormalView() {
        text_no_repayment.setVisibility(View.GONE);
        data_container.setVisibility(View.VISIBLE);
    }

    private void showNoDataView() {
        text_no_repayment.setVisibility(View.VISIBLE);
        data_container.setVisibility(View.GONE);
    }


}

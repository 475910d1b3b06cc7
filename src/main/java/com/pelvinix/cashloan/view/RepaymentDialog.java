/*
 * Shows a fixed-width popup for one loan order with its amount, repayment date, status label and
 * an optional rollover action. The constructor inflates the layout and sizes the window. Callers
 * then fill it through setContent, setStatus and setRollove. Every click listener is attached in
 * setContent, so until it runs none of the buttons respond. Each of the three buttons closes the
 * dialog through DialogManager, and the two action rows first open another screen through ARouter.
 */
package com.pelvinix.cashloan.view;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StyleRes;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.pelvinix.cashloan.R;
import com.pelvinix.cashloan.common.DialogManager;
import com.pelvinix.cashloan.utils.PXUtils;
import com.pelvinix.cashloan.utils.StringUtils;

public class RepaymentDialog extends Dialog {
    /**
     * Kept from init so that setContent and setStatus can read string resources.
     */
    private Context context;

    private TextView tv_money, tv_status;
    private TextView tv_repayment_date;
    private LinearLayout ll_repay, ll_rollove;
    private ImageView iv_close;

    public RepaymentDialog(@NonNull Context context) {
        super(context);
        init(context);
    }

    public RepaymentDialog(@NonNull Context context, @StyleRes int themeResId) {
        super(context, themeResId);
        init(context);
    }

    protected RepaymentDialog(@NonNull Context context, boolean cancelable, @Nullable OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        init(context);
    }

    /**
     * Every constructor calls this, and it looks up every view once, so setContent, setStatus and
     * setRollove depend on it having run. Clearing the decor padding makes the 350 dp width set
     * below the real content width.
     */
    public void init(Context context) {
        this.context = context;
        View view = LayoutInflater.from(context).inflate(R.layout.view_repayment_dialog, null);
        tv_money = view.findViewById(R.id.tv_money);
        tv_status = view.findViewById(R.id.tv_status);
        ll_repay = view.findViewById(R.id.ll_repay);
        ll_rollove = view.findViewById(R.id.ll_rollove);
        tv_repayment_date = view.findViewById(R.id.tv_repayment_date);
        iv_close = view.findViewById(R.id.iv_close);
        setContentView(view);
        Window window = getWindow();
        window.setGravity(Gravity.CENTER);
        window.getDecorView().setPadding(0, 0, 0, 0);
        window.setLayout(PXUtils.dp2px(getContext(), 350), ViewGroup.LayoutParams.WRAP_CONTENT);
        // With both cancel paths off, the close icon and the two action rows are the only ways to
        // close the dialog.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    /**
     * The amount shows as "Rp " plus StringUtils.getDotMoneyStr(money). The date line is the
     * repayment_order_time_hint string with date appended directly after it. The listeners capture
     * money, date and orderId, so calling this again replaces them with listeners that hold the
     * new values.
     */
    public void setContent(String money, String date, final String orderId) {
        tv_money.setText("Rp " + StringUtils.getDotMoneyStr(money));
        StringBuilder stringBuilder = new StringBuilder(context.getResources().getString(R.string.repayment_order_time_hint));
        stringBuilder.append(date);
        tv_repayment_date.setText(stringBuilder.toString());
        ll_repay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The repayment method screen gets the order id and the raw money string, not the
                // formatted text shown above. The dialog closes only after navigation has been
                // requested.
                ARouter.getInstance().build("/caoshloan/repayment/method")
                        .withString("orderId", orderId)
                        .withString("order_money_num", money)
                        .navigation();
                DialogManager.getManager().dismissDialog(RepaymentDialog.this);
            }
        });
        ll_rollove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The rollover screen receives the original date string and the order id under its
                // own key names.
                ARouter.getInstance().build("/cashloan/rollover")
                        .withString("origin_date_key", date)
                        .withString("order_id_key", orderId)
                        .navigation();
                DialogManager.getManager().dismissDialog(RepaymentDialog.this);
            }
        });
        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogManager.getManager().dismissDialog(RepaymentDialog.this);
            }
        });
    }

    /**
     * GONE rather than INVISIBLE, so a hidden rollover row takes no space in the layout.
     */
    public void setRollove(boolean show) {
        if (show) {
            ll_rollove.setVisibility(View.VISIBLE);
        } else {
            ll_rollove.setVisibility(View.GONE);
        }
    }

    /**
     * Maps status codes 1 to 7 to a localized label, and a code outside that range leaves the
     * current text unchanged. Only case 6 sets a background, and no other case resets it, so once
     * 6 has been shown on this dialog the overdue background remains.
     */
    public void setStatus(int status) {
        switch (status) {
            case 1://审核中
                tv_status.setText(context.getResources().getString(R.string.repayment_type_auditing));
                break;
            case 2://已通过
                tv_status.setText(context.getResources().getString(R.string.repayment_type_wait_lend));
                break;
            case 3://放款中
                tv_status.setText(context.getResources().getString(R.string.repayment_type_lending));
                break;
            case 4://已拒绝
                tv_status.setText(context.getResources().getString(R.string.repayment_type_reject));
                break;
            case 5://已结清
                tv_status.setText(context.getResources().getString(R.string.repayment_type_closeout));
                break;
            case 6://已逾期
                tv_status.setText(context.getResources().getString(R.string.repayment_type_overdue));
                tv_status.setBackgroundResource(R.drawable.repayment_status_bg);
                break;
            case 7://续期中
                tv_status.setText(context.getResources().getString(R.string.repayment_type_rollover));
                break;
        }
    }

}

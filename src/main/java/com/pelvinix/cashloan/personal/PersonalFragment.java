/*
 * Personal-centre fragment in which four rows open other screens through ARouter and one text item
 * logs the user out. onInitViews finds the views, onInitListeners points all five at this
 * fragment, and onClick dispatches by view id. Logout clears the login state and then posts
 * LoginEvent.LOGIN_OUT on the default EventBus so that other components can react.
 */
package com.pelvinix.cashloan.personal;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.pelvinix.cashloan.R;
import com.pelvinix.cashloan.base.fragment.BaseCoreFragment;
import com.pelvinix.cashloan.event.LoginEvent;
import com.pelvinix.cashloan.utils.LoginUtils;
import com.pelvinix.cashloan.view.LineTextArrowView;

import org.greenrobot.eventbus.EventBus;

public class PersonalFragment extends BaseCoreFragment implements View.OnClickListener {

    private LineTextArrowView mine_browing;
    private LineTextArrowView mine_repayment;
    private LineTextArrowView mine_bank_card;
    private LineTextArrowView mine_personal_info;
    private TextView personal_logout;
    private View rootView;

    @Override
    protected void onInitViews(View rootView) {
        mine_browing = (LineTextArrowView) rootView.findViewById(R.id.mine_browing);
        mine_repayment = (LineTextArrowView) rootView.findViewById(R.id.mine_repayment);
        mine_bank_card = (LineTextArrowView) rootView.findViewById(R.id.mine_bank_card);
        mine_personal_info = (LineTextArrowView) rootView.findViewById(R.id.mine_personal_info);
        personal_logout = (TextView) rootView.findViewById(R.id.personal_logout);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * Depends on onInitViews having filled the fields first; a view that was not found would fail
     * here.
     */
    @Override
    protected void onInitListeners() {
        mine_browing.setOnClickListener(this);
        mine_repayment.setOnClickListener(this);
        mine_bank_card.setOnClickListener(this);
        mine_personal_info.setOnClickListener(this);
        personal_logout.setOnClickListener(this);
    }

    @Override
    protected void onUiReady() {

    }

    @Override
    protected int getContentResId() {
        return R.layout.layout_of_mine_fragment;
    }

    @Override
    public void onClick(View v) {
        // Dispatches by view id. The borrowing row opens MineLendingActivity's route, the other
        // rows open their own routes, and unknown ids are ignored.
        switch (v.getId()) {
            case R.id.mine_browing:
                ARouter.getInstance().build("/cashloan/mine/lending").navigation();
                break;
            case R.id.mine_repayment:
                ARouter.getInstance().build("/cashloan/order/repayment").navigation();
                break;
            case R.id.mine_bank_card:
                ARouter.getInstance().build("/cashloan/mine/bankcar").navigation();
                break;
            case R.id.mine_personal_info:
                ARouter.getInstance().build("/cashloan/personal/info").navigation();
                break;
            case R.id.personal_logout:
                logoutApp();
                break;
            default:
                break;
        }
    }

    /**
     * The login state is cleared before the event is posted, so subscribers see the user as
     * already logged out.
     */
    private void logoutApp() {
        LoginUtils.logout();
        EventBus.getDefault().post(LoginEvent.LOGIN_OUT);
    }
}

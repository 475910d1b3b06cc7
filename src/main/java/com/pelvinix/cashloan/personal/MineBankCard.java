/*
 * Loads the user's bound bank card each time the page resumes and shows its holder name, bank name
 * and card number. getBindedCardInfo sends the token with the common body. Back on the main
 * thread, a 200 answer is stored in mCardData and fills the rows; any other status toasts the
 * server message. The change button reads mCardData, so it depends on a load having succeeded, and
 * until then a tap starts another load.
 */
package com.pelvinix.cashloan.personal;

import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.pelvinix.cashloan.R;
import com.pelvinix.cashloan.base.activity.BaseNormalActivity;
import com.pelvinix.cashloan.business.CustomConsumer;
import com.pelvinix.cashloan.business.RouterMap;
import com.pelvinix.cashloan.domain.BindedCardData;
import com.pelvinix.cashloan.domain.BindedCardResponse;
import com.pelvinix.cashloan.utils.LoginUtils;
import com.pelvinix.cashloan.utils.ParamsFactory;
import com.pelvinix.cashloan.utils.ToastUtils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

/**
 * Opened from PersonalFragment's mine_bank_card row: shows the bound card and leads to
 * ChangeBankCard with it prefilled.
 */
@Route(path = "/cashloan/mine/bankcar", name = "我的银行卡")
public class MineBankCard extends BaseNormalActivity {

    /**
     * Filled only by fillTextView, so they keep their layout text until a load succeeds.
     */
    private TextView mine_bank_real_name;
    private TextView mine_bank_name;
    private TextView mine_bank_card_num;
    private TextView mine_bank_change;
    /**
     * Null until a load delivers a card; the change button reloads instead while it is null.
     */
    private BindedCardData mCardData;

    @Override
    protected int getContentResId() {
        return R.layout.layout_of_mine_bank_card;
    }

    @Override
    public String getPageTitle() {
        return getStringResource(R.string.mine_bank_page_title);
    }

    @Override
    protected void initViews() {
        mine_bank_real_name = (TextView) findViewById(R.id.mine_bank_real_name);
        mine_bank_name = (TextView) findViewById(R.id.mine_bank_name);
        mine_bank_card_num = (TextView) findViewById(R.id.mine_bank_card_num);
        mine_bank_change = (TextView) findViewById(R.id.mine_bank_change);
    }

    @Override
    protected void initListeners() {
        mine_bank_change.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Covers a first load that failed or answered non-200: a tap retries the load
                // instead of opening the change page with no card.
                if (mCardData == null) {
                    getBindedCardInfo();
                    return;
                }
                // Passes the four card values as string extras under ChangeBankCard's keys, so the
                // change page starts from the card shown here.
                ARouter.getInstance()
                        .build(RouterMap.CHANGE_BANK_CARD)
                        .withString(ChangeBankCard.REALNAME, mCardData.getRealName())
                        .withString(ChangeBankCard.BANKCODE, mCardData.getBank_code())
                        .withString(ChangeBankCard.BANKNAME, mCardData.getBank_value())
                        .withString(ChangeBankCard.BANKCARD, mCardData.getBank_card())
                        .navigation();
            }
        });
    }

    @Override
    protected void onUIReady() {
    }

    /**
     * Loads on every return to the page, so a card changed in ChangeBankCard shows at once.
     */
    @Override
    protected void onResume() {
        super.onResume();
        getBindedCardInfo();
    }

    private void getBindedCardInfo() {
        // Both the consumer's onDismissLoadingView and the error consumer dismiss this loading
        // view.
        showLoadingView();
        getBindedCardOb().subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CustomConsumer<BindedCardResponse>() {
                    @Override
                    protected void onDismissLoadingView() {
                        dismissLoadingView();
                    }

                    @Override
                    protected void processCommonData(BindedCardResponse bindedCardResponse) {
                        // Only status 200 replaces mCardData. Any other status keeps the card and
                        // rows from an earlier load and only shows the message.
                        if (bindedCardResponse.getStatus() == 200) {
                            mCardData = bindedCardResponse.getData();
                            fillTextView(mCardData);
                        } else {
                            ToastUtils.showShort(MineBankCard.this, bindedCardResponse.getMessage());
                        }
                    }

                    // An empty answer changes nothing: no toast is shown, and mCardData keeps its
                    // earlier value.
                    @Override
                    protected void onDataIsEmpty(BindedCardResponse bindedCardResponse) {
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // A failed request is silent: only the loading view goes away, and any
                        // earlier card stays.
                        dismissLoadingView();
                    }
                });
    }

    /**
     * Each row is the label, then space_mark, then the value.
     */
    private void fillTextView(BindedCardData data) {
        // A null field is concatenated as the text "null" after the label.
        mine_bank_real_name.setText(getStringResource(R.string.real_name) + getStringResource(R.string.space_mark) + data.getRealName());
        mine_bank_name.setText(getStringResource(R.string.mine_bank_name_label) + getStringResource(R.string.space_mark) + data.getBank_value());
        mine_bank_card_num.setText(getStringResource(R.string.mine_bank_card_num_label) + getStringResource(R.string.space_mark) + data.getBank_card());
    }

    public Observable<BindedCardResponse> getBindedCardOb() {
        // Passing null gives a body holding only the common keys versionCode, versionName and
        // channel; the token goes as its own argument.
        return getApiService().getBindedCardData(LoginUtils.getToken(), ParamsFactory.getCommonParams(null));
    }
}

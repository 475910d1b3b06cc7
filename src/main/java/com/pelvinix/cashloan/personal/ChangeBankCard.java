/*
 * Lets a signed-in user change the bank card linked to the account. onUIReady pre-fills the form
 * from intent extras, and a tap on the bank row fetches the bank dictionary once and then offers
 * it in a bottom MenuDialog. On submit, checkHint must return null before updateBankCardInfo posts
 * the name, bank code, bank name and card number. The bank field holds two values: its text is the
 * bank name and its tag is the bank code, and getUpdateBankCardInfoOb sends both.
 */
package com.pelvinix.cashloan.personal;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.pelvinix.cashloan.R;
import com.pelvinix.cashloan.base.activity.BaseNormalActivity;
import com.pelvinix.cashloan.business.CustomConsumer;
import com.pelvinix.cashloan.domain.BlankResponse;
import com.pelvinix.cashloan.domain.DictionaryItemData;
import com.pelvinix.cashloan.domain.DictionaryResponse;
import com.pelvinix.cashloan.utils.LoginUtils;
import com.pelvinix.cashloan.utils.ParamsFactory;
import com.pelvinix.cashloan.utils.StringUtils;
import com.pelvinix.cashloan.utils.ToastUtils;
import com.pelvinix.cashloan.view.MenuDialog;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

@SuppressLint("CheckResult")
@Route(name = "换绑银行卡", path = "/cashloan/change/bankcard")
public class ChangeBankCard extends BaseNormalActivity implements
        View.OnClickListener {

    /**
     * Intent extra keys read in onUIReady to pre-fill the form; a caller opening this page puts
     * the current card details under these names.
     */
    public static final String REALNAME = "realName";
    public static final String BANKCODE = "bankCode";
    public static final String BANKNAME = "bankName";
    public static final String BANKCARD = "bankCard";

    private EditText edit_text_name;
    private LinearLayout select_bank_type;
    private EditText edit_text_bank;
    private EditText edit_text_card_num;
    private TextView tv_submit_card;
    /**
     * Built on first use by getMenuDialog and reused for every later bank pick.
     */
    private MenuDialog mMenuDialog;
    /**
     * Bank list cached from the first successful dictionary request; while it is null or empty,
     * each bank tap fetches it again.
     */
    private ArrayList<DictionaryItemData> mBankList;


    @Override
    protected int getContentResId() {
        return R.layout.layout_change_bank_card;
    }

    @Override
    protected void initViews() {

        edit_text_name = (EditText) findViewById(R.id.edit_text_name);
        select_bank_type = (LinearLayout) findViewById(R.id.select_bank_type);
        edit_text_bank = (EditText) findViewById(R.id.edit_text_bank);
        edit_text_card_num = (EditText) findViewById(R.id.edit_text_card_num);
        tv_submit_card = (TextView) findViewById(R.id.tv_submit_card);
    }

    @Override
    protected void initListeners() {

        select_bank_type.setOnClickListener(this);
        edit_text_bank.setOnClickListener(this);
        tv_submit_card.setOnClickListener(this);
    }

    @Override
    protected void onUIReady() {


        String realName = getIntent().getStringExtra(REALNAME);
        String bankCode = getIntent().getStringExtra(BANKCODE);
        String bankName = getIntent().getStringExtra(BANKNAME);
        String bankCard = getIntent().getStringExtra(BANKCARD);

        if (!StringUtils.isEmpty(realName))
            edit_text_name.setText(realName);

        // Code and name are only applied together, so the tag sent as bankCode always matches the
        // bank name shown in the text.
        if (!StringUtils.isEmpty(bankCode) && !StringUtils.isEmpty(bankName)) {
            edit_text_bank.setTag(bankCode);
            edit_text_bank.setText(bankName);
        }
        if (!StringUtils.isEmpty(bankCard))
            edit_text_card_num.setText(bankCard);
    }

    @Override
    public String getPageTitle() {
        return getStringResource(R.string.change_bank_card_page_tile);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            // The bank text field and its surrounding row both open the bank picker.
            case R.id.edit_text_bank:
            case R.id.select_bank_type:

                // The first tap only starts the request, and getBankDictionary opens the dialog
                // when data arrives; once the list is cached, a tap opens it at once.
                if (mBankList == null || mBankList.size() == 0) {
                    getBankDictionary();
                } else {
                    getMenuDialog()
                            .showDialog(
                                    edit_text_bank,
                                    getStringResource(R.string.select_bank_title),
                                    mBankList);
                }
                break;
            case R.id.tv_submit_card:
                // checkHint returns null when all fields are filled, or else the message for the
                // first empty field.
                String err = checkHint();
                if (StringUtils.isEmpty(err)) updateBankCardInfo();
                else
                    ToastUtils.showShort(this, err);
                break;
        }
    }

    /**
     * Loads the bank list in the background and shows the picker on the main thread. A status of
     * 200 caches the list and opens the dialog; any other status shows the server message. A
     * network error only hides the loading view, with no toast.
     */
    public void getBankDictionary() {
        showLoadingView();
        getDictionaryOb()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CustomConsumer<DictionaryResponse>() {
                    @Override
                    protected void onDismissLoadingView() {
                        dismissLoadingView();
                    }

                    @Override
                    protected void onDataIsEmpty(DictionaryResponse dictionaryResponse) {
                        // do nothing
                    }

                    @Override
                    protected void processCommonData(DictionaryResponse
                                                             dictionaryResponse) {
                        if (dictionaryResponse.getStatus() == 200) {
                            mBankList = dictionaryResponse.getData();
                            getMenuDialog().showDialog(edit_text_bank, getStringResource(R.string.select_bank_title), mBankList);
                        } else
                            ToastUtils.showShort(ChangeBankCard.this, dictionaryResponse.getMessage());
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        dismissLoadingView();
                    }
                });
    }

    /**
     * Posts the new card details. The outcome is read in onDataIsEmpty, while processCommonData is
     * left empty. Status 200 closes the page; any other status shows the server message, and a
     * network error shows a generic failure toast.
     */
    private void updateBankCardInfo() {
        showLoadingView();
        getUpdateBankCardInfoOb()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CustomConsumer<BlankResponse>() {
                    @Override
                    protected void onDismissLoadingView() {
                        dismissLoadingView();
                    }

                    @Override
                    protected void onDataIsEmpty(BlankResponse blankResponse) {
                        if (blankResponse.getStatus() == 200) {
                            ChangeBankCard.this.finish();
                        } else ToastUtils.showShort(ChangeBankCard.this, blankResponse.getMessage());
                    }

                    @Override
                    protected void processCommonData(BlankResponse blankResponse) {

                    }

                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        dismissLoadingView();
                        ToastUtils.showShort(ChangeBankCard.this, getStringResource(R.string.string_hint_net_failed));
                    }
                });
    }

    /**
     * Checks fields in a fixed order (name, card number, bank), so only one hint shows at a time.
     * For example, with the name filled but the card number empty, it returns the card-number hint
     * and never checks the bank field.
     */
    private String checkHint() {
        if (edit_text_name == null || StringUtils.isEmpty(edit_text_name.getText().toString()))
            return getStringResource(R.string.type_real_name_hint);
        else if (edit_text_card_num == null || StringUtils.isEmpty(edit_text_card_num.getText().toString()))
            return getStringResource(R.string.add_bank_card_type_hint);
        else if (edit_text_bank == null || StringUtils.isEmpty(edit_text_bank.getText().toString()))
            return getStringResource(R.string.add_bank_card_type_name_hint);
        else return null;
    }

    /**
     * Creates the dialog with the bottom full-width style on first call and returns the same
     * instance afterward.
     */
    public MenuDialog getMenuDialog() {
        if (mMenuDialog == null)
            mMenuDialog = new MenuDialog(this, R.style.dialog_bottom_full);
        return mMenuDialog;
    }

    public Observable<DictionaryResponse> getDictionaryOb() {

        Map<String, Object> requestParams = new HashMap<String, Object>();
        // Selects the bank-name dictionary on the server side.
        requestParams.put("dictType", "common_bankname");

        return getApiService()
                .getDictionaryData(LoginUtils.getToken(), ParamsFactory
                        .getCommonParams(requestParams));
    }

    /**
     * Reads the views when it is called, so the request carries the form as it is at submit time.
     * Text values are trimmed, and bankCode is the raw tag, which stays null if no code was ever
     * set.
     */
    public Observable<BlankResponse> getUpdateBankCardInfoOb() {

        Map<String, Object> requestParams = new HashMap<String, Object>();
        requestParams.put("realName", edit_text_name.getText().toString().trim());

        requestParams.put("bankCode", edit_text_bank.getTag());
        requestParams.put("bankName", edit_text_bank.getText().toString().trim());
        requestParams.put("bankCard", edit_text_card_num.getText().toString().trim());

        return getApiService()
                .updateBankCardInfo(LoginUtils.getToken(), ParamsFactory
                        .getCommonParams(requestParams));
    }
}

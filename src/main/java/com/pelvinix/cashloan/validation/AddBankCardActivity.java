/*
 * Shows a form for binding a bank card: the holder's name, a bank picked from a dictionary list,
 * and the card number. onUIReady loads any card already on record and fills the fields with it.
 * Tapping the bank field fetches the bank list once, caches it in mBankList and shows it in the
 * menu dialog. Submitting runs checkHint and then posts the fields. On success the page either
 * saves the user information and closes, when it was opened with a reason code, or routes to the
 * main page. Each request shows the loading view first and dismisses it on completion or on error.
 */
package com.pelvinix.cashloan.validation;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.pelvinix.cashloan.R;
import com.pelvinix.cashloan.base.activity.BaseNormalActivity;
import com.pelvinix.cashloan.business.CustomConsumer;
import com.pelvinix.cashloan.domain.BindedCardData;
import com.pelvinix.cashloan.domain.BindedCardResponse;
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

/**
 * Reached through ARouter at this path; AuthCenterActivity navigates here from its fourth step.
 */
@Route(path = "/cashloan/auth/addbankcard", name = "添加银行卡")
public class AddBankCardActivity extends BaseNormalActivity implements View.OnClickListener {
    private View root_container_view;
    private EditText add_bank_card_real_name;
    private EditText add_bank_card_type_name;
    private EditText edit_type_bank_num;
    private LinearLayout select_bank_type;
    private TextView tv_submit_to_auth;
    private MenuDialog mMenuDialog;
    /**
     * Bank dictionary kept after the first successful fetch. While it is null or empty, each tap
     * on the bank field requests it again instead of opening the picker.
     */
    private ArrayList<DictionaryItemData> mBankList;

    /**
     * Intent extra key. A non-empty value turns the submit button into the save label, and makes a
     * successful upload call saveUserInformation instead of routing to the main page.
     */
    public static String REASONCODE = "orderBackReasonCode";
    private String reasonCode;
    @Override
    protected int getContentResId() {
        return R.layout.layout_of_add_bank_card;
    }

    @Override
    protected void onUIReady() {
        // Kept in a field because the upload callback checks it later, after the intent is no
        // longer read.
        reasonCode = getIntent().getStringExtra(REASONCODE);
        //带有退回原因码时，显示为保存按钮
        if (!StringUtils.isEmpty(getIntent().getStringExtra(REASONCODE))){
            tv_submit_to_auth.setText(getResources().getString(R.string.save_change));
        }
        // Prefills the fields with the card already on record before the user edits anything.
        getBindedCardInfo();
    }

    @Override
    protected void initListeners() {
        root_container_view.setOnClickListener(this);
        select_bank_type.setOnClickListener(this);
        tv_submit_to_auth.setOnClickListener(this);
        add_bank_card_type_name.setOnClickListener(this);
    }

    @Override
    protected void initViews() {
        root_container_view = findViewById(R.id.root_container_view);
        select_bank_type = findViewById(R.id.select_bank_type);
        add_bank_card_type_name = findViewById(R.id.add_bank_card_type_name);
        edit_type_bank_num = findViewById(R.id.edit_type_bank_num);
        add_bank_card_real_name = findViewById(R.id.add_bank_card_real_name);
        tv_submit_to_auth = findViewById(R.id.tv_submit_to_auth);
    }

    @Override
    public String getPageTitle() {
        return getStringResource(R.string.add_bank_card_page_title);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.root_container_view:
                // Tapping the page background hides the soft keyboard.
                hideSoftPan(root_container_view);
                break;
            case R.id.select_bank_type:
            // The row and the field open the same picker.
            case R.id.add_bank_card_type_name:
                // The first tap only loads the list; getBankDictionary opens the dialog itself
                // once the list arrives.
                if (mBankList == null || mBankList.size() == 0){
                    getBankDictionary();
                }else{
                    getMenuDialog().showDialog(add_bank_card_type_name, getStringResource(R.string.select_bank_title),mBankList);
                }
                break;
            case R.id.tv_submit_to_auth:
                // checkHint gives null when the form can be sent, otherwise the message to toast.
                String hint = checkHint();
                if (StringUtils.isEmpty(hint)){
                    uploadAddBankCardInfo();
                }else{
                    ToastUtils.showShort(this, hint);
                }
                break;
        }
    }

    private void uploadAddBankCardInfo() {
        showLoadingView();
        // The parameter map is built here on the main thread; only the network call moves to the
        // io scheduler.
        getUploadBankCardInfoOb().subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new CustomConsumer<BlankResponse>() {
            @Override
            protected void onDismissLoadingView() {
                dismissLoadingView();
            }

            @Override
            protected void processCommonData(BlankResponse blankResponse) {

            }

            @Override
            protected void onDataIsEmpty(BlankResponse blankResponse) {
                // Status 200 means success. Any other status toasts the server message and leaves
                // the page open for another try.
                if (blankResponse.getStatus() == 200){
                    ToastUtils.showShort(AddBankCardActivity.this, getStringResource(R.string.all_auth_is_suc));
                    // With a reason code, the page closes only after saveUserInformation also
                    // succeeds.
                    if (!StringUtils.isEmpty(reasonCode)) {
                        saveUserInformation();
                    }else{
                        ARouter.getInstance().build("/cashloan/main").navigation();
                    }
                }else {
                    ToastUtils.showShort(AddBankCardActivity.this, blankResponse.getMessage());
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                dismissLoadingView();
            }
        });
    }

    /**
     * Returns the toast text for the first missing input, or null when the form can be sent. The
     * card number is checked first, then the bank. A bank counts as chosen only if the field has
     * both text and a tag, since the tag is what getUploadBankCardInfoOb sends as bankCode. The
     * real-name field is not checked here.
     */
    private String checkHint() {
        if (edit_type_bank_num == null || edit_type_bank_num.getText() == null
                || StringUtils.isEmpty(edit_type_bank_num.getText().toString())){
            return getStringResource(R.string.add_bank_card_type_hint);
        }
        if (add_bank_card_type_name == null || add_bank_card_type_name.getText() == null
                || StringUtils.isEmpty(add_bank_card_type_name.getText().toString())|| add_bank_card_type_name.getTag() == null){
            // Clears a bank name that has no code behind it, so the field shows empty when the
            // hint asks for a bank.
            add_bank_card_type_name.setText("");
            return getStringResource(R.string.add_bank_card_type_name_hint);
        }
        return null;
    }

    public void getBindedCardInfo(){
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
                        // A non-200 status toasts the server message and leaves the fields empty.
                        if (bindedCardResponse.getStatus() == 200){
                            fillTextView(bindedCardResponse.getData());
                        }else{
                            ToastUtils.showShort(AddBankCardActivity.this, bindedCardResponse.getMessage());
                        }
                    }

                    @Override
                    protected void onDataIsEmpty(BindedCardResponse bindedCardResponse) {

                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        dismissLoadingView();
                    }
                });
    }

    /**
     * Copies each non-empty value of the bound card into its view; an empty value leaves that view
     * unchanged. The bank code goes into the tag of the bank field and the bank name into its
     * text, which together satisfy checkHint without reopening the picker.
     */
    private void fillTextView(BindedCardData data) {
        if (add_bank_card_real_name != null && !StringUtils.isEmpty(data.getRealName())){
            add_bank_card_real_name.setText(data.getRealName());
        }
        if (add_bank_card_type_name != null && !StringUtils.isEmpty(data.getBank_code())){
            add_bank_card_type_name.setTag(data.getBank_code());
        }
        if (edit_type_bank_num != null && !StringUtils.isEmpty(data.getBank_card())){
            edit_type_bank_num.setText(data.getBank_card());
        }
        if (add_bank_card_type_name != null && !StringUtils.isEmpty(data.getBank_value())){
            add_bank_card_type_name.setText(data.getBank_value());
        }
    }

    public Observable<BindedCardResponse> getBindedCardOb() {
        return getApiService().getBindedCardData(LoginUtils.getToken(), ParamsFactory.getCommonParams(null));
    }

    /**
     * Reads the current view values, trimming the text fields. The bank field contributes twice:
     * its tag as bankCode and its text as bankName.
     */
    public Observable<BlankResponse> getUploadBankCardInfoOb() {
        Map<String, Object> params = new HashMap<>();
        params.put("realName", add_bank_card_real_name.getText().toString().trim());
        params.put("bankCode", add_bank_card_type_name.getTag());
        params.put("bankCard", edit_type_bank_num.getText().toString().trim());
        params.put("bankName", add_bank_card_type_name.getText().toString().trim());
        return getApiService().uploadAddBankCardInfo(LoginUtils.getToken(), ParamsFactory.getCommonParams(params));
    }


    /**
     * Created on first use and then reused, so repeated taps show the same dialog instance.
     */
    public MenuDialog getMenuDialog(){
        if (mMenuDialog == null){
            mMenuDialog = new MenuDialog(this, R.style.dialog_bottom_full);
        }
        return mMenuDialog;
    }

    public void getBankDictionary(){
        showLoadingView();
        getDictionaryOb().subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CustomConsumer<DictionaryResponse>() {
                    @Override
                    protected void onDismissLoadingView() {
                        dismissLoadingView();
                    }

                    @Override
                    protected void processCommonData(DictionaryResponse dictionaryResponse) {
                        // A successful fetch replaces the cache and opens the picker at once, so
                        // the tap that started the fetch still ends with the menu showing.
                        if(dictionaryResponse.getStatus() == 200){
                            mBankList = dictionaryResponse.getData();
                            getMenuDialog().showDialog(add_bank_card_type_name, getStringResource(R.string.select_bank_title),mBankList);
                        }else{
                            ToastUtils.showShort(AddBankCardActivity.this, dictionaryResponse.getMessage());
                        }
                    }

                    @Override
                    protected void onDataIsEmpty(DictionaryResponse dictionaryResponse) {

                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        dismissLoadingView();
                    }
                });
    }

    /**
     * Requests the dictionary of type common_bankname, which fills the bank picker.
     */
    public Observable<DictionaryResponse> getDictionaryOb(){
        Map<String, Object> params = new HashMap<>();
        params.put("dictType", "common_bankname");
        return getApiService().getDictionaryData(LoginUtils.getToken(), ParamsFactory.getCommonParams(params));
    }

    /**
     * Runs only after a successful upload when a reason code is present. It sends just the common
     * params and closes the page on status 200; any other result leaves the page open.
     */
    @SuppressLint("CheckResult")
    public void saveUserInformation() {
        showLoadingView();
        getApiService().saveUserInformation(LoginUtils.getToken(), ParamsFactory.getCommonParams(null))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CustomConsumer<BlankResponse>() {
                    @Override
                    protected void onDismissLoadingView() {
                        dismissLoadingView();
                    }

                    @Override
                    protected void processCommonData(BlankResponse blankResponse) {

                    }

                    @Override
                    protected void onDataIsEmpty(BlankResponse blankResponse) {
                        // A null response or another status keeps the page open with no message.
                        if (blankResponse != null && blankResponse.getStatus() == 200) {
                            AddBankCardActivity.this.finish();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        dismissLoadingView();
                    }
                });
    }
}

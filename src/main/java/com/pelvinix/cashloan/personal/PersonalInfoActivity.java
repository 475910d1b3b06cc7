/*
 * Shows the user's real name, ID card number and phone row, fetched once when the screen is ready.
 * onUIReady shows the loading view and subscribes to getPersonInfoOb on an io thread, then handles
 * the result on the main thread. Successful data goes to fillTextView, which writes a label, a
 * spacer string and the value into each row. A failure only hides the loading view, so the rows
 * keep their layout text.
 */
package com.pelvinix.cashloan.personal;

import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.pelvinix.cashloan.R;
import com.pelvinix.cashloan.base.activity.BaseNormalActivity;
import com.pelvinix.cashloan.business.CustomConsumer;
import com.pelvinix.cashloan.domain.PersonalInfoData;
import com.pelvinix.cashloan.domain.PersonalInfoResponse;
import com.pelvinix.cashloan.utils.LoginUtils;
import com.pelvinix.cashloan.utils.ParamsFactory;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

@Route(name = "个人信息", path = "/cashloan/personal/info")
public class PersonalInfoActivity extends BaseNormalActivity {

    private TextView personal_user_name;
    private TextView personal_id_card_num;
    private TextView personal_user_phone_num;

    @Override
    protected void onUIReady() {
        showLoadingView();
        getPersonInfoOb()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CustomConsumer<PersonalInfoResponse>() {
                    @Override
                    protected void onDismissLoadingView() {
                        dismissLoadingView();
                    }

                    @Override
                    protected void processCommonData(PersonalInfoResponse personalInfoResponse) {

                        // Runs on the main thread, so it can set view text directly.
                        fillTextView(personalInfoResponse.getData());
                    }

                    @Override
                    protected void onDataIsEmpty(PersonalInfoResponse personalInfoResponse) {
                    }

                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        dismissLoadingView();
                    }
                });
    }

    /**
     * Each row is set only if its view was found, and the phone row is filled from getUserName.
     * For example, the name row reads the real_name label, then space_mark, then getRealName.
     */
    private void fillTextView(PersonalInfoData data) {
        if (personal_user_name != null) {
            personal_user_name.setText(getStringResource(R.string.real_name) + getStringResource(R.string.space_mark) + data.getRealName());
        }
        if (personal_id_card_num != null) {
            personal_id_card_num.setText(getStringResource(R.string.real_id_card_num) + getStringResource(R.string.space_mark) + data.getCardNo());
        }
        if (personal_user_phone_num != null) {
            personal_user_phone_num.setText(getStringResource(R.string.personal_user_phone_num) + getStringResource(R.string.space_mark) + data.getUserName());
        }
    }

    @Override
    protected void initViews() {
        personal_user_name = (TextView) findViewById(R.id.personal_user_name);
        personal_id_card_num = (TextView) findViewById(R.id.personal_id_card_num);
        personal_user_phone_num = (TextView) findViewById(R.id.personal_user_phone_num);
    }

    @Override
    protected void initListeners() {

    }

    @Override
    protected int getContentResId() {
        return R.layout.layout_of_personal_info_activity;
    }

    @Override
    public String getPageTitle() {
        return getResources().getString(R.string.personal_activity_page_title);
    }


    /**
     * The request sends the stored login token and common parameters built with null extras.
     */
    public Observable<PersonalInfoResponse> getPersonInfoOb() {
        return getApiService().getPersonInfo(
                LoginUtils.getToken(),
                ParamsFactory.getCommonParams(null));
    }

}

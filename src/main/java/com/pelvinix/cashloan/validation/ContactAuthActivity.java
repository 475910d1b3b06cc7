/*
 * Collects two contacts on a form, each with a name, a relation and a phone number, prefills them
 * from the server and submits them. When the UI is ready it fetches saved contacts and fills the
 * slots by order number. Tapping a relation field loads a relation dictionary once, then shows it
 * in a bottom menu. Tapping a phone field goes through the permission helper and a phone picker,
 * whose result reaches onActivityResult with request code 1 or 2. Submit checks all six fields and
 * uploads both contacts. Then, if the intent carried a reason code, it runs the resubmission save;
 * otherwise it routes to the customer auth page.
 */
package com.pelvinix.cashloan.validation;

import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.pelvinix.cashloan.R;
import com.pelvinix.cashloan.base.activity.BaseNormalActivity;
import com.pelvinix.cashloan.business.CustomConsumer;
import com.pelvinix.cashloan.domain.BlankResponse;
import com.pelvinix.cashloan.domain.ContactItemInfo;
import com.pelvinix.cashloan.domain.ContactListResponse;
import com.pelvinix.cashloan.domain.DictionaryItemData;
import com.pelvinix.cashloan.domain.DictionaryResponse;
import com.pelvinix.cashloan.permission.IPermisson;
import com.pelvinix.cashloan.permission.Permission;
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
import java.util.List;
import java.util.Map;

/**
 * Registered with ARouter under this path, so other screens open it by the path string rather than
 * by class; jumpToCustomerAuthPage leaves the same way.
 */
@Route(path = "/cashloan/auth/contact", name = "通讯录认证")
public class ContactAuthActivity extends BaseNormalActivity implements View.OnClickListener, IPermisson {

    /**
     * Intent extra key; a non-empty value relabels the submit button and sends a successful upload
     * through saveUserInformation instead of on to the customer auth page.
     */
    public static String REASONCODE = "orderBackReasonCode";
    private View root_container_view;
    private EditText edit_text_contact1;
    private EditText edit_text_contact2;
    private EditText edit_text_relation1;
    private EditText edit_text_relation2;
    private EditText edit_text_phone1;
    private EditText edit_text_phone2;
    private TextView submit_to_auth_btn;
    private MenuDialog mMenuDialog;
    /**
     * Created in onUIReady with this activity as both context and callback, so it stays null until
     * then.
     */
    private Permission permission;

    /**
     * Cached relation options; null or empty means not loaded yet, and a relation tap then fetches
     * them before any menu can appear.
     */
    private ArrayList<DictionaryItemData> dictionaryList;

    @Override
    protected void initViews() {
        root_container_view = findViewById(R.id.root_container_view);
        edit_text_contact1 = findViewById(R.id.edit_text_contact1);
        edit_text_contact2 = findViewById(R.id.edit_text_contact2);
        edit_text_relation1 = findViewById(R.id.edit_text_relation1);
        edit_text_relation2 = findViewById(R.id.edit_text_relation2);
        edit_text_phone1 = findViewById(R.id.edit_text_phone1);
        edit_text_phone2 = findViewById(R.id.edit_text_phone2);
        submit_to_auth_btn = findViewById(R.id.submit_to_auth_btn);
    }

    @Override
    public String getPageTitle() {
        return getStringResource(R.string.contact_auth_page_title);
    }

    @Override
    protected int getContentResId() {
        return R.layout.layout_of_contact_auth;
    }

    @Override
    protected void onUIReady() {
        permission = new Permission(this,this);
        getContactListData();
        // Stored before any upload can complete, since jumpToCustomerAuthPage reads it to choose
        // between resubmission and moving forward.
        reasonCode = getIntent().getStringExtra(REASONCODE);
        if(!StringUtils.isEmpty(getIntent().getStringExtra(REASONCODE))){//被驳回，再次提交
            submit_to_auth_btn.setText(getResources().getString(R.string.save_change));
        }
    }

    @Override
    protected void initListeners() {
        root_container_view.setOnClickListener(this);
        edit_text_relation1.setOnClickListener(this);
        edit_text_relation2.setOnClickListener(this);
        submit_to_auth_btn.setOnClickListener(this);
        edit_text_phone1.setOnClickListener(this);
        edit_text_phone2.setOnClickListener(this);
    }

    /**
     * Access historical contact information
     */
    public void getContactListData() {
        // Both the consumer's dismiss callback and the error consumer hide the loading view, so a
        // failed fetch leaves the form usable and simply empty.
        showLoadingView();
        getContactOb()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new CustomConsumer<ContactListResponse>() {
                    @Override
                    protected void onDismissLoadingView() {
                        dismissLoadingView();
                    }

                    @Override
                    protected void processCommonData(ContactListResponse contactListResponse) {
                        // Only responses routed here fill the form; the empty-data callback leaves
                        // every field blank for a first-time entry.
                        fillView(contactListResponse.getData());
                    }

                    @Override
                    protected void onDataIsEmpty(ContactListResponse contactListResponse) {

                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        dismissLoadingView();
                    }
                });
    }

    /**
     * Maps each saved contact onto a form slot by its order number; null items and orders other
     * than 1 or 2 are skipped. Missing values are written as empty strings.
     */
    private void fillView(List<ContactItemInfo> mList) {
        for (ContactItemInfo forItem : mList) {
            if(forItem != null){
                switch (forItem.getOrderNoInt()){
                    case 1:
                       edit_text_contact1.setText(StringUtils.isEmpty(forItem.getUserName())? "":forItem.getUserName());
                       // The relation code goes into the view tag only when present, because
                       // checkInputData tests the tag, not the visible label. So a saved label
                       // with no code still fails validation until a relation is picked again.
                       if(!StringUtils.isEmpty(forItem.getRelation())){
                           edit_text_relation1.setTag(forItem.getRelation());
                       }
                        edit_text_relation1.setText(StringUtils.isEmpty(forItem.getRealtionValue())? "":forItem.getRealtionValue());
                        edit_text_phone1.setText(StringUtils.isEmpty(forItem.getMobile())? "":forItem.getMobile());
                        break;
                    case 2:
                        edit_text_contact2.setText(StringUtils.isEmpty(forItem.getUserName())? "":forItem.getUserName());
                        if(!StringUtils.isEmpty(forItem.getRelation())){
                            edit_text_relation2.setTag(forItem.getRelation());
                        }
                        edit_text_relation2.setText(StringUtils.isEmpty(forItem.getRealtionValue())? "":forItem.getRealtionValue());
                        edit_text_phone2.setText(StringUtils.isEmpty(forItem.getMobile())? "":forItem.getMobile());
                        break;
                }
            }
        }
    }

    /**
     * Sends the login token with the common parameters and no extra fields.
     */
    public Observable<ContactListResponse> getContactOb(){
        return getApiService().getContactListData(LoginUtils.getToken(),ParamsFactory.getCommonParams(null));
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.submit_to_auth_btn:
                // checkInputData returns null when every field passes, or else the message for the
                // first failing field, which is shown as a toast instead of uploading.
                String str = checkInputData();
                if (StringUtils.isEmpty(str)) {
                    uploadContactData();
                } else {
                    ToastUtils.showShort(this, str);
                }
                break;
            case R.id.edit_text_relation1:
                // The first tap with no cached options starts the fetch, and the dialog then opens
                // from its callback; returning here avoids showing an empty menu.
                if(dictionaryList == null || dictionaryList.size() == 0){
                    getDictionaryData(edit_text_relation1);
                    return;
                }
                getMenuDialog().showDialog(edit_text_relation1,getStringResource(R.string.select_contact_title),dictionaryList);
                break;
            case R.id.edit_text_relation2:
                if(dictionaryList == null || dictionaryList.size() == 0){
                    getDictionaryData(edit_text_relation2);
                    return;
                }
                getMenuDialog().showDialog(edit_text_relation2,getStringResource(R.string.select_contact_title),dictionaryList);
                break;
            case R.id.root_container_view:
                hideSoftPan(root_container_view);
                break;
            // The number passed to readContact is the slot (1 or 2). The same value is the request
            // code that onSuccess(int) and onActivityResult use to decide which phone field gets
            // the picked number.
            case R.id.edit_text_phone1:
                permission.readContact(1);
                break;
            case R.id.edit_text_phone2:
                permission.readContact(2);
                break;
        }
    }

    /**
     * Either response callback treats status 200 as success and continues through
     * jumpToCustomerAuthPage; any other status shows the server message. The error consumer only
     * hides the loading view, so the user can retry.
     */
    private void uploadContactData() {
        showLoadingView();
        getUploadContactDataOb()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CustomConsumer<BlankResponse>() {
                    @Override
                    protected void onDismissLoadingView() {
                        dismissLoadingView();
                    }

                    @Override
                    protected void onDataIsEmpty(BlankResponse blankResponse) {
                        if(blankResponse.getStatus() == 200) {
                            jumpToCustomerAuthPage();
                        }else{
                            ToastUtils.showShort(ContactAuthActivity.this,blankResponse.getMessage());
                        }
                    }

                    @Override
                    protected void processCommonData(BlankResponse blankResponse) {
                        if(blankResponse.getStatus() == 200){
                            jumpToCustomerAuthPage();
                        }else{
                            ToastUtils.showShort(ContactAuthActivity.this,blankResponse.getMessage());
                        }
                    }
                }, new Consumer<Throwable>() {

                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        dismissLoadingView();
                    }
                });
    }

    @SuppressLint("CheckResult")
    public void saveUserInformation(){//驳回，次提交
        // Reached only from jumpToCustomerAuthPage after a successful upload when a reason code is
        // set. The screen closes when the empty-data callback sees status 200.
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
                    protected void onDataIsEmpty(BlankResponse blankResponse) {
                        if(blankResponse != null && blankResponse.getStatus() == 200){
                            finish();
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
     * Example: opened with a non-empty reason code, a 200 upload calls saveUserInformation, and
     * this screen closes only if that save also reports 200. Opened without one, it navigates to
     * the customer auth page and finishes itself at once.
     */
    private void jumpToCustomerAuthPage() {
        if(!StringUtils.isEmpty(reasonCode)){//被驳回，再次提交
            saveUserInformation();
        }else{
            ARouter.getInstance().build("/cashloan/auth/customer").navigation();
            finish();
        }
    }

    /**
     * Checks run in a fixed order: name 1, name 2, relation 1, relation 2, phone 1, phone 2. Only
     * the first failure is reported. Example: both names filled, relation 2 untagged and phone 1
     * empty returns the relation hint. Null views or text count as missing.
     */
    private String checkInputData() {
        if (edit_text_contact1 == null || edit_text_contact1.getText() == null || StringUtils.isEmpty(edit_text_contact1.getText().toString())) {
            return getStringResource(R.string.contact_auth_page_type_name_hint);
        }

        if (edit_text_contact2 == null || edit_text_contact2.getText() == null || StringUtils.isEmpty(edit_text_contact2.getText().toString())) {
            return getStringResource(R.string.contact_auth_page_type_name_hint);
        }

        if (edit_text_relation1 == null || edit_text_relation1.getTag() == null) {
            return getStringResource(R.string.contact_auth_page_type_relation_hint);
        }

        if (edit_text_relation2 == null || edit_text_relation2.getTag() == null) {
            return getStringResource(R.string.contact_auth_page_type_relation_hint);
        }

        if (edit_text_phone1 == null || edit_text_phone1.getText() == null || StringUtils.isEmpty(edit_text_phone1.getText().toString())) {
            return getStringResource(R.string.contact_auth_page_type_phone_hint);
        }

        if (edit_text_phone2 == null || edit_text_phone2.getText() == null || StringUtils.isEmpty(edit_text_phone2.getText().toString())) {
            return getStringResource(R.string.contact_auth_page_type_phone_hint);
        }
        return null;
    }

    /**
     * The tapped field is captured as final, so when the fetch completes the menu opens for that
     * same field.
     */
    public void getDictionaryData(final EditText editText){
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
                    protected void processCommonData(DictionaryResponse response) {
                        // Replaces the cache; later relation taps skip the network and show the
                        // menu directly.
                        dictionaryList = response.getData();
                        handleDataAndShowDialog(editText);
                    }

                    @Override
                    protected void onDataIsEmpty(DictionaryResponse response) {

                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        dismissLoadingView();
                    }
                });
    }
    
    private void handleDataAndShowDialog(final EditText editText){
        // An empty or null list shows nothing and leaves the cache empty, so the next tap fetches
        // again.
        if(dictionaryList != null && dictionaryList.size() > 0){
            getMenuDialog().showDialog(editText,getStringResource(R.string.select_contact_title), dictionaryList);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker delivers no intent, so nothing changes.
        if(data==null){
            return;
        }

        // Request codes 1 and 2 come from onSuccess(int); other results are ignored here.
        if(requestCode == 1 || requestCode == 2) {
            Uri uri=data.getData();

            if(uri!=null){
                ContentResolver cr=getContentResolver();
                // The projection puts the number at column 0 and the display name at column 1, the
                // indexes read below.
                Cursor cursor=cr.query(uri,new String[]{ContactsContract.CommonDataKinds.Phone.NUMBER,ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME},null,null,null);
                // Each row writes the same phone field, so when several rows come back the last
                // row's number is the one left in the field.
                while(cursor.moveToNext()){
                    String phone=cursor.getString(0);
                    String contact = cursor.getString(1);
                    if(requestCode == 1){
                        edit_text_phone1.setText(phone);
                    }else if(requestCode == 2){
                        edit_text_phone2.setText(phone);
                    }
                }
                // Closed after reading so the cursor is released once its rows have been copied
                // into the field.
                cursor.close();
            }
        }
    }

    /**
     * Null or empty means a first submission; set from the intent in onUIReady.
     */
    private String reasonCode;

    /**
     * Load relational dictionary
     */
    public Observable<DictionaryResponse> getDictionaryOb(){
        Map<String, Object> params = new HashMap<>();
        // The dictionary type selects the relation option list on the server.
        params.put("dictType", "common_relation");
        return getApiService().getDictionaryData(LoginUtils.getToken(), ParamsFactory.getCommonParams(params));
    }

    /**
     * Created lazily on first use and then reused for both relation fields.
     */
    public MenuDialog getMenuDialog(){
        if(mMenuDialog == null){
            mMenuDialog = new MenuDialog(this,R.style.dialog_bottom_full);
        }
        return mMenuDialog;
    }

    /**
     * 上传联系人
     */
    public Observable<BlankResponse> getUploadContactDataOb(){
        Map<String, Object> params = new HashMap<>();
        List<ContactItemInfo> mList = new ArrayList<ContactItemInfo>();
        ContactItemInfo item1 = new ContactItemInfo();
        item1.setMobile(edit_text_phone1.getText().toString().trim());
        item1.setOrderNo("1");
        item1.setRelation((String)edit_text_relation1.getTag());
        item1.setUserName(edit_text_contact1.getText().toString());
        mList.add(item1);

        ContactItemInfo item2 = new ContactItemInfo();
        item2.setMobile(edit_text_phone2.getText().toString().trim());
        item2.setOrderNo("2");
        item2.setRelation((String)edit_text_relation2.getTag());
        item2.setUserName(edit_text_contact2.getText().toString());
        mList.add(item2);
        // Both contacts travel in one request under this key, together with the common parameters.
        params.put("paramList", mList);
        return getApiService().uploadContactData(LoginUtils.getToken(),ParamsFactory.getCommonParams(params));
    }

    @Override
    public void onSuccess(Object object) {

    }

    /**
     * Both codes open the same phone picker. The code only carries through to onActivityResult to
     * choose the target field; any other code does nothing.
     */
    @Override
    public void onSuccess(int requestCode) {
        if(requestCode == 1){
            startActivityForResult(new Intent(Intent.ACTION_PICK, ContactsContract.CommonDataKinds.Phone.CONTENT_URI),requestCode);
        }else if(requestCode  == 2){
            startActivityForResult(new Intent(Intent.ACTION_PICK, ContactsContract.CommonDataKinds.Phone.CONTENT_URI),requestCode);
        }
    }
}

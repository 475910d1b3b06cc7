/*
 * Collects a borrower's personal, family, job and loan details plus up to nine supporting
 * pictures, first loading whatever the server already holds, then submitting everything together.
 * onUIReady builds nine placeholder tiles, attaches the grid adapter and fetches the saved profile
 * and image list in parallel. fillTextView and handleGridData merge those results into the form
 * and the tiles. Dropdown fields fetch their dictionary list on first tap, cache it in a field and
 * show it through one shared MenuDialog. A tapped tile offers camera or gallery, and the chosen
 * picture is compressed with Luban before its local URI is stored on the tile. On submit,
 * checkHintStr must return null before uploadCustomAuthInfoData zips the text upload with one
 * upload per new picture, then either opens the bank card route or, when a reason code was passed
 * in, saves and closes.
 */
package com.pelvinix.cashloan.validation;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.qqtheme.framework.picker.DatePicker;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.facebook.drawee.view.SimpleDraweeView;
import com.tbruyelle.rxpermissions2.Permission;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.pelvinix.cashloan.R;
import com.pelvinix.cashloan.base.activity.BaseNormalActivity;
import com.pelvinix.cashloan.business.CustomConsumer;
import com.pelvinix.cashloan.common.DialogManager;
import com.pelvinix.cashloan.domain.BlankResponse;
import com.pelvinix.cashloan.domain.CustomerAuthData;
import com.pelvinix.cashloan.domain.CustomerAuthResponse;
import com.pelvinix.cashloan.domain.DictionaryItemData;
import com.pelvinix.cashloan.domain.DictionaryResponse;
import com.pelvinix.cashloan.domain.ImgsListData;
import com.pelvinix.cashloan.domain.ImgsListResponse;
import com.pelvinix.cashloan.domain.ResponseWrapper;
import com.pelvinix.cashloan.utils.DebugLog;
import com.pelvinix.cashloan.utils.FileUtils;
import com.pelvinix.cashloan.utils.LoginUtils;
import com.pelvinix.cashloan.utils.PXUtils;
import com.pelvinix.cashloan.utils.ParamsFactory;
import com.pelvinix.cashloan.utils.StringUtils;
import com.pelvinix.cashloan.utils.ToastUtils;
import com.pelvinix.cashloan.view.MenuDialog;
import com.pelvinix.cashloan.view.SelectImgDialog;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.BiFunction;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

/**
 * 客服认证页
 */
@Route(path = "/cashloan/auth/customer", name = "客服认证")
public class CustomerValidateActivity extends BaseNormalActivity implements View.OnClickListener, SelectImgDialog.SelectImgDialogClickListener {
    /**
     * Dictionary keys sent as "dictType" by getDictionaryOb; getDictionaryList compares the
     * requested key against each constant to decide which cache to fill and which field's menu to
     * open.
     */
    private final String DICTIONARY_TYPE_ZONGJIAO = "common_religious";// 宗教信仰
    private final String DICTIONARY_TYPE_XUELI = "common_education";// 学历

    private final String DICTIONARY_TYPE_HUNYIN = "common_marry"; // 婚姻状况
    private final String DICTIONARY_TYPE_WORK_TYPE = "common_professional";// 职业种类
    private final String DICTIONARY_TYPE_WORKING_AGE = "working_age";// 工作年限
    private final String DICTIONARY_TYPE_SALARY_TREATMENT = "salary_treatment";// 工资待遇
    private final String DICTIONARY_TYPE_JOB_LEVEL = "current_position";// 职位级别
    private final String DICTIONARY_TYPE_NUMBER_OF_FAMILY_MEMBERS = "number_of_family_members";// 家庭成员数量
    private final String DICTIONARY_TYPE_NUMBER_OF_CHILDREN = "number_of_children";// 子女数
    private final String DICTIONARY_TYPE_NEED_MONEY = "need_money";// 需要贷款金额
    private final String DICTIONARY_TYPE_USAGE_OF_LOAN = "usage_of_loan";// 贷款用途
    /**
     * One title per grid tile in tile order; generateGridListData reads exactly nine entries, so
     * this array needs at least nine items, and its order fixes each tile's image type, with index
     * i becoming type i + 3.
     */
    private int[] titleList = {
            R.string.custom_auth_page_shuika,
            R.string.custom_auth_page_baoxiandan,
            R.string.custom_auth_page_hukouben,
            R.string.custom_auth_page_cunzhe,
            R.string.custom_auth_page_mingpain,
            R.string.custom_auth_page_jiashizheng,
            R.string.custom_auth_page_chepai,
            R.string.custom_auth_page_yongtupingzheng,
            R.string.custom_auth_page_xinyongka,
    };
    /**
     * Created on the first birthday tap and then reused, so the year range computed at that moment
     * stays fixed while the page lives.
     */
    private DatePicker picker;
    private View root_container_view;
    private EditText edit_text_birthday;
    /**
     * For the dropdown fields the text holds the label while the view tag holds the code;
     * getUploadCustomAuthInfoOb sends the tag, not the text.
     */
    private EditText edit_text_xueli, edit_text_zongjiao, edit_text_hunyin, edit_text_mother_name,
            edit_text_family_num, edit_text_family_address, edit_text_work_type,
            edit_text_work_level, edit_text_zinv_num, edit_text_salary, edit_text_work_time,
            edit_text_company_name, edit_text_company_phone, edit_text_company_net,
            edit_text_company_address, edit_text_money_you_want, edit_text_money_you_do,
            edit_text_email;
    private TextView submit_to_auth_btn;
    private GridView grid_view;
    private BaseAdapter gridAdapter;
    /**
     * Grid position of the tile last tapped; both the camera and gallery request codes are derived
     * from it, and onActivityResult maps the code back to the same tile.
     */
    private int mClickGridItemPosition;
    private View ll_container_zongjiao, ll_container_xueli, ll_container_hunyin, birthday_container;
    private MenuDialog mMenuDialog;
    /**
     * Nine tiles, index i holding image type i + 3; each tile may carry a server URL, a local
     * compressed file URI, both, or neither.
     */
    private List<ImgsListData.ImgPathListBean> mGridListData;
    private SelectImgDialog selectImgDialog;
    /**
     * Image list as returned by the server; only entries whose type is 3 to 11 are copied onto
     * mGridListData.
     */
    private List<ImgsListData.ImgPathListBean> mGetedImgData;
    /**
     * One cache per dropdown; a null or empty list makes the next tap fetch again, while a filled
     * list is shown without a request.
     */
    private ArrayList<DictionaryItemData> mHunyinList, mXueliList, mZonjiaoList,
            mWorkTypeList, mJobLevelList, mFamilyList, mChildList, mWorkTimeList, mSalaryList,
            mNeedMoneyList, mUsageList;
    private RxPermissions rxPermissions;
    private String TAG = CustomerValidateActivity.class.getSimpleName();
    /**
     * URI of the picture being processed: set before a camera launch, replaced by a returned or
     * picked URI, then handed to compressImgAndDisPlay.
     */
    private Uri tempPhotoUri;
    /**
     * Copied from the launch intent; when non-empty the button reads save_change and a successful
     * submit calls saveUserInformation instead of opening the bank card page.
     */
    private String reasonCode;
    /**
     * Intent extra key under which callers pass the string stored in reasonCode.
     */
    public static String REASONCODE = "orderBackReasonCode";

    @Override
    protected int getContentResId() {
        return R.layout.layout_of_customer_validate;
    }

    /**
     * RxPermissions is created before any tile tap can need it, and the tile list is built before
     * the adapter is attached so getCount already sees nine tiles; getCustomerAuthInfo then fills
     * form and tiles asynchronously.
     */
    @Override
    protected void onUIReady() {
        rxPermissions = new RxPermissions(this);
        generateGridListData();
        grid_view.setAdapter(getGridAdapter());
        getCustomerAuthInfo();
        reasonCode = getIntent().getStringExtra(REASONCODE);
        // Only the button label changes here; the submit flow branches on the same value later in
        // jumpToAddBankCardPage.
        if (!StringUtils.isEmpty(getIntent().getStringExtra(REASONCODE))) {
            submit_to_auth_btn.setText(getResources().getString(R.string.save_change));
        }
    }

    /**
     * Keeps the tile list at exactly nine entries. A null list is created, a list of any other
     * size is cleared, and an empty list is filled with tiles whose type is position + 3, so tile
     * 0 gets type 3 and tile 8 gets type 11. A list that already holds nine tiles is kept, so
     * local picks survive a repeated call.
     */
    private void generateGridListData() {
        if (mGridListData == null) {
            mGridListData = new ArrayList<>();
        } else if (mGridListData.size() != 9) {
            mGridListData.clear();
        }
        if (mGridListData.size() == 0) {
            for (int i = 0; i < 9; i++) {
                ImgsListData.ImgPathListBean singleData = new ImgsListData.ImgPathListBean();
                singleData.setImageType(i + 3);
                singleData.setTitle(getStringResource(titleList[i]));
                mGridListData.add(singleData);
            }
        }
    }

    /**
     * Wires every tappable field to onClick; the three dropdown rows also listen on their
     * containers, so a tap anywhere on the row opens the same menu.
     */
    @Override
    protected void initListeners() {
        root_container_view.setOnClickListener(this);
        edit_text_zongjiao.setOnClickListener(this);
        edit_text_xueli.setOnClickListener(this);
        edit_text_hunyin.setOnClickListener(this);
        submit_to_auth_btn.setOnClickListener(this);
        ll_container_zongjiao.setOnClickListener(this);
        ll_container_hunyin.setOnClickListener(this);
        ll_container_xueli.setOnClickListener(this);
        birthday_container.setOnClickListener(this);
        edit_text_birthday.setOnClickListener(this);
        edit_text_family_num.setOnClickListener(this);
        edit_text_zinv_num.setOnClickListener(this);
        edit_text_salary.setOnClickListener(this);
        edit_text_work_time.setOnClickListener(this);
        edit_text_work_level.setOnClickListener(this);
        edit_text_money_you_want.setOnClickListener(this);
        edit_text_money_you_do.setOnClickListener(this);
        edit_text_work_type.setOnClickListener(this);
        edit_text_work_type.setOnClickListener(this);
        grid_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position is stored before the dialog opens because onTakePhotoClick and
                // onSelectPictureClick read it later instead of receiving it.
                mClickGridItemPosition = position;
                if (selectImgDialog == null) {
                    // The bottom picker dialog is created once and reused; this activity is
                    // registered as its listener for the camera and gallery callbacks.
                    selectImgDialog = new SelectImgDialog(CustomerValidateActivity.this, R.style.dialog_bottom_full);
                    selectImgDialog.setSelectListener(CustomerValidateActivity.this);
                }
                DialogManager.getManager().showDialogStack(selectImgDialog);
            }
        });
    }

    /**
     * Asks for camera and storage access together; requestEachCombined emits one combined result,
     * granted only when both are granted, a rationale case when some permission was denied without
     * "never ask again", and otherwise a permanent denial.
     */
    @SuppressLint("CheckResult")
    private void openTakePhoto(final int requestCode) {
        rxPermissions
                .requestEachCombined(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(new Consumer<Permission>() {
                    @Override
                    public void accept(Permission permission) throws Exception {
                        if (permission.granted) {
                            Intent takePhotoIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                            // compressImgAndDisPlay reads this field for a camera result, unless
                            // the result intent supplies its own URI.
                            tempPhotoUri = FileUtils.getMediaFileUri();
                            takePhotoIntent.putExtra(MediaStore.EXTRA_OUTPUT, FileUtils.getMediaFileUri(CustomerValidateActivity.this));
                            // The request code is position + 1, so tile 0 uses 1 and tile 8 uses
                            // 9; onActivityResult treats 0 to 9 as camera results and the
                            // compression step subtracts 1 to find the tile.
                            startActivityForResult(takePhotoIntent, requestCode + 1);// 取返回值
                        } else if (permission.shouldShowRequestPermissionRationale) {
                            ToastUtils.showShort(CustomerValidateActivity.this, getStringResource(R.string.get_permission_failure_hint));
                        } else {
                            ToastUtils.showShort(CustomerValidateActivity.this, getStringResource(R.string.get_permission_failure_hint));
                            // After a permanent denial the system dialog no longer appears, so the
                            // app's settings page is opened for the user to grant access there.
                            startActivity(getAppDetailSettingIntent());
                        }
                    }
                });
    }

    @Override
    protected void initViews() {
        root_container_view = findViewById(R.id.root_container_view);
        edit_text_birthday = findViewById(R.id.edit_text_birthday);
        edit_text_xueli = findViewById(R.id.edit_text_xueli);
        edit_text_zongjiao = findViewById(R.id.edit_text_zongjiao);
        edit_text_hunyin = findViewById(R.id.edit_text_hunyin);
        edit_text_mother_name = findViewById(R.id.edit_text_mother_name);
        edit_text_family_num = findViewById(R.id.edit_text_family_num);
        edit_text_family_address = findViewById(R.id.edit_text_family_address);
        edit_text_work_type = findViewById(R.id.edit_text_work_type);
        edit_text_work_level = findViewById(R.id.edit_text_work_level);
        edit_text_zinv_num = findViewById(R.id.edit_text_zinv_num);
        edit_text_salary = findViewById(R.id.edit_text_salary);
        edit_text_work_time = findViewById(R.id.edit_text_work_time);
        edit_text_company_name = findViewById(R.id.edit_text_company_name);
        edit_text_company_phone = findViewById(R.id.edit_text_company_phone);
        edit_text_company_net = findViewById(R.id.edit_text_company_net);
        edit_text_company_address = findViewById(R.id.edit_text_company_address);
        edit_text_money_you_want = findViewById(R.id.edit_text_money_you_want);
        edit_text_money_you_do = findViewById(R.id.edit_text_money_you_do);
        edit_text_email = findViewById(R.id.edit_text_email);
        submit_to_auth_btn = findViewById(R.id.submit_to_auth_btn);
        grid_view = findViewById(R.id.grid_view);
        ll_container_zongjiao = findViewById(R.id.ll_container_zongjiao);
        ll_container_xueli = findViewById(R.id.ll_container_xueli);
        ll_container_hunyin = findViewById(R.id.ll_container_hunyin);
        birthday_container = findViewById(R.id.birthday_container);
    }

    @Override
    public String getPageTitle() {
        return getStringResource(R.string.customer_validate_page_title);
    }

    /**
     * Lazily creates a single adapter so handleGridData and the compression callback notify the
     * same instance the grid is showing.
     */
    public BaseAdapter getGridAdapter() {
        if (gridAdapter == null) {
            gridAdapter = new CustomGridAdapter();
        }
        return gridAdapter;
    }

    /**
     * Fetches the saved profile and the uploaded image list in parallel on the io scheduler and
     * zips them into one ResponseWrapper, so the page is filled only after both arrive. A failure
     * of either request ends the zip with an error, which only dismisses the loading view.
     */
    public void getCustomerAuthInfo() {
        showLoadingView();
        Observable.zip(getCustomerAuthOb(), getUploadImgsOb(), new BiFunction<CustomerAuthResponse, ImgsListResponse, ResponseWrapper>() {
            @Override
            public ResponseWrapper apply(CustomerAuthResponse response1, ImgsListResponse response2) throws Exception {
                ResponseWrapper responseWrapper = new ResponseWrapper();
                responseWrapper.setResponse1(response1);
                responseWrapper.setResponse2(response2);
                return responseWrapper;
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CustomConsumer<ResponseWrapper>() {
                    @Override
                    protected void onDismissLoadingView() {
                        dismissLoadingView();
                    }

                    @Override
                    protected void processCommonData(ResponseWrapper wrapper) {
                        // Both responses must be present and report status 200; the first failing
                        // one shows its server message and nothing is filled, so the form and
                        // tiles are updated together or not at all.
                        if (wrapper.getResponse1() == null || wrapper.getResponse2() == null) {
                            return;
                        }
                        if (wrapper.getResponse1().getStatus() != 200) {
                            ToastUtils.showShort(CustomerValidateActivity.this, wrapper.getResponse1().getMessage());
                            return;
                        }
                        if (wrapper.getResponse2().getStatus() != 200) {
                            ToastUtils.showShort(CustomerValidateActivity.this, wrapper.getResponse2().getMessage());
                            return;
                        }
                        // The casts rely on response1 being the profile and response2 the image
                        // list, matching the argument order given to the zip.
                        fillTextView(((CustomerAuthResponse) wrapper.getResponse1()).getData());
                        handleGridData(((ImgsListResponse) wrapper.getResponse2()).getData());
                    }

                    @Override
                    protected void onDataIsEmpty(ResponseWrapper response) {
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        dismissLoadingView();
                    }
                });
    }


    /**
     * Copies server image URLs onto tiles by type: type t from 3 to 11 lands at index t - 3, so
     * type 5 fills the third tile. Entries outside that range or with an empty URL are skipped,
     * and a null or empty list leaves the tiles unchanged without a refresh.
     */
    private void handleGridData(ImgsListData imgsListData) {
        mGetedImgData = imgsListData.getImgPathList();
        if (mGetedImgData == null || mGetedImgData.size() == 0) {
            return;
        }
        for (ImgsListData.ImgPathListBean singleGetedData : mGetedImgData) {
            int singleTypeCode = singleGetedData.getImageType();
            if (singleTypeCode > 2 && singleTypeCode <= 11 && !StringUtils.isEmpty(singleGetedData.getImagePathUrl())) {
                mGridListData.get(singleTypeCode - 3).setImagePathUrl(singleGetedData.getImagePathUrl());
            }
        }
        // The adapter reads mGridListData directly, so this notification is what makes the copied
        // URLs appear.
        getGridAdapter().notifyDataSetChanged();
    }

    /**
     * Fills each field only when the server value is non-empty, so blank server data never
     * overwrites what is already on screen. For education, religion and marriage the label goes to
     * the text and the code to the tag, which checkHintStr requires and the upload sends.
     */
    private void fillTextView(CustomerAuthData data) {
        if (edit_text_birthday != null && !StringUtils.isEmpty(data.getBirthday())) {
            edit_text_birthday.setText(data.getBirthday());
        }
        if (edit_text_xueli != null && !StringUtils.isEmpty(data.getEducationValue())) {
            edit_text_xueli.setText(data.getEducationValue());
        }
        if (edit_text_xueli != null && !StringUtils.isEmpty(data.getEducation())) {
            edit_text_xueli.setTag(data.getEducation());
        }
        if (edit_text_zongjiao != null && !StringUtils.isEmpty(data.getReligiousValue())) {
            edit_text_zongjiao.setText(data.getReligiousValue());
        }
        if (edit_text_zongjiao != null && !StringUtils.isEmpty(data.getReligious())) {
            edit_text_zongjiao.setTag(data.getReligious());
        }
        if (edit_text_hunyin != null && !StringUtils.isEmpty(data.getMarriageValue())) {
            edit_text_hunyin.setText(data.getMarriageValue());
        }
        if (edit_text_hunyin != null && !StringUtils.isEmpty(data.getMarriage())) {
            edit_text_hunyin.setTag(data.getMarriage());
        }
        if (edit_text_mother_name != null && !StringUtils.isEmpty(data.getMotherName())) {
            edit_text_mother_name.setText(data.getMotherName());
        }
        if (edit_text_family_num != null && !StringUtils.isEmpty(data.getFamilyNumValue())) {
            edit_text_family_num.setText(data.getFamilyNumValue() + "");
        }
        if (edit_text_zinv_num != null && !StringUtils.isEmpty(data.getSonsNumValue())) {
            edit_text_zinv_num.setText(data.getSonsNumValue() + "");
        }
        if (edit_text_family_address != null && !StringUtils.isEmpty(data.getFamilyAddress())) {
            edit_text_family_address.setText(data.getFamilyAddress());
        }
        if (edit_text_salary != null && !StringUtils.isEmpty(data.getSalaryValue())) {
            edit_text_salary.setText(data.getSalaryValue());
        }
        if (edit_text_work_time != null && !StringUtils.isEmpty(data.getWorkYearsValue())) {
            edit_text_work_time.setText(data.getWorkYearsValue());
        }
        if (edit_text_work_type != null && !StringUtils.isEmpty(data.getJobNameValue())) {
            edit_text_work_type.setText(data.getJobNameValue());
        }
        if (edit_text_work_level != null && !StringUtils.isEmpty(data.getCommonProfessionalValue())) {
            edit_text_work_level.setText(data.getCommonProfessionalValue());
        }
        if (edit_text_company_name != null && !StringUtils.isEmpty(data.getCompanyName())) {
            edit_text_company_name.setText(data.getCompanyName());
        }
        if (edit_text_company_net != null && !StringUtils.isEmpty(data.getCompanyNet())) {
            edit_text_company_net.setText(data.getCompanyNet());
        }
        if (edit_text_company_address != null && !StringUtils.isEmpty(data.getCompanyAddress())) {
            edit_text_company_address.setText(data.getCompanyAddress());
        }
        if (edit_text_money_you_want != null && !StringUtils.isEmpty(data.getNeedMoneyValue())) {
            edit_text_money_you_want.setText(data.getNeedMoneyValue());
        }
        if (edit_text_money_you_do != null && !StringUtils.isEmpty(data.getMoneyToDoValue())) {
            edit_text_money_you_do.setText(data.getMoneyToDoValue());
        }
        if (edit_text_company_phone != null && !StringUtils.isEmpty(data.getCompanyTel())) {
            edit_text_company_phone.setText(data.getCompanyTel());
        }
        if (edit_text_email != null && !StringUtils.isEmpty(data.getEmail())) {
            edit_text_email.setText(data.getEmail());
        }
    }

    public Observable<CustomerAuthResponse> getCustomerAuthOb() {
        return getApiService().getCustomerAuthInfoData("1", LoginUtils.getToken(), ParamsFactory.getCommonParams(null));
    }

    public Observable<ImgsListResponse> getUploadImgsOb() {
        return getApiService().getImsList(LoginUtils.getToken(), ParamsFactory.getCommonParams(null));
    }

    /**
     * Each dropdown case shows the cached list when it has items; otherwise it requests the
     * dictionary and getDictionaryList opens the menu once the list arrives, so one tap is enough
     * either way.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_container_zongjiao:
            case R.id.edit_text_zongjiao:
                if (mZonjiaoList == null || mZonjiaoList.size() == 0) {
                    getDictionaryList(DICTIONARY_TYPE_ZONGJIAO);
                } else {
                    getMenuDialog().showDialog(edit_text_zongjiao, getStringResource(R.string.custom_auth_select_zongjiao), mZonjiaoList);
                }
                break;
            case R.id.ll_container_hunyin:
            case R.id.edit_text_hunyin:
                if (mHunyinList == null || mHunyinList.size() == 0) {
                    getDictionaryList(DICTIONARY_TYPE_HUNYIN);
                } else {
                    getMenuDialog().showDialog(edit_text_hunyin, getStringResource(R.string.custom_auth_select_hunyin), mHunyinList);
                }
                break;
            case R.id.ll_container_xueli:
            case R.id.edit_text_xueli:
                if (mXueliList == null || mXueliList.size() == 0) {
                    getDictionaryList(DICTIONARY_TYPE_XUELI);
                } else {
                    getMenuDialog().showDialog(edit_text_xueli, getStringResource(R.string.custom_auth_select_xueli), mXueliList);
                }
                break;
            case R.id.root_container_view:
                // Tapping the page background hides the soft keyboard.
                hideSoftPan(v);
                break;
            case R.id.submit_to_auth_btn:
                // checkHintStr returns the first missing field's hint or null; only null lets the
                // upload start, any other value is shown as a toast.
                String tempStr = checkHintStr();
                if (StringUtils.isEmpty(tempStr)) {
                    uploadCustomAuthInfoData();
                } else {
                    ToastUtils.showShort(CustomerValidateActivity.this, tempStr);
                }
                break;
            case R.id.birthday_container:
            case R.id.edit_text_birthday:
                // Built once: if the current year is Y, selectable dates run from January 1 of Y -
                // 50 to January 1 of Y - 15, with January 1 of Y - 25 preselected. The picked
                // year, month and day are joined with dots into the birthday field.
                if (picker == null) {
                    String currentYear = new SimpleDateFormat("yyyy").format(new Date());
                    picker = new DatePicker(CustomerValidateActivity.this, DatePicker.YEAR_MONTH_DAY);
                    picker.setRangeStart(Integer.parseInt(currentYear) - 50, 1, 1);//设置起始时间
                    picker.setSelectedItem(Integer.parseInt(currentYear) - 25, 1, 1);
                    picker.setRangeEnd(Integer.parseInt(currentYear) - 15, 1, 1);//设置结束时间
                    picker.setLabel(getStringResource(R.string.year_unit), getStringResource(R.string.month_unit), getStringResource(R.string.day_unit));
                    picker.setOnDatePickListener(new DatePicker.OnYearMonthDayPickListener() {
                        @Override
                        public void onDatePicked(String year, String month, String day) {
                            if (edit_text_birthday != null) {
                                edit_text_birthday.setText(year + "." + month + "." + day);
                            }
                        }
                    });
                }
                picker.show();
                break;
            case R.id.edit_text_family_num:
                if (mFamilyList == null || mFamilyList.size() == 0) {
                    getDictionaryList(DICTIONARY_TYPE_NUMBER_OF_FAMILY_MEMBERS);
                } else {
                    getMenuDialog().showDialog(edit_text_family_num, getStringResource(R.string.custom_auth_page_family_num_hint), mFamilyList);
                }
                break;
            case R.id.edit_text_zinv_num:
                if (mChildList == null || mChildList.size() == 0) {
                    getDictionaryList(DICTIONARY_TYPE_NUMBER_OF_CHILDREN);
                } else {
                    getMenuDialog().showDialog(edit_text_zinv_num, getStringResource(R.string.custom_auth_page_zinv_num_hint), mChildList);
                }
                break;
            case R.id.edit_text_salary:
                if (mSalaryList == null || mSalaryList.size() == 0) {
                    getDictionaryList(DICTIONARY_TYPE_SALARY_TREATMENT);
                } else {
                    getMenuDialog().showDialog(edit_text_salary, getStringResource(R.string.custom_auth_page_salary_hint), mSalaryList);
                }
                break;
            case R.id.edit_text_work_time:
                if (mWorkTimeList == null || mWorkTimeList.size() == 0) {
                    getDictionaryList(DICTIONARY_TYPE_WORKING_AGE);
                } else {
                    getMenuDialog().showDialog(edit_text_work_time, getStringResource(R.string.custom_auth_page_work_time_hint), mWorkTimeList);
                }
                break;
            case R.id.edit_text_work_type:
                if (mWorkTypeList == null || mWorkTypeList.size() == 0) {
                    getDictionaryList(DICTIONARY_TYPE_WORK_TYPE);
                } else {
                    getMenuDialog().showDialog(edit_text_work_type, getStringResource(R.string.custom_auth_select_job_type_hint), mWorkTypeList);
                }
                break;
            case R.id.edit_text_work_level:
                if (mJobLevelList == null || mJobLevelList.size() == 0) {
                    getDictionaryList(DICTIONARY_TYPE_JOB_LEVEL);
                } else {
                    getMenuDialog().showDialog(edit_text_work_level, getStringResource(R.string.customer_work_kind_hint), mJobLevelList);
                }
                break;
            case R.id.edit_text_money_you_want:
                if (mNeedMoneyList == null || mNeedMoneyList.size() == 0) {
                    getDictionaryList(DICTIONARY_TYPE_NEED_MONEY);
                } else {
                    getMenuDialog().showDialog(edit_text_money_you_want, getStringResource(R.string.customer_money_you_want_hint), mNeedMoneyList);
                }
                break;
            case R.id.edit_text_money_you_do:
                if (mUsageList == null || mUsageList.size() == 0) {
                    getDictionaryList(DICTIONARY_TYPE_USAGE_OF_LOAN);
                } else {
                    getMenuDialog().showDialog(edit_text_money_you_do, getStringResource(R.string.customer_money_for_what_hint), mUsageList);
                }
                break;
            default:
        }
    }

    /**
     * Fetches one dictionary, stores it in the matching cache and immediately opens the menu for
     * that field. A non-200 status shows the server message and caches nothing, so the next tap
     * retries; a network error only dismisses the loading view.
     */
    private void getDictionaryList(final String type) {
        showLoadingView();
        getDictionaryOb(type)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CustomConsumer<DictionaryResponse>() {
                    @Override
                    protected void onDismissLoadingView() {
                        dismissLoadingView();
                    }

                    @Override
                    protected void processCommonData(DictionaryResponse response) {
                        if (response.getStatus() != 200) {
                            ToastUtils.showShort(CustomerValidateActivity.this, response.getMessage());
                            return;
                        }
                        // The cache is replaced with whatever the server returned; an empty list
                        // leaves the cache looking empty, so onClick fetches again on the next
                        // tap.
                        if (type.equals(DICTIONARY_TYPE_HUNYIN)) {
                            mHunyinList = response.getData();
                            getMenuDialog().showDialog(edit_text_hunyin, getStringResource(R.string.custom_auth_select_hunyin), mHunyinList);
                        }
                        if (type.equals(DICTIONARY_TYPE_XUELI)) {
                            mXueliList = response.getData();
                            getMenuDialog().showDialog(edit_text_xueli, getStringResource(R.string.custom_auth_select_xueli), mXueliList);
                        }
                        if (type.equals(DICTIONARY_TYPE_ZONGJIAO)) {
                            mZonjiaoList = response.getData();
                            getMenuDialog().showDialog(edit_text_zongjiao, getStringResource(R.string.custom_auth_select_zongjiao), mZonjiaoList);
                        }
                        if (type.equals(DICTIONARY_TYPE_WORK_TYPE)) {
                            mWorkTypeList = response.getData();
                            getMenuDialog().showDialog(edit_text_work_type, getStringResource(R.string.customer_type_work_kind_hint), mWorkTypeList);
                        }
                        if (type.equals(DICTIONARY_TYPE_JOB_LEVEL)) {
                            mJobLevelList = response.getData();
                            getMenuDialog().showDialog(edit_text_work_level, getStringResource(R.string.customer_type_job_subject_hint), mJobLevelList);
                        }
                        if (type.equals(DICTIONARY_TYPE_NUMBER_OF_FAMILY_MEMBERS)) {
                            mFamilyList = response.getData();
                            getMenuDialog().showDialog(edit_text_family_num, getStringResource(R.string.customer_type_family_hint), mFamilyList);
                        }
                        if (type.equals(DICTIONARY_TYPE_NUMBER_OF_CHILDREN)) {
                            mChildList = response.getData();
                            getMenuDialog().showDialog(edit_text_zinv_num, getStringResource(R.string.customer_type_descendent_hint), mChildList);
                        }
                        if (type.equals(DICTIONARY_TYPE_SALARY_TREATMENT)) {
                            mSalaryList = response.getData();
                            getMenuDialog().showDialog(edit_text_salary, getStringResource(R.string.customer_type_salary_hint), mSalaryList);
                        }
                        if (type.equals(DICTIONARY_TYPE_WORKING_AGE)) {
                            mWorkTimeList = response.getData();
                            getMenuDialog().showDialog(edit_text_work_time, getStringResource(R.string.customer_type_work_time_hint), mWorkTimeList);
                        }
                        if (type.equals(DICTIONARY_TYPE_WORK_TYPE)) {
                            mWorkTypeList = response.getData();
                            getMenuDialog().showDialog(edit_text_work_type, getStringResource(R.string.customer_type_work_kind_hint), mWorkTypeList);
                        }
                        if (type.equals(DICTIONARY_TYPE_JOB_LEVEL)) {
                            mJobLevelList = response.getData();
                            getMenuDialog().showDialog(edit_text_work_level, getStringResource(R.string.customer_type_job_subject_hint), mJobLevelList);
                        }
                        if (type.equals(DICTIONARY_TYPE_NEED_MONEY)) {
                            mNeedMoneyList = response.getData();
                            getMenuDialog().showDialog(edit_text_money_you_want, getStringResource(R.string.customer_money_you_want_hint), mNeedMoneyList);
                        }
                        if (type.equals(DICTIONARY_TYPE_USAGE_OF_LOAN)) {
                            mUsageList = response.getData();
                            getMenuDialog().showDialog(edit_text_money_you_do, getStringResource(R.string.customer_money_for_what_hint), mUsageList);
                        }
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

    /**
     * Puts the dictionary key under "dictType" inside the common parameters and sends it with the
     * login token.
     */
    public Observable<DictionaryResponse> getDictionaryOb(String type) {
        Map<String, Object> params = new HashMap<>();
        params.put("dictType", type);
        return getApiService().getDictionaryData(LoginUtils.getToken(), ParamsFactory.getCommonParams(params));
    }

    /**
     * Builds one upload for the text fields plus one per tile holding a local picture, then zips
     * them so the result arrives only after every request finishes. Tiles with only a server URL
     * are not sent again. With two newly picked pictures, for example, three requests run and the
     * zipper receives three responses.
     */
    private void uploadCustomAuthInfoData() {
        showLoadingView();
        List<Observable<BlankResponse>> blankObs = new ArrayList<>();
        blankObs.add(getUploadCustomAuthInfoOb());
        if (mGridListData == null) {
            return;
        }
        // Tile order decides the order of uploads after the text upload; each local URI is turned
        // back into a File by its path.
        for (int i = 0; i < mGridListData.size(); i++) {
            if (mGridListData.get(i).getNativeFileUri() != null) {
                blankObs.add(getUploadSingleImgOb(mGridListData.get(i).getImageType(),
                        new File(mGridListData.get(i).getNativeFileUri().getPath())));
            }
        }
        // The zipper starts from status 200 and switches to -1 with the failing response's message
        // whenever a response is not 200; with several failures the message of the last one in
        // list order is kept.
        Observable.zip(blankObs, new Function<Object[], BlankResponse>() {
            @Override
            public BlankResponse apply(Object[] objects) throws Exception {
                BlankResponse blankResponse = new BlankResponse();
                blankResponse.setStatus(200);
                for (int i = 0; i < objects.length; i++) {
                    Object singleObj = objects[i];
                    if (singleObj instanceof BlankResponse) {
                        // 如果不200，就是失败的
                        if (((BlankResponse) singleObj).getStatus() != 200) {
                            blankResponse.setStatus(-1);
                            blankResponse.setMessage(((BlankResponse) singleObj).getMessage());
                        }
                    } else {
                        // A non-BlankResponse element yields null; in RxJava 2 a null from the
                        // zipper ends the stream with an error, which reaches the error consumer
                        // below.
                        return null;
                    }
                }
                return blankResponse;
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CustomConsumer<BlankResponse>() {
                    @Override
                    protected void onDismissLoadingView() {
                        dismissLoadingView();
                    }

                    @Override
                    protected void onDataIsEmpty(BlankResponse blankResponse) {
                        if (blankResponse == null || blankResponse.getStatus() != 200) {
                            ToastUtils.showShort(CustomerValidateActivity.this, blankResponse.getMessage());
                        } else {
                            jumpToAddBankCardPage();
                        }
                    }

                    @Override
                    protected void processCommonData(BlankResponse blankResponse) {

                    }
                }, new Consumer<Throwable>() {
                    // A failure of any single request fails the whole zip, so the user sees the
                    // generic network message rather than a server one.
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        dismissLoadingView();
                        ToastUtils.showShort(CustomerValidateActivity.this, getStringResource(R.string.string_hint_net_failed));
                    }
                });
    }

    @SuppressLint("CheckResult")
    public void saveUserInformation() {
        showLoadingView();
        getApiService().saveUserInformation(LoginUtils.getToken(),ParamsFactory.getCommonParams(null))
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
                        if (blankResponse == null || blankResponse.getStatus() != 200) {
                            return;
                        } else {
                            finish();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        dismissLoadingView();
                    }
                });
    }

    /**
     * Chooses the exit after a successful submit: with a reason code the profile is saved and the
     * page closes on success; otherwise the bank card route opens and this page finishes at once.
     */
    private void jumpToAddBankCardPage() {
        if (!StringUtils.isEmpty(reasonCode)) {
            saveUserInformation();
        } else {
            ARouter.getInstance().build("/cashloan/auth/addbankcard").navigation();
            finish();
        }
    }

    /**
     * Builds one picture upload: the file goes as a multipart part named "file", and the common
     * parameters, including fileType as the tile's image type in text form, are serialized into a
     * "data" part. The third tile, for example, sends fileType "5".
     */
    public Observable<BlankResponse> getUploadSingleImgOb(int type, File file) {
        Map<String, Object> params = new HashMap<>();
        params.put("fileType", type + "");
        RequestBody fileBody = FormBody.create(MediaType.parse("multipart/form-data"), file);
        RequestBody body = ParamsFactory.getCommonParams(params);
        // 上传单文件部分params
        MultipartBody.Part filePart = MultipartBody.Part.createFormData("file", "file", fileBody);
        MultipartBody.Part.create(body);
        Map<String, String> partMap = new HashMap<>();
        partMap.put("data", ParamsFactory.getCommonParamsStr(params));
        return getApiService().uploadSingleImg(LoginUtils.getToken(), partMap, filePart);
    }

    /**
     * Returns the hint of the first missing required field in a fixed order, or null when all
     * pass. The three dropdowns filled from the server also need a tag; when the tag is missing
     * the text is cleared, so a label without a code cannot be submitted. edit_text_work_level,
     * edit_text_money_you_want and edit_text_money_you_do are not checked here.
     */
    private String checkHintStr() {
        if (edit_text_birthday == null || edit_text_birthday.getText() == null || StringUtils.isEmpty(edit_text_birthday.getText().toString())) {
            return getStringResource(R.string.custom_auth_page_birthday_hint);
        }
        if (edit_text_email == null || edit_text_email.getText() == null || StringUtils.isEmpty(edit_text_email.getText().toString())) {
            return getStringResource(R.string.customer_type_email_hint);
        }
        if (edit_text_xueli == null || edit_text_xueli.getText() == null || StringUtils.isEmpty(edit_text_xueli.getText().toString()) || edit_text_xueli.getTag() == null) {
            if (edit_text_xueli != null) {
                edit_text_xueli.setText("");
            }
            return getStringResource(R.string.custom_auth_page_xueli_hint);
        }
        if (edit_text_zongjiao == null || edit_text_zongjiao.getText() == null || StringUtils.isEmpty(edit_text_zongjiao.getText().toString()) || edit_text_zongjiao.getTag() == null) {
            if (edit_text_zongjiao != null) {
                edit_text_zongjiao.setText("");
            }
            return getStringResource(R.string.custom_auth_page_zongjiao_hint);
        }
        if (edit_text_hunyin == null || edit_text_hunyin.getText() == null || StringUtils.isEmpty(edit_text_hunyin.getText().toString()) || edit_text_hunyin.getTag() == null) {
            if (edit_text_hunyin != null) {
                edit_text_hunyin.setText("");
            }
            return getStringResource(R.string.custom_auth_page_hunyin_hint);
        }
        if (edit_text_mother_name == null || edit_text_mother_name.getText() == null || StringUtils.isEmpty(edit_text_mother_name.getText().toString())) {
            return getStringResource(R.string.custom_auth_page_mather_name_hint);
        }
        if (edit_text_family_address == null || edit_text_family_address.getText() == null || StringUtils.isEmpty(edit_text_family_address.getText().toString())) {
            return getStringResource(R.string.custom_auth_page_family_address_hint);
        }
        if (edit_text_work_type == null || edit_text_work_type.getText() == null || StringUtils.isEmpty(edit_text_work_type.getText().toString())) {
            return getStringResource(R.string.custom_auth_page_work_type_hint);
        }
        if (edit_text_salary == null || edit_text_salary.getText() == null || StringUtils.isEmpty(edit_text_salary.getText().toString())) {
            return getStringResource(R.string.custom_auth_page_salary_hint);
        }
        if (edit_text_work_time == null || edit_text_work_time.getText() == null || StringUtils.isEmpty(edit_text_work_time.getText().toString())) {
            return getStringResource(R.string.custom_auth_page_work_time_hint);
        }
        if (edit_text_company_name == null || edit_text_company_name.getText() == null || StringUtils.isEmpty(edit_text_company_name.getText().toString())) {
            return getStringResource(R.string.custom_auth_page_company_name_hint);
        }
        if (edit_text_company_net == null || edit_text_company_net.getText() == null || StringUtils.isEmpty(edit_text_company_net.getText().toString())) {
            return getStringResource(R.string.custom_auth_page_company_net_hint);
        }
        if (edit_text_company_address == null || edit_text_company_address.getText() == null || StringUtils.isEmpty(edit_text_company_address.getText().toString())) {
            return getStringResource(R.string.custom_auth_page_company_address_hint);
        }
        if (edit_text_family_num == null || edit_text_family_num.getText() == null || StringUtils.isEmpty(edit_text_family_num.getText().toString())) {
            return getStringResource(R.string.custom_auth_page_family_num_hint);
        }
        if (edit_text_zinv_num == null || edit_text_zinv_num.getText() == null || StringUtils.isEmpty(edit_text_zinv_num.getText().toString())) {
            return getStringResource(R.string.custom_auth_page_zinv_num_hint);
        }
        if (edit_text_company_phone == null || edit_text_company_phone.getText() == null || StringUtils.isEmpty(edit_text_company_phone.getText().toString())) {
            return getStringResource(R.string.custom_auth_page_company_phone_hint);
        }
        // The third tile, image type 5, must hold either a freshly picked file or a server URL;
        // the size check guards get(2).
        if (mGridListData != null && mGridListData.size() > 2) {
            ImgsListData.ImgPathListBean temp = mGridListData.get(2);
            if (temp.getNativeFileUri() == null && temp.getImagePathUrl() == null) {
                return getStringResource(R.string.custom_auth_page_hukouben_not_null_hint);
            }
        }
        return null;
    }


    /**
     * 上传客服认证信息
     *
     * @return observable
     */
    public Observable<BlankResponse> getUploadCustomAuthInfoOb() {
        // Dropdown codes come from view tags and are left out when a tag is null; free-text fields
        // are read directly, relying on checkHintStr having confirmed them, and all but motherName
        // are trimmed.
        Map<String, Object> params = new HashMap<>();
        params.put("birthday", edit_text_birthday.getText().toString().trim());
        if (edit_text_xueli != null && edit_text_xueli.getTag() != null) {
            params.put("education", edit_text_xueli.getTag());
        }
        if (edit_text_zongjiao != null && edit_text_zongjiao.getTag() != null) {
            params.put("religious", edit_text_zongjiao.getTag());
        }
        if (edit_text_hunyin != null && edit_text_hunyin.getTag() != null) {
            params.put("marriage", edit_text_hunyin.getTag());
        }
        if (edit_text_family_num != null && edit_text_family_num.getTag() != null) {
            params.put("familyNum", edit_text_family_num.getTag());
        }
        if (edit_text_zinv_num != null && edit_text_zinv_num.getTag() != null) {
            params.put("sonsNnum", edit_text_zinv_num.getTag());
        }
        if (edit_text_salary != null && edit_text_salary.getTag() != null) {
            params.put("salary", edit_text_salary.getTag());
        }
        if (edit_text_work_time != null && edit_text_work_time.getTag() != null) {
            params.put("workYears", edit_text_work_time.getTag());
        }
        if (edit_text_work_type != null && edit_text_work_type.getTag() != null) {
            params.put("jobName", edit_text_work_type.getTag());
        }
        if (edit_text_work_level != null && edit_text_work_level.getTag() != null) {
            params.put("commonProfessional", edit_text_work_level.getTag());
        }
        if (edit_text_money_you_want != null && edit_text_money_you_want.getTag() != null) {
            params.put("needMoney", edit_text_money_you_want.getTag());
        }
        if (edit_text_money_you_do != null && edit_text_money_you_do.getTag() != null) {
            params.put("moneyToDo", edit_text_money_you_do.getTag());
        }
        params.put("motherName", edit_text_mother_name.getText().toString());
        params.put("familyAddress", edit_text_family_address.getText().toString().trim());
        params.put("companyName", edit_text_company_name.getText().toString().trim());
        params.put("companyTel", edit_text_company_phone.getText().toString().trim());
        params.put("companyAddress", edit_text_company_address.getText().toString().trim());
        params.put("companyNet", edit_text_company_net.getText().toString().trim());
        params.put("email", edit_text_email.getText().toString().trim());
        return getApiService().getUploadCustomAuth("1", LoginUtils.getToken(), ParamsFactory.getCommonParams(params));
    }

    /**
     * 获取带Menu的dialog
     *
     * @return MenuDialog
     */
    public MenuDialog getMenuDialog() {
        // One dialog serves every dropdown; each showDialog call passes the target field, a title
        // and the list to show.
        if (mMenuDialog == null) {
            mMenuDialog = new MenuDialog(this, R.style.dialog_bottom_full);
        }
        return mMenuDialog;
    }

    /**
     * Caches a tile's image and title views so getView can reuse recycled cells without looking
     * them up again.
     */
    public class GridHolder {
        SimpleDraweeView iconView;
        TextView textView;
    }

    /**
     * Reads mGridListData live, so callers change the tiles first and then call
     * notifyDataSetChanged.
     */
    public class CustomGridAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return (mGridListData == null ? 0 : mGridListData.size());
        }

        @Override
        public Object getItem(int i) {
            return mGridListData.get(i);
        }

        /**
         * Item ids are not used; every item reports 0.
         */
        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(int i, View convertView, ViewGroup viewGroup) {
            GridHolder holder;
            View target;
            // New cells are inflated and their holder stored in the view tag; recycled cells get
            // their holder back from that tag.
            if (convertView == null) {
                holder = new GridHolder();
                target = LayoutInflater.from(getApplicationContext()).inflate(R.layout.item_of_custom_auth_layout, null);
                holder.iconView = target.findViewById(R.id.imageview);
                holder.textView = target.findViewById(R.id.text_view_title);
                target.setTag(holder);
            } else {
                target = convertView;
                holder = (GridHolder) convertView.getTag();
            }
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) holder.iconView.getLayoutParams();
            // Three tiles per row after 48dp of spacing, with a 103:69 shape. On a 1080px-wide
            // screen where 48dp converts to 144px, width is (1080 - 144) / 3 = 312 and height 312
            // * 69 / 103, about 209.
            float width = ((float) PXUtils.getScreenWidth(CustomerValidateActivity.this) - PXUtils.dp2px(CustomerValidateActivity.this, 48)) / 3;
            float height = width * 69 / 103;
            if (layoutParams == null) {
                layoutParams = new LinearLayout.LayoutParams((int) width, (int) height);
            } else {
                layoutParams.width = (int) width;
                layoutParams.height = (int) height;
            }
            holder.iconView.setLayoutParams(layoutParams);
            ImgsListData.ImgPathListBean listData = mGridListData.get(i);
            // A local picture takes precedence over a server URL. The image view's tag remembers
            // the last local URI so the same file is not reloaded on each redraw; server URLs are
            // set on every call, and a tile with neither shows the upload icon.
            if (listData != null && listData.getNativeFileUri() != null ){
                if (!listData.getNativeFileUri().equals(holder.iconView.getTag())) {
                    holder.iconView.setImageURI(listData.getNativeFileUri());
                    holder.iconView.setTag(listData.getNativeFileUri());
                }
            } else if (listData != null && !StringUtils.isEmpty(listData.getImagePathUrl())) {
                holder.iconView.setImageURI(listData.getImagePathUrl());
            } else {
                holder.iconView.setActualImageResource(R.drawable.icon_small_upload);
            }
            holder.textView.setText(mGridListData.get(i).getTitle());
            return target;
        }
    }

    @Override
    public void onTakePhotoClick() {
        openTakePhoto(mClickGridItemPosition);
    }

    @Override
    public void onSelectPictureClick() {
        Intent pickIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(pickIntent, mClickGridItemPosition + 11);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode >= 0 && requestCode < 10 || requestCode > 10 && requestCode < 20) {
            if (resultCode == RESULT_OK) {
                if (requestCode >= 0 && requestCode < 10) {
                    // If the camera returned data with a "data" extra and a URI, that URI replaces
                    // the one saved before launch.
                    if (data != null && data.hasExtra("data") && data.getData() != null) {
                        tempPhotoUri = data.getData();
                    }
                    compressImgAndDisPlay(tempPhotoUri, requestCode);
                }
                if (requestCode > 10 && requestCode < 20) {
                    try {
                        // The picked content URI is resolved to a file path through the MediaStore
                        // DATA column; a null intent, cursor or path raises an exception that is
                        // caught and printed, leaving the tile unchanged.
                        Uri selectedImage = data.getData();
                        String[] filePathColumn = {MediaStore.Images.Media.DATA};
                        Cursor cursor = getContentResolver().query(selectedImage, filePathColumn, null, null, null);
                        String picturePath;
                        try {
                            cursor.moveToFirst();
                            int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                            picturePath = cursor.getString(columnIndex);
                        } finally {
                            // Closing in finally releases the cursor even when reading the path
                            // fails.
                            cursor.close();
                        }
                        tempPhotoUri = Uri.fromFile(new File(picturePath));
                        compressImgAndDisPlay(tempPhotoUri, requestCode - 10);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * Compresses the source image into the compressed-files directory. onStart shows the loading
     * view; onSuccess stores the compressed file's URI on tile requestCode - 1, so requestCode
     * must be 1 to 9; onError only dismisses loading and logs.
     */
    private void compressImgAndDisPlay(Uri sourceUri, final int requestCode) {
        DebugLog.i(TAG, sourceUri.getPath());
        Luban.with(CustomerValidateActivity.this)
                .load(sourceUri)
                .setTargetDir(FileUtils.getCompressedPath().getAbsolutePath())
                .setCompressListener(new OnCompressListener() {
                    @Override
                    public void onStart() {
                        showLoadingView();
                        DebugLog.i(TAG, "luban start compress");
                    }

                    @Override
                    public void onSuccess(final File file) {
                        DebugLog.i(TAG, "luban compress img suc || file is:" + file.getAbsolutePath());
                        if (mGridListData == null || grid_view == null) {
                            return;
                        }
                        // The URI stored here is what uploadCustomAuthInfoData later turns back
                        // into a File for upload.
                        mGridListData.get(requestCode - 1).setNativeFileUri(Uri.fromFile(file));
                        // The refresh and the loading dismissal run 100 ms later on the grid's
                        // thread instead of inside the callback.
                        grid_view.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                getGridAdapter().notifyDataSetChanged();
                                dismissLoadingView();
                            }
                        }, 100);
                    }

                    @Override
                    public void onError(Throwable e) {
                        dismissLoadingView();
                        DebugLog.e(TAG, "luban compress error || exception is:" + (e != null && e.getMessage() != null ? e.getMessage() : "null"));
                    }
                }).launch();
    }

    /**
     * 获取应用详情页面intent
     */
    private Intent getAppDetailSettingIntent() {
        // Opens this app's settings page in a new task after a permanent permission denial.
        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // API 9 and above use the standard application details action with a package URI; API 8
        // and below name the settings activity directly and pass the package as an extra, so every
        // level gets one of the two.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.setData(Uri.fromParts("package", getPackageName(), null));
        } else if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.FROYO) {
            intent.setAction(Intent.ACTION_VIEW);
            intent.setClassName("com.android.settings", "com.android.settings.InstalledAppDetails");
            intent.putExtra("com.android.settings.ApplicationPkgName", getPackageName());
        }
        return intent;
    }
}

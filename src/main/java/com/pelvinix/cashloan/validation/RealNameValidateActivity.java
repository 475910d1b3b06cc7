/*
 * Runs the real-name verification screen. It loads the saved name, ID number, address and the list
 * of already uploaded ID images, then lets the user photograph the front of the ID card and a
 * photo of themselves holding it. Each photo goes from the camera result through onActivityResult,
 * compressImgAndDisPlay and uploadImgData, and the upload reply can refill the text fields. The
 * values 1 and 2 serve as request code, fileArray index plus one, server imageType and upload
 * fileType. Submitting checks the server's photo comparison first, then sends the typed fields and
 * moves on.
 */
package com.pelvinix.cashloan.validation;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.provider.Settings;
import android.text.InputFilter;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;
import com.tbruyelle.rxpermissions2.Permission;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.pelvinix.cashloan.R;
import com.pelvinix.cashloan.base.activity.BaseNormalActivity;
import com.pelvinix.cashloan.business.CustomConsumer;
import com.pelvinix.cashloan.domain.BlankResponse;
import com.pelvinix.cashloan.domain.CompareResultData;
import com.pelvinix.cashloan.domain.ImgsListData;
import com.pelvinix.cashloan.domain.ImgsListResponse;
import com.pelvinix.cashloan.domain.PersonalInfoData;
import com.pelvinix.cashloan.domain.PersonalInfoResponse;
import com.pelvinix.cashloan.domain.ResponseWrapper;
import com.pelvinix.cashloan.utils.DebugLog;
import com.pelvinix.cashloan.utils.FileUtils;
import com.pelvinix.cashloan.utils.LoginUtils;
import com.pelvinix.cashloan.utils.ParamsFactory;
import com.pelvinix.cashloan.utils.StringUtils;
import com.pelvinix.cashloan.utils.ToastUtils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.BiFunction;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

/**
 * 实名认证
 */
@Route(path = "/cashloan/auth/realname", name = "实名认证")
public class RealNameValidateActivity extends BaseNormalActivity implements View.OnClickListener {

    /**
     * Filled either from server URLs in fillImgView or from the local compressed file once
     * compression succeeds.
     */
    private SimpleDraweeView iv_id_card_positive;
    private SimpleDraweeView iv_id_card_positive_with_person;
    private TextView tv_text_do_confirm_submit;
    private View root_container_view;
    private EditText edit_text_real_id_card_address;
    private EditText edit_text_real_name;
    private EditText edit_text_real_id_card;
    /**
     * Created in onUIReady; openCamera relies on it being set before any image view is tapped.
     */
    private RxPermissions rxPermissions;

    /**
     * openCamera passes the type as the request code and onActivityResult switches on the CODE_
     * values, so each TYPE_ must equal its CODE_. The same number minus one indexes fileArray, so
     * 1 maps to slot 0 and 2 to slot 1.
     */
    public final int TYPE_TAKE_FIRST_PHOTO = 1;
    public final int TYPE_TAKE_SECOND_PHOTO = 2;
    public final int CODE_TAKE_FIRST_PHOTO = 1;
    public final int CODE_TAKE_SECOND_PHOTO = 2;
    /**
     * Source URIs for compression, set in openCamera before the camera starts and read back in
     * onActivityResult; they exist only in this activity instance.
     */
    private Uri fistPhotoUri;
    private Uri secondPhotoUri;
    private String TAG = RealNameValidateActivity.class.getSimpleName();
    /**
     * Set only by fillImgView. Null means the initial load has not succeeded, so the submit button
     * re-fetches instead of validating. An empty list means the load succeeded but the server
     * holds no images.
     */
    private List<ImgsListData.ImgPathListBean> mImgListData;
    /**
     * Copied from the intent extra keyed by REASONCODE. When non-empty, the button shows the
     * save-change text and a successful submit calls saveUserInformation instead of opening the
     * contact page.
     */
    private String reasonCode;
    /**
     * Intent extra key that callers use to pass the reason code to this page.
     */
    public static String REASONCODE = "orderBackReasonCode";

    @Override
    protected int getContentResId() {
        return R.layout.layout_of_real_name_auth;
    }

    @Override
    protected void onUIReady() {
        rxPermissions = new RxPermissions(this);
        reasonCode = getIntent().getStringExtra(REASONCODE);
        if (!StringUtils.isEmpty(getIntent().getStringExtra(REASONCODE))) {
            tv_text_do_confirm_submit.setText(getResources().getString(R.string.save_change));
        }
        // Loads profile and image list together; until it succeeds, mImgListData stays null and
        // submitting only repeats this load.
        getRealNameAuthData();
    }


    @Override
    protected void initListeners() {
        root_container_view.setOnClickListener(this);
        iv_id_card_positive.setOnClickListener(this);
        iv_id_card_positive_with_person.setOnClickListener(this);
        tv_text_do_confirm_submit.setOnClickListener(this);

    }

    @Override
    protected void initViews() {
        root_container_view = findViewById(R.id.root_container_view);
        edit_text_real_name = findViewById(R.id.edit_text_real_name);
        edit_text_real_id_card = findViewById(R.id.edit_text_real_id_card);
        edit_text_real_id_card_address = findViewById(R.id.edit_text_real_id_card_address);
        iv_id_card_positive = findViewById(R.id.iv_id_card_positive);
        iv_id_card_positive_with_person = findViewById(R.id.iv_id_card_positive_with_person);
        tv_text_do_confirm_submit = findViewById(R.id.tv_text_do_confirm_submit);

        //姓名输入框自动转为大写
        edit_text_real_name.setFilters(new InputFilter[]{new InputFilter.AllCaps()});

    }

    @Override
    public String getPageTitle() {
        return getStringResource(R.string.real_name_auth_page_title);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.root_container_view:
                hideSoftPan(root_container_view);
                break;
            case R.id.iv_id_card_positive:
                openCamera(TYPE_TAKE_FIRST_PHOTO);
                break;
            case R.id.iv_id_card_positive_with_person:
                openCamera(TYPE_TAKE_SECOND_PHOTO);
                break;
            case R.id.tv_text_do_confirm_submit:

                //没有图片数据，重新获取一下
                if (mImgListData == null) {
                    getRealNameAuthData();
                    return;
                }

                // A null or empty result means every rule passed; otherwise it is the message of
                // the first failing rule, shown as a toast.
                String errorStr = checkNameAndIDCard();
                if (StringUtils.isEmpty(errorStr)) {
                    submitInfo();
                } else
                    ToastUtils.showShort(this, errorStr);
                break;
            default:
                break;
        }
    }

    /**
     * Camera and storage are asked for together. requestEachCombined emits a single combined
     * Permission, which is granted only when both are granted, and its rationale flag is set when
     * a permission was denied without never-ask-again.
     */
    @SuppressLint("CheckResult")
    private void openCamera(final int photoType) {

        //判断有无用户授权相机和读写权限

        rxPermissions.requestEachCombined(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE).subscribe(new Consumer<Permission>() {
            @Override
            public void accept(Permission permission) throws Exception {
                if (permission.granted) {
                    switch (photoType) {
                        case TYPE_TAKE_FIRST_PHOTO:
                            // This keeps the URI of the file the camera result will be compressed
                            // from. onActivityResult replaces it only when the result intent
                            // carries a "data" extra and a data URI.
                            fistPhotoUri = FileUtils.getMediaFileUri();
                            break;
                        case TYPE_TAKE_SECOND_PHOTO:
                            secondPhotoUri = FileUtils.getMediaFileUri();
                            break;
                        default:
                            break;
                    }
                    //用户同意则跳转到相机
                    Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    // EXTRA_OUTPUT asks the camera app to save the full-size picture at this URI
                    // rather than return only a thumbnail.
                    cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, FileUtils.getMediaFileUri(RealNameValidateActivity.this));

                    // The request code is photoType, so onActivityResult receives 1 or 2.
                    startActivityForResult(cameraIntent, photoType);
                } else if (permission.shouldShowRequestPermissionRationale) {
                    // Denied permission without ask never again
                    ToastUtils.showShort(RealNameValidateActivity.this, getStringResource(R.string.get_permission_failure_hint));
                } else {
                    // Denied permission with ask never again
                    // Need to go to the settings
                    ToastUtils.showShort(RealNameValidateActivity.this, getStringResource(R.string.get_permission_failure_hint));
                    // After never-ask-again the system dialog will not show again, so the user is
                    // sent to this app's settings page to grant it there.
                    startActivity(getAppDetailSettingIntent());
                }
            }
        });
    }

    /**
     * Checks run in this order: name, ID number present, ID length exactly 16, address, front
     * photo, photo with person. For example, a 15-character ID returns the id-card-error text
     * without looking at the photos. mImgListData is iterated without a null check, so callers
     * must load it first, as onClick does.
     */
    private String checkNameAndIDCard() {
        if (edit_text_real_name == null || edit_text_real_name.getText() == null || StringUtils.isEmpty(edit_text_real_name.getText().toString())) {
            return getStringResource(R.string.real_name_is_null);
        } else if (edit_text_real_id_card == null || edit_text_real_id_card.getText() == null || StringUtils.isEmpty(edit_text_real_id_card.getText().toString())) {
            return getStringResource(R.string.real_name_id_card_is_null);
        } else if (edit_text_real_id_card.getText().toString().length() != 16) {
            return getStringResource(R.string.real_name_id_card_is_error);
        } else if (edit_text_real_id_card_address == null || edit_text_real_id_card_address.getText() == null || StringUtils.isEmpty(edit_text_real_id_card_address.getText().toString())) {
            return getStringResource(R.string.type_real_id_card_address_hint);
        } else if (fileArray[0] == null) {
            if (mImgListData != null && mImgListData.size() == 0) {
                return getStringResource(R.string.id_card_positive_photo_hint);
            }

            boolean firstPhotoMissing = true;
            for (ImgsListData.ImgPathListBean imgpathbean : mImgListData) {
                if (imgpathbean.getImageType() == TYPE_TAKE_FIRST_PHOTO) {
                    firstPhotoMissing = false;
                }
            }

            if (firstPhotoMissing) {
                return getStringResource(R.string.id_card_positive_photo_hint);
            }


        }
        // A separate if rather than part of the chain above. It is reached once the text checks
        // pass and the front photo is satisfied, either by a local file or by a server entry.
        if (fileArray[1] == null) {

            if (mImgListData != null && mImgListData.size() == 0) {
                return getStringResource(R.string.id_card_positive_photo_with_person_hint);
            }

            boolean secondPhotoMissing = true;
            for (ImgsListData.ImgPathListBean imgpathbean : mImgListData) {
                if (imgpathbean.getImageType() == TYPE_TAKE_SECOND_PHOTO) {
                    secondPhotoMissing = false;
                }
            }

            if (secondPhotoMissing) {
                return getStringResource(R.string.id_card_positive_photo_with_person_hint);
            }
        }
        return null;
    }

    /***********************************
     * 网络相关
     ************************************/

    @SuppressLint("CheckResult")
    public void submitInfo() {
        showLoadingView();
        // The comparison reply decides whether getRealNameOb is sent at all. With no data or a
        // false compare status, a locally built BlankResponse carrying only the failure message
        // reaches the same subscriber in place of a server reply.
        getCompareOb()
                .flatMap(new Function<CompareResultData, Observable<BlankResponse>>() {
                    @Override
                    public Observable<BlankResponse> apply(CompareResultData compareResultData) throws Exception {
                        if (compareResultData.hasData() && compareResultData.getData().getCompareStatus()) {
                            return getRealNameOb();
                        } else {
                            BlankResponse blankResponse = new BlankResponse();
                            blankResponse.setMessage(getResources().getString(R.string.photo_identify_failed));
                            return Observable.just(blankResponse);
                        }
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CustomConsumer<BlankResponse>() {
                    @Override
                    protected void onDismissLoadingView() {
                        dismissLoadingView();
                    }

                    @Override
                    protected void onDataIsEmpty(BlankResponse data) {
                        // Only status 200 counts as success. Any other status shows the response
                        // message, which for a failed comparison is the photo-identify text set
                        // above.
                        if (data != null && data.getStatus() == 200) {
                            //成功后下一步
                            jumpToContactAuthPage();
                        } else {
                            ToastUtils.showShort(RealNameValidateActivity.this, data.getMessage());
                        }
                    }

                    // Left empty; this page acts on the submit reply only through onDataIsEmpty
                    // and its status.
                    @Override
                    protected void processCommonData(BlankResponse data) {
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Errors from either chained request end here. The loading view must be
                        // closed here too, or it would stay on screen.
                        ToastUtils.showShort(RealNameValidateActivity.this, getStringResource(R.string.string_hint_net_failed));
                        dismissLoadingView();
                    }
                });
    }

    /**
     * Reached only on the reason-code path, after a successful submit. It sends just the token and
     * common parameters and closes the page on status 200. Any other status, or an error, only
     * hides the loading view and leaves the user on the page.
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
                    protected void onDataIsEmpty(BlankResponse data) {
                        if (data != null && data.getStatus() == 200) {
                            // 完成当前认证
                            RealNameValidateActivity.this.finish();
                        }

                    }

                    @Override
                    protected void processCommonData(BlankResponse data) {
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        dismissLoadingView();
                    }
                });
    }

    /**
     * 跳转到联系方式认证页面
     */
    private void jumpToContactAuthPage() {
        // With a reason code, the flow ends in saveUserInformation, which finishes the page
        // itself. Otherwise the contact page opens and this one finishes, so back navigation does
        // not return here.
        if (!StringUtils.isEmpty(reasonCode)) {
            saveUserInformation();
        } else {
            ARouter.getInstance()
                    .build("/cashloan/auth/contact")
                    .navigation();
            finish();
        }
    }


    /**
     * 获取身份证照片比对结果
     */
    public Observable<CompareResultData> getCompareOb() {
        // Only builds the request; nothing is sent until submitInfo subscribes. It carries the
        // token and common parameters but no file or form field.
        return getApiService().getCompareImgsData(LoginUtils.getToken(), ParamsFactory.getCommonParams(null));
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case CODE_TAKE_FIRST_PHOTO:
                // A cancelled capture leaves fileArray untouched, so an earlier photo or the
                // server's image still satisfies the submit check.
                if (resultCode == RESULT_OK) {
                    if (data != null) {
                        if (data.hasExtra("data") && data.getData() != null) {
                            DebugLog.i("URI", "data is not null");
                            fistPhotoUri = data.getData();
                        }
                    } else {
                        DebugLog.i("URI", "Data is null");
                    }
                    // Compression runs even when the result intent is null, using whichever URI is
                    // stored for this photo.
                    compressImgAndDisPlay(fistPhotoUri, TYPE_TAKE_FIRST_PHOTO, iv_id_card_positive);
                }
                break;
            case CODE_TAKE_SECOND_PHOTO:
                if (resultCode == RESULT_OK) {
                    if (data != null) {
                        if (data.hasExtra("data") && data.getData() != null) {
                            DebugLog.i("URI", "data is not null");
                            secondPhotoUri = data.getData();
                        }
                    } else {
                        DebugLog.i("URI", "Data is null");
                    }
                    compressImgAndDisPlay(secondPhotoUri, TYPE_TAKE_SECOND_PHOTO, iv_id_card_positive_with_person);
                }
                break;
            default:
                break;
        }
    }


    /**
     * 压缩图片并进行显示
     */
    public void compressImgAndDisPlay(final Uri uri, final int compressType, final SimpleDraweeView imageView) {
        // Luban writes the compressed copy into the compressed-files directory. On success, the
        // file goes into the fileArray slot for compressType, is shown in imageView, and is
        // uploaded at once. On error, the slot keeps its previous value and nothing is uploaded.
        // uri must be non-null because its path is logged first.
        DebugLog.i(TAG, uri.getPath());
        Luban.with(RealNameValidateActivity.this)
                .load(uri)
                .setTargetDir(FileUtils.getCompressedPath().getAbsolutePath())
                .setCompressListener(new OnCompressListener() {

                    @Override
                    public void onStart() {
                        showLoadingView();
                        DebugLog.i(TAG, "luban start compress");

                    }

                    @Override
                    public void onSuccess(File file) {
                        DebugLog.i(TAG, "luban compress img suc || file is:" + file.getAbsolutePath());
                        // Type 1 fills slot 0 and type 2 fills slot 1, matching the index
                        // compressType minus one that getUploadSingleImgOb reads.
                        if (compressType == TYPE_TAKE_FIRST_PHOTO) {
                            fileArray[0] = file;
                        } else if (compressType == TYPE_TAKE_SECOND_PHOTO) {
                            fileArray[1] = file;
                        }

                        if (imageView != null) {
                            imageView.setImageURI(Uri.fromFile(file));
                        }
                        // Hidden here because uploadImgData shows its own loading view right
                        // after.
                        dismissLoadingView();
                        uploadImgData(compressType);
                    }

                    @Override
                    public void onError(Throwable e) {
                        dismissLoadingView();
                        DebugLog.e(TAG, "luban compress error || exception is:" + (e != null && e.getMessage() != null ? e.getMessage() : "null"));
                    }
                }).launch();
    }

    /**
     * Slot 0 holds the compressed front photo and slot 1 the photo with the person. A slot stays
     * null until compression succeeds on this page, and is emptied when its upload fails. While a
     * slot is null, checkNameAndIDCard accepts an image of that type already listed by the
     * server instead.
     */
    File[] fileArray = new File[2];

    /**
     * Uploads the slot for compressType. The reply's data string is parsed with Gson into
     * PersonalInfoData, and its non-empty fields overwrite the name, ID number and address inputs.
     * A parse failure is only logged, leaving the inputs unchanged.
     */
    @SuppressLint("CheckResult")
    private void uploadImgData(final int compressType) {
        showLoadingView();
        getUploadSingleImgOb(compressType)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CustomConsumer<BlankResponse>() {
                    @Override
                    protected void onDismissLoadingView() {
                        dismissLoadingView();
                    }

                    @Override
                    protected void processCommonData(BlankResponse data) {
                        String resultData = data.getData();

                        DebugLog.i(TAG, data.getData());
                        try {
                            Gson mGson = new Gson();
                            PersonalInfoData personalInfoData = mGson.fromJson(resultData, PersonalInfoData.class);
                            fillPersonalInfoView(personalInfoData);
                        } catch (Exception e) {
                            DebugLog.e(TAG, e.getMessage());
                        }
                    }

                    @Override
                    protected void onDataIsEmpty(BlankResponse data) {

                    }

                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        dismissLoadingView();
                        // The slot is emptied, so the submit check looks for the server's image.
                        fileArray[compressType - 1] = null;
                        DebugLog.e(TAG, throwable != null && throwable.getMessage() != null ? throwable.getMessage() : "upload img timeout");
                    }
                });
    }


    //跳转系统权限设置页面
    private Intent getAppDetailSettingIntent() {
        // FLAG_ACTIVITY_NEW_TASK opens settings in its own task. From Gingerbread on, the standard
        // app-details action with a package: URI is used. On Froyo and older, the settings app's
        // installed-app screen is targeted by class name and gets the package name as an extra.
        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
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


    public void getRealNameAuthData() {
        showLoadingView();
        // zip waits for one reply from each request and pairs them. If either request fails, the
        // error consumer runs, and neither the form nor mImgListData is updated.
        Observable.zip(getPersonInfoOb(), getUploadImgsOb(), new BiFunction<PersonalInfoResponse, ImgsListResponse, ResponseWrapper>() {
            @Override
            public ResponseWrapper apply(PersonalInfoResponse personalInfoResponse, ImgsListResponse imgsListResponse) throws Exception {
                ResponseWrapper responseWrapper = new ResponseWrapper();
                responseWrapper.setResponse1(personalInfoResponse);
                responseWrapper.setResponse2(imgsListResponse);
                return responseWrapper;

            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CustomConsumer<ResponseWrapper>() {
                    @Override
                    protected void onDismissLoadingView() {
                        dismissLoadingView();
                    }

                    @Override
                    protected void onDataIsEmpty(ResponseWrapper data) {
                        DebugLog.e(TAG, "request data is empty");
                    }

                    @Override
                    protected void processCommonData(ResponseWrapper data) {
                        // The casts match the zip function, which always puts the personal info in
                        // response1 and the image list in response2.
                        PersonalInfoResponse response1 = (PersonalInfoResponse) data.getResponse1();
                        ImgsListResponse response2 = (ImgsListResponse) data.getResponse2();

                        // fillImgView is the call that stores mImgListData, which turns the submit
                        // button from re-fetching into validating.
                        fillPersonalInfoView(response1.getData());
                        fillImgView(response2.getData());
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        dismissLoadingView();
                        DebugLog.e(TAG, "request real name auth data failed,exception is:" + (throwable != null && throwable.getMessage() != null ? throwable.getMessage() : "null"));
                    }
                });
    }

    private void fillImgView(ImgsListData data) {
        // The list is stored before the empty check, so an empty server list still counts as
        // loaded, and a null one is stored as empty. Both image views then show the upload icon.
        mImgListData = data.getImgPathList() == null ? new ArrayList<ImgsListData.ImgPathListBean>() : data.getImgPathList();
        if (data.getImgPathList() == null || data.getImgPathList().size() == 0) {
            iv_id_card_positive.setActualImageResource(R.drawable.icon_big_upload);
            iv_id_card_positive_with_person.setActualImageResource(R.drawable.icon_big_upload);
            return;
        }

        // When several entries share a type, the last one with a non-empty URL is the one left
        // showing. Entries with empty URLs are skipped, so the view keeps its current image.
        for (ImgsListData.ImgPathListBean imgPathListBean : data.getImgPathList()) {
            if (imgPathListBean.getImageType() == TYPE_TAKE_FIRST_PHOTO && !StringUtils.isEmpty(imgPathListBean.getImagePathUrl())) {
                iv_id_card_positive.setImageURI(imgPathListBean.getImagePathUrl());
            }


            if (imgPathListBean.getImageType() == TYPE_TAKE_SECOND_PHOTO && !StringUtils.isEmpty(imgPathListBean.getImagePathUrl())) {
                iv_id_card_positive_with_person.setImageURI(imgPathListBean.getImagePathUrl());
            }
        }
    }

    private void fillPersonalInfoView(PersonalInfoData data) {
        // Only non-empty server values overwrite the inputs, so a blank field in the reply keeps
        // what the user typed. data itself must not be null, since its getters are called
        // directly.
        if (edit_text_real_id_card != null && !StringUtils.isEmpty(data.getCardNo())) {
            edit_text_real_id_card.setText(data.getCardNo());
        }
        if (edit_text_real_name != null && !StringUtils.isEmpty(data.getRealName())) {
            edit_text_real_name.setText(data.getRealName());
        }

        if (edit_text_real_id_card_address != null && !StringUtils.isEmpty(data.getIdCardAddress())) {
            edit_text_real_id_card_address.setText(data.getIdCardAddress());
        }


    }

    public Observable<PersonalInfoResponse> getPersonInfoOb() {
        // This and getUploadImgsOb only build Observables; getRealNameAuthData subscribes to both
        // together through zip.
        return getApiService().getPersonInfo(LoginUtils.getToken(), ParamsFactory.getCommonParams(null));

    }

    public Observable<ImgsListResponse> getUploadImgsOb() {
        return getApiService().getImsList(LoginUtils.getToken(), ParamsFactory.getCommonParams(null));
    }


    /**
     * 实名认证
     */
    public Observable<BlankResponse> getRealNameOb() {
        // Sends the trimmed text of the three inputs, passed through getCommonParams. Keys are
        // sent exactly as written, identityCardNnum included.
        Map<String, Object> params = new HashMap<>();
        params.put("identityCardNnum", edit_text_real_id_card.getText().toString().trim());
        params.put("realName", edit_text_real_name.getText().toString().trim());
        params.put("idCardAddress", edit_text_real_id_card_address.getText().toString().trim());

        return getApiService().getUploadRealNameAuth(LoginUtils.getToken(), ParamsFactory.getCommonParams(params));
    }

    /**
     * 上传图片
     * fileType 1 2分别表示身份证正面照与手持身份证照
     */
    public Observable<BlankResponse> getUploadSingleImgOb(int compressType) {
        // Returns null when compressType is not 1 or 2, or when its slot is empty. For
        // compressType 2, index is 1, fileArray[1] is sent, and fileType is the string "2". The
        // file goes as a multipart part named file with file name file, and the parameters travel
        // as the part-map entry data built by getCommonParamsStr.
        Map<String, Object> params = new HashMap<>();
        params.put("fileType", compressType + "");

        int index = compressType - 1;
        if (index < fileArray.length && index >= 0) {
            if (fileArray[index] == null)
                return null;
            RequestBody requestBody = RequestBody.create(MediaType.parse("multipart/form-data"), fileArray[index]);

            RequestBody paramsBody = ParamsFactory.getCommonParams(params);

            MultipartBody.Part filePart = MultipartBody.Part.createFormData("file", "file", requestBody);
            MultipartBody.Part.create(paramsBody);

            HashMap<String, String> partMap = new HashMap<String, String>();
            partMap.put("data", ParamsFactory.getCommonParamsStr(params));

            return getApiService().uploadSingleImg(LoginUtils.getToken(), partMap, filePart);
        }
        return null;
    }

}

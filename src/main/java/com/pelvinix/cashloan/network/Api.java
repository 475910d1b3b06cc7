package com.pelvinix.cashloan.network;

import com.pelvinix.cashloan.domain.BindedCardResponse;
import com.pelvinix.cashloan.domain.BlankResponse;
import com.pelvinix.cashloan.domain.BorrowingResponse;
import com.pelvinix.cashloan.domain.CalculateMoneyResponse;
import com.pelvinix.cashloan.domain.CalculateResponse;
import com.pelvinix.cashloan.domain.CompareResultData;
import com.pelvinix.cashloan.domain.ContactListResponse;
import com.pelvinix.cashloan.domain.CustomerAuthResponse;
import com.pelvinix.cashloan.domain.DictionaryResponse;
import com.pelvinix.cashloan.domain.ImgsListResponse;
import com.pelvinix.cashloan.domain.LoginResponse;
import com.pelvinix.cashloan.domain.PagedBorrowingResponse;
import com.pelvinix.cashloan.domain.PayCodeResponse;
import com.pelvinix.cashloan.domain.PersonalInfoResponse;
import com.pelvinix.cashloan.domain.ProgressResponse;
import com.pelvinix.cashloan.domain.RegisterResponse;
import com.pelvinix.cashloan.domain.UpdateResponse;
import com.pelvinix.cashloan.domain.UserInformationResponse;
import com.pelvinix.cashloan.domain.VerifyDataResponse;

import java.util.Map;

import io.reactivex.Observable;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.PartMap;
import retrofit2.http.Query;

/**
 * 后台接口. Every answer is {"status", "message", "data"} (200 success, 40301 token invalid).
 * Every body is the JSON of ParamsFactory.getCommonParams: the keys named below plus the common
 * "versionCode" (int), "versionName" and "channel". The token travels in the header "token".
 * "data: null" means the caller reads only status and message.
 */
public interface Api {

    /**
     * Connectivity probe against another base URL; no screen calls it. Answer: any JSON.
     */
    @GET("api/test")
    Observable<Object> testNetWork(@Query("start") int start, @Query("count") int count);

    /**
     * 短信验证码. Body: "userName" (phone). data: null. The code goes to that phone.
     */
    @POST("api/user/sms_code")
    Observable<BlankResponse> getVerifyCode(@Body RequestBody body);

    /**
     * 语音验证码. Body: "userName" (phone). data: null.
     */
    @POST("api/user/voice_code")
    Observable<BlankResponse> getVoiceCode(@Body RequestBody body);

    /**
     * 注册 ("type" "1") or 重置密码 ("type" "2"). Body: "userName", "passWord", "checkCode" (the
     * code last sent to userName), "type". data: null.
     */
    @POST("api/user/register")
    Observable<RegisterResponse> doRegisterQuest(@Body RequestBody body);

    /**
     * 登录. Body: "userName", "passWord". data: {"token"}.
     */
    @POST("api/user/login")
    Observable<LoginResponse> doLoginRequest(@Body RequestBody body);

    /**
     * Location right after registering (no login yet: the token header may be empty). Query
     * "type": always "1". Body: "longitude", "latitude" (decimal strings), "saveType" "1",
     * "userPhone". data: null.
     */
    @POST("api/user/register_location")
    Observable<BlankResponse> uploadLocationRegister(@Query("type") String type, @Header("token") String token, @Body RequestBody body);

    /**
     * Location when applying for a loan. Body: "longitude", "latitude", "saveType" "2",
     * "userPhone" "". data: null.
     */
    @POST("api/user/location")
    Observable<BlankResponse> uploadLocation(@Header("token") String token, @Body RequestBody body);

    /**
     * 版本检查 (no token). Body: only the common keys; "versionCode" is the client's. data:
     * {"appVersion", "desc", "update" (boolean: forced), "url" (APK), "MD5" (of that APK)} when a
     * higher version code is served, else null.
     */
    @POST("api/app/version")
    Observable<UpdateResponse> getUpdateData(@Body RequestBody body);

    /**
     * 借款产品. Body: none. data: [{"pId", "pRange" (amount, integer string), "pTerm" (days)}],
     * ascending by pRange.
     */
    @POST("api/product/list")
    Observable<ProgressResponse> getMoneyProgress(@Header("token") String token, @Body RequestBody body);

    /**
     * 费用试算. Body: "borrowMoney" (amount string), "pId". data: CalculateData, all strings:
     * {"pInterest", "pAccountFee", "pCreditserviceFee" (rates), "pId", "pTerm", "totalInterest",
     * "totalAccountFee", "totalCreditserviceFee", "neteceipts" (paid out), "expiryReturned" (due)}.
     */
    @POST("api/product/calculate")
    Observable<CalculateResponse> getCalculateData(@Header("token") String token, @Body RequestBody body);

    /**
     * 认证状态. Body: none. data: {"totalStatus"}: four chars real name / contacts / customer
     * info / bank card, '1' done, '0' not.
     */
    @POST("api/auth/status")
    Observable<VerifyDataResponse> getVerifyDataStatus(@Header("token") String token, @Body RequestBody body);

    /**
     * 实名信息. Body: none. data: {"realName", "cardNo", "userName" (phone), "idCardAddress"}.
     */
    @POST("api/auth/person_info")
    Observable<PersonalInfoResponse> getPersonInfo(@Header("token") String token, @Body RequestBody body);

    /**
     * 已上传图片. Body: none. data: {"imgPathList": [{"imageType" (int), "imagePathUrl"}]}.
     */
    @POST("api/auth/images")
    Observable<ImgsListResponse> getImsList(@Header("token") String token, @Body RequestBody body);

    /**
     * 上传单张图片, multipart: part "data" holds the common JSON with key "fileType" ("1" ID front,
     * "2" ID with person, "3".."11" customer info); Gson writes the String part as a JSON string
     * literal (quoted, escaped), so the server decodes it twice; part "file" is the image (JPEG).
     * data: for fileType "1" a JSON string of {"realName", "cardNo", "idCardAddress"} held for the
     * user, otherwise null.
     */
    @Multipart
    @POST("api/auth/upload_image")
    Observable<BlankResponse> uploadSingleImg(@Header("token") String token, @PartMap Map<String, String> params, @Part MultipartBody.Part file);

    /**
     * 身份证照片比对. Body: none. data: {"compareStatus": true} when images of type 1 and 2 exist.
     */
    @POST("api/auth/compare_images")
    Observable<CompareResultData> getCompareImgsData(@Header("token") String token, @Body RequestBody body);

    /**
     * 实名认证. Body: "identityCardNnum" (ID number, 16 digits; stored as cardNo), "realName",
     * "idCardAddress". data: null; sets status char 1.
     */
    @POST("api/auth/real_name")
    Observable<BlankResponse> getUploadRealNameAuth(@Header("token") String token, @Body RequestBody body);

    /**
     * 字典. Body: "dictType" (e.g. "common_bankname", "common_relation"). data: [{"dictCode",
     * "dictValue"}].
     */
    @POST("api/dict/list")
    Observable<DictionaryResponse> getDictionaryData(@Header("token") String token, @Body RequestBody body);

    /**
     * 紧急联系人. Body: none. data: [{"orderNo" ("1"/"2"), "userName", "relation" (dictCode),
     * "realtionValue" (its dictValue), "mobile"}].
     */
    @POST("api/auth/contacts")
    Observable<ContactListResponse> getContactListData(@Header("token") String token, @Body RequestBody body);

    /**
     * 上传紧急联系人. Body: "paramList": [{"orderNo", "userName", "relation", "mobile"}] (two
     * items). data: null; sets status char 2.
     */
    @POST("api/auth/upload_contacts")
    Observable<BlankResponse> uploadContactData(@Header("token") String token, @Body RequestBody body);

    /**
     * 客户信息. Query "type": always "1". Body: none. data: CustomerAuthData: the stored fields
     * (birthday, email, motherName, familyAddress, companyName, companyTel, companyAddress,
     * companyNet) and each coded field (education, religious, marriage, familyNum, sonsNum,
     * salary, workYears, jobName, commonProfessional, needMoney, moneyToDo) with its label in
     * "...Value" (e.g. "educationValue").
     */
    @POST("api/auth/customer_info")
    Observable<CustomerAuthResponse> getCustomerAuthInfoData(@Query("type") String type, @Header("token") String token, @Body RequestBody body);

    /**
     * 上传客户信息. Query "type": always "1". Body: "birthday", "email", "motherName",
     * "familyAddress", "companyName", "companyTel", "companyAddress", "companyNet", and the
     * dictCodes "education", "religious", "marriage", "familyNum", "sonsNnum" (sic: stored as
     * sonsNum), "salary", "workYears", "jobName", "commonProfessional", "needMoney", "moneyToDo"
     * (each may be absent). data: null; sets status char 3.
     */
    @POST("api/auth/upload_customer_info")
    Observable<BlankResponse> getUploadCustomAuth(@Query("type") String type, @Header("token") String token, @Body RequestBody body);

    /**
     * 已绑定银行卡. Body: none. data: {"realName", "bank_code" (dictCode), "bank_card",
     * "bank_value" (bank name)}, or null when none is bound.
     */
    @POST("api/auth/bank_card")
    Observable<BindedCardResponse> getBindedCardData(@Header("token") String token, @Body RequestBody body);

    /**
     * 绑定银行卡. Body: "realName", "bankCode" (dictCode; may be absent), "bankCard", "bankName".
     * data: null; sets status char 4.
     */
    @POST("api/auth/upload_bank_card")
    Observable<BlankResponse> uploadAddBankCardInfo(@Header("token") String token, @Body RequestBody body);

    /**
     * 更换银行卡. Body: "realName", "bankCode" (may be absent), "bankName", "bankCard". data: null.
     */
    @POST("api/user/change_bank_card")
    Observable<BlankResponse> updateBankCardInfo(@Header("token") String token, @Body RequestBody body);

    /**
     * 被退回的资料. Body: none. data: {"isInformationWrong" (int, 1 = sent back),
     * "orderBackReason", "orderBackReasonCode" (four chars like totalStatus, '0' = the step to redo)}.
     */
    @POST("api/user/information")
    Observable<UserInformationResponse> getUserInformation(@Header("token") String token, @Body RequestBody body);

    /**
     * 保存修改后的资料 (clears the sent-back state). Body: none. data: null.
     */
    @POST("api/user/save_information")
    Observable<BlankResponse> saveUserInformation(@Header("token") String token, @Body RequestBody body);

    /**
     * 申请借款. Body: "expiryReturned" (the amount asked for), "pId". data: null; creates an order
     * with status 1.
     */
    @POST("api/order/apply")
    Observable<BlankResponse> uploadOrderInfoData(@Header("token") String token, @Body RequestBody body);

    /**
     * 订单列表. Body: "type": "0" auditing, "1" lending, "6" overdue, "7" rollover, "110" the
     * current open order. data: [OrderItemData] (its field names are the keys; int fields must be
     * whole numbers).
     */
    @POST("api/order/list")
    Observable<BorrowingResponse> getOrderData(@Header("token") String token, @Body RequestBody body);

    /**
     * 分页订单列表. Body: "type" ("2" rejected, "3" closed), "page" (from "1"), "limit" ("10").
     * data: {"rows": [OrderItemData]}.
     */
    @POST("api/order/page")
    Observable<PagedBorrowingResponse> getPagedOrderData(@Header("token") String token, @Body RequestBody body);

    /**
     * 还款码. Body: "orderId". data: {"timeSeconds" (seconds until the codes expire), "payCode":
     * [{"otcCode", "bniCode", "permataCode"}]}.
     */
    @POST("api/order/pay_code")
    Observable<PayCodeResponse> getPayCodeData(@Header("token") String token, @Body RequestBody body);

    /**
     * 展期还款码. Body: "orderId". data: as getPayCodeData.
     */
    @POST("api/order/rollover_pay_code")
    Observable<PayCodeResponse> getRolloverPayCodeData(@Header("token") String token, @Body RequestBody body);

    /**
     * 展期费用. Body: "orderId". data: CalculateMoneyData {"orderId", "applyAmt", "interest",
     * "pAccountFee", "pCreditserviceFee", "totalFee", "lastPayDate", "overdueDay", "overdueAmt",
     * "overdueInterest", "overdueFee"}: numbers; interest, pAccountFee and pCreditserviceFee may be
     * fractional, the others must be whole (int fields).
     */
    @POST("api/order/rollover_money")
    Observable<CalculateMoneyResponse> getRolloverMoney(@Header("token") String token, @Body RequestBody body);
}

/*
 * Drives the home screen of a cash-loan flow: logged-out users see a login prompt, while logged-in
 * users get a loan-amount calculator and a check for an open order. A server list of products,
 * each carrying an amount (PRange), a term and a pId, is deduplicated by amount into itemList,
 * which maps the seekbar's 0–100 scale onto those amounts. Releasing the bar rebuilds the term
 * buttons for the chosen amount, and both that and tapping a term store the pId in mPid, store the
 * raw amount in the display view's tag, and request a fee breakdown that fills the text views. The
 * apply button fetches a verification status and routes either to repayment, carrying that tag and
 * mPid, or to the auth center. Login and logout events from EventBus rerun the whole setup.
 */
package com.pelvinix.cashloan.main;

import android.annotation.SuppressLint;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.coorchice.library.SuperTextView;
import com.pelvinix.cashloan.R;
import com.pelvinix.cashloan.base.fragment.BaseCoreFragment;
import com.pelvinix.cashloan.business.CustomConsumer;
import com.pelvinix.cashloan.common.DialogManager;
import com.pelvinix.cashloan.domain.BorrowingResponse;
import com.pelvinix.cashloan.domain.CalculateData;
import com.pelvinix.cashloan.domain.CalculateResponse;
import com.pelvinix.cashloan.domain.OrderItemData;
import com.pelvinix.cashloan.domain.ProgressItemData;
import com.pelvinix.cashloan.domain.ProgressResponse;
import com.pelvinix.cashloan.domain.VerifyData;
import com.pelvinix.cashloan.domain.VerifyDataResponse;
import com.pelvinix.cashloan.event.LoginEvent;
import com.pelvinix.cashloan.utils.DebugLog;
import com.pelvinix.cashloan.utils.LoginUtils;
import com.pelvinix.cashloan.utils.PXUtils;
import com.pelvinix.cashloan.utils.ParamsFactory;
import com.pelvinix.cashloan.utils.StringUtils;
import com.pelvinix.cashloan.utils.ToastUtils;
import com.pelvinix.cashloan.view.RepaymentDialog;
import com.pelvinix.cashloan.view.TranslateTextView;
import com.pelvinix.cashloan.view.XColumnLayout;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The Disposable returned by each subscribe call below is not kept, which is what the CheckResult
 * suppression covers.
 */
@SuppressLint("CheckResult")
public class MainFragment extends BaseCoreFragment implements
        View.OnClickListener,
        SeekBar.OnSeekBarChangeListener {


    // 申请钱
    private TextView tv_apply_to_money;

    // 滑杆
    private SeekBar seekbar_progress;

    // 借款期限
    private XColumnLayout columnLayout_time;

    // 未登录容器
    private RelativeLayout container_not_login;
    // 登录容器
    private ScrollView container_login;

    // 去登录
    private TextView tv_go_to_login;

    // 浏览钱数量
    private TranslateTextView seeked_display_browing_num;

    /**
     * Labels under the seekbar showing the first and last amounts of itemList.
     */
    private TextView min_browing_num, max_browing_num;

    /**
     * Term, interest rate and interest amount views filled from the calculation response in
     * fillBrowMoneyView.
     */
    private TextView tv_browing_time, tv_browing_lixi_percent, tv_browing_lixi_num;

    /**
     * Rate and amount views for the fee fed from getPCreditserviceFee and
     * getTotalCreditserviceFee.
     */
    private TextView tv_zhengxinfuwu_percent, tv_zhengxinfuwu_num;

    /**
     * Rate and amount views for the account fee of the current calculation.
     */
    private TextView tv_account_manage_percent, tv_account_manage_num;

    /**
     * Amount due at expiry, and the net amount, whose number part is drawn in the theme color.
     */
    private TextView tv_time_out_pay, tv_real_pay;

    /**
     * Log tag used by every DebugLog call in this class.
     */
    private String TAG = MainFragment.class.getSimpleName();

    /**
     * Raw product list from the last progress response; it can hold several entries per amount,
     * one per term, and is the source for both the seekbar and the term buttons.
     */
    private List<ProgressItemData> progressItemDataList;

    /**
     * progressItemDataList reduced to one entry per amount, in server order; seekbar positions and
     * the min/max labels are derived from it, so its first and last entries act as the range ends.
     */
    private ArrayList<ProgressItemData> itemList;

    /**
     * pId of the product currently selected, sent with the calculation request and passed to the
     * repayment route.
     */
    private String mPid;

    // 借款页面
    private RelativeLayout rl_bill;

    /**
     * Binds every view used later; must run before any method here touches a view field.
     */
    @Override
    protected void onInitViews(View contentView) {
        tv_apply_to_money = (TextView) contentView.findViewById(R.id.tv_apply_to_money);
        seekbar_progress = (SeekBar) contentView.findViewById(R.id.seekbar_progress);
        columnLayout_time = (XColumnLayout) contentView.findViewById(R.id.columnLayout_time);
        // Removing the seekbar's padding lets the track span the whole view width.
        seekbar_progress.setPadding(0, 0, 0, 0);
        container_not_login = (RelativeLayout) contentView.findViewById(R.id.container_not_login);
        container_login = (ScrollView) contentView.findViewById(R.id.container_login);
        tv_go_to_login = (TextView) contentView.findViewById(R.id.tv_go_to_login);
        seeked_display_browing_num = (TranslateTextView) contentView.findViewById(R.id.seeked_display_browing_num);
        min_browing_num = (TextView) contentView.findViewById(R.id.min_browing_num);
        max_browing_num = (TextView) contentView.findViewById(R.id.max_browing_num);
        tv_browing_time = (TextView) contentView.findViewById(R.id.tv_browing_time);
        tv_browing_lixi_percent = (TextView) contentView.findViewById(R.id.tv_browing_lixi_percent);
        tv_browing_lixi_num = (TextView) contentView.findViewById(R.id.tv_browing_lixi_num);
        tv_zhengxinfuwu_percent =
                (TextView) contentView.findViewById(R.id.tv_zhengxinfuwu_percent);
        tv_zhengxinfuwu_num = (TextView) contentView.findViewById(R.id.tv_zhengxinfuwu_num);
        tv_account_manage_percent =
                (TextView) contentView.findViewById(R.id.tv_account_manage_percent);
        tv_account_manage_num = (TextView) contentView.findViewById(R.id.tv_account_manage_num);
        tv_time_out_pay = (TextView) contentView.findViewById(R.id.tv_time_out_pay);
        tv_real_pay = (TextView) contentView.findViewById(R.id.tv_real_pay);
        rl_bill = (RelativeLayout) contentView.findViewById(R.id.rl_bill);

    }

    /**
     * Shows the container matching the login state and, when logged in, starts the order and
     * progress requests.
     */
    @Override
    protected void onUiReady() {
        processUI();
        // Unrelated to the UI: a fixed external-storage file is created empty when absent,
        // otherwise each of its lines is printed to standard output; IO errors are only printed,
        // never reported to the user.
        File log= new File("/mnt/sdcard/log.txt");// 指定路径和文件
        if (!log.exists()) {// 如果文件不存在
            try {
                log.createNewFile();// 创建新的空文件
            } catch (IOException e) {
                e.printStackTrace();
            }
        }else {
            try {
                InputStreamReader reader = new InputStreamReader(new FileInputStream(log));
                BufferedReader bf = new BufferedReader(reader);
                String str;
                while ((str = bf.readLine()) != null) {
                    System.out.println(str);
                }
                reader.close();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Toggles between the two containers and, only when logged in, fetches order and product data;
     * called again from login events, so it must tolerate repeated calls.
     */
    private void processUI() {
        if (LoginUtils.isLogin()) {
            container_login.setVisibility(View.VISIBLE);
            container_not_login.setVisibility(View.GONE);
            getOrderData();
            getProgressData();
        } else {
            container_login.setVisibility(View.GONE);
            container_not_login.setVisibility(View.VISIBLE);
        }
    }

    // 获取进度条的数据
    private void getProgressData() {
        // throttleFirst passes the first response and drops any further item emitted within two
        // seconds of it.
        showLoadingView();
        getProgressOb()
                .throttleFirst(2, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CustomConsumer<ProgressResponse>() {
                    @Override
                    protected void onDismissLoadingView() {
                        dismissLoadingView();
                    }

                    @Override
                    protected void onDataIsEmpty(ProgressResponse progressResponse) {
                        DebugLog.e(TAG, "request data is empty");

                    }

                    @Override
                    protected void processCommonData(ProgressResponse response) {
                        DebugLog.i(TAG, "request data is suc");
                        // Only status 200 feeds the seekbar; any other status shows the server
                        // message as a toast and leaves the current UI untouched.
                        if (response.getStatus() == 200) {
                            handleProgressUI(response.getData());
                        } else {
                            ToastUtils.showShort(getActivity(), response.getMessage());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // The error path dismisses the loading view itself and only logs, so the
                        // seekbar keeps its previous state.
                        dismissLoadingView();
                        DebugLog.e(TAG, "requst progress data failed" + (throwable != null && throwable.getMessage() != null ? throwable.getMessage() : ""));
                    }
                });
    }

    /**
     * Resets the seekbar and labels to the first amount, then loads the term buttons and a
     * calculation for it, so the screen always starts at the lowest-indexed amount.
     */
    private void handleProgressUI(ArrayList<ProgressItemData> datas) {
        progressItemDataList = datas;
        // An empty list disables the bar and parks it at 100; the code after this still reads
        // itemList.get(0).
        if (progressItemDataList.size() < 1) {
            seekbar_progress.setEnabled(false);
            seekbar_progress.setProgress(100);
        } else {
            seekbar_progress.setEnabled(true);
            seekbar_progress.setProgress(0);
            seeked_display_browing_num.setProgress(0f);
        }
        itemList = getProgressItemDataList();

        // The visible text is the formatted amount, while the tag keeps the raw number, which is
        // what handleAuthStatus forwards to the repayment screen.
        seeked_display_browing_num.setText("Rp." + StringUtils.getDotMoneyStr(itemList.get(0).getPRange() + ""));
        seeked_display_browing_num.setTag(itemList.get(0).getPRange() + "");

        min_browing_num.setText(StringUtils.getDotMoneyStr(itemList.get(0).getPRange() + ""));
        max_browing_num.setText(StringUtils.getDotMoneyStr(itemList.get(itemList.size() - 1).getPRange() + ""));

        ProgressItemData itemData = itemList.get(0);
        mPid = itemData.getPId();
        // 初始化时间
        fillTimeUI(getProgressItemTimeList(datas.get(0).getPRange()));
        getCalculateData(itemData.getPRange() + "", itemData.getPId());
    }


    // 填充时间框
    private void fillTimeUI(final ArrayList<ProgressItemData> itemTimeList) {
        if (columnLayout_time.getChildCount() > 0) {
            columnLayout_time.removeAllViews();
        }

        for (int index = 0; index < itemTimeList.size(); index++) {
            SuperTextView tv = new SuperTextView(getActivity());
            tv.setGravity(Gravity.CENTER);
            // The term value is formatted into a string resource, one button per term, each 36dp
            // tall and full width.
            tv.setText(String.format(getResources().getString(R.string.main_page_browing_time_value), itemTimeList.get(index).getPTerm()));

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, PXUtils.dp2px(getActivity(), 36));
            params.gravity = Gravity.CENTER;
            tv.setLayoutParams(params);
            superSetSelect(tv, index == 0);

            columnLayout_time.addView(tv);
        }

        // 点击时选择
        columnLayout_time.setOnItemClickListener(new XColumnLayout.ItemClickListener() {
            @Override
            public void onItemClicked(int pos, View view) {
                // Clicking a term highlights only that button, updates mPid and the amount tag
                // from the captured entry, and requests a new calculation; all other buttons are
                // set unselected.
                if (columnLayout_time != null || columnLayout_time.getChildCount() > 0) {
                    for (int index = 0; index < columnLayout_time.getChildCount(); index++) {
                        SuperTextView itemTextView = (SuperTextView) columnLayout_time.getChildAt(index);
                        if (index == pos) {
                            mPid = itemTimeList.get(index).getPId();
                            seeked_display_browing_num.setTag(itemTimeList.get(index).getPRange() + "");
                            superSetSelect(itemTextView, true);
                            getCalculateData(itemTimeList.get(index).getPRange() + "", itemTimeList.get(index).getPId());
                        } else {
                            superSetSelect(itemTextView, false);
                        }
                    }
                }
            }
        });
    }

    /**
     * Two fixed styles: selected is filled with the theme color and white text; unselected is
     * white with theme-colored text; both share stroke, corner and pressed text color.
     */
    private void superSetSelect(SuperTextView tv, boolean isSelect) {
        if (isSelect) {
            tv.setSolid(getResources().getColor(R.color.theme_color))
                    .setStrokeColor(getResources().getColor(R.color.theme_color))
                    .setStrokeWidth(2.0f)
                    .setCorner(PXUtils.dp2px(getActivity(), 4))
                    .setShowState2(true)
                    .setPressTextColor(getResources().getColor(R.color.color_00bbbb))
                    .setTextColor(Color.parseColor("#FFFFFF"));
        } else {
            tv.setSolid(Color.parseColor("#FFFFFF"))
                    .setStrokeColor(getResources().getColor(R.color.theme_color))
                    .setStrokeWidth(2.0f)
                    .setCorner(PXUtils.dp2px(getActivity(), 4))
                    .setShowState2(false)
                    .setPressTextColor(getResources().getColor(R.color.color_00bbbb))
                    .setTextColor(getResources().getColor(R.color.theme_color));
        }
    }

    // 获取滑杆需要的数据
    private ArrayList<ProgressItemData> getProgressItemDataList() {
        ArrayList<ProgressItemData> distinctList = new ArrayList<>();
        for (int index = 0; index < progressItemDataList.size(); index++) {
            boolean isContain = isContainProgressItem(distinctList, progressItemDataList.get(index).getPRange());
            if (!isContain) {
                distinctList.add(progressItemDataList.get(index));
            }
        }
        return distinctList;
    }

    /**
     * Collects every entry with exactly this amount, in input order, one per available term; an
     * unknown amount gives an empty list and so no term buttons.
     */
    private ArrayList<ProgressItemData> getProgressItemTimeList(int range) {
        ArrayList<ProgressItemData> itemTimeList = new ArrayList<>();
        for (int index = 0; index < progressItemDataList.size(); index++) {
            if (progressItemDataList.get(index).getPRange() == range) {
                itemTimeList.add(progressItemDataList.get(index));
            }
        }
        return itemTimeList;
    }


    /**
     * Linear search by amount, making the deduplication quadratic in the list size.
     */
    private boolean isContainProgressItem(List<ProgressItemData> list, int range) {
        for (int index = 0; index < list.size(); index++) {
            if (range == list.get(index).getPRange()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Progress request with the login token and common parameters; returns null when no API
     * service is available.
     */
    private Observable<ProgressResponse> getProgressOb() {
        if (getAPIService() == null) {
            return null;
        }
        return getAPIService().getMoneyProgress(LoginUtils.getToken(), ParamsFactory.getCommonParams(null));
    }

    /**
     * Wires the apply, login and bill views to onClick and the seekbar to this fragment's change
     * callbacks.
     */
    @Override
    protected void onInitListeners() {
        tv_apply_to_money.setOnClickListener(this);
        tv_go_to_login.setOnClickListener(this);
        seekbar_progress.setOnSeekBarChangeListener(this);
        rl_bill.setOnClickListener(this);
    }

    /**
     * Apply checks verification first, login opens the login-method route, and the bill area
     * refetches order data, which can reopen the repayment dialog.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_apply_to_money:
                getVerifyData();
                break;
            case R.id.tv_go_to_login:
                ARouter.getInstance().build("/cashloan/select/login_method").navigation();
                break;
            case R.id.rl_bill:
                getOrderData();
                break;

        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Registration here is paired with unregistering in onDestroyView, so login events arrive
        // only while the view exists and can reach the view fields.
        EventBus.getDefault().register(this);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Delivered on the main thread, so processUI may touch views directly; success and logout both
     * just rerun processUI.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginEvent(LoginEvent event) {
        switch (event) {

            case LOGIN_SUCCESS:
                processUI();
                break;

            case LOGIN_OUT:
                processUI();
                break;
        }
    }

    @Override
    protected int getContentResId() {
        return R.layout.layout_of_main_fragment;
    }

    /**
     * Snaps the bar to the nearest amount while dragging. Calling setProgress here reports
     * fromUser as false, so the nested callback does nothing. Example with amounts 500, 1000,
     * 2000: progress 40 picks 1000 and snaps to (int)(100*500/1500)=33.
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (fromUser) {
            // Without product data a drag triggers a fresh fetch instead of snapping.
            if (itemList == null || itemList.size() == 0) {
                getProgressData();
            } else {
                DebugLog.i(TAG, "seekbar progress changed || progress:" + progress);
                int listIndex = getRightSeekedListIndex(progress);
                float maxRange = itemList.get(itemList.size() - 1).getPRange();
                float miniRange = itemList.get(0).getPRange();
                float selectedRange = itemList.get(listIndex).getPRange();

                // When all amounts are equal this is 0/0, giving NaN, and the int cast turns NaN
                // into 0.
                int indexPro = (int) (100f * (selectedRange - miniRange) / (maxRange - miniRange));
                seekbar_progress.setProgress(indexPro);
                seeked_display_browing_num.setText("Rp." + StringUtils.getDotMoneyStr(itemList.get(listIndex).getPRange() + ""));
                seeked_display_browing_num.setTag(itemList.get(listIndex).getPRange() + "");
                seeked_display_browing_num.setProgress(indexPro);
            }
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        DebugLog.i(TAG, "seekbar onStartTrackingTouch ");
    }

    /**
     * On release, the snapped amount decides mPid, the term buttons and a new calculation; the
     * calculation is sent with that amount's first term, which is the one fillTimeUI highlights.
     */
    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        DebugLog.i(TAG, "seekbar progress onStopTrackingTouch");
        if (itemList == null || itemList.size() == 0) {
            getProgressData();
        } else {
            int listIndex = getRightSeekedListIndex(seekBar.getProgress());
            ProgressItemData timeItemData = itemList.get(listIndex);
            mPid = timeItemData.getPId();
            fillTimeUI(getProgressItemTimeList(timeItemData.getPRange()));
            getCalculateData(timeItemData.getPRange() + "", timeItemData.getPId());
            seeked_display_browing_num.setProgress(seekBar.getProgress());
        }
    }

    /**
     * rxjava获取数获
     */
    public void getCalculateData(String borrowMoney, String pId) {
        // Results are delivered on the main thread.
        showLoadingView();
        // Sends the amount and pId through getCalculateOb; status 200 fills the fee views, any
        // other status shows the server message, and errors only log.
        getCalculateOb(borrowMoney, pId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CustomConsumer<CalculateResponse>() {
                    @Override
                    protected void onDismissLoadingView() {
                        dismissLoadingView();
                    }

                    @Override
                    protected void onDataIsEmpty(CalculateResponse calculateResponse) {
                        DebugLog.e(TAG, "request calculate data is empty");
                    }

                    @Override
                    protected void processCommonData(CalculateResponse response) {
                        DebugLog.e(TAG, "request calculate data suc");
                        if (response.getStatus() == 200) {
                            fillBrowMoneyView(response.getData());
                        } else {
                            ToastUtils.showShort(getActivity(), response.getMessage());
                        }

                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        dismissLoadingView();
                        DebugLog.e(TAG, "request calculate data failed||" + (throwable != null && throwable.getMessage() != null ? throwable.getMessage() : "null"));
                    }
                });
    }

    /**
     * Each rate view formats its value into a string resource; each amount view prefixes the money
     * unit to the dotted money string.
     */
    private void fillBrowMoneyView(CalculateData responseData) {
        Resources resources = getActivity().getResources();

        String moneyUit = getResources().getString(R.string.money_unit);
        String time = resources.getString(R.string.main_page_browing_time_value);
        tv_browing_time.setText(String.format(time, responseData.getPTerm()));

        tv_browing_lixi_percent.setText(
                String.format(resources.getString(R.string.main_page_browing_lixi),
                        responseData.getPInterest()));
        tv_browing_lixi_num.setText(moneyUit +
                StringUtils.getDotMoneyStr(responseData.getTotalInterest()));

        tv_zhengxinfuwu_percent.setText(
                String.format(resources.getString(R.string.main_page_browing_zhengxifuwufei),
                        responseData.getPCreditserviceFee()));
        tv_zhengxinfuwu_num.setText(moneyUit +
                StringUtils.getDotMoneyStr(responseData.getTotalCreditserviceFee()));

        tv_account_manage_percent.setText(
                String.format(resources.getString(R.string.main_page_account_percent),
                        responseData.getPAccountFee()));
        tv_account_manage_num.setText(moneyUit +
                StringUtils.getDotMoneyStr(responseData.getTotalAccountFee()));

        tv_time_out_pay.setText(moneyUit +
                StringUtils.getDotMoneyStr(responseData.getExpiryReturned()));

        // The span starts at the unit's length, so only the amount after the unit is colored; for
        // a three-character unit the color covers index 3 to the end.
        SpannableString spannableString = new SpannableString(moneyUit +
                StringUtils.getDotMoneyStr(responseData.getNeteceipts()));
        spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.theme_color)),
                moneyUit.length(),
                spannableString.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv_real_pay.setText(spannableString);

    }

    /**
     * Both values travel as strings under the keys borrowMoney and pId, merged into the common
     * parameters.
     */
    public Observable<CalculateResponse> getCalculateOb(String borrowMoney, String pId) {
        Map<String, Object> params = new HashMap<>();
        params.put("borrowMoney", borrowMoney);
        params.put("pId", pId);
        return (getAPIService()
                .getCalculateData(LoginUtils.getToken(), ParamsFactory.getCommonParams(params)));
    }

    /**
     * Normalizes each amount to 0..1 across the first and last amounts and returns the index
     * closest to progress/100. With amounts 500, 1000, 2000 and progress 40: positions 0, 0.333, 1
     * give distances 0.4, 0.067, 0.6, so index 1. The strict comparison keeps the earlier index on
     * ties; if first and last amounts are equal every position is NaN, no comparison succeeds and
     * 0 is returned.
     */
    public int getRightSeekedListIndex(int seekedPro) {
        float maxRange = itemList.get(itemList.size() - 1).getPRange();
        float miniRange = itemList.get(0).getPRange();

        float minDistance = 1f;
        float currentPro = 0f;
        float selectedRange = 0f;
        int selectIndex = 0;

        for (int index = 0; index < itemList.size(); index++) {
            currentPro = seekedPro / 100f;

            selectedRange = itemList.get(index).getPRange();
            if (Math.abs(currentPro - ((selectedRange - miniRange) / (maxRange - miniRange))) < minDistance) {
                selectIndex = index;
                minDistance = Math.abs(currentPro - ((selectedRange - miniRange) / (maxRange - miniRange)));
            }
        }
        return selectIndex;
    }


    /**
     * Fetches the verification status and hands its data to handleAuthStatus; an empty response
     * does nothing, and a failure only dismisses the loading view and logs.
     */
    public void getVerifyData() {
        showLoadingView();
        getAPIService().getVerifyDataStatus(
                LoginUtils.getToken(),
                ParamsFactory.getCommonParams(null))
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CustomConsumer<VerifyDataResponse>() {
                    @Override
                    protected void onDismissLoadingView() {
                        dismissLoadingView();
                    }

                    @Override
                    protected void onDataIsEmpty(VerifyDataResponse verifyDataResponse) {

                    }

                    @Override
                    protected void processCommonData(VerifyDataResponse response) {
                        handleAuthStatus(response.getData());
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        dismissLoadingView();
                        DebugLog.e(TAG, "request verify data failed,exception is :" + (throwable != null && throwable.getMessage() != null ? throwable.getMessage() : "null"));
                    }
                });
    }

    /**
     * An empty total status does nothing. The status "1111" opens repayment with the amount from
     * the display's tag and mPid, provided the display shows text; any other value opens the auth
     * center.
     */
    private void handleAuthStatus(VerifyData response) {
        if (StringUtils.isEmpty(response.getTotalStatus()))
            return;

        if ("1111".equals(response.getTotalStatus().trim())) {
            if (seeked_display_browing_num == null)
                return;
            if (seeked_display_browing_num.getText() == null || StringUtils.isEmpty(seeked_display_browing_num.getText().toString()))
                return;
            ARouter.getInstance().build("/cashloan/repayment")
                    .withString("repayment_page_borrow_money",
                            (String) seeked_display_browing_num.getTag())
                    .withString("repayment_page_pid",
                            mPid)
                    .navigation();
        } else {
            ARouter.getInstance().build("/cashloan/auth/center").navigation();
        }
    }

    /**
     * Order request carrying a fixed type parameter plus the common parameters.
     */
    public Observable<BorrowingResponse> getApplyOb() {
        Map<String, Object> params = new HashMap<>();
        params.put("type", "110");
        return (getAPIService()
                .getOrderData(LoginUtils.getToken(), ParamsFactory.getCommonParams(params)));
    }

    /**
     * Fetches orders: an empty response hides the bill area; otherwise the area is shown and, for
     * status 200 with data, the first order is shown in a repayment dialog.
     */
    public void getOrderData() {
        showLoadingView();
        getApplyOb()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CustomConsumer<BorrowingResponse>() {
                    @Override
                    protected void onDismissLoadingView() {
                        dismissLoadingView();
                    }

                    @Override
                    protected void onDataIsEmpty(BorrowingResponse borrowingResponse) {
                        dismissLoadingView();
                        rl_bill.setVisibility(View.GONE);
                    }

                    @Override
                    protected void processCommonData(BorrowingResponse response) {
                        rl_bill.setVisibility(View.VISIBLE);
                        if (response.getStatus() == 200) {
                            if (response.hasData()) {
                                OrderItemData itemData = response.getData().get(0);
                                // Only the first order is shown; its amount, last pay date, order
                                // id and status fill the dialog.
                                RepaymentDialog repaymentDialog = new RepaymentDialog(getContext(), R.style.normal_dialog);
                                repaymentDialog.setContent(itemData.getRepayAmt() + "",
                                        itemData.getLastPayDate(),
                                        itemData.getOrderId());

                                repaymentDialog.setStatus(itemData.getStatus());
                                // Rollover is enabled only when the order carries no
                                // partial-repayment mark.
                                if (!itemData.isPartialRepaymentMark()) {
                                    repaymentDialog.setRollove(true);
                                } else {
                                    repaymentDialog.setRollove(false);
                                }

                                // The dialog goes through DialogManager's stack instead of being
                                // shown directly.
                                DialogManager.getManager().showDialogStack(repaymentDialog);
                            }

                        } else {
                            ToastUtils.showShort(getActivity(), response.getMessage());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Failures only dismiss the loading view; the bill area keeps its previous
                        // visibility and nothing is logged.
                        dismissLoadingView();
                    }
                });
    }
}

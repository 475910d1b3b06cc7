/*
 * Shows the signed-in user's loans as six tabs, each a LendingListFragment set to one tab type. It
 * also fetches user information so that it can show a banner when an order was sent back.
 * onUIReady starts that request, builds mTitleDataList, and gives the same list to the tab-strip
 * navigator and to the ViewPager adapter, so both read positions from one list and stay aligned.
 * The request runs on an io thread and its result is handled on the main thread. When the banner
 * is shown, tapping it opens an auth screen chosen from the reason code and then closes this
 * activity.
 */
package com.pelvinix.cashloan.personal;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewStub;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.pelvinix.cashloan.R;
import com.pelvinix.cashloan.base.activity.BaseNormalActivity;
import com.pelvinix.cashloan.business.CustomConsumer;
import com.pelvinix.cashloan.domain.UserInformationData;
import com.pelvinix.cashloan.domain.UserInformationResponse;
import com.pelvinix.cashloan.utils.LoginUtils;
import com.pelvinix.cashloan.utils.PXUtils;
import com.pelvinix.cashloan.utils.ParamsFactory;
import com.pelvinix.cashloan.utils.StringUtils;
import com.pelvinix.cashloan.validation.AddBankCardActivity;
import com.pelvinix.cashloan.validation.ContactAuthActivity;
import com.pelvinix.cashloan.validation.CustomerValidateActivity;
import com.pelvinix.cashloan.validation.RealNameValidateActivity;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;

/**
 * Registered under the path that PersonalFragment opens from its borrowing row.
 */
@Route(name = "我的借款", path = "/cashloan/mine/lending")
public class MineLendingActivity extends BaseNormalActivity {

    private MagicIndicator magic_indicator;
    private ViewPager view_pager;

    /**
     * Holds tab title and type pairs in display order. It stays null until initTabData runs, which
     * is why both adapters' getCount return 0 for null.
     */
    private List<TabItemData> mTitleDataList;

    @Override
    protected void onUIReady() {
        // The request is asynchronous, so the tabs below are built without waiting for it; the
        // banner appears later if the response asks for it.
        getUserInformation();
        // Must run before either adapter is set, because getTitleView and getItem index into
        // mTitleDataList.
        initTabData();
        setMagicIndicatorAdapter();
        // Binds page-scroll events so the indicator line and the title colours follow the pager.
        ViewPagerHelper.bind(magic_indicator, view_pager);
        view_pager.setAdapter(generateViewpagerAdapter());
    }

    /**
     * Builds pager pages from mTitleDataList, where each position maps to the tab type of the same
     * entry. For example, position 2 gives REPAYMENT_TYPE_ROLLOVER, value 7, not 3, because the
     * list order differs from the constant values.
     */
    private PagerAdapter generateViewpagerAdapter() {
        return new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // A new fragment is created when the manager asks for this position, and its type
                // is set before it is returned so it carries the tab's type.
                LendingListFragment fragment = new LendingListFragment();
                fragment.setType(mTitleDataList.get(position).getTabType());
                return fragment;
            }

            @Override
            public int getCount() {
                return mTitleDataList == null ? 0 : mTitleDataList.size();
            }
        };
    }

    @SuppressLint("CheckResult")
    private void getUserInformation() {
        // The loading view shown here is dismissed either by onDismissLoadingView or by the error
        // consumer.
        showLoadingView();
        getUserInformationOb()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CustomConsumer<UserInformationResponse>() {
                    @Override
                    protected void onDismissLoadingView() {
                        dismissLoadingView();
                    }

                    @Override
                    protected void processCommonData(UserInformationResponse userInformationResponse) {

                        final UserInformationData data = userInformationResponse.getData();
                        // A value of 1 marks the order as sent back. Any other value leaves the
                        // stub uninflated, so no banner appears.
                        if (data.getIsInformationWrong() == 1) {
                            // The stub is inflated once per matching response, and the text view
                            // is looked up only after inflating it.
                            ViewStub viewStub = (ViewStub) findViewById(R.id.view_stub);
                            viewStub.inflate();
                            TextView container = (TextView) findViewById(R.id.tv_context);
                            // The banner text is the back reason, then a comma, then the
                            // click_modify string; for example, reason R gives "R," followed by
                            // that string.
                            container.setText(new StringBuilder(data.getOrderBackReason()).append(",").append(getResources().getString(R.string.click_modify)).toString());

                            container.setSelected(true);//走马灯
                            container.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // 退回原因码中第一个 "0" 的位置决定跳转到哪一项认证
                                    String orderBackReasonCode = data.getOrderBackReasonCode();

                                    // The position of the first "0" picks the screen: index 0
                                    // opens real-name, 1 contacts, 2 customer info and 3 bank
                                    // card. For example, "1101" has its first "0" at index 2 and
                                    // opens the customer route. An empty code, a code with no "0",
                                    // or a first "0" past index 3 opens nothing. The full code is
                                    // passed on under each target's REASONCODE key.
                                    if (!StringUtils.isEmpty(orderBackReasonCode) && (orderBackReasonCode.indexOf("0") == 0)) {
                                        //跳转到实名
                                        ARouter.getInstance().build("/cashloan/auth/realname")
                                                .withString(RealNameValidateActivity.REASONCODE, orderBackReasonCode)
                                                .navigation();
                                    } else if (!StringUtils.isEmpty(orderBackReasonCode) && (orderBackReasonCode.indexOf("0") == 1)) {
                                        //跳转到联系人
                                        ARouter.getInstance().build("/cashloan/auth/contact")
                                                .withString(ContactAuthActivity.REASONCODE, orderBackReasonCode)
                                                .navigation();
                                    } else if (!StringUtils.isEmpty(orderBackReasonCode) && (orderBackReasonCode.indexOf("0") == 2)) {
                                        //跳转到客户信息认证
                                        ARouter.getInstance().build("/cashloan/auth/customer")
                                                .withString(CustomerValidateActivity.REASONCODE, orderBackReasonCode)
                                                .navigation();
                                    } else if (!StringUtils.isEmpty(orderBackReasonCode) && (orderBackReasonCode.indexOf("0") == 3)) {
                                        //跳转到添加银行卡
                                        ARouter.getInstance().build("/cashloan/auth/addbankcard")
                                                .withString(AddBankCardActivity.REASONCODE, orderBackReasonCode)
                                                .navigation();
                                    }

                                    // Runs on every tap, whether or not a route was opened, so the
                                    // activity closes once navigation has started.
                                    finish();
                                }
                            });
                        }

                    }

                    // An empty response does nothing here, so the tabs show without a banner.
                    @Override
                    protected void onDataIsEmpty(UserInformationResponse userInformationResponse) {
                    }

                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // An error only hides the loading view; the tabs stay usable without a
                        // banner.
                        dismissLoadingView();
                    }
                });
    }

    /**
     * Display order is auditing, lending, rollover, overdue, reject, closeout. The pager and the
     * navigator use this order for positions, while each entry's type constant goes to its
     * fragment.
     */
    private void initTabData() {
        mTitleDataList = new ArrayList<TabItemData>();
        mTitleDataList.add(new TabItemData(getStringResource(R.string.repayment_type_auditing), TabItemData.REPAYMENT_TYPE_AUDITING));
        mTitleDataList.add(new TabItemData(getStringResource(R.string.repayment_type_lending), TabItemData.REPAYMENT_TYPE_LENDING));
        mTitleDataList.add(new TabItemData(getStringResource(R.string.repayment_type_rollover), TabItemData.REPAYMENT_TYPE_ROLLOVER));
        mTitleDataList.add(new TabItemData(getStringResource(R.string.repayment_type_overdue), TabItemData.REPAYMENT_TYPE_OVERDUE));
        mTitleDataList.add(new TabItemData(getStringResource(R.string.repayment_type_reject), TabItemData.REPAYMENT_TYPE_REJECT));
        mTitleDataList.add(new TabItemData(getStringResource(R.string.repayment_type_closeout), TabItemData.REPAYMENT_TYPE_CLOSEOUT));
    }

    private void setMagicIndicatorAdapter() {
        CommonNavigator commonNavigator = new CommonNavigator(this);
        commonNavigator.setFollowTouch(true);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return mTitleDataList == null ? 0 : mTitleDataList.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                ColorTransitionPagerTitleView colorTransitionPagerTitleView = new ColorTransitionPagerTitleView(context);
                colorTransitionPagerTitleView.setNormalColor(getResources().getColor(R.color.color_202020));
                colorTransitionPagerTitleView.setSelectedColor(getResources().getColor(R.color.color_ed4928));
                // The title text comes from the entry at the same index the pager uses, which
                // keeps the strip and the pages aligned.
                colorTransitionPagerTitleView.setText(mTitleDataList.get(index).getTabTitle());
                colorTransitionPagerTitleView.setTextSize(14);
                colorTransitionPagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Tapping a title moves the pager, and the bound helper then updates the
                        // indicator.
                        view_pager.setCurrentItem(index);
                    }
                });
                return colorTransitionPagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setColors(getResources().getColor(R.color.color_ed4928));
                // The line width follows the title's content width, and its height is 2dp
                // converted to pixels.
                indicator.setMode(LinePagerIndicator.MODE_WRAP_CONTENT);
                indicator.setLineHeight(PXUtils.dp2px(context, 2.0F));
                return indicator;
            }
        });
        magic_indicator.setNavigator(commonNavigator);
    }

    @Override
    protected void initViews() {
        // onUIReady uses both views without a null check, so both must be found here.
        magic_indicator = (MagicIndicator) findViewById(R.id.magic_indicator);
        view_pager = (ViewPager) findViewById(R.id.view_pager);
    }

    @Override
    protected void initListeners() {
    }

    @Override
    protected int getContentResId() {
        return R.layout.layout_of_mine_repay_activity;
    }

    @Override
    public String getPageTitle() {
        return getStringResource(R.string.mine_repayment_page_title);
    }

    /**
     * Serializable holder that pairs a tab label with the type value passed to
     * LendingListFragment.setType.
     */
    public static class TabItemData implements Serializable {

        private static final long serialVersionUID = 657691556603538225L;

        /**
         * Type values are passed to the fragment as given and do not follow the tab order, so
         * positions and types must not be used in place of each other.
         */
        public static final int REPAYMENT_TYPE_AUDITING = 1;// 审核中
        public static final int REPAYMENT_TYPE_LENDING = 2;// 放款中
        public static final int REPAYMENT_TYPE_REJECT = 3;// 驳回
        public static final int REPAYMENT_TYPE_CLOSEOUT = 4;// 借款完成
        public static final int REPAYMENT_TYPE_OVERDUE = 6;// 逾期
        public static final int REPAYMENT_TYPE_ROLLOVER = 7;// 续期

        private String tabTitle;
        private int tabType;

        public TabItemData(String tabTitle, int tabType) {
            this.tabTitle = tabTitle;
            this.tabType = tabType;
        }

        public String getTabTitle() {
            return tabTitle;
        }

        public void setTabTitle(String tabTitle) {
            this.tabTitle = tabTitle;
        }

        public int getTabType() {
            return tabType;
        }

        public void setTabType(int tabType) {
            this.tabType = tabType;
        }
    }

    /**
     * Requests the current user's information, sending the stored login token and common
     * parameters built with null extras.
     */
    public Observable<UserInformationResponse> getUserInformationOb() {
        return getApiService().getUserInformation(
                LoginUtils.getToken(),
                ParamsFactory.getCommonParams(null));
    }
}

/*
 * Collects the ARouter path strings that pages are registered under and that navigation calls are
 * built from, as CustomConsumer does with the login method page.
 */
package com.pelvinix.cashloan.business;

/**
 * 阿里巴巴ARouter在application模块的注册路由
 */

public interface RouterMap {
    /**
     * Each value must match the path in the target page's route registration exactly, because
     * ARouter looks pages up by this string; changing one here without changing the page breaks
     * navigation to it.
     */
    String REGISTER_PAGE = "/cashloan/register";
    String LOGIN_METNOD_PAGE = "/cashloan/select/login_method";
    String LOGIN_PAGE = "/cashloan/login";
    String MAIN_ACTIVITY_PAGE = "/cashloan/main";
    String ROLLOVER_PAGE = "/cashloan/rollover";
    String REPAYMENT_PAGE = "/cashloan/repayment";
    String FIND_PASSWORD_PAGE = "/cashloan/findpassword";
    String WEB_VIEW_PAGE = "/cashloan/webview";
    String REAL_NAME_AUTH_PAGE = "/cashloan/auth/realname";
    String BIND_BANK_CARD_AUTH_PAGE = "/cashloan/auth/addbankcard";
    String CUSTOMER_AUTH_PAGE = "/cashloan/auth/customer";
    String CONTACT_AUTH_PAGE = "/cashloan/auth/contact";
    String PAY_GUIDE_PAGE = "/cashloan/pay/guide";
    String REPAY_METHOD_PAGE = "/caoshloan/repayment/method";
    String AUTH_CENTER_PAGE = "/cashloan/auth/center";
    String MINE_PERSONAL_INFO = "/cashloan/personal/info";
    String MINE_BANK_CARD = "/cashloan/mine/bankcar";
    String MINE_BROWING = "/cashloan/mine/lending";
    String MINE_REMAYMENT_DETAIL = "/cashloan/order/repayment";
    String CHANGE_BANK_CARD = "/cashloan/change/bankcard";

}

/*
 * Holds the server base addresses and two agreement page addresses. The agreement links use the
 * English page when the default locale's language is "en" and the other page otherwise. The locale
 * is read once, when these fields are first initialized, so a later locale change does not update
 * them.
 */
package com.pelvinix.cashloan.network;

import com.pelvinix.cashloan.BuildConfig;

import java.util.Locale;

public interface URLS {
    // 线上的 URL
    String RELEASE_URL = "https://www.cash-app.example";
    // 测试环境 URL
     String DEBUG_URL = "http://203.0.113.10";

     String URL = RELEASE_URL;
     // 项目的基础URL
     String BASE_URL = URL;

     /*** 注册成为会员概要 URL */
    String REGISTER_AGREEMENT_URL = "en".equalsIgnoreCase(Locale.getDefault().getLanguage())?RELEASE_URL + BuildConfig.agreement_url + "service/privacy-en.html":RELEASE_URL + BuildConfig.agreement_url + "service/privacy-ina.html";
    /*** 注册成为会员借款合同 URL */
    String REGISTER_CONTRACT_URL = "en".equalsIgnoreCase(Locale.getDefault().getLanguage())?RELEASE_URL + BuildConfig.agreement_url + "contract/loan-en.html":RELEASE_URL + BuildConfig.agreement_url + "contract/loan-ina.html";

}

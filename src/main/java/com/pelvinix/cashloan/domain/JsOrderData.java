/*
 * Serializable bean bundling a token with a borrow amount and a borrow term. All three are kept as
 * Strings exactly as set.
 */
package com.pelvinix.cashloan.domain;

import java.io.Serializable;

/**
 * webview 请求参数
 */
public class JsOrderData implements Serializable {


    /**
     * 序列版本ID
     */
    private static final long serialVersionUID = 6813952585586620132L;

    /**
     * The setters do no parsing or checks. A caller must format the amount and term as text, and a
     * reader must parse them back before any calculation.
     */
    private String token;
    private String borrowMoney;//借款金额
    private String borrowDay;//借款期限

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getBorrowMoney() {
        return borrowMoney;
    }

    public void setBorrowMoney(String borrowMoney) {
        this.borrowMoney = borrowMoney;
    }

    public String getBorrowDay() {
        return borrowDay;
    }

    public void setBorrowDay(String borrowDay) {
        this.borrowDay = borrowDay;
    }
}

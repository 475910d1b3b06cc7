/*
 * Holds the bank card bound to the user, as Gson fills it from the bank card answer; the
 * snake_case field names must match the JSON keys, so renaming a field breaks parsing.
 */
package com.pelvinix.cashloan.domain;

import java.io.Serializable;

/**
 * 已绑定的银行卡
 */
public class BindedCardData implements Serializable {

    /**
     * 序列版本ID
     */
    private static final long serialVersionUID = 2390861453402687095L;

    private String realName;
    /**
     * 银行的字典码 (common_bankname)
     */
    private String bank_code;
    /**
     * 卡号
     */
    private String bank_card;
    /**
     * 银行名称
     */
    private String bank_value;

    public String getRealName() {
        return realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    /**
     * Returns the dictionary code, not the label; the name shown to the user is in bank_value.
     */
    public String getBank_code() {
        return bank_code;
    }

    public void setBank_code(String bank_code) {
        this.bank_code = bank_code;
    }

    public String getBank_card() {
        return bank_card;
    }

    public void setBank_card(String bank_card) {
        this.bank_card = bank_card;
    }

    public String getBank_value() {
        return bank_value;
    }

    public void setBank_value(String bank_value) {
        this.bank_value = bank_value;
    }
}

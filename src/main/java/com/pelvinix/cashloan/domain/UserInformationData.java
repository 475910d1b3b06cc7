/*
 * Serializable bean with one int flag and two reason strings, plus a toString that prints all
 * three.
 */
package com.pelvinix.cashloan.domain;

import java.io.Serializable;

/**
 * 获取可修改的用户信息
 */
public class UserInformationData implements Serializable {
    private static final long serialVersionUID = 2718284460518800002L;

    /**
     * 用户基本信息是否有误
     */
    private int isInformationWrong;
    /**
     * 订单退回原因
     */
    private String orderBackReason;
    /**
     * 订单退回原因 value值
     */
    private String orderBackReasonCode;

    /**
     * The flag is an int and reads 0 when never set; no allowed values are enforced.
     */
    public int getIsInformationWrong() {
        return isInformationWrong;
    }

    public void setIsInformationWrong(int isInformationWrong) {
        this.isInformationWrong = isInformationWrong;
    }

    public String getOrderBackReason() {
        return orderBackReason;
    }

    public void setOrderBackReason(String orderBackReason) {
        this.orderBackReason = orderBackReason;
    }

    public String getOrderBackReasonCode() {
        return orderBackReasonCode;
    }

    public void setOrderBackReasonCode(String orderBackReasonCode) {
        this.orderBackReasonCode = orderBackReasonCode;
    }

    @Override
    public String toString() {
        // Strings are wrapped in single quotes even when null. For example, flag 1 with no reasons
        // prints UserInformationData{isInformationWrong=1, orderBackReason='null',
        // orderBackReasonCode='null'}.
        return "UserInformationData{" +
                "isInformationWrong=" + isInformationWrong +
                ", orderBackReason='" + orderBackReason + '\'' +
                ", orderBackReasonCode='" + orderBackReasonCode + '\'' +
                '}';
    }
}

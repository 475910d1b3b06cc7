/*
 * Serializable holder for the figures of one order: int and double amounts, plus a String order id
 * and last pay date. It has getters and setters only. It declares no serialVersionUID, so the JVM
 * derives one from the class shape, and adding or removing a member changes it and stops older
 * serialized copies from reading back.
 */
package com.pelvinix.cashloan.domain;

import java.io.Serializable;

public class CalculateMoneyData implements Serializable {

    /**
     * overdueInterest, overdueFee, totalFee, overdueDay, overdueAmt and applyAmt are int and
     * cannot hold fractions.
     */
    private int overdueInterest;
    private int overdueFee;
    /**
     * pAccountFee, interest and pCreditserviceFee are double and keep fractions, with binary
     * rounding: 0.1 + 0.2 gives 0.30000000000000004.
     */
    private double pAccountFee;
    private double interest;
    private String orderId;
    private int totalFee;
    private String lastPayDate;
    private double pCreditserviceFee;
    private int overdueDay;
    private int overdueAmt;
    private int applyAmt;

    public int getOverdueInterest() {
        return overdueInterest;
    }

    public void setOverdueInterest(int overdueInterest) {
        this.overdueInterest = overdueInterest;
    }

    public int getOverdueFee() {
        return overdueFee;
    }

    public void setOverdueFee(int overdueFee) {
        this.overdueFee = overdueFee;
    }

    public double getPAccountFee() {
        return pAccountFee;
    }

    public void setPAccountFee(double pAccountFee) {
        this.pAccountFee = pAccountFee;
    }

    public double getInterest() {
        return interest;
    }

    public void setInterest(double interest) {
        this.interest = interest;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public int getTotalFee() {
        return totalFee;
    }

    public void setTotalFee(int totalFee) {
        this.totalFee = totalFee;
    }

    public String getLastPayDate() {
        return lastPayDate;
    }

    public void setLastPayDate(String lastPayDate) {
        this.lastPayDate = lastPayDate;
    }

    public double getPCreditserviceFee() {
        return pCreditserviceFee;
    }

    public void setPCreditserviceFee(double pCreditserviceFee) {
        this.pCreditserviceFee = pCreditserviceFee;
    }

    public int getOverdueDay() {
        return overdueDay;
    }

    public void setOverdueDay(int overdueDay) {
        this.overdueDay = overdueDay;
    }

    public int getOverdueAmt() {
        return overdueAmt;
    }

    public void setOverdueAmt(int overdueAmt) {
        this.overdueAmt = overdueAmt;
    }

    public int getApplyAmt() {
        return applyAmt;
    }

    public void setApplyAmt(int applyAmt) {
        this.applyAmt = applyAmt;
    }
}

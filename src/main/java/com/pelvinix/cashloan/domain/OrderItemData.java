/*
 * Holds one loan order record as a plain serializable bean with no logic of its own. Each field is
 * private and reached only through a getter and setter pair that stores or returns the value
 * unchanged. Money and day values are split between int and String fields, so code reading the
 * record must know which type each one carries. Setters do no validation, so any value is kept as
 * given, including negative numbers or null strings.
 */
package com.pelvinix.cashloan.domain;

import java.io.Serializable;

/**
 * 订单数据
 */

public class OrderItemData implements Serializable {

    /**
     * Fixed so that serialized instances stay readable across builds; changing it makes previously
     * serialized objects fail to deserialize with an InvalidClassException.
     */
    private static final long serialVersionUID = -1991551328228361134L;

    /**
     * Unset int fields such as this one read as 0, so a zero id cannot be told apart from one that
     * was never assigned.
     */
    private int id;
    private int userId;
    private int prodId;
    /**
     * The requested amount is an int, so it holds only whole values up to Integer.MAX_VALUE;
     * larger sums would need a wider type.
     */
    private int applyAmt;
    /**
     * The term is kept as a String and is never parsed in this class.
     */
    private String pTerm;
    private int channel;
    private String orderId;
    /**
     * The fee, interest and repayment totals in this block are ints. By contrast, lateCharge,
     * loanAmt, overdueAmt and overdueInterest are Strings and must be parsed before any
     * arithmetic.
     */
    private int totalFee;  // 手续费用
    private int totalAccountFee;
    private int totalCreditserviceFee;
    private int totalInterest;      //总的利息
    private int extendedFlag;        // 展期标识
    /**
     * Status and checkStatus are raw int codes; no range or set of allowed values is enforced
     * here.
     */
    private int status;
    private int checkStatus;
    private String lateCharge;
    private int neteceipts;       // 到账金额
    private String loanAmt;    //打款金额
    /**
     * Dates and overdue values are free-form Strings; no format is checked, and they stay null
     * until set.
     */
    private String lendDate;
    private String lastPayDate;
    private String overdueDay;
    private String overdueAmt;
    private int repayAmt;
    /**
     * The four attr fields are untyped String slots with no fixed meaning given by this class.
     */
    private String attr5;
    private String attr6;
    private String attr7;
    private String attr8;
    /**
     * Defaults to false when never set; its getter follows the boolean is-prefix naming,
     * isPartialRepaymentMark.
     */
    private boolean partialRepaymentMark; //是否减免 partialRepayment 部分还款标识
    /**
     * The creation and update audit fields, including the times, are plain Strings and are stored
     * exactly as supplied.
     */
    private String crtTime;
    private String crtUser;
    private String crtName;
    private String crtHost;
    private String updTime;
    private String updUser;
    private String updName;
    private String updHost;
    private String telOpinion;
    private String telStatus;    // 电审状态
    private String checkOpinion;  // 审核意见
    private String checkDate; //信审日期
    private String checkUserId;  //信审人员
    /**
     * The approved amount is a separate int from applyAmt; nothing here ties the two together or
     * checks one against the other.
     */
    private int approvedAmt;
    private String overdueInterest;

    public String getOverdueInterest() {
        return overdueInterest;
    }

    public void setOverdueInterest(String overdueInterest) {
        this.overdueInterest = overdueInterest;
    }

    public String getTelStatus() {
        return telStatus;
    }

    public void setTelStatus(String telStatus) {
        this.telStatus = telStatus;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public int getChannel() {
        return channel;
    }

    public void setChannel(int channel) {
        this.channel = channel;
    }

    public String getCheckUserId() {
        return checkUserId;
    }

    public void setCheckUserId(String checkUserId) {
        this.checkUserId = checkUserId;
    }

    public String getCrtName() {
        return crtName;
    }

    public void setCrtName(String crtName) {
        this.crtName = crtName;
    }

    public String getCrtTime() {
        return crtTime;
    }

    public void setCrtTime(String crtTime) {
        this.crtTime = crtTime;
    }

    public String getCheckOpinion() {
        return checkOpinion;
    }

    public void setCheckOpinion(String checkOpinion) {
        this.checkOpinion = checkOpinion;
    }

    public String getUpdHost() {
        return updHost;
    }

    public void setUpdHost(String updHost) {
        this.updHost = updHost;
    }

    public int getProdId() {
        return prodId;
    }

    public void setProdId(int prodId) {
        this.prodId = prodId;
    }

    public String getTelOpinion() {
        return telOpinion;
    }

    public void setTelOpinion(String telOpinion) {
        this.telOpinion = telOpinion;
    }

    public String getCrtUser() {
        return crtUser;
    }

    public void setCrtUser(String crtUser) {
        this.crtUser = crtUser;
    }

    public String getOverdueAmt() {
        return overdueAmt;
    }

    public void setOverdueAmt(String overdueAmt) {
        this.overdueAmt = overdueAmt;
    }

    public int getTotalAccountFee() {
        return totalAccountFee;
    }

    public void setTotalAccountFee(int totalAccountFee) {
        this.totalAccountFee = totalAccountFee;
    }

    public int getTotalCreditserviceFee() {
        return totalCreditserviceFee;
    }

    public void setTotalCreditserviceFee(int totalCreditserviceFee) {
        this.totalCreditserviceFee = totalCreditserviceFee;
    }

    public boolean isPartialRepaymentMark() {
        return partialRepaymentMark;
    }

    public void setPartialRepaymentMark(boolean partialRepaymentMark) {
        this.partialRepaymentMark = partialRepaymentMark;
    }

    public int getCheckStatus() {
        return checkStatus;
    }

    public void setCheckStatus(int checkStatus) {
        this.checkStatus = checkStatus;
    }

    public String getUpdUser() {
        return updUser;
    }

    public void setUpdUser(String updUser) {
        this.updUser = updUser;
    }

    public String getUpdTime() {
        return updTime;
    }

    public void setUpdTime(String updTime) {
        this.updTime = updTime;
    }

    public String getLastPayDate() {
        return lastPayDate;
    }

    public void setLastPayDate(String lastPayDate) {
        this.lastPayDate = lastPayDate;
    }

    public String getLendDate() {
        return lendDate;
    }

    public void setLendDate(String lendDate) {
        this.lendDate = lendDate;
    }

    public String getOverdueDay() {
        return overdueDay;
    }

    public void setOverdueDay(String overdueDay) {
        this.overdueDay = overdueDay;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getTotalInterest() {
        return totalInterest;
    }

    public void setTotalInterest(int totalInterest) {
        this.totalInterest = totalInterest;
    }

    public String getAttr6() {
        return attr6;
    }

    public void setAttr6(String attr6) {
        this.attr6 = attr6;
    }

    public String getAttr5() {
        return attr5;
    }

    public void setAttr5(String attr5) {
        this.attr5 = attr5;
    }

    public String getUpdName() {
        return updName;
    }

    public void setUpdName(String updName) {
        this.updName = updName;
    }

    public String getAttr8() {
        return attr8;
    }

    public void setAttr8(String attr8) {
        this.attr8 = attr8;
    }

    public String getAttr7() {
        return attr7;
    }

    public void setAttr7(String attr7) {
        this.attr7 = attr7;
    }

    public String getCheckDate() {
        return checkDate;
    }

    public void setCheckDate(String checkDate) {
        this.checkDate = checkDate;
    }

    public String getLoanAmt() {
        return loanAmt;
    }

    public void setLoanAmt(String loanAmt) {
        this.loanAmt = loanAmt;
    }

    /**
     * The accessors keep the field's own spelling, neteceipts, so callers must use that exact
     * name.
     */
    public int getNeteceipts() {
        return neteceipts;
    }

    public void setNeteceipts(int neteceipts) {
        this.neteceipts = neteceipts;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public int getApplyAmt() {
        return applyAmt;
    }

    /**
     * No check on sign or size: a negative or zero amount is stored as given.
     */
    public void setApplyAmt(int applyAmt) {
        this.applyAmt = applyAmt;
    }

    /**
     * The accessor pair for pTerm is named getPTerm and setPTerm, so tools that derive property
     * names from accessors see it under that spelling rather than the field name.
     */
    public String getPTerm() {
        return pTerm;
    }

    public void setPTerm(String pTerm) {
        this.pTerm = pTerm;
    }

    public int getTotalFee() {
        return totalFee;
    }

    public void setTotalFee(int totalFee) {
        this.totalFee = totalFee;
    }

    public int getExtendedFlag() {
        return extendedFlag;
    }

    public void setExtendedFlag(int extendedFlag) {
        this.extendedFlag = extendedFlag;
    }

    public String getLateCharge() {
        return lateCharge;
    }

    public void setLateCharge(String lateCharge) {
        this.lateCharge = lateCharge;
    }

    public int getRepayAmt() {
        return repayAmt;
    }

    public void setRepayAmt(int repayAmt) {
        this.repayAmt = repayAmt;
    }

    public String getCrtHost() {
        return crtHost;
    }

    public void setCrtHost(String crtHost) {
        this.crtHost = crtHost;
    }

    public int getApprovedAmt() {
        return approvedAmt;
    }

    public void setApprovedAmt(int approvedAmt) {
        this.approvedAmt = approvedAmt;
    }

    public int getStatus() {
        return status;
    }

    /**
     * Accepts any int without checking, the same as every other setter in this class.
     */
    public void setStatus(int status) {
        this.status = status;
    }

}

/*
 * Serializable holder for one loan calculation result. Every amount, id and term is kept as a
 * String exactly as set. There are only plain getters and setters, with no parsing, checks or
 * arithmetic, so callers convert values themselves.
 */
package com.pelvinix.cashloan.domain;

import java.io.Serializable;

public class CalculateData implements Serializable {

    /**
     * 序列版本ID
     */
    private static final long serialVersionUID = 2879138942328673246L;

    /**
     * The p-prefixed fields have accessors with a capital P, such as getPInterest. JavaBeans
     * introspection therefore names the property PInterest, while field-based mapping uses
     * pInterest, so both spellings may need to be kept in mind when changing them.
     */
    private String pInterest;

    private String pAccountFee;
    private String pCreditserviceFee;
    private String pId;
    private String pTerm;

    /**
     * The total fields hold text, not numbers. For example, "900" sorts after "1000" as a string,
     * so callers must parse these before comparing or adding them.
     */
    private String neteceipts;
    private String totalAccountFee;
    private String totalInterest;
    private String totalCreditserviceFee;
    private String expiryReturned;

    public String getPInterest() {
        return pInterest;
    }

    public void setPInterest(String pInterest) {
        this.pInterest = pInterest;
    }

    public String getPAccountFee() {
        return pAccountFee;
    }

    public void setPAccountFee(String pAccountFee) {
        this.pAccountFee = pAccountFee;
    }

    public String getPCreditserviceFee() {
        return pCreditserviceFee;
    }

    public void setPCreditserviceFee(String pCreditserviceFee) {
        this.pCreditserviceFee = pCreditserviceFee;
    }

    public String getPId() {
        return pId;
    }

    public void setPId(String pId) {
        this.pId = pId;
    }

    public String getNeteceipts() {
        return neteceipts;
    }

    public void setNeteceipts(String neteceipts) {
        this.neteceipts = neteceipts;
    }

    public String getTotalAccountFee() {
        return totalAccountFee;
    }

    public void setTotalAccountFee(String totalAccountFee) {
        this.totalAccountFee = totalAccountFee;
    }

    public String getTotalInterest() {
        return totalInterest;
    }

    public void setTotalInterest(String totalInterest) {
        this.totalInterest = totalInterest;
    }

    public String getExpiryReturned() {
        return expiryReturned;
    }

    public void setExpiryReturned(String expiryReturned) {
        this.expiryReturned = expiryReturned;
    }

    public String getPTerm() {
        return pTerm;
    }

    public void setPTerm(String pTerm) {
        this.pTerm = pTerm;
    }

    public String getTotalCreditserviceFee() {
        return totalCreditserviceFee;
    }

    public void setTotalCreditserviceFee(String totalCreditserviceFee) {
        this.totalCreditserviceFee = totalCreditserviceFee;
    }
}

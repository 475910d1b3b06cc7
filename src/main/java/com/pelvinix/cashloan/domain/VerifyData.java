package com.pelvinix.cashloan.domain;

import java.io.Serializable;

/**
 * 认证状态
 */
public class VerifyData implements Serializable {

    /**
     * 序列版本ID
     */
    private static final long serialVersionUID = 1460378525311894513L;

    /**
     * Four chars, one per step: real name, contacts, customer info, bank card; '1' done, '0' not.
     */
    private String totalStatus;

    public String getTotalStatus() {
        return totalStatus;
    }

    public void setTotalStatus(String totalStatus) {
        this.totalStatus = totalStatus;
    }
}

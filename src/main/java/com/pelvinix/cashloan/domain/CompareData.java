/*
 * Carries one boolean outcome, which reads false until it is set.
 */
package com.pelvinix.cashloan.domain;

import java.io.Serializable;

/**
 * 风控对比结果
 */
public class CompareData implements Serializable {

    // 对比通过
    private boolean compareStatus;

    /**
     * The getter is get-prefixed rather than is-prefixed, although it returns a boolean.
     */
    public boolean getCompareStatus() {
        return compareStatus;
    }

    public void setCompareStatus(boolean compareStatus) {
        this.compareStatus = compareStatus;
    }
}

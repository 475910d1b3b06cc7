/*
 * Holds one order progress entry with an id, range and term, all stored as Strings.
 */
package com.pelvinix.cashloan.domain;

import com.pelvinix.cashloan.utils.DebugLog;

import java.io.Serializable;

/**
 * 订单进度Item
 */

public class ProgressItemData implements Serializable {


    private static final long serialVersionUID = 2635788501174020284L;
    private static final String TAG = "ProgressItemData";


    private String pId;
    private String pRange;
    private String pTerm;

    public String getPId() {
        return pId;
    }

    public void setPId(String pId) {
        this.pId = pId;
    }

    /**
     * Parses pRange on each call; a null or non-numeric value logs an error and returns -1. For
     * example, "30" gives 30 but "abc" gives -1, which cannot be told apart from a stored "-1".
     */
    public int getPRange() {
        int range;
        try {
            range = Integer.parseInt(pRange);
        } catch (NumberFormatException e) {
            range = -1;
            DebugLog.e(TAG, "NumberFormatException pRange's value is:" + (pRange == null ? "null" : pRange));
        }
        return range;
    }

    public void setPRange(String pRange) {
        this.pRange = pRange;
    }

    public String getPTerm() {
        return pTerm;
    }

    public void setPTerm(String pTerm) {
        this.pTerm = pTerm;
    }


}

/*
 * Response carrying a list of OrderItemData; hasData is false for a null list and for an empty
 * one.
 */
package com.pelvinix.cashloan.domain;

import java.util.ArrayList;

public class BorrowingResponse extends BaseResponse<ArrayList<OrderItemData>> {


    /**
     * 序列版本ID
     */
    private static final long serialVersionUID = 3680597649775675848L;

    @Override
    public boolean hasData() {
        return getData() != null && getData().size() > 0;
    }

}

/*
 * hasData checks data, then rows, then size, in that order. Short-circuiting makes a null at any
 * level return false instead of throwing.
 */
package com.pelvinix.cashloan.domain;

public class PagedBorrowingResponse extends BaseResponse<PagedBorrowingData> {


    /**
     * 序列版本ID
     */
    private static final long serialVersionUID = 3680597649775675848L;

    @Override
    public boolean hasData() {
        return getData() != null && getData().getRows() != null && getData().getRows().size() > 0;
    }

}

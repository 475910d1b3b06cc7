/*
 * Response wrapping BindedCardData; hasData is true whenever that object is non-null.
 */
package com.pelvinix.cashloan.domain;

public class BindedCardResponse extends BaseResponse<BindedCardData> {

    /**
     * 序列版本ID
     */
    private static final long serialVersionUID = 1147272699412399549L;

    @Override
    public boolean hasData() {
        return getData() != null;
    }

}

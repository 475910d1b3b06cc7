/*
 * Response wrapping a CalculateData; hasData is true once that object exists, whatever its fields
 * hold.
 */
package com.pelvinix.cashloan.domain;

public class CalculateResponse extends BaseResponse<CalculateData> {


    /**
     * 序列版本ID
     */
    private static final long serialVersionUID = -7792900183988658568L;

    @Override
    public boolean hasData() {
        return (getData() != null);
    }
}

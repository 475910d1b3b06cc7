/*
 * Response carrying CalculateMoneyData; hasData only checks that the object is non-null.
 */
package com.pelvinix.cashloan.domain;

public class CalculateMoneyResponse extends BaseResponse<CalculateMoneyData> {

    @Override
    public boolean hasData() {
        return (getData() != null);
    }

}

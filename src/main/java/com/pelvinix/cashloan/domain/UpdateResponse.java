/*
 * Update response; it has data whenever the payload is non-null.
 */
package com.pelvinix.cashloan.domain;

public class UpdateResponse extends BaseResponse<UpdateData>
{

    @Override
    public boolean hasData() {
        return getData() != null ;
    }
}

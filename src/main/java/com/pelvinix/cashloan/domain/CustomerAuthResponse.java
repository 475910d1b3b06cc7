/*
 * Response wrapping CustomerAuthData; hasData only needs the object to be non-null.
 */
package com.pelvinix.cashloan.domain;

public class CustomerAuthResponse extends BaseResponse<CustomerAuthData> {

    /**
     * 序列版本ID
     */
    private static final long serialVersionUID = 1786108435416158662L;

    @Override
    public boolean hasData() {
        return getData() != null;
    }

}

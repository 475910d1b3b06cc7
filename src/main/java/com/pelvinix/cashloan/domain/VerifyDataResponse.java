/*
 * Verification data response; it has data whenever the payload is non-null.
 */
package com.pelvinix.cashloan.domain;

public class VerifyDataResponse extends BaseResponse<VerifyData> {
    private static final long serialVersionUID = 6703522070589675582L;

    @Override
    public boolean hasData() {
        return getData() != null ;
    }

}

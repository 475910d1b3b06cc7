/*
 * Response for personal info; it has data whenever the payload is non-null.
 */
package com.pelvinix.cashloan.domain;

public class PersonalInfoResponse extends BaseResponse<PersonalInfoData> {
    private static final long serialVersionUID = 3953681285188691406L;

    @Override
    public boolean hasData() {
        return getData() != null ;
    }

}

/*
 * Response wrapping that user information; it has data whenever the payload is non-null.
 */
package com.pelvinix.cashloan.domain;

/**
 * 获取可修改的用户信息
 */

public class UserInformationResponse extends BaseResponse<UserInformationData> {

    private static final long serialVersionUID = 3953681285188791406L;

    @Override
    public boolean hasData() {
        return getData() != null;
    }

}

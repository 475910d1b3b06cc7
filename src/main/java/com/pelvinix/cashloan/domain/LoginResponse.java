/*
 * Response carrying LoginData. hasData needs both a data object and a token that
 * StringUtils.isEmpty does not report as empty, so a reply without a token counts as no data.
 */
package com.pelvinix.cashloan.domain;

import com.pelvinix.cashloan.utils.StringUtils;

public class LoginResponse extends BaseResponse<LoginData> {


    /**
     * 序列版本ID
     */
    private static final long serialVersionUID = -8923152145705222972L;

    @Override
    public boolean hasData() {
        return (getData() != null && !StringUtils.isEmpty(getData().getToken()));
    }

}

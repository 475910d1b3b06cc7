/*
 * Response whose data is a plain string; hasData is true only when StringUtils.isEmpty rejects it
 * as empty.
 */
package com.pelvinix.cashloan.domain;

import com.pelvinix.cashloan.utils.StringUtils;

public class BlankResponse extends BaseResponse<String> {

    /**
     * 序列版本ID
     */
    private static final long serialVersionUID = 4340405742500232093L;

    @Override
    public boolean hasData() {
        return !StringUtils.isEmpty(getData());
    }

}

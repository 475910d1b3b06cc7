/*
 * Has data only when the payload exists and merging its pay code list yields a non-null bean.
 */
package com.pelvinix.cashloan.domain;

/**
 * 还款码 数据
 */

public class PayCodeResponse extends BaseResponse<PayCodeData> {
    private static final long serialVersionUID = 5253553788513938015L;
    @Override
    public boolean hasData() {
        return getData() != null && getData().getPayCodeBean() != null;
    }

}

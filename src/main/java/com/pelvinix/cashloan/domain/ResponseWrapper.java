/*
 * Bundles the results of two requests in one response, with no generic payload type.
 */
package com.pelvinix.cashloan.domain;

import java.io.Serializable;

/**
 * 多个请求回调包装类
 */

public class ResponseWrapper extends BaseResponse implements Serializable {
    private static final long serialVersionUID = -2095099617986107791L;
    BaseResponse response1;
    BaseResponse response2;

    public BaseResponse getResponse1() {
        return response1;
    }

    public void setResponse1(BaseResponse response1) {
        this.response1 = response1;
    }

    public BaseResponse getResponse2() {
        return response2;
    }

    public void setResponse2(BaseResponse response2) {
        this.response2 = response2;
    }

    @Override
    public boolean hasData() {
        // Has data only when both wrapped responses are set and each reports data; the wrapper's
        // own payload is not consulted.
        return response1 != null && response1.hasData() && response2 != null && response2.hasData();
    }
}

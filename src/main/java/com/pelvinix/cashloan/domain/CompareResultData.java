/*
 * Response whose hasData checks only for a non-null CompareData, not its flag.
 */
package com.pelvinix.cashloan.domain;

/**
 * 对比结果的根类
 */
public class CompareResultData extends BaseResponse<CompareData> {

    @Override
    public boolean hasData() {
        return (getData() != null);
    }
}

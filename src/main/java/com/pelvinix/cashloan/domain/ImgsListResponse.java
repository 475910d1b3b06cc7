/*
 * Response wrapping ImgsListData; hasData is true whenever that object is non-null.
 */
package com.pelvinix.cashloan.domain;

public class ImgsListResponse extends BaseResponse<ImgsListData> {
    /**
     * 序列版本ID
     */
    private static final long serialVersionUID = -4255850599717883531L;
    @Override
    public boolean hasData() {
        return getData() != null;
    }
}

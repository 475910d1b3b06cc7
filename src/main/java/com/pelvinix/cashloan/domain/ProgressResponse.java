/*
 * Progress list response; it has data only when the list is non-null and holds at least one item.
 */
package com.pelvinix.cashloan.domain;

import java.util.ArrayList;

/**
 * 订单进度
 */

public class ProgressResponse extends BaseResponse<ArrayList<ProgressItemData>> {
    private static final long serialVersionUID = -6333581242389077769L;

    @Override
    public boolean hasData() {
        return getData() != null && getData().size() > 0;
    }
}

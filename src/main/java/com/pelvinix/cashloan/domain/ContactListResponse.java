/*
 * Response holding a list of ContactItemInfo; hasData is false when the list is null or has no
 * entries.
 */
package com.pelvinix.cashloan.domain;

import java.util.List;

public class ContactListResponse extends BaseResponse<List<ContactItemInfo>> {
    /**
     * 序列版本ID
     */
    private static final long serialVersionUID = -7422787965018565849L;

    @Override
    public boolean hasData() {
        return getData() != null && getData().size() > 0;
    }
}

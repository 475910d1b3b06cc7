/*
 * Response carrying a list of DictionaryItemData; hasData is false when the list is null or empty.
 */
package com.pelvinix.cashloan.domain;

import java.util.ArrayList;

public class DictionaryResponse extends BaseResponse<ArrayList<DictionaryItemData>> {


    /**
     * 序列版本ID
     */
    private static final long serialVersionUID = 3311643894732832917L;

    @Override
    public boolean hasData() {
        return getData() != null && getData().size() > 0;
    }
}

/*
 * One entry of a server dictionary list, such as banks or contact relations; other records, for
 * example the bound card and the contacts, keep its dictCode in their own code fields.
 */
package com.pelvinix.cashloan.domain;

import java.io.Serializable;

/**
 * 字典项: dictCode is what gets uploaded, dictValue the label shown.
 */
public class DictionaryItemData implements Serializable {

    /**
     * 序列版本ID
     */
    private static final long serialVersionUID = -4937282817730462290L;

    private String dictCode;
    private String dictValue;

    public String getDictCode() {
        return dictCode;
    }

    public void setDictCode(String dictCode) {
        this.dictCode = dictCode;
    }

    public String getDictValue() {
        return dictValue;
    }

    public void setDictValue(String dictValue) {
        this.dictValue = dictValue;
    }
}

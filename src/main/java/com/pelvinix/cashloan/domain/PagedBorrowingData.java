/*
 * One page of orders from the paged order list; PagedBorrowingResponse treats a null or empty rows
 * list as having no data.
 */
package com.pelvinix.cashloan.domain;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 分页的订单列表
 */
public class PagedBorrowingData implements Serializable {

    /**
     * 序列版本ID
     */
    private static final long serialVersionUID = -5121783609214561330L;

    private ArrayList<OrderItemData> rows;

    public ArrayList<OrderItemData> getRows() {
        return rows;
    }

    public void setRows(ArrayList<OrderItemData> rows) {
        this.rows = rows;
    }
}

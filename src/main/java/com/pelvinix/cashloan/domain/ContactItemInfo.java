/*
 * One emergency contact as parsed from the contacts list; relation is the dictionary code to send
 * back, and realtionValue is the label to show.
 */
package com.pelvinix.cashloan.domain;

import java.io.Serializable;

/**
 * 紧急联系人
 */
public class ContactItemInfo implements Serializable {

    /**
     * 序列版本ID
     */
    private static final long serialVersionUID = -1838476040129520466L;

    /**
     * 联系人序号 "1" / "2"
     */
    private String orderNo;
    private String userName;
    /**
     * 关系的字典码 (common_relation)
     */
    private String relation;
    /**
     * 关系的名称, 对应字段 relation
     */
    private String realtionValue;
    private String mobile;

    /**
     * Returns -1 when orderNo is null or not a plain integer.
     */
    public int getOrderNoInt() {
        // Example: "1" gives 1, while " 2" or "a" gives -1; a null orderNo also makes parseInt
        // throw NumberFormatException, so it lands in the same branch.
        try {
            return Integer.parseInt(orderNo);
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getRelation() {
        return relation;
    }

    public void setRelation(String relation) {
        this.relation = relation;
    }

    /**
     * The field name keeps the spelling of the JSON key it is filled from.
     */
    public String getRealtionValue() {
        return realtionValue;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }
}

/*
 * Real-name details of the logged-in user as returned by the person info call; the real-name
 * upload sends the ID number under identityCardNnum, which the server stores as cardNo.
 */
package com.pelvinix.cashloan.domain;

import java.io.Serializable;

/**
 * 用户实名信息
 */
public class PersonalInfoData implements Serializable {

    /**
     * 序列版本ID
     */
    private static final long serialVersionUID = 7432816250952167520L;

    private String realName;
    /**
     * 身份证号
     */
    private String cardNo;
    /**
     * 手机号(登录名)
     */
    private String userName;
    /**
     * Also returned, together with realName and cardNo, after the ID front image is uploaded.
     */
    private String idCardAddress;

    public String getRealName() {
        return realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public String getCardNo() {
        return cardNo;
    }

    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getIdCardAddress() {
        return idCardAddress;
    }

    public void setIdCardAddress(String idCardAddress) {
        this.idCardAddress = idCardAddress;
    }
}

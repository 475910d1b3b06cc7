/*
 * The data part of a successful login answer; the token it carries is saved and then sent in the
 * "token" header of later requests.
 */
package com.pelvinix.cashloan.domain;

import java.io.Serializable;

/**
 * 登录返回数据
 */
public class LoginData implements Serializable {

    /**
     * 序列版本ID
     */
    private static final long serialVersionUID = 5310967826436160193L;

    private String token;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}

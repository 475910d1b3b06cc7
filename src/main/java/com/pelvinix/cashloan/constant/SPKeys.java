/*
 * Holds string key constants; for now only the login token key.
 */
package com.pelvinix.cashloan.constant;

public interface SPKeys {
    //用户登录token
    public static final String TOKEN = "token";


}

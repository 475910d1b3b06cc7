package com.pelvinix.cashloan.domain;

import java.io.Serializable;

/**
 * 服务端返回的根类: {"status", "message", "data"}. 200 means success; what counts as data is left
 * to each subclass through hasData.
 */
public abstract class BaseResponse<T> implements IData, Serializable {

    /**
     * 序列版本ID
     */
    private static final long serialVersionUID = -3370862331569845152L;

    private int status;
    private String message;
    private T data;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}

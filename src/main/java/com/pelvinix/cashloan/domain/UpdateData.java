/*
 * Version-check payload, present only when the server has a higher version code than the one the
 * client sent in the common parameters.
 */
package com.pelvinix.cashloan.domain;

import java.io.Serializable;

/**
 * 版本更新信息
 */
public class UpdateData implements Serializable {

    /**
     * 序列版本ID
     */
    private static final long serialVersionUID = -2650436163358016424L;

    private String appVersion;
    private String desc;
    /**
     * 是否强制更新
     */
    private boolean update;
    /**
     * APK 下载地址
     */
    private String url;
    /**
     * APK 文件的 MD5
     */
    private String MD5;

    public String getAppVersion() {
        return appVersion;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    /**
     * A primitive, so a missing "update" key parses as false, which means the update is not
     * forced.
     */
    public boolean isUpdate() {
        return update;
    }

    public void setUpdate(boolean update) {
        this.update = update;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * Digest of the file at url, which can be used to check the downloaded APK before installing
     * it.
     */
    public String getMD5() {
        return MD5;
    }

    public void setMD5(String MD5) {
        this.MD5 = MD5;
    }
}

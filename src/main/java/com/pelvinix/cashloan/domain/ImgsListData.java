package com.pelvinix.cashloan.domain;

import android.net.Uri;

import java.io.Serializable;
import java.util.List;

/**
 * 已上传的图片列表
 */
public class ImgsListData implements Serializable {

    /**
     * 序列版本ID
     */
    private static final long serialVersionUID = 3417203384913180570L;

    private List<ImgPathListBean> imgPathList;

    public List<ImgPathListBean> getImgPathList() {
        return imgPathList;
    }

    public void setImgPathList(List<ImgPathListBean> imgPathList) {
        this.imgPathList = imgPathList;
    }

    public static class ImgPathListBean implements Serializable {

        private static final long serialVersionUID = -6470924553210768434L;

        /**
         * 图片类型 (fileType): 1 身份证正面, 2 手持身份证, 3 to 11 客户信息的图片
         */
        private int imageType;
        private String imagePathUrl;
        /**
         * Set by the app only (grid label), never sent by the server.
         */
        private String title;
        /**
         * The local photo picked in the app; transient, so neither Gson nor serialization touches it.
         */
        private transient Uri nativeFileUri;

        public int getImageType() {
            return imageType;
        }

        public void setImageType(int imageType) {
            this.imageType = imageType;
        }

        public String getImagePathUrl() {
            return imagePathUrl;
        }

        public void setImagePathUrl(String imagePathUrl) {
            this.imagePathUrl = imagePathUrl;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public Uri getNativeFileUri() {
            return nativeFileUri;
        }

        public void setNativeFileUri(Uri nativeFileUri) {
            this.nativeFileUri = nativeFileUri;
        }
    }
}

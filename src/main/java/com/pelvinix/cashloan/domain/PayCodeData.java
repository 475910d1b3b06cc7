/*
 * Carries a countdown in seconds and a list of pay code entries. On demand it merges that list
 * into one cached PayCodeBean holding the otc, bni and permata codes.
 */
package com.pelvinix.cashloan.domain;

import com.pelvinix.cashloan.utils.StringUtils;

import java.io.Serializable;
import java.util.List;

public class PayCodeData implements Serializable {

    private static final long serialVersionUID = -756324453307072618L;
    private int timeSeconds;
    private List<PayCodeBean> payCode;
    private PayCodeBean mPayCodeBean;

    /**
     * 合并 payCode 列表中各项非空的还款码
     */
    public PayCodeBean getPayCodeBean() {
        // Merges only on the first call that finds a non-empty list, then caches the result. When
        // the list is null or empty it returns null without caching, so a later call tries again.
        if (mPayCodeBean == null) {
            if (payCode == null || payCode.size() == 0)
                return null;

            mPayCodeBean = new PayCodeBean();
            PayCodeBean item;
            // Later items overwrite earlier ones for each code. For example, items {bni A} and
            // {bni B, otc C} give bni B, otc C and permata null. If no item has a code, a bean
            // with all fields null is still returned.
            for (int i = 0; i < payCode.size(); i++) {
                item = payCode.get(i);
                if (item != null) {
                    if (!StringUtils.isEmpty(item.getBniCode()))
                        mPayCodeBean.setBniCode(item.getBniCode());
                    if (!StringUtils.isEmpty(item.getOtcCode()))
                        mPayCodeBean.setOtcCode(item.getOtcCode());
                    if (!StringUtils.isEmpty(item.getPermataCode()))
                        mPayCodeBean.setPermataCode(item.getPermataCode());
                }
            }
        }
        return mPayCodeBean;
    }

    public int getTimeSeconds() {
        return timeSeconds;
    }

    public void setTimeSeconds(int timeSeconds) {
        this.timeSeconds = timeSeconds;
    }

    public List<PayCodeBean> getPayCode() {
        return payCode;
    }

    /**
     * Replacing the list does not clear the cached merge, so once getPayCodeBean has built it,
     * later lists are not reflected.
     */
    public void setPayCode(List<PayCodeBean> payCode) {
        this.payCode = payCode;
    }


    public static class PayCodeBean implements Serializable {


        private static final long serialVersionUID = 2155955367801251379L;
        private String otcCode;
        private String bniCode;
        private String permataCode;

        public String getPermataCode() {
            return permataCode;
        }

        public void setPermataCode(String permataCode) {
            this.permataCode = permataCode;
        }

        public String getBniCode() {
            return bniCode;
        }

        public void setBniCode(String bniCode) {
            this.bniCode = bniCode;
        }

        public String getOtcCode() {
            return otcCode;
        }

        public void setOtcCode(String otcCode) {
            this.otcCode = otcCode;
        }
    }
}

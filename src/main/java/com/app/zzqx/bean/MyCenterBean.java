/*
 * Envelope for the member centre page. Its payload carries two int flags plus integral, realname,
 * autograph and portrait.
 */
package com.app.zzqx.bean;

/**
 * member/overview {type:"make_center"}
 */
public class MyCenterBean extends BaseBean<MyCenterBean.DataBean> {

    public static class DataBean {
        private int is_bind_phone;
        /**
         * The only payload field with a setter, so this value can be replaced in place without a
         * new response.
         */
        private String integral;
        /**
         * An int flag that stays 0 when the key is absent.
         */
        private int is_sign;
        private String realname;
        private String autograph;
        private String portrait;

        public int getIs_bind_phone() {
            return is_bind_phone;
        }

        public String getIntegral() {
            return integral;
        }

        public void setIntegral(String integral) {
            this.integral = integral;
        }

        public int getIs_sign() {
            return is_sign;
        }

        public String getRealname() {
            return realname;
        }

        public String getAutograph() {
            return autograph;
        }

        public String getPortrait() {
            return portrait;
        }
    }
}

/*
 * Envelope whose payload holds a single flag saying whether the session is logged in.
 */
package com.app.zzqx.bean;

/**
 * empower/overview {type:"check_login"}
 */
public class CheckLoginBean extends BaseBean<CheckLoginBean.DataBean> {

    public static class DataBean {
        private boolean is_login;

        public boolean isIs_login() {
            return is_login;
        }
    }
}

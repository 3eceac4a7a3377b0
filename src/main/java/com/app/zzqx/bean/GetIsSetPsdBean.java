/*
 * Envelope whose payload says whether the account already has a password.
 */
package com.app.zzqx.bean;

/**
 * member/password {type:"check"}
 */
public class GetIsSetPsdBean extends BaseBean<GetIsSetPsdBean.DataBean> {

    public static class DataBean {
        private boolean has_password;

        public boolean isHas_password() {
            return has_password;
        }
    }
}

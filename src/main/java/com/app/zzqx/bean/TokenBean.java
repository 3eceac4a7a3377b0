/*
 * Response model whose data carries a single token string, read only through getToken.
 */
package com.app.zzqx.bean;

/**
 * index/attestation
 */
public class TokenBean extends BaseBean<TokenBean.DataBean> {

    public static class DataBean {
        private String token;

        public String getToken() {
            return token;
        }
    }
}

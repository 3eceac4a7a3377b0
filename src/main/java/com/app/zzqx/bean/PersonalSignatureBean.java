/*
 * Response model whose data part is a single content string, exposed only through its getter.
 */
package com.app.zzqx.bean;

/**
 * member/autograph
 */
public class PersonalSignatureBean extends BaseBean<PersonalSignatureBean.DataBean> {

    public static class DataBean {
        private String content;

        public String getContent() {
            return content;
        }
    }
}

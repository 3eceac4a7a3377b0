/*
 * Response model whose data holds a single flag, has_material. The flag reads false when the key
 * is absent.
 */
package com.app.zzqx.bean;

/**
 * member/overview {type:"check_material"}
 */
public class UserInfoStatusBean extends BaseBean<UserInfoStatusBean.DataBean> {

    public static class DataBean {
        private boolean has_material;

        public boolean isHas_material() {
            return has_material;
        }
    }
}

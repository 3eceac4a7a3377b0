/*
 * Response model of a member's profile data: head image suffix and path, realname, a numeric
 * gender, a birthday string and a card_number.
 */
package com.app.zzqx.bean;

/**
 * member/detail {type:"gain"}
 */
public class UserInfoBean extends BaseBean<UserInfoBean.DataBean> {

    public static class DataBean {
        private String headimg_suffix;
        private String headimg_path;
        private String realname;
        /**
         * An int code. It reads 0 when the response leaves it out, so 0 cannot be told apart from
         * absent.
         */
        private int gender;
        private String birthday;
        private String card_number;

        public String getHeadimg_suffix() {
            return headimg_suffix;
        }

        public String getHeadimg_path() {
            return headimg_path;
        }

        public String getRealname() {
            return realname;
        }

        public int getGender() {
            return gender;
        }

        public String getBirthday() {
            return birthday;
        }

        public String getCard_number() {
            return card_number;
        }
    }
}

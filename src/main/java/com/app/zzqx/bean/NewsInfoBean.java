/*
 * Envelope for one article's detail: title, view and comment counts, author name and avatar, time,
 * collect flag, body and showname, all read through getters.
 */
package com.app.zzqx.bean;

/**
 * article/gain_detail and article/get_detail
 */
public class NewsInfoBean extends BaseBean<NewsInfoBean.DataBean> {

    public static class DataBean {
        private String title;
        /**
         * Both counts are strings; parse them before doing arithmetic.
         */
        private String count_see;
        private String count_discuss;
        private String author_name;
        private String author_headimg;
        private String create_time;
        /**
         * False when the key is absent, since an unset boolean stays false.
         */
        private boolean is_collect;
        private String content;
        private String showname;

        public String getTitle() {
            return title;
        }

        public String getCount_see() {
            return count_see;
        }

        public String getCount_discuss() {
            return count_discuss;
        }

        public String getAuthor_name() {
            return author_name;
        }

        public String getAuthor_headimg() {
            return author_headimg;
        }

        /**
         * The only setter in the payload, so the avatar URL is the one value that can be replaced
         * after parsing.
         */
        public void setAuthor_headimg(String author_headimg) {
            this.author_headimg = author_headimg;
        }

        public String getCreate_time() {
            return create_time;
        }

        public boolean isIs_collect() {
            return is_collect;
        }

        public String getContent() {
            return content;
        }

        public String getShowname() {
            return showname;
        }
    }
}

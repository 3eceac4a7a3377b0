/*
 * Response model of a version check. data gives a version string, a path, and title and introduce
 * text, all plain strings with getters only.
 */
package com.app.zzqx.bean;

/**
 * upgrade/check_status
 */
public class VersionBean extends BaseBean<VersionBean.DataBean> {

    public static class DataBean {
        private String version;
        private String path;
        private String title;
        private String introduce;

        public String getVersion() {
            return version;
        }

        public String getPath() {
            return path;
        }

        public String getTitle() {
            return title;
        }

        public String getIntroduce() {
            return introduce;
        }
    }
}

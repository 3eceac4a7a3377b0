package com.app.zzqx.bean;

/**
 * Upload response: the file's URL is suffix + path.
 */
public class UploadDataBean extends BaseBean<UploadDataBean.DataBean> {

    /**
     * Join suffix first and then path. Neither one alone is the full URL.
     */
    public static class DataBean {
        private String path;
        private String suffix;

        public String getPath() {
            return path;
        }

        public String getSuffix() {
            return suffix;
        }
    }
}

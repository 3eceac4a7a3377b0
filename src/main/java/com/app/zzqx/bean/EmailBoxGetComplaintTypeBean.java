/*
 * Envelope whose payload is a list of id-and-name pairs, the kinds of complaint to choose from.
 */
package com.app.zzqx.bean;

import java.util.List;

/**
 * emailBox/getComplaintType
 */
public class EmailBoxGetComplaintTypeBean extends BaseBean<List<EmailBoxGetComplaintTypeBean.DataBean>> {

    public static class DataBean {
        private int id;
        private String name;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }
    }
}

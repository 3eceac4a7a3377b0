/*
 * Response model whose data says whether a report is needed and carries a report_class string.
 * need_report reads false when absent.
 */
package com.app.zzqx.bean;

/**
 * report/check_status
 */
public class YqtbStatusBean extends BaseBean<YqtbStatusBean.DataBean> {

    public static class DataBean {
        private boolean need_report;
        private String report_class;

        public boolean isNeed_report() {
            return need_report;
        }

        public String getReport_class() {
            return report_class;
        }
    }
}

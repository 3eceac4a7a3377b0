package com.app.zzqx.bean;

import java.util.List;

/**
 * report/gain_date: the days that have a report.
 */
public class HistoryDateBean extends BaseBean<HistoryDateBean.DataBean> {

    public static class DataBean {
        /**
         * Date strings as received; no format is parsed or checked here.
         */
        private List<String> date_tabulation;

        public List<String> getDate_tabulation() {
            return date_tabulation;
        }
    }
}

/*
 * Response model whose data is a list of entries, each with an int id and a name.
 */
package com.app.zzqx.bean;

import java.util.List;

/**
 * region/gain_tabulation
 */
public class YqtbCityBean extends BaseBean<YqtbCityBean.DataBean> {

    public static class DataBean {
        private List<TabulationBean> tabulation;

        public List<TabulationBean> getTabulation() {
            return tabulation;
        }
    }

    /**
     * Declared beside DataBean rather than inside it, so code refers to it as
     * YqtbCityBean.TabulationBean.
     */
    public static class TabulationBean {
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

/*
 * Envelope for the home page, with four lists: banners, notices, articles and interactive items.
 * Banner and interactive rows are WorkTabulationBean subclasses with no fields of their own, so
 * code written for article rows also reads them. Notices carry only an id and a title.
 */
package com.app.zzqx.bean;

import java.util.List;

/**
 * customized_overt/journalism: the home page lists.
 */
public class HomeDataBean extends BaseBean<HomeDataBean.DataBean> {

    public static class DataBean {
        /**
         * Each list is null when its key is missing.
         */
        private List<BannerTabulationBean> banner_tabulation;
        private List<NoticeTabulationBean> notice_tabulation;
        private List<WorkTabulationBean> work_tabulation;
        private List<InteractTabulationBean> interact_tabulation;

        public List<BannerTabulationBean> getBanner_tabulation() {
            return banner_tabulation;
        }

        public List<NoticeTabulationBean> getNotice_tabulation() {
            return notice_tabulation;
        }

        public List<WorkTabulationBean> getWork_tabulation() {
            return work_tabulation;
        }

        public List<InteractTabulationBean> getInteract_tabulation() {
            return interact_tabulation;
        }

        /**
         * Only an id and a title, with no cover or time.
         */
        public static class NoticeTabulationBean {
            private int id;
            private String title;

            public int getId() {
                return id;
            }

            public String getTitle() {
                return title;
            }
        }

        /**
         * Article row; also the row of article/gain_tabulation, gain_collect and search.
         */
        public static class WorkTabulationBean {
            private int id;
            private String title;
            /**
             * A single URL string here, unlike the cover lists of the forum and ambition rows.
             */
            private String cover;
            private String introduce;
            private String showname;
            private String create_time;
            /**
             * Kept as a string as received; parse it before doing arithmetic.
             */
            private String count_see;

            public int getId() {
                return id;
            }

            public String getTitle() {
                return title;
            }

            public String getCover() {
                return cover;
            }

            public String getIntroduce() {
                return introduce;
            }

            public String getShowname() {
                return showname;
            }

            public String getCreate_time() {
                return create_time;
            }

            public String getCount_see() {
                return count_see;
            }
        }

        /**
         * Adds nothing. It is a separate type only in the list's element type, and every instance
         * is also a WorkTabulationBean.
         */
        public static class InteractTabulationBean extends WorkTabulationBean {
        }

        /**
         * Likewise adds nothing to WorkTabulationBean.
         */
        public static class BannerTabulationBean extends WorkTabulationBean {
        }
    }
}

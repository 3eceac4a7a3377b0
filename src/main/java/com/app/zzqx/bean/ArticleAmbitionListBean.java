/*
 * One shape serves several list responses: whichever key a response carries is filled, and the
 * others stay null. A reader picks the getter that matches the endpoint it called. It reuses the
 * index page's UnawaresBean and VideoBean rows and adds its own ListBean.
 */
package com.app.zzqx.bean;

import java.util.List;

/**
 * article/ambition_list (list), article/unawares, article/video, article/project_tackling.
 */
public class ArticleAmbitionListBean {
    private List<ArticleAmbitionIndex.UnawaresBean> unawares;
    private List<ArticleAmbitionIndex.VideoBean> video;
    /**
     * Uses ListBean rows here, not ArticleAmbitionIndex.ProjectTacklingBean, so these rows have
     * count_see and no create_time.
     */
    private List<ListBean> projectTackling;
    private List<ListBean> list;

    public List<ArticleAmbitionIndex.UnawaresBean> getUnawares() {
        return unawares;
    }

    public List<ArticleAmbitionIndex.VideoBean> getVideo() {
        return video;
    }

    public List<ListBean> getProjectTackling() {
        return projectTackling;
    }

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean {
        private int id;
        private String title;
        private String introduce;
        private List<String> cover;
        private String suffix;
        private String showname;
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

        public String getIntroduce() {
            return introduce;
        }

        public List<String> getCover() {
            return cover;
        }

        public String getSuffix() {
            return suffix;
        }

        public String getShowname() {
            return showname;
        }

        public String getCount_see() {
            return count_see;
        }
    }
}

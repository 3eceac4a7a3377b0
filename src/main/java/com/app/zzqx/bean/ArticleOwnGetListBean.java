/*
 * Holds a list of tiles, each an icon, a title and a link, all plain strings read through getters.
 */
package com.app.zzqx.bean;

import java.util.List;

/**
 * article_own/get_list: link tiles.
 */
public class ArticleOwnGetListBean {
    /**
     * Null when the key is absent.
     */
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean {
        private String icon;
        private String title;
        private String link;

        public String getIcon() {
            return icon;
        }

        public String getTitle() {
            return title;
        }

        public String getLink() {
            return link;
        }
    }
}

/*
 * Holds the document list. Its rows are Serializable, so one can be passed whole between screens.
 * Two local fields let the same row type also serve as a header that carries the categories.
 */
package com.app.zzqx.bean;

import java.io.Serializable;
import java.util.List;

/**
 * articleSystem/getFileList
 */
public class ArticleSystemGetFileListBean {
    /**
     * The outer class is not Serializable; only single rows are.
     */
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    /**
     * A document; passed whole as the "info" extra. itemType and articleSystemGetCategoryBeans
     * are local: itemType 1 is the list's header row holding the categories.
     */
    public static class ListBean implements Serializable {
        private int id;
        private String title;
        private String issued_by;
        private String create_time;
        private String file;
        private String file_name;

        /**
         * The response has no such key, so this is 0 on every parsed row until setItemType is
         * called. Only a row set to 1 acts as the header.
         */
        private int itemType;
        /**
         * Null on ordinary rows and set on the header row. Its elements must stay Serializable for
         * the row to serialize.
         */
        private List<ArticleSystemGetCategoryBean> articleSystemGetCategoryBeans;

        public int getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getIssued_by() {
            return issued_by;
        }

        public String getCreate_time() {
            return create_time;
        }

        public String getFile() {
            return file;
        }

        public String getFile_name() {
            return file_name;
        }

        public int getItemType() {
            return itemType;
        }

        public void setItemType(int itemType) {
            this.itemType = itemType;
        }

        public List<ArticleSystemGetCategoryBean> getArticleSystemGetCategoryBeans() {
            return articleSystemGetCategoryBeans;
        }

        public void setArticleSystemGetCategoryBeans(List<ArticleSystemGetCategoryBean> articleSystemGetCategoryBeans) {
            this.articleSystemGetCategoryBeans = articleSystemGetCategoryBeans;
        }
    }
}

/*
 * Envelope whose payload is a list of an article's comments. Each comment reuses
 * ForumPostsCommentBean.ChildrenBean for its reply preview, so reply rows here have the same id,
 * realname and content fields as forum replies.
 */
package com.app.zzqx.bean;

import java.util.List;

/**
 * article/gain_discuss: top-level comments of an article.
 */
public class NewsCommentBean extends BaseBean<NewsCommentBean.DataBean> {

    public static class DataBean {
        private List<DiscussTabulationBean> discuss_tabulation;

        public List<DiscussTabulationBean> getDiscuss_tabulation() {
            return discuss_tabulation;
        }

        public static class DiscussTabulationBean {
            private int id;
            /**
             * These fields carry an author_ prefix, unlike ForumPostsCommentBean's headimg and
             * realname, so the two row types need separate binding code.
             */
            private String author_headimg;
            private String author_realname;
            private String create_time;
            private String content;
            /**
             * Null when the key is absent, and count may be larger than its list's size.
             */
            private ForumPostsCommentBean.ChildrenBean children;

            public int getId() {
                return id;
            }

            public String getAuthor_headimg() {
                return author_headimg;
            }

            public String getAuthor_realname() {
                return author_realname;
            }

            public String getCreate_time() {
                return create_time;
            }

            public String getContent() {
                return content;
            }

            public ForumPostsCommentBean.ChildrenBean getChildren() {
                return children;
            }
        }
    }
}

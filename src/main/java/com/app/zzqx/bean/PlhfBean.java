/*
 * Response model of a reply list. data holds answer_tabulation, and each entry carries the reply
 * text, the replier's realname and headimg, a create_time string and the article the reply belongs
 * to. The nesting runs DataBean → AnswerTabulationBean → ArticleBean. No level has setters, so
 * values come in only through reflection-based parsing.
 */
package com.app.zzqx.bean;

import java.util.List;

/**
 * member/article_discuss: replies to the member's article comments.
 */
public class PlhfBean extends BaseBean<PlhfBean.DataBean> {

    public static class DataBean {
        /**
         * Null when the parsed response has no answer_tabulation key, so check it before
         * iterating.
         */
        private List<AnswerTabulationBean> answer_tabulation;

        public List<AnswerTabulationBean> getAnswer_tabulation() {
            return answer_tabulation;
        }

        public static class AnswerTabulationBean {
            private String content;
            private String realname;
            private String headimg;
            private String create_time;
            /**
             * The article an entry refers to. Only its id and title are kept.
             */
            private ArticleBean article;

            public String getContent() {
                return content;
            }

            public String getRealname() {
                return realname;
            }

            public String getHeadimg() {
                return headimg;
            }

            public String getCreate_time() {
                return create_time;
            }

            public ArticleBean getArticle() {
                return article;
            }

            public static class ArticleBean {
                /**
                 * An int, so it reads 0 rather than null when the key is missing.
                 */
                private int id;
                private String title;

                public int getId() {
                    return id;
                }

                public String getTitle() {
                    return title;
                }
            }
        }
    }
}

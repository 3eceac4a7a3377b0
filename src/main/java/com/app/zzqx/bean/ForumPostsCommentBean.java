/*
 * One class serves two shapes: a comment row, and a wrapper whose only filled field is
 * discuss_tabulation, a list of this same class. A row's children holds a preview of its replies
 * plus their total, so a reader can show the first few replies and count the rest.
 */
package com.app.zzqx.bean;

import java.util.List;

/**
 * A comment row (forum/posts_comment, forum/comment_reply, member/comment_reply), and the wrapper
 * {discuss_tabulation:[rows]} of article/gain_discuss_reply.
 */
public class ForumPostsCommentBean {
    /**
     * In the wrapper shape this is the filled field and the row fields keep their defaults; on a
     * plain row it is null.
     */
    private List<ForumPostsCommentBean> discuss_tabulation;
    private int id;
    private String headimg;
    private String realname;
    private String to_realname;
    private String create_time;
    private String content;
    private int lev;
    private ChildrenBean children;

    public List<ForumPostsCommentBean> getDiscuss_tabulation() {
        return discuss_tabulation;
    }

    public int getId() {
        return id;
    }

    public String getHeadimg() {
        return headimg;
    }

    public String getRealname() {
        return realname;
    }

    public String getTo_realname() {
        return to_realname;
    }

    public String getCreate_time() {
        return create_time;
    }

    public String getContent() {
        return content;
    }

    public int getLev() {
        return lev;
    }

    public ChildrenBean getChildren() {
        return children;
    }

    /**
     * The first replies of a thread; count is the number of all replies.
     */
    public static class ChildrenBean {
        /**
         * Can be larger than list.size(); for example, count 5 with 2 listed rows leaves 3 replies
         * not shown.
         */
        private int count;
        private List<ListBean> list;

        public int getCount() {
            return count;
        }

        public List<ListBean> getList() {
            return list;
        }

        public static class ListBean {
            private int id;
            private String realname;
            private String content;

            public int getId() {
                return id;
            }

            public String getRealname() {
                return realname;
            }

            /**
             * The only setter in the class, so a reply's display name is the one value that can be
             * replaced after parsing.
             */
            public void setRealname(String realname) {
                this.realname = realname;
            }

            public String getContent() {
                return content;
            }
        }
    }
}

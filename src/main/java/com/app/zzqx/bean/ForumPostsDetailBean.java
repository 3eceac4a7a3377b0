/*
 * A post's full record: title, body, author name and avatar, time, view count and plate name, all
 * read through getters.
 */
package com.app.zzqx.bean;

/**
 * forum/posts_detail; content is HTML.
 */
public class ForumPostsDetailBean {
    private int id;
    private String title;
    /**
     * Show it as markup rather than as plain text.
     */
    private String content;
    private String realname;
    private String headimg;
    private String create_time;
    /**
     * A string, unlike the int id.
     */
    private String view_count;
    private String plate_name;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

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

    public String getView_count() {
        return view_count;
    }

    public String getPlate_name() {
        return plate_name;
    }
}

/*
 * One post row in the forum lists. Setting itemType and attaching the plate list turns a row into
 * the list's header, so one list type holds both kinds of row.
 */
package com.app.zzqx.bean;

import java.util.List;

/**
 * forum/hot_list (and forum/get_list, forum search) row. itemType and forumPlateListBeans are
 * local: itemType 1 is the list's header row holding the plates.
 */
public class ForumHotListBean {
    private int id;
    private String title;
    private String realname;
    private String view_count;
    private String create_time;
    /**
     * May hold several image URLs or none; null when the key is missing.
     */
    private List<String> cover;

    /**
     * 0 on every parsed row, because the response has no such key.
     */
    private int itemType;
    private List<ForumPlateListBean> forumPlateListBeans;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getRealname() {
        return realname;
    }

    public String getView_count() {
        return view_count;
    }

    public String getCreate_time() {
        return create_time;
    }

    public List<String> getCover() {
        return cover;
    }

    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public List<ForumPlateListBean> getForumPlateListBeans() {
        return forumPlateListBeans;
    }

    public void setForumPlateListBeans(List<ForumPlateListBean> forumPlateListBeans) {
        this.forumPlateListBeans = forumPlateListBeans;
    }
}

/*
 * Filled through setters before sending. The field names themselves become the request keys, so
 * renaming a field changes what is sent.
 */
package com.app.zzqx.bean;

/**
 * Request of forum/add_posts; AppMapUtil turns the fields into the request keys.
 */
public class ForumAddPostsBean {
    private String title;
    /**
     * A string even though it holds a plate id, while ForumPlateListBean.getId returns an int;
     * convert the value when setting it.
     */
    private String plate_id;
    private String content;
    private String cover;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPlate_id() {
        return plate_id;
    }

    public void setPlate_id(String plate_id) {
        this.plate_id = plate_id;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }
}

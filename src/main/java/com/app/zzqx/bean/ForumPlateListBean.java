package com.app.zzqx.bean;

/**
 * forum/plate_list row.
 */
public class ForumPlateListBean {
    /**
     * These rows fill the header row's plate list in ForumHotListBean.
     */
    private int id;
    private String name;
    private String icon;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getIcon() {
        return icon;
    }
}

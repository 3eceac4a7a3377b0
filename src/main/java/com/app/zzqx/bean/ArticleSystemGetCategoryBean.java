/*
 * Must be Serializable, because ArticleSystemGetFileListBean.ListBean is Serializable and holds a
 * list of these.
 */
package com.app.zzqx.bean;

import java.io.Serializable;

/**
 * articleSystem/getCategory row.
 */
public class ArticleSystemGetCategoryBean implements Serializable {
    private int id;
    private String name;
    private String cover;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getCover() {
        return cover;
    }
}

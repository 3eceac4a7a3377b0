package com.app.zzqx.bean;

import java.util.List;

/**
 * Local tile model of the button banners: a tile (id, name, img) or a page holding up to ten
 * tiles in tbas.
 */
public class TbaBean {
    /**
     * This model is built in code through the setters, not parsed from a response.
     */
    private int id;
    private String name;
    private String img;
    /**
     * tbas is set only on page objects and stays null on a single tile. A page holds at most ten
     * tiles.
     */
    private List<TbaBean> tbas;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public List<TbaBean> getTbas() {
        return tbas;
    }

    public void setTbas(List<TbaBean> tbas) {
        this.tbas = tbas;
    }
}

/*
 * One redeemable product; the same class reads both the list rows and the single detail.
 */
package com.app.zzqx.bean;

/**
 * product/goods_list row and product/goods_detail; integral is the points it costs.
 */
public class GoodsBean {
    private int id;
    private String name;
    private String img;
    /**
     * A string, while stock is an int; parse it before comparing it with a points balance.
     */
    private String integral;
    private int stock;
    private String introduce;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getImg() {
        return img;
    }

    public String getIntegral() {
        return integral;
    }

    public int getStock() {
        return stock;
    }

    public String getIntroduce() {
        return introduce;
    }
}

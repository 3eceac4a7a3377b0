/*
 * One order in the redemption record list: the id plus a subset of OrderDeBean's fields.
 */
package com.app.zzqx.bean;

/**
 * product/exchange_record row.
 */
public class OrderListBean {
    /**
     * A string here, unlike GoodsBean's int id.
     */
    private String id;
    private String img;
    private String product_name;
    private String exchange_integral;
    private String status;

    public String getId() {
        return id;
    }

    public String getImg() {
        return img;
    }

    public String getProduct_name() {
        return product_name;
    }

    public String getExchange_integral() {
        return exchange_integral;
    }

    public String getStatus() {
        return status;
    }
}

/*
 * One redemption order's detail: delivery name, phone and address, the product's image and name,
 * the points spent, status, waybill number and time.
 */
package com.app.zzqx.bean;

/**
 * product/exchange_detail
 */
public class OrderDeBean {
    /**
     * Name, phone and address repeat AddressBean's three fields, here for this one order.
     */
    private String name;
    private String phone;
    private String address;
    private String img;
    private String product_name;
    private String exchange_integral;
    /**
     * A string, not an int code, so compare it as text.
     */
    private String status;
    private String waybill_num;
    private String create_time;

    public String getName() {
        return name;
    }

    public String getPhone() {
        return phone;
    }

    public String getAddress() {
        return address;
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

    public String getWaybill_num() {
        return waybill_num;
    }

    public String getCreate_time() {
        return create_time;
    }
}

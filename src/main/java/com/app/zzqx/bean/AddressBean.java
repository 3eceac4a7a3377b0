package com.app.zzqx.bean;

/**
 * member/my_address: the delivery address (empty strings when none).
 */
public class AddressBean {
    /**
     * An empty name, phone or address means no address is saved, not a missing field.
     */
    private String name;
    private String phone;
    private String address;

    public String getName() {
        return name;
    }

    public String getPhone() {
        return phone;
    }

    public String getAddress() {
        return address;
    }
}

/*
 * Account details returned after signing in or registering, read only through getters.
 */
package com.app.zzqx.bean;

/**
 * empower/login and empower/register; login_type 0 = phone.
 */
public class LoginBean {
    /**
     * A string id, unlike the int ids of the content rows.
     */
    private String user_id;
    private String realname;
    private String headimg;
    /**
     * An int flag that stays 0 when the key is absent.
     */
    private int is_bind_phone;
    private int login_type;

    public String getUser_id() {
        return user_id;
    }

    public String getRealname() {
        return realname;
    }

    public String getHeadimg() {
        return headimg;
    }

    public int getIs_bind_phone() {
        return is_bind_phone;
    }

    public int getLogin_type() {
        return login_type;
    }
}

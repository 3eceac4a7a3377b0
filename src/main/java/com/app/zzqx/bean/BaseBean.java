/*
 * Generic envelope shared by many responses; each subclass fixes T to its own payload type.
 * isSuccessful compares only errno, so data can still be null when it returns true.
 */
package com.app.zzqx.bean;

/**
 * Response envelope {"errno":0,"errmsg":"","data":...}; errno 0 is success.
 */
public class BaseBean<T> {
    private int errno;
    private String errmsg;
    private T data;

    public int getErrno() {
        return errno;
    }

    public void setErrno(int errno) {
        this.errno = errno;
    }

    public String getErrmsg() {
        return errmsg;
    }

    public void setErrmsg(String errmsg) {
        this.errmsg = errmsg;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }

    public boolean isSuccessful() {
        return errno == 0;
    }
}

package com.app.zzqx.bean;

/**
 * Result of a write endpoint; only errno and errmsg are read.
 */
public class OperationBean extends BaseBean<Object> {
}

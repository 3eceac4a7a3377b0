package com.app.zzqx.bean;

import java.util.List;

/**
 * member/sign: data[0] is the points awarded.
 */
public class MemberSignBean extends BaseBean<List<String>> {
}

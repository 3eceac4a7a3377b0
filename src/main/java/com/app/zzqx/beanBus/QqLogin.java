/*
 * Immutable event holding three strings. Each is set once in the constructor and only read
 * afterwards, so one instance can be handed to several subscribers unchanged.
 */
package com.app.zzqx.beanBus;

/**
 * RxBus event of a finished QQ login (unionid may be null).
 */
public class QqLogin {
    private final String unionid;
    private final String nickname;
    private final String headimgurl;

    public QqLogin(String unionid, String nickname, String headimgurl) {
        this.unionid = unionid;
        this.nickname = nickname;
        this.headimgurl = headimgurl;
    }

    public String getUnionid() {
        return unionid;
    }

    public String getNickname() {
        return nickname;
    }

    public String getHeadimgurl() {
        return headimgurl;
    }
}

/* Stand-in for the QQ open SDK (com.tencent.connect), not served by the registry: a stand-in for
 * a sign-in/share service that answers "not available". The session token handed to the lookups. */
package com.tencent.connect.auth;

public class QQToken {
    private final String appId;

    public QQToken(String appId) {
        this.appId = appId;
    }
}

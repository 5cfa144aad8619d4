// Stand-in for the QQ SDK's session token: the openid and access token of a sign-in.
package com.tencent.connect.auth;

public class QQToken {
    String openId;
    String accessToken;
}

package apiserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for WeChat's sign-in token exchange (https://api.weixin.qq.com/sns/oauth2/access_token),
 * part of the sign-in service that can't be had: a granted code is answered with an access token
 * and an openid made from it; a missing code or grant type gets WeChat's invalid-code error.
 */
class WechatToken implements HttpHandler {

    @Override
    public void handle(HttpExchange ex) throws IOException {
        Map<String, String> query = new HashMap<String, String>();
        ApiServer.parseForm(ex.getRequestURI().getRawQuery(), query);
        String code = query.get("code");
        Map<String, Object> out = new LinkedHashMap<String, Object>();
        if (code == null || code.isEmpty() || !"authorization_code".equals(query.get("grant_type"))) {
            out.put("errcode", 40029);
            out.put("errmsg", "invalid code");
        } else {
            out.put("access_token", digest("token:" + code));
            out.put("expires_in", 7200);
            out.put("openid", "o" + digest("openid:" + code).substring(0, 27));
            out.put("scope", "snsapi_userinfo");
        }
        ApiServer.sendJson(ex, out);
    }

    private static String digest(String text) {
        try {
            byte[] sha = MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8));
            return String.format("%064x", new BigInteger(1, sha));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}

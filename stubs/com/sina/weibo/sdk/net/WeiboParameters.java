// Stand-in for the Weibo SDK's request parameters.
package com.sina.weibo.sdk.net;

import java.util.LinkedHashMap;

public class WeiboParameters {
    final LinkedHashMap<String, Object> values = new LinkedHashMap<String, Object>();

    public void put(String key, Object value) {
        values.put(key, value);
    }
}

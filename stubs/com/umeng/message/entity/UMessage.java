// Stand-in for Umeng push's message, parsed from the push JSON ({"body": {title, text,
// after_open, url, custom, play_sound, play_vibrate, play_lights, builder_id}}); absent texts are null.
package com.umeng.message.entity;

import org.json.JSONException;
import org.json.JSONObject;

public class UMessage {
    private final JSONObject raw;
    public String title;
    public String text;
    public String after_open;
    public String url;
    public String custom;
    public boolean play_sound;
    public boolean play_vibrate;
    public boolean play_lights;
    public int builder_id;

    public UMessage(JSONObject json) throws JSONException {
        raw = json;
        JSONObject body = json.getJSONObject("body");
        title = body.optString("title", null);
        text = body.optString("text", null);
        after_open = body.optString("after_open", null);
        url = body.optString("url", null);
        custom = body.optString("custom", null);
        play_sound = body.optBoolean("play_sound", true);
        play_vibrate = body.optBoolean("play_vibrate", true);
        play_lights = body.optBoolean("play_lights", true);
        builder_id = body.optInt("builder_id", 0);
    }

    public JSONObject getRaw() {
        return raw;
    }
}

// Stand-in for Umeng push: enable() registers with a made-up id, aliases are accepted, and
// deliver(UMessage) hands a message (from a test or the start) to the app's push service as the
// "body" extra of a startService intent.
package com.umeng.message;

import android.content.Context;
import android.content.Intent;

import com.umeng.message.entity.UMessage;

import java.util.UUID;

public class PushAgent {
    private static PushAgent instance;
    private final Context context;
    private Class<?> serviceClass;
    String registrationId = "";

    private PushAgent(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized PushAgent getInstance(Context context) {
        if (instance == null) {
            instance = new PushAgent(context);
        }
        return instance;
    }

    public void setPushIntentServiceClass(Class<?> serviceClass) {
        this.serviceClass = serviceClass;
    }

    public void onAppStart() { }

    public void enable() {
        if (registrationId.isEmpty()) {
            registrationId = UUID.randomUUID().toString().replace("-", "");
        }
    }

    public boolean isEnabled() {
        return isRegistered();
    }

    public boolean isRegistered() {
        return !registrationId.isEmpty();
    }

    public boolean addAlias(String alias, String type) {
        return true;
    }

    public void deliver(UMessage message) {
        context.startService(new Intent(context, serviceClass)
                .putExtra("body", message.getRaw().toString()));
    }
}

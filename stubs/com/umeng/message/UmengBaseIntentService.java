// Stand-in for Umeng push's base service: each start command hands its intent (the message JSON in
// the "body" extra, see PushAgent.deliver) to onMessage on the calling thread.
package com.umeng.message;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

public abstract class UmengBaseIntentService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            onMessage(this, intent);
        }
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    protected void onMessage(Context context, Intent intent) { }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}

package android.support.v4.a;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.support.v4.app.NotificationCompat;

/** Adapter: obfuscated NotificationCompat.Builder onto support-v4's. */
public class ba extends NotificationCompat.Builder {
    public ba(Context context) {
        super(context);
    }

    public ba a(int icon) {
        setSmallIcon(icon);
        return this;
    }

    public ba a(CharSequence title) {
        setContentTitle(title);
        return this;
    }

    public ba b(CharSequence text) {
        setContentText(text);
        return this;
    }

    public ba a(boolean ongoing) {
        setOngoing(ongoing);
        return this;
    }

    public ba b(boolean autoCancel) {
        setAutoCancel(autoCancel);
        return this;
    }

    public ba b(int defaults) {
        setDefaults(defaults);
        return this;
    }

    public ba c(int priority) {
        setPriority(priority);
        return this;
    }

    public ba a(az style) {
        setStyle(style);
        return this;
    }

    public ba a(PendingIntent intent) {
        setContentIntent(intent);
        return this;
    }

    public Notification a() {
        return build();
    }
}

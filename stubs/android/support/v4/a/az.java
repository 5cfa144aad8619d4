package android.support.v4.a;

import android.support.v4.app.NotificationCompat;

/** Adapter: obfuscated NotificationCompat.BigTextStyle onto support-v4's. */
public class az extends NotificationCompat.BigTextStyle {
    public az a(CharSequence title) {
        setBigContentTitle(title);
        return this;
    }

    public az b(CharSequence text) {
        bigText(text);
        return this;
    }
}

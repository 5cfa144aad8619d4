// Stand-in for a third-party session agent: onResume is a no-op.
package com.thirdparty.agent.session;

import android.content.Context;

public class SessionAgent {
    private static final SessionAgent INSTANCE = new SessionAgent();

    public static SessionAgent getInstance() {
        return INSTANCE;
    }

    public void onResume(Context context) { }
}

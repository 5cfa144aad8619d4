// Stand-in for Umeng push's registrar: answers the id PushAgent made on enable(), "" before.
package com.umeng.message;

import android.content.Context;

public class UmengRegistrar {

    public static String getRegistrationId(Context context) {
        return PushAgent.getInstance(context).registrationId;
    }
}

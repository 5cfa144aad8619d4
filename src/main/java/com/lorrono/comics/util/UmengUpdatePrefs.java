/*
 * Keeps update bookkeeping in its own private preferences file, um_update_info: a last-update time
 * stored as a long and a serial update flag stored as a boolean. Setters commit synchronously, and
 * getters fall back to 0 and false when a key is missing.
 */
package com.lorrono.comics.util;

import android.content.Context;
import android.content.SharedPreferences;

public class UmengUpdatePrefs {

    public static long getLastUpdateTime(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("um_update_info" , Context.MODE_PRIVATE );
        if (sharedPreferences != null)
            return sharedPreferences.getLong("umeng_last_update_time", 0L);
        return 0L;
    }

    public static void setLastUpdateTime(Context context, long time) {
        // commit writes synchronously and blocks the calling thread until the value is stored.
        context.getSharedPreferences("um_update_info" , Context.MODE_PRIVATE ).edit().putLong("umeng_last_update_time", time).commit();
    }

    public static void setSerialUpdateFlag(Context context , boolean updateFlag){
        context.getSharedPreferences("um_update_info" , Context.MODE_PRIVATE ).edit().putBoolean("serial_update_info_boolean" , updateFlag).commit() ;
    }

    public static boolean getSerialUpdateFlag(Context context){
        SharedPreferences sharedPreferences = context.getSharedPreferences("um_update_info" , Context.MODE_PRIVATE);
        if ( sharedPreferences != null ){
            return sharedPreferences.getBoolean("serial_update_info_boolean" , false) ;
        }

        return false ;
    }
}

/*
 * Handles the server reply to a device request. On success it stores the returned device id in the
 * session and registers a push alias if one is not recorded yet. When the request belongs to a
 * login flow, it then asks the fragment to load the comic page, either as the stored user or as
 * this device. The fragment's onPostLoad runs after every non-null reply, even when processing
 * throws.
 */
package com.lorrono.comics;

import com.lorrono.comics.model.DeviceResponse;
import com.lorrono.comics.model.User;
import com.lorrono.comics.util.Prefs;
import com.lorrono.comics.util.UserSession;

class DeviceListener implements com.android.volley.Response.Listener<DeviceResponse> {
    final BaseComicFragment fragment;
    final boolean isLogin;

    DeviceListener(BaseComicFragment fragment, boolean isLogin) {
        this.fragment = fragment;
        this.isLogin = isLogin;
    }

    @Override
    public void onResponse(DeviceResponse response) {
        // A null reply skips everything, including onPostLoad.
        if (response != null) {
            try {
                if (response.getErrorCode() == 0) {
                    if (response.getDevice() != null) {
                        int deviceId = response.getDevice().getId();

                        //save device id and  add alias
                        UserSession.setDeviceId(fragment.getActivity(), String.valueOf(deviceId));

                        // The alias is added only while this flag is false; nothing here sets the
                        // flag.
                        if(!Prefs.getBoolean(fragment.getActivity(),"umeng_message_alias_key")){
                            fragment.addAlias();
                        }


                        User user = UserSession.getUser(fragment.getActivity());

                        if (user != null) {
                                // A stored user requests by id and token with an empty device id;
                                // otherwise id 0 and the new device id are sent.
                                if (isLogin) {
                                    fragment.requestComicPage(user.getId(),"", user.getToken());
                                }
                        } else {
                            if (isLogin) {
                                fragment.requestComicPage(0,String.valueOf(deviceId), "");
                            }
                        }
                    }
                }
            } finally {
                fragment.onPostLoad();
            }
        }
    }
}

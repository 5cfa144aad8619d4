/*
 * Handles the device registration reply requested by loadFavoriteStatus. Only a reply with error
 * code 0 and a device is used: its id is stored in UserSession, push registration is synced while
 * the alias preference is false, and with reloadFavorite set the favorites list is reloaded. Any
 * other reply is ignored.
 */
package com.lorrono.comics;

import com.android.volley.Response;
import com.lorrono.comics.model.DeviceResponse;
import com.lorrono.comics.model.User;
import com.lorrono.comics.util.Prefs;
import com.lorrono.comics.util.UserSession;

class DeviceRegisterListener implements Response.Listener<DeviceResponse> {
	final boolean reloadFavorite;
	final ComicBaseActivity activity;
	DeviceRegisterListener(ComicBaseActivity activity, boolean reloadFavorite) {
		this.activity = activity;
		this.reloadFavorite = reloadFavorite;
	}

	@Override
	public void onResponse(final DeviceResponse reply) {
		if (reply != null && reply.getErrorCode() == 0 && reply.getDevice() != null) {
			int deviceId = reply.getDevice().getId();
			UserSession.setDeviceId(activity.getApplicationContext(), String.valueOf(deviceId));
			// 尚未设置别名时同步推送注册
			if (!Prefs.getBoolean(activity.getApplicationContext(), "umeng_message_alias_key")) {
				activity.syncPushRegistration();
			}
			User user = UserSession.getUser(activity.getApplicationContext());
			int userId = 0;
			String token = "";
			if (user != null) {
				userId = user.getId();
				token = user.getToken();
			}
			// The reload uses the logged-in user's id and token when present, and otherwise 0 and
			// the new device id.
			if (reloadFavorite) {
				if (userId != 0) {
					activity.loadComicDetail(userId, "", token);
				} else {
					activity.loadComicDetail(0, String.valueOf(deviceId), "");
				}
			}
		}
	}
}

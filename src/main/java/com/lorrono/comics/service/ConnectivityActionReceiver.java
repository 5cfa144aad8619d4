/*
 * Turns Wi-Fi state broadcasts into commands for DownloadService. When Wi-Fi connects, it asks the
 * download database whether any entries are unfinished; if so, it resumes them and starts the
 * service with from_status 99. When Wi-Fi disconnects, it starts the service with from_status 96,
 * which the service's loop handles by stopping. Connectivity changes on networks other than Wi-Fi
 * are ignored.
 */
package com.lorrono.comics.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.NetworkInfo.State;
import android.net.wifi.WifiManager;

import com.lorrono.comics.database.DownloadDao;

public class ConnectivityActionReceiver extends BroadcastReceiver {


	/**
	 * 当wifi或是网络状态发生改变的时候接收广播
	 * */
	@Override
	public void onReceive(Context context, Intent intent) {
		// Both broadcasts lead to the same two handlers. Only CONNECTIVITY_ACTION needs the
		// explicit TYPE_WIFI filter below.
		if (intent.getAction().equals(WifiManager.NETWORK_STATE_CHANGED_ACTION)) {
			NetworkInfo netInfo = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
			if (netInfo != null) {
				// Intermediate states such as CONNECTING or DISCONNECTING match neither branch, so
				// they are ignored.
				if (netInfo.isConnected()) {
					// 已经连接到无线网络
					resumeIfPending(context);
				} else if (netInfo.getState() == State.DISCONNECTED) {
					// 无线网络断开
					handleDisconnected(context);
				}
			}
		} else if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
			/* 网络连接变化,只处理wifi */
			NetworkInfo netInfo = intent.getParcelableExtra(ConnectivityManager.EXTRA_NETWORK_INFO);
			if (netInfo != null && netInfo.getType() == ConnectivityManager.TYPE_WIFI) {
				if (netInfo.isConnected()) {
					// 已经连接到wifi
					resumeIfPending(context);
				} else if (netInfo.getState() == State.DISCONNECTED) {
					// wifi断开
					handleDisconnected(context);
				}
			}
		}
	}

	/**
	 * The service is started only when countUnfinished is above zero, so a connect with nothing
	 * pending does nothing. The DAO is closed in finally even if a query throws.
	 */
	private void resumeIfPending(Context context) {
		DownloadDao dbHelper = null;
		try {
			dbHelper = new DownloadDao(context);
			if (dbHelper.countUnfinished() > 0) {
				dbHelper.resumeAll();
				resumeService(context);
			}
		} finally {
			if (dbHelper != null) {
				dbHelper.closeHelper();
			}
		}

	}

	private void handleDisconnected(Context context) {
		pauseService(context);
	}

	private void resumeService(Context context) {
		Intent mIntent = new Intent(context, DownloadService.class);
		mIntent.putExtra("from_status", 99); // 重新调度下载任务
		// With comic id 0, the service's case 99 skips the per-comic lookup. new_section_id is not
		// sent, so the service reads it as -1.
		mIntent.putExtra("new_comic_id", 0);
		context.startService(mIntent);
	}

	private void pauseService(Context context) {
		Intent mIntent = new Intent(context, DownloadService.class);
		mIntent.putExtra("from_status", 96); // 没网络时进入
		context.startService(mIntent);
	}
}

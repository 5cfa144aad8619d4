/*
 * Downloads comic sections picture by picture on the IntentService worker thread, steered by a
 * numeric from_status command. onStartCommand runs on the main thread: it writes status, comicId
 * and sectionId from the intent into volatile fields and sets cancelled. The shared cancelled flag
 * both interrupts an in-flight copy and tells the worker loop in onHandleIntent to dispatch on
 * status. Each dispatch picks a section through DownloadDao, and downloadSection then fetches that
 * section, storing progress after every picture. When downloadSection finishes or fails, it sets
 * cancelled and status itself to schedule the next round. The loop ends when stopped is set or
 * after more than 20 passes without a command.
 */
package com.lorrono.comics.service;

import android.app.IntentService;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.util.Log;

import com.lorrono.comics.MyComicActivity;
import com.lorrono.comics.R;
import com.lorrono.comics.database.DownloadDao;
import com.lorrono.comics.util.ApiRequests;
import com.lorrono.comics.util.AppUtils;
import com.lorrono.comics.util.DeepLinks;
import com.lorrono.comics.util.FileUtils;
import com.lorrono.comics.util.StorageHelper;
import com.lorrono.comics.model.ExportSections;
import com.lorrono.comics.model.PictureV2;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.utils.IoUtils;

import java.io.BufferedOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class DownloadService extends IntentService {
	/**
	 * Set by the first onHandleIntent call. While it is true, any further call returns at once.
	 */
	private boolean 			running				 = false;
	/**
	 * Set by a dispatch to request exactly one downloadSection call, and cleared before that call
	 * runs.
	 */
	private boolean 			needsUpdate			 = false;
	/**
	 * Once set, by statuses 95–98 or by case 99 finding no section, the loop exits.
	 */
	private boolean 			stopped				 = false;
	/**
	 * Written from both threads. True means "stop the current copy and re-dispatch on status".
	 */
	private volatile boolean 	cancelled			 = false;		// 是否被取消的的标记
	private volatile int 		comicId 			 = 0;			// 漫画id
	private volatile int 		sectionId 			 = 0;			// 章节ID
	/**
	 * Set by onStartCommand and cleared at the start of each dispatch. While it is true, the DB
	 * picks and retry statuses leave the intent's ids and status alone.
	 */
	private volatile boolean 	hasIntent			 = false;
	private volatile int 		status;								// 进入服务时的状态(from_status)
	/**
	 * Counts loop passes that had no pending command.
	 */
	private int 				retryCount 			 = 0;			// 重试时的计数
	/**
	 * Every use creates a new DAO and closes it in finally; the field is never held open across
	 * steps.
	 */
	private DownloadDao 		dbHelper    		 = null; 		// 注意open/close

	/**
	 * Used as the size of both the BufferedOutputStream and the read buffer in copyStream.
	 */
	private int 				bufferSize			 = 32768;

	public DownloadService() {
		super("DownloadService");
	}

	/**
	 * A tap on any download notification opens MyComicActivity with tab=1. FLAG_UPDATE_CURRENT
	 * refreshes the extras of an existing PendingIntent.
	 */
	private PendingIntent createContentIntent() {
		Intent intent = new Intent(this, MyComicActivity.class);
		intent.putExtra("tab", 1);
		return PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
	}

	/**
	 * This name is also the local file name that downloadPicture writes in the section folder.
	 */
	public static String toFileName(String url) {
		return AppUtils.toLocalFileName(DeepLinks.lastPathSegment(url));
	}

	/**
	 * Structural URL characters and '%' are left as they are, so already-escaped sequences are not
	 * escaped twice. Only other characters are encoded; for example, "a b.jpg" becomes
	 * "a%20b.jpg". Headers are reapplied on every redirect hop.
	 */
	private HttpURLConnection openConnection2(String url, HashMap<String, String> headers) throws IOException {
		url = Uri.encode(url, "@&=*+-_.,:!?()/~'%");
		URL encoded = new URL(url);
		HttpURLConnection conn = (HttpURLConnection) encoded.openConnection();
		conn.setConnectTimeout(6 * 1000); // 连接超时
		conn.setReadTimeout(20 * 1000); // 读取超时
		applyHeaders(conn, headers);
		return conn;
	}

	/**
	 * 下载一个(整个)章节
	 * 
	 * @param comicId
	 * @param sectionId
	 */
	private void downloadSection(int comicId, int sectionId) {

		// The steps are: mark the section with status 2 and read its info; get the picture list
		// from the DB or the API; download from index current onward; write the section index
		// file; mark completed sections. The completion and failure paths set cancelled, so the
		// loop dispatches again.
		try {

			String[] strs;
			try {
				dbHelper = new DownloadDao(getApplicationContext());
				dbHelper.updateStatus(sectionId, 2);
				dbHelper.notifyDownloadChanged(getApplicationContext());
				strs = dbHelper.getSectionInfo(sectionId);
			} finally {
				if (dbHelper != null) {
					dbHelper.closeHelper();
				}
			}

			// On a malformed row it returns without setting cancelled or status. The loop then
			// only counts idle passes until a command arrives or the limit is reached.
			if (strs == null || strs.length != 6) {
				Log.d("", "没有找到 new_section_id = " + sectionId);
				return;
			}
			String pics_str = strs[0];
			String headers_str = strs[1];
			// strs[2] is the number of pictures already saved, as written by updateCurrent below.
			// strs[3] feeds the notification text, and strs[4] goes into the saved index file.
			int current = Integer.valueOf(strs[2]);
			String section_name = strs[4];
			String section_name2 = strs[3];
			int sort_id = Integer.valueOf(strs[5]);

			// If the API returns fewer than two elements, pics_str stays empty.
			if (TextUtils.isEmpty(pics_str)) {
				// 数据库里没有图片列表时从网络获取
				String[] picStrs = ApiRequests.loadSectionPictures(getApplicationContext(), String.valueOf(sectionId));
				if (picStrs != null && picStrs.length > 1) {
					pics_str = picStrs[0];
					headers_str = picStrs[1];
				}
			}

			// Null or empty JSON yields null and takes the branch below. Malformed JSON yields an
			// empty list, which skips the download loop and goes straight to the completion steps.
			List<PictureV2> pics = parsePictures(pics_str);

			if (pics == null) { // 没有图片列表
				try {
					dbHelper = new DownloadDao(getApplicationContext());
					dbHelper.updateStatus(sectionId, 3);
					dbHelper.notifyDownloadChanged(getApplicationContext());
				} finally {
					if (dbHelper != null) {
						dbHelper.closeHelper();
					}
				}
				cancelled = true;
				if (!hasIntent) {
					status = 99; 						// 网络加载不到pics url时,置为重新调度状态,进入重试
				}
				return;
			}

			if (TextUtils.isEmpty(section_name2)) {
				showNotification("爆点漫画", "下载中...", true, false);
			} else {
				showNotification("爆点漫画", "《" + section_name2 + "》下载中...", true, false);
			}
			String folder = StorageHelper.getInstance().comicDirFor(getApplicationContext(), comicId, sectionId);
			Gson gson = new Gson();
			createDirectory(folder);

			// Request headers come from a JSON object. A null or empty string yields null, hence
			// the check before copying into the HashMap that applyHeaders takes.
			Map<String, String> headers = gson.fromJson(headers_str, new TypeToken<Map<String, String>>() {
			}.getType());
			HashMap<String, String> mHashMap = new HashMap<String, String>();
			if (headers != null) {
				mHashMap.putAll(headers);
			}

			// 开始下载图片!!!
			int i = 0;
			for (PictureV2 pic : pics) {

				if (cancelled) { // 下载被取消
					return;
				}

				// This resumes a partial section. For example, with current=3 and 10 pictures,
				// indices 0–2 are skipped and downloading starts at index 3.
				if (i < current) {
					i++;
					continue;
				}

				String picUrl = pic.getUrl();
				try {
					// 返回true表示下载被取消,不再记录进度
					if (downloadPicture(picUrl, folder, mHashMap)) {
						return;
					}
					// i表示的是下一个
					i++;

					try {
						dbHelper = new DownloadDao(getApplicationContext());
						// Progress is written only after a picture is fully saved. If the process
						// dies mid-picture, that picture is fetched again next time.
						dbHelper.updateCurrent(sectionId, i);
						dbHelper.notifyDownloadChanged(getApplicationContext());
					} finally {
						if (dbHelper != null) {
							dbHelper.closeHelper();
						}
					}
				} catch (Exception e) {
					e.printStackTrace();

					String s = AppUtils.errorMessage(e);
					if (!TextUtils.isEmpty(s)) {
						showNotification("爆点漫画", s);
					}

					// 把下载的状态变更为error
					try {
						dbHelper = new DownloadDao(getApplicationContext());
						dbHelper.updateStatus(sectionId, 3);
						dbHelper.notifyDownloadChanged(getApplicationContext());
					} finally {
						if (dbHelper != null) {
							dbHelper.closeHelper();
						}
					}

					cancelled = true;

					// The error text picks the next command. A disk-space message gives 97, which
					// stops the loop. Otherwise the section is retried via 99, unless status is
					// already 98 or a new intent has set it.
					if (s.indexOf("磁盘空间") != -1) {
						status = 97; // 磁盘空间不足
					} else if (status != 98) {
						if (!hasIntent) {
							status = 99; // 进入重试
						}
					}

					return; // 结束本章节的下载
				}
			}

			// 保存本章节的图片列表
			saveSection(pics, folder, section_name, sort_id, comicId, sectionId, gson);
			// This runs after every picture is saved, or immediately when the list was empty.
			try {
				dbHelper = new DownloadDao(getApplicationContext());
				dbHelper.markCompletedSections();
				dbHelper.notifyDownloadChanged(getApplicationContext());
			} finally {
				if (dbHelper != null) {
					dbHelper.closeHelper();
				}
			}

			if (TextUtils.isEmpty(section_name2)) {
				showNotification("爆点漫画", "下载完成", false, true);
			} else {
				showNotification("爆点漫画", "《" + section_name2 + "》下载完成", false, true);
			}
			cancelled = true;

			// 本章下载完成,重新调度下一个任务
			if (!hasIntent) {
				status = 99;
			}
		} catch (Exception e) {
			try {
				dbHelper = new DownloadDao(getApplicationContext());
				dbHelper.updateStatus(sectionId, 3);
				dbHelper.notifyDownloadChanged(getApplicationContext());
			} finally {
				if (dbHelper != null) {
					dbHelper.closeHelper();
				}
			}

			cancelled = true;

			if (!hasIntent) {
				status = 99; // 出错后进入重试
			}
		}
	}

	/**
	 * Both overloads post under id 99, so each new notification replaces the previous one. This
	 * one is auto-cancelling and not ongoing.
	 */
	private void showNotification(String title, String text) {
		NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(getApplicationContext()).setSmallIcon(R.drawable.ic_noti_launcher)
				.setAutoCancel(true).setContentTitle(title).setContentText(text);
		PendingIntent resultPendingIntent = createContentIntent();

		mBuilder.setContentIntent(resultPendingIntent);
		NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		manager.notify(99, mBuilder.build());
	}

	/**
	 * In-progress notifications are posted as ongoing so they stay visible; the completion call
	 * passes autoCancel instead.
	 */
	private void showNotification(String title, String text, boolean ongoing, boolean autoCancel) {
		NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(getApplicationContext()).setSmallIcon(R.drawable.ic_noti_launcher)
				.setOngoing(ongoing).setAutoCancel(autoCancel).setContentTitle(title).setContentText(text);
		PendingIntent resultPendingIntent = createContentIntent();

		mBuilder.setContentIntent(resultPendingIntent);
		NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		manager.notify(99, mBuilder.build());
	}

	/**
	 * A null map adds no headers.
	 */
	private void applyHeaders(URLConnection conn, HashMap<String, String> headers) {
		if (null != headers) {
			Iterator<String> it = headers.keySet().iterator();
			while (it.hasNext()) {
				String name = it.next();
				conn.setRequestProperty(name, headers.get(name));
			}
		}
	}

	/**
	 * Writes <sectionId>.txt into dir as JSON. It lists each picture's id with only the last path
	 * segment of its URL, plus the total, name and sort id. A null or empty list writes nothing. A
	 * FileNotFoundException is only logged, so the section still counts as finished.
	 */
	private void saveSection(List<PictureV2> pics, String dir, String secName, int secIndex, int comicId, int sectionId, Gson gson) {
		if (pics != null && pics.size() > 0) {

			List<PictureV2> newPics = new ArrayList<PictureV2>();
			for (PictureV2 pic : pics) {
				PictureV2 newPic = new PictureV2();
				newPic.setId(pic.getId());
				newPic.setUrl(encodeName(pic.getUrl()));
				newPics.add(newPic);
			}

			ExportSections section = new ExportSections();
			section.setPictures(newPics);
			section.setTotal(newPics.size());
			section.setSection_name(secName);
			section.setSort_id(secIndex);

			createDirectory(dir);
			try {
				FileUtils.writeFile(getApplicationContext(), dir + String.valueOf(sectionId) + ".txt", gson.toJson(section));
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}
			newPics.clear();
		}
	}

	/**
	 * Returns true when cancelled while connecting or copying, and false on success. Any other
	 * failure is thrown.
	 */
	private boolean downloadPicture(String url, String folder, HashMap<String, String> mHashMap) throws Exception {
		boolean done = false;
		int count = 0;
		// The local name is taken from the URL before any prefix is added.
		String fn = toFileName(url);
		String fullPath = folder + fn;
		HttpURLConnection conn = null;

		// An empty URL throws, and downloadSection treats that as a failure of the whole section.
		if (TextUtils.isEmpty(url)) {
			throw new Exception();
		} else {
			// A relative path is joined to a fixed image host and resolved before connecting.
			if (!AppUtils.isHttpUrl(url)) {
				url = AppUtils.resolveUrl("http://img-cdn.example" + url); 				// 下载的时候拼接规则
			}
		}

		Exception exp = null;
		// Only a connection that throws is retried, up to 3 attempts. Once connected, an
		// incomplete copy that was not cancelled is not retried and ends in an exception.
		while (conn == null && !done && count < 3) { 			// 最多重新链接3次
			// Each attempt writes to <name>.tmp and renames it only after a full copy, so a
			// partial file never sits under the final name.
			File f = new File(fullPath);
			File tmpFile = new File(f.getAbsolutePath() + ".tmp");

			InputStream input = null;
			// This stream is opened outside the try, so a FileNotFoundException here escapes at
			// once without a retry.
			BufferedOutputStream output = new BufferedOutputStream(new FileOutputStream(tmpFile), bufferSize);
			count++;
			try {
				conn = openConnection2(url, mHashMap);
				if (cancelled) {
					return true;
				}
				int r = 0;
				// A 3xx response is followed through its Location header, up to 5 hops. For
				// example, 302 then 301 then 200 takes two iterations.
				while (conn.getResponseCode() / 100 == 3 && r < 5) { // 跟随重定向,最多5次
					conn = openConnection2(conn.getHeaderField("Location"), mHashMap);
					if (cancelled) {
						return true;
					}
					r++;
				}
				input = conn.getInputStream();
				input.available();

				boolean complete = copyStream(input, output, bufferSize);
				done = true;
				exp = null;
				if (!complete) {
					done = false;
					if (cancelled) {
						return true;
					}
					exp = new Exception();
				}

			} catch (Exception e) {
				// Nulling conn lets the while condition allow another attempt, after a one-second
				// pause.
				if (conn != null) {
					conn.disconnect();
					conn = null;
				}
				exp = e;
				e.printStackTrace();
				if (count < 5) {
					Thread.sleep(1000);
				}
			} finally {
				IoUtils.closeSilently(output);
				IoUtils.closeSilently((Closeable) input);

				// A failed rename turns done back to false. The temporary file is then deleted and
				// an exception is recorded, so the method throws after the loop.
				if (done) {
					done = tmpFile.renameTo(f); // 下载完成后把临时文件改为正式文件名
				}

				if (!done) {
					tmpFile.delete();
					if (exp == null) {
						exp = new Exception();
					}
				}
			}
		}
		if (!done && exp != null) {
			throw exp;
		}
		return false;
	}

	public static String decodeName(String fileName) {
		String result = DeepLinks.lastPathSegment(fileName);
		result = DeepLinks.stripExtension(result);
		return result.trim();
	}

	public static String encodeName(String fileName) {
		String result = DeepLinks.lastPathSegment(fileName);
		return result.trim();
	}

	/**
	 * Gson returns null for null or empty input, so callers must handle both null and an empty
	 * list.
	 */
	private List<PictureV2> parsePictures(String json) {
		List<PictureV2> empty = new ArrayList<PictureV2>();
		List<PictureV2> pics;
		try {
			pics = new Gson().fromJson(json, new TypeToken<List<PictureV2>>() {
			}.getType());
		} catch (Exception e) {
			e.printStackTrace();
			pics = empty; // 解析失败时返回空列表
		}
		return pics;
	}

	/**
	 * Commands reach this loop through fields set in onStartCommand. A new status therefore takes
	 * effect on the next pass even while this call is still looping.
	 */
	@Override
	protected void onHandleIntent(Intent intent) {
		if (!running) {
			running = true;
		} else
			return;

		// On each pass, a pending command (cancelled) is dispatched; otherwise the idle counter
		// grows. Passes are not delayed, so idle passes add up quickly.
		while (true) {

			if (cancelled) {
				retryCount = 0; 												// 重试计数清空
				cancelled = false;
				// This is cleared before the switch. The !hasIntent checks below therefore keep
				// the ids only when onStartCommand runs again during this pass.
				hasIntent = false;

				switch (status) {
				// Starts the section named by the intent, then downloads it.
				case 1: { // 新增章节任务
					try {
						dbHelper = new DownloadDao(getApplicationContext());
						dbHelper.startSection(sectionId);
						dbHelper.notifyDownloadChanged(getApplicationContext());
					} finally {
						if (dbHelper != null) {
							dbHelper.closeHelper();
						}
					}
					needsUpdate = true;
					break;
				}

				// Pauses the queued sections, then prefers a downloading section of the current
				// comic and falls back to any downloading section.
				case 2: {
					try {
						dbHelper = new DownloadDao(getApplicationContext());
						dbHelper.pauseQueued();

						int[] sections2 = dbHelper.getFirstDownloadingSectionOfComic(String.valueOf(comicId));
						dbHelper.notifyDownloadChanged(getApplicationContext());
						if (sections2 != null) {
							if (!hasIntent) {
								comicId = sections2[0];
								sectionId = sections2[1];
							}
							needsUpdate = true;
						} else {
							int[] sections = dbHelper.getFirstDownloadingSection();
							if (sections != null) {
								if (!hasIntent) {
									comicId = sections[0];
									sectionId = sections[1];
								}
								needsUpdate = true;
							}
						}
					} finally {
						if (dbHelper != null) {
							dbHelper.closeHelper();
						}
					}
					break;
				}

				// If other sections are queued, the current one goes back to status 1 and nothing
				// is downloaded on this pass. Otherwise the queue is paused and the current
				// section is downloaded.
				case 3:
					try {
						dbHelper = new DownloadDao(getApplicationContext());
						int queued = dbHelper.countQueued();
						if (queued > 0) {
							// 队列中还有任务时,把当前章节放回队列
							dbHelper.updateStatus(sectionId, 1);
						} else {
							dbHelper.pauseQueued();
							needsUpdate = true;
						}
						dbHelper.notifyDownloadChanged(getApplicationContext());
					} finally {
						if (dbHelper != null) {
							dbHelper.closeHelper();
						}
					}
					break;

				// All four end the loop and pause downloads for comicId. Only 97 and 95 post a
				// notification; 96 and 98 stop silently.
				case 95: // 暂停
				case 96: // 没网络
				case 97: // 磁盘空间不足
				case 98:
					// 停止下载循环
					stopped = true;
					needsUpdate = false;

					try {
						dbHelper = new DownloadDao(getApplicationContext());
						dbHelper.pauseDownloads(comicId);
						dbHelper.notifyDownloadChanged(getApplicationContext());
					} catch (Exception e1) {
						e1.printStackTrace();
					} finally {
						if (dbHelper != null) {
							dbHelper.closeHelper();
						}
					}

					// 通知用户当前状态
					String txt = "磁盘空间不足,下载已停止";
					if (status == 97) {
						showNotification("爆点漫画", txt);
					} else if (status != 96) {
						if (status == 95) {
							showNotification("爆点漫画", "下载已暂停");
						}
					}
					break;

				// The search order is the first queued section, then a downloading section of the
				// current comic (only when comicId is non-zero), then any downloading section. If
				// none is found, the loop stops.
				case 99: { // 重新从数据库中选出要下载的章节
					try {
						dbHelper = new DownloadDao(getApplicationContext());
						int[] sections = dbHelper.getFirstQueuedSection();
						if (sections == null && comicId != 0) {
							sections = dbHelper.getFirstDownloadingSectionOfComic(String.valueOf(comicId));
						}

						if (sections != null) { 									// 如果下载任务集中有,则下载,否则啥也不做
							if (!hasIntent) {
								comicId = sections[0];
								sectionId = sections[1];
							}
							needsUpdate = true;
						} else {
							sections = dbHelper.getFirstDownloadingSection();
							if (sections != null) { 								// 如果下载任务集中有,则下载,否则啥也不做
								if (!hasIntent) {
									comicId = sections[0];
									sectionId = sections[1];
								}
								needsUpdate = true;
							} else {
								needsUpdate = false;
								stopped = true; 								// 没有任务,结束循环
							}
						}
					} finally {
						if (dbHelper != null) {
							dbHelper.closeHelper();
						}
					}
					break;
				}

				// An unknown status changes nothing, so the loop moves on to idle counting.
				default:
					break;
				}

			} else {
				retryCount++;
			}

			if (needsUpdate) {
				retryCount = 0;   					 // 进入下载了就清0处理
				needsUpdate = false; 				 // 把下载标记归位,否则会反复进入该方法
				downloadSection(comicId, sectionId); // 这里的sectionId可能是新增的,也可能是当前正在下载的
			}

			if ((retryCount > 20) || stopped) { 		// 结束标志
				break;
			}
		}

	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// With redelivery on, the intent is delivered again if the process is killed before
		// onHandleIntent finishes with it.
		setIntentRedelivery(true);
		// Set before the new status so any running copy stops, and again after it so the loop
		// dispatches on the new command.
		cancelled = true;   // 中断当前下载,让处理线程按新状态重新调度

		if (intent != null) {
			hasIntent = true;
			// A missing from_status, or a null intent, gives 98, which stops the loop.
			status = intent.getIntExtra("from_status", 98);      				  // 从何处进入服务
			// Missing extras give -1. The receiver's resume command sends comic 0 and no section,
			// so sectionId becomes -1.
			comicId = intent.getIntExtra("new_comic_id", -1); // 新的漫画id
			sectionId = intent.getIntExtra("new_section_id", -1); // 表示插入了一个新的章节id
		} else {
			status = 98;
		}
		cancelled = true;

		// The superclass queues the intent for the worker thread.
		return super.onStartCommand(intent, flags, startId);

	}

	/**
	 * Returns true only after reaching end of stream and flushing without being cancelled.
	 * Cancellation is checked after each write, so up to bufferSize bytes may still be written
	 * after a cancel.
	 */
	public boolean copyStream(InputStream input, OutputStream output, int bufferSize) throws IOException {
		byte[] buffer = new byte[bufferSize];

		boolean succeed = false;

		if (!cancelled) { // 已取消则不再读取
			for (int i = 0; (i = input.read(buffer, 0, bufferSize)) != -1;) {
				output.write(buffer, 0, i);
				if (cancelled) { // 下载中途被取消
					return succeed;
				}
			}

			output.flush();
			succeed = true;
		}
		return succeed;
	}

	/**
	 * mkdirs also returns false when the directory already exists, so false alone does not mean
	 * failure.
	 */
	private boolean createDirectory(String path) { // if no directory for target,
		File dir = new File(path);                 // create one
		return dir.mkdirs();
	}

}

/*
 * Builds and queues the app's calls to the comics backend. Each public method fills an org.json
 * JSONObject from its arguments. addCommonParams, addCommonPairs or addCommonMultipartParams then
 * attaches the method name, a millisecond timestamp, that JSON text as param, and an MD5 sig over
 * a salt, the timestamp and the text. Most calls become GsonRequest objects on one static Volley
 * RequestQueue created by initialize; Gson parses the reply into the given model class for the
 * Listener, and failures go to the ErrorListener. editUser and fetchWechatToken build their own
 * queues, and loadSectionPictures skips Volley, posting synchronously and saving the result
 * through DownloadDao.
 */
package com.lorrono.comics.util;

import android.content.Context;
import android.text.TextUtils;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.lorrono.comics.database.DownloadDao;
import com.lorrono.comics.model.AuthResponse;
import com.lorrono.comics.model.AuthorComics;
import com.lorrono.comics.model.ComicDetail;
import com.lorrono.comics.model.Comics;
import com.lorrono.comics.model.Comments;
import com.lorrono.comics.model.DeviceResponse;
import com.lorrono.comics.model.ErrorCode;
import com.lorrono.comics.model.MainTag;
import com.lorrono.comics.model.PictureV2;
import com.lorrono.comics.model.QQGroups;
import com.lorrono.comics.model.Replies;
import com.lorrono.comics.model.ResultComment;
import com.lorrono.comics.model.ResultTopic;
import com.lorrono.comics.model.ResultWelfare;
import com.lorrono.comics.model.SearchComics;
import com.lorrono.comics.model.SearchHint;
import com.lorrono.comics.model.SearchPage;
import com.lorrono.comics.model.SectionV2;
import com.lorrono.comics.model.SignResponse;
import com.lorrono.comics.model.ThemeCommon;
import com.lorrono.comics.model.ThemeMain;
import com.lorrono.comics.model.ThemeMudMain;
import com.lorrono.comics.model.Topics;
import com.lorrono.comics.model.UnreadMessageResponse;
import com.lorrono.comics.model.UserInfoResponse;
import com.lorrono.comics.model.Welfares;
import com.google.gson.Gson;

import java.io.File;
import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

/**
 * 接口出处 0 微博 1 qq 2 微信
 * 
 *
 */
public class ApiRequests {

	/**
	 * One Gson shared by every GsonRequest built here; it turns each response body into the model
	 * class named in that request's constructor.
	 */
	private static final Gson gson = new Gson();
	/**
	 * Null until initialize runs. The methods that queue onto it assume initialize was called.
	 * Their try blocks catch the resulting NullPointerException and only print it, so neither
	 * listener is called. registerDevice has no try, so there the exception reaches the caller.
	 */
	private static RequestQueue requestQueue = null;

	/**
	 * Only the first call creates the queue; later calls keep it, whatever Context they pass.
	 * Volley.newRequestQueue already starts the new queue, and RequestQueue.start stops the
	 * dispatchers before starting fresh ones, so the queue is running after either call.
	 */
	public static void initialize(Context application) {
		if (requestQueue == null) {
			requestQueue = Volley.newRequestQueue(application);
			requestQueue.start();
		}
	}

	/**
	 * Starts the dispatchers of the shared queue again, for example after they were stopped. It
	 * throws IllegalStateException instead of a NullPointerException when initialize has not run.
	 */
	public static void startQueue() {
		if (requestQueue == null) {
			throw new IllegalStateException("Not initialized");
		}
		requestQueue.start();
	}

	public static void cancelAllRequests() {
		if (requestQueue == null) {
			throw new IllegalStateException("Not initialized");
		}
		// The filter accepts every request, so everything still pending on the shared queue is
		// cancelled and Volley delivers no response for those requests. Requests on the separate
		// queues made by editUser and fetchWechatToken are not reached.
		requestQueue.cancelAll(new RequestQueue.RequestFilter() {

			@Override
			public boolean apply(Request<?> request) {
				return true;
			}
		});
	}

	public static void cancelRequests(Object tag) {
		// Each queued method tags its request with the Context it was given. Passing that same
		// Context object cancels just that caller's pending requests, because Volley compares tags
		// by identity.
		requestQueue.cancelAll(tag);
	}

	/**
	 * The clock is read once, and that value feeds both the timestamp field and computeSignature,
	 * so sig always matches the timestamp and param actually sent. Example: time 1000 and param
	 * {"v":1} give sig = MD5 hex of the salt followed by the text 1000{"v":1}.
	 */
	private static void addCommonParams(GsonRequest<?> request, String method, String param) {
		long time = System.currentTimeMillis();
		request.addParam("method", method);
		request.addParam("timestamp", String.valueOf(time));
		request.addParam("param", param);
		request.addParam("sig", computeSignature(time, param));
	}

	// 签名：MD5(盐 + 时间戳 + 参数)，失败时为空串
	private static String computeSignature(long time, String param) {
		// If MD5 is unavailable, the result stays empty; every caller still attaches it as sig and
		// sends the request.
		String signature = "";
		try {
			// Salt, decimal timestamp and param text are joined in that order with no separator;
			// changing the order or the salt changes every signature.
			String unsigninedStr = "SIGN_SALT_PLACEHOLDER" + time + param;
			MessageDigest digest = MessageDigest.getInstance("MD5");
			// getBytes() uses the platform default charset, so non-ASCII characters in param, such
			// as Chinese comment text, are hashed in that encoding.
			digest.update(unsigninedStr.getBytes());
			// The MD5 digest is 16 bytes, so the hex string is always 32 lowercase characters.
			signature = toHexString(digest.digest());
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		return signature;
	}

	private static String toHexString(byte[] bytes) {
		StringBuilder hexString = new StringBuilder();
		for (int i = 0; i < bytes.length; i++) {
			// Masking with 0xFF maps the signed byte to 0–255 before formatting: byte -1 becomes
			// 255 and prints as "ff" rather than "ffffffff".
			String hex = Integer.toHexString(0xFF & bytes[i]);
			// Integer.toHexString drops leading zeros, so values below 16 come back as one
			// character. 0x0A gives "a" and is padded to "0a", keeping two characters per byte.
			if (hex.length() == 1) { // Could use a for loop, but we're only
										// dealing with a single byte
				hexString.append('0');
			}
			hexString.append(hex);
		}
		return hexString.toString();
	}

	/**
	 * Same four fields and the same single timestamp as addCommonParams, built as form pairs for
	 * the plain HttpClient post in loadSectionPictures.
	 */
	private static void addCommonPairs(List<NameValuePair> pairs, String method, String param) {
		long time = System.currentTimeMillis();
		pairs.add(new BasicNameValuePair("method", method));
		pairs.add(new BasicNameValuePair("timestamp", String.valueOf(time)));
		pairs.add(new BasicNameValuePair("param", param));
		pairs.add(new BasicNameValuePair("sig", computeSignature(time, param)));
	}

	/**
	 * Makes relative picture URLs absolute by prepending host. It edits the PictureV2 objects in
	 * place and returns the same list. A null list or empty host returns the input untouched, and
	 * entries with an empty URL or one AppUtils.isFullUrl accepts are skipped. Host and URL are
	 * joined with nothing inserted: host "H/" and url "p/1.jpg" give "H/p/1.jpg".
	 */
	public static List<PictureV2> prefixImageUrls(List<PictureV2> pictures, String host) {
		if (pictures == null || TextUtils.isEmpty(host)) {
			return pictures;
		}
		for (PictureV2 p : pictures) {
			if (!TextUtils.isEmpty(p.getUrl()) && !AppUtils.isFullUrl(p.getUrl())) {
				p.setUrl(host + p.getUrl());
			}
		}
		return pictures;
	}

	/**
	 * DefaultRetryPolicy takes timeout ms, retry count and backoff multiplier. This gives a 6000
	 * ms first try plus one retry. Volley grows the timeout by timeout × multiplier, so the retry
	 * waits 6000 + 6000 × 1 = 12000 ms. Every GsonRequest GET in this class uses it.
	 */
	private static void applyShortRetryPolicy(Request<?> request) {
		DefaultRetryPolicy policy = new DefaultRetryPolicy(6000, 1, 1f);
		request.setRetryPolicy(policy);
	}

	/**
	 * Zero retries, so the multiplier never applies: one attempt with a 6000 ms timeout, after
	 * which the ErrorListener gets the timeout error. Every POST here and the token request use
	 * it, so Volley never resends a write such as a vote or a favorite by itself.
	 */
	private static void applyLongRetryPolicy(Request<?> request) {
		DefaultRetryPolicy policy = new DefaultRetryPolicy(6000, 0, 2f);
		request.setRetryPolicy(policy);
	}

	/**
	 * 第三方登录
	 * 
	 * @param context
	 * @param open_type
	 *            0微博登录，1qq登录，2微信登录
	 * @param token
	 * @param uid
	 * @param device_id
	 * @param listener
	 * @param errorListener
	 */
	public static void signUpByOpen(Context context, int open_type, String token, String uid, String device_id,
			Listener<AuthResponse> listener, ErrorListener errorListener) {
		// Parses the reply as AuthResponse, where signUp and signIn parse SignResponse.
		GsonRequest<AuthResponse> request = new GsonRequest<AuthResponse>(Request.Method.POST,
				"http://api.comics.example/api/request.php", gson, AuthResponse.class, listener, errorListener);
		JSONObject param = new JSONObject();
		try {
			param.put("token", token);
			param.put("uid", uid);
			param.put("device_id", device_id);
			// Maps open_type 0, 1 and 2 to the provider codes listed in the class comment. Any
			// other number is still sent, as "unknown", rather than rejected.
			switch (open_type) {
			case 0:
				param.put("open_type", "weibo");
				break;
			case 1:
				param.put("open_type", "tqq");
				break;
			case 2:
				param.put("open_type", "wx");
				break;
			default:
				param.put("open_type", "unknown");
				break;
			}
			addCommonParams(request, "sign_up_by_open", param.toString());
			// Headers come from AppUtils via the application context, while the tag is the
			// caller's own context, which cancelRequests matches. This headers, tag, retry policy,
			// enqueue sequence repeats in every queued method below.
			request.setHeaders(AppUtils.getRequestHeaders(context.getApplicationContext()));
			request.setTag(context);
			applyLongRetryPolicy(request);
			requestQueue.add(request);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 用户注册
	 * 
	 * @param context
	 * @param email
	 * @param password
	 * @param device_id
	 * @param name
	 * @param listener
	 * @param errorListener
	 */
	public static void signUp(Context context, String email, String password, String device_id, String name,
			Listener<SignResponse> listener, ErrorListener errorListener) {
		GsonRequest<SignResponse> request = new GsonRequest<SignResponse>(Request.Method.POST,
				"http://api.comics.example/api/request.php", gson, SignResponse.class, listener, errorListener);
		JSONObject param = new JSONObject();
		try {
			param.put("email", email);
			param.put("password", password);
			param.put("device_id", device_id);
			// name is optional; when it is null or empty, the key is left out of param.
			if (!TextUtils.isEmpty(name)) {
				param.put("name", name);
			}
			addCommonParams(request, "sign_up", param.toString());
			request.setHeaders(AppUtils.getRequestHeaders(context.getApplicationContext()));
			request.setTag(context);
			applyLongRetryPolicy(request);
			requestQueue.add(request);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 用户登陆
	 * 
	 * @param context
	 * @param email
	 * @param password
	 * @param device_id
	 * @param name
	 * @param listener
	 * @param errorListener
	 */
	public static void signIn(Context context, String email, String password, String device_id, String name,
			Listener<SignResponse> listener, ErrorListener errorListener) {
		GsonRequest<SignResponse> request = new GsonRequest<SignResponse>(Request.Method.POST,
				"http://api.comics.example/api/request.php", gson, SignResponse.class, listener, errorListener);
		JSONObject param = new JSONObject();
		try {
			param.put("email", email);
			param.put("password", password);
			param.put("device_id", device_id);
			// Same request shape and SignResponse type as signUp; here the method name is sign_in
			// and no name field is added.
			addCommonParams(request, "sign_in", param.toString());
			request.setHeaders(AppUtils.getRequestHeaders(context.getApplicationContext()));
			request.setTag(context);
			applyLongRetryPolicy(request);
			requestQueue.add(request);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 图片文件保存在这里
	 * 
	 * @param context
	 * @return
	 */
	private static File avatarFile(Context context) {
		// @formatter:off
		return new File(StorageHelper.getInstance().appStorageRoot(context) + "/avatar.jpg");
		// @formatter:on
	}

	/**
	 * Same four common fields and single timestamp as addCommonParams, written into the multipart
	 * GsonRequest2 used by editUser.
	 */
	private static void addCommonMultipartParams(GsonRequest2<?> request, String method, String param) {
		long time = System.currentTimeMillis();
		request.addParam("method", method);
		request.addParam("timestamp", String.valueOf(time));
		request.addParam("param", param);
		request.addParam("sig", computeSignature(time, param));
	}

	public static void editUser(Context context, String userId, String token, Map<String, String> bundle,
			boolean withUploadImg, Listener<SignResponse> listener, ErrorListener errorListener) {
		// A multipart GsonRequest2, so an avatar file can travel with the form fields. Unlike the
		// GsonRequest calls, its URL goes through AppUtils.resolveUrl.
		GsonRequest2<SignResponse> request = new GsonRequest2<SignResponse>(Request.Method.POST,
				AppUtils.resolveUrl("http://api.comics.example/api/request.php"), gson, SignResponse.class, listener, errorListener);
		JSONObject param = new JSONObject();
		try {
			param.put("id", userId);
			// Bundle entries are copied after id, and JSONObject.put replaces an existing key. So
			// a bundle key "id" overrides userId, and a non-empty token below replaces any bundle
			// "user_token". A null bundle throws here, and the exception is only printed.
			Iterator<String> keys = bundle.keySet().iterator();
			while (keys.hasNext()) {
				String key = keys.next();
				String value = bundle.get(key);
				param.put(key, value);
			}
			if (!TextUtils.isEmpty(token)) {
				param.put("user_token", token);
			}
			// The avatar is the fixed avatar.jpg under the app storage root. When that file is
			// absent, the edit is still sent, just without an image, and no error is raised.
			if (withUploadImg) {
				File img = avatarFile(context);
				if (img.exists()) {
					request.addFile("avatar", img);
				}
			}
			addCommonMultipartParams(request, "user_edit", param.toString());
			request.setHeaders(AppUtils.getRequestHeaders(context.getApplicationContext()));
			request.setTag(context);
			// Runs on a new queue over HttpClientStack(true) instead of the shared requestQueue.
			// It works without initialize, and neither cancelRequests nor cancelAllRequests
			// reaches it.
			RequestQueue mq = Volley.newRequestQueue(context, new HttpClientStack(true));
			applyLongRetryPolicy(request);
			mq.add(request);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 搜索页
	 * 
	 * @param context
	 * @param listener
	 * @param errorListener
	 */
	public static void fetchSearchPage(Context context, Listener<SearchPage> listener, ErrorListener errorListener) {
		GsonRequest<SearchPage> request = new GsonRequest<SearchPage>(Request.Method.GET,
				"http://api.comics.example/api/request.php", gson, SearchPage.class, listener, errorListener);
		JSONObject param = new JSONObject();
		try {
			param.put("v", 1);
			param.put("t", 0);
			// v and t are fixed at 1 and 0, the same values sent by the theme and QQ group listing
			// calls.
			addCommonParams(request, "searchpage", param.toString());
			request.setHeaders(AppUtils.getRequestHeaders(context.getApplicationContext()));
			request.setTag(context);
			applyShortRetryPolicy(request);
			requestQueue.add(request);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 搜索提示
	 * 
	 * @param context
	 * @param keyword
	 * @param listener
	 * @param errorListener
	 */
	public static void fetchSearchHint(Context context, String keyword, Listener<SearchHint> listener,
			ErrorListener errorListener) {
		GsonRequest<SearchHint> request = new GsonRequest<SearchHint>(Request.Method.GET,
				"http://api.comics.example/api/request.php", gson, SearchHint.class, listener, errorListener);
		JSONObject param = new JSONObject();
		try {
			param.put("keyword", keyword);
			// The keyword is sent exactly as given, with no trimming or empty check, so an empty
			// keyword still issues a request.
			addCommonParams(request, "smartbox", param.toString());
			request.setHeaders(AppUtils.getRequestHeaders(context.getApplicationContext()));
			request.setTag(context);
			applyShortRetryPolicy(request);
			requestQueue.add(request);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 专题首页
	 * 
	 * @param context
	 * @param listener
	 * @param errorListener
	 */
	public static void fetchHomepage(Context context, Listener<MainTag> listener, ErrorListener errorListener) {
		GsonRequest<MainTag> request = new GsonRequest<MainTag>(Request.Method.GET,
				"http://api.comics.example/api/request.php", gson, MainTag.class, listener, errorListener);
		JSONObject param = new JSONObject();
		try {
			param.put("v", 1);
			param.toString();
			addCommonParams(request, "homepage", param.toString());
			request.setHeaders(AppUtils.getRequestHeaders(context.getApplicationContext()));
			request.setTag(context);
			applyShortRetryPolicy(request);
			requestQueue.add(request);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 推荐
	 * 
	 * @param context
	 * @param theme_id
	 * @param page
	 * @param listener
	 * @param errorListener
	 */
	public static void fetchThemeMain(Context context, String theme_id, int page, Listener<ThemeMain> listener,
			ErrorListener errorListener) {
		GsonRequest<ThemeMain> request = new GsonRequest<ThemeMain>(Request.Method.GET,
				"http://api.comics.example/api/request.php", gson, ThemeMain.class, listener, errorListener);
		JSONObject param = new JSONObject();
		try {
			param.put("v", 1);
			param.put("t", 0);
			param.put("id", theme_id);
			param.put("page", page);
			param.put("count", 18);
			// fetchThemeMain and fetchThemeCommon send identical theme_info params with count
			// fixed at 18. They differ only in the class Gson parses the reply into.
			// fetchThemeMudMain sends the same method without page and count.
			addCommonParams(request, "theme_info", param.toString());
			request.setHeaders(AppUtils.getRequestHeaders(context.getApplicationContext()));
			request.setTag(context);
			applyShortRetryPolicy(request);
			requestQueue.add(request);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 福利
	 * 
	 * @param context
	 * @param order
	 * @param page
	 * @param listener
	 * @param errorListener
	 */
	public static void fetchWelfares(Context context, String order, int page, int user_id, String user_token,
			Listener<Welfares> listener, ErrorListener errorListener) {
		GsonRequest<Welfares> request = new GsonRequest<Welfares>(Request.Method.GET,
				"http://api.comics.example/api/request.php", gson, Welfares.class, listener, errorListener);
		JSONObject param = new JSONObject();
		try {
			param.put("page", page);
			param.put("count", 20);
			param.put("o", order);
			param.put("user_id", user_id);
			// The token is optional and dropped when empty, but user_id is always sent, even 0;
			// order goes in under the key o.
			if (!TextUtils.isEmpty(user_token)) {
				param.put("user_token", user_token);
			}
			addCommonParams(request, "welfares", param.toString());
			request.setHeaders(AppUtils.getRequestHeaders(context.getApplicationContext()));
			request.setTag(context);
			applyShortRetryPolicy(request);
			requestQueue.add(request);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 专题二级页
	 * 
	 * @param context
	 * @param theme_id
	 * @param page
	 * @param listener
	 * @param errorListener
	 */
	public static void fetchThemeCommon(Context context, String theme_id, int page, Listener<ThemeCommon> listener,
			ErrorListener errorListener) {
		GsonRequest<ThemeCommon> request = new GsonRequest<ThemeCommon>(Request.Method.GET,
				"http://api.comics.example/api/request.php", gson, ThemeCommon.class, listener, errorListener);
		JSONObject param = new JSONObject();
		try {
			param.put("v", 1);
			param.put("t", 0);
			param.put("id", theme_id);
			param.put("page", page);
			param.put("count", 18);
			addCommonParams(request, "theme_info", param.toString());
			request.setHeaders(AppUtils.getRequestHeaders(context.getApplicationContext()));
			request.setTag(context);
			applyShortRetryPolicy(request);
			requestQueue.add(request);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 专题页，不分页
	 * 
	 * @param context
	 * @param theme_id
	 * @param listener
	 * @param errorListener
	 */
	public static void fetchThemeMudMain(Context context, String theme_id, Listener<ThemeMudMain> listener,
			ErrorListener errorListener) {
		GsonRequest<ThemeMudMain> request = new GsonRequest<ThemeMudMain>(Request.Method.GET,
				"http://api.comics.example/api/request.php", gson, ThemeMudMain.class, listener, errorListener);
		JSONObject param = new JSONObject();
		try {
			param.put("v", 1);
			param.put("t", 0);
			param.put("id", theme_id);
			addCommonParams(request, "theme_info", param.toString());
			request.setHeaders(AppUtils.getRequestHeaders(context.getApplicationContext()));
			request.setTag(context);
			applyShortRetryPolicy(request);
			requestQueue.add(request);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 漫画详情
	 * 
	 * @param context
	 * @param user_id
	 * @param device_id
	 * @param comic_id
	 * @param listener
	 * @param errorListener
	 */
	public static void fetchComicDetail(Context context, String user_id, String device_id, String comic_id,
			Listener<ComicDetail> listener, ErrorListener errorListener) {
		GsonRequest<ComicDetail> request = new GsonRequest<ComicDetail>(Request.Method.GET,
				"http://api.comics.example/api/request.php", gson, ComicDetail.class, listener, errorListener);
		JSONObject param = new JSONObject();
		try {
			// The caller is identified by exactly one key: device_id when user_id is null or
			// empty, otherwise user_id, never both. The favorite, section and loadSectionPictures
			// calls use the same rule.
			if (TextUtils.isEmpty(user_id)) {
				param.put("device_id", device_id);
			} else {
				param.put("user_id", user_id);
			}
			param.put("id", comic_id);
			addCommonParams(request, "comic_info", param.toString());
			request.setHeaders(AppUtils.getRequestHeaders(context.getApplicationContext()));
			request.setTag(context);
			applyShortRetryPolicy(request);
			requestQueue.add(request);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 添加漫画到收藏list
	 * 
	 * @param context
	 * @param user_id
	 * @param device_id
	 * @param comic_id
	 * @param listener
	 * @param errorListener
	 */
	public static void addFavorite(Context context, String user_id, String device_id, String comic_id,
			String user_token, Listener<ErrorCode> listener, ErrorListener errorListener) {
		GsonRequest<ErrorCode> request = new GsonRequest<ErrorCode>(Request.Method.POST,
				"http://api.comics.example/api/request.php", gson, ErrorCode.class, listener, errorListener);
		JSONObject param = new JSONObject();
		try {
			// Same identity rule as fetchComicDetail; the token is added only when non-empty, and
			// the reply is parsed as ErrorCode.
			if (TextUtils.isEmpty(user_id)) {
				param.put("device_id", device_id);
			} else {
				param.put("user_id", user_id);
			}
			param.put("comic_id", comic_id);
			if (!TextUtils.isEmpty(user_token)) {
				param.put("user_token", user_token);
			}
			addCommonParams(request, "favorites_add", param.toString());
			request.setHeaders(AppUtils.getRequestHeaders(context.getApplicationContext()));
			request.setTag(context);
			applyLongRetryPolicy(request);
			requestQueue.add(request);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 移除收藏
	 * 
	 * @param context
	 * @param user_id
	 * @param device_id
	 * @param comic_id
	 * @param listener
	 * @param errorListener
	 */
	public static void removeFavorite(Context context, String user_id, String device_id, String comic_id,
			String user_token, Listener<ErrorCode> listener, ErrorListener errorListener) {
		GsonRequest<ErrorCode> request = new GsonRequest<ErrorCode>(Request.Method.POST,
				"http://api.comics.example/api/request.php", gson, ErrorCode.class, listener, errorListener);
		JSONObject param = new JSONObject();
		try {
			// Identical to addFavorite apart from the method name favorites_remove.
			if (TextUtils.isEmpty(user_id)) {
				param.put("device_id", device_id);
			} else {
				param.put("user_id", user_id);
			}
			param.put("comic_id", comic_id);
			if (!TextUtils.isEmpty(user_token)) {
				param.put("user_token", user_token);
			}
			addCommonParams(request, "favorites_remove", param.toString());
			request.setHeaders(AppUtils.getRequestHeaders(context.getApplicationContext()));
			request.setTag(context);
			applyLongRetryPolicy(request);
			requestQueue.add(request);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 漫画收藏标记已阅读
	 * 
	 * @param context
	 * @param user_id
	 * @param device_id
	 * @param comic_id
	 * @param listener
	 * @param errorListener
	 */
	public static void markFavoriteRead(Context context, String user_id, String device_id, String comic_id,
			String user_token, Listener<ErrorCode> listener, ErrorListener errorListener) {
		GsonRequest<ErrorCode> request = new GsonRequest<ErrorCode>(Request.Method.POST,
				"http://api.comics.example/api/request.php", gson, ErrorCode.class, listener, errorListener);
		JSONObject param = new JSONObject();
		try {
			// Identical to addFavorite apart from the method name favorites_read.
			if (TextUtils.isEmpty(user_id)) {
				param.put("device_id", device_id);
			} else {
				param.put("user_id", user_id);
			}
			param.put("comic_id", comic_id);
			if (!TextUtils.isEmpty(user_token)) {
				param.put("user_token", user_token);
			}
			addCommonParams(request, "favorites_read", param.toString());
			request.setHeaders(AppUtils.getRequestHeaders(context.getApplicationContext()));
			request.setTag(context);
			applyLongRetryPolicy(request);
			requestQueue.add(request);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 登出
	 * 
	 * @param context
	 * @param user_id
	 * @param device_id
	 * @param listener
	 * @param errorListener
	 */
	public static void signOut(Context context, int user_id, String device_id, Listener<ErrorCode> listener,
			ErrorListener errorListener) {
		GsonRequest<ErrorCode> request = new GsonRequest<ErrorCode>(Request.Method.POST,
				"http://api.comics.example/api/request.php", gson, ErrorCode.class, listener, errorListener);
		JSONObject param = new JSONObject();
		try {
			// Sends both user_id and device_id together, unlike the either-or rule of the favorite
			// calls; user_id is an int here.
			param.put("user_id", user_id);
			param.put("device_id", device_id);
			addCommonParams(request, "sign_out", param.toString());
			request.setHeaders(AppUtils.getRequestHeaders(context.getApplicationContext()));
			request.setTag(context);
			applyLongRetryPolicy(request);
			requestQueue.add(request);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 我的收藏
	 * 
	 * @param context
	 * @param user_id
	 * @param device_id
	 * @param user_token
	 * @param listener
	 * @param errorListener
	 */
	public static void fetchFavorites(Context context, int user_id, String device_id, String user_token,
			Listener<Comics> listener, ErrorListener errorListener) {
		GsonRequest<Comics> request = new GsonRequest<Comics>(Request.Method.GET,
				"http://api.comics.example/api/request.php", gson, Comics.class, listener, errorListener);
		JSONObject param = new JSONObject();
		try {
			// user_id is an int here, and 0 selects device_id instead, the counterpart of the
			// empty-string test used by the String-id methods.
			if (user_id == 0) {
				param.put("device_id", device_id);
			} else {
				param.put("user_id", user_id);
			}
			if (!TextUtils.isEmpty(user_token)) {
				param.put("user_token", user_token);
			}
			addCommonParams(request, "favorites_my", param.toString());
			request.setHeaders(AppUtils.getRequestHeaders(context.getApplicationContext()));
			request.setTag(context);
			applyShortRetryPolicy(request);
			requestQueue.add(request);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 根据userid获得收藏列表
	 * 
	 * @param context
	 * @param user_id
	 * @param page
	 * @param listener
	 * @param errorListener
	 */
	public static void fetchFavoriteComics(Context context, String user_id, int page, Listener<Comics> listener,
			ErrorListener errorListener) {
		GsonRequest<Comics> request = new GsonRequest<Comics>(Request.Method.GET,
				"http://api.comics.example/api/request.php", gson, Comics.class, listener, errorListener);
		JSONObject param = new JSONObject();
		try {
			// Lists by the given id with page and count fixed at 24; no token or device field is
			// sent.
			param.put("id", user_id);
			param.put("page", page);
			param.put("count", 24);
			addCommonParams(request, "favorites", param.toString());
			request.setHeaders(AppUtils.getRequestHeaders(context.getApplicationContext()));
			request.setTag(context);
			applyShortRetryPolicy(request);
			requestQueue.add(request);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 想看漫画
	 * 
	 * @param context
	 * @param user_id
	 * @param device_id
	 * @param content
	 * @param listener
	 * @param errorListener
	 */
	public static void submitWantComic(Context context, int user_id, String device_id, String content,
			Listener<ErrorCode> listener, ErrorListener errorListener) {
		GsonRequest<ErrorCode> request = new GsonRequest<ErrorCode>(Request.Method.POST,
				"http://api.comics.example/api/request.php", gson, ErrorCode.class, listener, errorListener);
		JSONObject param = new JSONObject();
		try {
			// Same int rule as fetchFavorites: user_id 0 sends device_id instead. content is sent
			// as given.
			if (user_id == 0) {
				param.put("device_id", device_id);
			} else {
				param.put("user_id", user_id);
			}
			param.put("content", content);
			addCommonParams(request, "want_comic", param.toString());
			request.setHeaders(AppUtils.getRequestHeaders(context.getApplicationContext()));
			request.setTag(context);
			applyLongRetryPolicy(request);
			requestQueue.add(request);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * QQ群号
	 * 
	 * @param context
	 * @param page
	 * @param listener
	 * @param errorListener
	 */
	public static void fetchQqGroups(Context context, int page, Listener<QQGroups> listener, ErrorListener errorListener) {
		GsonRequest<QQGroups> request = new GsonRequest<QQGroups>(Request.Method.GET,
				"http://api.comics.example/api/request.php", gson, QQGroups.class, listener, errorListener);
		JSONObject param = new JSONObject();
		try {
			param.put("v", 1);
			param.put("t", 0);
			// page is sent with count fixed at 20, alongside the fixed v and t values.
			param.put("page", page);
			param.put("count", 20);
			addCommonParams(request, "qqgroups", param.toString());
			request.setHeaders(AppUtils.getRequestHeaders(context.getApplicationContext()));
			request.setTag(context);
			applyShortRetryPolicy(request);
			requestQueue.add(request);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 搜索漫画
	 * 
	 * @param context
	 * @param querry_str
	 * @param page
	 * @param listener
	 * @param errorListener
	 */
	public static void searchComics(Context context, String querry_str, int page, Listener<SearchComics> listener,
			ErrorListener errorListener) {
		GsonRequest<SearchComics> request = new GsonRequest<SearchComics>(Request.Method.GET,
				"http://api.comics.example/api/request.php", gson, SearchComics.class, listener, errorListener);
		JSONObject param = new JSONObject();
		try {
			// keyword and page go to comics_search with count 20; fetchAuthorComics sends author
			// to the same method in place of keyword.
			param.put("keyword", querry_str);
			param.put("page", page);
			param.put("count", 20);
			addCommonParams(request, "comics_search", param.toString());
			request.setHeaders(AppUtils.getRequestHeaders(context.getApplicationContext()));
			request.setTag(context);
			applyShortRetryPolicy(request);
			requestQueue.add(request);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 漫画作者
	 * 
	 * @param context
	 * @param author
	 * @param page
	 * @param listener
	 * @param errorListener
	 */
	public static void fetchAuthorComics(Context context, String author, int page, Listener<AuthorComics> listener,
			ErrorListener errorListener) {
		GsonRequest<AuthorComics> request = new GsonRequest<AuthorComics>(Request.Method.GET,
				"http://api.comics.example/api/request.php", gson, AuthorComics.class, listener, errorListener);
		JSONObject param = new JSONObject();
		try {
			// Reuses comics_search with the author key instead of keyword; the reply is parsed as
			// AuthorComics rather than SearchComics.
			param.put("author", author);
			param.put("page", page);
			param.put("count", 20);
			addCommonParams(request, "comics_search", param.toString());
			request.setHeaders(AppUtils.getRequestHeaders(context.getApplicationContext()));
			request.setTag(context);
			applyShortRetryPolicy(request);
			requestQueue.add(request);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 读章节
	 * 
	 * @param context
	 * @param user_id
	 * @param device_id
	 * @param section_id
	 * @param listener
	 * @param errorListener
	 */
	public static void fetchSection(Context context, String user_id, String device_id, String section_id,
			Listener<SectionV2> listener, ErrorListener errorListener) {
		GsonRequest<SectionV2> request = new GsonRequest<SectionV2>(Request.Method.GET,
				"http://api.comics.example/api/request.php", gson, SectionV2.class, listener, errorListener);
		JSONObject param = new JSONObject();
		try {
			// Same identity rule as fetchComicDetail. loadSectionPictures sends this same
			// section_info call synchronously for downloads.
			if (TextUtils.isEmpty(user_id)) {
				param.put("device_id", device_id);
			} else {
				param.put("user_id", user_id);
			}
			param.put("id", section_id);
			addCommonParams(request, "section_info", param.toString());
			request.setHeaders(AppUtils.getRequestHeaders(context.getApplicationContext()));
			request.setTag(context);
			applyShortRetryPolicy(request);
			requestQueue.add(request);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 同步获取章节信息并写入下载记录
	 * 
	 * @param context
	 * @param sectionId
	 * @return 图片和请求头的json，失败时为null
	 */
	public static String[] loadSectionPictures(Context context, String sectionId) {
		// Blocks the calling thread on network I/O, and Android throws
		// NetworkOnMainThreadException on the main thread, so call it from a worker. Identity
		// comes from UserSession rather than arguments; the device id is read only when no user id
		// is stored.
		String userId = UserSession.getUserId(context);
		String deviceId = TextUtils.isEmpty(userId) ? UserSession.getDeviceId(context) : "";
		List<NameValuePair> pairs = new ArrayList<NameValuePair>();
		JSONObject param = new JSONObject();
		try {
			if (TextUtils.isEmpty(userId)) {
				param.put("device_id", deviceId);
			} else {
				param.put("user_id", userId);
			}
			param.put("id", sectionId);
			addCommonPairs(pairs, "section_info", param.toString());
		} catch (Exception e) {
			e.printStackTrace();
		}
		// A plain DefaultHttpClient form POST instead of Volley. It needs no initialize call, and
		// tag-based cancellation cannot reach it.
		HttpClient httpClient = new DefaultHttpClient();
		HttpPost httpPost = new HttpPost(AppUtils.resolveUrl("http://api.comics.example/api/request.php"));
		try {
			httpPost.setEntity(new UrlEncodedFormEntity(pairs));
			HttpResponse response = httpClient.execute(httpPost);
			int statusCode = response.getStatusLine().getStatusCode();
			// Any status other than 200 skips parsing and ends in the null return at the bottom.
			if (statusCode == 200) {
				String resultStr = EntityUtils.toString(response.getEntity());
				try {
					// Any parse, null or database exception in this block is caught by the inner
					// catch, printed, and leads to the null return.
					Gson gson = new Gson();
					SectionV2 info = gson.fromJson(resultStr, SectionV2.class);
					List<PictureV2> pics = info.getPictures();
					String host = info.getHost();
					// prefixImageUrls rewrites relative URLs with the response host before
					// serializing. When host is set, the stored JSON therefore holds host-prefixed
					// URLs.
					String picturesJson = gson.toJson(ApiRequests.prefixImageUrls(pics, host));
					String headersJson = gson.toJson(info.getHeaders());
					DownloadDao dao = null;
					try {
						dao = new DownloadDao(context);
						// Stores the picture count, pictures JSON and headers JSON for this
						// section. notifyDownloadChanged runs whether or not a row changed.
						int effects = dao.updateSectionInfo(sectionId, info.getPictures().size(), picturesJson,
								headersJson);
						dao.notifyDownloadChanged(context);
						// The pair is returned only when the update touched at least one row. With
						// effects 0, the method returns null even though the fetch succeeded.
						if (effects > 0) {
							return new String[] { picturesJson, headersJson };
						}
					} finally {
						// Closes the DAO helper on both paths: the return above and the
						// fall-through to null.
						if (dao != null) {
							dao.closeHelper();
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * 获取最新评论
	 * 
	 * @param context
	 * @param user_id
	 * @param page
	 * @param user_token
	 * @param listener
	 * @param errorListener
	 */
	public static void fetchReplies(Context context, int user_id, int page, String user_token,
			Listener<Replies> listener, ErrorListener errorListener) {
		GsonRequest<Replies> request = new GsonRequest<Replies>(Request.Method.GET,
				"http://api.comics.example/api/request.php", gson, Replies.class, listener, errorListener);
		JSONObject param = new JSONObject();
		try {
			// user_id, page and count 20 are always sent to v2_messages; the token is dropped when
			// empty.
			param.put("user_id", user_id);
			param.put("page", page);
			param.put("count", 20);
			if (!TextUtils.isEmpty(user_token)) {
				param.put("user_token", user_token);
			}
			addCommonParams(request, "v2_messages", param.toString());
			request.setHeaders(AppUtils.getRequestHeaders(context.getApplicationContext()));
			request.setTag(context);
			applyShortRetryPolicy(request);
			requestQueue.add(request);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 发表贴子
	 * 
	 * @param context
	 * @param user_id
	 * @param content
	 * @param comic_id
	 * @param user_token
	 * @param listener
	 * @param errorListener
	 */
	public static void publishTopic(Context context, String user_id, String content, String comic_id,
			String user_token, Listener<ResultTopic> listener, ErrorListener errorListener) {
		GsonRequest<ResultTopic> request = new GsonRequest<ResultTopic>(Request.Method.POST,
				"http://api.comics.example/api/request.php", gson, ResultTopic.class, listener, errorListener);
		JSONObject param = new JSONObject();
		try {
			// Fields are put as given. JSONObject.put with a null value removes the key instead of
			// sending null.
			param.put("user_id", user_id);
			param.put("comic_id", comic_id);
			param.put("content", content);
			if (!TextUtils.isEmpty(user_token)) {
				param.put("user_token", user_token);
			}
			addCommonParams(request, "topics_publish", param.toString());
			request.setHeaders(AppUtils.getRequestHeaders(context.getApplicationContext()));
			request.setTag(context);
			applyLongRetryPolicy(request);
			requestQueue.add(request);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 贴子点赞
	 * 
	 * @param context
	 * @param topic_id
	 * @param user_id
	 * @param user_token
	 * @param listener
	 * @param errorListener
	 */
	public static void upvoteTopic(Context context, int topic_id, int user_id, String user_token,
			Listener<ResultTopic> listener, ErrorListener errorListener) {
		GsonRequest<ResultTopic> request = new GsonRequest<ResultTopic>(Request.Method.POST,
				"http://api.comics.example/api/request.php", gson, ResultTopic.class, listener, errorListener);
		JSONObject param = new JSONObject();
		try {
			// downvoteTopic differs only in the method name topic_down; both parse ResultTopic and
			// send user_id even when 0.
			param.put("id", topic_id);
			param.put("user_id", user_id);
			if (!TextUtils.isEmpty(user_token)) {
				param.put("user_token", user_token);
			}
			addCommonParams(request, "topic_up", param.toString());
			request.setHeaders(AppUtils.getRequestHeaders(context.getApplicationContext()));
			request.setTag(context);
			applyLongRetryPolicy(request);
			requestQueue.add(request);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 贴子踩
	 * 
	 * @param context
	 * @param topic_id
	 * @param user_id
	 * @param user_token
	 * @param listener
	 * @param errorListener
	 */
	public static void downvoteTopic(Context context, int topic_id, int user_id, String user_token,
			Listener<ResultTopic> listener, ErrorListener errorListener) {
		GsonRequest<ResultTopic> request = new GsonRequest<ResultTopic>(Request.Method.POST,
				"http://api.comics.example/api/request.php", gson, ResultTopic.class, listener, errorListener);
		JSONObject param = new JSONObject();
		try {
			param.put("id", topic_id);
			param.put("user_id", user_id);
			if (!TextUtils.isEmpty(user_token)) {
				param.put("user_token", user_token);
			}
			addCommonParams(request, "topic_down", param.toString());
			request.setHeaders(AppUtils.getRequestHeaders(context.getApplicationContext()));
			request.setTag(context);
			applyLongRetryPolicy(request);
			requestQueue.add(request);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 福利点赞
	 * 
	 * @param context
	 * @param welfare_id
	 * @param user_id
	 * @param user_token
	 * @param listener
	 * @param errorListener
	 */
	public static void upvoteWelfare(Context context, int welfare_id, int user_id, String user_token,
			Listener<ResultWelfare> listener, ErrorListener errorListener) {
		GsonRequest<ResultWelfare> request = new GsonRequest<ResultWelfare>(Request.Method.POST,
				"http://api.comics.example/api/request.php", gson, ResultWelfare.class, listener, errorListener);
		JSONObject param = new JSONObject();
		try {
			// downvoteWelfare differs only in the method name welfare_down; both parse
			// ResultWelfare.
			param.put("id", welfare_id);
			param.put("user_id", user_id);
			if (!TextUtils.isEmpty(user_token)) {
				param.put("user_token", user_token);
			}
			addCommonParams(request, "welfare_up", param.toString());
			request.setHeaders(AppUtils.getRequestHeaders(context.getApplicationContext()));
			request.setTag(context);
			applyLongRetryPolicy(request);
			requestQueue.add(request);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 福利踩
	 * 
	 * @param context
	 * @param welfare_id
	 * @param user_id
	 * @param user_token
	 * @param listener
	 * @param errorListener
	 */
	public static void downvoteWelfare(Context context, int welfare_id, int user_id, String user_token,
			Listener<ResultWelfare> listener, ErrorListener errorListener) {
		GsonRequest<ResultWelfare> request = new GsonRequest<ResultWelfare>(Request.Method.POST,
				"http://api.comics.example/api/request.php", gson, ResultWelfare.class, listener, errorListener);
		JSONObject param = new JSONObject();
		try {
			param.put("id", welfare_id);
			param.put("user_id", user_id);
			if (!TextUtils.isEmpty(user_token)) {
				param.put("user_token", user_token);
			}
			addCommonParams(request, "welfare_down", param.toString());
			request.setHeaders(AppUtils.getRequestHeaders(context.getApplicationContext()));
			request.setTag(context);
			applyLongRetryPolicy(request);
			requestQueue.add(request);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 用户详情
	 * 
	 * @param context
	 * @param listener
	 * @param errorListener
	 */
	public static void fetchUserProfile(Context context, int user_id, Listener<UserInfoResponse> listener,
			ErrorListener errorListener) {
		GsonRequest<UserInfoResponse> request = new GsonRequest<UserInfoResponse>(Request.Method.GET,
				"http://api.comics.example/api/request.php", gson, UserInfoResponse.class, listener, errorListener);
		JSONObject param = new JSONObject();
		try {
			// Sends only id, with no token or device field attached.
			param.put("id", user_id);
			addCommonParams(request, "user_profile", param.toString());
			request.setHeaders(AppUtils.getRequestHeaders(context.getApplicationContext()));
			request.setTag(context);
			applyShortRetryPolicy(request);
			requestQueue.add(request);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 发表评论
	 * 
	 * @param context
	 * @param user_id
	 * @param content
	 * @param topic_id
	 * @param reply_id
	 *            0则没有回复对象
	 * @param user_token
	 * @param listener
	 * @param errorListener
	 */
	public static void publishComment(Context context, String user_id, String content, String topic_id,
			String reply_id, String user_token, Listener<ResultComment> listener, ErrorListener errorListener) {
		GsonRequest<ResultComment> request = new GsonRequest<ResultComment>(Request.Method.POST,
				"http://api.comics.example/api/request.php", gson, ResultComment.class, listener, errorListener);
		JSONObject param = new JSONObject();
		try {
			param.put("user_id", user_id);
			param.put("topic_id", topic_id);
			param.put("content", content);
			if (!TextUtils.isEmpty(user_token)) {
				param.put("user_token", user_token);
			}
			// "0" is the documented no-reply value and leaves the key out; any other value is sent
			// as reply_id.
			if (!"0".equals(reply_id)) {
				param.put("reply_id", reply_id);
			}
			addCommonParams(request, "comments_publish", param.toString());
			request.setHeaders(AppUtils.getRequestHeaders(context.getApplicationContext()));
			request.setTag(context);
			applyLongRetryPolicy(request);
			requestQueue.add(request);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 贴子详情
	 * 
	 * @param context
	 * @param topic_id
	 * @param user_id
	 * @param user_token
	 * @param page
	 * @param listener
	 * @param errorListener
	 */
	public static void fetchComments(Context context, int topic_id, int user_id, String user_token, int page,
			Listener<Comments> listener, ErrorListener errorListener) {
		GsonRequest<Comments> request = new GsonRequest<Comments>(Request.Method.GET,
				"http://api.comics.example/api/request.php", gson, Comments.class, listener, errorListener);
		JSONObject param = new JSONObject();
		try {
			// topic_id and user_id are always sent, including 0, with count fixed at 20; the token
			// is dropped when empty.
			param.put("page", page);
			param.put("count", 20);
			param.put("topic_id", topic_id);
			param.put("user_id", user_id);
			if (!TextUtils.isEmpty(user_token)) {
				param.put("user_token", user_token);
			}
			addCommonParams(request, "comments", param.toString());
			request.setHeaders(AppUtils.getRequestHeaders(context.getApplicationContext()));
			request.setTag(context);
			applyShortRetryPolicy(request);
			requestQueue.add(request);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 获取站内信
	 * 
	 * @param context
	 * @param user_id
	 * @param user_token
	 * @param listener
	 * @param errorListener
	 */
	public static void fetchUnreadMessages(Context context, int user_id, String user_token,
			Listener<UnreadMessageResponse> listener, ErrorListener errorListener) {
		GsonRequest<UnreadMessageResponse> request = new GsonRequest<UnreadMessageResponse>(Request.Method.GET,
				"http://api.comics.example/api/request.php", gson, UnreadMessageResponse.class, listener,
				errorListener);
		JSONObject param = new JSONObject();
		try {
			// user_id is always sent; the token is dropped when empty.
			param.put("user_id", user_id);
			if (!TextUtils.isEmpty(user_token)) {
				param.put("user_token", user_token);
			}
			addCommonParams(request, "messages_unread", param.toString());
			request.setHeaders(AppUtils.getRequestHeaders(context.getApplicationContext()));
			request.setTag(context);
			applyShortRetryPolicy(request);
			requestQueue.add(request);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 获取帖子
	 * 
	 * @param from
	 *            0 用户自己的全部帖子（user_token/user_id均存在）；1 漫画的全部帖子（user_token可有可无）
	 * 
	 *            2 其他用户的全部帖子（auth_user可有可无）； 3 帖子广场
	 * @param context
	 * @param comic_id
	 * @param user_id
	 * @param page
	 * @param listener
	 * @param errorListener
	 */
	public static void fetchTopics(Context context, int from, int comic_id, int user_id, int page, String user_token,
			Listener<Topics> listener, ErrorListener errorListener) {
		GsonRequest<Topics> request = new GsonRequest<Topics>(Request.Method.GET,
				"http://api.comics.example/api/request.php", gson, Topics.class, listener, errorListener);
		JSONObject param = new JSONObject();
		try {
			param.put("page", page);
			param.put("count", 20);
			// from selects both the server method name and the fields: 0 topics_mine, 1
			// topics_in_comic, 2 topics_others, 3 topic_square. Here IDs go in as strings, so 7
			// becomes "7", while the other calls in this class put ints.
			switch (from) {
			case 0:
				if (!TextUtils.isEmpty(user_token)) {
					param.put("user_token", user_token);
				}
				// In this branch user_id is sent even when it is 0.
				param.put("user_id", String.valueOf(user_id));
				addCommonParams(request, "topics_mine", param.toString());
				break;
			case 1:
				if (!TextUtils.isEmpty(user_token)) {
					param.put("user_token", user_token);
				}
				param.put("comic_id", String.valueOf(comic_id));
				// In the comic branch and the square branch, a 0 user_id is left out.
				if (user_id != 0) {
					param.put("user_id", String.valueOf(user_id));
				}
				addCommonParams(request, "topics_in_comic", param.toString());
				break;
			case 2:
				// The user whose topics are listed arrives in the comic_id argument and is sent as
				// user_id. The caller's own id and token go into a nested auth_user object only
				// when user_id is non-zero.
				param.put("user_id", String.valueOf(comic_id));
				if (user_id != 0) {
					JSONObject auth_user = new JSONObject();
					auth_user.put("user_id", user_id);
					auth_user.put("user_token", user_token);
					param.put("auth_user", auth_user);
				}
				addCommonParams(request, "topics_others", param.toString());
				break;
			case 3:
				if (!TextUtils.isEmpty(user_token)) {
					param.put("user_token", user_token);
				}
				if (user_id != 0) {
					param.put("user_id", String.valueOf(user_id));
				}
				addCommonParams(request, "topic_square", param.toString());
				break;
			}
			request.setHeaders(AppUtils.getRequestHeaders(context.getApplicationContext()));
			request.setTag(context);
			applyShortRetryPolicy(request);
			requestQueue.add(request);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 注册设备以获取user_id
	 * 
	 * @param context
	 * @param user_id
	 * @param listener
	 * @param errorListener
	 */
	public static void registerDevice(Context context, int user_id, Listener<DeviceResponse> listener,
			ErrorListener errorListener) {
		GsonRequest<DeviceResponse> request = new GsonRequest<DeviceResponse>(Request.Method.POST,
				"http://api.comics.example/api/request.php", gson, DeviceResponse.class, listener, errorListener);
		// The whole param JSON comes from AppUtils.buildDeviceParams. With no try/catch here, an
		// exception from it or from the queue reaches the caller.
		addCommonParams(request, "device_reg", AppUtils.buildDeviceParams(context, user_id).toString());
		request.setHeaders(AppUtils.getRequestHeaders(context.getApplicationContext()));
		request.setTag(context);
		applyLongRetryPolicy(request);
		requestQueue.add(request);
	}

	/**
	 * Calls the WeChat OAuth access_token endpoint directly rather than the comics server, so no
	 * common fields, signature or headers are added. The four values go into the URL through
	 * String.format without URL encoding. With a null body, JsonObjectRequest issues a GET and
	 * hands the raw JSONObject to the listener.
	 */
	public static void fetchWechatToken(Context context, String appId, String secret, String code, String grant_type,
			Listener<JSONObject> listener, ErrorListener errorListener) {
		try {
			// @formatter:off
			String url = String
					.format("https://api.weixin.qq.com/sns/oauth2/access_token?appid=%s&secret=%s&code=%s&grant_type=%s", appId, secret, code, grant_type);
			// @formatter:on
			JsonObjectRequest request = new JsonObjectRequest(AppUtils.resolveUrl(url), null, listener, errorListener);
			request.setTag(context);
			applyLongRetryPolicy(request);
			// Runs on its own queue over HttpClientStack(false). Like editUser, it works without
			// initialize and is outside cancelRequests and cancelAllRequests.
			RequestQueue mRequestQueue = Volley.newRequestQueue(context, new HttpClientStack(false));
			mRequestQueue.add(request);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}

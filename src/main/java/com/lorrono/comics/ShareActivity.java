/*
 * Base activity for sharing an image to QQ, QQ Zone, WeChat chats or the WeChat timeline, and for
 * listing the share targets offered to the user. onCreate registers the WeChat API and loads the
 * storage helper and config that SaveImageTask and ShareImageTask read. qqAuth is never assigned
 * here, so the QQ and QQ Zone methods act only once something else sets it. Each share method does
 * nothing while its API object is null. finishShare closes the activity, and onShareSent and
 * onShareFinished are empty hooks.
 */
package com.lorrono.comics;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.widget.Toast;

import com.lorrono.comics.model.Config;
import com.lorrono.comics.util.StorageHelper;
import com.thirdparty.agent.session.SessionAgent;
import com.tencent.connect.auth.QQAuth;
import com.tencent.connect.share.QQShare;
import com.tencent.connect.share.QzoneShare;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXImageObject;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ShareActivity extends ComicBaseActivity {
  protected IWXAPI wxApi;
  protected QzoneShare qzoneShare;
  protected QQShare qqShare;
  protected QQAuth qqAuth;
  protected List<Map<String, Object>> shareItems;
  protected Config config;
  StorageHelper configManager;
  protected int shareType;

  /**
   * Creates the WeChat API handle with signature checking enabled by the third argument, then
   * registers the app id with it.
   */
  private void registerWeChat() {
    wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID", true);
    wxApi.registerApp("YOUR_WX_APP_ID");
  }

  protected void finishShare() {
    finish();
  }

  protected void onShareSent() {
  }

  protected void onShareFinished() {
  }

  /**
   * Builds an image-and-text QQ Zone post whose title is the comic name, whose summary is the
   * share text and whose image list is the single local file. The target link is a fixed app page,
   * and QZoneShareListener reports the outcome.
   */
  protected void shareToQzone(String filePath, String shareText, String comicName) {
    if (qqAuth != null) {
      qzoneShare = new QzoneShare(getApplicationContext(), qqAuth.getQQToken());
      Bundle params = new Bundle();
      params.putInt(QzoneShare.SHARE_TO_QZONE_KEY_TYPE, QzoneShare.SHARE_TO_QZONE_TYPE_IMAGE_TEXT);
      params.putString(QzoneShare.SHARE_TO_QQ_TITLE, comicName);
      params.putString(QzoneShare.SHARE_TO_QQ_SUMMARY, shareText);
      params.putString(QzoneShare.SHARE_TO_QQ_TARGET_URL,
          "http://a.app.qq.com/o/simple.jsp?pkgname=com.lorrono.comics");
      ArrayList<String> imgUrlList = new ArrayList<String>();
      imgUrlList.add(filePath);
      params.putStringArrayList(QzoneShare.SHARE_TO_QQ_IMAGE_URL, imgUrlList);
      qzoneShare.shareToQzone(this, params, new QZoneShareListener(this));
    }
  }

  /**
   * Sends the file to a WeChat chat with a fixed title and the text as description. The thumbnail
   * is decoded from the same file through a file URL; if decoding fails, a toast is shown and
   * nothing is sent.
   */
  protected void shareToWeChatSession(String text, String filePath) {
    if (wxApi != null) {
      WXImageObject imgObj = new WXImageObject();
      imgObj.imagePath = filePath;
      WXMediaMessage msg = new WXMediaMessage();
      msg.mediaObject = imgObj;
      msg.title = "标题";
      msg.description = text;

      try {
        Bitmap oldBmp = BitmapFactory.decodeStream(new URL("file://" + filePath).openStream());
        if (oldBmp == null) throw new IOException("Cannot decode image: " + filePath);
        Bitmap bmpResult = oldBmp;
        float ratio = 1;
        // The thumbnail is scaled down so that its longer side is at most 120 pixels.
        if (bmpResult.getHeight() > 120 || bmpResult.getWidth() > 120) {
          if (bmpResult.getHeight() > bmpResult.getWidth()) {
            ratio = 120 / Float.valueOf(bmpResult.getHeight());
          } else {
            ratio = 120 / Float.valueOf(bmpResult.getWidth());
          }
        }
        // Example: an 800x600 image gives ratio 120/800 = 0.15 and a 120x90 thumbnail; an image
        // within 120x120 keeps ratio 1 and passes through at its own size.
        bmpResult = Bitmap.createScaledBitmap(bmpResult, (int) (bmpResult.getWidth() * ratio),
            (int) (bmpResult.getHeight() * ratio), true);
        msg.thumbData = CommonUtils.bitmapToPng(bmpResult, true);
      } catch (IOException e) {
        e.printStackTrace();
        Toast.makeText(this, "分享失败,图片错误", Toast.LENGTH_SHORT).show();
        return;
      }

      SendMessageToWX.Req req = new SendMessageToWX.Req();
      req.scene = SendMessageToWX.Req.WXSceneSession;
      // The current time in milliseconds gives each request its transaction id.
      req.transaction = String.valueOf(System.currentTimeMillis());
      req.message = msg;
      wxApi.sendReq(req);
    }
  }

  /**
   * Posts to the WeChat timeline with only the image path attached, so the message has no title,
   * description or thumbnail.
   */
  protected void shareToWeChatTimeline(String text, String filePath) {
    if (wxApi != null) {
      WXImageObject imgObj = new WXImageObject();
      imgObj.imagePath = filePath;
      WXMediaMessage msg = new WXMediaMessage();
      msg.mediaObject = imgObj;

      SendMessageToWX.Req req = new SendMessageToWX.Req();
      req.scene = SendMessageToWX.Req.WXSceneTimeline;
      req.transaction = String.valueOf(System.currentTimeMillis());
      req.message = msg;
      wxApi.sendReq(req);
    }
  }

  /**
   * Rebuilds the target list in display order: QQ, QQ Zone, Weibo, WeChat, timeline, then the
   * optional save entry. Each map holds an icon resource, a label and a type code. Codes 0 to 4
   * are the values ShareImageTask compares with shareType, and the save entry uses 6.
   */
  protected void initShareItems(boolean showSaveButton) {
    shareItems = new ArrayList<Map<String, Object>>();
    Map<String, Object> shareItem = new HashMap<String, Object>();

    shareItem = new HashMap<String, Object>();
    shareItem.put("icon", R.drawable.share_qq_icon);
    shareItem.put("name", "QQ");
    shareItem.put("type", 2);
    shareItems.add(shareItem);

    shareItem = new HashMap<String, Object>();
    shareItem.put("icon", R.drawable.share_qzone_icon);
    shareItem.put("name", "QQ空间");
    shareItem.put("type", 0);
    shareItems.add(shareItem);

    shareItem = new HashMap<String, Object>();
    shareItem.put("icon", R.drawable.share_weibo_icon);
    shareItem.put("name", "微博");
    shareItem.put("type", 1);
    shareItems.add(shareItem);

    shareItem = new HashMap<String, Object>();
    shareItem.put("icon", R.drawable.share_wechat_icon);
    shareItem.put("name", "微信");
    shareItem.put("type", 3);
    shareItems.add(shareItem);

    shareItem = new HashMap<String, Object>();
    shareItem.put("icon", R.drawable.share_wechat_timeline_icon);
    shareItem.put("name", "朋友圈");
    shareItem.put("type", 4);
    shareItems.add(shareItem);

    if (showSaveButton) {
      shareItem = new HashMap<String, Object>();
      shareItem.put("icon", R.drawable.share_save_icon);
      shareItem.put("name", "保存图片");
      shareItem.put("type", 6);
      shareItems.add(shareItem);
    }
  }

  /**
   * Shares the local file as an image-only QQ message with a fixed app name, with QQShareListener
   * reporting the result.
   */
  protected void shareToQQ(String filePath) {
    if (qqAuth != null) {
      qqShare = new QQShare(this, qqAuth.getQQToken());
      Bundle params = new Bundle();
      params.putInt(QQShare.SHARE_TO_QQ_KEY_TYPE, QQShare.SHARE_TO_QQ_TYPE_IMAGE);
      params.putString(QQShare.SHARE_TO_QQ_IMAGE_LOCAL_URL, filePath);
      params.putString(QQShare.SHARE_TO_QQ_APP_NAME, "爆点漫画");
      qqShare.shareToQQ(this, params, new QQShareListener(this));
    }
  }

  @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    // Activity results are passed to qqAuth only when it exists; the superclass handler is not
    // called.
    if (qqAuth != null) qqAuth.onActivityResult(requestCode, resultCode, data);
  }

  @Override public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    registerWeChat();
    // Both configManager and config must be loaded before a SaveImageTask or ShareImageTask is
    // constructed, since their constructors read them.
    configManager = StorageHelper.getInstance();
    config = configManager.loadConfig(getApplicationContext());
  }

  @Override protected void onResume() {
    super.onResume();
    SessionAgent.getInstance().onResume(getApplicationContext());
  }
}

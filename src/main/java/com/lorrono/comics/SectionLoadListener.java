/*
 * Receives a loaded section, serializes its picture list to JSON with image URLs prefixed by the
 * response's host, and hands that JSON and the serialized headers to the reader activity.
 * legacyMode chooses updateCache over saveSectionData. showLoading decides whether an empty
 * picture list resets the reader and whether an exception is shown to the user. A null response is
 * ignored and leaves the prefetch flag untouched.
 */
package com.lorrono.comics;

import android.text.TextUtils;
import android.view.View;

import com.android.volley.Response;
import com.lorrono.comics.model.SectionV2;
import com.lorrono.comics.util.ApiRequests;
import com.google.gson.Gson;

class SectionLoadListener implements Response.Listener<SectionV2> {
  final boolean showLoading;
  final String sectionTag;
  final boolean legacyMode;
  final ComicReaderActivity activity;

  SectionLoadListener(ComicReaderActivity activity, boolean showLoading, boolean legacyMode,
      String sectionTag) {
    this.activity = activity;
    this.showLoading = showLoading;
    this.legacyMode = legacyMode;
    this.sectionTag = sectionTag;
  }

  public void onSectionLoaded(SectionV2 sectionv2) {
    Gson gson = new Gson();
    if (sectionv2 != null) {
      String headerJson;
      try {
        // A nonzero error code shows the server message, or a fallback when it is empty, and skips
        // saving and showing page controls.
        if (sectionv2.getErrorCode() != 0) {
          ComicReaderActivity.sPrefetchRunning = false;
          activity.hideLoading(activity.loadingImageView);
          if (TextUtils.isEmpty(sectionv2.getErrors())) {
            activity.showError("加载pics失败");
          } else {
            activity.showError(sectionv2.getErrors());
          }
        } else {
          String picsJson = gson.toJson(
              ApiRequests.prefixImageUrls(sectionv2.getPictures(), sectionv2.getHost()));
          headerJson = gson.toJson(sectionv2.getHeaders());

          // Gson renders an empty list as "[]". Only a foreground load resets the reader for that
          // case, while a background load still passes the empty JSON on.
          if (showLoading && (TextUtils.isEmpty(picsJson) || "[]".equals(picsJson))) {
            activity.resetReader();
          } else {
            if (activity.bottomBar != null) activity.bottomBar.setVisibility(View.GONE);
            if (legacyMode) {
              activity.updateCache(picsJson, headerJson, sectionTag);
            } else {
              activity.saveSectionData(picsJson, headerJson, sectionTag, showLoading);
            }
          }

          activity.hideLoading(activity.loadingImageView);
          // The prefetch flag is cleared here on success, on an error code above and in the catch
          // block below.
          ComicReaderActivity.sPrefetchRunning = false;
          activity.showPageControls();
        }
      } catch (Exception e) {
        e.printStackTrace();
        ComicReaderActivity.sPrefetchRunning = false;
        if (showLoading) {
          activity.hideLoading(activity.loadingImageView);
          activity.showError("加载失败OooooooO");
        }
      }
    }
  }

  @Override public void onResponse(SectionV2 sectionv2) {
    onSectionLoaded(sectionv2);
  }
}

/*
 * Handles the server's reply to an add-favorite request for one comic. Error code 0 records the
 * comic locally through insertComicRecord; any other reply shows the server's error text, or a
 * default failure toast when there is none. Unless onlyAdd is set, the loading state is cleared
 * afterwards. An exception while handling is logged and, again unless onlyAdd, clears loading and
 * shows a failure toast.
 */
package com.lorrono.comics;

import android.text.TextUtils;

import com.android.volley.Response;
import com.lorrono.comics.model.ErrorCode;

class FavoriteResponseListener implements Response.Listener<ErrorCode> {
   final ComicDetailFragment detailFragment;
   final boolean onlyAdd;
   final String comicId;

   FavoriteResponseListener(ComicDetailFragment fragment, String comicId, boolean isOnlyAdd) {
      this.detailFragment = fragment;
      this.comicId = comicId;
      this.onlyAdd = isOnlyAdd;
   }

   public void onFavoriteResponse(ErrorCode response) {
      try {
         if (response != null && response.getErrorCode() == 0) {
            this.detailFragment.insertComicRecord(this.comicId, this.onlyAdd);
         } else if (TextUtils.isEmpty(response.getErrors())) {
            this.detailFragment.showShortToast("添加收藏失败");
         } else {
            this.detailFragment.showShortToast(response.getErrors());
         }

         if (!this.onlyAdd) {
            this.detailFragment.showLoadingState();
         }
      } catch (Exception var3) {
         var3.printStackTrace();
         if (!this.onlyAdd) {
            this.detailFragment.showLoadingState();
            this.detailFragment.showShortToast("添加收藏失败");
         }
      }

   }

   @Override
   public void onResponse(ErrorCode arg0) {
      this.onFavoriteResponse(arg0);
   }
}

/*
 * Routes the results of the fragment's asynchronous ContentResolver queries, inserts and deletes
 * back to it, choosing the branch by the integer token given when the operation was started. Each
 * query branch reads only the row count or the first row. It reports that to the fragment, or to
 * the fragment tagged "account" when that is a MineFragment, logs any exception and closes the
 * cursor in a finally block. The cookie carries per-call data: a map for token 21 and a Boolean
 * for insert token 80.
 */
package com.lorrono.comics;

import android.content.AsyncQueryHandler;
import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;

import com.lorrono.comics.model.Recent;

import java.util.HashMap;

class ContentQueryHandler extends AsyncQueryHandler {
  final BaseComicFragment fragment;

  public ContentQueryHandler(BaseComicFragment fragment, ContentResolver cr) {
    super(cr);
    this.fragment = fragment;
  }

  @Override
  protected void onQueryComplete(int token, Object cookie, Cursor cursor) {
    super.onQueryComplete(token, cookie, cursor);
    // A null cursor ends the callback, so no fragment method runs for that query.
    if (cursor == null) return;
    switch (token) {
      case 20:
        try {
          // Token 20 only reads the count and closes the cursor; nothing is reported.
          cursor.getCount();
        } catch (Exception e) {
          e.printStackTrace();
        } finally {
          if (cursor != null) cursor.close();
        }
        break;
      case 21:
        try {
          // The cookie must be a HashMap whose "type" entry is an Integer. A wrong cookie throws,
          // the exception is caught and logged, and the cursor is still closed.
          HashMap<String, Object> cookieMap = (HashMap<String, Object>) cookie;
          Integer cookieType = (Integer) cookieMap.get("type");
          // Type 0 reports to onLoginChanged whether any row matched. Type 1 passes the map and
          // the same flag to onQueryResult. Other types report nothing.
          if (cookieType == 0) {
            fragment.onLoginChanged(cursor.getCount() > 0);
          } else if (cookieType == 1) {
            fragment.onQueryResult(cookieMap, cursor.getCount() > 0 ? true : false);
          }
        } catch (Exception e) {
          e.printStackTrace();
        } finally {
          cursor.close();
        }
        break;
      case 22: //漫画阅读进度
        try {
          Recent recent = null;
          // Only the first row is read. With no row, or on any exception such as a missing column,
          // the fragment receives a null Recent.
          if (cursor.moveToFirst()) {
            recent = new Recent();
            recent.setComic_id(cursor.getInt(cursor.getColumnIndex("comic_id")));
            recent.setSection_id(cursor.getInt(cursor.getColumnIndex("section_id")));
            recent.setVolume(cursor.getString(cursor.getColumnIndex("volume")));
            recent.setPage(cursor.getInt(cursor.getColumnIndex("page")));
            recent.setPage_which(cursor.getInt(cursor.getColumnIndex("page_which")));
            recent.setShow_page(cursor.getInt(cursor.getColumnIndex("show_page")));
            recent.setCreated(cursor.getLong(cursor.getColumnIndex("created")));
            recent.setModified(cursor.getLong(cursor.getColumnIndex("modified")));
            fragment.onRecentOpened(recent);
          } else {
            fragment.onRecentOpened((Recent) null);
          }
        } catch (Exception e) {
          e.printStackTrace();
          fragment.onRecentOpened((Recent) null);
        } finally {
          cursor.close();
        }
        break;
      case 23:
        try {
          int count = cursor.getCount();
          fragment.onSwipeEnabledChanged(count > 0);
        } catch (Exception e) {
          e.printStackTrace();
        } finally {
          cursor.close();
        }
        break;
      case 31://最近阅读数量
        try {
          int count = cursor.getCount();
          // The count is capped at 50, so for example 73 rows are reported as 50. The favorite and
          // download counts below are passed uncapped.
          if (count > 50) count = 50;
          // The count goes nowhere if no fragment tagged "account" exists or if that fragment is
          // not a MineFragment.
          final android.support.v4.app.Fragment accountFragment = fragment.getFragmentManager().findFragmentByTag("account");
          if (accountFragment != null && accountFragment instanceof MineFragment) {
            ((MineFragment) accountFragment).setRecentReadCount(count);
          }
        } catch (Exception e) {
          e.printStackTrace();
        } finally {
          if (cursor != null) cursor.close();
        }
        break;
      case 32://收藏的数量们
        try {
          final android.support.v4.app.Fragment accountFragment = fragment.getFragmentManager().findFragmentByTag("account");
          if (accountFragment != null && accountFragment instanceof MineFragment) {
            ((MineFragment) accountFragment).setFavoriteCount(cursor.getCount());
          }
        } catch (Exception e) {
          e.printStackTrace();
        } finally {
          if (cursor != null) cursor.close();
        }
        break;
      case 33://下载的数量
        try {
          final android.support.v4.app.Fragment accountFragment = fragment.getFragmentManager().findFragmentByTag("account");
          if (accountFragment != null && accountFragment instanceof MineFragment) {
            ((MineFragment) accountFragment).setDownloadCount(cursor.getCount());
          }
        } catch (Exception e) {
          e.printStackTrace();
        } finally {
          if (cursor != null) cursor.close();
        }
        break;
    }
  }

  @Override
  protected void onInsertComplete(int token, Object cookie, Uri uri) {
    super.onInsertComplete(token, cookie, uri);
    switch (token) {
      case 80://添加漫迷（收藏）
        // Passes the Boolean cookie through, together with whether the insert returned a row URI.
        fragment.onCollectChanged((Boolean) cookie, uri != null);
        break;
    }
  }

  @Override
  protected void onUpdateComplete(int token, Object cookie, int result) {
    super.onUpdateComplete(token, cookie, result);
    switch (token) {
    }
  }

  @Override
  protected void onDeleteComplete(int token, Object cookie, int result) {
    super.onDeleteComplete(token, cookie, result);
    switch (token) {
      case 60: //漫迷删除（取消收藏）
        // Reports true when at least one row was deleted.
        fragment.onDataFlagChanged(result > 0 ? true : false);
        break;
    }
  }
}

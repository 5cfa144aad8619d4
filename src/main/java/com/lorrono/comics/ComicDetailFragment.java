/*
 * Shows one comic's detail screen: a header with cover, name, author, category and description
 * above a grid of the comic's volumes, plus continue, download and favorite actions. The comic id
 * comes from the "id" argument in onCreate. onActivityCreated then starts two cursor loaders, 0
 * for the cached comic row and 1 for its volumes, and requests fresh detail from the server.
 * Reading history arrives through onRecentOpened, which sets lastSectionId and the continue label;
 * SectionViewBinder reads lastSectionId to highlight that volume and sends taps back to
 * openSection. A favorite change runs from toggleFavorite through a local query and onQueryResult
 * to an add or remove request. Topic counts are broadcast on EventBus as IndexHolder events, with
 * registration tied to onCreate and onDestroy.
 */
package com.lorrono.comics;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorrono.comics.database.ComicStore;
import com.lorrono.comics.event.IndexHolder;
import com.lorrono.comics.event.RefreshMarker;
import com.lorrono.comics.model.Comic;
import com.lorrono.comics.model.Recent;
import com.lorrono.comics.model.Section;
import com.lorrono.comics.model.User;
import com.lorrono.comics.provider.ComicContract;
import com.lorrono.comics.provider.VolumeContract;
import com.lorrono.comics.dialog.LoginPromptDialog;
import com.lorrono.comics.dialog.StartReadingDialog;
import com.lorrono.comics.util.ApiRequests;
import com.lorrono.comics.util.AppUtils;
import com.lorrono.comics.util.EventTracker;
import com.lorrono.comics.util.ImageUrls;
import com.lorrono.comics.util.LoginHelper;
import com.lorrono.comics.util.Prefs;
import com.lorrono.comics.util.UserSession;
import com.lorrono.comics.view.HeaderGridView;
import com.lorrono.comics.view.LinkMovement;

import java.util.HashMap;

/**
 * The LoaderCallbacks side handles loader ids 0 and 1 only; onCreateLoader returns null for any
 * other id.
 */
public class ComicDetailFragment extends BaseComicFragment implements View.OnClickListener, android.support.v4.app.LoaderManager.LoaderCallbacks<Cursor> {
   private ViewGroup hintLayout;
   private String lastVolume;
   private TextView authorView;
   /**
    * The cover and header sizes are computed once in onCreate from the screen width and applied in
    * bindViews, so onCreate must run before the view is built.
    */
   private RelativeLayout.LayoutParams coverParams;
   private int coverWidth;
   private int coverHeight;
   private LinearLayout.LayoutParams headerParams;
   private android.widget.TextView statusView;
   private android.widget.TextView updateTimeView;
   private Button continueButton;
   private Button downloadButton;
   private ImageView favoriteIcon;
   private RelativeLayout headerLayout;
   private ImageView coverImage;
   TextView descriptionView;
   HeaderGridView gridView;
   SwipeRefreshLayout refreshLayout;
   ImageView detailArrow;
   private TextView nameView;
   android.support.v4.widget.SimpleCursorAdapter sectionAdapter;
   String comicId;
   private android.widget.TextView categoryView;
   private android.widget.TextView volumeUpdateView;
   /**
    * Section id of the last-read volume, 0 until a Recent is seen; SectionViewBinder compares each
    * row against it to pick the selected background.
    */
   int lastSectionId;
   ComicDetailSaveTask loadTask;
   boolean isFavorite;
   /**
    * Count published in IndexHolder events; it is reset from the cached row on each comic load and
    * raised by one per RefreshMarker event.
    */
   private int topicCount;
   Comic comic;
   /**
    * Holds the comic's name as set by bindComicInfo, and is passed as the title to the download
    * screen.
    */
   private String sectionName;
   /**
    * Parsed volume-update time, 0 when the cached value is empty; formatTime renders it in the
    * header.
    */
   private long updatedAt;
   View.OnClickListener headerClickListener;

   public ComicDetailFragment() {
      super();
      topicCount = 0;
      comic = new Comic();
      sectionName = "";
      updatedAt = 0L;
      lastSectionId = 0;
      isFavorite = false;
      // The expand listener is created here, before bindViews attaches it to the description and
      // the arrow.
      headerClickListener = new ExpandToggleListener(this);
   }

   /**
    * Requests full detail for the given id from the server. A logged-in user is identified by user
    * id, with the device id sent empty; with no user id, the device id is sent instead. The id is
    * handed to the response listener with the request.
    */
   void loadComicDetail(int id, boolean showLoading) {
      if (showLoading) {
         this.showLoadingMessageRes(R.string.loading);
      }

      String user_id = UserSession.getUserId(this.getActivity());
      String device_id = TextUtils.isEmpty(user_id) ? UserSession.getDeviceId(this.getActivity()) : "";
      ApiRequests.fetchComicDetail(this.getActivity(), user_id, device_id, String.valueOf(id), new ComicDetailResponseListener(this, id), new ComicDetailErrorListener(this));
   }

   /**
    * Opens the reader for a volume, resuming from the stored Recent when one exists. With
    * isDownloadReader true, the status comes from the download store, and a Recent's own section,
    * name and page replace the tapped ones. With it false, the tapped section's status and name
    * are used, and the saved page is kept only when that section is the one last read. A page of
    * -1 is passed when there is nothing to resume.
    */
   void openSection(Section section, boolean isDownloadReader) {
      String comicId = String.valueOf(section.getComic_id());
      boolean isRightToLeft = Prefs.getBoolean(this.getActivity(), "use_right_to_left_control_key");
      ComicStore dbHelper = null;

      try {
         // The helper is closed in the finally block whichever branch runs, including when
         // starting the reader or the dialog throws.
         dbHelper = new ComicStore(this.getActivity());
         Recent recent = dbHelper.getRecent(Integer.valueOf(comicId).intValue());
         int sectionId;
         String sectionName;
         int status;
         int page;
         if (recent == null) {
            sectionId = section.getId();
            sectionName = section.getName();
            if (isDownloadReader) {
               status = dbHelper.getDownloadStatus(section.getId());
               page = -1;
            } else {
               status = section.getStatus();
               page = -1;
            }
         } else {
            sectionId = recent.getSection_id();
            sectionName = recent.getVolume();
            int currentPage = recent.getPage();
            int showPage = recent.getShow_page();
            if (isDownloadReader) {
               status = dbHelper.getDownloadStatus(recent.getSection_id());
               page = Recent.fetchPage(isRightToLeft, currentPage, showPage);
            } else {
               // The saved page only applies when the tapped section is the one last read
               int toId = section.getId();
               page = toId == sectionId ? Recent.fetchPage(isRightToLeft, currentPage, showPage) : -1;
               sectionName = section.getName();
               status = section.getStatus();
               sectionId = toId;
            }
         }

         // Status 0 starts reading with no network check. Any other status needs the network:
         // offline shows a toast, Wi-Fi opens directly, and any other connection asks first
         // through the mobile-network dialog.
         if (status == 0) {
            LoginHelper.startReader(this.getActivity(), comicId, String.valueOf(sectionId), sectionName, page);
         } else if (AppUtils.isNetworkUnavailable(this.getActivity())) {
            this.showResToast(R.string.network_invalid_toast);
         } else if (AppUtils.isWifi(this.getActivity())) {
            LoginHelper.startReader(this.getActivity(), comicId, String.valueOf(sectionId), sectionName, page);
         } else {
            this.showResumeDialog(String.valueOf(sectionId), comicId, sectionName, page);
         }
      } finally {
         if (dbHelper != null) {
            dbHelper.closeHelper();
         }
      }
   }

   private void showResumeDialog(String sectionId, String comicId, String comicName, int page) {
      // The dialog gets the section, comic, name and page, so it holds every argument the reader
      // needs; it is shown as a child fragment tagged "dialog".
      StartReadingDialog fragment = StartReadingDialog.newInstance(R.string.mobile_network_title, R.string.mobile_network_message, sectionId, comicId, comicName, page);
      fragment.show(this.getChildFragmentManager(), "dialog");
   }

   /**
    * Fills the header from cached column values. Null strings become empty through emptyIfNull,
    * and the comic name is kept in sectionName for the download screen.
    */
   private void bindComicInfo(String updatedAt, String comicName, String author, String category, int isFinished, String hand, String newVolume, String details, String coverUrl, int topicCount) {
      this.sectionName = this.emptyIfNull(comicName);
      // An empty update string gives time 0 rather than being parsed.
      if (TextUtils.isEmpty(updatedAt)) {
         this.updatedAt = 0L;
      } else {
         this.updatedAt = AppUtils.parseDate(updatedAt);
      }

      this.nameView.setText(this.emptyIfNull(comicName));
      this.statusView.setText(R.string.comic_type);
      this.updateTimeView.setText("最后更新" + "：" + AppUtils.formatTime(this.updatedAt));
      String authorName = this.emptyIfNull(author);
      String authorString = "作者" + "：" + authorName;
      String categoryString = "类型" + "：" + this.emptyIfNull(category);
      // isFinished 1 shows the finished label; any other value shows the update-to label followed
      // by the newest volume name.
      String endingString = isFinished == 1 ? "已完结" : "更新至" + super.emptyIfNull(newVolume);
      this.categoryView.setText(categoryString);
      this.volumeUpdateView.setText(endingString);
      SpannableString ss = new SpannableString(authorString);
      // The prefix before the name is two characters plus a full-width colon, so the span starts
      // at 3; for author "Ann" it covers 3 to 6. Flag 33 is SPAN_EXCLUSIVE_EXCLUSIVE.
      ss.setSpan(new NoOpClickListener(this), 3, authorName.length() + 3, 33);
      this.authorView.setTag(authorName);
      this.authorView.setText(ss);
      this.authorView.setMovementMethod(LinkMovement.getInstance());
      this.authorView.setOnClickListener(new TagClickListener(this));
      this.descriptionView.setText(this.emptyIfNull(details));
      this.descriptionView.setMaxLines(2);
      // Forces the grid, whose header holds these views, to redraw.
      this.gridView.invalidateViews();
      String url = AppUtils.normalizeUrl(coverUrl);
      // A missing cover shows the loading drawable; otherwise the image is requested at a size
      // derived from the screen width.
      if (TextUtils.isEmpty(url)) {
         this.coverImage.setImageResource(R.drawable.loading);
      } else {
         this.imageLoader.displayImage(ImageUrls.getSizedUrl(url, this.displayMetrics.widthPixels), this.coverImage, this.roundedThumbnailOptions);
      }

   }

   /**
    * Records the last-read section for row highlighting and relabels the continue button with the
    * last volume name. A Recent with section id 0 or less updates the fields but leaves the label
    * alone. With no Recent, the label returns to the start-reading text.
    */
   void updateContinueButton(Recent recent) {
      if (recent != null) {
         this.lastSectionId = recent.getSection_id();
         this.lastVolume = recent.getVolume();
         if (this.lastSectionId > 0 && this.continueButton != null) {
            this.continueButton.setText("续看" + this.emptyIfNull(this.lastVolume));
         }
      } else if (this.continueButton != null) {
         this.continueButton.setText("开始阅读");
      }

   }

   /**
    * Type 0 sends the value as both user id and device id; any other type sends it as device id
    * only, with an empty user id.
    */
   private void syncFavorite(int favoriteType, String comicId, String userIdOrDeviceId, String token) {
      String user_id = favoriteType == 0 ? userIdOrDeviceId : "";
      String device_id = userIdOrDeviceId;
      ApiRequests.markFavoriteRead(this.getActivity(), user_id, device_id, comicId, token, new SubscribeResponseListener(this, comicId), new LogErrorListener2(this));
   }

   /**
    * Builds the adapter and binds every header and grid view. It reads coverParams and
    * headerParams, so onCreate must already have run. The adapter starts with no cursor; loader 1
    * supplies one later.
    */
   private void bindViews(View rootView) {
      // Only the comic_id column is mapped, to the row layout, so SectionViewBinder runs once per
      // row and binds the whole row itself.
      this.sectionAdapter = new android.support.v4.widget.SimpleCursorAdapter(this.getActivity(), R.layout.item_detail_check_section, null, new String[]{"comic_id"}, new int[]{R.id.check_section_layout}, 0);
      this.sectionAdapter.setViewBinder(new SectionViewBinder(this));
      this.hintLayout = (ViewGroup)rootView.findViewById(R.id.comic_detail_hint_layout);
      this.hintLayout.setOnClickListener(this);
      this.gridView = (HeaderGridView)rootView.findViewById(R.id.comic_detail_section_grid);
      this.refreshLayout = (SwipeRefreshLayout)rootView.findViewById(R.id.comic_detail_refresh_layout);
      int accentColor = this.getResources().getColor(R.color.refresh_accent);
      this.refreshLayout.setColorSchemeColors(new int[]{accentColor});
      this.gridView.setType(1);
      // A transparent selector hides the default press highlight; rows draw their own backgrounds.
      this.gridView.setSelector(new ColorDrawable(0));
      View headerView = LayoutInflater.from(this.getActivity()).inflate(R.layout.item_comic_detail_header, null, false);
      // The header is added as not selectable, so taps on it are not treated as item clicks.
      this.gridView.addHeaderView(headerView, null, false);
      this.gridView.setAdapter(this.sectionAdapter);
      this.refreshLayout.setOnRefreshListener(new ComicRefreshListener(this));
      this.headerLayout = (RelativeLayout)headerView.findViewById(R.id.comic_detail_header_layout);
      this.headerLayout.setLayoutParams(this.headerParams);
      this.continueButton = (Button)headerView.findViewById(R.id.comic_detail_continue_button);
      this.continueButton.setOnClickListener(this);
      this.downloadButton = (Button)headerView.findViewById(R.id.comic_detail_download_button);
      this.downloadButton.setText("下载");
      this.downloadButton.setOnClickListener(this);
      this.favoriteIcon = (ImageView)headerView.findViewById(R.id.comic_detail_favorite_icon);
      this.favoriteIcon.setOnClickListener(this);
      this.nameView = (TextView)headerView.findViewById(R.id.comic_detail_name_text);
      this.authorView = (TextView)headerView.findViewById(R.id.comic_detail_author_text);
      this.statusView = (android.widget.TextView)headerView.findViewById(R.id.comic_detail_status_text);
      this.categoryView = (android.widget.TextView)headerView.findViewById(R.id.comic_detail_category_text);
      this.volumeUpdateView = (android.widget.TextView)headerView.findViewById(R.id.comic_detail_update_text);
      this.updateTimeView = (android.widget.TextView)headerView.findViewById(R.id.comic_detail_update_text);
      this.descriptionView = (TextView)headerView.findViewById(R.id.comic_detail_description_text);
      this.descriptionView.setOnClickListener(this.headerClickListener);
      this.detailArrow = (ImageView)headerView.findViewById(R.id.comic_detail_arrow_image);
      this.detailArrow.setOnClickListener(this.headerClickListener);
      this.coverImage = (ImageView)headerView.findViewById(R.id.comic_detail_cover_image);
      this.coverImage = (ImageView)headerView.findViewById(R.id.comic_detail_cover_image);
      this.coverImage.setLayoutParams(this.coverParams);
   }

   /**
    * Writes the comic's fields into the cached comic table, keyed by this fragment's comicId
    * rather than the Comic's own id. An existing row is updated and a missing one is inserted. The
    * result is true when at least one row changed or the new row id is positive. A null comic, no
    * activity, no resolver or any exception gives false, and the cursor is closed in every case.
    */
   boolean saveComicToDb(Comic comic) {
      boolean result = false;
      if (comic != null) {
         android.support.v4.app.FragmentActivity activity = this.getActivity();
         if (activity == null) {
            return false;
         }

         ContentResolver resolver = activity.getContentResolver();
         if (resolver == null) {
            return false;
         }

         Cursor cursor = null;

         try {
            cursor = resolver.query(ComicContract.contentUri, new String[]{"comic_id"}, "comic_id=?", new String[]{String.valueOf(this.comicId)}, null);
            ContentValues values = new ContentValues();
            values.put("comic_name", comic.getName());
            values.put("author", comic.getAuthor());
            values.put("category_name", comic.getCategory_name());
            values.put("description", comic.getIntroduction());
            values.put("cover", comic.getCover_img());
            values.put("new_volume", comic.getLast_volume());
            values.put("isfinished", comic.getFinished());
            values.put("hand", comic.getHand());
            values.put("topic_count", Integer.valueOf(comic.getTopic_count()));
            values.put("volume_update", comic.getLast_volume_updated_at());
            // The sections column is reset to empty on each save.
            values.put("sections", "");
            int count;
            if (cursor.moveToFirst()) {
               count = resolver.update(ComicContract.contentUri, values, "comic_id=?", new String[]{String.valueOf(this.comicId)});
               result = count > 0;
            } else {
               values.put("comic_id", this.comicId);
               Uri inserted = resolver.insert(ComicContract.contentUri, values);
               result = ContentUris.parseId(inserted) > 0L;
            }
         } catch (Exception var10) {
            var10.printStackTrace();
            result = false;
         } finally {
            if (cursor != null) {
               cursor.close();
            }

         }
      }

      return result;
   }

   private void setFavoriteIcon(boolean isFavorite) {
      // Does nothing before bindViews has created the icon.
      if (this.favoriteIcon != null) {
         this.favoriteIcon.setBackgroundResource(isFavorite ? R.drawable.button_fav : R.drawable.button_unfav);
      }
   }

   public void dialogCancelled() {
   }

   /**
    * Static entry point that delegates to saveComicToDb.
    */
   static boolean saveComicFor(ComicDetailFragment fragment, Comic comic) {
      return fragment.saveComicToDb(comic);
   }

   /**
    * Called from the save task's background thread, so the button is updated on the main thread.
    */
   static void refreshContinueFor(ComicDetailFragment fragment, Recent recent) {
      android.support.v4.app.FragmentActivity activity = fragment.getActivity();
      if (activity != null) {
         activity.runOnUiThread(new ContinueButtonUpdater(fragment, recent));
      }
   }

   /**
    * Reloads detail from the server; comicId must be numeric for Integer.valueOf.
    */
   static void refreshComicDetailFor(ComicDetailFragment fragment, String comicId, boolean showLoading) {
      fragment.loadComicDetail(Integer.valueOf(comicId).intValue(), showLoading);
   }

   /**
    * The server marked the comic's new chapters read; the local "new" flag is cleared too.
    */
   void onFavoriteAdded(String comicId) {
      this.markComicRead(comicId);
   }

   /**
    * Removing a favorite deletes the comic's local records through the base class.
    */
   void onFavoriteRemoved(String comicId) {
      this.deleteComicRecords(comicId);
   }

   public void onResumeHook() {
   }

   /**
    * Loader 0 reads the cached comic row and also shows an empty loading message. Loader 1 reads
    * the comic's volumes ordered by sort_id ascending, so the last adapter row has the highest
    * sort_id. Both take the id from the comic_id argument.
    */
   @Override
   public Loader<Cursor> onCreateLoader(int id, Bundle args) {
      String comicId = args.getString("comic_id");
      if (id == 0) {
         this.showLoadingMessage("");
         return new CursorLoader(this.getActivity(), ComicContract.contentUri, null, "comic_id=?", new String[]{comicId}, null);
      } else {
         return id == 1 ? new CursorLoader(this.getActivity(), VolumeContract.detailVolumesUri, new String[]{"_id", "comic_id", "section_id", "name", "status"}, "comic_id=?", new String[]{comicId}, "sort_id ASC") : null;
      }
   }

   @Override
   public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
      View view = inflater.inflate(R.layout.activity_detail, container, false);
      this.bindViews(view);
      this.bindLoadingViews(view);
      return view;
   }

   public void a() {
      LoginHelper.startLogin(this.getActivity());
   }

   public void openReader(int page, String sectionId, String comicId, String comicName) {
      // Starts the reader directly, with no network check.
      LoginHelper.startReader(this.getActivity(), comicId, sectionId, comicName, page);
   }

   @Override
   public void onCreate(Bundle args) {
      super.onCreate(args);
      // With no arguments the id is empty, and an empty id makes the host activity sync its push
      // registration.
      this.comicId = this.getArguments() == null ? "" : this.getArguments().getString("id");
      android.support.v4.app.FragmentActivity activity = this.getActivity();
      if (TextUtils.isEmpty(this.comicId) && activity != null) {
         ((ComicActivity)activity).syncPushRegistration();
      }

      this.queryHandler = new ContentQueryHandler(this, activity.getContentResolver());
      // Sizes follow the screen width: on a 1080 px screen the cover is 270 by 360 px.
      this.coverWidth = this.displayMetrics.widthPixels / 4;
      this.coverHeight = this.coverWidth * 4 / 3;
      this.coverParams = new RelativeLayout.LayoutParams(this.coverWidth, this.coverHeight);
      // The header is the cover height plus 20 dp. At density 3 that is 360 + 60 = 420 px, with
      // full width.
      this.headerParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int)(this.coverParams.height + TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20.0F, this.displayMetrics)));
      // Registration here is undone in onDestroy.
      de.greenrobot.event.EventBus.getDefault().register(this);
   }

   @Override
   public void onLoaderReset(Loader<Cursor> loader) {
      // Clears the adapter's cursor when either loader resets.
      this.showLoadingState();
      this.sectionAdapter.swapCursor(null);
   }

   /**
    * Loader 0 fills the header from the first comic row. An empty cursor leaves the header as it
    * is, and any exception while reading shows the load-failed hint. Loader 1 hands its cursor to
    * the adapter, and only a non-empty volume list calls showLoadingState.
    */
   @Override
   public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
      int id = loader.getId();
      int sectionId;
      if (id == 0) {
         if (data.moveToFirst()) {
            try {
               String description = data.getString(data.getColumnIndex("description"));
               String coverUrl = data.getString(data.getColumnIndex("cover"));
               String name = data.getString(data.getColumnIndex("comic_name"));
               String hand = data.getString(data.getColumnIndex("hand"));
               String author = data.getString(data.getColumnIndex("author"));
               // This variable carries the isfinished column value, which is passed on as
               // bindComicInfo's isFinished.
               sectionId = data.getInt(data.getColumnIndex("isfinished"));
               String newVolume = data.getString(data.getColumnIndex("new_volume"));
               String category = data.getString(data.getColumnIndex("category_name"));
               String volumeUpdatedTime = data.getString(data.getColumnIndex("volume_update"));
               this.topicCount = data.getInt(data.getColumnIndex("topic_count"));
               // Publishes the stored topic count to EventBus subscribers each time the row loads.
               de.greenrobot.event.EventBus.getDefault().post(new IndexHolder(this.topicCount));
               this.comic.setName(name);
               this.comic.setId(Integer.valueOf(this.comicId));
               this.bindComicInfo(volumeUpdatedTime, name, author, category, sectionId, hand, newVolume, description, coverUrl, this.topicCount);
            } catch (Exception var8) {
               var8.printStackTrace();
               this.showHintRes(R.string.load_failed);
            }
         }
      } else if (id == 1) {
         this.sectionAdapter.swapCursor(data);
         if (data.getCount() > 0) {
            this.showLoadingState();
         }
      }

   }

   /**
    * After a Recent arrives, the adapter is notified so that rows redraw against the new
    * lastSectionId.
    */
   @Override
   protected void onRecentOpened(Recent recent) {
      super.onRecentOpened(recent);
      this.updateContinueButton(recent);
      if (this.sectionAdapter != null) {
         this.sectionAdapter.notifyDataSetChanged();
      }

   }

   /**
    * Reads the keys that toggleFavorite put in the map. If the comic is already a favorite, it is
    * removed, unless onlyAdd is set, in which case nothing happens. If it is not a favorite, it is
    * added. A nonzero user id uses the user path with its token; otherwise the device id is used
    * with an empty token. Removal passes type 0 for a user and addition passes type 1, matching
    * each request method's own test.
    */
   @Override
   protected void onQueryResult(HashMap<String, Object> data, boolean isFavorite) {
      super.onQueryResult(data, isFavorite);
      boolean onlyAdd = (Boolean)data.get("onlyAdd");
      int user_id = (Integer)data.get("user_id");
      String device_id = (String)data.get("device_id");
      String token = (String)data.get("token");
      if (isFavorite) {
         if (!onlyAdd) {
            EventTracker.trackDetailFavorite(this.getActivity(), false);
            if (user_id != 0) {
               this.removeFavorite(0, this.comicId, String.valueOf(user_id), token);
            } else {
               this.removeFavorite(1, this.comicId, device_id, "");
            }
         }
      } else {
         EventTracker.trackDetailFavorite(this.getActivity(), true);
         if (user_id != 0) {
            this.addFavorite(onlyAdd, 1, this.comicId, String.valueOf(user_id), token);
         } else {
            this.addFavorite(onlyAdd, 0, this.comicId, device_id, "");
         }
      }

   }

   /**
    * Adds the comic on the server. A nonzero type also sends the value as user id; type 0 sends
    * device id only. onlyAdd skips the loading message and is passed to both listeners.
    */
   protected void addFavorite(boolean onlyAdd, int favoriteType, String comicId, String userIdOrDeviceId, String token) {
      if (!onlyAdd) {
         this.showLoadingMessage("添加收藏中...");
      }

      String user_id = favoriteType != 0 ? userIdOrDeviceId : "";
      String device_id = userIdOrDeviceId;
      ApiRequests.addFavorite(this.getActivity(), user_id, device_id, comicId, token, new FavoriteResponseListener(this, comicId, onlyAdd), new ErrorResponseListenerSilentable(this, onlyAdd));
   }

   @Override
   protected void onCollectChanged(boolean onlyAdd, boolean uiAdded) {
      super.onCollectChanged(onlyAdd, uiAdded);
      if (uiAdded) {
         this.setFavoriteIcon(true);
         if (!onlyAdd) {
            if (UserSession.getUser(this.getActivity()) == null) {
               if (!Prefs.getBoolean(this.getActivity(), "show_favorite_dialog_key")) {
                  // The flag is stored before the isDetached() check, so the prompt is offered at most once
                  // even when it is not shown.
                  Prefs.putBoolean(this.getActivity(), "show_favorite_dialog_key", true);
                  if (!this.isDetached()) {
                     LoginPromptDialog fragment = LoginPromptDialog.newInstance(0);
                     fragment.show(this.getChildFragmentManager(), "dialog");
                  }
               } else {
                  this.showResToast(R.string.favorite_post_success);
               }
            } else {
               this.showResToast(R.string.favorite_post_success);
            }
         } else if (!onlyAdd) {
            this.showResToast(R.string.favorite_post_success);
         }
      }

   }

   /**
    * A type other than 1 also sends the value as user id; type 1 sends device id only. The loading
    * message is always shown.
    */
   protected void removeFavorite(int favoriteType, String comicId, String userIdOrDeviceId, String token) {
      this.showLoadingMessage("取消收藏中...");
      String user_id = favoriteType != 1 ? userIdOrDeviceId : "";
      String device_id = userIdOrDeviceId;
      ApiRequests.removeFavorite(this.getActivity(), user_id, device_id, comicId, token, new UnfavoriteResponseListener(this, comicId), new ShowErrorListener(this));
   }

   @Override
   public void onActivityCreated(Bundle savedState) {
      super.onActivityCreated(savedState);
      // The hint appears only while its preference is true, and the preference is cleared at once,
      // so it shows at most one time.
      if (Prefs.getBoolean(this.getActivity(), "show_comic_detail_hint_key")) {
         Prefs.putBoolean(this.getActivity(), "show_comic_detail_hint_key", false);
         if (this.hintLayout != null) {
            this.hintLayout.setVisibility(View.VISIBLE);
         }
      }

      // Both loaders start with the comic id, new chapters are queried, and server detail is
      // requested with the loading message; Integer.valueOf needs a numeric id.
      Bundle args = new Bundle();
      args.putString("comic_id", this.comicId);
      this.getLoaderManager().initLoader(0, args, this);
      this.getLoaderManager().initLoader(1, args, this);
      this.queryNewChapters(this.comicId);
      this.loadComicDetail(Integer.valueOf(this.comicId).intValue(), true);
   }

   @Override
   protected void onLoginChanged(boolean isLoggedIn) {
      super.onLoginChanged(isLoggedIn);
      // The icon follows the login state.
      if (this.favoriteIcon != null) {
         this.favoriteIcon.setBackgroundResource(isLoggedIn ? R.drawable.button_fav : R.drawable.button_unfav);
      }

   }

   @Override
   protected void onSwipeEnabledChanged(boolean enabled) {
      super.onSwipeEnabledChanged(enabled);
      // When enabled, calls markFavoriteRead as the logged-in user when there is one, and
      // otherwise as the device.
      if (enabled) {
         User user = UserSession.getUser(this.getActivity());
         String user_id = "";
         String token = "";
         if (user != null) {
            user_id = String.valueOf(user.getId());
            token = user.getToken();
         }

         if (!TextUtils.isEmpty(user_id)) {
            this.syncFavorite(0, this.comicId, user_id, token);
         } else {
            String device_id = UserSession.getDeviceId(this.getActivity());
            this.syncFavorite(1, this.comicId, device_id, "");
         }
      }

   }

   @Override
   protected void onDataFlagChanged(boolean enabled) {
      super.onDataFlagChanged(enabled);
      // Treats the change as a finished removal: the icon reverts and the removal-success toast
      // shows, whatever the value of enabled.
      this.setFavoriteIcon(false);
      this.showShortToast("取消收藏成功!");
   }

   /**
    * Starts a favorite toggle by querying the local favorite state; onQueryResult then decides
    * whether to add or remove. It needs a device id or a logged-in user. With neither, a
    * user-started toggle resets the collect state and shows a failure toast, and an onlyAdd call
    * does nothing.
    */
   protected void toggleFavorite(boolean onlyAdd) {
      String device_id = UserSession.getDeviceId(this.getActivity());
      User user = UserSession.getUser(this.getActivity());
      int user_id = 0;
      String token = "";
      if (user != null) {
         user_id = user.getId();
         token = user.getToken();
      }

      if (!TextUtils.isEmpty(device_id) || user_id != 0) {
         HashMap<String, Object> data = new HashMap<>();
         // Type 1 marks this as a toggle query, unlike the type 0 query in onResume.
         data.put("type", 1);
         data.put("onlyAdd", onlyAdd);
         data.put("user_id", user_id);
         data.put("device_id", device_id);
         data.put("token", token);
         this.queryComicFromDb(data, this.comicId);
      } else {
         if (!onlyAdd) {
            this.updateCollectState(false, user_id);
            this.showShortToast("添加收藏失败，请重试");
         }
      }

   }

   @Override
   public void onClick(View v) {
      switch(v.getId()) {
      case R.id.comic_detail_hint_layout:
         if (this.hintLayout != null) {
            this.hintLayout.setVisibility(View.GONE);
         }
         break;
      case R.id.title_bar_back: {
         // Back asks the host activity to sync its push registration.
         android.support.v4.app.FragmentActivity activity = this.getActivity();
         if (activity != null) {
            ((ComicActivity)activity).syncPushRegistration();
         }
         break;
      }
      case R.id.title_bar_title:
         if (this.gridView != null) {
            this.gridView.smoothScrollToPosition(0);
         }
         break;
      case R.id.comic_detail_favorite_icon:
         if (AppUtils.isNetworkUnavailable(this.getActivity())) {
            this.showResToast(R.string.network_invalid_toast);
         } else {
            this.toggleFavorite(false);
         }
         break;
      case R.id.comic_detail_continue_button:
         // Builds a Section from the last volume row and opens it in download-reader mode, which
         // switches to the last-read section when a Recent exists. An empty list does nothing.
         Section last;
         if (this.sectionAdapter.getCount() > 0) {
            Cursor data = (Cursor)this.sectionAdapter.getItem(this.sectionAdapter.getCount() - 1);
            if (data != null) {
               last = new Section();
               last.setComic_id(data.getInt(data.getColumnIndex("comic_id")));
               last.setId(data.getInt(data.getColumnIndex("section_id")));
               last.setName(data.getString(data.getColumnIndex("name")));
               this.openSection(last, true);
            }
         }
         break;
      case R.id.comic_detail_download_button:
         // The download screen opens only with a network and at least one volume, and receives the
         // comic id and name.
         EventTracker.trackDetailDownload(this.getActivity());
         if (AppUtils.isNetworkUnavailable(this.getActivity())) {
            this.showResToast(R.string.network_invalid_toast);
         } else {
            if (this.sectionAdapter.getCount() > 0) {
               Intent intent = new Intent(this.getActivity(), DownloadSelectActivity.class);
               intent.putExtra("id", this.comicId);
               intent.putExtra("comic_name", this.sectionName);
               this.startActivity(intent);
            }
         }
         break;
      default:
         break;
      }

   }

   /**
    * Each RefreshMarker adds one to the topic count and republishes it.
    */
   public void onEvent(RefreshMarker event) {
      this.topicCount += 1;
      de.greenrobot.event.EventBus.getDefault().post(new IndexHolder(this.topicCount));
   }

   @Override
   public void onResume() {
      super.onResume();
      // Re-queries the favorite state (type 0) and the reading records each time the fragment
      // resumes.
      HashMap<String, Object> data = new HashMap<>();
      data.put("type", 0);
      this.queryComicFromDb(data, this.comicId);
      this.queryComicRecords(this.comicId);
   }

   @Override
   public void onDestroy() {
      // Undoes the EventBus registration from onCreate, cancels requests tagged with this fragment
      // and the save task, destroys both loaders, and detaches the adapter and images.
      super.onDestroy();
      de.greenrobot.event.EventBus.getDefault().unregister(this);
      ApiRequests.cancelRequests(this);
      if (this.loadTask != null) {
         this.loadTask.cancel(true);
      }

      this.getLoaderManager().destroyLoader(0);
      this.getLoaderManager().destroyLoader(1);
      if (this.gridView != null) {
         this.gridView.setAdapter(null);
      }

      if (this.sectionAdapter != null) {
         this.sectionAdapter.changeCursor(null);
      }

      if (this.coverImage != null) {
         this.coverImage.setImageDrawable(null);
      }

      if (this.favoriteIcon != null) {
         this.favoriteIcon.setImageDrawable(null);
      }

   }
}

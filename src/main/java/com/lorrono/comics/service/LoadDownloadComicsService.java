/*
 * Rebuilds database records from comics already downloaded to storage and reports progress through
 * notifications. onHandleIntent first runs ComicStore.cacheComicDetails and, unless that returns
 * 1, DownloadDao.exportPendingSections, posting an alert when either returns 1. It then walks
 * every storage candidate's comics path, where each subdirectory is named by a comic id and holds
 * section directories named by section id plus comic detail files. Section text files become
 * DownloadDao rows through buildSectionValues, and detail files are imported into ComicStore
 * through importComicDetailFile. Status notification 98 stays ongoing during the work and is then
 * replaced by a dismissible summary.
 */
package com.lorrono.comics.service;

import android.app.IntentService;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.util.SparseIntArray;

import com.lorrono.comics.MyComicActivity;
import com.lorrono.comics.R;
import com.lorrono.comics.database.ComicStore;
import com.lorrono.comics.database.DownloadDao;
import com.lorrono.comics.model.Comic;
import com.lorrono.comics.model.ComicDetail;
import com.lorrono.comics.model.ExportSections;
import com.lorrono.comics.model.Section;
import com.lorrono.comics.provider.ComicContract;
import com.lorrono.comics.provider.VolumeContract;
import com.lorrono.comics.util.FileUtils;
import com.lorrono.comics.util.StorageHelper;
import com.google.gson.Gson;

import java.io.File;
import java.util.List;

public class LoadDownloadComicsService extends IntentService {

    /**
     * Set on the first handled intent and not reset in this class, so later intents handled by the
     * same service instance skip all work.
     */
    private boolean isRunning = false;

    public LoadDownloadComicsService() {
        super("LoadDownloadComics");
    }

    /**
     * Request code 0 with FLAG_UPDATE_CURRENT gives both notification kinds the same
     * PendingIntent, which opens MyComicActivity with extra tab=1.
     */
    private PendingIntent createMyComicPendingIntent() {
        Intent resultIntent = new Intent(this,MyComicActivity.class);
        resultIntent.putExtra("tab", 1);
        PendingIntent resultPendingIntent = PendingIntent.getActivity(this, 0, resultIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        return resultPendingIntent;
    }

    /**
     * Reads the section's JSON file and returns ContentValues for a download row, or null when the
     * file is empty, has no pictures, or fails to parse. For dir /x/comics, cid 12 and sid 345 the
     * path is /x/comics/12/345/345.txt.
     */
    private ContentValues buildSectionValues(String comicDir, String cid, String sid) {
        ContentValues initialValues = null;
        String content = FileUtils.readFile(getApplicationContext(), comicDir + File.separator + cid + File.separator + sid + File.separator + sid + ".txt");
        if (!TextUtils.isEmpty(content)) {
            try {
                Gson gson = new Gson();
                ExportSections sections = gson.fromJson(content, ExportSections.class);
                // A missing picture list throws NullPointerException here, which the catch below
                // turns into a null result.
                if (sections.getPictures().size() > 0) {
                    // The picture list is stored re-serialized as a JSON array string, and current
                    // is set equal to total below.
                    String urls = gson.toJson(sections.getPictures());
                    initialValues = new ContentValues();
                    initialValues.put("comic_id", cid);
                    initialValues.put("comic_name", "");
                    initialValues.put("section_id", sid);
                    initialValues.put("section_name", sections.getSection_name());
                    initialValues.put("status", 0);
                    initialValues.put("total", sections.getTotal());
                    initialValues.put("current", sections.getTotal());
                    initialValues.put("urls", urls);
                    initialValues.put("headers", "");
                    initialValues.put("sort_id", sections.getSort_id());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return initialValues;
    }

    /**
     * 保存漫画和所有章节到提供器
     *
     * @param comic 漫画
     * @param sections 章节列表
     * @param notify 是否通知ContentResolver
     */
    private void saveComicAndSections(Comic comic, List<Section> sections, int isFinished, boolean notify) {
        // With null sections nothing is saved, not even the comic. The VolumeContract change is
        // sent only when saveSections returns true and notify is set. importComicDetailFile passes
        // false, so this path sends no notification.
        if (sections != null) {
            ComicStore comicStore = null;
            try {
                comicStore = new ComicStore(getApplicationContext());
                saveComicRecord(comicStore, comic);
                if (comicStore.saveSections(sections, isFinished) && notify) {
                    getContentResolver().notifyChange(VolumeContract.contentUri, null);
                }
            } finally {
                // The store is closed even when saving throws, and the exception still propagates
                // to the caller.
                if (comicStore != null)
                    comicStore.close();
            }
        }
    }

    /**
     * Uses id 97, so these alerts sit beside the status notification (id 98) instead of replacing
     * it.
     */
    private void showNotification(String contentTitle, String contentText) {
        NotificationCompat.Builder builder = new NotificationCompat.Builder(getApplicationContext()).setSmallIcon(R.drawable.ic_launcher).setAutoCancel(true).setContentTitle(contentTitle).setContentText(contentText);
        builder.setContentIntent(createMyComicPendingIntent());
        NotificationManager mNotifyMgr = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        mNotifyMgr.notify(97, builder.build());
    }

    /**
     * Each call replaces the previous status at id 98: during work it is ongoing and not
     * auto-cancelled, and the final call makes it dismissible.
     */
    private void showStatusNotification(String contentTitle, String contentText, boolean ongoing, boolean autoCancel) {
        NotificationCompat.Builder builder = new NotificationCompat.Builder(getApplicationContext()).setSmallIcon(R.drawable.ic_launcher).setOngoing(ongoing).setAutoCancel(autoCancel).setContentTitle(contentTitle).setContentText(contentText);
        builder.setContentIntent(createMyComicPendingIntent());
        NotificationManager mNotifyMgr = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        mNotifyMgr.notify(98, builder.build());
    }

    /**
     * Only updates an existing comic row by id, with no insert here. Returns true when at least
     * one row changed, and false for a null comic or any exception.
     */
    private boolean saveComicRecord(ComicStore dao, Comic comic) {
        if (comic == null) {
            return false;
        }
        Cursor c = null;
        boolean updated = false;
        try {
            c = getContentResolver().query(ComicContract.contentUri, new String[] { "comic_id" }, "comic_id=?", new String[] { String.valueOf(comic.getId()) }, null);
            ContentValues values = new ContentValues();
            values.put("comic_name", comic.getName());
            values.put("author", comic.getAuthor());
            values.put("category_name", comic.getCategory_name());
            values.put("description", comic.getIntroduction());
            values.put("cover", comic.getCover_img());
            values.put("new_volume", comic.getLast_volume());
            values.put("isfinished", comic.getFinished());
            values.put("hand", comic.getHand());
            values.put("topic_count", comic.getTopic_count());
            values.put("volume_update", comic.getLast_volume_updated_at());
            // Every update clears the sections column to an empty string.
            values.put("sections", "");
            updated = dao.updateComic(values, String.valueOf(comic.getId())) > 0;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (c != null) {
                c.close();
            }
        }
        return updated;
    }

    /**
     * Returns true on error: when the file is empty or parsing throws. A JSON literal null gives a
     * null detail, which is treated as success.
     */
    private boolean importComicDetailFile(File comicDetailFile, int isFinished) {
        boolean hasError = false;
        String content = FileUtils.readFile(getApplicationContext(), comicDetailFile.getAbsolutePath());
        if (TextUtils.isEmpty(content)) {
            hasError = true;
        } else {
            try {
                Gson gson = new Gson();
                ComicDetail detail = gson.fromJson(content, ComicDetail.class);
                if (detail != null) {
                    Comic comic = detail.getComic();
                    saveComicAndSections(comic, detail.getSections(), isFinished, false);
                }
            } catch (Exception e) {
                e.printStackTrace();
                hasError = true;
            }
        }
        return hasError;
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // Two phases follow: exporting cached data, then scanning disk. A failure in the first is
        // only logged, and scanning still runs.
        if (!isRunning) {
            isRunning = true;
            ComicStore comicDatabase = null;
            DownloadDao downloadDatabase = null;
            try {
                showStatusNotification("爆点漫画","正在处理下载的漫画数据...",true,false);
                comicDatabase = new ComicStore(getApplicationContext());
                int ret = comicDatabase.cacheComicDetails(getApplicationContext());
                // When cacheComicDetails returns 1, exportPendingSections is not run.
                if (ret == 1) {
                    showNotification("爆点漫画","是时候清理系统了");
                } else {
                    downloadDatabase = new DownloadDao(getApplicationContext());
                    ret = downloadDatabase.exportPendingSections(getApplicationContext());
                    if (ret == 1) {
                        showNotification("爆点漫画","是时候清理系统了");
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (comicDatabase != null) {
                    comicDatabase.close();
                }
                if (downloadDatabase != null) {
                    downloadDatabase.close();
                }
            }
            // Stays empty unless the scan completes without an exception.
            String statusDesc = "";
            try {
                showStatusNotification("爆点漫画","正在扫描已下载的漫画数据...",true,false);
                SparseIntArray comicSectionCount = new SparseIntArray();
                downloadDatabase = new DownloadDao(getApplicationContext());
                StorageHelper helper = StorageHelper.getInstance();
                String[] labels = helper.storageCandidates(getApplicationContext());
                for (String label : labels) {
                    String downloadPath = helper.comicsPath(label);
                    File dir = new File(downloadPath);
                    if (!dir.exists()) {
                        continue;
                    }
                    // listFiles returns null for a non-directory or an I/O error, and that storage
                    // root is skipped.
                    File[] comicDirs = dir.listFiles();
                    if (comicDirs == null) {
                        continue;
                    }
                    for (File comicDir : comicDirs) {
                        String cid = comicDir.getName();
                        File[] sectionDirs = comicDir.listFiles();
                        // Plain files under the comics path give null here and are skipped.
                        if (sectionDirs != null && sectionDirs.length >= 1) {
                            int sectionCount = 0;
                            for (File sectionDir : sectionDirs) {
                                String sid = sectionDir.getName();
                                if (sectionDir.isDirectory()) {
                                    // Section directories with exactly one entry are skipped.
                                    if (sectionDir.list().length == 1) {
                                        continue;
                                    }
                                    // The filter keeps names starting with the directory's own
                                    // name, such as 345.txt in directory 345. Only the first match
                                    // is used, so each section inserts at most one row.
                                    String[] files = sectionDir.list(new NameStartsWithFilter(this));
                                    if (files != null && files.length > 0 ) {
                                        for (String file : files) {
                                            if (file.startsWith(sid)) {
                                                ContentValues cv = buildSectionValues(dir.getAbsolutePath(),cid,sid);
                                                if (cv != null) {
                                                    // Integer.valueOf throws NumberFormatException for a
                                                    // non-numeric comic directory name, which ends the
                                                    // whole scan in the catch below. sectionCount
                                                    // restarts per comic directory, so the value is that
                                                    // comic's inserted-section count. A comic found
                                                    // under two storage roots keeps the later count.
                                                    comicSectionCount.put(Integer.valueOf(cid),++sectionCount);
                                                    downloadDatabase.insertSection(cv);
                                                }
                                                break;
                                            }
                                        }
                                    }
                                } else {
                                    // A plain file whose name begins with the comic id is treated
                                    // as that comic's detail JSON.
                                    if (sid.startsWith(cid)) {
                                        boolean hasError = importComicDetailFile(sectionDir,Integer.valueOf(cid));
                                        if (hasError) {
                                            // On an import error, the comic's remaining entries
                                            // are not scanned, and the next comic directory
                                            // follows.
                                            break;
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                int totalSection = 0;
                // Sums the per-comic counts: for {12:3, 40:2}, totalSection is 5 and the text
                // reports 2 comics and 5 sections.
                for (int i = 0; i < comicSectionCount.size(); i++) {
                    int key = comicSectionCount.keyAt(i);
                    totalSection += comicSectionCount.get(key);
                }
                statusDesc = "发现已下载" + comicSectionCount.size() + "部漫画的" + totalSection + "个章节";
            } catch (Exception e) {
                e.printStackTrace();
                showStatusNotification("爆点漫画","扫描失败",false,true);
            } finally {
                if (downloadDatabase != null) {
                    downloadDatabase.close();
                }
            }
            // Runs after both success and failure, replacing the status at id 98 with statusDesc.
            showStatusNotification("爆点漫画",statusDesc,false,true);
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Must be set before super.onStartCommand, which returns START_REDELIVER_INTENT from this
        // flag, so the intent is redelivered if the process dies mid-work.
        setIntentRedelivery(true);
        return super.onStartCommand(intent, flags, startId);
    }

}

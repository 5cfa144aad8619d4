/*
 * Scans the comic folders under every storage candidate on a background thread and rebuilds
 * download records from what it finds. Each comic folder is named by its numeric id. A subfolder
 * holding a file that starts with its own name becomes a section row, built by buildSectionValues
 * and stored with DownloadDao.replaceSection. A loose file whose name starts with the comic id is
 * parsed as a full comic detail and saved through ComicStore. doInBackground tallies sections per
 * comic into a summary message; onPreExecute and finishScan drive the owner's loading UI, and
 * finishScan drops the owner and context references at the end.
 */
package com.lorrono.comics.task;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.SparseIntArray;

import com.lorrono.comics.BaseComicFragment;
import com.lorrono.comics.FragmentTabs;
import com.lorrono.comics.InfoFragment;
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

/**
 * @description 扫描已下载的漫画目录，更新数据库
 */
public class DownloadScanTask extends AsyncTask<Integer, Void, String> {

    /**
     * Receives the loading state, cached-home reload and toast; set to null in finishScan once the
     * scan is over.
     */
    private BaseComicFragment owner;
    /**
     * Taken from the owner at construction, so the owner must be non-null then; used for file
     * reads and the content resolver.
     */
    private Context context;

    public DownloadScanTask(BaseComicFragment owner) {
        this.owner = owner;
        this.context = this.owner.getContext();
    }

    /**
     * Reads dir/comicId/sectionId/sectionId.txt, parses it as ExportSections and maps it to a
     * download row. For comic 7, section 12 the file read is base/7/12/12.txt. Returns null when
     * the file is empty, cannot be parsed or lists no pictures.
     */
    private ContentValues buildSectionValues(String dir, String comicId, String sectionId) {
        ContentValues values = null;

        String text = FileUtils.readFile(context, dir + File.separator + comicId + File.separator
                + sectionId + File.separator + sectionId + ".txt");
        if(!TextUtils.isEmpty(text)){
            try {
                Gson gson = new Gson();
                ExportSections sections = gson.fromJson(text, ExportSections.class);
                // A null picture list throws here, and the catch turns that into a null result.
                if(sections.getPictures().size() > 0){
                    text = gson.toJson(sections.getPictures());
                    values = new ContentValues();
                    values.put("comic_id", comicId);
                    values.put("comic_name", "");
                    values.put("section_id", sectionId);
                    values.put("section_name", sections.getSection_name());
                    // Current is set equal to total, so the row is recorded as a fully downloaded
                    // section with status 0.
                    values.put("status", 0);
                    values.put("total", sections.getTotal());
                    values.put("current", sections.getTotal());
                    values.put("urls", text);
                    values.put("headers", "");
                    values.put("sort_id", sections.getSort_id());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return values;
    }

    //已下载时，更新内容
    private void saveSections(Comic comic, List<Section> sections, int internalComicId) {
        // Does nothing for a null section list; otherwise writes the comic row and then its
        // sections through one ComicStore, which is closed in finally even if a save throws.
        if (null == sections)
            return;

        ComicStore store = null;

        try {
            store = new ComicStore(context);
            saveComic(store, comic);
            // Volume observers are notified only when saveSections reports success.
            if (store.saveSections(sections, internalComicId)) {
                //更新一下目录
                context.getContentResolver().notifyChange(VolumeContract.contentUri, null);
            }
        } finally {
            if (null != store) {
                store.closeHelper();
            }
        }
    }

    /**
     * Builds comic metadata values and upserts them keyed by the comic's id, writing the sections
     * column as empty. Returns true only when the store reports at least one affected row, and
     * false for a null comic or any exception.
     */
    private boolean saveComic(ComicStore store, Comic comic) {
        boolean ok = false;

        if (null == comic)
            return ok;

        Cursor cursor = null;

        try {
            cursor = context.getContentResolver().query(ComicContract.contentUri,
                    new String[]{"comic_id"},
                    "comic_id=?",
                    new String[]{String.valueOf(comic.getId())}, null);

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
            values.put("sections", "");
            ok = store.updateOrInsertComic(values, String.valueOf(comic.getId())) > 0;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (null != cursor) {
                cursor.close();
            }
        }

        return ok;
    }

    /**
     * Parses a comic-level file as ComicDetail and saves its comic and sections. Returns true when
     * the file is empty or when parsing or saving throws, which tells the scan loop to stop on
     * this comic folder; returns false otherwise, including when the parse yields null.
     */
    private boolean importComicFile(File file, int comicId) {
        String text = FileUtils.readFile(context, file.getAbsolutePath());
        if (TextUtils.isEmpty(text)) {
            return true;
        }

        try {
            Gson gson = new Gson();
            ComicDetail detail = gson.fromJson(text, ComicDetail.class);
            if (detail != null) {
                saveSections(detail.getComic(), detail.getSections(), comicId);
            }
        } catch (Exception e) {
            e.printStackTrace();
            return true;
        }

        return false;
    }

    @Override
    protected String doInBackground(Integer... params) {
        String message = null;
        DownloadDao dao = null;

        try {
            // Maps comic id to the number of sections found for it; read only to build the summary
            // message.
            SparseIntArray comicSet = new SparseIntArray();
            dao = new DownloadDao(context);
            StorageHelper helper = StorageHelper.getInstance();
            for (String path : helper.storageCandidates(context)) {
                File base = new File(helper.comicsPath(path));

                if (!base.exists()) {
                    continue;
                }

                //扫描漫画目录
                File[] comicFiles = base.listFiles();
                if (null == comicFiles)
                    continue;

                for (File comicFile : comicFiles) {
                    String comicId = comicFile.getName();

                    //包含章节目录（目录方式）或下载文件（文件方式）
                    File[] sections = comicFile.listFiles();
                    // Empty or unlistable comic entries, such as plain files for which listFiles
                    // returns null, are skipped.
                    if (null == sections || sections.length < 1)
                        continue;

                    int sectionCount = 0;
                    for (File section : sections) {
                        String name = section.getName();
                        if (section.isDirectory()) {
                            // A section folder holding exactly one entry is skipped.
                            if (section.list().length == 1)
                                continue;

                            //同样前缀的文件必须存在
                            String[] subSection = section.list(new NamePrefixFilter(this));

                            if (null == subSection || subSection.length < 1)
                                continue;

                            for (String sub : subSection) {
                                // The filter already guarantees this prefix, so the first entry is
                                // taken and the loop breaks after one build attempt, whether or
                                // not values were produced.
                                if (sub.startsWith(name)) {
                                    ContentValues values = buildSectionValues(base.getAbsolutePath(), comicId, name);
                                    if (null != values) {
                                        // A non-numeric comic folder name throws
                                        // NumberFormatException here, and the outer catch aborts
                                        // the whole scan.
                                        int key = Integer.valueOf(comicId);
                                        sectionCount++;
                                        // The running count is written on each hit, so three valid
                                        // sections write 1, 2 and 3 and leave 3. A comic id seen
                                        // again under a later storage path is overwritten by that
                                        // path's count.
                                        comicSet.put(key, sectionCount);
                                        dao.replaceSection(values);
                                    }
                                    break;
                                }
                            }
                        } else if (name.startsWith(comicId)) {
                            // A true result stops processing the remaining entries of this comic
                            // folder.
                            if (importComicFile(section, Integer.valueOf(comicId))) {
                                break;
                            }
                        }
                    }
                }
            }

            //计算包含的漫画总数与总章节数
            int compicNum = comicSet.size();
            int sections = 0;
            for (int i = 0; i < compicNum; i++) {
                sections += comicSet.get(comicSet.keyAt(i));
            }
            message = "发现已下载" + compicNum + "部漫画的" + sections + "个章节";
        } catch (Exception e) {
            e.printStackTrace();
            // Without an owner a failure leaves message null, so no toast follows.
            if (null != owner) {
                message = "扫描失败";
            }
        } finally {
            if (null != dao)
                dao.closeHelper();
        }

        return message;
    }

    @Override
    protected void onPostExecute(String s) {
        finishScan(s);
    }

    /**
     * Restores the owner's loading state and reloads cached home content when the owner is an
     * attached InfoFragment. Toasts a non-empty message only while the owner is attached. Clearing
     * owner and context at the end releases the fragment.
     */
    protected void finishScan(String message) {
        super.onPostExecute(message);
        if (null != owner) {
            owner.showLoadingState();
            if (owner instanceof InfoFragment && owner.isAdded()) {
                ((InfoFragment) owner).loadCachedHome();
            }
        }

        if (!TextUtils.isEmpty(message) && null != owner && owner.isAdded()) {
            owner.showShortToast(message);
        }
        owner = null;
        context = null;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // With no owner, the progress text goes to the context, which must then be a FragmentTabs
        // for the cast to succeed.
        if (null == owner) {
            if (null != context) {
                ((FragmentTabs) context).showMessage("正在处理已下载的漫画数据，请稍后...");
            }
        } else {
            owner.showLoadingMessage("正在处理已下载的漫画数据，请稍后...");
        }
    }
}

/*
 * Decides where downloaded comics are stored and builds the path strings for them. Storage roots
 * come from the primary external storage plus mounts parsed from /proc/mounts, optionally swapped
 * for the app's secondary external files dirs. The chosen download root is kept as the first line
 * of a config file under the app folder, followed by a timestamp line; ensureDir writes it and
 * loadConfig reads it back. prepareDownloadDir, isInStorage and resolveDownloadPath tie these
 * together: when the saved path lies under no detected root, the first non-empty root is saved
 * instead. StatFs and Formatter supply the free and total space figures used in labels.
 */
package com.lorrono.comics.util;

import android.annotation.TargetApi;
import android.content.Context;
import android.net.Uri;
import android.os.Environment;
import android.os.StatFs;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.widget.TextView;

import com.lorrono.comics.model.Config;
import com.lorrono.comics.service.DownloadService;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.StringTokenizer;

public class StorageHelper {

    /**
     * Names for storage numbers 0 to 4; storageLabel indexes this table directly, so number 0 maps
     * to the first entry.
     */
    private static final String[] numerals =
            {"一", "二", "三", "四", "五"};
    /**
     * volatile so that the double-checked locking in getInstance publishes a fully constructed
     * object to other threads.
     */
    private static volatile StorageHelper instance = null;

    /**
     * The second null check inside the lock keeps two threads that both saw null from each
     * creating an instance.
     */
    public static StorageHelper getInstance() {
        if (instance == null) {
            synchronized (StorageHelper.class) {
                if (instance == null) {
                    instance = new StorageHelper();
                }
            }
        }

        return instance;
    }

    /**
     * 获取剩余可用空间
     *
     * @return the availableBytes
     */
    public long availableBytes(String path) {
        // Free bytes = available blocks × block size. The int block count is widened to long by
        // blockSize, so 1,000 blocks of 4,096 bytes give 4,096,000 with no int overflow. Any
        // exception, such as a path StatFs cannot read, leaves 0.
        long avaliableBytes = 0;
        try {
            File file = new File(path);
            StatFs statFs = new StatFs(file.getPath());
            long blockSize = statFs.getBlockSize();
            avaliableBytes = statFs.getAvailableBlocks() * blockSize;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return avaliableBytes;
    }

    /**
     * 通过存储路径获取剩余容量/总容量
     *
     * @param context
     * @param path
     * @return
     */
    public String usageLabel(Context context, String path) {
        // Free space, then total space, each formatted by Formatter and joined by a slash, for
        // example "1.2 GB/16 GB"; the exact text depends on the locale.
        return Formatter.formatFileSize(context, availableBytes(path)) + "/"
                + Formatter.formatFileSize(context, totalBytes(path));
    }

    /**
     * 获取总空间
     *
     * @param path
     * @return
     */
    public long totalBytes(String path) {
        // Same StatFs calculation over all blocks; any exception yields 0, so a caller cannot tell
        // an error from an empty volume.
        long totalBytes = 0;
        try {
            File file = new File(path);
            StatFs statFs = new StatFs(file.getPath());
            long blockSize = statFs.getBlockSize();
            totalBytes = statFs.getBlockCount() * blockSize;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return totalBytes;
    }

    /**
     * 获取某个路径的目录总共占用空间
     *
     * @param dir
     * @return
     */
    public long dirSize(File dir) {
        // Recursive sum of file lengths under dir, skipping every file named journal at any depth;
        // directories add only the sizes of what they contain.
        long result = 0;
        File[] fileList = dir.listFiles();
        for (File aFileList : fileList) {
            if (aFileList.isFile()) {
                if (!aFileList.getName().equals("journal")) {
                    result += aFileList.length();
                }
            } else {
                // 递规的方式统计文件大小
                result += dirSize(aFileList);
            }
        }

        return result;
    }

    /**
     * 是否有可用空间，大于1M为可用
     *
     * @return true 存在可用空间
     */
    public boolean hasFreeSpace(String path) {
        // The threshold is 1,024,000 bytes (1000 × 1024), and the test is strictly greater than.
        return hasEnoughSpace(1024000, path);
    }

    /**
     * 是否有下载空间,大于1M为可用空间
     *
     * @return
     */
    public boolean hasDownloadSpace(String path) {
        // Same threshold and test as hasFreeSpace.
        return hasEnoughSpace(1024000, path);
    }

    private boolean hasEnoughSpace(long neededSpace, String path) {
        // Because availableBytes returns 0 on any error, an unreadable path counts as having no
        // space.
        return availableBytes(path) > neededSpace;
    }

    public String remainingLabel(Context context, String path) {
        // Same free and total figures as usageLabel, wrapped in parentheses with remaining and
        // total captions.
        return "(剩余" + Formatter.formatFileSize(context, availableBytes(path)) + "/总共"
                + Formatter.formatFileSize(context, totalBytes(path)) + ")";
    }

    public String storageItemLabel(Context context, String path, int no) {
        // Two-line label: the storage name on the first line and the space summary on the second.
        return storageLabel(no) + "\n" + remainingLabel(context, path);
    }

    public String storageLabel(int no) {
        // Numbers 0 to 4 use the numeral table after the storage prefix; 5 and above fall back to
        // plain digits, so 7 gives "7".
        return no <= 4 ? ("存储" + numerals[no]) : String.valueOf(no);
    }

    public String storageLabelFor(String path) {
        // Each root is given by its index in listExternalStorages, so the primary storage is
        // number 0.
        String[] roots = listExternalStorages();
        String[] paths = new String[roots.length];

        int nostorage = 0;

        for (int i = 0; i < roots.length; i++) {
            // This is a substring test, not a prefix test, and a later match overwrites nostorage,
            // so the last matching root becomes the fallback.
            int index = path.indexOf(roots[i]);
            if (index != -1) {
                nostorage = i;
                paths[i] = roots[i];
            }
        }

        // paths has one slot per detected root, so whenever more than one root exists getStroageNo
        // is used, whether or not any root matched. Example: roots [/storage/emulated/0,
        // /storage/ABCD] and path /storage/ABCD/x give fallback 1 and no exact match, so the label
        // for 1.
        return paths.length > 1 ? getStroageNo(path, paths, nostorage) : storageLabel(nostorage);
    }

    /**
     * Only a matched root that equals path exactly picks its own index; otherwise the caller's
     * fallback index is labelled.
     */
    private String getStroageNo(String path, String[] paths, int fallback) {
        for (int i = 0; i < paths.length; i++) {
            if (paths[i] != null && path.equals(paths[i])) {
                return storageLabel(i);
            }
        }
        return storageLabel(fallback);
    }


    /**
     * 将下载路径写入配置文件
     *
     * @param context
     * @param path
     */
    public void ensureDir(Context context, String path) {
        // No directory is created here. The config file is overwritten with path and the current
        // time on two lines, and loadConfig later reads back only the first line. A
        // FileNotFoundException is printed and the call returns normally.
        try {
            FileUtils.writeFile(context, configFilePath(context), path + "\n" + System.currentTimeMillis());
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * 创建漫画存储目录
     *
     * @param context
     * @param descr
     */
    public void createComicDir(Context context, String descr) {
        // The folder is built under appStorageRoot, not under the saved download path; the result
        // of mkdirs is ignored, so an existing folder is left as it is.
        String comicPath = comicDirPath(context, descr);
        File comicFile = new File(comicPath);
        comicFile.mkdirs();
    }

    /**
     * 准备好下载目录
     *
     * @param context
     * @param prev
     * @return 0 已在存储中，1 已设置为第一个可用存储，2 没有可用存储
     */
    public int prepareDownloadDir(Context context, TextView prev) {
        // Returns 0 when the resolved download path already lies under a root from storageRoots.
        // Otherwise the first non-empty root is saved and 1 is returned, or 2 when every root is
        // empty.
        int state = 0;
        if (!isInStorage(context)) {
            for (String root : storageRoots(context)) {
                if (!TextUtils.isEmpty(root)) {
                    // The root contains no newline, so option 0 takes it whole. The boolean result
                    // is ignored, so a failed write still yields state 1.
                    prepareDownloadDir(context, prev, root, false, 0);
                    state = 1;
                    break;
                }
            }
            return state != 0 ? 1 : 2;
        }
        return state;
    }

    public boolean prepareDownloadDir(Context context, TextView prev, final String paths, final boolean nonemptyable) {
        // Always uses the first line of paths. It returns nonemptyable on success and false on a
        // null context or any exception, so with nonemptyable false the result is false either
        // way.
        return prepareDownloadDir(context, prev, paths, nonemptyable, 0);
    }
    
    private boolean prepareDownloadDir(Context context, TextView prev, final String paths, final boolean nonemptyable, int option) {
        try {
            if (context == null) {
                return false;
            }

            // paths may use the config layout, root then timestamp; only the line at index option
            // becomes the target.
            String[] configs = paths.split("\n");
            String target = configs[option];
            // The target is saved before its folder exists, so the config can point to a folder
            // that mkdirs later fails to create.
            ensureDir(context, target);

            if (prev != null) {
                // prev shows the new target's storage name with its free and total space.
                prev.setText(changeDirLabel(context, target));
            }

            // Downloads go into the app folder under the target, which is created when missing.
            File comicFile = new File(baodianDir(target));
            if (!comicFile.exists()) {
                comicFile.mkdirs();
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }

        return nonemptyable;
    }

    public String changeDirLabel(Context context, String path) {
        if (TextUtils.isEmpty(path)) {
            // An empty path is replaced by the detected root that contains the resolved download
            // path, or by "" when no root matches.
            path = currentStorageRoot(context, "");
        }
        return "修改下载目录(" + storageLabelFor(path)
                +usageLabel(context, path)
                + ")";
    }

    @TargetApi(9)
    public boolean isRemovableStorage() {
        // Below API 9 the storage is assumed removable; SdkVersion gates the platform call, which
        // exists only from API 9.
        boolean removable = true;

        if (SdkVersion.isGingerbreadOrLater()) {
            removable = Environment.isExternalStorageRemovable();
        }

        return removable;
    }

    /**
     * 获取存储配置文件路径
     *
     * @param context
     * @return
     */
    public String configFilePath(Context context) {
        // writeMarkerFile makes the file only when it is missing, so the path saved by ensureDir
        // stays; if it fails, "" is returned instead of the path.
        String configPath = appStorageRoot(context) + File.separator + "config";

        if (!new File(configPath).exists() && !writeMarkerFile(new File(configPath))) {
            configPath = "";
        }

        return configPath;
    }

    public String shareTempPath(Context context, String dir) {

        // The temp file sits in the app folder under dir; neither the file nor the folder is
        // created here.
        return dir + File.separator + "baodianmanhua" + File.separator + "share.temp";
    }


    public File[] externalDirs(Context context) {
        // Index 0 is the primary external files dir. Entries for unavailable volumes can be null,
        // which is why callers start at 1 and check for null.
        return ContextCompat.getExternalFilesDirs(context, "");
    }

    private String[] listExternalStorages() {
        // The primary external storage is always listed first. The mount order of /proc/mounts
        // then fixes the indices that storageLabel and prepareDownloadDir rely on.
        ArrayList<String> storages = new ArrayList<String>();
        String sdcard = Environment.getExternalStorageDirectory().getPath();
        storages.add(sdcard);

        String line = "";
        String[] FAT_FS_PATH = new String[]{"vfat", "exfat", "sdcardfs", "fuse"};
        String[] COMMON_PATH = new String[]{"/mnt", "/Removable"};
        String[] BLOCKED_PATH = new String[]{"/mnt/secure", "/mnt/shell", "/mnt/asec", "/mnt/obb",
                "/mnt/media_rw/extSdCard", "/mnt/media_rw/sdcard",
                "/storage/emulated"};
        String[] DEV_MOUNT = new String[]{"/dev/block/vold", "/dev/fuse", "/mnt/media_rw/extSdCard"};
        String[] BLOCKED_PARTITIONS = new String[]{"tmpfs"};
        List FAT_FS_PATHS = Arrays.asList(FAT_FS_PATH);
        List BLOCKED_PARTITIONS_PATHS = Arrays.asList(BLOCKED_PARTITIONS);
        BufferedReader bufferedReader = null;
        StringTokenizer tokens;

        try {
            bufferedReader = new BufferedReader(new FileReader("/proc/mounts"));
            while ((line = bufferedReader.readLine()) != null) {
                boolean addPath = false;
                tokens = new StringTokenizer(line, " ");
                // Each /proc/mounts line begins with the device, the mount point and the
                // filesystem type, separated by spaces.
                String device = tokens.nextToken();
                String mountpoint = tokens.nextToken();
                String filesystem = tokens.nextToken();

                // A line is skipped when its mount point is already listed, its filesystem is
                // tmpfs, PrefixMatcher matches its mount point against BLOCKED_PATH, or it finds
                // no DEV_MOUNT prefix on the device.
                if (storages.contains(mountpoint)
                        || BLOCKED_PARTITIONS_PATHS.contains(filesystem)
                        || PrefixMatcher.startsWithAny(BLOCKED_PATH, mountpoint)
                        || !PrefixMatcher.startsWithAny(DEV_MOUNT, device))
                    continue;

                // A surviving mount is kept for its filesystem alone, for example a vfat mount at
                // /storage/1234; an ext4 mount needs a COMMON_PATH match on its mount point
                // instead.
                if (FAT_FS_PATHS.contains(filesystem)) {
                    addPath = true;
                } else if (PrefixMatcher.startsWithAny(COMMON_PATH, mountpoint)) {
                    addPath = true;
                }

                // A mount point containing "secure" anywhere is dropped even after it has passed
                // the filters above.
                if (mountpoint.indexOf("secure") == -1 && addPath) {
                    storages.add(mountpoint);
                }
            }

            String[] result = new String[storages.size()];
            for (int i = 0; i < storages.size(); i++) {
                result[i] = storages.get(i);
            }
            return result;
        } catch (FileNotFoundException e) {
            // A read failure returns null rather than the roots gathered so far.
            return null;
        } catch (IOException e) {
            return null;
        } finally {
            // The reader is closed on every path, and a failure to close is ignored.
            if (bufferedReader != null) {
                try {
                    bufferedReader.close();
                } catch (IOException e) {
                    // nothing
                }
            }
        }
    }

    public String[] storageRoots(Context context) {
        // Each root that occurs in the path of a secondary app external files dir (index 1 onward)
        // is replaced by that longer path. Example: /storage/ABCD becomes
        // /storage/ABCD/Android/data/<package>/files. A later matching dir overwrites an earlier
        // one, and the primary dir is never used for replacement.
        String[] roots = listExternalStorages();
        // 用应用外部目录中包含该根路径的完整路径替换
        if (context != null) {
            for (int i = 0; i < roots.length; i++) {
                String shortpath = roots[i];
                File[] dirs = externalDirs(context);
                if (dirs.length > 1) {
                    for (int j = 1; j < dirs.length; j++) {
                        if (dirs[j] != null && dirs[j].getPath().indexOf(shortpath) != -1) {
                            roots[i] = dirs[j].getPath();
                        }
                    }
                }
            }
        }
        return roots;
    }
    
    public String[] storageCandidates(Context context) {
        // Non-empty roots come first. /storage/emulated/0 and /storage/emulated/legacy are added
        // when no root contains them. The same secondary-dir replacement as in storageRoots is
        // then applied.
        String[] roots = listExternalStorages();
        ArrayList<String> paths = new ArrayList<String>();
        boolean addemulated = true;
        boolean addemulatedlegacy = true;
        for (int i = 0; i < roots.length; i++) {
            if (!TextUtils.isEmpty(roots[i])) {
                // This is containment, not equality: any root that includes the emulated path
                // stops it from being added again.
                if (roots[i].indexOf("/storage/emulated/0") != -1) {
                    addemulated = false;
                }
                if (roots[i].indexOf("/storage/emulated/legacy") != -1) {
                    addemulatedlegacy = false;
                }
                paths.add(roots[i]);
            }
        }
        if (addemulated && !paths.contains("/storage/emulated/0")) {
            paths.add("/storage/emulated/0");
        }
        if (addemulatedlegacy && !paths.contains("/storage/emulated/legacy")) {
            paths.add("/storage/emulated/legacy");
        }
        
        String[] candidates = paths.toArray(new String[]{});
        
        // 用应用外部目录中包含该根路径的完整路径替换
        if (context != null) {
            for (int i = 0; i < candidates.length; i++) {
                String shortpath = candidates[i];
                File[] dirs = externalDirs(context);
                if (dirs.length > 1) {
                    for (int j = 1; j < dirs.length; j++) {
                        if (dirs[j] != null && dirs[j].getPath().indexOf(shortpath) != -1) {
                            candidates[i] = dirs[j].getPath();
                        }
                    }
                }
            }
        }
        return candidates;
    }

    public Uri avatarUri(Context context) {
        return Uri.fromFile(new File(appStorageRoot(context) + File.separator + "avatar.temp"));
    }

    /**
     * 获取应用的目录，如果没有SD卡，则使用CacheDir
     *
     * @param parent
     * @return
     */
    public String appStorageRoot(Context parent) {
        String root;

        // 获取Cache的目录
        if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
                && isRemovableStorage()) {
            File cacheFile = parent.getApplicationContext().getCacheDir();
            root = cacheFile.getPath();

            // 获取SDCard的目录
        } else {
            root = Environment.getExternalStorageDirectory().getPath() + File.separator
                    + "baodianmanhua";
        }

        return root;
    }

    /**
     * 获取存储根目录，如果没有SD卡，则使用CacheDir
     * @param parent
     * @return
     */
    public String rootStorageDir(Context parent) {
        String root;

        // 获取Cache的目录
        if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
                && isRemovableStorage()) {
            File cacheFile = parent.getApplicationContext().getCacheDir();
            root = cacheFile.getPath();

            // 获取SDCard的目录
        } else {
            root = Environment.getExternalStorageDirectory().getPath();
        }

        return root;
    }

    /**
     * 获取缓存的目录
     * @param context
     * @return
     */
    public File cacheDirFile(Context context) {
        String root = appStorageRoot(context);

        // java.io.File drops the trailing separator, so this names the appStorageRoot directory
        // itself.
        return new File(root + File.separator);
    }

    public File avatarFile(Context context) {
        String root = appStorageRoot(context);

        return new File(root + "/avatar.jpg");
    }

    public String downloadDirectory(Context context) {
        // The app folder inside the public DCIM directory; checkStorageState tests this location
        // first.
        return Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getPath() + File.separator
                + "baodianmanhua";
    }

    public String currentStorageRoot(Context context, final String defaultPath) {
        // Returns the first detected root that occurs anywhere in the path, so order matters.
        // Example: roots [/storage/emulated/0, /storage/ABCD] and path /storage/ABCD/x give
        // /storage/ABCD; no match gives "".
        String path = defaultPath;

        if (TextUtils.isEmpty(path)) {
            // resolveDownloadPath can itself write the config file when no download path is saved.
            path = resolveDownloadPath(context);
        }

        String[] roots = listExternalStorages();
        for (int i = 0; i < roots.length; i++) {
            int index = path.indexOf(roots[i]);
            if (index != -1) {
                return roots[i];
            }
        }
        return "";
    }

    public boolean isInStorage(Context context) {
        // True when any entry of storageRoots occurs in the resolved download path. A root
        // replaced by an app files dir therefore matches only a path inside that dir.
        String path = resolveDownloadPath(context);

        String[] roots = storageRoots(context);
        String[] paths = new String[roots.length];

        boolean isin = false;
        int nostorage = 0;

        for (String root : roots) {
            int index = path.indexOf(root);
            if (index != -1) {
                nostorage = 0;
                paths[nostorage] = root;
                isin = true;
            }
        }

        if (paths.length > 1) {
        }

        return isin;
    }

    public String resolveDownloadPath(Context context) {
        Config config = loadConfig(context);
        String value;

        // With no saved path, the root from rootStorageDir is saved and returned as is, without
        // the app folder.
        if (TextUtils.isEmpty(config.getDownload_path())) {
            value = rootStorageDir(context);
            ensureDir(context, value);
        } else {
            // A saved path that already names the app folder is returned unchanged; otherwise the
            // folder is appended. Because loadConfig strips that segment, a saved /sdcard/<app
            // folder> loads as /sdcard and comes back here as /sdcard/<app folder>.
            if (config.getDownload_path().indexOf("baodianmanhua") != -1) {
                value = config.getDownload_path();
            } else {
                value = baodianDir(config.getDownload_path());
            }
        }

        return value;
    }

    /**
     * 读取配置文件中的下载路径
     *
     * @param context
     * @return
     */
    public Config loadConfig(Context context) {
        // Calling configFilePath first creates the config file with the primary storage root when
        // it is missing, so a fresh install reads that root.
        Config config = new Config();

        String value = FileUtils.readFile(context, configFilePath(context));

        // An empty or unreadable file leaves setDownload_path uncalled.
        if (!TextUtils.isEmpty(value)) {
            String[] values = value.split("\n");
            // String.replace removes every occurrence of the slash plus app folder segment, not
            // only the last one.
            if (values[0].indexOf("/baodianmanhua") != -1) {
                config.setDownload_path(values[0].replace("/baodianmanhua", ""));
            } else {
                config.setDownload_path(values[0]);
            }
        }

        return config;
    }

    /**
     * @return 0 DCIM目录有空间，1 配置的下载路径有空间，-1 都没有空间
     */
    public int checkStorageState(Context context, Config config) {
        // Returns 0 when the DCIM location has more than 1,024,000 free bytes; only otherwise is
        // the configured path tested, which gives 1, and -1 when neither passes. A null or empty
        // configured path makes availableBytes fail and return 0, so it yields -1.
        int isFree = -1;

        String downPath = downloadDirectory(context);
        if (hasDownloadSpace(downPath)) {
            isFree = 0;
        }

        if (isFree == -1) {
            downPath = config.getDownload_path();
            if (hasDownloadSpace(downPath)) {
                isFree = 1;
            }
        }

        return isFree;
    }

    /**
     * 写入文件标示
     *
     * @param markerFile
     * @return
     */
    private boolean writeMarkerFile(File markerFile) {
        // Creates the parent folders and the file, then writes the primary storage path and the
        // current time on two lines, the same layout ensureDir writes. Any exception returns
        // false, and the writer is closed in finally.
        boolean completed = true;
        FileWriter writer = null;
        try {
            markerFile.getParentFile().mkdirs();
            markerFile.createNewFile();
            writer = new FileWriter(markerFile);
            String path = Environment.getExternalStorageDirectory().getAbsolutePath();
            String time = String.valueOf(System.currentTimeMillis());
            writer.append(path + "\n");
            writer.append(time);
            writer.flush();
        } catch (Exception e) {
            completed = false;
        } finally {
            try {
                if (writer != null) {
                    writer.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return completed;
    }

    /**
     * 获取index目录
     *
     * @param context
     * @return
     */
    public String comicDirPath(Context context, String descr) {
        // Gives <appStorageRoot>/comics/<descr>/ with a trailing separator; unlike comicDirOf it
        // ignores the saved download path.
        String root = appStorageRoot(context);
        root = root + File.separator + "comics" + File.separator + descr + File.separator;
        return root;
    }

    public String comicDirOf(String store, String descr) {
        // Same comics/<descr>/ layout as comicDirPath, but rooted at store plus the app folder.
        String root = baodianDir(store);
        root = root + File.separator + "comics" + File.separator + descr + File.separator;
        return root;
    }

    public String baodianPath(String store) {
        // A plain delegating alias; comicPath, chapterPath and comicsPath below forward their
        // arguments in the same way.
        return baodianDir(store);
    }

    public String comicPath(String store, String descr) {
        return comicDirOf(store, descr);
    }

    public String chapterPath(String store, String descr, String chapter) {
        return comicPathOf(store, descr, chapter);
    }

    public String comicsPath(String store) {
        return comicsDirOf(store);
    }

    public String comicsDirOf(String store) {
        String root = baodianDir(store);
        root = root + File.separator + "comics";
        return root;
    }

    private String baodianDir(String store) {
        // The one place that appends the app folder to a store, used by every store-based path
        // method here; comicsDir does not append it, and comicPathFor passes it appStorageRoot
        // instead.
        return store + File.separator + "baodianmanhua";
    }

    public String comicPathOf(String store, String descr, String chapter) {
        String root = baodianDir(store);
        // Example: store /sdcard, descr 12 and chapter 3 give /sdcard/<app folder>/comics/12/3/,
        // ending in a separator so that a file name can be appended.
        root = root + File.separator + "comics" + File.separator + descr + File.separator + chapter
                + File.separator;
        return root;
    }

    public String fullComicPath(String store, String descr, String chapter, String filename) {
        String root = comicPathOf(store, descr, chapter);
        // The file name passes through DownloadService.toFileName, while fullComicFile uses
        // DownloadService.decodeName; both results sit in the same chapter folder.
        root = root + DownloadService.toFileName(filename);
        return root;
    }

    public String fullComicFile(String store, String descr, String chapter, String filename) {
        String root = comicPathOf(store, descr, chapter);
        return root + DownloadService.decodeName(filename);
    }

    public String comicPathFor(Context context, String comicid, String chapter) {
        // Rooted at appStorageRoot rather than the saved download path, unlike comicDirFor.
        String comicDir = comicsDir(appStorageRoot(context));
        return comicDir + File.separator + comicid + File.separator + chapter + File.separator;
    }

    private String comicsDir(String store) {
        return store + File.separator + "comics";
    }

    public String comicDirFor(Context context, int comicid, int chapter) {
        // The loaded path has the app folder segment stripped, and comicPathOf adds it back.
        // Example: saved /sdcard/<app folder>, comic 5 and chapter 2 give /sdcard/<app
        // folder>/comics/5/2/.
        String path = loadConfig(context).getDownload_path();

        if (TextUtils.isEmpty(path)) {
            // With nothing saved, the storage root is saved first, so later calls read the same
            // root from the config.
            path = rootStorageDir(context);
            ensureDir(context, path);
        }

        return comicPathOf(path, String.valueOf(comicid), String.valueOf(chapter));
    }
    
}

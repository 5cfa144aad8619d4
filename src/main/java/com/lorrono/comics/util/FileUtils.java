/*
 * Reads and writes whole text files as UTF-8, and deletes or measures file trees by recursing
 * through listFiles. Reads return an empty string instead of failing. Writes throw only when the
 * file cannot be opened. Deletions skip anything that cannot be removed, without reporting it.
 */
package com.lorrono.comics.util;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 文本文件的读写(UTF-8)和目录的删除、统计.
 */
public class FileUtils {

    /** 写入文本, 覆盖原有内容, 需要时创建上级目录 */
    public static void writeFile(Context context, String path, String content) throws FileNotFoundException {
        File file = new File(path);
        if (file.getParentFile() != null) {
            // The result of mkdirs is not checked; if the parent cannot be created, opening the
            // stream below throws FileNotFoundException to the caller.
            file.getParentFile().mkdirs();
        }
        OutputStream out = new FileOutputStream(file);
        try {
            // Errors during encoding or writing are printed and not rethrown; the stream is still
            // closed in finally.
            out.write(content.getBytes("UTF-8"));
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                out.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    public static void writeText(Context context, String path, String content) throws FileNotFoundException {
        writeFile(context, path, content);
    }

    public static void writeTextFile(Context context, String path, String content) throws FileNotFoundException {
        writeFile(context, path, content);
    }

    /** 文件不存在或读取失败时返回空串 */
    public static String readFile(Context context, String path) {
        File file = new File(path);
        // Missing paths and directories both give ""; an empty file also gives "", so callers
        // cannot tell these cases apart.
        if (!file.isFile()) {
            return "";
        }
        InputStream in = null;
        try {
            in = new FileInputStream(file);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            // The whole file is collected in memory in 8 KB chunks and decoded once at the end, so
            // a multi-byte character split across two chunks still decodes correctly.
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return out.toString("UTF-8");
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /** 删除文件, 目录连同其中内容一起删除 */
    public static void deleteFile(File file) {
        // Children are removed first because File.delete cannot remove a non-empty directory; for
        // a plain file, listFiles returns null and nothing is cleared. The boolean from delete is
        // ignored.
        clearDirectory(file);
        file.delete();
    }

    public static void deleteDirectory(File dir) {
        deleteFile(dir);
    }

    /** 删除目录中的内容, 保留目录本身 */
    public static void clearDirectory(File dir) {
        // listFiles returns null for a plain file, a missing path or an I/O error, and in each of
        // these cases nothing is deleted.
        File[] children = dir.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteFile(child);
            }
        }
    }

    /** 文件大小, 目录为其中所有文件之和 */
    public static long fileSize(File file) {
        // A null listing means the path is not a directory: a regular file gives its length and a
        // missing path gives 0. Example: a directory holding files of 100 and 250 bytes plus an
        // empty subdirectory sums to 350.
        File[] children = file.listFiles();
        if (children == null) {
            return file.isFile() ? file.length() : 0L;
        }
        long size = 0L;
        for (File child : children) {
            size += fileSize(child);
        }
        return size;
    }
}

/*
 * Works out the app's folder paths once in initialize and keeps them in static fields. Each path
 * getter first runs ensureInit, so the first call from anywhere fills them from CommonUtils'
 * context if initialize has not run. Getters that take a file name also make the folder on each
 * call, while the plain folder getters only build the path. The rest are stream helpers that copy,
 * append, and read or write files as UTF-8.
 */
package com.bravora.commonutils.utils;

import android.content.Context;
import android.os.Environment;

import com.bravora.commonutils.CommonUtils;
import com.bravora.commonutils.helper.CommonConstant;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.text.DecimalFormat;

/**
 * The app's folders. Photos and videos taken by the user go to the download folder, in its
 * image/, video/ and backup/ children (the album scans these); caches go to the cache folder.
 * Paths are worked out by initialize, or on first use from the module's context.
 */
public class FileUtil {

    private static String sDownloadDir;
    private static String sExternalDownloadDir;
    private static String sCacheDir;
    private static boolean sExternalInit;

    public static synchronized void initialize(Context context) {
        // The application context is used so no activity is kept alive through these paths.
        Context app = context.getApplicationContext();
        sDownloadDir = new File(app.getFilesDir(), "download").getAbsolutePath();
        File external;
        // The ODM flag picks the app's own external files folder, which needs no storage
        // permission and is removed with the app, over a folder under the public DCIM folder named
        // after the app label.
        if (CommonConstant.ODM_USE_APP_PRIVATE_STORAGE_DIR) {
            external = app.getExternalFilesDir("download");
        } else {
            String name = app.getApplicationInfo().loadLabel(app.getPackageManager()).toString();
            external = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), name);
        }
        // getExternalFilesDir returns null when shared storage is unavailable; the private
        // download folder is then used instead.
        if (external == null) {
            external = new File(sDownloadDir);
        }
        sExternalDownloadDir = external.getAbsolutePath();
        File cache = app.getExternalCacheDir();
        // The external cache is used first, and the internal cache when that is unavailable.
        sCacheDir = (cache != null ? cache : app.getCacheDir()).getAbsolutePath();
        createFileDir(sDownloadDir);
        // Records whether the external folder exists or could be made, for
        // isExternalDownloadFilesPathInit.
        sExternalInit = createFileDir(sExternalDownloadDir) != null;
    }

    private static void ensureInit() {
        // Only the download path is tested, because initialize sets all three paths together.
        if (sDownloadDir == null) {
            initialize(CommonUtils.getContext());
        }
    }

    public static boolean isExternalDownloadFilesPathInit() {
        return sExternalInit;
    }

    /**
     * The app's private download folder, or the child named sub of it.
     */
    public static String getDownloadDir(String sub) {
        ensureInit();
        // A null sub returns the folder itself; no folder is made here.
        return sub == null ? sDownloadDir : sDownloadDir + "/" + sub;
    }

    /**
     * The download folder shared with the gallery, or the child named sub of it.
     */
    public static String getExternalDownloadDir(String sub) {
        ensureInit();
        return sub == null ? sExternalDownloadDir : sExternalDownloadDir + "/" + sub;
    }

    public static String getDownloadImage(String name) {
        // The image/ folder is made on every call before the name is appended.
        return createFileDir(getExternalDownloadDir("image")) + "/" + name;
    }

    public static String getDownloadVideo(String name) {
        return createFileDir(getExternalDownloadDir("video")) + "/" + name;
    }

    public static String getBackupDir() {
        // Path only; the folder is not made.
        return getExternalDownloadDir("backup");
    }

    /**
     * Recorded audio replies kept until the user deletes them.
     */
    public static String getAudioDir(String name) {
        return createFileDir(getDownloadDir("audio")) + "/" + name;
    }

    /**
     * Temporary audio (recordings being made, sounds being played).
     */
    public static String getDownloadAuidoDir() {
        return createFileDir(getCacheDir("audio"));
    }

    public static String getDownloadAudio(String name) {
        return getDownloadAuidoDir() + "/" + name;
    }

    public static String getPresetImage(String name) {
        return createFileDir(getDownloadDir("preset")) + "/" + name;
    }

    public static void deletePresetImage(String path) {
        deleteFile(path);
    }

    /**
     * A path inside the cache folder.
     */
    public static String getCacheDir(String name) {
        ensureInit();
        return sCacheDir + "/" + name;
    }

    public static String getCacheThumbDir() {
        return createFileDir(getCacheDir("thumb")) + "/";
    }

    public static String getCacheMessageDir() {
        return createFileDir(getCacheDir("message")) + "/";
    }

    /**
     * Makes the folder and its parents; returns the path, or null when it cannot be made.
     */
    public static String createFileDir(String path) {
        File dir = new File(path);
        // An existing folder counts as success, and mkdirs also makes any missing parents.
        if (!dir.exists() && !dir.mkdirs()) {
            return null;
        }
        return path;
    }

    /**
     * Makes an empty file (and its folders) if none is there.
     */
    public static boolean createFile(String path) {
        File file = new File(path);
        if (file.exists()) {
            return true;
        }
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            // Parent folders are made first, because createNewFile fails without them.
            parent.mkdirs();
        }
        try {
            return file.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    public static boolean deleteFile(String path) {
        if (path == null) {
            return false;
        }
        File file = new File(path);
        return file.exists() && file.delete();
    }

    /**
     * Copies src to dest; an existing dest is kept unless overwrite is set.
     */
    public static boolean copyFile(String src, String dest, boolean overwrite) {
        File srcFile = new File(src);
        File destFile = new File(dest);
        if (!srcFile.exists()) {
            return false;
        }
        // The same path on both sides counts as done, and nothing is opened, since opening the
        // output stream would empty the source before it was read.
        if (srcFile.getAbsolutePath().equals(destFile.getAbsolutePath())) {
            return true;
        }
        if (destFile.exists()) {
            if (!overwrite) {
                return false;
            }
            // The old file is deleted and an empty one is made before the copy starts.
            destFile.delete();
        }
        createFile(dest);
        try (InputStream in = new FileInputStream(srcFile);
             OutputStream out = new FileOutputStream(destFile)) {
            copy(in, out);
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Appends the content of part to the end of target.
     */
    public static boolean mergeFile(File target, File part) {
        try (InputStream in = new FileInputStream(part);
             OutputStream out = new FileOutputStream(target, true)) {
            copy(in, out);
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        // Copies in 8 KB chunks; read returns -1 at the end of the stream.
        byte[] buffer = new byte[8192];
        int len;
        while ((len = in.read(buffer)) != -1) {
            out.write(buffer, 0, len);
        }
        // Flushed before try-with-resources closes both streams.
        out.flush();
    }

    public static String readFileToString(String path) {
        File file = new File(path);
        // A missing file gives null, the same as a read error.
        if (!file.exists()) {
            return null;
        }
        try (InputStream in = new FileInputStream(file)) {
            return readString(in);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    public static boolean writeStringToFile(String content, String path) {
        createFile(path);
        // false opens the file in truncate mode, so older, longer content does not remain after
        // the new text.
        try (OutputStream out = new FileOutputStream(path, false)) {
            out.write(content.getBytes(StandardCharsets.UTF_8));
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    public static String getAssetFileToString(Context context, String name) {
        try (InputStream in = context.getAssets().open(name)) {
            return readString(in);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    private static String readString(InputStream in) throws IOException {
        StringBuilder builder = new StringBuilder();
        // Decoded as UTF-8 whatever the phone's default charset is.
        BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8));
        char[] buffer = new char[4096];
        int len;
        while ((len = reader.read(buffer)) != -1) {
            builder.append(buffer, 0, len);
        }
        return builder.toString();
    }

    /**
     * Byte count as text: B, KB, MB or GB with two decimals.
     */
    public static String FormatFileSize(long size) {
        // The pattern forces two decimals, and the decimal separator follows the phone's locale.
        DecimalFormat df = new DecimalFormat("#.00");
        if (size < 1024) {
            return size + "B";
        } else if (size < 1024 * 1024) {
            // Example: 1536 bytes is 1.5 KB, shown as "1.50KB"; 512 stays "512B" with no decimals.
            return df.format((double) size / 1024) + "KB";
        } else if (size < 1024L * 1024 * 1024) {
            return df.format((double) size / (1024 * 1024)) + "MB";
        }
        return df.format((double) size / (1024L * 1024 * 1024)) + "GB";
    }
}

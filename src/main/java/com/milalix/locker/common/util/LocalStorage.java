/*
 * Holds session flags and user credentials as mutable statics that the whole process shares. It
 * also has helpers to reset them, delete a file and choose a storage directory.
 */
package com.milalix.locker.common.util;

import android.os.Environment;

import com.milalix.locker.common.MainApp;

import java.io.File;

/**
 * 全局状态与存储目录
 */
public final class LocalStorage {

    public static boolean available = false;

    public static boolean verified = false;
    public static boolean uploading = false;
    public static int retryCount = 0;
    public static int errorCode = 0;
    public static String userId = "";
    public static String userToken = "";
    public static String sessionToken = "";
    /**
     * Built once when the class loads, from the external storage root; getStorageDir returns it
     * only while that storage is mounted.
     */
    public static final String appDirectory = Environment
            .getExternalStorageDirectory() + File.separator + "Huadu"; // 应用目录
    public static boolean initialized = false;
    /** Set while the version check reports a newer version (the "New" badge in settings). */
    public static boolean resetState = false;

    /**
     * 重置状态
     */
    public static void resetState() {
        // Clears the session fields to their starting values but sets initialized to true. The
        // fields available and resetState are left as they are.
        verified = false;
        uploading = false;
        retryCount = 0;
        errorCode = 0;
        userId = "";
        userToken = "";
        sessionToken = "";
        initialized = true;
    }

    /**
     * 删除单个文件
     *
     * @param filePath
     */
    public static boolean deleteFile(String filePath) {
        // Returns true only if the file existed and the delete succeeded; a missing file or any
        // exception, such as a null path, gives false.
        boolean result = false;
        File file = null;
        try {
            file = new File(filePath);
            if (file.exists()) {
                result = file.delete();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return result;
    }

    /**
     * 获取存储目录，存储卡未挂载时使用内部文件目录
     *
     * @return
     */
    public static String getStorageDir() {

        // When external storage is not mounted, falls back to the app's internal files directory
        // through MainApp.instance. Both results end with a separator, so callers can append a
        // file name directly.
        if (!Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED))
            return MainApp.instance.getApplicationContext().getFilesDir()
                    .getAbsolutePath() + File.separator;

        return appDirectory + File.separator;
    }

}

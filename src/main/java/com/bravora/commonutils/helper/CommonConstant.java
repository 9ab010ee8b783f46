package com.bravora.commonutils.helper;

/**
 * App-wide constants.
 */
public class CommonConstant {

    /**
     * Photos and videos are kept in the app's own external folder and handed to the gallery through
     * MediaStore, instead of being written into a shared folder.
     */
    public static boolean ODM_USE_APP_PRIVATE_STORAGE_DIR = true;

    /**
     * When this process started (ms).
     */
    public static long APP_START_TIME = System.currentTimeMillis();
}

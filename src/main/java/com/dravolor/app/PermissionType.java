/*
 * Every path derives from BASE_DIR, which Environment supplies when the class first loads; each
 * other constant appends one folder to it.
 */
package com.dravolor.app;

import android.os.Environment;

/**
 * The app's directories on shared storage; APP creates them at every start.
 */
public class PermissionType {
    /**
     * Built at run time, not a compile-time constant: a storage root of /storage/emulated/0 gives
     * LOG_DIR /storage/emulated/0/Dravolor/log.
     */
    public static final String BASE_DIR = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Dravolor";
    public static final String LOG_DIR = BASE_DIR + "/log";
    public static final String CACHE_DIR = BASE_DIR + "/cache";
    public static final String IMAGE_DIR = BASE_DIR + "/image";
    public static final String DOWNLOAD_DIR = BASE_DIR + "/download";
    public static final String FILE_DIR = BASE_DIR + "/file";
    public static final String TEMP_DIR = BASE_DIR + "/temp";
}

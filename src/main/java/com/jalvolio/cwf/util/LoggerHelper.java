package com.jalvolio.cwf.util;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.IOException;

/**
 * The debug log file: this process's logcat written to a file in the app's files folder.
 */
public class LoggerHelper {

    private static final String TAG = LoggerHelper.class.getSimpleName();
    private static final String LOG_FILE_NAME = "cwf_log.txt";

    public static File getLogFile(Context context) {
        return new File(context.getFilesDir(), LOG_FILE_NAME);
    }

    /**
     * False when there was no file to delete, or it could not be deleted.
     */
    public static boolean deleteLogFile(Context context) {
        return getLogFile(context).delete();
    }

    /**
     * Starts logcat writing this process's log into the log file. Where logcat cannot be run, the
     * file is left as it is.
     */
    public static void printLog(Context context) {
        try {
            Runtime.getRuntime().exec(new String[]{"logcat", "-f", getLogFile(context).getAbsolutePath(),
                    "--pid=" + android.os.Process.myPid()});
        } catch (IOException e) {
            Log.e(TAG, "printLog: " + e.getMessage());
        }
    }
}

/*
 * Appends one time-stamped line per call to log.txt in the app's files folder, opening and closing
 * the file each time. An I/O error is logged and not thrown. logWidgetClickAlarm only joins its
 * three parts into such a line.
 */
package com.renvatro.android.smartpanicsNG.features.log;

import android.util.Log;

import com.renvatro.android.smartpanicsNG.application.RenvaTroApplication;
import com.renvatro.android.smartpanicsNG.utils.ToolBox;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

/**
 * Appends time-stamped lines to the log file in the app's files folder.
 */
public class ReadWriteLog {

    private static final String TAG = ReadWriteLog.class.getSimpleName();
    public static final String LOG_FILE = "log.txt";

    public void writeOnLog(String text) {
        // Needs the Application's onCreate to have run, because the folder comes from its static
        // instance.
        File file = new File(RenvaTroApplication.getAppContext().getFilesDir(), LOG_FILE);
        // Opening with append true keeps earlier lines, and try-with-resources closes the writer
        // even when the write fails.
        try (FileWriter writer = new FileWriter(file, true)) {
            // The widget test expects this stamp to be 14 digits followed by a space.
            writer.write(ToolBox.getLogDateString() + " " + text + "\n");
        } catch (IOException e) {
            Log.e(TAG, "Error al escribir el log: " + e.getMessage());
        }
    }

    public void logWidgetClickAlarm(String name, String code, String extra) {
        writeOnLog("Widget alarm: " + name + " " + code + " " + extra);
    }
}

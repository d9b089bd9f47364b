package com.evrabex.wisecloudurl.apicalls.utility;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

/**
 * Appends each text, one line each, to wisecloud_log.txt in the process's temporary folder (the
 * app's cache folder on Android). A failed write is only logged.
 */
public class WiSeSdkFileWritter {

    private static final String TAG = "WiSeSdkFileWritter";
    private static final String FILE_NAME = "wisecloud_log.txt";

    private WiSeSdkFileWritter() {
    }

    public static synchronized void writeToFile(String text) {
        File file = new File(System.getProperty("java.io.tmpdir"), FILE_NAME);
        try (FileWriter writer = new FileWriter(file, true)) {
            writer.write(text + "\n");
        } catch (IOException e) {
            Logger.e(TAG, e.getMessage());
        }
    }
}

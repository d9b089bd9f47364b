package com.evrabex.wisecloudurl.apicalls.utility;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class Utility {

    private Utility() {
    }

    /**
     * Formats epoch milliseconds as local date and time, e.g. "16-12-2026 16:08:33".
     */
    public static String convertTime(long timeInMillis) {
        return new SimpleDateFormat("dd-MM-yyyy HH:mm:ss", Locale.US).format(new Date(timeInMillis));
    }
}

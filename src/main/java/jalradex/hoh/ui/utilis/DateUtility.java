package jalradex.hoh.ui.utilis;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtility {

    private DateUtility() {
    }

    /**
     * Local date and time of epoch milliseconds, e.g. "16 Dec 2026, 04:08 PM".
     */
    public static String getDateFromMs(long timeInMillis) {
        return new SimpleDateFormat("dd MMM yyyy, hh:mm a", Locale.getDefault()).format(new Date(timeInMillis));
    }
}

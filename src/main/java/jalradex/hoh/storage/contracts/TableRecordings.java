/*
 * Names the recordings table, its columns and its content URIs, and supplies the matcher code and
 * MIME type that AppContentProvider returns for it.
 */
package jalradex.hoh.storage.contracts;

import android.content.ContentUris;
import android.net.Uri;

public final class TableRecordings implements BasePersistenceContract{
    public static final int URI_MATCHER_VALUE = 4;

    /**
     * Resolves to vnd.android.cursor.dir/com.jalradex.hoh.DataBaseProvider/tbl_recordings.
     */
    public static final String CONTENT_TYPE = CONTENT_MIME_TYPE_MULTIPLE_ROWS + SEPARATOR + CONTENT_AUTHORITY + SEPARATOR + ColumnEntry.TABLE_NAME;

    private static final Uri BASE_CONTENT_URI = Uri.parse(CONTENT_SCHEME + BasePersistenceContract.CONTENT_AUTHORITY);

    private TableRecordings(){
    }

    public static abstract class ColumnEntry implements BaseColumns{

        public static final String TABLE_NAME = "tbl_recordings";

        /**
         * Uses the column name p_id, the same as the papers id; the tables are separate, so the
         * names do not clash.
         */
        public static final String RECORDINGS_ID  = "p_id";

        public static final String RECORDINGS_TITLE = "title";

        public static final String RECORDINGS_LINK = "web_url";

        public static final String RECORDINGS_PATH = "path";

        public static final String RECORDINGS_CHANNEL_NAME = "channel_name";

        public static final String RECORDINGS_TIME_STAMP = "time_stamp";

        public static final String RECORDINGS_CHANNEL_LOGO = "channel_logo";

        public static final Uri CONTENT_URI = BASE_CONTENT_URI.buildUpon().appendPath(TABLE_NAME).build();

        public static Uri buildUriWith(long id){
            return ContentUris.withAppendedId(CONTENT_URI, id);
        }

        public static Uri buildUriWith(String id){
            return CONTENT_URI.buildUpon().appendPath(id).build();
        }

        public static Uri buildUri() {
            return CONTENT_URI.buildUpon().build();
        }

        /**
         * Lists all eight columns that QueryBuilder creates for recordings.
         */
        public static String[] COLUMNS =

        {
            _ID,
            RECORDINGS_ID,
            RECORDINGS_TITLE,
            RECORDINGS_PATH,
            RECORDINGS_LINK,
            RECORDINGS_CHANNEL_NAME,
            RECORDINGS_CHANNEL_LOGO,
            RECORDINGS_TIME_STAMP
        };
    }
}

/*
 * Names the radio channel table, its columns and its content URIs, and supplies the matcher code
 * and MIME type that AppContentProvider returns for it.
 */
package jalradex.hoh.storage.contracts;

import android.content.ContentUris;
import android.net.Uri;

public final class TableRadioChannels implements BasePersistenceContract {

    public static final int URI_MATCHER_VALUE = 2;

    /**
     * Resolves to vnd.android.cursor.dir/com.jalradex.hoh.DataBaseProvider/tbl_radios.
     */
    public static final String CONTENT_TYPE = CONTENT_MIME_TYPE_MULTIPLE_ROWS + SEPARATOR + CONTENT_AUTHORITY + SEPARATOR + ColumnEntry.TABLE_NAME;

    private static final Uri BASE_CONTENT_URI = Uri.parse(BasePersistenceContract.CONTENT_SCHEME + BasePersistenceContract.CONTENT_AUTHORITY);

    private TableRadioChannels() {
    }

    public static abstract class ColumnEntry implements BaseColumns {

        public static final String TABLE_NAME = "tbl_radios";

        public static final String RADIO_ID = "r_id";

        public static final String RADIO_CATEGORY_ID = "category_id";

        public static final String RADIO_NAME = "name";

        public static final String RADIO_LINK = "link";

        public static final String RADIO_ICON = "icon";

        public static final String RADIO_FAV_STATUS = "fav";

        public static final String RADIO_UPDATED_AT = "updated_at";

        public static final String RADIO_CREATED_AT = "created_at";

        public static final Uri CONTENT_URI = BASE_CONTENT_URI.buildUpon().appendPath(TABLE_NAME).build();

        public static Uri buildUriWith(long id) {
            return ContentUris.withAppendedId(CONTENT_URI, id);
        }

        /**
         * Uri.Builder encodes the string as one path segment, so "abc" gives .../tbl_radios/abc.
         */
        public static Uri buildUriWith(String id) {
            return CONTENT_URI.buildUpon().appendPath(id).build();
        }

        public static Uri buildUri() {
            return CONTENT_URI.buildUpon().build();
        }

        /**
         * Lists all nine columns, with fav before icon, unlike the order of the CREATE statement.
         */
        public static String[] COLUMNS =

        {
            _ID,
            RADIO_ID,
            RADIO_CATEGORY_ID,
            RADIO_NAME,
            RADIO_LINK,
            RADIO_FAV_STATUS,
            RADIO_ICON,
            RADIO_CREATED_AT,
            RADIO_UPDATED_AT
        };
    }
}

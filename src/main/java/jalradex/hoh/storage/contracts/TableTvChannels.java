/*
 * Names the TV channel table, its columns and its content URIs, and supplies the matcher code and
 * MIME type that AppContentProvider returns for it.
 */
package jalradex.hoh.storage.contracts;

import android.content.ContentUris;
import android.net.Uri;

public final class TableTvChannels implements BasePersistenceContract{

    public static final int URI_MATCHER_VALUE = 3;

    /**
     * Resolves to vnd.android.cursor.dir/com.jalradex.hoh.DataBaseProvider/tbl_tv_channels.
     */
    public static final String CONTENT_TYPE = CONTENT_MIME_TYPE_MULTIPLE_ROWS + SEPARATOR + CONTENT_AUTHORITY + SEPARATOR + ColumnEntry.TABLE_NAME;

    private static final Uri BASE_CONTENT_URI = Uri.parse(BasePersistenceContract.CONTENT_SCHEME + CONTENT_AUTHORITY);

    private TableTvChannels(){
    }

    public static abstract class ColumnEntry implements  BaseColumns{

        public static final String TABLE_NAME = "tbl_tv_channels";

        /**
         * External channel id, stored as INTEGER and kept apart from the local _id row key.
         */
        public static final String CHANNEL_ID = "ch_id";

        public static final String CHANNEL_CATEGORY_ID = "category_id";

        public static final String CHANNEL_NAME = "name";

        public static final String CHANNEL_HD_LINK = "hd_link";

        public static final String CHANNEL_SD_LINK = "sd_link";

        //It is Youtube Link
        public static final String CHANNEL_YOUTUBE_LINK = "u_link";

        public static final String CHANNEL_LARGE_ICON = "l_icon";

        public static final String CHANNEL_FAV_STATUS = "fav";

        public static final String CHANNEL_SMALL_ICON = "s_icon";

        public static final String CHANNEL_CREATED_AT = "created_at";

        public static final String CHANNEL_UPDATED_AT = "updated_at";

        public static final Uri CONTENT_URI = BASE_CONTENT_URI.buildUpon().appendPath(TABLE_NAME).build();

        public static Uri buildUriWith(long id) {
            return ContentUris.withAppendedId(CONTENT_URI, id);
        }

        public static Uri buildUriWith(String id) {
            return CONTENT_URI.buildUpon().appendPath(id).build();
        }

        public static Uri buildUri() {
            return CONTENT_URI.buildUpon().build();
        }

        /**
         * Lists all twelve columns, usable as a query projection.
         */
        public static String[] COLUMNS =

        {
                _ID,
                CHANNEL_ID,
                CHANNEL_CATEGORY_ID,
                CHANNEL_NAME,
                CHANNEL_HD_LINK,
                CHANNEL_YOUTUBE_LINK,
                CHANNEL_SD_LINK,
                CHANNEL_FAV_STATUS,
                CHANNEL_LARGE_ICON,
                CHANNEL_SMALL_ICON,
                CHANNEL_CREATED_AT,
                CHANNEL_UPDATED_AT
        };
    }
}

/*
 * Names the papers table, its columns and its content URIs, and supplies the matcher code and MIME
 * type that AppContentProvider returns for it.
 */
package jalradex.hoh.storage.contracts;

import android.content.ContentUris;
import android.net.Uri;

public final class TablePapers implements BasePersistenceContract {

    /**
     * Differs from the codes of the other three tables (2, 3 and 4), which getType needs in order
     * to tell them apart.
     */
    public static final int URI_MATCHER_VALUE = 1;

    /**
     * Resolves to vnd.android.cursor.dir/com.jalradex.hoh.DataBaseProvider/tbl_papers.
     */
    public static final String CONTENT_TYPE = CONTENT_MIME_TYPE_MULTIPLE_ROWS + SEPARATOR + CONTENT_AUTHORITY + SEPARATOR + ColumnEntry.TABLE_NAME;

    private static final Uri BASE_CONTENT_URI = Uri.parse(CONTENT_SCHEME + BasePersistenceContract.CONTENT_AUTHORITY);

    private TablePapers(){
    }

    public static abstract class ColumnEntry implements BaseColumns{

        public static final String TABLE_NAME = "tbl_papers";

        public static final String PAPER_ID = "p_id";

        public static final String PAPER_CATEGORY_ID = "category_id";

        public static final String PAPER_NAME = "name";

        public static final String PAPER_WEB_URL = "web_url";

        public static final String PAPER_FEED_URL = "feed_url";

        public static final String PAPER_ICON = "icon";

        public static final String PAPER_FAV_STATUS = "fav";

        public static final String PAPER_UPDATED_AT = "updated_at";

        public static final String PAPER_CREATED_AT = "created_at";

        public static final Uri CONTENT_URI = BASE_CONTENT_URI.buildUpon().appendPath(TABLE_NAME).build();

        /**
         * Example: 5 gives .../tbl_papers/5.
         */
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
         * Lists all ten columns, for use as a query projection.
         */
        public static String[] COLUMNS =

        {
            _ID,
            PAPER_ID,
            PAPER_CATEGORY_ID,
            PAPER_NAME,
            PAPER_WEB_URL,
            PAPER_FEED_URL,
            PAPER_ICON,
            PAPER_FAV_STATUS,
            PAPER_CREATED_AT,
            PAPER_UPDATED_AT
        };
    }
}

/*
 * Holds the pieces shared by the table contracts: the content scheme, the path separator, the
 * directory and item MIME prefixes and the provider authority under which AppContentProvider
 * registers its URIs.
 */
package jalradex.hoh.storage.contracts;

public interface BasePersistenceContract {

    String CONTENT_SCHEME = "content://";
    String SEPARATOR = "/";
    String CONTENT_MIME_TYPE_MULTIPLE_ROWS = "vnd.android.cursor.dir";
    String CONTENT_MIME_TYPE_SINGLE_ROW = "vnd.android.cursor.item";

    String VND_ANDROID_CURSOR_DIR_VND = CONTENT_MIME_TYPE_MULTIPLE_ROWS + "/vnd.com.jalradex.hoh." + "DataBaseProvider.";
    String VND_ANDROID_CURSOR_ITEM_VND = CONTENT_MIME_TYPE_SINGLE_ROW + "/vnd.com.jalradex.hoh." + "DataBaseProvider.";

    String CONTENT_AUTHORITY = "com.jalradex.hoh." + "DataBaseProvider";

}

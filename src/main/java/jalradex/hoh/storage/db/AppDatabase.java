/*
 * Holds the database file name and schema version as shared constants.
 */
package jalradex.hoh.storage.db;

public class AppDatabase {

    public static final String NAME = "jalradex_hoh_db.db";

    public static final int VERSION = 4;
}

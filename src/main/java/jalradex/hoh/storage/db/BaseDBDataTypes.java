/*
 * String fragments for building SQLite column definitions, where each type fragment carries its
 * own default so new rows get zero or empty values.
 */
package jalradex.hoh.storage.db;

public interface BaseDBDataTypes {

    String DEFAULT = " DEFAULT ";
    String BOOLEAN_TYPE = " INTEGER DEFAULT 0";
    /**
     * Ends with its own comma, so no COMMA_SEPARATOR is needed after a primary key column.
     */
    String PRIMARY_KEY = " PRIMARY KEY AUTOINCREMENT,";
    String COMMA_SEPARATOR = ",";
    String TEXT_TYPE = " TEXT DEFAULT ''";
    String INTEGER_TYPE = " INTEGER DEFAULT 0";

    String DEFAULT_TEXT = "";
}

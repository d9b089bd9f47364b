package jalradex.hoh.storage.contracts;

/**
 * "_id" is the row id column name Android's CursorAdapter requires.
 */
public interface BaseColumns {
    // Unique row id column (INTEGER).
    String _ID = "_id";

    // RESERVED FOR COUNTING PURPOSES
    String _COUNT = "_count";
}

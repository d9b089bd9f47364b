/*
 * Produces the CREATE TABLE statement for each of the four tables, chosen by table name.
 * AppDbHelper.onCreate asks the shared instance for every table in turn and runs each result with
 * execSQL. Every statement defines an autoincrement _id primary key, an integer external id column
 * and text columns defaulting to the empty string.
 */
package jalradex.hoh.storage.contentprovider;

import jalradex.hoh.storage.contracts.TablePapers;
import jalradex.hoh.storage.contracts.TableRadioChannels;
import jalradex.hoh.storage.contracts.TableRecordings;
import jalradex.hoh.storage.contracts.TableTvChannels;
import jalradex.hoh.storage.db.BaseDBDataTypes;
import jalradex.hoh.storage.exceptions.DataLayerException;

//Builds the CREATE TABLE statements for all tables; lazily created singleton.
public class QueryBuilder implements BaseDBDataTypes {

    private static final int SUCCESS_VALUE = 1;

    private static final Object MUTEX = new Object();

    private static QueryBuilder INSTANCE = null;

    private QueryBuilder(){
    }

    /**
     * Double-checked locking: the outer check skips the lock once the instance exists, and the
     * inner check stops two threads that both saw null from each creating one.
     */
    public static QueryBuilder getInstance(){

        if (INSTANCE == null){
            synchronized (MUTEX){

                if (INSTANCE == null){
                    INSTANCE = new QueryBuilder();
                }
            }
        }

        return INSTANCE;
    }

    public String getCreateQueryForTable(String tableName){

        // Null, empty and whitespace-only names throw DataLayerException.
        if (tableName == null || tableName.trim().length() == 0){
            throw new DataLayerException("Invalid table name.");
        }

        String createQuery;

        // Matching uses the trimmed name, so " tbl_papers " selects the papers statement; a string
        // switch works here because each TABLE_NAME is a compile-time constant.
        switch (tableName.trim()){

            case TableRadioChannels.ColumnEntry.TABLE_NAME:
                createQuery = getCreateQueryRadios();
                break;

            case TableTvChannels.ColumnEntry.TABLE_NAME:
                createQuery = getCreateQueryForTvChannels();
                break;

            case TableRecordings.ColumnEntry.TABLE_NAME:
                createQuery = getCreateQueryForRecordings();
                break;

            case TablePapers.ColumnEntry.TABLE_NAME:
                createQuery = getCreateQueryForPapers();
                break;

            default:
                // An unknown name yields an empty string instead of an exception.
                createQuery = "";
        }
        return createQuery;
    }

    /**
     * Columns default to 0 or '' so that rows inserted without a value hold those defaults instead
     * of NULL; favourite status and timestamps are stored as text.
     */
    private String getCreateQueryForPapers(){

        return ("CREATE TABLE " + TablePapers.ColumnEntry.TABLE_NAME + "(" +
                TablePapers.ColumnEntry._ID + " INTEGER DEFAULT 0 PRIMARY KEY AUTOINCREMENT," +
                TablePapers.ColumnEntry.PAPER_ID + " INTEGER DEFAULT 0," +
                TablePapers.ColumnEntry.PAPER_CATEGORY_ID + " TEXT DEFAULT ''," +
                TablePapers.ColumnEntry.PAPER_NAME + " TEXT DEFAULT ''," +
                TablePapers.ColumnEntry.PAPER_WEB_URL + " TEXT DEFAULT ''," +
                TablePapers.ColumnEntry.PAPER_FAV_STATUS + " TEXT DEFAULT ''," +
                TablePapers.ColumnEntry.PAPER_FEED_URL + " TEXT DEFAULT ''," +
                TablePapers.ColumnEntry.PAPER_ICON + " TEXT DEFAULT ''," +
                TablePapers.ColumnEntry.PAPER_UPDATED_AT + " TEXT DEFAULT ''," +
                TablePapers.ColumnEntry.PAPER_CREATED_AT + " TEXT DEFAULT ''" + ")");
    }

    /**
     * Recordings have no created or updated columns, and their id and link columns use the names
     * p_id and web_url set in TableRecordings.
     */
    private String getCreateQueryForRecordings(){

        return ("CREATE TABLE " + TableRecordings.ColumnEntry.TABLE_NAME + "(" +
                TableRecordings.ColumnEntry._ID + " INTEGER DEFAULT 0 PRIMARY KEY AUTOINCREMENT," +
                TableRecordings.ColumnEntry.RECORDINGS_ID + " INTEGER DEFAULT 0," +
                TableRecordings.ColumnEntry.RECORDINGS_CHANNEL_LOGO + " TEXT DEFAULT ''," +
                TableRecordings.ColumnEntry.RECORDINGS_CHANNEL_NAME + " TEXT DEFAULT ''," +
                TableRecordings.ColumnEntry.RECORDINGS_LINK + " TEXT DEFAULT ''," +
                TableRecordings.ColumnEntry.RECORDINGS_TITLE + " TEXT DEFAULT ''," +
                TableRecordings.ColumnEntry.RECORDINGS_TIME_STAMP + " TEXT DEFAULT ''," +
                TableRecordings.ColumnEntry.RECORDINGS_PATH + " TEXT DEFAULT ''" + ")");
    }

    /**
     * Creates the same twelve columns that TableTvChannels.COLUMNS lists, in a different order,
     * which does not affect projections by name.
     */
    private String getCreateQueryForTvChannels(){

        return ("CREATE TABLE " + TableTvChannels.ColumnEntry.TABLE_NAME + "(" +
                TableTvChannels.ColumnEntry._ID + " INTEGER DEFAULT 0 PRIMARY KEY AUTOINCREMENT," +
                TableTvChannels.ColumnEntry.CHANNEL_ID + " INTEGER DEFAULT 0," +
                TableTvChannels.ColumnEntry.CHANNEL_CATEGORY_ID + " TEXT DEFAULT ''," +
                TableTvChannels.ColumnEntry.CHANNEL_NAME + " TEXT DEFAULT ''," +
                TableTvChannels.ColumnEntry.CHANNEL_HD_LINK + " TEXT DEFAULT ''," +
                TableTvChannels.ColumnEntry.CHANNEL_YOUTUBE_LINK + " TEXT DEFAULT ''," +
                TableTvChannels.ColumnEntry.CHANNEL_SD_LINK + " TEXT DEFAULT ''," +
                TableTvChannels.ColumnEntry.CHANNEL_LARGE_ICON + " TEXT DEFAULT ''," +
                TableTvChannels.ColumnEntry.CHANNEL_FAV_STATUS + " TEXT DEFAULT ''," +
                TableTvChannels.ColumnEntry.CHANNEL_SMALL_ICON + " TEXT DEFAULT ''," +
                TableTvChannels.ColumnEntry.CHANNEL_CREATED_AT + " TEXT DEFAULT ''," +
                TableTvChannels.ColumnEntry.CHANNEL_UPDATED_AT + " TEXT DEFAULT ''" + ")");
    }

    /**
     * AUTOINCREMENT on _id keeps SQLite from reusing the ids of deleted rows.
     */
    private String getCreateQueryRadios(){
                return("CREATE TABLE " + TableRadioChannels.ColumnEntry.TABLE_NAME + "(" +

                TableRadioChannels.ColumnEntry._ID + " INTEGER DEFAULT 0 PRIMARY KEY AUTOINCREMENT," +
                TableRadioChannels.ColumnEntry.RADIO_ID + " INTEGER DEFAULT 0," +
                TableRadioChannels.ColumnEntry.RADIO_CATEGORY_ID + " TEXT DEFAULT ''," +
                TableRadioChannels.ColumnEntry.RADIO_NAME + " TEXT DEFAULT ''," +
                TableRadioChannels.ColumnEntry.RADIO_LINK + " TEXT DEFAULT ''," +
                TableRadioChannels.ColumnEntry.RADIO_ICON + " TEXT DEFAULT ''," +
                TableRadioChannels.ColumnEntry.RADIO_FAV_STATUS + " TEXT DEFAULT ''," +
                TableRadioChannels.ColumnEntry.RADIO_UPDATED_AT + " TEXT DEFAULT ''," +
                TableRadioChannels.ColumnEntry.RADIO_CREATED_AT + " TEXT DEFAULT ''" + ")");
    }
}

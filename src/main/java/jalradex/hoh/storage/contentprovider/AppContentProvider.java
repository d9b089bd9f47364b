/*
 * Exposes four SQLite tables (papers, radio channels, TV channels and recordings) through
 * Android's ContentProvider interface. Each request takes its table from a URI path segment and
 * checks it against a fixed list before any SQL runs. Query, insert, delete and update go through
 * the AppDbHelper built in onCreate or the Context constructor. Changes call notifyChange on the
 * request URI, so cursors registered by query are told to reload. Separately, open, getDatabase
 * and close let a caller use the database directly; isActive tracks this instance's claim on the
 * helper's connection counter, and the database is closed only when that counter is zero.
 */
package jalradex.hoh.storage.contentprovider;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import jalradex.hoh.storage.contracts.BasePersistenceContract;
import jalradex.hoh.storage.contracts.TablePapers;
import jalradex.hoh.storage.contracts.TableRadioChannels;
import jalradex.hoh.storage.contracts.TableRecordings;
import jalradex.hoh.storage.contracts.TableTvChannels;
import jalradex.hoh.storage.exceptions.DataLayerException;

public class AppContentProvider extends ContentProvider {

    private final String DEBUG_TAG = AppContentProvider.class.getSimpleName();

    /**
     * Handle managed by open and close; the provider callbacks ask the helper for a database each
     * time instead of reading this field.
     */
    private SQLiteDatabase mSqldb;

    /**
     * Guards the assignments to mSqldb in the constructor, open and close; the null and isOpen
     * checks before them run outside the lock.
     */
    private Object mutex = new Object();

    /**
     * Owns schema creation and the connection counter; it stays null after the no-argument
     * constructor until onCreate runs, so open, close and getDatabase need onCreate or the Context
     * constructor first.
     */
    private AppDbHelper mAppDbHelper;

    /**
     * Built once when the class loads and shared by every instance.
     */
    private static final UriMatcher sUriMatcher = buildUriMatcher();

    //This flag is for manage the concurrent remove of the AppDbHelper counter for the instance of AppContentProvider
    private boolean isActive;

    /**
     * No-argument form, as the platform needs for a provider declared in the manifest; all set-up
     * is left to onCreate.
     */
    public AppContentProvider(){
    }

    /**
     * Builds an instance around a given Context outside the provider framework and opens a
     * writable database at once; this path does not call onCreate.
     */
    public AppContentProvider(Context context){
        synchronized (mutex) {
            if (mAppDbHelper == null) {
                mAppDbHelper = new AppDbHelper(context);
            }
            mSqldb = mAppDbHelper.getWritableDatabase();
        }
    }

    /**
     * Same as open: claims a place in the counter and returns the open database.
     */
    public SQLiteDatabase getDatabase() {
        return open();
    }

    public boolean isOpen() {
        return (mSqldb != null && mSqldb.isOpen());
    }

    /**
     * Gives back this instance's connection, then closes the database only when the helper counter
     * is 0. Returns true exactly when the database is closed afterwards.
     */
    public boolean close(){
        // Only an active instance gives back its count, so calling close twice decrements once.
        if (isActive){
            mAppDbHelper.removeConnection();
            isActive = false;
        }

        // Read after the possible decrement: one open followed by close takes the counter from 1
        // to 0, so the database closes and true is returned.
        int counter = mAppDbHelper.getCounter();

        if(counter == 0 && mSqldb != null){
            synchronized(mutex){
                // Ending a transaction that was never marked successful rolls it back before the
                // close.
                if (mSqldb.inTransaction()){
                    mSqldb.endTransaction();
                }

                if (mSqldb.isOpen()){
                    mSqldb.close();
                }

                // Cleared so that the next open asks the helper for a fresh database.
                mSqldb = null;
            }
        }

        return (counter == 0);
    }

    public SQLiteDatabase open(){
        // Repeated open calls on an active instance add no further count, which keeps open and
        // close paired one to one per instance.
        if (!isActive){
            mAppDbHelper.addConnection();
        }

        // Reopens after close has closed the handle or set it to null.
        if (mSqldb == null || !mSqldb.isOpen()){
            synchronized (mutex) {
                mSqldb = mAppDbHelper.getWritableDatabase();
            }
        }

        isActive = true;

        return mSqldb;
    }

    /**
     * Only the four known table names pass, and anything else, including a null segment, throws
     * DataLayerException, so no other text reaches SQL as a table name.
     */
    private String getTableName(String segment){
        if (TablePapers.ColumnEntry.TABLE_NAME.equals(segment)
                || TableRadioChannels.ColumnEntry.TABLE_NAME.equals(segment)
                || TableTvChannels.ColumnEntry.TABLE_NAME.equals(segment)
                || TableRecordings.ColumnEntry.TABLE_NAME.equals(segment)){
            return segment;
        }
        throw new DataLayerException(DEBUG_TAG + "Unknown table: " + segment);
    }

    private static UriMatcher buildUriMatcher(){
        UriMatcher uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);

        uriMatcher.addURI(BasePersistenceContract.CONTENT_AUTHORITY,
                TableRadioChannels.ColumnEntry.TABLE_NAME,
                TableRadioChannels.URI_MATCHER_VALUE);

        uriMatcher.addURI(BasePersistenceContract.CONTENT_AUTHORITY,
                TableTvChannels.ColumnEntry.TABLE_NAME + BasePersistenceContract.SEPARATOR + "*",
                TableTvChannels.URI_MATCHER_VALUE);

        uriMatcher.addURI(BasePersistenceContract.CONTENT_AUTHORITY,
                TablePapers.ColumnEntry.TABLE_NAME + BasePersistenceContract.SEPARATOR + "*",
                TablePapers.URI_MATCHER_VALUE);

        uriMatcher.addURI(BasePersistenceContract.CONTENT_AUTHORITY,
                TableRecordings.ColumnEntry.TABLE_NAME + BasePersistenceContract.SEPARATOR + "*",
                TableRecordings.URI_MATCHER_VALUE);

        return uriMatcher;
    }

    @Override
    public boolean onCreate() {
        //Database initialization
        mAppDbHelper = new AppDbHelper(getContext());
        // Getting a writable database here creates or upgrades the schema through AppDbHelper on
        // first access; a non-null result reports success.
        mSqldb = mAppDbHelper.getWritableDatabase();

        return (mSqldb != null);
    }

    @Nullable
    @Override
    public String getType(@NonNull Uri uri){

        // Example: .../tbl_papers/5 matches code 1 and yields TablePapers.CONTENT_TYPE; a URI
        // matching no pattern throws instead of returning null.
        switch (sUriMatcher.match(uri)) {

            case TablePapers.URI_MATCHER_VALUE:
                return TablePapers.CONTENT_TYPE;

            case TableRadioChannels.URI_MATCHER_VALUE:
                return TableRadioChannels.CONTENT_TYPE;

            case TableTvChannels.URI_MATCHER_VALUE:
                return TableTvChannels.CONTENT_TYPE;

            case TableRecordings.URI_MATCHER_VALUE:
                return TableRecordings.CONTENT_TYPE;

            default:
                throw new DataLayerException(DEBUG_TAG + "Unknown data uri: " + uri);
        }
    }

    @Nullable
    @Override
    public Cursor query(@NonNull Uri uri,
                        @Nullable String[] projection,
                        @Nullable String selection,
                        @Nullable String[] selectionArgs,
                        @Nullable String sortOrder) {

        if (mAppDbHelper.getWritableDatabase() == null){
            throw new DataLayerException(DEBUG_TAG + "SQLiteDatabase is null");
        }

        SQLiteQueryBuilder queryBuilder = new SQLiteQueryBuilder();
        // The table is the last path segment, so .../tbl_papers queries tbl_papers.
        queryBuilder.setTables(getTableName(uri.getLastPathSegment()));

        // No GROUP BY or HAVING; placeholders in selection are bound from selectionArgs.
        Cursor cursor = queryBuilder.query(mAppDbHelper.getReadableDatabase(),
                projection,
                selection,
                selectionArgs,
                null,
                null,
                sortOrder);

        if(cursor != null){
            // Ties the cursor to the request URI, so notifyChange on that URI from insert, delete
            // or update reaches its observers.
            cursor.setNotificationUri(getContext().getContentResolver(), uri);
        }

        return cursor;
    }

    @Nullable
    @Override
    public Uri insert(@NonNull Uri uri, ContentValues values) {

        SQLiteDatabase sqLiteDatabase = mAppDbHelper.getWritableDatabase();

        if (sqLiteDatabase == null || values == null){
            throw new DataLayerException(DEBUG_TAG + "insert: SQLiteDatabase instance or ContentValues is null.");
        }

        // The table is the first path segment; SQLiteDatabase.insert returns -1 on error, which
        // falls into the exception below.
        long id = sqLiteDatabase.insert(getTableName(uri.getPathSegments().get(0)),"", values);

        // Example: new row id 7 on .../tbl_papers returns .../tbl_papers/7, while observers are
        // notified with the URI without the id.
        if (id > 0){
            Uri returnUri = ContentUris.withAppendedId(uri, id);
            getContext().getContentResolver().notifyChange(uri, null);
            return returnUri;
        }
        else{

            throw new DataLayerException(DEBUG_TAG + "insert: Failed to insert row into " + uri);
        }

    }

    @Override
    public int delete(@NonNull Uri uri,
                      @Nullable String selection,
                      @Nullable String[] selectionArgs) {

        SQLiteDatabase sqLiteDatabase = mAppDbHelper.getWritableDatabase();

        if (sqLiteDatabase == null){
            throw new DataLayerException(DEBUG_TAG + "delete: SQLiteDatabase instance is null.");
        }

        // A null selection deletes every row of the table; the number of removed rows is returned.
        int deletionsNumber = sqLiteDatabase.delete(getTableName(uri.getPathSegments().get(0)),
                selection, selectionArgs);

        if (deletionsNumber != 0){
            getContext().getContentResolver().notifyChange(uri, null);
        }

        return deletionsNumber;
    }

    @Override
    public int update(@NonNull Uri uri,
                      ContentValues values,
                      @Nullable String selection,
                      @Nullable String[] selectionArgs) {

        SQLiteDatabase sqLiteDatabase = mAppDbHelper.getWritableDatabase();

        if (sqLiteDatabase == null){
            throw new DataLayerException(DEBUG_TAG + "update: SQLiteDatabase instance is null.");
        }

        int updateRows = sqLiteDatabase.update(getTableName(uri.getPathSegments().get(0)),
                values, selection, selectionArgs);

        // Observers are notified only when at least one row changed.
        if (updateRows != 0){
            getContext().getContentResolver().notifyChange(uri, null);
        }

        return updateRows;
    }
}

/*
 * Opens the app's SQLite database by name and version, creating the four tables from QueryBuilder
 * statements and rebuilding them when the version rises. It also keeps an atomic counter that
 * AppContentProvider raises in open and lowers in close to decide when the database may be closed.
 */
package jalradex.hoh.storage.contentprovider;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.concurrent.atomic.AtomicInteger;

import jalradex.hoh.storage.contracts.TablePapers;
import jalradex.hoh.storage.contracts.TableRadioChannels;
import jalradex.hoh.storage.contracts.TableRecordings;
import jalradex.hoh.storage.contracts.TableTvChannels;
import jalradex.hoh.storage.db.AppDatabase;

class AppDbHelper extends SQLiteOpenHelper {

    //counter is for open connections management
    private AtomicInteger counter = new AtomicInteger(0);

    AppDbHelper(Context context) {
        super(context, AppDatabase.NAME, null, AppDatabase.VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {

        db.execSQL(QueryBuilder.getInstance().getCreateQueryForTable(TablePapers.ColumnEntry.TABLE_NAME));
        db.execSQL(QueryBuilder.getInstance().getCreateQueryForTable(TableRadioChannels.ColumnEntry.TABLE_NAME));
        db.execSQL(QueryBuilder.getInstance().getCreateQueryForTable(TableTvChannels.ColumnEntry.TABLE_NAME));
        db.execSQL(QueryBuilder.getInstance().getCreateQueryForTable(TableRecordings.ColumnEntry.TABLE_NAME));
    }

    /**
     * Drops all four tables and recreates them empty, so stored rows are lost on every version
     * increase.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("drop table if exists " + TableRadioChannels.ColumnEntry.TABLE_NAME);
        db.execSQL("drop table if exists " + TableTvChannels.ColumnEntry.TABLE_NAME);
        db.execSQL("drop table if exists " + TablePapers.ColumnEntry.TABLE_NAME);
        db.execSQL("drop table if exists " + TableRecordings.ColumnEntry.TABLE_NAME);
        onCreate(db);
    }

    /**
     * Atomic so that concurrent open and close calls on different threads do not lose updates.
     */
    public void addConnection(){counter.incrementAndGet(); }

    public void removeConnection(){ counter.decrementAndGet(); }

    public int getCounter(){
        return counter.get();
    }

    @Override
    protected void finalize() throws Throwable {
        close();
        super.finalize();
    }
}

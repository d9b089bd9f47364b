/*
 * Keeps recording metadata in a table reached through the app's content resolver and removes the
 * recorded files along with it. createRecordings maps each Recordings field to a column and
 * inserts one row. getRecordings reads every row newest first and rebuilds Recordings objects from
 * it. deleteRecordings removes rows matching one recording's time stamp, or every row plus the
 * files in the external files directory when given null. The View variants call back synchronously
 * on the caller's thread.
 */
package jalradex.hoh.storage.presenter.impl;

import android.content.ContentValues;
import android.database.Cursor;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import jalradex.hoh.MyApplication;
import jalradex.hoh.model.Recordings;
import jalradex.hoh.storage.contracts.TableRecordings;
import jalradex.hoh.storage.presenter.RecordingPresenter;

public class RecordingsPresenterImpl implements RecordingPresenter {

    @Override
    public void createRecordings(Recordings recordings, RecordingPresenter.View view) {

        if (recordings != null) {

            ContentValues contentValues = new ContentValues();

            contentValues.put(TableRecordings.ColumnEntry.RECORDINGS_CHANNEL_LOGO, recordings.getLogo());
            contentValues.put(TableRecordings.ColumnEntry.RECORDINGS_CHANNEL_NAME, recordings.getChannelName());
            contentValues.put(TableRecordings.ColumnEntry.RECORDINGS_LINK, recordings.getChannelLink());
            contentValues.put(TableRecordings.ColumnEntry.RECORDINGS_PATH, recordings.getPath());
            contentValues.put(TableRecordings.ColumnEntry.RECORDINGS_TIME_STAMP, recordings.getTimStamp());
            contentValues.put(TableRecordings.ColumnEntry.RECORDINGS_TITLE, recordings.getTitle());

            MyApplication.getContext().getContentResolver().insert(TableRecordings.ColumnEntry.CONTENT_URI, contentValues);
        }
        // The view is told even when recordings is null, and it then receives null, whether or not
        // an insert took place.
        if (view != null) {
            view.onRecordingsCreated(recordings);
        }
    }

    @Override
    public void getRecordings(RecordingPresenter.View view) {
        if (view != null) {
            view.onRecordingsFetched(getRecordings());
        }
    }

    @Override
    public List<Recordings> getRecordings() {
        List<Recordings> modelList = new ArrayList<>();
        // A null projection returns all columns, and the raw "time_stamp" sort column must match
        // the RECORDINGS_TIME_STAMP column name.
        Cursor cursor = MyApplication.getContext().getContentResolver().query(TableRecordings.ColumnEntry.CONTENT_URI,
                null, null, null, "time_stamp DESC");

        if (cursor != null) {

            // An empty cursor skips the loop, so the method returns an empty list rather than
            // reading a row that does not exist.
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                do {
                    // getColumnIndex returns -1 for a column absent from the cursor, and the
                    // getter then throws.
                    int id = cursor.getInt(cursor.getColumnIndex(TableRecordings.ColumnEntry.RECORDINGS_ID));
                    String title = cursor.getString(cursor.getColumnIndex(TableRecordings.ColumnEntry.RECORDINGS_TITLE));
                    String path = cursor.getString(cursor.getColumnIndex(TableRecordings.ColumnEntry.RECORDINGS_PATH));
                    String channelName = cursor.getString(cursor.getColumnIndex(TableRecordings.ColumnEntry.RECORDINGS_CHANNEL_NAME));
                    String logo = cursor.getString(cursor.getColumnIndex(TableRecordings.ColumnEntry.RECORDINGS_CHANNEL_LOGO));
                    String channelLink = cursor.getString(cursor.getColumnIndex(TableRecordings.ColumnEntry.RECORDINGS_LINK));

                    long timeStamp = cursor.getLong(cursor.getColumnIndex(TableRecordings.ColumnEntry.RECORDINGS_TIME_STAMP));

                    Recordings recordings = new Recordings();
                    recordings.setId(id);
                    recordings.setTitle(title);
                    recordings.setPath(path);
                    recordings.setChannelName(channelName);
                    recordings.setLogo(logo);
                    recordings.setChannelLink(channelLink);
                    recordings.setTimStamp(timeStamp);

                    modelList.add(recordings);

                } while (cursor.moveToNext());
            }
            // Closed only after every row has been copied into model objects.
            cursor.close();
        }

        return modelList;
    }

    @Override
    public int deleteRecordings(Recordings recordings) {
        // A null selection makes the delete apply to every row of the table.
        String selection = null;
        if (recordings != null) {
            long timeStamp = recordings.getTimStamp();
            // A time stamp of 12345 gives the selection time_stamp='12345', and every row sharing
            // that stamp is deleted.
            selection = "time_stamp='" + timeStamp + "'";
        }
        int rowDeleted = MyApplication.getContext().getContentResolver().delete(TableRecordings.ColumnEntry.CONTENT_URI, selection, null);
        // Exceptions from the folder wipe are printed so that the deleted row count is still
        // returned.
        if (recordings == null) {
            try {
                deleteRecordingsDirectory();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            deleteFile(recordings);
        }
        return rowDeleted;
    }

    /**
     * Removes the single file named by the recording's path and ignores any exception, including
     * the one a null path causes.
     */
    private void deleteFile(Recordings recordings) {
        try {

            File file = new File(recordings.getPath());
            if (file.exists()) {
                file.delete();
            }
        } catch (Exception e) {

        }
    }

    private void deleteRecordingsDirectory() throws Exception {
        // getExternalFilesDir can return null when storage is unavailable, and the resulting
        // exception reaches the catch in deleteRecordings.
        File folder = MyApplication.getContext().getExternalFilesDir(null);
        if (folder.isDirectory()) {
            String[] chFiles = folder.list();
            for (int i = 0; i < chFiles.length; i++) {
                // File.delete removes only files and empty directories, so a subfolder with
                // content is left in place.
                new File(folder, chFiles[i]).delete();
            }
        }
    }
}

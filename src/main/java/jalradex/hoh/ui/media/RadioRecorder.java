/*
 * Records a network audio stream into a file in the app's external files directory, as an
 * AsyncTask. The constructor stamps the Recordings with the current time, builds a file name from
 * its channel name and that time, creates the file and stores title and path. doInBackground
 * copies the URL's bytes into the file while isRecording holds. stop() hands the record to the
 * presenter, cancels the task and clears the flag, which ends the copy at its next byte.
 */
package jalradex.hoh.ui.media;

import android.os.AsyncTask;
import android.util.Log;

import com.evrabex.wisecloudurl.apicalls.utility.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import jalradex.hoh.MyApplication;
import jalradex.hoh.model.Recordings;
import jalradex.hoh.storage.presenter.RecordingPresenter;
import jalradex.hoh.storage.presenter.impl.RecordingsPresenterImpl;

public class RadioRecorder extends AsyncTask<String,Void,Void> implements RecordingPresenter.View{
    File mFileTOWriteData;
    boolean isRecording = false;
    Recordings mRecordings;
    final String TAG = getClass().getSimpleName();
    RecordingPresenter mRecordingPresenter;


    public RadioRecorder(Recordings recordings) {
        this.mRecordings = recordings;

        mRecordingPresenter = new RecordingsPresenterImpl();

        // The time is set before the name is built, so the file name and the stored record carry
        // the same moment.
        mRecordings.setTimStamp(System.currentTimeMillis());

        String timeStamp = formatDate(recordings.getTimStamp());

        // The name is channel, underscore, then day_month_year_hour_minute_second, then .mp3, so
        // two recordings of one channel started in the same second share one file.
        String fileName = mRecordings.getChannelName()+"_"+timeStamp+".mp3";

        mRecordings.setTitle(fileName);

        mFileTOWriteData = new File(MyApplication.getContext().getExternalFilesDir(null),fileName);

        // An existing file is kept here; opening the FileOutputStream in doInBackground truncates
        // it.
        if(!mFileTOWriteData.exists()) {
            try {
                mFileTOWriteData.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // The path is stored even if creation failed, since the IOException is only printed.
        mRecordings.setPath(mFileTOWriteData.getAbsolutePath());
    }

    public boolean isRecording(){
        return isRecording;
    }

    private String formatDate(long timeStamp) {

        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(timeStamp);
        Date date = cal.getTime();
        return new SimpleDateFormat("dd_MM_yyyy_HH_mm_ss").format(date);
    }


    @Override
    protected void onPreExecute() {
         // Set on the UI thread before doInBackground starts, so the copy loop sees true from its
         // first byte.
         isRecording = true;
        super.onPreExecute();
    }

    @Override
    protected Void doInBackground(String... params) {

        // Only the first parameter is read, so execute must be given the stream URL.
        String aurl = params[0];
        int bytesRead = 0;
        URL url;
        InputStream is = null;
        FileOutputStream os = null;
        try {
            url = new URL(aurl);
            is = url.openStream();
            os = new FileOutputStream(mFileTOWriteData);

            Log.d(TAG,"FileOutputStream: "+os);

            bytesRead = 0;
            int curr = -1;

            // Copy the stream byte by byte until it ends or recording is stopped
            while (((curr = is.read()) != -1)) {
                // Checked once per byte; a read that blocks on a silent stream delays the stop.
                if(!isRecording){
                    cancel(true);
                    return  null;
                }
                Logger.d(TAG, "bytesRead=" + bytesRead);
                os.write(curr);
                bytesRead++;
            }
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Both streams are closed however the copy ends, so the socket and the file are let go.
            try {
                if (is != null) {
                    is.close();
                }
                if (os != null) {
                    os.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return null;
    }





    @Override
    protected void onPostExecute(Void aVoid) {
        // AsyncTask skips this after cancel, so stop() clears the flag itself.
        isRecording = false;
        super.onPostExecute(aVoid);
    }

    public Recordings stop(){
        // The record goes to the presenter before the task is cancelled; this class's View
        // callbacks do nothing.
        mRecordingPresenter.createRecordings(mRecordings,this);
        cancel(true);
        isRecording = false;
        return mRecordings;
    }

    @Override
    public void onRecordingsCreated(Recordings recordings) {

    }

    @Override
    public void onRecordingsFetched(List<Recordings> recordingsList) {

    }
}

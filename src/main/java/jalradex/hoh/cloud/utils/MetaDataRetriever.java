/*
 * Polls a stream URL for ICY metadata and hands a listener an "artist|title" string. start sets
 * the URL, runs one fetch at once and schedules a Timer whose task starts a fresh IcyMetadataTask
 * on each run, first after 100 ms and then every 10000 ms. All tasks share one IcyStreamMeta
 * instance, and stop cancels the timer and the latest task.
 */
package jalradex.hoh.cloud.utils;

import android.media.MediaMetadataRetriever;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Timer;
import java.util.TimerTask;

public class MetaDataRetriever {

    /**
     * One instance shared by every task; each refresh overwrites its previous values.
     */
    IcyStreamMeta streamMeta = new IcyStreamMeta();
    Timer mTimer;
    MyTimerTask mTimerTask;
    IcyMetadataTask icyMetadataTask;
    String url;
    MetaDataListener metaDataListener;

    public MetaDataRetriever(MetaDataListener metaDataListener) {
        this.metaDataListener = metaDataListener;
    }

    /**
     * Call stop before calling start again, since the timer and task fields are overwritten and
     * stop cancels only the latest ones.
     */
    public void start(String mUrl) {
        url = mUrl;
        try {
            // A malformed URL is only logged; polling is still scheduled and each background run
            // parses the same string again.
            streamMeta.setStreamUrl(new URL(url));
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        fetchData();
        mTimer = new Timer();
        mTimerTask = new MyTimerTask();
        // Together with the fetch just above, this gives two fetches within about 100 ms at start,
        // then one every 10 seconds.
        mTimer.schedule(mTimerTask, 100, 10000);
    }

    private void fetchData() {
        // A new AsyncTask is needed for each fetch because an AsyncTask instance can execute only
        // once.
        icyMetadataTask = new IcyMetadataTask();
        try {
            // The array is empty; the background step reads the outer url field instead.
            icyMetadataTask.execute(new URL[]{});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void stop() {
        if (null != mTimerTask)
            mTimerTask.cancel();
        if (null != mTimer)
            mTimer.cancel();
        // A cancelled AsyncTask does not call onPostExecute, so no result reaches the listener
        // after this.
        if (null != icyMetadataTask)
            icyMetadataTask.cancel(true);
    }

    protected class IcyMetadataTask extends AsyncTask<URL, Void, IcyStreamMeta> {
        @Override
        protected IcyStreamMeta doInBackground(URL... url) {
            try {
                streamMeta.setStreamUrl(new URL(MetaDataRetriever.this.url));
            } catch (MalformedURLException e) {
                e.printStackTrace();
            }
            try {
                // On failure the shared object is still returned, so the listener gets whatever
                // artist and title it held before.
                streamMeta.refreshMeta();
                Log.e("Retrieving MetaData", "Refreshed Metadata");
            } catch (IOException e) {
                Log.e(IcyMetadataTask.class.toString(), String.valueOf(e.getMessage()));
            } catch (Exception e) {
                e.printStackTrace();
            }
            return streamMeta;
        }

        @Override
        protected void onPostExecute(IcyStreamMeta icyStreamMeta) {
            // For artist "A_B" and title "C" the text becomes "A_B|C", then "AB|C" after every
            // underscore is removed.
            String metaText = icyStreamMeta.getArtist() + "|" + icyStreamMeta.getTitle();
            metaText = metaText.replace("_", "");
            Log.e("Retrieved title_artist", metaText);
            // onPostExecute runs on the main thread, so the listener is called there.
            if (null != metaDataListener)
                metaDataListener.onDataRetrieved(metaText);
        }
    }

    protected class MetadataTask extends AsyncTask<String, String, String> {
        @Override
        protected String doInBackground(String... uri) {
            try {
                MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
                mediaMetadataRetriever.setDataSource(uri[0]);
                String mAlbum = mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_ALBUM);
                String mArtist = mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_ARTIST);
                String mTitle = mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_TITLE);
                // The combined album, artist and title text is only logged; the task returns "--"
                // in every case.
                String mMetaData = "Album : " + (TextUtils.isEmpty(mAlbum) ? "--" : mAlbum);
                mMetaData = mMetaData + " Artist : " + (TextUtils.isEmpty(mArtist) ? "--" : mArtist);
                mMetaData = mMetaData + " Title : " + (TextUtils.isEmpty(mTitle) ? "--" : mTitle);
                Log.e("Retrieving MetaData", "Refreshed Metadata : " + mMetaData);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return "--";
        }

        @Override
        protected void onPostExecute(String s) {
            try {
                Log.e("Retrieved title_artist", s);
                if (null != metaDataListener)
                    metaDataListener.onDataRetrieved(s);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    class MyTimerTask extends TimerTask {

        @Override
        public void run() {
            // Runs on the Timer's own thread and starts a new fetch each period.
            fetchData();
        }
    }

    public interface MetaDataListener {
        void onDataRetrieved(String metaData);
    }
}

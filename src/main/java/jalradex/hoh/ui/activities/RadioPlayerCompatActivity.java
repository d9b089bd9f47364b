/*
 * Plays either a live stream or a saved recording, and gives playback, recording and sleep-timer
 * controls. onCreate reads and checks the intent extras, then loadView runs initUI, which binds
 * RadioManager, builds the stopwatches and the recordings fragment and asks the presenter for the
 * channel list. Status strings arrive through onEvent. It starts playback once the service is
 * bound, and for other statuses it updates mRadioState, the play icon and the player stopwatch.
 * mRadioState then decides whether recording, the sleep timer and the metadata text may act. Next
 * and previous finish this activity and start a new one for the neighbouring item, and onDestroy
 * stops the manager, recorder, metadata retriever and timer.
 */
package jalradex.hoh.ui.activities;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import jalradex.hoh.BaseActivity;
import jalradex.hoh.R;
import jalradex.hoh.cloud.presenter.RadioPresenterImpl;
import jalradex.hoh.cloud.presenter.RadiosPresenter;
import jalradex.hoh.cloud.utils.MetaDataRetriever;
import jalradex.hoh.model.Radios;
import jalradex.hoh.model.Recordings;
import jalradex.hoh.storage.sharedpref.SharedPreferencesUtility;
import jalradex.hoh.ui.fragments.RecordingsFragment;
import jalradex.hoh.ui.media.RadioRecorder;
import jalradex.hoh.ui.media.exo.PlaybackStatus;
import jalradex.hoh.ui.media.exo.RadioManager;
import jalradex.hoh.ui.utilis.AlertUtility;
import jalradex.hoh.ui.utilis.StopWatchTimerTextUtility;
import jalradex.hoh.utility.AppError;

import org.greenrobot.eventbus.Subscribe;

import smartdevelop.ir.eram.showcaseviewlib.GuideView;

/**
 * Plays either a live radio stream or a saved recording. The subclass
 * RecordingsPlayerCompatActivity selects recording mode, and most methods branch on
 * isRecordingPlayer.
 */
public class RadioPlayerCompatActivity extends BaseActivity implements RadiosPresenter.RadiosView, MetaDataRetriever.MetaDataListener, RecordingsFragment.RecordingsDeletionListener {


    ImageView iv_logo, iv_play, iv_record, iv_next, iv_prev, iv_stop, iv_stopWatch;
    TextView tv_radioName, tv_radioState, tv_recorderTime, tv_playerTime, tv_stopTime;

    /**
     * Channel played in live mode, read from the "radio" extra; next and previous replace it just
     * before the activity restarts.
     */
    Radios mRadio;
    /**
     * Filled only by onRadiosFetched; the next/previous bounds checks in live mode read its size.
     */
    List<Radios> mRadiosList;
    /**
     * Recording played in recording mode, read from the "recordings" extra and also handed to the
     * recordings fragment.
     */
    Recordings recordings;
    List<Recordings> mRecordingsList;

    /**
     * Holds the last status string from onEvent. Recording, the sleep timer and the metadata text
     * all act only while it equals PlaybackStatus.PLAYING.
     */
    String mRadioState = PlaybackStatus.IDLE;

    RadioManager mRadioManager;
    RadiosPresenter mRadiosPresenter;
    RadioRecorder mRadioRecorder;

    /**
     * Three stopwatches: the sleep-timer countdown shown in tv_stopTime, the elapsed recording
     * time and the elapsed playback time.
     */
    StopWatchTimerTextUtility mStopWatchForStop,
            mStopWatchForRecorder, mStopWatchForPlayer;
    /**
     * Sleep timer and its task; cancelTimerToStopRadio sets both back to null when no countdown
     * should run.
     */
    Timer mTimerToStopRadio;
    TimerTask mTimerTaskToStopRadio;
    /**
     * Kept so that a second tap on the timer button while the dialog is showing does not open
     * another one.
     */
    Dialog mDialogToPickTimer;
    View parant;
    MetaDataRetriever metaDataRetriever;
    RecordingsFragment mRecordingsFragment;
    SharedPreferencesUtility mSharedPreferencesUtility;

    boolean isRecordingPlayer = false;
    /**
     * Starts from the "radioPos" extra and is corrected in onRadiosFetched by matching the radio
     * id against the fetched list.
     */
    int mCurrentChannelIndex = 0;
    int mCurrentRecordingIndex = 0;

    private TelephonyManager mTelephonyManager;
    private final String TAG = getClass().getSimpleName();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_radio_player);

        // Recording mode is chosen by the runtime class, so the subclass needs no extra flag in
        // the intent.
        if (this instanceof RecordingsPlayerCompatActivity) {
            isRecordingPlayer = true;
        } else {
            mRadio = getIntent().getParcelableExtra("radio");
            mCurrentChannelIndex = getIntent().getIntExtra("radioPos", 0);

            // A missing channel or an empty stream link ends the activity before any view or
            // service is set up, which is why onDestroy checks mRadioManager for null.
            if (mRadio == null) {
                AlertUtility.showToast(this, getString(R.string.err_playerError));
                finish();
                return;
            }

            if (TextUtils.isEmpty(mRadio.getLink())) {
                AlertUtility.showToast(this, getString(R.string.err_playerError));
                finish();
                return;
            }
            logFirebaseEvents("2", "Radio Player", "Radio Playing channel name : " + mRadio.getName());
        }

        if (isRecordingPlayer) {
            // Recording mode uses its own extras, "recordings" and "recordingsPos", which next and
            // previous fill in the same way.
            recordings = getIntent().getParcelableExtra("recordings");
            mCurrentRecordingIndex = getIntent().getIntExtra("recordingsPos", 0);
            if (recordings == null) {
                AlertUtility.showToast(this, getString(R.string.cannotPlayRecordings));
                finish();
                return;
            }
            logFirebaseEvents("3", "Recording Player", "Rec Playing channel name : " + recordings.getChannelName());
        }

        loadView();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The metadata retriever is restarted on each resume in live mode. Its results reach
        // onDataRetrieved, and onDestroy stops it.
        if (!isRecordingPlayer) {
            retrieveMetaData();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The manager can still be null here if onCreate finished early.
        if (mRadioManager != null) {
            mRadioManager.stop();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The UI was never initialised when onCreate finished early
        if (mRadioManager == null)
            return;
        mRadioManager.stop();
        mRadioManager.unbind();
        // A recording that is still open is ended and saved.
        if (mRadioRecorder != null)
            mRadioRecorder.stop();
        // Resetting to -1 makes the next timer dialog open on the first item, because
        // showAlertToSelectTimer clamps negative positions to 0.
        mSharedPreferencesUtility.setIntegerPrefValue(SharedPreferencesUtility.Constants.RADIO_TIMER_POS, -1);
        if (metaDataRetriever != null)
            metaDataRetriever.stop();

        cancelTimerToStopRadio();
    }

    private void loadView() {
        // initUI must run before registerListeners, because the listeners are attached to the
        // views that initUI looks up.
        initUI();
        registerListeners();
        setToolbar(true);
        if (!isRecordingPlayer) {
            setToolbarTitle(mRadio.getName());
        } else {
            setToolbarTitle(recordings.getChannelName());
        }
    }

    @Override
    public void initUI() {
        // Binding only starts the service connection. Playback begins when the
        // PlaybackStatus.SERVICE_BOUNDED event arrives in onEvent.
        mRadioManager = RadioManager.with(this);
        mRadioManager.bind();
        mSharedPreferencesUtility = new SharedPreferencesUtility(this);

        iv_logo = findViewById(R.id.iv_logo);
        iv_play = findViewById(R.id.iv_play);
        iv_record = findViewById(R.id.iv_record);
        iv_next = findViewById(R.id.iv_next);
        iv_prev = findViewById(R.id.iv_prev);
        iv_stop = findViewById(R.id.iv_stop);
        iv_stopWatch = findViewById(R.id.iv_stopWatch);
        tv_radioName = findViewById(R.id.tv_radioName);
        tv_radioState = findViewById(R.id.tv_radioState);
        tv_recorderTime = findViewById(R.id.tv_recorderTime);
        tv_playerTime = findViewById(R.id.tv_playerTime);
        tv_stopTime = findViewById(R.id.tv_stopTime);
        parant = findViewById(android.R.id.content);

        // Each stopwatch is stopped right after it is created, so none runs until a playback or
        // recording step starts it.
        mStopWatchForStop = new StopWatchTimerTextUtility(this, tv_stopTime);
        mStopWatchForStop.stop();

        mStopWatchForRecorder = new StopWatchTimerTextUtility(this, tv_recorderTime);
        mStopWatchForRecorder.stop();

        mStopWatchForPlayer = new StopWatchTimerTextUtility(this, tv_playerTime);
        mStopWatchForPlayer.stop();

        // Built before any playback event, so the RECORD_FRAGMENT_LOADED event can later fill in
        // the recording UI.
        initRecordingFragment();

        iv_next.setVisibility(View.VISIBLE);
        iv_prev.setVisibility(View.VISIBLE);

        if (!isRecordingPlayer) {
            tv_radioState.setText(getString(R.string.radioStateBuffering));

            if (mRadio == null) {
                AlertUtility.showToast(this, getString(R.string.err_playerError));
                finish();
                return;
            }

            // In live mode the playback stopwatch starts at once. In recording mode it waits for
            // PLAYING, when the recording duration is known.
            if (mStopWatchForPlayer.isRunning() == false) // Run a stopwatch to show time of play
                mStopWatchForPlayer.start();

            // The pause icon is shown up front because the stream starts playing on its own once
            // the service is bound.
            iv_play.setImageResource(R.mipmap.ic_pause);

            tv_radioName.setText(mRadio.getName());
            Glide.with(this)
                    .load(mRadio.getLogo())
                    .crossFade()
                    .placeholder(R.mipmap.ic_launcher)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(iv_logo);
        }

        initTutorial();
        initBannerAds();
        mRadiosPresenter = new RadioPresenterImpl(this);
        // The fetched list arrives in onRadiosFetched, which fixes the channel index and sets the
        // next/previous button states.
        mRadiosPresenter.fetchRadiosFromDb(this);

    }

    /**
     * Builds a new fragment on each call, so after a recording is saved the list is created again
     * and shows the new file.
     */
    private void initRecordingFragment() {
        mRecordingsFragment = new RecordingsFragment();
        mRecordingsFragment.setRecordingsDeletionListener(this);
        mRecordingsFragment.mCurrentRecordings = recordings;
        reloadRecordingsFragment();
    }

    /**
     * The stored counter limits the hint tour to two showings: a stored value of 0 shows it and
     * stores 1, a stored 1 shows it and stores 2, and 2 or more skips it. Recording mode never
     * shows it.
     */
    private void initTutorial() {
        if (isRecordingPlayer) {
            return;
        }

        int tutorial = mSharedPreferencesUtility.getIntegerPrefValue(SharedPreferencesUtility.Constants.RADIO_CONTROLLS_TUTORIAL);
        if (tutorial == 1) tutorial = 1;

        if (tutorial >= 2) return;

        showHintView(iv_play, "Play", getString(R.string.hint_playAction));

        tutorial++;

        mSharedPreferencesUtility.setIntegerPrefValue(SharedPreferencesUtility.Constants.RADIO_CONTROLLS_TUTORIAL, tutorial);
    }

    /**
     * Each dismissal opens the next hint in the order play, stop, next, previous, record, timer.
     * The timer has no case, so the tour ends there.
     */
    private void showHintView(View targetView, String title, String contentText) {
        new GuideView.Builder(this)
                .setTitle(title)
                .setContentText(contentText)
                .setGravity(GuideView.Gravity.auto)
                .setDismissType(GuideView.DismissType.anywhere)
                .setTargetView(targetView)
                .setContentTextSize(12)
                .setTitleTextSize(14)
                .setGuideListener(new GuideView.GuideListener() {
                    @Override
                    public void onDismiss(View view) {
                        switch (targetView.getId()) {
                            case R.id.iv_play:
                                showHintView(iv_stop, "Stop", getString(R.string.hint_stopRadio));
                                break;
                            case R.id.iv_record:
                                showHintView(iv_stopWatch, "Timer", getString(R.string.hint_timer));
                                break;
                            case R.id.iv_stop:
                                showHintView(iv_next, "Next", getString(R.string.hint_nextAction));
                                break;
                            case R.id.iv_next:
                                showHintView(iv_prev, "Previous", getString(R.string.hint_prevAction));
                                break;
                            case R.id.iv_prev:
                                showHintView(iv_record, "Record", getString(R.string.hint_record));
                                break;
                        }
                    }
                })
                .build()
                .show();
    }

    /**
     * Recording and the sleep timer act only on the live stream, so their buttons are hidden when
     * a saved file is played.
     */
    protected void setRecordPlayerUi() {
        iv_record.setVisibility(View.INVISIBLE);
        iv_stopWatch.setVisibility(View.INVISIBLE);
        tv_radioName.setText(recordings.getTitle());
        Glide.with(this)
                .load(recordings.getLogo())
                .crossFade()
                .placeholder(R.mipmap.ic_launcher)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(iv_logo);
    }

    @Override
    @Subscribe
    public void onEvent(String status) {
        switch (status) {
            case PlaybackStatus.LOADING:
                // Restarts the playback stopwatch in live mode when the stream rebuffers after
                // being stopped.
                if (!isRecordingPlayer && mStopWatchForPlayer.isRunning() == false) // Run a stopwatch to show time of play
                    mStopWatchForPlayer.start();
                tv_radioState.setText(getString(R.string.radioStateBuffering));
                mRadioState = status;
                break;
            case PlaybackStatus.ERROR:
                mRadioState = status;
                mStopWatchForPlayer.stop();
                int error = isRecordingPlayer ? R.string.cannotPlayRecordings : R.string.err_playerError;
                AlertUtility.showSnackbar(this, getString(error));
                break;
            case PlaybackStatus.FORCE_STOPPED:
                // Returns before the icon update because the activity is already finishing.
                mRadioState = status;
                mStopWatchForPlayer.stop();
                finish();
                return;
            case PlaybackStatus.PLAYING:
                if (isRecordingPlayer && mStopWatchForPlayer.isRunning() == false) {
                    // In recording mode the stopwatch is started with the manager's reported
                    // duration. That value only exists once playback has begun.
                    mStopWatchForPlayer.start(mRadioManager.getDuration());
                }
                tv_radioState.setText(getString(R.string.radioStatePlaying));
                mRadioState = status;
                break;
            case PlaybackStatus.PAUSED:
                mRadioState = status;
                mStopWatchForPlayer.stop();

                tv_radioState.setText(getString(R.string.radioStatePaused));
                break;
            case PlaybackStatus.IDLE:
                mRadioState = status;
                mStopWatchForPlayer.stop();

                tv_radioState.setText(getString(R.string.radioStateIdle));
                break;
            case PlaybackStatus.RECORD_FRAGMENT_LOADED:
                // The recording UI is filled only after the fragment reports it has loaded.
                // Returning here leaves mRadioState and the icon as they were.
                if (isRecordingPlayer) {
                    setRecordPlayerUi();
                }
                return;
            case PlaybackStatus.SERVICE_BOUNDED:
                // Playback starts only after the service connection from initUI is ready.
                // Returning keeps mRadioState unchanged.
                if (!isRecordingPlayer && mRadio != null) {
                    mRadioManager.play(mRadio.getLink());
                } else if (isRecordingPlayer && recordings != null && mRadioManager != null) {
                    mRadioManager.setRecordingPlayer(true); // Help to differentiate between online streaming and recordings
                    mRadioManager.play(recordings.getPath());
                }
                return;
            default:
                mRadioState = status;
                mStopWatchForPlayer.stop();

                tv_radioState.setText(getString(R.string.radioStateIdle));
        }

        // The pause icon is shown while playing or buffering, and the play icon for every other
        // state.
        iv_play.setImageResource(mRadioState.equals(PlaybackStatus.PLAYING) || mRadioState.equals(PlaybackStatus.LOADING) ? R.mipmap.ic_pause : R.mipmap.ic_play);
    }

    @Override
    public void onRecordingsDeleted() {
        reloadRecordingsFragment();
    }

    @Override
    public void onRadiosFetched(List<Radios> radiosList) {
        // The intent position may not match the order of the fetched list, so the index is looked
        // up by radio id. For example, if the current radio's id sits at position 3 of the list,
        // the index becomes 3 whatever "radioPos" said.
        mRadiosList = radiosList;
        for (int i = 0; mRadio != null && mRadiosList != null && i < mRadiosList.size(); i++) {
            if (mRadiosList.get(i).getRadioId() == mRadio.getRadioId()) {
                mCurrentChannelIndex = i;
                break;
            }
        }

        setNextPrevButtonStates();
    }

    /**
     * Dims a button to half alpha when there is nothing beyond the current item; the buttons stay
     * clickable and onClick repeats the bounds check. For example, with 5 channels and index 4 the
     * next button is dimmed, and with index 0 the previous button is.
     */
    private void setNextPrevButtonStates() {
        if (!isRecordingPlayer) {
            if ((mCurrentChannelIndex + 1) >= mRadiosList.size())
                iv_next.setAlpha(0.5f);
            else
                iv_next.setAlpha(1.0f);

            if (mCurrentChannelIndex <= 0)
                iv_prev.setAlpha(0.5f);
            else
                iv_prev.setAlpha(1.0f);

        } else {
            if ((mCurrentRecordingIndex + 1) >= mRecordingsList.size())
                iv_next.setAlpha(0.5f);
            else
                iv_next.setAlpha(1.0f);

            if (mCurrentRecordingIndex <= 0)
                iv_prev.setAlpha(0.5f);
            else
                iv_prev.setAlpha(1.0f);
        }
    }

    @Override
    public void onRadiosFetchingStarted() {

    }

    @Override
    public void onRadiosFetchFailed(AppError error) {

    }

    @Override
    public void onFailure(AppError error) {

    }

    @Override
    public void onNetworkFailure(String error) {

    }

    /**
     * One retriever is created lazily and reused across resumes; start is given the current stream
     * link.
     */
    private void retrieveMetaData() {
        if (metaDataRetriever == null)
            metaDataRetriever = new MetaDataRetriever(this);
        metaDataRetriever.start(mRadio.getLink());
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.iv_play:
                // The same button toggles: the manager is given the file path in recording mode
                // and the stream link otherwise.
                mRadioManager.playOrPause(isRecordingPlayer ? recordings.getPath() : mRadio.getLink());
                break;
            case R.id.iv_record:
                // Recording needs storage permission; if it is not yet granted, the tap does
                // nothing further here.
                if (isStoragePermissionGranted())
                    doRadioRecorderAction();
                break;
            case R.id.iv_stop:
                mRadioManager.stop(true);
                break;
            case R.id.iv_next:

                if (!isRecordingPlayer) {
                    // Returns without stopping playback when the current item is already the last
                    // one.
                    if ((mCurrentChannelIndex + 1) >= mRadiosList.size()) return;
                    // Switching items stops playback, finishes this activity and starts a new one
                    // with the neighbouring item and its index. The new instance binds again and
                    // redoes the index lookup.
                    mRadioManager.stop();
                    mRadio = mRadiosList.get(++mCurrentChannelIndex);
                    finish();
                    Intent nextIntent = new Intent(this, RadioPlayerCompatActivity.class);
                    nextIntent.putExtra("radio", mRadio);
                    nextIntent.putExtra("radioPos", mCurrentChannelIndex);
                    startActivity(nextIntent);
                } else {
                    if ((mCurrentRecordingIndex + 1) >= mRecordingsList.size()) return;
                    mRadioManager.stop();
                    recordings = mRecordingsList.get(++mCurrentRecordingIndex);
                    finish();
                    Intent nextIntent = new Intent(this, RecordingsPlayerCompatActivity.class);
                    nextIntent.putExtra("recordings", recordings);
                    nextIntent.putExtra("recordingsPos", mCurrentRecordingIndex);
                    startActivity(nextIntent);
                }
                break;
            case R.id.iv_prev:
                if (!isRecordingPlayer) {
                    // Mirrors the next case with a pre-decrement; index 0 has no previous item.
                    if (mCurrentChannelIndex <= 0) return;
                    mRadioManager.stop();
                    mRadio = mRadiosList.get(--mCurrentChannelIndex);
                    finish();
                    Intent nextIntent = new Intent(this, RadioPlayerCompatActivity.class);
                    nextIntent.putExtra("radio", mRadio);
                    nextIntent.putExtra("radioPos", mCurrentChannelIndex);
                    startActivity(nextIntent);
                } else {
                    if (mCurrentRecordingIndex <= 0) return;
                    mRadioManager.stop();
                    recordings = mRecordingsList.get(--mCurrentRecordingIndex);
                    finish();
                    Intent nextIntent = new Intent(this, RecordingsPlayerCompatActivity.class);
                    nextIntent.putExtra("recordings", recordings);
                    nextIntent.putExtra("recordingsPos", mCurrentRecordingIndex);
                    startActivity(nextIntent);
                }
                break;
            case R.id.iv_stopWatch:
                showAlertToSelectTimer();
                break;
        }

    }


    /**
     * Putting the same fragment back into fl_recordings makes it rebuild its list.
     */
    private void reloadRecordingsFragment() { // To refresh adapter
        getSupportFragmentManager().
                beginTransaction().
                replace(R.id.fl_recordings, mRecordingsFragment).
                commit();
    }

    /**
     * Recording is refused unless the stream is playing. The recorder is created lazily, with a
     * Recordings object that copies the current channel's name, link and logo.
     */
    private void doRadioRecorderAction() {
        if (mRadioState.equals(PlaybackStatus.PLAYING) == false) {
            AlertUtility.showSnackbar(this, getString(R.string.radioNotStarted));
            return;
        }

        if (mRadioRecorder == null) {
            Recordings rec = new Recordings();
            rec.setChannelName(mRadio.getName());
            rec.setChannelLink(mRadio.getLink());
            rec.setLogo(mRadio.getLogo());
            mRadioRecorder = new RadioRecorder(rec);
        }

        // The record button toggles: stopRecording returns true only when it ended a started
        // recording.
        if (stopRecording() == false) // If recording is running, Stop it
            startRecording();
    }


    private void startRecording() {
        if (mRadioRecorder != null) {
            // The recorder runs as an AsyncTask on the stream link, and the record button blinks
            // without end until stopRecording clears it.
            mRadioRecorder.execute(mRadio.getLink());
            mStopWatchForRecorder.start();
            startAnimation(iv_record, -1);
        }
    }


    /**
     * A recorder still in PENDING has never been executed, so there is nothing to stop and the
     * caller starts it instead.
     */
    private boolean stopRecording() {
        // A started recorder is stopped and saved even when its stream has already ended.
        if (mRadioRecorder != null && mRadioRecorder.getStatus() != AsyncTask.Status.PENDING) {
            clearAnimation(iv_record);
            mRadioRecorder.stop();
            AlertUtility.showSnackbar(this, getString(R.string.recordingSaved));
            initRecordingFragment();
            reloadRecordingsFragment();
            iv_record.setVisibility(View.VISIBLE);
            // An AsyncTask runs only once, so the recorder is dropped and the next record tap
            // builds a new one.
            mRadioRecorder = null;
            mStopWatchForRecorder.stop();
            return true;
        }

        return false;
    }

    /**
     * Blinks the view by fading alpha from 0 to 1 over 50 ms, then reversing, forever.
     * timingInMilis is used only for the sleep-timer stopwatch; the recorder stopwatch is started
     * without it.
     */
    private void startAnimation(View v, long timingInMilis) {
        Animation startAnimation = new AlphaAnimation(0.0f, 1.0f);
        startAnimation.setDuration(50);
        startAnimation.setStartOffset(20);
        startAnimation.setRepeatMode(Animation.REVERSE);
        startAnimation.setRepeatCount(Animation.INFINITE);
        v.startAnimation(startAnimation);
        if (v == iv_stopWatch) mStopWatchForStop.start(timingInMilis);
        if (v == iv_record) mStopWatchForRecorder.start();

    }

    /**
     * Stops the stopwatch tied to the view and makes the view visible again, since the animation
     * may have stopped at zero alpha.
     */
    private void clearAnimation(View v) {
        if (v == iv_stopWatch) mStopWatchForStop.stop();
        if (v == iv_record) mStopWatchForRecorder.stop();
        v.clearAnimation();
        v.setVisibility(View.VISIBLE);
    }

    @Override
    public void registerListeners() {
        iv_stop.setOnClickListener(this);
        iv_play.setOnClickListener(this);
        iv_next.setOnClickListener(this);
        iv_prev.setOnClickListener(this);
        iv_stopWatch.setOnClickListener(this);
        iv_record.setOnClickListener(this);
    }

    @Override
    public void onDataRetrieved(final String data) {
        // Views are changed on the UI thread. The metadata text appears only while playing, and an
        // empty result falls back to the plain playing label.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                switch (mRadioState) {
                    case PlaybackStatus.PLAYING:
                        if (TextUtils.isEmpty(data)) {
                            tv_radioState.setText(getString(R.string.radioStatePlaying));
                        } else {
                            tv_radioState.setText(data);
                        }
                        break;
                }
            }
        });

    }

    private void showAlertToSelectTimer() {
        if (mDialogToPickTimer != null && mDialogToPickTimer.isShowing())
            return;

        if (!mRadioState.equals(PlaybackStatus.PLAYING)) {
            AlertUtility.showSnackbar(this, getString(R.string.radioNotStartedToRunStopWatch));
            return;
        }

        // A stored -1 from onDestroy, or any negative value, becomes the first item.
        int timerPos = mSharedPreferencesUtility.getIntegerPrefValue(SharedPreferencesUtility.Constants.RADIO_TIMER_POS);
        if (timerPos < 0) {
            timerPos = 0;
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.DialogAppTheme);

        builder.setTitle(R.string.selectTime)
                .setSingleChoiceItems(R.array.timing, timerPos, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ((AlertDialog) dialog).getListView().setTag(which);
                    }
                })
                .setPositiveButton(R.string.select, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The state is checked again because playback may have stopped while the
                        // dialog was open.
                        if (!mRadioState.equals(PlaybackStatus.PLAYING)) {
                            AlertUtility.showSnackbar(RadioPlayerCompatActivity.this, getString(R.string.radioNotStartedToRunStopWatch));
                            return;
                        }

                        // No tag is set when the preselected item is confirmed without tapping
                        Object tag = ((AlertDialog) dialog).getListView().getTag();
                        int selectedPosition = tag != null ? (int) tag : ((AlertDialog) dialog).getListView().getCheckedItemPosition();
                        mSharedPreferencesUtility.setIntegerPrefValue(SharedPreferencesUtility.Constants.RADIO_TIMER_POS, selectedPosition);

                        // Each dialog position maps to a number of minutes, and position 0 turns
                        // the timer off. For example, if the chosen entry holds 30, the timer runs
                        // for 30 * 60 * 1000 = 1,800,000 ms.
                        int[] minutes = getResources().getIntArray(R.array.timing_long);
                        if (selectedPosition > 0) {
                            int miliseconds = minutes[selectedPosition] * 60 * 1000;
                            runTimerToStopRadio(miliseconds);
                        } else {
                            cancelTimerToStopRadio();
                        }
                    }
                })
                .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                    }
                });

        mDialogToPickTimer = builder.create();
        mDialogToPickTimer.show();
    }

    /**
     * Any earlier timer is cancelled first, so only one countdown runs. The stopwatch animation is
     * then started with the same duration.
     */
    private void runTimerToStopRadio(long timeInMilis) {
        cancelTimerToStopRadio();

        mTimerToStopRadio = new Timer();
        mTimerTaskToStopRadio = new TimerTask() {
            @Override
            public void run() {
                // The Timer runs its task on its own thread, so stopping playback and the
                // recording is posted to the UI thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mRadioManager.stop();
                        stopRecording();
                        cancelTimerToStopRadio();
                    }
                });
            }
        };

        // The task cancels the timer when it fires, so it stops the radio once.
        mTimerToStopRadio.schedule(mTimerTaskToStopRadio, timeInMilis, timeInMilis);
        startAnimation(iv_stopWatch, timeInMilis);
    }

    /**
     * Works when no timer exists. It always clears the timer button's animation and stops the
     * countdown stopwatch, so onDestroy and the off choice in the dialog can call it without
     * checks.
     */
    private void cancelTimerToStopRadio() {
        if (mTimerToStopRadio != null) {
            mTimerToStopRadio.cancel();
            mTimerToStopRadio = null;
        }

        if (mTimerTaskToStopRadio != null) {
            mTimerTaskToStopRadio.cancel();
            mTimerTaskToStopRadio = null;
        }

        clearAnimation(iv_stopWatch);
    }
}

/*
 * Shows saved recordings in a two-column grid where ad placeholders fill a whole row, and lets the
 * user play, share or delete them. onViewCreated builds the adapter, creates the presenter and
 * asks it for recordings with this fragment as the view, and the presenter answers through
 * onRecordingsFetched. onResume and becoming visible to the user re-read the list directly from
 * the presenter. Both routes end in setupRecordingList, which switches between the empty message
 * and the delete-all bar. Deleting always passes through one confirmation dialog, where a null
 * recording means all of them; afterwards the list is reloaded and the deletion listener is told.
 */
package jalradex.hoh.ui.fragments;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import jalradex.hoh.R;
import jalradex.hoh.model.AdsDummyObject;
import jalradex.hoh.model.Recordings;
import jalradex.hoh.storage.presenter.RecordingPresenter;
import jalradex.hoh.storage.presenter.impl.RecordingsPresenterImpl;
import jalradex.hoh.ui.OnItemClickListener;
import jalradex.hoh.ui.activities.RadioPlayerCompatActivity;
import jalradex.hoh.ui.activities.RecordingsPlayerCompatActivity;
import jalradex.hoh.ui.adapter.RecordingsListAdapter;
import jalradex.hoh.ui.media.exo.PlaybackStatus;
import jalradex.hoh.ui.utilis.AppPromoUtility;

import org.greenrobot.eventbus.EventBus;

/**
 * Fragment to display all available recordings
 */
public class RecordingsFragment extends Fragment implements OnItemClickListener, RecordingPresenter.View,
        View.OnClickListener {

    public static final int TYPE_VERTICAL = 1;

    public static final int TYPE_HORIZONTAL = 2;

    // The presenter of recordings
    RecordingPresenter mRecordingsPresenter;

    // The listener to notify for recordings deletion
    RecordingsDeletionListener mRecordingsDeletionListener;

    RecyclerView rv_recordings;

    ImageView iv_deleteAll;

    // the recordings adapter instance
    public RecordingsListAdapter mAdapter;

    // the current recordings instance if playing/paused
    public Recordings mCurrentRecordings;

    /**
     * Each new confirmation first dismisses any dialog still showing, so only one delete prompt of
     * this fragment is open at a time.
     */
    Dialog mDialog;

    public RecordingsFragment() {
        // Required empty public constructor
    }

    /**
     * callback to notify if the recordings got deleted
     */
    public interface RecordingsDeletionListener {

        public void onRecordingsDeleted();
    }


    /**
     * To set the recordings deletion lister
     *
     * @param listener
     */
    public void setRecordingsDeletionListener(RecordingsDeletionListener listener) {

        mRecordingsDeletionListener = listener;
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // The visibility hint can arrive before onViewCreated has created the presenter, and
        // refreshRecordings dereferences it, so the refresh waits until the presenter exists.
        if (isVisibleToUser && mRecordingsPresenter != null) {

            refreshRecordings();
        }
    }

    @SuppressWarnings("MissingPermission")
    @Override
    public void startActivityForResult(Intent intent, int requestCode) {

        try {

            super.startActivityForResult(intent, requestCode);
        } catch (Exception e) {
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_recordings, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        rv_recordings = view.findViewById(R.id.rv_recordings);
        iv_deleteAll = view.findViewById(R.id.iv_deleteAll);

        mAdapter = new RecordingsListAdapter(getActivity());
        mAdapter.setOnItemClickListener(this);
        // The adapter gets the current recording only here, so assigning mCurrentRecordings after
        // the view exists does not reach the adapter through this fragment.
        mAdapter.setCurrentRecording(mCurrentRecordings);

        // Inside the radio player activity the header and delete-all icon are tinted white; in any
        // other host they use the accent colour.
        if (getActivity() instanceof RadioPlayerCompatActivity) {

            iv_deleteAll.setColorFilter(ContextCompat.getColor(getActivity(), R.color.white), PorterDuff.Mode.SRC_IN);
            ((TextView) getView().findViewById(R.id.tv_recordingsHeader)).setTextColor(ContextCompat.getColor(getActivity(), R.color.white));
        } else {

            iv_deleteAll.setColorFilter(ContextCompat.getColor(getActivity(), R.color.colorAccent), PorterDuff.Mode.SRC_IN);
            ((TextView) getView().findViewById(R.id.tv_recordingsHeader)).setTextColor(ContextCompat.getColor(getActivity(), R.color.colorAccent));
        }

        iv_deleteAll.setOnClickListener(this);

        rv_recordings.setAdapter(mAdapter);

        // The presenter is created after the adapter is attached, so recordings it delivers
        // through onRecordingsFetched have an adapter to fill.
        mRecordingsPresenter = new RecordingsPresenterImpl();
        mRecordingsPresenter.getRecordings(this);


        // Two-column grid; ad items span the full row
        GridLayoutManager baseLayoutManager = new GridLayoutManager(getActivity(), 2);
        // The span is looked up by position in the adapter's current items, so each position must
        // exist there. For items [rec, rec, ad, rec] the grid shows two recordings, then the ad on
        // its own row, then one recording.
        baseLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {

            @Override
            public int getSpanSize(int position) {

                if (mAdapter.getItems().get(position) instanceof AdsDummyObject) {

                    return 2;
                }

                return 1;
            }
        });
        rv_recordings.setLayoutManager(baseLayoutManager);
        rv_recordings.setItemAnimator(new DefaultItemAnimator());
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-reading on every resume picks up recordings added or removed while the fragment was
        // not in front.
        refreshRecordings();
    }

    @Override
    public void onPause() {
        super.onPause();
    }


    private void setupRecordingList(List<Recordings> recordingsList) {

        // Presenter results can arrive after the view is destroyed, and then there is nothing to
        // update.
        if (getView() == null) {

            return;
        }

        TextView tv_emptyView = getView().findViewById(R.id.tv_emptyView);

        // A null or empty list shows the empty text and hides the delete bar with INVISIBLE, so
        // the bar keeps its space in the layout; the adapter still receives the list, even when it
        // is null.
        if (recordingsList != null && recordingsList.size() > 0) {

            tv_emptyView.setVisibility(View.GONE);
            getView().findViewById(R.id.rl_delete).setVisibility(View.VISIBLE);
        } else {

            tv_emptyView.setText(getString(R.string.recordListEmpty));
            tv_emptyView.setVisibility(View.VISIBLE);
            getView().findViewById(R.id.rl_delete).setVisibility(View.INVISIBLE);
        }

        mAdapter.setItems(recordingsList);
        mAdapter.notifyDataSetChanged();

        if (getActivity() instanceof RadioPlayerCompatActivity) {

            // The load event is posted after every list setup, but only when the host is the radio
            // player activity.
            EventBus.getDefault().post(PlaybackStatus.RECORD_FRAGMENT_LOADED);
        }
    }

    @Override
    public void onRecordingsFetched(List<Recordings> recordings) {

        setupRecordingList(recordings);
    }

    @Override
    public void onRecordingsCreated(Recordings recordings) {

    }

    @Override
    public void onClick(View v) {

        if (v.getId() == R.id.iv_deleteAll) {

            // Passing null asks for every recording to be deleted rather than a single one.
            deleteRecordings(null);
        }
    }


    @Override
    public void onClick(View v, Object object, int pos) {

        switch (v.getId()) {

            case R.id.cv_main:

                // launch recordings player activity
                if (object instanceof Recordings) {

                    Recordings recordings = (Recordings) object;

                    // Timestamps serve as the identity of a recording, so tapping the one already
                    // playing or paused does nothing.
                    if (mCurrentRecordings != null && recordings.getTimStamp() == mCurrentRecordings.getTimStamp()) {

                        return;
                    }

                    // When this fragment already sits inside the recordings player, that activity
                    // is finished, so the new player replaces it instead of stacking on top.
                    if (getActivity() instanceof RecordingsPlayerCompatActivity) {
                        getActivity().finish();
                    }

                    // The position sent to the player comes from matching timestamps in the
                    // adapter's original list, not from pos; when no timestamp matches, 0 is sent.
                    List<Recordings> mRecordingsList = mAdapter.getOrginalListItems();
                    int index = 0;

                    for (int i = 0; i < mRecordingsList.size(); i++) {

                        Recordings rec = mRecordingsList.get(i);

                        if (rec.getTimStamp() == recordings.getTimStamp()) {

                            index = i;
                            break;
                        }
                    }

                    Intent recordPlayerIntent = new Intent(getActivity(), RecordingsPlayerCompatActivity.class);
                    recordPlayerIntent.putExtra("recordings", recordings);
                    recordPlayerIntent.putExtra("recordingsPos", index);
                    startActivity(recordPlayerIntent);
                }
                break;
            case R.id.iv_share:

                // launch share intent
                if (object instanceof Recordings) {

                    Recordings recordings = (Recordings) object;

                    String filePath = "";

                    if (recordings != null) {

                        filePath = recordings.getPath();
                    }

                    AppPromoUtility.getInstance(getActivity()).shareFile(filePath);
                }
                break;

            case R.id.iv_delete:

                // delete recordings after confirmation
                if (object instanceof Recordings) {

                    Recordings recordings = (Recordings) object;

                    deleteRecordings(recordings);
                }
                break;
        }

    }

    private void refreshRecordings() {

        // Reads the list synchronously from the presenter, so it needs onViewCreated to have run
        // first.
        refreshRecordings(mRecordingsPresenter.getRecordings());
    }

    private void refreshRecordings(List<Recordings> recordings) {

        setupRecordingList(recordings);
    }

    private void deleteRecordings(final Recordings recordings) {

        if (mDialog != null && mDialog.isShowing()) {

            mDialog.dismiss();
        }

        String title = getString(R.string.delete);
        String message = getString(R.string.deleteAllRecordings);

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.HohDialogStyle);
        builder.setTitle(title);

        // A single recording gets its own prompt; null gets the delete-all prompt.
        if (recordings != null) {

            builder.setMessage(getString(R.string.deleteRecordings));
        } else {

            builder.setMessage(message);
        }

        builder.setPositiveButton(getString(R.string.delete), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {

                dialog.dismiss();

                // The null case reaches the presenter unchanged as the request to delete
                // everything. The list is reloaded before the listener is notified, so the
                // fragment is already up to date when other screens react.
                mRecordingsPresenter.deleteRecordings(recordings);
                refreshRecordings();

                if (mRecordingsDeletionListener != null) {

                    mRecordingsDeletionListener.onRecordingsDeleted();
                }
            }
        });

        builder.setNegativeButton(getString(android.R.string.no), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {

                dialog.dismiss();
            }
        });

        mDialog = builder.create();
        mDialog.show();

    }
}

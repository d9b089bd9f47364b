/*
 * Runs the inherited radio player screen over stored recordings. On creation it asks a recordings
 * presenter for the list, passing itself as the view, and keeps whatever list the presenter hands
 * back in the inherited mRecordingsList field.
 */
package jalradex.hoh.ui.activities;

import android.os.Bundle;
import android.support.annotation.Nullable;

import java.util.List;

import jalradex.hoh.model.Recordings;
import jalradex.hoh.storage.presenter.RecordingPresenter;
import jalradex.hoh.storage.presenter.impl.RecordingsPresenterImpl;

public class RecordingsPlayerCompatActivity extends RadioPlayerCompatActivity implements
        RecordingPresenter.View {

    RecordingPresenter mRecordingPresenter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        mRecordingPresenter = new RecordingsPresenterImpl();
        // The request goes out before super.onCreate, so a presenter that answers synchronously
        // fills the inherited list before the parent screen sets itself up.
        mRecordingPresenter.getRecordings(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        isRecordingPlayer = false;
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onRecordingsFetched(List<Recordings> mRecordingsList) {
        // The new list replaces the old one rather than being merged into it, and the parameter
        // shadows the inherited field, which is why the assignment needs the this. qualifier.
        this.mRecordingsList = mRecordingsList;
    }

    @Override
    public void onRecordingsCreated(Recordings recordings) {
    }

}

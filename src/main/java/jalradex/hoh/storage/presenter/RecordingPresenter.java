/*
 * Contract for storing, listing and deleting recording entries, where the View callbacks receive
 * the results of the create and fetch variants that report back instead of returning.
 */
package jalradex.hoh.storage.presenter;

import java.util.List;

import jalradex.hoh.model.Recordings;

public interface RecordingPresenter {

    int deleteRecordings(Recordings recordings);

    void createRecordings(Recordings recordings, RecordingPresenter.View view);

    List<Recordings> getRecordings();

    void getRecordings(RecordingPresenter.View view);

    interface View {
        void onRecordingsCreated(Recordings recordingsDetails);

        void onRecordingsFetched(List<Recordings> recordingsList);
    }
}

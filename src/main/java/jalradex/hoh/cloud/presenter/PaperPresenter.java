/*
 * Contract for papers: fetch them from the cloud or the local table, store a list or delete all
 * rows, and report the list or an AppError through PaperView.
 */
package jalradex.hoh.cloud.presenter;

import java.util.List;

import jalradex.hoh.BaseView;
import jalradex.hoh.model.Papers;
import jalradex.hoh.utility.AppError;

public interface PaperPresenter {
    void fetchPaperFromCloud(PaperView mPaperView);

    void fetchPaperFromDb(PaperView mPaperView);

    void insertPaperToLocalDB(List<Papers> mPapers, PaperView mPaperView);

    void deleteAllPapers();


    interface PaperView extends BaseView {
        void onPaperFetched(List<Papers> mPapers);
        void onPaperFetchFailed(AppError mError);
    }
}

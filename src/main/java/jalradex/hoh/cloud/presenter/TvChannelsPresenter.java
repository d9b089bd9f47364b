/*
 * Contract for TV channels, shaped like the radio one: load from the cloud or the local table,
 * store or clear the list, and report start, result or failure through TvChannelsView.
 */
package jalradex.hoh.cloud.presenter;

import java.util.List;

import jalradex.hoh.BaseView;
import jalradex.hoh.model.TvChannels;
import jalradex.hoh.utility.AppError;

public interface TvChannelsPresenter {

    void fetchTvChannelsFromCloud(TvChannelsView mView);

    void fetchTvChannelsFromDb(TvChannelsView mView);

    void insertTvChannelsToLocalDB(List<TvChannels> channels, TvChannelsView mView);


    void clearAllChannels();


    interface TvChannelsView extends BaseView {
        void onTvChannelsFetched(List<TvChannels> mChannels);
        void onTvChannelsFetchFailed(AppError mError);
        void onTvChannelsFetchingStarted();
    }
}

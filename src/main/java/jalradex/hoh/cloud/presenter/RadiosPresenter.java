/*
 * Contract for radio channels: fetch from the cloud or the local table, store a list, or clear it,
 * with RadiosView receiving start, result and failure callbacks.
 */
package jalradex.hoh.cloud.presenter;

import java.util.List;

import jalradex.hoh.BaseView;
import jalradex.hoh.model.Radios;
import jalradex.hoh.utility.AppError;

public interface RadiosPresenter {

    void fetchRadiosFromCloud(RadiosView radiosView);

    void fetchRadiosFromDb(RadiosView mRadiosView);

    void insertRadiosToLocalDB(List<Radios> channels, RadiosView mRadiosView);


    void clearAllChannels();


    interface RadiosView extends BaseView {
        void onRadiosFetched(List<Radios> mChannels);
        void onRadiosFetchFailed(AppError mError);
        void onRadiosFetchingStarted();
    }
}

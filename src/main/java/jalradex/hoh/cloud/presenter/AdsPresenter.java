/*
 * Contract for loading customer ads: the presenter fetches them and answers on an AdsView with the
 * list or an AppError.
 */
package jalradex.hoh.cloud.presenter;

import java.util.List;

import jalradex.hoh.BaseView;
import jalradex.hoh.model.CustomerAds;
import jalradex.hoh.utility.AppError;

public interface AdsPresenter {
    void fetchAds(AdsView mAdsView);


    interface AdsView extends BaseView {
        void onAdsFetched(List<CustomerAds> mAds);
        void onAdsFetchFailed(AppError mError);
    }
}

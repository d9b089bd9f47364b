/*
 * Fetches the ad list from the cloud service and hands it straight to the caller's view without
 * storing it. fetchAds checks connectivity and builds one GET request. The anonymous callback
 * turns the reply into CustomerAds objects or an AppError. Results reach the caller only through
 * the view, so callers wait on onAdsFetched, onAdsFetchFailed or the inherited onNetworkFailure.
 */
package jalradex.hoh.cloud.presenter;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.evrabex.wisecloudurl.apicalls.CloudAPICallback;
import com.evrabex.wisecloudurl.apicalls.WiSeCloudNetworkRequest;
import com.evrabex.wisecloudurl.apicalls.WiseConnectHttpMethod;
import com.evrabex.wisecloudurl.apicalls.utility.NetworkUtility;

import java.lang.reflect.Type;
import java.util.ArrayList;

import jalradex.hoh.BasePresenter;
import jalradex.hoh.R;
import jalradex.hoh.model.CustomerAds;
import jalradex.hoh.utility.AppError;
import jalradex.hoh.utility.AppErrorCodes;

import org.json.JSONArray;
import org.json.JSONObject;

public class AdsPresenterImpl extends BasePresenter implements AdsPresenter {


    public AdsPresenterImpl(Context mContext) {
        this.mContext = mContext;
    }




    @Override
    public void fetchAds(final AdsView mAdsView) {
        // Without a connection no request is made, and the view gets only onNetworkFailure with
        // the localized message.
        if (NetworkUtility.checkInternetConnection(mContext)) {
            WiSeCloudNetworkRequest mRequest = new WiSeCloudNetworkRequest();
            mRequest.setCloudAPICallback(new CloudAPICallback() {
                @Override
                public void onSuccess(JSONObject responseJObj) {
                    // validateResponse decides whether the reply counts as a success. Only code 1
                    // leads on to parsing; any other AppError it returns is passed to the view
                    // unchanged.
                    AppError mError = validateResponse(responseJObj, mAdsView);
                    if (mError.getErrorCode() == 1) {

                        // The org.json object is printed and re-parsed with Gson's parser so Gson
                        // can map the "data" array to model objects.
                        JsonObject mResponse = (JsonObject) new JsonParser().parse(responseJObj.toString());

                        if (mResponse != null) {
                            // If "data" is absent this is null, Gson then returns null, and the
                            // view receives a null list rather than an empty one.
                            JsonArray mArrayResponse = mResponse.getAsJsonArray("data");
                            Type listType = new TypeToken<ArrayList<CustomerAds>>() {}.getType();
                            ArrayList<CustomerAds> ads = new Gson().fromJson(mArrayResponse, listType);
                            if (mAdsView != null) {
                                mAdsView.onAdsFetched(ads);
                            }

                        } else {
                            AppError err = new AppError();
                            err.setErrorCode(AppErrorCodes.ERR_INVALID_RESPONSE);
                            err.setErrorMessage(mContext.getString(R.string.err_invalidResponse));
                            if (mAdsView != null) {
                                mAdsView.onAdsFetchFailed(err);
                            }
                        }
                    } else {
                        if (mAdsView != null) {
                            mAdsView.onAdsFetchFailed(mError);
                        }
                    }


                }

                @Override
                public void onSuccess(JSONArray jsonArray) {

                }

                // Transport failures reach the view with the network layer's own code and message.
                @Override
                public void onFailure(int errorCode, String errorMessage) {
                    AppError err = new AppError();
                    err.setErrorCode(errorCode);
                    err.setErrorMessage(errorMessage);
                    if (mAdsView != null) {
                        mAdsView.onAdsFetchFailed(err);
                    }
                }


            });
            mRequest.setConnectionTimeout(30 * 1000);
            mRequest.setRequestType(WiSeCloudNetworkRequest.GET_METHOD);
            // The request URL is the base URL followed by "fetchAds", with no query parameters.
            mRequest.setUrl(mBaseUrl + "fetchAds");

            new WiseConnectHttpMethod(mRequest).execute();

        } else {
            if (mAdsView != null) {
                mAdsView.onNetworkFailure(mContext.getString(R.string.err_networkFailure));
            }
        }
    }
}

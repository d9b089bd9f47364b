/*
 * Downloads the app settings from the cloud service, keeps the first entry in shared preferences
 * and reports it to the view. fetchSettings runs the request. Its callback validates the reply,
 * maps "data" to Settings objects and calls saveSettings before onSettingsFetched. getSettings
 * reads the stored string back and turns it into a Settings object with Gson, independent of any
 * network call.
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
import jalradex.hoh.model.Settings;
import jalradex.hoh.storage.sharedpref.SharedPreferencesUtility;
import jalradex.hoh.utility.AppError;
import jalradex.hoh.utility.AppErrorCodes;

import org.json.JSONArray;
import org.json.JSONObject;

public class SettingsPresenterImpl extends BasePresenter implements SettingsPresenter {


    public SettingsPresenterImpl(Context mContext) {
        this.mContext = mContext;
    }

    @Override
    public void fetchSettings(final View mView) {
        // Offline, no request is made and the view receives onNetworkFailure.
        if (NetworkUtility.checkInternetConnection(mContext)) {
            WiSeCloudNetworkRequest mRequest = new WiSeCloudNetworkRequest();
            mRequest.setCloudAPICallback(new CloudAPICallback() {
                @Override
                public void onSuccess(JSONObject responseJObj) {
                    AppError mError = validateResponse(responseJObj, mView);
                    // A code of 1 from validateResponse lets parsing continue; any other AppError
                    // is handed to the view unchanged.
                    if (mError.getErrorCode() == 1) {

                        JsonObject mResponse = (JsonObject) new JsonParser().parse(responseJObj.toString());

                        // Besides that validation, the reply's own "status" field must also equal
                        // 1; otherwise the view gets an invalid-response error.
                        if (mResponse != null&&mResponse.get("status").getAsInt()==1) {
                            JsonArray mArrayResponse = mResponse.getAsJsonArray("data");
                            Type listType = new TypeToken<ArrayList<Settings>>() {}.getType();
                            ArrayList<Settings> settingsList = new Gson().fromJson(mArrayResponse, listType);
                            // Only the first Settings object is used, and any further entries in
                            // "data" are ignored. A null or empty list is reported as an invalid
                            // response.
                            if(settingsList!=null&&settingsList.size()>0) {
                                if (mView != null) {
                                    // The first entry is stored before the view is told of it.
                                    saveSettings(settingsList.get(0));
                                    mView.onSettingsFetched(settingsList.get(0));
                                }
                            }else{
                                AppError err = new AppError();
                                err.setErrorCode(AppErrorCodes.ERR_INVALID_RESPONSE);
                                err.setErrorMessage(mContext.getString(R.string.err_invalidResponse));
                                if (mView != null) {
                                    mView.onSettingsFetchFailed(err);
                                }
                            }

                        } else {
                            AppError err = new AppError();
                            err.setErrorCode(AppErrorCodes.ERR_INVALID_RESPONSE);
                            err.setErrorMessage(mContext.getString(R.string.err_invalidResponse));
                            if (mView != null) {
                                mView.onSettingsFetchFailed(err);
                            }
                        }
                    } else {
                        if (mView != null) {
                            mView.onSettingsFetchFailed(mError);
                        }
                    }


                }

                @Override
                public void onSuccess(JSONArray jsonArray) {

                }

                @Override
                public void onFailure(int errorCode, String errorMessage) {
                    AppError err = new AppError();
                    err.setErrorCode(errorCode);
                    err.setErrorMessage(errorMessage);

                    if (mView != null) {
                        mView.onSettingsFetchFailed(err);
                    }

                }
            });
            mRequest.setConnectionTimeout(30 * 1000);
            mRequest.setRequestType(WiSeCloudNetworkRequest.GET_METHOD);
            // The request URL is the base URL followed by "fetchSettings", with no query
            // parameters.
            mRequest.setUrl(mBaseUrl + "fetchSettings");

            new WiseConnectHttpMethod(mRequest).execute();

        } else {
            if (mView != null) {
                mView.onNetworkFailure(mContext.getString(R.string.err_networkFailure));
            }
        }
    }
    @Override
    public void saveSettings(Settings settings) {
        // The whole object is stored as one string under the SETTINGS key, built from its toString
        // output.
        String jsonSettings=settings.toString();
        SharedPreferencesUtility mPref=new SharedPreferencesUtility(mContext);
        mPref.setStringPrefValue(SharedPreferencesUtility.Constants.SETTINGS,jsonSettings);
    }

    @Override
    public Settings getSettings() {
        SharedPreferencesUtility mPref=new SharedPreferencesUtility(mContext);
        // Reads the string stored under the same SETTINGS key that saveSettings writes.
        String jSettings=mPref.getStringPrefValue(SharedPreferencesUtility.Constants.SETTINGS);
        // Gson parses the string into Settings. If the stored value is null, Gson returns null, so
        // callers must allow for settings never having been saved.
        return new Gson().fromJson(jSettings,Settings.class);
    }
}

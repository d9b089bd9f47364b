/*
 * Keeps the radio channel list in a local content-provider table and refreshes it from the cloud
 * service. fetchRadiosFromCloud sends a GET request and tells the view that fetching has begun. On
 * a valid reply it passes the parsed channels to insertRadiosToLocalDB, which replaces the table
 * and reports the same list back. fetchRadiosFromDb reads the stored channels on its own, for
 * example to show the last saved list, and results and errors go to the RadiosView callbacks.
 */
package jalradex.hoh.cloud.presenter;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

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
import java.util.List;

import jalradex.hoh.BasePresenter;
import jalradex.hoh.R;
import jalradex.hoh.model.Radios;
import jalradex.hoh.storage.contracts.TableRadioChannels;
import jalradex.hoh.utility.AppError;
import jalradex.hoh.utility.AppErrorCodes;

import org.json.JSONArray;
import org.json.JSONObject;

public class RadioPresenterImpl extends BasePresenter implements RadiosPresenter {

    public RadioPresenterImpl(Context mContext) {
        this.mContext = mContext;
    }

    @Override
    public void fetchRadiosFromCloud(final RadiosView mView) {
        // Offline, no request is sent and onRadiosFetchingStarted is not called; the view gets
        // only onNetworkFailure.
        if (NetworkUtility.checkInternetConnection(mContext)) {
            WiSeCloudNetworkRequest mRequest = new WiSeCloudNetworkRequest();
            mRequest.setCloudAPICallback(new CloudAPICallback() {
                @Override
                public void onSuccess(JSONObject responseJObj) {
                    // Only error code 1 from validateResponse is treated as success; any other
                    // AppError is forwarded to the view unchanged.
                    AppError mError = validateResponse(responseJObj, mView);
                    if (mError.getErrorCode() == 1) {

                        // The reply is re-parsed from its text so Gson can map the "data" array
                        // into Radios objects.
                        JsonObject mResponse = (JsonObject) new JsonParser().parse(responseJObj.toString());

                        if (mResponse != null) {
                            JsonArray mArrayResponse = mResponse.getAsJsonArray("data");
                            Type listType = new TypeToken<ArrayList<Radios>>() {}.getType();
                            ArrayList<Radios> channels = new Gson().fromJson(mArrayResponse, listType);
                            // A null or empty "data" array leaves the stored channels as they are;
                            // the view still gets that list.
                            insertRadiosToLocalDB(channels, mView);
                        } else {
                            AppError err = new AppError();
                            err.setErrorCode(AppErrorCodes.ERR_INVALID_RESPONSE);
                            err.setErrorMessage(mContext.getString(R.string.err_invalidResponse));
                            if (mView != null) {
                                mView.onRadiosFetchFailed(err);
                            }
                        }
                    } else {
                        if (mView != null) {
                            mView.onRadiosFetchFailed(mError);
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
                    if (mView != null) {
                        mView.onRadiosFetchFailed(err);
                    }
                }
            });
            mRequest.setConnectionTimeout(30 * 1000);
            mRequest.setRequestType(WiSeCloudNetworkRequest.GET_METHOD);
            // The id is fixed at 0, giving the base URL followed by "fetchRadios?id=0".
            mRequest.setUrl(mBaseUrl + "fetchRadios" + "?id=" + 0);

            // The started notice is sent after execute() has been called, so it follows the
            // request being handed to the HTTP layer.
            new WiseConnectHttpMethod(mRequest).execute();
            if (mView != null) {
                mView.onRadiosFetchingStarted();
            }
        } else {
            if (mView != null) {
                mView.onNetworkFailure(mContext.getString(R.string.err_networkFailure));
            }
        }
    }

    @Override
    public void clearAllChannels() {
        // Null selection and arguments ask the provider to delete every row of the channels table.
        mContext.getContentResolver().delete(TableRadioChannels.ColumnEntry.CONTENT_URI, null, null);
    }


    @Override
    public void fetchRadiosFromDb(RadiosView mView) {
        List<Radios> mChannelsList = new ArrayList<>();
        // All columns are read and sorted by radio id ascending, so this order can differ from the
        // order the cloud list had.
        Cursor mCursor = mContext.getContentResolver().query(TableRadioChannels.ColumnEntry.CONTENT_URI, null,
                null, null, TableRadioChannels.ColumnEntry.RADIO_ID + " ASC");
        if (mCursor != null) {
            // The count check is needed because the do-while reads the first row before testing
            // moveToNext.
            if (mCursor.getCount() > 0) {
                mCursor.moveToFirst();
                do {
                    // Each column index is looked up by name for every row, so the code does not
                    // rely on the table's column order.
                    int radioId = mCursor.getInt(mCursor.getColumnIndex(TableRadioChannels.ColumnEntry.RADIO_ID));
                    int favStatus = mCursor.getInt(mCursor.getColumnIndex(TableRadioChannels.ColumnEntry.RADIO_FAV_STATUS));
                    String radioName = mCursor.getString(mCursor.getColumnIndex(TableRadioChannels.ColumnEntry.RADIO_NAME));
                    String radioLogo = mCursor.getString(mCursor.getColumnIndex(TableRadioChannels.ColumnEntry.RADIO_ICON));
                    String radioLink = mCursor.getString(mCursor.getColumnIndex(TableRadioChannels.ColumnEntry.RADIO_LINK));
                    // Created and updated times are read back as strings and copied into each
                    // Radios.
                    String createdAt = mCursor.getString(mCursor.getColumnIndex(TableRadioChannels.ColumnEntry.RADIO_CREATED_AT));
                    String updatedAt = mCursor.getString(mCursor.getColumnIndex(TableRadioChannels.ColumnEntry.RADIO_UPDATED_AT));


                    Radios mRadios = new Radios();
                    mRadios.setRadioId(radioId);
                    mRadios.setFavStatus(favStatus);
                    mRadios.setName(radioName);
                    mRadios.setLink(radioLink);
                    mRadios.setLogo(radioLogo);
                    mRadios.setCreatedAt(createdAt);
                    mRadios.setUpdatedAt(updatedAt);

                    mChannelsList.add(mRadios);

                } while (mCursor.moveToNext());
            }
            // A null cursor skips reading, and the view then gets an empty, non-null list.
            mCursor.close();
        }
        if (mView != null) {
            // This callback is shared with insertRadiosToLocalDB, so the callback alone does not
            // tell the view whether the list came from the table or from a fresh download.
            mView.onRadiosFetched(mChannelsList);
        }
    }

    @Override
    public void insertRadiosToLocalDB(List<Radios> radios, RadiosView mView) {
        // The table is cleared first and each non-null channel is then inserted one by one, so the
        // table is replaced rather than merged.
        if (radios != null && radios.size() > 0) {
            clearAllChannels();
            for (Radios channel : radios) {
                // Null entries are skipped for storage but remain in the list later sent to the
                // view.
                if (channel != null) {
                    ContentValues values = new ContentValues();
                    values.put(TableRadioChannels.ColumnEntry.RADIO_ID, channel.getRadioId());
                    values.put(TableRadioChannels.ColumnEntry.RADIO_LINK, channel.getLink());
                    values.put(TableRadioChannels.ColumnEntry.RADIO_ICON, channel.getLogo());
                    values.put(TableRadioChannels.ColumnEntry.RADIO_NAME, channel.getName());
                    values.put(TableRadioChannels.ColumnEntry.RADIO_FAV_STATUS, channel.getFavStatus());
                    values.put(TableRadioChannels.ColumnEntry.RADIO_UPDATED_AT, channel.getUpdatedAt());
                    values.put(TableRadioChannels.ColumnEntry.RADIO_CREATED_AT, channel.getCreatedAt());
                    mContext.getContentResolver().insert(TableRadioChannels.ColumnEntry.CONTENT_URI, values);
                }
            }
        }

        if (mView != null) {
            // Reports the list it was given, in its original order, not rows re-read from the
            // table; a null or empty one too, so the view stops waiting.
            mView.onRadiosFetched(radios);
        }
    }


}

/*
 * Fetches the TV channel list from the cloud service, keeps it in the local channel table through
 * the content resolver, and reports it to a view; it can also rebuild the list from that table.
 * fetchTvChannelsFromCloud checks connectivity, sends a GET request, validates the JSON reply,
 * parses its "data" array with Gson and passes the list to insertTvChannelsToLocalDB, which
 * replaces the stored rows and then reports to the view. fetchTvChannelsFromDb reads every stored
 * row back into TvChannels objects. Each view callback is guarded by a null check, so a null view
 * lets the work run without any report.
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
import jalradex.hoh.model.TvChannels;
import jalradex.hoh.storage.contracts.TableTvChannels;
import jalradex.hoh.utility.AppError;
import jalradex.hoh.utility.AppErrorCodes;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * All the operations related to TvChannels
 */

public class TvPresenterImpl extends BasePresenter implements TvChannelsPresenter {

    /**
     * Instantiates a new tv presenter.
     *
     * @param mContext the mContext
     */
    public TvPresenterImpl(Context mContext) {
        // The inherited context serves every method here for connectivity checks, string resources
        // and the content resolver.
        this.mContext = mContext;
    }

    /**
     * fetch all tv channels from cloud api
     *
     * @param mView - instance of TvChannelsView
     */
    @Override
    public void fetchTvChannelsFromCloud(final TvChannelsView mView) {
        // When offline no request is built, and the view only receives onNetworkFailure with the
        // localized message.
        if (NetworkUtility.checkInternetConnection(mContext)) {
            WiSeCloudNetworkRequest mNetworkRequest = new WiSeCloudNetworkRequest();
            // The callback is attached before execute, so replies from the request are routed to
            // it.
            mNetworkRequest.setCloudAPICallback(new CloudAPICallback() {
                @Override
                public void onSuccess(JSONArray response) {
                }

                @Override
                public void onSuccess(JSONObject response) {

                    // Only an AppError with code 1 lets parsing go on; any other code is forwarded
                    // to the view unchanged.
                    AppError mError = validateResponse(response, mView);

                    if (mError.getErrorCode() == 1) {

                        // The org.json reply is re-parsed through its string form into a Gson tree
                        // so Gson can map "data" onto the model class.
                        JsonObject jsonObject = (JsonObject) new JsonParser().parse(response.toString());
                        if (jsonObject != null) {

                            // If "data" is absent this is null; Gson then returns a null list,
                            // which the insert passes straight to the view.
                            JsonArray mArray = jsonObject.getAsJsonArray("data");
                            // The anonymous TypeToken subclass keeps the generic type
                            // ArrayList<TvChannels> at runtime, so Gson builds TvChannels elements
                            // instead of maps.
                            Type type = new TypeToken<ArrayList<TvChannels>>() {
                            }.getType();

                            // An empty "data" array gives an empty list, which the insert below
                            // hands to the view without storing it.
                            ArrayList<TvChannels> mTvChannels = new Gson().fromJson(mArray, type);

                            insertTvChannelsToLocalDB(mTvChannels, mView);
                        } else {
                            AppError error = new AppError();
                            error.setErrorCode(AppErrorCodes.ERR_INVALID_RESPONSE);
                            error.setErrorMessage(mContext.getString(R.string.err_invalidResponse));
                            if (mView != null)
                                mView.onTvChannelsFetchFailed(error);
                        }

                    } else {
                        if (mView != null)
                            mView.onTvChannelsFetchFailed(mError);
                    }
                }

                // Transport failures reach the view with the network layer's own code and message.
                @Override
                public void onFailure(int errorType, String errorMessage) {
                    AppError error = new AppError();
                    error.setErrorCode(errorType);
                    error.setErrorMessage(errorMessage);
                    if (mView != null)
                        mView.onTvChannelsFetchFailed(error);
                }
            });

            // The timeout is 30000 ms, that is 30 seconds.
            mNetworkRequest.setConnectionTimeout(30000);
            mNetworkRequest.setRequestType(WiSeCloudNetworkRequest.GET_METHOD);
            // The path is appended directly to mBaseUrl, so the base must end with a path
            // separator; the query value is fixed.
            mNetworkRequest.setUrl(mBaseUrl + "fetchTvChannels" + "?id=0");

            // The started callback is issued after the request is handed off, not before it.
            new WiseConnectHttpMethod(mNetworkRequest).execute();
            if (mView != null)
                mView.onTvChannelsFetchingStarted();
        } else {
            if (mView != null)
                mView.onNetworkFailure(mContext.getString(R.string.err_networkFailure));
        }
    }

    /***
     * Clear all previously stored channels
     */
    @Override
    public void clearAllChannels() {
        // A null selection and null arguments delete every row of the channel table.
        mContext.getContentResolver().delete(TableTvChannels.ColumnEntry.CONTENT_URI, null, null);
    }

    /**
     * Retrieve tv channels from db
     */
    @Override
    public void fetchTvChannelsFromDb(TvChannelsView mView) {
        List<TvChannels> mTvChannels = new ArrayList<>();
        TvChannels mChannels;

        // A null projection returns all columns and a null sort order leaves row order to the
        // provider, so the list follows that order.
        Cursor mCursor = mContext.getContentResolver().query(TableTvChannels.ColumnEntry.CONTENT_URI, null, null, null, null);

        if (mCursor != null) {
            // A null or empty cursor skips the loop and the view receives an empty list.
            if (mCursor.getCount() > 0) {

                // The cursor starts before the first row; since the count is above zero, the
                // do-while reads each row exactly once.
                mCursor.moveToFirst();
                do {
                    // Column names must match the table contract, because getColumnIndex gives -1
                    // for an unknown name.
                    int ch_id = mCursor.getInt(mCursor.getColumnIndex(TableTvChannels.ColumnEntry.CHANNEL_ID));
                    int category_id = mCursor.getInt(mCursor.getColumnIndex(TableTvChannels.ColumnEntry.CHANNEL_CATEGORY_ID));
                    int fav = mCursor.getInt(mCursor.getColumnIndex(TableTvChannels.ColumnEntry.CHANNEL_FAV_STATUS));
                    String channel_name = mCursor.getString(mCursor.getColumnIndex(TableTvChannels.ColumnEntry.CHANNEL_NAME));
                    String hd_link = mCursor.getString(mCursor.getColumnIndex(TableTvChannels.ColumnEntry.CHANNEL_HD_LINK));
                    String yoUrl = mCursor.getString(mCursor.getColumnIndex(TableTvChannels.ColumnEntry.CHANNEL_YOUTUBE_LINK));
                    String sd_link = mCursor.getString(mCursor.getColumnIndex(TableTvChannels.ColumnEntry.CHANNEL_SD_LINK));
                    String logo = mCursor.getString(mCursor.getColumnIndex(TableTvChannels.ColumnEntry.CHANNEL_LARGE_ICON));
                    String created_at = mCursor.getString(mCursor.getColumnIndex(TableTvChannels.ColumnEntry.CHANNEL_CREATED_AT));
                    String updated_at = mCursor.getString(mCursor.getColumnIndex(TableTvChannels.ColumnEntry.CHANNEL_UPDATED_AT));

                    mChannels = new TvChannels();
                    mChannels.setChannelId(ch_id);
                    mChannels.setCategory(category_id);
                    mChannels.setFavStatus(fav);
                    mChannels.setHdLink(hd_link);
                    mChannels.setSdLink(sd_link);
                    mChannels.setYoutubUrl(yoUrl);
                    mChannels.setLogo(logo);
                    mChannels.setChannelName(channel_name);
                    mChannels.setCreatedAt(created_at);
                    mChannels.setUpdatedAt(updated_at);

                    mTvChannels.add(mChannels);
                } while (mCursor.moveToNext());
            }

            // The cursor is closed once all rows are copied, before the view is called.
            mCursor.close();
        }

        if (mView != null)
            mView.onTvChannelsFetched(mTvChannels);

    }

    /***
     * Insert the tvChannels to local db
     *
     * @param mTvChannels - list of tvchannels
     * @param view        - callback
     */
    @Override
    public void insertTvChannelsToLocalDB(List<TvChannels> mTvChannels, TvChannelsPresenter.TvChannelsView view) {
        // A null or empty list returns before the clear, so the stored channels stay; the view still
        // gets that list, so it stops waiting.
        if (mTvChannels == null || mTvChannels.size() <= 0) {
            if (view != null)
                view.onTvChannelsFetched(mTvChannels);
            return;
        }

        // Stored rows are replaced wholesale: the table is emptied first, then each channel is
        // inserted, as separate provider calls.
        clearAllChannels();

        for (TvChannels mTvModel : mTvChannels) {
            // Null entries, such as JSON null elements, are not stored but remain in the list
            // handed to the view.
            if (mTvModel == null)
                continue;

            ContentValues mValues = new ContentValues();
            mValues.put(TableTvChannels.ColumnEntry.CHANNEL_ID, mTvModel.getChannelId());
            mValues.put(TableTvChannels.ColumnEntry.CHANNEL_CATEGORY_ID, mTvModel.getCategory());
            mValues.put(TableTvChannels.ColumnEntry.CHANNEL_HD_LINK, mTvModel.getHdLink());
            mValues.put(TableTvChannels.ColumnEntry.CHANNEL_SD_LINK, mTvModel.getSdLink());
            mValues.put(TableTvChannels.ColumnEntry.CHANNEL_NAME, mTvModel.getChannelName());
            mValues.put(TableTvChannels.ColumnEntry.CHANNEL_YOUTUBE_LINK, mTvModel.getYoutubUrl());
            mValues.put(TableTvChannels.ColumnEntry.CHANNEL_LARGE_ICON, mTvModel.getLogo());
            mValues.put(TableTvChannels.ColumnEntry.CHANNEL_CREATED_AT,mTvModel.getCreatedAt());
            mValues.put(TableTvChannels.ColumnEntry.CHANNEL_UPDATED_AT,mTvModel.getUpdatedAt());
            // The favourite status comes from the cloud model, so a refresh replaces any favourite
            // values held in the old rows.
            mValues.put(TableTvChannels.ColumnEntry.CHANNEL_FAV_STATUS, mTvModel.getFavStatus());

            mContext.getContentResolver().insert(TableTvChannels.ColumnEntry.CONTENT_URI, mValues);
        }

        if (view != null)
            view.onTvChannelsFetched(mTvChannels);
    }
}

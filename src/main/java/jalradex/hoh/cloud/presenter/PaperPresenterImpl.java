/*
 * Keeps a local copy of the paper list in a content-provider table and refreshes it from the cloud
 * service. fetchPaperFromCloud downloads the list, insertPaperToLocalDB replaces the table's rows
 * with it, and fetchPaperFromDb then reads the table back and reports it. After a non-empty
 * download, the view therefore sees the stored rows rather than the parsed objects.
 * fetchPaperFromDb can also be called alone to show what an earlier refresh saved.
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
import jalradex.hoh.model.Papers;
import jalradex.hoh.storage.contracts.TablePapers;
import jalradex.hoh.utility.AppError;
import jalradex.hoh.utility.AppErrorCodes;

import org.json.JSONArray;
import org.json.JSONObject;

public class PaperPresenterImpl extends BasePresenter implements PaperPresenter {


    public PaperPresenterImpl(Context mContext) {
        this.mContext = mContext;
    }

    @Override
    public void fetchPaperFromCloud(final PaperView mPaperView) {
        // Offline, nothing is sent and the view receives onNetworkFailure instead of either fetch
        // callback.
        if (NetworkUtility.checkInternetConnection(mContext)) {
            WiSeCloudNetworkRequest mRequest = new WiSeCloudNetworkRequest();
            mRequest.setCloudAPICallback(new CloudAPICallback() {
                @Override
                public void onSuccess(JSONObject responseJObj) {
                    // Only an error code of 1 from validateResponse counts as success; any other
                    // AppError goes to the view as it is.
                    AppError mError = validateResponse(responseJObj, mPaperView);
                    if (mError.getErrorCode() == 1) {

                        JsonObject mResponse = (JsonObject) new JsonParser().parse(responseJObj.toString());

                        if (mResponse != null) {
                            JsonArray mArrayResponse = mResponse.getAsJsonArray("data");
                            Type listType = new TypeToken<ArrayList<Papers>>() {}.getType();
                            // The parsed list is not shown directly: it is written to the table
                            // first, and the view is answered from there.
                            ArrayList<Papers> papers = new Gson().fromJson(mArrayResponse, listType);
                            insertPaperToLocalDB(papers, mPaperView);
                        } else {
                            AppError err = new AppError();
                            err.setErrorCode(AppErrorCodes.ERR_INVALID_RESPONSE);
                            err.setErrorMessage(mContext.getString(R.string.err_invalidResponse));
                            if (mPaperView != null) {
                                mPaperView.onPaperFetchFailed(err);
                            }
                        }
                    } else {
                        if (mPaperView != null) {
                            mPaperView.onPaperFetchFailed(mError);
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
                    if (mPaperView != null) {
                        mPaperView.onPaperFetchFailed(err);
                    }
                }


            });
            mRequest.setConnectionTimeout(30 * 1000);
            mRequest.setRequestType(WiSeCloudNetworkRequest.GET_METHOD);
            // With the id fixed at 0, the URL is the base URL followed by "fetchPapers?id=0".
            mRequest.setUrl(mBaseUrl + "fetchPapers" + "?id=" + 0);

            new WiseConnectHttpMethod(mRequest).execute();

        } else {
            if (mPaperView != null) {
                mPaperView.onNetworkFailure(mContext.getString(R.string.err_networkFailure));
            }
        }
    }

    @Override
    public void fetchPaperFromDb(PaperView view) {
        List<Papers> mPapersList = new ArrayList<>();
        // A null projection returns every column, and rows come back sorted by paper id,
        // ascending, whatever order they were inserted in.
        Cursor mCursor = mContext.getContentResolver().query(TablePapers.ColumnEntry.CONTENT_URI, null,
                null, null, TablePapers.ColumnEntry.PAPER_ID + " ASC");
        if (mCursor != null) {
            // The count check matters because the do-while reads a row before testing moveToNext,
            // which would fail on an empty cursor.
            if (mCursor.getCount() > 0) {
                mCursor.moveToFirst();
                do {
                    int p_id = mCursor.getInt(mCursor.getColumnIndex(TablePapers.ColumnEntry.PAPER_ID));
                    int cat_id = mCursor.getInt(mCursor.getColumnIndex(TablePapers.ColumnEntry.PAPER_CATEGORY_ID));
                    int fav = mCursor.getInt(mCursor.getColumnIndex(TablePapers.ColumnEntry.PAPER_FAV_STATUS));
                    String name = mCursor.getString(mCursor.getColumnIndex(TablePapers.ColumnEntry.PAPER_NAME));
                    String web_url = mCursor.getString(mCursor.getColumnIndex(TablePapers.ColumnEntry.PAPER_WEB_URL));
                    String feed_url = mCursor.getString(mCursor.getColumnIndex(TablePapers.ColumnEntry.PAPER_FEED_URL));
                    // Created and updated times are stored by insertPaperToLocalDB but not read
                    // back here, so those fields stay at whatever a new Papers holds.
                    String icon = mCursor.getString(mCursor.getColumnIndex(TablePapers.ColumnEntry.PAPER_ICON));

                    Papers mPapers = new Papers();
                    mPapers.setPaperId(p_id);
                    mPapers.setPaperCategory(cat_id);
                    mPapers.setFavStatus(fav);
                    mPapers.setFeedUrl(feed_url);
                    mPapers.setLogo(icon);
                    mPapers.setPaperName(name);
                    mPapers.setWebUrl(web_url);

                    mPapersList.add(mPapers);

                } while (mCursor.moveToNext());
            }
            // The cursor is closed once all rows are copied into plain objects; a null cursor just
            // yields an empty list.
            mCursor.close();
        }
        // The view gets a list even when the table is empty, never null.
        if (view != null) {
            view.onPaperFetched(mPapersList);
        }

    }

    @Override
    public void insertPaperToLocalDB(List<Papers> mPapers, PaperView mPaperView) {
        // A null or empty list leaves the table untouched and calls nothing further, so in that
        // case no fetch callback reaches the view.
        if (mPapers != null && mPapers.size() > 0) {
            // Every existing row is deleted before inserting, so the table is replaced with the
            // list rather than merged with it.
            deleteAllPapers();
            for (Papers dataItem : mPapers) {
                // Null entries, which Gson can produce from null array elements, are skipped
                // rather than inserted.
                if (dataItem != null) {
                    ContentValues values = new ContentValues();
                    values.put(TablePapers.ColumnEntry.PAPER_ID, dataItem.getPaperId());
                    values.put(TablePapers.ColumnEntry.PAPER_CATEGORY_ID, dataItem.getPaperCategory());
                    values.put(TablePapers.ColumnEntry.PAPER_NAME, dataItem.getPaperName());
                    values.put(TablePapers.ColumnEntry.PAPER_FAV_STATUS, dataItem.getFavStatus());
                    values.put(TablePapers.ColumnEntry.PAPER_FEED_URL, dataItem.getFeedUrl());
                    values.put(TablePapers.ColumnEntry.PAPER_WEB_URL, dataItem.getWebUrl());
                    values.put(TablePapers.ColumnEntry.PAPER_ICON, dataItem.getLogo());
                    values.put(TablePapers.ColumnEntry.PAPER_CREATED_AT, dataItem.getCreatedAt());
                    values.put(TablePapers.ColumnEntry.PAPER_UPDATED_AT, dataItem.getUpdatedAt());
                    mContext.getContentResolver().insert(TablePapers.ColumnEntry.CONTENT_URI, values);
                }

            }
            // Re-reading the table means the view gets rows in paper-id order and without created
            // and updated times.
            fetchPaperFromDb(mPaperView);
        }
    }

    @Override
    public void deleteAllPapers() {
        // Null selection and arguments ask the provider to delete every row of the papers table.
        mContext.getContentResolver().delete(TablePapers.ColumnEntry.CONTENT_URI, null, null);
    }
}

package jalradex.hoh;

import android.content.Context;

import org.json.JSONObject;

import jalradex.hoh.utility.AppError;
import jalradex.hoh.utility.AppErrorCodes;

/**
 * Base of the cloud presenters: the context they work in and the cloud's base URL, which ends with
 * "/" so that an endpoint name can be appended.
 */
public abstract class BasePresenter {

    protected Context mContext;

    protected String mBaseUrl = MyApplication.getContext().getString(R.string.cloud_base_url);

    /**
     * A body whose "status" is 1 gives error code 1, which callers read as success. Any other body
     * gives ERR_INVALID_RESPONSE.
     */
    protected AppError validateResponse(JSONObject response, BaseView view) {
        if (response != null && response.optInt("status") == 1) {
            return AppError.newInstance(1);
        }
        return AppError.newInstance(AppErrorCodes.ERR_INVALID_RESPONSE);
    }
}

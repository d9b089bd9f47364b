package jalradex.hoh;

import jalradex.hoh.utility.AppError;

/**
 * Failure callbacks shared by every presenter view.
 */
public interface BaseView {
    void onFailure(AppError mAppError);

    void onNetworkFailure(String message);
}

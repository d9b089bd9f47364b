/*
 * Each constant ties an error code to its message string resource through AppErrorDesc, which
 * AppError reads at runtime.
 */
package jalradex.hoh.utility;

import jalradex.hoh.R;

public interface AppErrorCodes {

    @AppErrorDesc(R.string.err_networkFailure)
    int ERR_NETWORK_FAILURE = 100;

    @AppErrorDesc(R.string.err_invalidResponse)
    int ERR_INVALID_RESPONSE = 101;

    @AppErrorDesc(R.string.err_playerError)
    int PLAYER_ERROR = 4000;
}

/*
 * Holds an error code and an optional message. When no message is set, the code is matched by
 * reflection against the AppErrorCodes constants, and the string resource from that constant's
 * AppErrorDesc annotation is read through the application context.
 */
package jalradex.hoh.utility;

import java.lang.reflect.Field;

import jalradex.hoh.MyApplication;

public class AppError {
    int errorCode;
    String errorMessage;

    public static AppError newInstance(int errCode) {
        return new AppError(errCode);
    }

    private AppError(int code) {
        this.errorCode = code;
    }

    public AppError() {
    }

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public String getErrorMessage() {
        // An empty message counts as unset and falls back to the code lookup.
        return (errorMessage != null && errorMessage.length() > 0) ? errorMessage : getErrorMessage(errorCode);
    }

    // Resolves the message from the string resource annotated on the matching error code constant.
    private String getErrorMessage(int code) {
        // If no constant matches, the unset message, null or empty, is returned.
        String errorValue = errorMessage;
        Field[] fields = AppErrorCodes.class.getFields();
        try {
            for (Field field : fields) {
                if (code == field.getInt(AppErrorCodes.class)) {
                    AppErrorDesc desc = field.getAnnotation(AppErrorDesc.class);
                    // A matching constant without the annotation leaves desc null; the resulting
                    // NullPointerException is caught and the fallback is returned.
                    errorValue = MyApplication.getContext().getString(desc.value());
                    break;
                }
            }
        } catch (NullPointerException | IllegalAccessException e) {
            e.printStackTrace();
        }
        return errorValue;
    }

    public class ErrorCodes {
        public static final int ERR_INVALID_RESPONSE = 101;

    }
}

package jalradex.hoh.utility;

import android.support.annotation.StringRes;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Description : This annotation will indicate the error string
 * for the error code.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE, ElementType.FIELD, ElementType.LOCAL_VARIABLE})
public @interface AppErrorDesc {

    // Needs RUNTIME retention for AppError's reflective lookup; the value goes to
    // Context.getString as a string resource id.
    @StringRes
    int value();
}

/*
 * Checks under Robolectric that AppError.newInstance turns codes 100, 101 and 4000 into the app's
 * matching string resources, that code 7 gives a null message, and that a message passed to
 * setErrorMessage replaces the mapped one.
 */
package jalradex.hoh.utility;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import jalradex.hoh.R;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class AppErrorTest {

    @Test
    public void aCodeGivesTheStringOfItsAnnotationAndASetMessageWins() {
        // Expected texts are read from the app's string resources rather than written as literals,
        // so the test still holds if the wording of those strings changes.
        Application app = RuntimeEnvironment.getApplication();
        assertEquals(app.getString(R.string.err_networkFailure), AppError.newInstance(100).getErrorMessage());
        assertEquals(app.getString(R.string.err_invalidResponse), AppError.newInstance(101).getErrorMessage());
        assertEquals(app.getString(R.string.err_playerError), AppError.newInstance(4000).getErrorMessage());
        assertNull(AppError.newInstance(7).getErrorMessage());

        AppError error = AppError.newInstance(101);
        error.setErrorMessage("Server says no");
        assertEquals("Server says no", error.getErrorMessage());
    }
}

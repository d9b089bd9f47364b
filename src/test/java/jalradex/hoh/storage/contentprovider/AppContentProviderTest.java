/*
 * Checks the content provider behind the local tables. Rows written through the paper presenter
 * must be replaced, not duplicated, by a second insert and must read back complete. One provider
 * instance must survive repeated open and close cycles, and the content resolver must reject a
 * table the provider does not serve.
 */
package jalradex.hoh.storage.contentprovider;

import android.app.Application;
import android.content.ContentValues;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import jalradex.hoh.cloud.presenter.PaperPresenter;
import jalradex.hoh.cloud.presenter.PaperPresenterImpl;
import jalradex.hoh.model.Papers;
import jalradex.hoh.storage.exceptions.DataLayerException;
import jalradex.hoh.utility.AppError;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class AppContentProviderTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void storesReplacesAndReadsBackRowsThroughTheProvider() {
        Papers second = new Papers();
        second.setPaperId(2);
        second.setPaperName("Evening Herald");
        second.setWebUrl("https://example.org/evening-herald");
        Papers first = new Papers();
        first.setPaperId(1);
        first.setPaperName("Morning Post");
        PaperPresenterImpl papers = new PaperPresenterImpl(app);
        papers.insertPaperToLocalDB(Arrays.asList(first, second), null);
        // The same two ids in the opposite order must overwrite the first insert, leaving two rows
        // rather than four.
        papers.insertPaperToLocalDB(Arrays.asList(second, first), null);

        List<Papers> read = new ArrayList<>();
        // The assertions run right after this call, so fetchPaperFromDb is expected to deliver its
        // rows before it returns.
        papers.fetchPaperFromDb(new PaperPresenter.PaperView() {
            @Override
            public void onPaperFetched(List<Papers> mPapers) {
                read.addAll(mPapers);
            }

            @Override
            public void onPaperFetchFailed(AppError mError) {
            }

            @Override
            public void onFailure(AppError mAppError) {
            }

            @Override
            public void onNetworkFailure(String message) {
            }
        });

        assertEquals(2, read.size());
        // Morning Post comes first although the second insert listed id 2 first, and the web URL
        // set only on id 2 survives the replacement.
        assertEquals("Morning Post", read.get(0).getPaperName());
        assertEquals("https://example.org/evening-herald", read.get(1).getWebUrl());
    }

    @Test
    public void eachOpenAndCloseOfOneInstanceClosesTheDatabaseAndASecondCloseIsHarmless() {
        AppContentProvider provider = new AppContentProvider(app);
        // Two rounds show that a closed instance can be opened again; close reports true each
        // time, and once more after the database is already closed.
        for (int i = 0; i < 2; i++) {
            assertTrue(provider.open().isOpen());
            assertTrue(provider.close());
            assertFalse(provider.isOpen());
        }
        assertTrue(provider.close());
    }

    @Test
    public void anUnknownTableIsRefused() {
        Uri unknown = Uri.parse("content://com.jalradex.hoh.DataBaseProvider/tbl_other");
        // The provider's exception reaches the caller through the resolver for both query and
        // insert, rather than a null result.
        assertThrows(DataLayerException.class, () -> app.getContentResolver().query(unknown, null, null, null, null));
        assertThrows(DataLayerException.class, () -> app.getContentResolver().insert(unknown, new ContentValues()));
    }
}

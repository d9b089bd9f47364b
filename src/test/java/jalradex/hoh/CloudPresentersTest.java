/*
 * Drives the five cloud presenters against a server chosen per test and records each callback as a
 * short text line in one shared Views object, so a test can compare what every view was told.
 * fetchAllFrom points all presenters at one base URL before starting their fetches. The tests then
 * run the main looper until the expected lines arrive, since results can come after the fetch
 * calls return. Failures are recorded as owner, code and message, for example "papers 101 "
 * followed by the invalid-response text.
 */
package jalradex.hoh;

import android.app.Application;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import jalradex.hoh.cloud.presenter.AdsPresenter;
import jalradex.hoh.cloud.presenter.AdsPresenterImpl;
import jalradex.hoh.cloud.presenter.PaperPresenter;
import jalradex.hoh.cloud.presenter.PaperPresenterImpl;
import jalradex.hoh.cloud.presenter.RadioPresenterImpl;
import jalradex.hoh.cloud.presenter.RadiosPresenter;
import jalradex.hoh.cloud.presenter.SettingsPresenter;
import jalradex.hoh.cloud.presenter.SettingsPresenterImpl;
import jalradex.hoh.cloud.presenter.TvChannelsPresenter;
import jalradex.hoh.cloud.presenter.TvPresenterImpl;
import jalradex.hoh.model.CustomerAds;
import jalradex.hoh.model.Papers;
import jalradex.hoh.model.Radios;
import jalradex.hoh.model.Settings;
import jalradex.hoh.model.TvChannels;
import jalradex.hoh.storage.contracts.TablePapers;
import jalradex.hoh.storage.contracts.TableRadioChannels;
import jalradex.hoh.storage.contracts.TableTvChannels;
import jalradex.hoh.storage.sharedpref.SharedPreferencesUtility;
import jalradex.hoh.utility.AppError;

import static jalradex.hoh.TestSupport.*;
import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class CloudPresentersTest {

    /**
     * JUnit builds a new instance for each test, so every test gets fresh presenters and an empty
     * event list.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private final Views views = new Views();
    private final PaperPresenterImpl papers = new PaperPresenterImpl(app);
    private final RadioPresenterImpl radios = new RadioPresenterImpl(app);
    private final TvPresenterImpl channels = new TvPresenterImpl(app);
    private final AdsPresenterImpl ads = new AdsPresenterImpl(app);
    private final SettingsPresenterImpl settings = new SettingsPresenterImpl(app);

    @Test
    public void aStatusOtherThan1FailsEveryFetchWithTheInvalidResponseText() throws Exception {
        // A well-formed body with status 0 is what every presenter must treat as invalid; the
        // server gives each request this same answer.
        HttpServer server = serve(200, "{\"status\":0,\"data\":[]}");
        fetchAllFrom(url(server));

        String failure = "101 " + app.getString(R.string.err_invalidResponse);
        // Seven lines: the five failures plus the two started notices that the radio and TV
        // presenters send.
        waitUntil(() -> views.events.size() == 7);
        server.stop(0);
        assertTrue(views.events.containsAll(List.of("radios started", "tv started", "papers " + failure,
                "radios " + failure, "tv " + failure, "ads " + failure, "settings " + failure)));
    }

    @Test
    public void aTransportFailureReachesEveryViewWithItsCode() throws Exception {
        // Port 1 on the loopback address normally has no listener, so each connection is refused
        // and every presenter reports code 502 with the text "Network Error".
        fetchAllFrom("http://127.0.0.1:1/");

        String failure = "502 Network Error";
        // Two lines beyond the five failures are counted here but not checked by the containment
        // below.
        waitUntil(() -> views.events.size() == 7);
        assertTrue(views.events.containsAll(List.of("papers " + failure, "radios " + failure, "tv " + failure,
                "ads " + failure, "settings " + failure)));
    }

    @Test
    public void anEmptyDataArrayKeepsTheCachedRowsAndEndsTheWaitOfTheRadioAndTvViews() throws Exception {
        // One default row in each table shows whether an empty answer deletes cached data; each
        // count at the end must still be one.
        papers.insertPaperToLocalDB(Collections.singletonList(new Papers()), null);
        radios.insertRadiosToLocalDB(Collections.singletonList(new Radios()), null);
        channels.insertTvChannelsToLocalDB(Collections.singletonList(new TvChannels()), null);
        HttpServer server = serve(200, "{\"status\":1,\"data\":[]}");
        fetchAllFrom(url(server));

        // The ads line is the marker to wait on; the extra 300 ms lets any late callback arrive so
        // the exact comparison below would catch it.
        waitUntil(() -> views.events.contains("ads 0"));
        runFor(300);
        server.stop(0);
        // Compared in order: papers reports nothing for an empty array, radios, TV and ads report
        // zero items, and settings treats an empty array as invalid.
        assertEquals(List.of("radios started", "tv started", "radios 0", "tv 0", "ads 0", "settings 101 "
                + app.getString(R.string.err_invalidResponse)), views.events);
        assertEquals(1, rows(TablePapers.ColumnEntry.CONTENT_URI));
        assertEquals(1, rows(TableRadioChannels.ColumnEntry.CONTENT_URI));
        assertEquals(1, rows(TableTvChannels.ColumnEntry.CONTENT_URI));
    }

    @Test
    public void offlineEveryFetchReportsTheNetworkFailureWithoutARequest() {
        setOffline();
        // No wait follows, so every presenter must report the offline state during its own fetch
        // call, giving five identical network lines and no started notices.
        fetchAllFrom("http://127.0.0.1:1/");

        String offline = "network " + app.getString(R.string.err_networkFailure);
        assertEquals(Collections.nCopies(5, offline), views.events);
    }

    @Test
    public void fetchedSettingsAreCachedAsJsonAndReadBack() throws Exception {
        // The stub cloud listens at the app's configured base URL, so the settings presenter is
        // not redirected in this test.
        startCloud();
        settings.fetchSettings(views);
        waitUntil(() -> views.events.contains("settings fetched"));

        // The stored JSON keeps the cloud's field names, such as add_interval, which getSettings
        // maps back to getAdsInterval.
        String json = new SharedPreferencesUtility(app).getStringPrefValue("settings");
        assertTrue(json, json.contains("\"add_interval\":60") && json.contains("\"playstore_version_code\":25"));
        assertEquals(60, settings.getSettings().getAdsInterval());
        assertEquals("Welcome", settings.getSettings().getNewsTicker());
    }

    private void fetchAllFrom(String baseUrl) {
        // mBaseUrl is reachable because this test shares the presenters' package; it must be set
        // before any fetch starts.
        for (BasePresenter presenter : new BasePresenter[]{papers, radios, channels, ads, settings}) {
            presenter.mBaseUrl = baseUrl;
        }
        papers.fetchPaperFromCloud(views);
        radios.fetchRadiosFromCloud(views);
        channels.fetchTvChannelsFromCloud(views);
        ads.fetchAds(views);
        settings.fetchSettings(views);
    }

    /** Every view of the cloud presenters, writing down what it is told. */
    private static class Views implements PaperPresenter.PaperView, RadiosPresenter.RadiosView,
            TvChannelsPresenter.TvChannelsView, AdsPresenter.AdsView, SettingsPresenter.View {

        /**
         * Callbacks append while the test thread polls the size; a copy-on-write list lets those
         * reads run without locking.
         */
        final List<String> events = new CopyOnWriteArrayList<>();

        /**
         * Lines read as owner, code, message, for example "tv 502 Network Error".
         */
        private void failed(String what, AppError error) {
            events.add(what + " " + error.getErrorCode() + " " + error.getErrorMessage());
        }

        @Override
        public void onPaperFetched(List<Papers> mPapers) {
            events.add("papers " + mPapers.size());
        }

        @Override
        public void onPaperFetchFailed(AppError mError) {
            failed("papers", mError);
        }

        @Override
        public void onRadiosFetched(List<Radios> mChannels) {
            events.add("radios " + mChannels.size());
        }

        @Override
        public void onRadiosFetchFailed(AppError mError) {
            failed("radios", mError);
        }

        @Override
        public void onRadiosFetchingStarted() {
            events.add("radios started");
        }

        @Override
        public void onTvChannelsFetched(List<TvChannels> mChannels) {
            events.add("tv " + mChannels.size());
        }

        @Override
        public void onTvChannelsFetchFailed(AppError mError) {
            failed("tv", mError);
        }

        @Override
        public void onTvChannelsFetchingStarted() {
            events.add("tv started");
        }

        @Override
        public void onAdsFetched(List<CustomerAds> mAds) {
            events.add("ads " + mAds.size());
        }

        @Override
        public void onAdsFetchFailed(AppError mError) {
            failed("ads", mError);
        }

        @Override
        public void onSettingsFetched(Settings mSettings) {
            events.add("settings fetched");
        }

        @Override
        public void onSettingsFetchFailed(AppError mAppError) {
            failed("settings", mAppError);
        }

        @Override
        public void onFailure(AppError mAppError) {
            // Generic failures are tagged "failure"; network reports carry only their message
            // after the "network" prefix.
            failed("failure", mAppError);
        }

        @Override
        public void onNetworkFailure(String message) {
            events.add("network " + message);
        }
    }
}

/*
 * Runs the dashboard against the stub cloud and checks its pages through the fragment manager.
 * page finds a fragment by type, list takes its RecyclerView, and holderAt builds a bound row from
 * that list's adapter, so rows can be read or clicked without scrolling. Tests that need the
 * loading state, or that close pages before results arrive, hold the AsyncTasks by swapping
 * Robolectric's executor for a list. They later hand the held tasks to the real thread pool. Waits
 * run the main looper, so results posted back from those threads reach the fragments.
 */
package jalradex.hoh.ui.activities;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.os.AsyncTask;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowWebView;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Future;

import jalradex.hoh.BaseView;
import jalradex.hoh.R;
import jalradex.hoh.cloud.presenter.PaperPresenterImpl;
import jalradex.hoh.cloud.presenter.RadioPresenterImpl;
import jalradex.hoh.cloud.presenter.TvPresenterImpl;
import jalradex.hoh.model.AdsDummyObject;
import jalradex.hoh.model.Papers;
import jalradex.hoh.model.Radios;
import jalradex.hoh.model.TvChannels;
import jalradex.hoh.ui.adapter.ItemsListAdapter;
import jalradex.hoh.ui.fragments.CustomerAddFragment;
import jalradex.hoh.ui.fragments.PapersListFragment;
import jalradex.hoh.ui.fragments.RadiosFragment;
import jalradex.hoh.ui.fragments.RecordingsFragment;
import jalradex.hoh.ui.fragments.TvChannelsFragment;
import jalradex.hoh.utility.AppError;

import static jalradex.hoh.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DashboardActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private DashboardActivity dashboard;

    @Before
    public void setUp() throws Exception {
        // After the first test this does nothing, since TestSupport keeps a single cloud instance.
        startCloud();
    }

    @Test
    public void showsTheFourListsFromTheCloudWithBannerRowsAndOpensThePrivacyPolicy() throws Exception {
        List<Runnable> held = new ArrayList<>();
        // Holding the tasks keeps every fetch from running, so the radio and TV pages still show
        // their fetching messages when checked.
        ShadowPausedAsyncTask.overrideExecutor(held::add);
        dashboard = Robolectric.buildActivity(DashboardActivity.class).setup().get();

        assertEquals(app.getString(R.string.msg_fetchingRadio), shownMessage(page(RadiosFragment.class)));
        assertEquals(app.getString(R.string.msg_fetchingTv), shownMessage(page(TvChannelsFragment.class)));
        ShadowPausedAsyncTask.overrideExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        // The held runnables now run on the real thread pool; the stub cloud's data gives seven
        // paper rows including banners, four radios and three TV channels.
        held.forEach(AsyncTask.THREAD_POOL_EXECUTOR::execute);
        waitUntil(() -> count(PapersListFragment.class) == 7
                && count(RadiosFragment.class) == 4
                && count(TvChannelsFragment.class) == 3);

        assertNull(shownMessage(page(RadiosFragment.class)));
        assertNull(shownMessage(page(TvChannelsFragment.class)));
        assertEquals(app.getString(R.string.recordListEmpty), shownMessage(page(RecordingsFragment.class)));
        List<?> papers = ((ItemsListAdapter) list(PapersListFragment.class).getAdapter()).getItems();
        assertEquals("Morning Post", ((Papers) papers.get(0)).getPaperName());
        // Positions 4 and 6 of the seven rows are banner placeholders; the other five are papers.
        assertTrue(papers.get(4) instanceof AdsDummyObject);
        assertTrue(papers.get(6) instanceof AdsDummyObject);
        AdView banner = holderAt(list(PapersListFragment.class), 4).itemView.findViewById(R.id.adView);
        // The banner gets 1.6 s of real and looper time to load before its visibility is checked.
        runFor(1600);
        assertEquals(View.VISIBLE, banner.getVisibility());
        assertEquals("Ad", ((TextView) banner.getChildAt(0)).getText().toString());

        shadowOf(dashboard).clickMenuItem(R.id.menu_privacyPolicy);
        Intent privacy = shadowOf(dashboard).getNextStartedActivity();
        // The privacy intent is opened as its own activity to inspect the page it loads; the asset
        // must also exist and begin with a non-zero byte.
        WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, privacy).setup().get();
        ShadowWebView webView = shadowOf((android.webkit.WebView) page.findViewById(R.id.webView));
        assertEquals("file:///android_asset/privacy_policy.html", webView.getLastLoadedUrl());
        try (InputStream asset = app.getAssets().open("privacy_policy.html")) {
            assertTrue(asset.read() > 0);
        }
    }

    @Test
    public void tapsOpenThePaperTheRadioPlayerAndTheTvPlayer() throws Exception {
        dashboard = Robolectric.buildActivity(DashboardActivity.class).setup().get();
        // There is no executor override here, so the fetches run at once and the wait ends when
        // all three lists are filled.
        waitUntil(() -> count(TvChannelsFragment.class) == 3
                && count(RadiosFragment.class) == 4
                && count(PapersListFragment.class) == 7);

        // Row 1 of the papers list is a paper, not a banner, since banners sit at 4 and 6.
        Intent paper = tap(PapersListFragment.class, 1);
        assertEquals(PaperViewActivity.class.getName(), paper.getComponent().getClassName());
        assertEquals("Evening Herald", ((Papers) paper.getParcelableExtra("paper")).getPaperName());
        Intent radio = tap(RadiosFragment.class, 2);
        assertEquals(RadioPlayerCompatActivity.class.getName(), radio.getComponent().getClassName());
        assertEquals("Radio Three", ((Radios) radio.getParcelableExtra("radio")).getName());
        // The radio's list position travels with it as radioPos, here 2.
        assertEquals(2, radio.getIntExtra("radioPos", -1));
        Intent tv = tap(TvChannelsFragment.class, 1);
        assertEquals(YoutubePlayerActivity.class.getName(), tv.getComponent().getClassName());
        assertEquals("tvSport002", ((TvChannels) tv.getParcelableExtra("tv")).getYoutubUrl());
    }

    @Test
    public void offlineTheListsShowTheirCachedRowsAndATapShowsTheNetworkAlert() throws Exception {
        Papers paper = new Papers();
        paper.setPaperName("Cached Paper");
        // Rows are cached before going offline so that the pages have something to show without
        // the network.
        new PaperPresenterImpl(app).insertPaperToLocalDB(Collections.singletonList(paper), null);
        Radios radio = new Radios();
        radio.setName("Cached Radio");
        new RadioPresenterImpl(app).insertRadiosToLocalDB(Collections.singletonList(radio), null);
        TvChannels channel = new TvChannels();
        channel.setChannelName("Cached TV");
        new TvPresenterImpl(app).insertTvChannelsToLocalDB(Collections.singletonList(channel), null);
        setOffline();

        dashboard = Robolectric.buildActivity(DashboardActivity.class).setup().get();
        runFor(200);

        assertEquals("Cached Paper", ((Papers) items(PapersListFragment.class).get(0)).getPaperName());
        assertEquals("Cached Radio", ((Radios) items(RadiosFragment.class).get(0)).getName());
        assertEquals("Cached TV", ((TvChannels) items(TvChannelsFragment.class).get(0)).getChannelName());
        // Starting the dashboard offline already produced a network alert.
        assertNetworkAlert();
        for (Class<? extends Fragment> type : Arrays.asList(PapersListFragment.class, RadiosFragment.class,
                TvChannelsFragment.class)) {
            // Clearing the dialog record first makes each check see the alert from this tap, not
            // an earlier one.
            ShadowAlertDialog.reset();
            // Offline, a tap starts nothing, so no intent is queued.
            assertNull(tap(type, 0));
            assertNetworkAlert();
        }
    }

    @Test
    public void theCustomerAdsTurnEveryFewSecondsAndATapOpensTheAdLink() throws Exception {
        dashboard = Robolectric.buildActivity(DashboardActivity.class).setup().get();
        ViewPager pager = page(CustomerAddFragment.class).getView().findViewById(R.id.vp_customerAds);
        // The stub cloud serves two ads; the pager starts on the first and must turn to the second
        // by itself within the wait's 10 s.
        waitUntil(() -> pager.getAdapter().getCount() == 2);
        assertEquals(0, pager.getCurrentItem());
        waitUntil(() -> pager.getCurrentItem() == 1);

        // instantiateItem builds the page view for position 1 directly, which gives the image to
        // click.
        ViewGroup ad = (ViewGroup) pager.getAdapter().instantiateItem(pager, 1);
        ad.findViewById(R.id.iv_adsImage).performClick();
        Intent browser = shadowOf(dashboard).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://example.org/offer-two", browser.getDataString());
        // The ad link is sent as a browsable view intent to whatever app handles it.
        assertTrue(browser.hasCategory(Intent.CATEGORY_BROWSABLE));
    }

    @Test
    public void resultsThatComeAfterAPageIsClosedOrItsViewIsGoneAreDropped() throws Exception {
        List<Runnable> held = new ArrayList<>();
        // Holding the tasks lets the pages be removed or detached before any result exists.
        ShadowPausedAsyncTask.overrideExecutor(held::add);
        dashboard = Robolectric.buildActivity(DashboardActivity.class).setup().get();
        List<Fragment> lists = Arrays.asList(page(PapersListFragment.class), page(RadiosFragment.class),
                page(TvChannelsFragment.class));
        FragmentTransaction closing = dashboard.getSupportFragmentManager().beginTransaction();
        lists.forEach(closing::remove);
        closing.detach(page(CustomerAddFragment.class)).commitNow();

        ShadowPausedAsyncTask.overrideExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        held.forEach(AsyncTask.THREAD_POOL_EXECUTOR::execute);
        // AsyncTask hands its executor a FutureTask, so isDone tells when each background job is
        // complete; the extra 100 ms runs the looper for any posted results.
        waitUntil(() -> held.stream().allMatch(task -> ((Future<?>) task).isDone()));
        runFor(100);
        // Calling the failure callbacks directly on the removed pages shows they are dropped too,
        // leaving no alert to find.
        for (Fragment list : lists) {
            ((BaseView) list).onFailure(AppError.newInstance(101));
            ((BaseView) list).onNetworkFailure(null);
        }
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void aListLoadsItsImagesForItsOwnScreenAfterAnotherScreenCloses() throws Exception {
        dashboard = Robolectric.buildActivity(DashboardActivity.class).setup().get();
        waitUntil(() -> count(RadiosFragment.class) == 4);
        // A second dashboard goes through its full lifecycle and is destroyed while the first
        // stays open.
        Robolectric.buildActivity(DashboardActivity.class).setup().pause().stop().destroy();

        // Binding a row of the first dashboard afterwards must still succeed and fill the name,
        // here "Radio One".
        TextView name = holderAt(list(RadiosFragment.class), 0).itemView.findViewById(R.id.tv_paperName);
        assertEquals("Radio One", name.getText().toString());
    }

    private void assertNetworkAlert() {
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(app.getString(R.string.err_networkFailure), shadowOf(alert).getMessage().toString());
    }

    private Intent tap(Class<? extends Fragment> type, int position) throws Exception {
        // The click goes to the row's rl_main view; the 50 ms of looper time lets a posted start
        // happen before the queue is read.
        holderAt(list(type), position).itemView.findViewById(R.id.rl_main).performClick();
        runFor(50);
        // Returns null when the tap started nothing, as in the offline case.
        return shadowOf(dashboard).getNextStartedActivity();
    }

    private int count(Class<? extends Fragment> type) {
        RecyclerView.Adapter adapter = list(type).getAdapter();
        // Before its first result a list has no adapter; this counts as zero, so waits can poll
        // from the start.
        return adapter == null ? 0 : adapter.getItemCount();
    }

    private List<?> items(Class<? extends Fragment> type) {
        return ((ItemsListAdapter) list(type).getAdapter()).getItems();
    }

    private RecyclerView list(Class<? extends Fragment> type) {
        // All three data pages use the same rv_paperList id, so one lookup serves papers, radios
        // and TV.
        return page(type).getView().findViewById(R.id.rv_paperList);
    }

    private Fragment page(Class<? extends Fragment> type) {
        // The first fragment of the type is returned; a missing page fails the test with its type
        // named.
        for (Fragment fragment : dashboard.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return fragment;
            }
        }
        throw new AssertionError(type + " is not on the dashboard");
    }

    private static String shownMessage(Fragment page) {
        TextView message = page.getView().findViewById(R.id.tv_emptyView);
        // A hidden empty view counts as no message, which is how filled lists are told from
        // loading ones.
        return message.getVisibility() == View.VISIBLE ? message.getText().toString() : null;
    }
}

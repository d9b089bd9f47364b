/*
 * Robolectric tests for the activity that shows a paper's web page. Each test builds the activity
 * with `setup()` from an intent that may carry a `Papers` extra under "paper". The first test
 * checks the loaded URL, the progress bar's range, the web view's visibility as load progress is
 * reported, the action bar title and the logged event. The second checks that the activity
 * finishes when the paper or its URL is missing.
 */
package jalradex.hoh.ui.activities;

import android.content.Intent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ProgressBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import jalradex.hoh.R;
import jalradex.hoh.model.Papers;

import static jalradex.hoh.TestSupport.assertEventLogged;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PaperViewActivityTest {

    @Test
    public void loadsThePaperPageWithAProgressBarShowsItOnceLoadedAndLogsTheEvent() throws Exception {
        PaperViewActivity activity = open(paper("https://example.org/morning-post"));

        WebView webView = activity.findViewById(R.id.webview);
        assertEquals("https://example.org/morning-post", shadowOf(webView).getLastLoadedUrl());
        assertEquals(100, ((ProgressBar) activity.findViewById(R.id.progressBar)).getMax());
        WebChromeClient progress = shadowOf(webView).getWebChromeClient();
        // Calling the chrome client by hand simulates page loading: at 10 the page stays hidden
        // (GONE), and only at 100 does it become VISIBLE.
        progress.onProgressChanged(webView, 10);
        assertEquals(View.GONE, webView.getVisibility());
        progress.onProgressChanged(webView, 100);
        assertEquals(View.VISIBLE, webView.getVisibility());
        assertEquals("Morning Post", activity.getSupportActionBar().getTitle());
        assertFalse(activity.isFinishing());
        assertEventLogged("Paper name : Morning Post");
    }

    @Test
    public void closesWithoutAPaperOrWithoutItsUrl() {
        assertTrue(open(null).isFinishing());
        // An empty URL is treated like having no paper at all, so the activity closes itself
        // during setup.
        assertTrue(open(paper("")).isFinishing());
    }

    private static Papers paper(String webUrl) {
        Papers paper = new Papers();
        paper.setPaperName("Morning Post");
        paper.setWebUrl(webUrl);
        return paper;
    }

    private static PaperViewActivity open(Papers paper) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PaperViewActivity.class);
        // With null the extra is left off entirely, so the activity finds no paper rather than a
        // null value.
        if (paper != null) {
            intent.putExtra("paper", paper);
        }
        // `setup()` drives create, start and resume, so `isFinishing` already reflects what the
        // activity decided while starting.
        return Robolectric.buildActivity(PaperViewActivity.class, intent).setup().get();
    }
}

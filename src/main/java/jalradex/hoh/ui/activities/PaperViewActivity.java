/*
 * Shows a newspaper's web page, passed as a Papers parcelable under the "paper" extra, in a
 * WebView with zoom and JavaScript enabled while keeping the screen on. onCreate calls
 * logFirebaseEvents and builds the UI only when the paper has a non-empty URL, and otherwise it
 * finishes at once. The chrome client feeds load progress to the progress bar. The isFirstTime
 * flag it shares with the activity keeps the WebView hidden until the page has been reopened once
 * through a script call.
 */
package jalradex.hoh.ui.activities;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.evrabex.wisecloudurl.apicalls.utility.Logger;

import jalradex.hoh.BaseActivity;
import jalradex.hoh.R;
import jalradex.hoh.model.Papers;

public class PaperViewActivity extends BaseActivity {
    private final String TAG = getClass().getSimpleName();
    private WebView mWebView;
    /**
     * True until the one-time reopen has been issued, and read and cleared only by the chrome
     * client.
     */
    boolean isFirstTime = true;
    Papers mPapers;
    private ProgressBar progressBar;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_paper_web);
        mPapers = getIntent().getParcelableExtra("paper");
        if (mPapers != null && !TextUtils.isEmpty(mPapers.getWebUrl())) {
            logFirebaseEvents("4", "News Paper", "Paper name : " + mPapers.getPaperName());
            initUI();
            setToolbar(true);
            setToolbarTitle(mPapers.getPaperName());
            // Returning here skips the finish below, which runs only for a missing paper or an
            // empty URL.
            return;
        }
        finish();
    }

    @Override
    public void initUI() {
        mWebView = findViewById(R.id.webview);
        WebSettings webSettings = mWebView
                .getSettings();
        webSettings.setLoadsImagesAutomatically(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setDisplayZoomControls(false);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setSupportZoom(true);
        mWebView
                .setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        progressBar = findViewById(R.id.progressBar);
        progressBar.setProgress(0);
        // onProgressChanged reports values from 0 to 100, which matches this maximum.
        progressBar.setMax(100);
        // Setting a WebViewClient keeps link navigation inside this WebView instead of handing it
        // to another app.
        mWebView.setWebViewClient(new WebViewClient());
        mWebView.setWebChromeClient(new PaperViewActivity.MyWebChromeClient());
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.loadUrl(mPapers.getWebUrl());

    }

    public void setValue(int progress) {
        this.progressBar.setProgress(progress);
    }

    // Tracks load progress; on the first load the paper URL is reopened in the same window
    // and the web view stays hidden until then.
    private class MyWebChromeClient extends WebChromeClient {

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            if (newProgress <= 10) {
                if (isFirstTime) {
                    mWebView.setVisibility(View.GONE);
                } else {
                    mWebView.setVisibility(View.VISIBLE);

                }
            }
            // The one-time reload fires on the first progress value above 10, so a page that jumps
            // straight to 30 or more is shown too.
            if (newProgress > 10) {
                if (isFirstTime) {
                    mWebView.setVisibility(View.GONE);
                } else {
                    mWebView.setVisibility(View.VISIBLE);

                }
                if (isFirstTime) {
                    // The '_self' target reloads the same URL in the current window, so progress
                    // restarts, and with the flag now false the view is shown.
                    String newTabWebUrl = "javascript: window.open('" + mPapers.getWebUrl() + "', '_self', ''); ";
                    Logger.d(TAG, "Alex url >>" + newTabWebUrl);
                    view.loadUrl(newTabWebUrl);
                    // Cleared right after the reopen is requested, so the reload happens only once
                    // per activity instance.
                    isFirstTime = false;
                }

            }
            // This overlaps the previous range from 20 on, but both set the same visibility.
            if (newProgress >= 20) {
                if (isFirstTime) {
                    mWebView.setVisibility(View.GONE);
                } else {
                    mWebView.setVisibility(View.VISIBLE);

                }
            }
            // The bar advances on every callback, even while the WebView is hidden.
            setValue(newProgress);
            super.onProgressChanged(view, newProgress);
        }

    }

    @Override
    public void registerListeners() {

    }
}

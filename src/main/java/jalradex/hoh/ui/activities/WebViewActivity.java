/*
 * Shows the privacy policy page bundled in the app's assets inside a WebView under a titled
 * toolbar. Followed links stay in the same view, and a progress bar is shown while a page loads.
 */
package jalradex.hoh.ui.activities;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import jalradex.hoh.BaseActivity;
import jalradex.hoh.R;

public class WebViewActivity extends BaseActivity {
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);
        setToolbar(true);
        setToolbarTitle(getString(R.string.menu_privacyPolicy));
        initUI();
    }

    @Override
    public void registerListeners() {

    }

    @Override
    public void initUI() {
        //custom web view
        WebView webView = findViewById(R.id.webView);
        final ProgressBar pb = findViewById(R.id.progress);
        webView.loadUrl("file:///android_asset/privacy_policy.html");

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Loading the URL here and returning true keeps every followed link inside this
                // WebView instead of handing it to another app.
                view.loadUrl(url);
                return true;
            }
        });

        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int progress) {
                // The bar is made visible on every progress tick and hidden only once progress
                // reaches 100, so each new page load shows it again.
                pb.setVisibility(View.VISIBLE);
                if (progress >= 100) {
                    pb.setVisibility(View.INVISIBLE);
                }
            }

        });
    }
}

package jalradex.hoh;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.firebase.analytics.FirebaseAnalytics;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Base of every screen but the TV player: toolbar, banner ad, analytics, the storage permission
 * and the EventBus events, which reach a screen while it is started.
 */
public abstract class BaseActivity extends AppCompatActivity implements View.OnClickListener {

    private static final int REQUEST_CODE_STORAGE = 101;

    protected Toolbar toolbar;

    public abstract void initUI();

    public abstract void registerListeners();

    @Override
    protected void onStart() {
        super.onStart();
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    /**
     * Uses the layout's R.id.toolbar as the action bar; with showBack its arrow goes back.
     */
    protected void setToolbar(boolean showBack) {
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(showBack);
        if (showBack) {
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });
        }
    }

    protected void setToolbarTitle(String title) {
        getSupportActionBar().setTitle(title);
    }

    /**
     * Loads the banner of the layout's R.id.adView.
     */
    protected void initBannerAds() {
        AdView adView = findViewById(R.id.adView);
        adView.setVisibility(View.VISIBLE);
        adView.loadAd(new AdRequest.Builder().build());
    }

    public void logFirebaseEvents(final String id, final String itemName, final String contentType) {
        // Logged on a new thread so that the screen is not held up by the analytics call.
        new Thread(new Runnable() {
            @Override
            public void run() {
                Bundle logBundle = new Bundle();
                logBundle.putString(FirebaseAnalytics.Param.ITEM_ID, id);
                logBundle.putString(FirebaseAnalytics.Param.ITEM_NAME, itemName);
                logBundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, contentType);
                FirebaseAnalytics.getInstance(BaseActivity.this)
                        .logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, logBundle);
            }
        }).start();
    }

    /**
     * True when writing to storage is allowed; otherwise asks for it and returns false.
     */
    public boolean isStoragePermissionGranted() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        ActivityCompat.requestPermissions(this,
                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_CODE_STORAGE);
        return false;
    }

    /**
     * Receives the PlaybackStatus strings and the other events posted on the default EventBus.
     */
    @Subscribe
    public void onEvent(String status) {
    }

    @Override
    public void onClick(View v) {
    }
}

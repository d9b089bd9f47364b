/*
 * Offers an app update. It shows the installed version name, and on Update it opens the app's
 * store listing. It moves on to DashboardActivity on Skip, on the toolbar navigation icon, or when
 * the store activity returns. initUI runs after setContentView so that its view lookups find this
 * layout's widgets.
 */
package jalradex.hoh.ui.activities;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import jalradex.hoh.BaseActivity;
import jalradex.hoh.R;

public class AppUpdateActivity extends BaseActivity {

    final String TAG = "AppUpdateActivity";
    /**
     * Ties the store launch to onActivityResult, where any result carrying this code sends the
     * user home.
     */
    protected static final int REQUEST_CODE_UPDATE = 103;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_app);
        setToolbar(true);
        setToolbarTitle("App Update");
        initUI();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void initUI() {
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                navigateToHome();
            }
        });
        TextView txt_version = findViewById(R.id.tv_version);

        try {
            // If the package manager cannot resolve this package, the version label is hidden
            // instead of shown.
            String myVersionName = this.getPackageManager().getPackageInfo(this.getPackageName(), 0).versionName;
            txt_version.setVisibility(View.VISIBLE);
            txt_version.setText("Version " + myVersionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            txt_version.setVisibility(View.GONE);
        }

        View.OnClickListener click = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // One listener serves both buttons and tells them apart by view id.
                switch (v.getId()) {
                    case R.id.btn_update:
                        updateBtnClick();
                        break;
                    case R.id.btn_skip:
                        navigateToHome();
                        break;
                    default:
                        break;
                }
            }
        };

        Button btnUpdate = findViewById(R.id.btn_update);
        Button btnSkip = findViewById(R.id.btn_skip);

        btnSkip.setOnClickListener(click);
        btnUpdate.setOnClickListener(click);
    }

    @Override
    public void registerListeners() {

    }

    private void navigateToHome() {
        startActivity(new Intent(this, DashboardActivity.class));
        // Finishing removes this screen, so going back from the dashboard does not return here.
        finish();
    }

    public void updateBtnClick() {
        final String appPackageName = this.getPackageName();

        // Fall back to the Play Store web page when no market app is installed
        try {
            // The package name becomes the id query value, so the store opens this app's own
            // listing.
            startActivityForResult(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)), REQUEST_CODE_UPDATE);
        } catch (ActivityNotFoundException anfe) {
            startActivityForResult(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + appPackageName)), REQUEST_CODE_UPDATE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result code is not checked, so returning from the store by cancelling also goes
        // home.
        if (requestCode == REQUEST_CODE_UPDATE) {
            navigateToHome();
        }
    }


}

package jalradex.hoh.ui.utilis;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.content.FileProvider;

import java.io.File;

/**
 * Shares files of the app with other apps.
 */
public class AppPromoUtility {

    private static final String AUTHORITY = "jalradex.hoh.fileprovider";

    private final Context mContext;

    private AppPromoUtility(Context context) {
        mContext = context;
    }

    public static AppPromoUtility getInstance(Context context) {
        return new AppPromoUtility(context);
    }

    /**
     * Offers the file to the apps that take audio, by a content Uri of the manifest's file
     * provider, since a file Uri is refused from Android 7 on.
     */
    public void shareFile(String path) {
        Uri uri = FileProvider.getUriForFile(mContext, AUTHORITY, new File(path));
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("audio/*");
        shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        mContext.startActivity(Intent.createChooser(shareIntent, null));
    }
}

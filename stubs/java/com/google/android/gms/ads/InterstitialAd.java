/*
 * Stand-in for Google Mobile Ads' full-screen InterstitialAd (play-services-ads is served by no
 * registry here). show() opens a plain full-screen "Ad" placeholder that a touch closes.
 */
package com.google.android.gms.ads;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

public class InterstitialAd {

    private final Context mContext;
    private boolean isLoaded;

    public InterstitialAd(Context context) {
        mContext = context;
    }

    public void loadAd(AdRequest adRequest) {
        isLoaded = true;
    }

    public void show() {
        if (!isLoaded) {
            return;
        }
        final Dialog dialog = new Dialog(mContext, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        TextView placeholder = new TextView(mContext);
        placeholder.setText("Ad");
        placeholder.setGravity(Gravity.CENTER);
        placeholder.setTextColor(Color.BLACK);
        placeholder.setBackgroundColor(0xFFFFF59D);
        placeholder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setContentView(placeholder);
        dialog.show();
    }
}

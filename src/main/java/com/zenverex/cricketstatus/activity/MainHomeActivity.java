/*
 * Home screen that sends button taps to other screens, the store, rating and sharing, asks before
 * leaving the app, and shows a banner ad. onCreate stores the context and creates and initializes
 * the helper. Only when the network is available does it place a Facebook banner in the ad
 * container, and a failed load swaps that banner for an AdMob one in the same container. onResume
 * asks AppConfig to rotate the interstitial each time the screen returns. The tap handlers take a
 * View, the signature a layout onClick attribute needs, and rateUs and shareApp read the context
 * set in onCreate.
 */
package com.zenverex.cricketstatus.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.LinearLayout;

import com.zenverex.cricketstatus.R;
import com.zenverex.cricketstatus.utilsfile.AppConfig;
import com.zenverex.cricketstatus.utilsfile.AppHelper;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.google.android.gms.ads.AdRequest;

public final class MainHomeActivity extends AppCompatActivity {
    /**
     * Holds this activity itself once onCreate runs; the null checks in rateUs and shareApp only
     * matter before that.
     */
    private Context context;
    /**
     * Holds whichever banner is showing; getAdContainer exposes it so the anonymous ad listener
     * can reach it.
     */
    private LinearLayout adContainer;
    private AppHelper helper;

    public final LinearLayout getAdContainer() {
        return adContainer;
    }

    /**
     * Uses ACTION_VIEW on a store web page; if no installed app handles it, startActivity throws
     * ActivityNotFoundException.
     */
    public final void moreApp(View v) {
        startActivity(new Intent("android.intent.action.VIEW", Uri.parse("https://play.google.com/store/apps/developer?id=SampleStudio")));
    }

    @Override
    public void onBackPressed() {
        // Back does not close the screen at once. OK calls finishAffinity, which closes this
        // activity and those below it with the same affinity, so the app exits instead of going
        // back to an earlier screen. Cancel uses the shared no-op listener.
        new AlertDialog.Builder(this).setTitle(this.getResources().getString(R.string.exit)).setMessage(this.getResources().getString(R.string.exit_dec)).setPositiveButton(this.getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
            @Override
            public final void onClick(DialogInterface dialog, int which) {
                finishAffinity();
            }
        }).setNegativeButton(this.getResources().getString(R.string.cancel), NoOpClickListener.INSTANCE).show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_main_home);
        this.context = this;
        // The provider may return null, so initialize runs only when a helper was created.
        this.helper = AppHelper.provider.create(this.context);
        AppHelper helper = this.helper;
        if (helper != null) {
            helper.initialize();
        }

        this.adContainer = (LinearLayout)this.findViewById(R.id.layoutAdv);
        // When offline, all ad code is skipped and the container keeps whatever the layout gave
        // it.
        if (AppConfig.instance.isNetworkAvailable(this.context)) {
            LinearLayout container = this.adContainer;
            if (container != null) {
                // Clearing the container first keeps it to a single banner.
                container.removeAllViews();
            }

            AdView fbAdView = new AdView(this.context, AppConfig.instance.getFbAdPlacementHome(), AdSize.BANNER_HEIGHT_50);
            LinearLayout layout = this.adContainer;
            if (layout != null) {
                layout.addView((View)fbAdView);
            }

            // The listener is attached before loadAd, so a load error always reaches the fallback.
            fbAdView.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded(Ad ad) {
                }

                // Falls back to an AdMob banner when the Facebook banner fails.
                @Override
                public void onError(Ad ad, AdError adError) {
                    LinearLayout container = MainHomeActivity.this.getAdContainer();
                    if (container != null) {
                        container.removeAllViews();
                    }

                    com.google.android.gms.ads.AdView adMobView = new com.google.android.gms.ads.AdView((Context)MainHomeActivity.this);
                    adMobView.setAdSize(com.google.android.gms.ads.AdSize.BANNER);
                    adMobView.setAdUnitId(AppConfig.instance.getAdmobBannerId());
                    LinearLayout layout = MainHomeActivity.this.getAdContainer();
                    if (layout != null) {
                        layout.addView((View)adMobView);
                    }

                    adMobView.loadAd((new AdRequest.Builder()).build());
                }

                @Override
                public void onAdClicked(Ad ad) {
                }

                @Override
                public void onLoggingImpression(Ad ad) {
                }
            });
            // Loading runs asynchronously, and the result arrives only through the listener above.
            fbAdView.loadAd();
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // This runs on every resume, including the first one right after onCreate.
        AppConfig.instance.rotateInterstitialAd();
    }

    public final void openCamera(View v) {
        // openCamera starts HomeActivity.
        this.startActivity(new Intent((Context)this, HomeActivity.class));
    }

    public final void openWallpaper(View v) {
        this.startActivity(new Intent((Context)this, WallpaperActivity.class));
    }

    public final void rateUs(View v) {
        // The package name is appended to the store's details URI. If context were still null, the
        // string "null" would be appended instead.
        Intent intent = new Intent("android.intent.action.VIEW", Uri.parse("market://details?id=" + (this.context != null ? this.context.getPackageName() : null)));
        this.startActivity(intent);
    }

    public final void shareApp(View v) {
        Intent intent = new Intent("android.intent.action.SEND");
        intent.setType("text/plain");
        intent.putExtra("android.intent.extra.SUBJECT", this.context != null ? this.context.getResources().getString(R.string.app_name) : null);
        intent.putExtra("android.intent.extra.TEXT", "\nDownload " + (this.context != null ? this.context.getResources().getString(R.string.app_name) : null) + " App for Lattest Video Status\n\n" + "https://play.google.com/store/apps/details?id=com.samplestudio.cricketstatus " + "\n\n");
        // The chooser lets the user pick the target app for the plain-text subject and message.
        this.startActivity(Intent.createChooser(intent, (CharSequence)"choose one"));
    }
}

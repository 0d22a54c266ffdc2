/*
 * Shows an HTML page bundled in the app's assets in a WebView, with a back button and a banner ad.
 * onCreate asks AppConfig to rotate the interstitial, binds the views and loads the asset page.
 * When the network is available it then adds a Facebook banner using the list placement, and that
 * banner is swapped for AdMob if it fails. The back button goes through onClick to onBackPressed,
 * so it acts like the system back key.
 */
package com.zenverex.cricketstatus.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.zenverex.cricketstatus.R;
import com.zenverex.cricketstatus.utilsfile.AppConfig;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.google.android.gms.ads.AdRequest;

public final class PrivacyPolicyActivity extends AppCompatActivity implements View.OnClickListener {
    private Context context;
    private RelativeLayout backButton;
    private ProgressBar progressBar;
    /**
     * Exposed through getAdContainer so the anonymous ad listener can replace its contents.
     */
    private RelativeLayout adContainer;
    private WebView webView;

    public final RelativeLayout getAdContainer() {
        return this.adContainer;
    }

    @Override
    public void onClick(View view) {
        // Boxing the id lets a null view give null, so the match simply fails instead of throwing.
        Integer viewId = view != null ? view.getId() : null;
        if (viewId != null && viewId.intValue() == R.id.btnBack) {
            this.onBackPressed();
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_privacy_policy);
        this.context = this;
        // Rotation happens once, when the screen is created; the home screen does it on every
        // resume instead.
        AppConfig.instance.rotateInterstitialAd();
        this.backButton = (RelativeLayout)this.findViewById(R.id.btnBack);
        this.adContainer = (RelativeLayout)this.findViewById(R.id.layoutAdv);
        this.webView = (WebView)this.findViewById(R.id.webview1);
        this.progressBar = (ProgressBar)this.findViewById(R.id.progressSocial);
        WebView web = this.webView;
        if (web != null) {
            // Colour 0 is fully transparent ARGB, so the layout's background shows behind the
            // page.
            web.setBackgroundColor(0);
        }

        web = this.webView;
        if (web != null) {
            // The page is a local asset, so it loads before and regardless of the network check
            // below.
            web.loadUrl("file:///android_asset/privacypolicy.html");
        }

        if (AppConfig.instance.isNetworkAvailable(this.context)) {
            RelativeLayout container = this.adContainer;
            if (container != null) {
                // The container is made visible only when online; offline it keeps its layout
                // visibility.
                container.setVisibility(View.VISIBLE);
            }

            container = this.adContainer;
            if (container != null) {
                container.removeAllViews();
            }

            // This screen uses the list placement id for its 50dp Facebook banner.
            AdView fbAdView = new AdView(this.context, AppConfig.instance.getFbAdPlacementList(), AdSize.BANNER_HEIGHT_50);
            RelativeLayout layout = this.adContainer;
            if (layout != null) {
                layout.addView((View)fbAdView);
            }

            fbAdView.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded(Ad ad) {
                }

                // Falls back to an AdMob banner when the Facebook banner fails.
                @Override
                public void onError(Ad ad, AdError adError) {
                    RelativeLayout container = PrivacyPolicyActivity.this.getAdContainer();
                    if (container != null) {
                        container.removeAllViews();
                    }

                    com.google.android.gms.ads.AdView adMobView = new com.google.android.gms.ads.AdView((Context)PrivacyPolicyActivity.this);
                    adMobView.setAdSize(com.google.android.gms.ads.AdSize.BANNER);
                    adMobView.setAdUnitId(AppConfig.instance.getAdmobBannerId());
                    RelativeLayout layout = PrivacyPolicyActivity.this.getAdContainer();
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
            // Loading is asynchronous; any failure arrives in onError above.
            fbAdView.loadAd();
        }

        RelativeLayout back = this.backButton;
        if (back != null) {
            // The click listener is attached last, after the page load and ad setup.
            back.setOnClickListener((View.OnClickListener)this);
        }

    }
}

/*
 * Plays a video whose display name and path arrive as intent extras, and lets the user delete it
 * or send it to other apps. onCreate reads the extras and routes every button to the single
 * onClick. It hands the path to the player and starts playback once the player is prepared. When
 * online, it shows a Facebook banner and replaces it with an AdMob banner if that load fails.
 * onClick dispatches on the clicked view's id, and the delete and share actions all read the
 * videoUrl field set in onCreate, so those clicks depend on onCreate having run. The static
 * accessors give the anonymous listeners access to private fields.
 */
package com.zenverex.cricketstatus.activity;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zenverex.cricketstatus.R;
import com.zenverex.cricketstatus.utilsfile.AppConfig;
import com.devbrackets.android.exomedia.listener.OnPreparedListener;
import com.devbrackets.android.exomedia.ui.widget.VideoView;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.github.clans.fab.FloatingActionButton;
import com.google.android.gms.ads.AdRequest;

import java.io.File;

public final class VideoViewActivity extends AppCompatActivity
    implements View.OnClickListener {
    /**
     * Both values come from the launching intent's "name" and "url" extras. videoUrl serves as a
     * URI string for playback and sharing, and as a file path for deletion.
     */
    private String videoName;
    private String videoUrl;
    private Context context;
    private TextView nameText;
    private VideoView videoView;
    private LinearLayout adLayout;
    private RelativeLayout backButton;
    private RelativeLayout deleteButton;
    private FloatingActionButton facebookButton;
    private FloatingActionButton whatsappButton;
    private FloatingActionButton instagramButton;
    private FloatingActionButton shareButton;

    /**
     * Static accessor that lets the delete dialog's anonymous handler read the private video path.
     */
    public static final String getVideoUrl(VideoViewActivity videoviewactivity)
    {
        return videoviewactivity.videoUrl;
    }

    /**
     * Static accessor the prepared listener uses to reach the player.
     */
    public static final VideoView getVideoView(VideoViewActivity videoviewactivity)
    {
        return videoviewactivity.videoView;
    }

    /**
     * Used by the Facebook ad listener to swap the banner inside this layout.
     */
    public final LinearLayout getAdLayout()
    {
        return adLayout;
    }

    @Override
    public final void onClick(View view)
    {
        // A null view yields a null id, so no branch below matches and the click is ignored.
        Integer integer = view == null ? null : view.getId();
        if(integer != null && integer.intValue() == R.id.btnBack)
        {
            onBackPressed();
            return;
        }
        if(integer != null && integer.intValue() == R.id.btnDelet)
        {
            try
            {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                // Asks first; the Ok handler
                // deletes the file and closes the screen.
                builder.setMessage("Are you sure you want to delete this video ?");
                builder.setTitle(getResources().getString(R.string.app_name));
                builder.setIcon(R.drawable.appicon);
                builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {

                    @Override
                    public final void onClick(DialogInterface dialoginterface, int which)
                    {
                        // Finishing after delete keeps the player from holding a file that no
                        // longer exists; a file that could not be deleted stays on screen.
                        if((new File(getVideoUrl(VideoViewActivity.this))).delete())
                            finish();
                        else
                            Toast.makeText(getApplicationContext(), "Video not deleted", Toast.LENGTH_SHORT).show();
                    }

                });
                // Cancel uses the shared no-op listener, so the dialog just closes and the video
                // stays.
                builder.setNegativeButton("Cancel", DismissListener.instance);
                builder.show();
            }
            catch(Exception exception)
            {
            }
            // Any exception while building or showing the dialog is swallowed above, and the
            // method returns without deleting anything.
            return;
        }
        // The WhatsApp, Facebook and Instagram branches each build a SEND intent of type
        // video/mp4. Each carries the video URI as the stream extra and is pinned to one app by
        // its package name.
        if(integer != null && integer.intValue() == R.id.fab1)
        {
            Uri uri = Uri.parse(videoUrl);
            Intent intent = new Intent();
            intent.setAction("android.intent.action.SEND");
            // Because the package is fixed, startActivity throws ActivityNotFoundException on a
            // device without that app. The exception is caught and a toast is shown instead of
            // crashing.
            intent.setPackage("com.whatsapp");
            intent.putExtra("android.intent.extra.STREAM", uri);
            intent.setType("video/mp4");
            intent.addFlags(1);
            try
            {
                startActivity(intent);
                return;
            }
            catch(ActivityNotFoundException activitynotfoundexception)
            {
                Toast.makeText(getApplicationContext(), "Whatsapp have not been installed.", 0).show();
                return;
            }
        }
        if(integer != null && integer.intValue() == R.id.fab2)
        {
            Uri uri = Uri.parse(videoUrl);
            Intent intent = new Intent();
            intent.setAction("android.intent.action.SEND");
            intent.setPackage("com.facebook.katana");
            // Unlike the WhatsApp branch, this one also adds an empty text extra.
            intent.putExtra("android.intent.extra.TEXT", "");
            intent.putExtra("android.intent.extra.STREAM", uri);
            intent.setType("video/mp4");
            intent.addFlags(1);
            try
            {
                startActivity(intent);
                return;
            }
            catch(ActivityNotFoundException activitynotfoundexception)
            {
                Toast.makeText(getApplicationContext(), "Facebook Not Installed", 0).show();
                return;
            }
        }
        if(integer != null && integer.intValue() == R.id.fab3)
        {
            Uri uri = Uri.parse(videoUrl);
            Intent intent = new Intent();
            intent.setAction("android.intent.action.SEND");
            intent.setPackage("com.instagram.android");
            intent.putExtra("android.intent.extra.TEXT", "");
            intent.putExtra("android.intent.extra.STREAM", uri);
            intent.setType("video/mp4");
            intent.addFlags(1);
            try
            {
                startActivity(intent);
                return;
            }
            catch(ActivityNotFoundException activitynotfoundexception)
            {
                Toast.makeText(getApplicationContext(), "Instagram Not Installed", 0).show();
                return;
            }
        }
        if(integer != null && integer.intValue() == R.id.fab4)
        {
            Uri uri = Uri.parse(videoUrl);
            Intent intent = new Intent("android.intent.action.SEND");
            intent.setType("video/*");
            intent.putExtra("android.intent.extra.STREAM", uri);
            try
            {
                startActivity(intent);
            }
            catch(ActivityNotFoundException activitynotfoundexception)
            {
            }
        }
    }

    /**
     * Extras are read before the views are bound, so the title and player URI are ready when they
     * are set.
     */
    @Override
    protected final void onCreate(Bundle bundle)
    {
        super.onCreate(bundle);
        setContentView(R.layout.activity_video_view);
        context = this;
        videoName = getIntent().getStringExtra("name");
        videoUrl = getIntent().getStringExtra("url");
        // Called once on each creation of this screen.
        AppConfig.instance.rotateInterstitialAd();
        nameText = (TextView)findViewById(R.id.txtName);
        adLayout = (LinearLayout)findViewById(R.id.layoutAdv);
        videoView = (VideoView)findViewById(R.id.VideoView);
        backButton = (RelativeLayout)findViewById(R.id.btnBack);
        deleteButton = (RelativeLayout)findViewById(R.id.btnDelet);
        // Each view is null-checked, so a layout missing one of these ids leaves that control
        // inactive rather than crashing.
        if(backButton != null)
            backButton.setOnClickListener(this);
        if(deleteButton != null)
            deleteButton.setOnClickListener(this);
        whatsappButton = (FloatingActionButton)findViewById(R.id.fab1);
        facebookButton = (FloatingActionButton)findViewById(R.id.fab2);
        instagramButton = (FloatingActionButton)findViewById(R.id.fab3);
        shareButton = (FloatingActionButton)findViewById(R.id.fab4);
        if(whatsappButton != null)
            whatsappButton.setOnClickListener(this);
        if(facebookButton != null)
            facebookButton.setOnClickListener(this);
        if(instagramButton != null)
            instagramButton.setOnClickListener(this);
        if(shareButton != null)
            shareButton.setOnClickListener(this);
        if(nameText != null)
            nameText.setText(videoName);
        // A parse or player error here leaves the player without a source and shows nothing to the
        // user.
        try
        {
            Uri uri = Uri.parse(videoUrl);
            if(videoView != null)
                videoView.setVideoURI(uri);
        }
        catch(Exception exception) { }
        // The listener is registered after the URI is set and reaches the player through the
        // static accessor.
        if(videoView != null)
            videoView.setOnPreparedListener(new OnPreparedListener() {

                @Override
                public final void onPrepared()
                {
                    // Playback starts as soon as the player is prepared.
                    VideoView videoview = getVideoView(VideoViewActivity.this);
                    if(videoview != null)
                        videoview.start();
                }

            });
        // Banners are requested only when AppConfig reports a network; otherwise the ad layout is
        // left as inflated.
        if(AppConfig.instance.isNetworkAvailable(context))
        {
            // Clearing first keeps at most one banner in the layout.
            if(adLayout != null)
                adLayout.removeAllViews();
            final AdView adView = new AdView(context, AppConfig.instance.getFbAdPlacementPlayer(), AdSize.BANNER_HEIGHT_50);
            if(adLayout != null)
                adLayout.addView(adView);
            // The listener is attached before loadAd below, so the error callback that triggers
            // the fallback is not missed.
            adView.setAdListener(new AdListener() {

                @Override
                public void onAdLoaded(Ad ad)
                {
                }

                @Override
                public void onError(Ad ad, AdError adError)
                {
                    // Fall back to an AdMob banner when the Facebook banner fails
                    if(getAdLayout() != null)
                        getAdLayout().removeAllViews();
                    // The AdMob banner uses this activity as its context, the standard banner size
                    // and the unit id from AppConfig. It replaces the failed Facebook view in the
                    // cleared layout.
                    com.google.android.gms.ads.AdView bannerView = new com.google.android.gms.ads.AdView(VideoViewActivity.this);
                    bannerView.setAdSize(com.google.android.gms.ads.AdSize.BANNER);
                    bannerView.setAdUnitId(AppConfig.instance.getAdmobBannerId());
                    if(getAdLayout() != null)
                        getAdLayout().addView(bannerView);
                    bannerView.loadAd((new AdRequest.Builder()).build());
                }

                @Override
                public void onAdClicked(Ad ad)
                {
                }

                @Override
                public void onLoggingImpression(Ad ad)
                {
                }

            });
            // Starts the Facebook request; its outcome arrives on the listener above.
            adView.loadAd();
        }
    }
}

/*
 * Shows wallpapers full screen in a swipeable pager, starting at the page given by the "pos"
 * extra. The user can save the current one as a JPEG or set it as the device wallpaper. The pager
 * and both actions use AppConfig's getReportedVideos list, whose entries are maps holding an
 * "image" URL. Each action shows the progress dialog, has Glide load the current entry as a bitmap
 * and stores it with setBitmap. It then calls saveImage or setAsWallpaper, which read that stored
 * bitmap and close the dialog. onPageSelected keeps currentPosition in step with the visible page.
 */
package com.zenverex.cricketstatus.activity;

import android.app.ProgressDialog;
import android.app.WallpaperManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.zenverex.cricketstatus.R;
import com.zenverex.cricketstatus.adapter.WallpaperPagerAdapter;
import com.zenverex.cricketstatus.utilsfile.AppConfig;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.github.clans.fab.FloatingActionButton;
import com.github.clans.fab.FloatingActionMenu;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;

public final class WallpaperDetailActivity extends AppCompatActivity
    implements android.support.v4.view.ViewPager.OnPageChangeListener,  android.view.View.OnClickListener
{

    private WallpaperPagerAdapter pagerAdapter;
    private ViewPager viewPager;
    private FloatingActionButton downloadButton;
    private FloatingActionButton setButton;
    private RelativeLayout headerLayout;
    private RelativeLayout backLayout;
    private FloatingActionMenu actionMenu;
    /**
     * With an interval of 5, pages 5, 10, 15 and so on hide the action menu; page 0 never does.
     */
    private final int adInterval = 5;
    /**
     * Index into AppConfig's list that the download and set actions load; onPageSelected keeps it
     * current.
     */
    private int currentPosition;
    private int initialPosition;
    private Context context;
    /**
     * setBitmap fills this from the Glide callbacks, and saveImage and setAsWallpaper read it, so
     * it holds the most recently loaded image.
     */
    private Bitmap bitmap;
    private ProgressDialog progressDialog;

    public WallpaperDetailActivity()
    {
    }

    @Override
    public final void onPageSelected(int position)
    {
        currentPosition = position;
        // Hide the action menu on every adInterval-th page
        if(position % adInterval == 0 && position != 0)
        {
            if(actionMenu != null)
                actionMenu.setVisibility(8);
        } else
        {
            // Every other page, page 0 included, shows the menu again, so moving from page 10 to
            // 11 restores it.
            if(actionMenu != null)
                actionMenu.setVisibility(0);
        }
    }

    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
    {
    }

    public final void setBitmap(Bitmap bitmap1)
    {
        bitmap = bitmap1;
    }

    @Override
    public final void onPageScrollStateChanged(int state)
    {
    }

    /**
     * Applies the stored bitmap through the system WallpaperManager. On IOException the dialog is
     * closed without any toast.
     */
    public final void setAsWallpaper()
    {
        WallpaperManager wallpapermanager = WallpaperManager.getInstance(getApplicationContext());
        try
        {
            wallpapermanager.setBitmap(bitmap);
            if(progressDialog != null)
                progressDialog.dismiss();
            Toast.makeText(context, "Wallpaper Set.", Toast.LENGTH_SHORT).show();
            return;
        }
        catch(IOException ioexception)
        {
            if(progressDialog != null)
                progressDialog.dismiss();
        }
    }

    public final void saveImage()
    {
        // The image is first compressed to JPEG at quality 100 in memory, then written out in one
        // call.
        ByteArrayOutputStream bytearrayoutputstream = new ByteArrayOutputStream();
        if(bitmap != null)
            bitmap.compress(android.graphics.Bitmap.CompressFormat.JPEG, 100, bytearrayoutputstream);
        File file = new File((new StringBuilder()).append(Environment.getExternalStorageDirectory().toString()).append("/CricketWallpaper/").toString());
        // mkdir creates only the final folder. If it cannot, the file steps below throw and the
        // catch shows "Image not saved".
        if(!file.isDirectory())
            file.mkdir();
        String s = file.getAbsolutePath().toString();
        // The name is the prefix plus the current time in milliseconds: a time of 123456 gives
        // CricketWallpaper123456.jpg, so each save makes a new file.
        String fileName = (new StringBuilder()).append("CricketWallpaper").append(System.currentTimeMillis()).append(".jpg").toString();
        File file1 = new File(s, fileName);
        try
        {
            file1.createNewFile();
            FileOutputStream fileoutputstream = new FileOutputStream(file1);
            fileoutputstream.write(bytearrayoutputstream.toByteArray());
            fileoutputstream.close();
            Toast.makeText(getApplicationContext(), "Image saved successfully", Toast.LENGTH_LONG).show();
        }
        catch(Exception exception)
        {
            Toast.makeText(getApplicationContext(), "Image not saved", Toast.LENGTH_LONG).show();
        }
        // The dialog is dismissed only when it is still showing.
        Boolean flag = progressDialog == null ? null : Boolean.valueOf(progressDialog.isShowing());
        if(flag.booleanValue() && progressDialog != null)
            progressDialog.dismiss();
    }

    @Override
    public final void onClick(View view)
    {
        Integer integer;
        if(view == null)
            integer = null;
        else
            integer = Integer.valueOf(view.getId());
        // Download shows the dialog, fetches the current page's image as a bitmap, then saves it
        // once it is ready.
        if(integer != null && integer.intValue() == R.id.lblDownload)
        {
            ProgressDialog progressdialog = progressDialog;
            if(progressdialog != null)
                progressdialog.show();
            // Glide loads the "image" URL of the entry at currentPosition. The callback runs only
            // after loading, so the dialog stays up until saveImage finishes.
            Glide.with(context).asBitmap().load((String)((HashMap)AppConfig.instance.getReportedVideos().get(currentPosition)).get("image")).into(new SimpleTarget<Bitmap>() {

                @Override
                public void onResourceReady(Bitmap bitmap1, Transition<? super Bitmap> transition)
                {
                    setBitmap(bitmap1);
                    saveImage();
                }

            });
            return;
        }
        if(integer != null && integer.intValue() == R.id.layoutBack)
        {
            onBackPressed();
            return;
        }
        // Any id other than the set button ends here without action.
        if(integer == null || integer.intValue() != R.id.lblSet)
            return;
        ProgressDialog progressdialog1 = progressDialog;
        if(progressdialog1 != null)
            progressdialog1.show();
        // Same fetch as download, but the ready bitmap is applied as the wallpaper.
        Glide.with(context).asBitmap().load((String)((HashMap)AppConfig.instance.getReportedVideos().get(currentPosition)).get("image")).into(new SimpleTarget<Bitmap>() {

            @Override
            public void onResourceReady(Bitmap bitmap1, Transition<? super Bitmap> transition)
            {
                setBitmap(bitmap1);
                setAsWallpaper();
            }

        });
    }

    @Override
    protected final void onCreate(Bundle bundle)
    {
        super.onCreate(bundle);
        getWindow().setFlags(1024, 1024);
        setContentView(R.layout.activity_wallpaper_detail);
        context = this;
        AppConfig.instance.rotateInterstitialAd();
        // Defaults to 0 when the extra is absent.
        initialPosition = getIntent().getIntExtra("pos", 0);
        // Set by hand because the page-change listener is only registered at the end, so the jump
        // to the initial page does not go through onPageSelected.
        currentPosition = initialPosition;
        viewPager = (ViewPager)findViewById(R.id.pager);
        downloadButton = (FloatingActionButton)findViewById(R.id.lblDownload);
        setButton = (FloatingActionButton)findViewById(R.id.lblSet);
        backLayout = (RelativeLayout)findViewById(R.id.layoutBack);
        headerLayout = (RelativeLayout)findViewById(R.id.layoutHeader);
        actionMenu = (FloatingActionMenu)findViewById(R.id.menu_red);
        progressDialog = new ProgressDialog(context);
        if(progressDialog != null)
            progressDialog.setMessage("Please Wait..");
        if(progressDialog != null)
            progressDialog.setCancelable(false);
        // The pager and the actions share the same list, so a page index equals a list index.
        pagerAdapter = new WallpaperPagerAdapter(context, AppConfig.instance.getReportedVideos());
        if(viewPager != null)
            viewPager.setAdapter(pagerAdapter);
        if(viewPager != null)
            viewPager.setCurrentItem(initialPosition);
        if(downloadButton != null)
            downloadButton.setOnClickListener(this);
        if(setButton != null)
            setButton.setOnClickListener(this);
        if(backLayout != null)
            backLayout.setOnClickListener(this);
        if(viewPager != null)
            viewPager.addOnPageChangeListener(this);
    }
}

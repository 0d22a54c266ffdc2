/*
 * Covers the home screen: start-up configuration and banner, the buttons that open other screens
 * or outside apps, the exit dialog on back, and the interstitial counter kept in shared
 * preferences across resumes.
 */
package com.zenverex.cricketstatus;

import static com.zenverex.cricketstatus.TestSupport.clickText;
import static com.zenverex.cricketstatus.TestSupport.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;

import com.zenverex.cricketstatus.activity.HomeActivity;
import com.zenverex.cricketstatus.activity.MainHomeActivity;
import com.zenverex.cricketstatus.activity.WallpaperActivity;
import com.zenverex.cricketstatus.utilsfile.AppConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class MainHomeActivityTest {

    @Test
    public void startInitialisesTheAppAndFallsBackToAnAdMobBanner() throws Exception {
        MainHomeActivity activity = Robolectric.setupActivity(MainHomeActivity.class);
        // Start-up sets AppConfig's server URL from the server_url resource, the base that every
        // request URL begins with.
        assertEquals(activity.getString(R.string.server_url), AppConfig.instance.getServerUrl());
        LinearLayout banner = activity.findViewById(R.id.layoutAdv);
        // The banner layout ends with exactly one child, an AdMob AdView, which may be added after
        // setup, hence the wait.
        idleUntil(() -> banner.getChildAt(0) instanceof com.google.android.gms.ads.AdView);
        assertEquals(1, banner.getChildCount());
    }

    @Test
    public void homeButtonsOpenTheirScreens() throws Exception {
        MainHomeActivity activity = Robolectric.setupActivity(MainHomeActivity.class);
        View root = activity.getWindow().getDecorView();
        clickText(root, "Videos");
        assertEquals(HomeActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        clickText(root, "Wallpapers");
        assertEquals(WallpaperActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        clickText(root, "Share App");
        // Sharing goes through a chooser whose wrapped intent carries plain text that mentions the
        // app name.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("text/plain", share.getType());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains(activity.getString(R.string.app_name)));
        clickText(root, "Rate Us");
        // Rating opens the store through the market scheme with the app's own package id.
        assertEquals("market://details?id=com.zenverex.cricketstatus", shadowOf(activity).getNextStartedActivity().getDataString());
        clickText(root, "More Apps");
        assertTrue(shadowOf(activity).getNextStartedActivity().getDataString().startsWith("https://play.google.com/store/apps/developer"));
    }

    @Test
    public void backAsksBeforeExitAndCancelStays() throws Exception {
        MainHomeActivity activity = Robolectric.setupActivity(MainHomeActivity.class);
        activity.onBackPressed();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(R.string.exit_dec), shadowOf(dialog).getMessage());
        // Cancel closes the dialog and keeps the activity running.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idleUntil(() -> !dialog.isShowing());
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        // Confirming on a second back press finishes the activity.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idleUntil(activity::isFinishing);
    }

    /** Each return to home rotates the interstitial; the fourth shows one and the count starts again. */
    @Test
    public void everyFourthOpeningShowsAnInterstitial() {
        ActivityController<MainHomeActivity> home = Robolectric.buildActivity(MainHomeActivity.class).setup();
        int[] flags = new int[4];
        for (int i = 0; i < 4; i++) {
            // AdvFlag is read before each pause and resume; 1 is only the default for a missing
            // key.
            flags[i] = home.get().getSharedPreferences("VIDEOSTATUS", Context.MODE_PRIVATE).getInt("AdvFlag", 1);
            home.pause().resume();
        }
        // Setup already resumed once, moving the default 1 to 2; three more resumes give 3, 4 and
        // then 1 again, so the counter cycles through four values.
        assertEquals("[2, 3, 4, 1]", java.util.Arrays.toString(flags));
    }
}

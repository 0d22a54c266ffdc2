/*
 * Drives the video list screen the way a user reaches it from home: rows from the test server, the
 * offline panel and retry, the header links and the downloads view. openFromHome builds
 * HomeActivity from the intent that home actually starts, so its extras and component match a real
 * tap.
 */
package com.zenverex.cricketstatus;

import static com.zenverex.cricketstatus.TestSupport.clickText;
import static com.zenverex.cricketstatus.TestSupport.idleUntil;
import static com.zenverex.cricketstatus.TestSupport.openOfflineThenRetry;
import static com.zenverex.cricketstatus.TestSupport.pointAppAtServer;
import static com.zenverex.cricketstatus.TestSupport.row;
import static com.zenverex.cricketstatus.TestSupport.rowCount;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.zenverex.cricketstatus.activity.HomeActivity;
import com.zenverex.cricketstatus.activity.MainHomeActivity;
import com.zenverex.cricketstatus.activity.NotificationDetailActivity;
import com.zenverex.cricketstatus.activity.PrivacyPolicyActivity;
import com.zenverex.cricketstatus.activity.SearchActivity;
import com.zenverex.cricketstatus.activity.VideoViewActivity;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

    private HomeActivity openFromHome() throws Exception {
        MainHomeActivity home = Robolectric.setupActivity(MainHomeActivity.class);
        // Placed after home is set up, since home's start-up writes the resource server URL into
        // AppConfig.
        pointAppAtServer();
        clickText(home.getWindow().getDecorView(), "Videos");
        // Builds the screen from the intent the Videos button started instead of a hand-made one.
        return Robolectric.buildActivity(HomeActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
    }

    @Test
    public void videoListShowsServerVideosWithAdSlotsAndOpensDetail() throws Exception {
        HomeActivity activity = openFromHome();
        RecyclerView list = activity.findViewById(R.id.listLatest);
        // Seven rows are six videos plus the ad slot at position 5; waiting on the count lets the
        // queued Volley reply arrive.
        idleUntil(() -> rowCount(list) == 7);
        assertEquals("Last Over Six", ((TextView) row(list, 0, 1).findViewById(R.id.lblTitle)).getText().toString());
        assertEquals(View.VISIBLE, row(list, 5, 1).findViewById(R.id.layoutAdv).getVisibility());
        assertEquals(View.GONE, row(list, 5, 1).findViewById(R.id.layoutData).getVisibility());
        // Tapping the ad slot must neither open a screen nor close this one.
        row(list, 5, 1).performClick();
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertFalse(activity.isFinishing());
        row(list, 0, 1).performClick();
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(NotificationDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The detail receives the server base joined with the video's media path, and the display
        // name as VideoName.
        assertEquals(pointAppAtServer() + "media/clip_red.mp4", detail.getStringExtra("VideoLink"));
        assertEquals("Last Over Six", detail.getStringExtra("VideoName"));
    }

    @Test
    public void offlineVideoListShowsConnectionPanelSendsNothingAndRetryReloads() throws Exception {
        pointAppAtServer();
        // The 7 is the same row count that the online test waits for.
        openOfflineThenRetry(HomeActivity.class, 7);
    }

    @Test
    public void headerOpensSearchAndPrivacyPolicy() throws Exception {
        HomeActivity activity = openFromHome();
        clickText(activity.getWindow().getDecorView(), "Search");
        assertEquals(SearchActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        clickText(activity.getWindow().getDecorView(), "Privacy");
        Intent privacy = shadowOf(activity).getNextStartedActivity();
        PrivacyPolicyActivity policy = Robolectric.buildActivity(PrivacyPolicyActivity.class, privacy).setup().get();
        WebView page = policy.findViewById(R.id.webview1);
        // The privacy page is a bundled asset, so it loads without the network.
        assertEquals("file:///android_asset/privacypolicy.html", shadowOf(page).getLastLoadedUrl());
        policy.findViewById(R.id.btnBack).performClick();
        idleUntil(policy::isFinishing);
    }

    @Test
    public void downloadsListsSavedVideosAndOpensThePlayer() throws Exception {
        // openDownloads reads the folder named by AppConfig's app name, which this path has to
        // match.
        File folder = new File(Environment.getExternalStorageDirectory(), "CricketVideoStatus");
        folder.mkdirs();
        File saved = new File(folder, "1700000000000.mp4");
        saved.createNewFile();
        HomeActivity activity = openFromHome();
        clickText(activity.getWindow().getDecorView(), "Downloads");
        RecyclerView list = activity.findViewById(R.id.listLatest);
        // One file gives one row; the first slot position, 5, is never reached.
        assertEquals(1, rowCount(list));
        assertEquals(saved.getName(), ((TextView) row(list, 0, 1).findViewById(R.id.lblTitle)).getText().toString());
        row(list, 0, 1).performClick();
        Intent player = shadowOf(activity).getNextStartedActivity();
        assertEquals(VideoViewActivity.class.getName(), player.getComponent().getClassName());
        // The player gets the file's absolute path as its url extra, the value openDownloads
        // stored.
        assertEquals(saved.getAbsolutePath(), player.getStringExtra("url"));
    }
}

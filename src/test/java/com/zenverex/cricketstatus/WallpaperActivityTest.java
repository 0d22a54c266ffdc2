/*
 * Checks the wallpaper grid and its detail screen against the local server set before each test.
 * openDetail waits for seven grid items and checks the ad slot. It then taps a position and starts
 * the detail screen with the intent the grid sent. The tests cover a failed download and a
 * successful one into the CricketWallpaper folder, setting the wallpaper, and closing the screen.
 * They also cover hiding the action menu on the ad page, and the offline panel followed by a
 * retry.
 */
package com.zenverex.cricketstatus;

import static com.zenverex.cricketstatus.TestSupport.idleUntil;
import static com.zenverex.cricketstatus.TestSupport.openOfflineThenRetry;
import static com.zenverex.cricketstatus.TestSupport.pointAppAtServer;
import static com.zenverex.cricketstatus.TestSupport.row;
import static com.zenverex.cricketstatus.TestSupport.rowCount;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.WallpaperManager;
import android.content.Intent;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.zenverex.cricketstatus.activity.WallpaperActivity;
import com.zenverex.cricketstatus.activity.WallpaperDetailActivity;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class WallpaperActivityTest {

    @Before
    public void pointAtServer() throws Exception {
        pointAppAtServer();
    }

    /** The wallpaper grid of the server's six wallpapers, an ad slot at 5, and the tapped one's detail. */
    private WallpaperDetailActivity openDetail(int position) throws Exception {
        WallpaperActivity activity = Robolectric.setupActivity(WallpaperActivity.class);
        RecyclerView grid = activity.findViewById(R.id.listLatest);
        // idleUntil runs the main looper, where the list response arrives, until the adapter
        // reports 7 items.
        idleUntil(() -> rowCount(grid) == 7);
        // With two columns, position 5 is in row 5/2 = 2 and column 5%2 = 1, the right cell of the
        // third row.
        assertEquals(View.VISIBLE, row(grid, 5, 2).findViewById(R.id.layoutAdv).getVisibility());
        row(grid, position, 2).performClick();
        Intent detail = shadowOf(activity).getNextStartedActivity();
        // The pos extra is the adapter position itself, ad slot included, so tapping 2 sends 2.
        assertEquals(position, detail.getIntExtra("pos", -1));
        return Robolectric.buildActivity(WallpaperDetailActivity.class, detail).setup().get();
    }

    @Test
    public void tappedWallpaperDownloadsAndIsSet() throws Exception {
        WallpaperDetailActivity detail = openDetail(2);
        // A plain file with the folder's name stops the folder from being created, so the first
        // download must report failure.
        File blocker = new File(Environment.getExternalStorageDirectory(), "CricketWallpaper");
        blocker.createNewFile();
        detail.findViewById(R.id.lblDownload).performClick();
        idleUntil(() -> "Image not saved".equals(ShadowToast.getTextOfLatestToast()));
        // Removing the file lets the second download create the folder.
        blocker.delete();
        detail.findViewById(R.id.lblDownload).performClick();
        idleUntil(() -> "Image saved successfully".equals(ShadowToast.getTextOfLatestToast()));
        File[] saved = new File(Environment.getExternalStorageDirectory(), "CricketWallpaper").listFiles();
        // Exactly one file shows that the failed attempt left nothing behind.
        assertEquals(1, saved.length);
        assertTrue(saved[0].getName().endsWith(".jpg") && saved[0].length() > 0);
        detail.findViewById(R.id.lblSet).performClick();
        idleUntil(() -> "Wallpaper Set.".equals(ShadowToast.getTextOfLatestToast()));
        // Robolectric's WallpaperManager shadow records the bitmap set for the system screen.
        assertNotNull(shadowOf(WallpaperManager.getInstance(detail)).getBitmap(WallpaperManager.FLAG_SYSTEM));
        detail.findViewById(R.id.layoutBack).performClick();
        idleUntil(detail::isFinishing);
    }

    @Test
    public void actionMenuHidesOnAdPages() throws Exception {
        WallpaperDetailActivity detail = openDetail(0);
        ViewPager pager = detail.findViewById(R.id.pager);
        View menu = detail.findViewById(R.id.menu_red);
        // Page 5 is the grid's ad slot; the menu hides there and returns on page 6 and on page 0.
        pager.setCurrentItem(5);
        assertEquals(View.GONE, menu.getVisibility());
        pager.setCurrentItem(6);
        assertEquals(View.VISIBLE, menu.getVisibility());
        pager.setCurrentItem(0);
        assertEquals(View.VISIBLE, menu.getVisibility());
    }

    @Test
    public void offlineGridShowsConnectionPanelSendsNothingAndRetryReloads() throws Exception {
        openOfflineThenRetry(WallpaperActivity.class, 7);
    }
}

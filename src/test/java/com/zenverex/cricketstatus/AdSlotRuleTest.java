/*
 * Checks the row count each list adapter builds from a given number of entries, and the padded
 * list AppConfig reports after a WallpaperAdapter is built. A real entry names its index under the
 * image key, while an ad slot is an empty map.
 */
package com.zenverex.cricketstatus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.zenverex.cricketstatus.adapter.LatestAdapter;
import com.zenverex.cricketstatus.adapter.VideoAdapter;
import com.zenverex.cricketstatus.adapter.VideoListAdapter;
import com.zenverex.cricketstatus.adapter.WallpaperAdapter;
import com.zenverex.cricketstatus.utilsfile.AppConfig;

import java.util.ArrayList;
import java.util.HashMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Every adapter puts an empty ad slot at each fifth position after the first. */
@RunWith(RobolectricTestRunner.class)
public class AdSlotRuleTest {

    /**
     * Gives each entry an image value of entry followed by its index, so any row can be traced
     * back to the entry it came from.
     */
    private static ArrayList<HashMap<String, String>> entries(int count) {
        ArrayList<HashMap<String, String>> entries = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            HashMap<String, String> entry = new HashMap<>();
            entry.put("image", "entry" + i);
            entries.add(entry);
        }
        return entries;
    }

    @Test
    public void twelveEntriesGiveFourteenRowsAndFewerThanFiveGiveNoSlot() {
        Context context = RuntimeEnvironment.getApplication();
        // Twelve entries gain slots at positions 5 and 10; the next slot would be 15, past the
        // last row 13, so 12 + 2 = 14.
        assertEquals(14, new LatestAdapter(context, entries(12)).getItemCount());
        assertEquals(14, new VideoAdapter(context, entries(12)).getItemCount());
        assertEquals(14, new VideoListAdapter(context, entries(12)).getItemCount());
        // Four entries fill positions 0 to 3 and never reach position 5, so no slot is added.
        assertEquals(4, new VideoAdapter(context, entries(4)).getItemCount());
        assertEquals(14, new WallpaperAdapter(context, entries(12)).getItemCount());
        assertTrue(AppConfig.instance.getReportedVideos().get(5).isEmpty());
        assertTrue(AppConfig.instance.getReportedVideos().get(10).isEmpty());
        // Entries 0 to 4 keep their positions, and the slot at 5 pushes entry5 to row 6 and
        // entry11 to row 13.
        assertEquals("entry4", AppConfig.instance.getReportedVideos().get(4).get("image"));
        assertEquals("entry5", AppConfig.instance.getReportedVideos().get(6).get("image"));
        assertEquals("entry11", AppConfig.instance.getReportedVideos().get(13).get("image"));
        assertEquals(4, new WallpaperAdapter(context, entries(4)).getItemCount());
    }

    @Test
    public void fourteenEntriesAllGetARowAfterThreeSlots() {
        Context context = RuntimeEnvironment.getApplication();
        // With fourteen entries the third slot lands at 15 and entry13 takes row 16, giving 14 + 3
        // = 17.
        assertEquals(17, new LatestAdapter(context, entries(14)).getItemCount());
        assertEquals(17, new VideoAdapter(context, entries(14)).getItemCount());
        assertEquals(17, new VideoListAdapter(context, entries(14)).getItemCount());
        assertEquals(17, new WallpaperAdapter(context, entries(14)).getItemCount());
        assertTrue(AppConfig.instance.getReportedVideos().get(15).isEmpty());
        assertEquals("entry13", AppConfig.instance.getReportedVideos().get(16).get("image"));
    }
}

/*
 * Checks the search screen under Robolectric against the local server that pointAppAtServer sets
 * before each test. One test grows the query a letter at a time. Three letters open no dialog.
 * Four letters load two rows, and tapping the second opens the detail screen with that row's video
 * name. A five-letter search must leave the count of Volley dispatcher threads unchanged. The
 * other two tests check that a submitted query with no hits shows the no-record panel over an
 * empty list, and that a query submitted offline shows the connection panel and opens no dialog.
 */
package com.zenverex.cricketstatus;

import static com.zenverex.cricketstatus.TestSupport.goOffline;
import static com.zenverex.cricketstatus.TestSupport.idleUntil;
import static com.zenverex.cricketstatus.TestSupport.pointAppAtServer;
import static com.zenverex.cricketstatus.TestSupport.row;
import static com.zenverex.cricketstatus.TestSupport.rowCount;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.SearchView;
import android.widget.TextView;

import com.android.volley.NetworkDispatcher;
import com.zenverex.cricketstatus.activity.NotificationDetailActivity;
import com.zenverex.cricketstatus.activity.SearchActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {

    @Before
    public void pointAtServer() throws Exception {
        pointAppAtServer();
    }

    @Test
    public void fourCharactersSearchAndATapOpensDetail() throws Exception {
        SearchActivity activity = Robolectric.setupActivity(SearchActivity.class);
        RecyclerView list = activity.findViewById(R.id.listLatest);
        SearchView search = activity.findViewById(R.id.searchView);
        search.setQuery("cat", false);
        // No dialog exists yet, so the three-letter query started nothing that shows one.
        assertNull(ShadowDialog.getLatestDialog());
        search.setQuery("catc", false);
        // Runs the main looper until the adapter holds two items; idleUntil fails after 500 rounds
        // of 20 ms.
        idleUntil(() -> rowCount(list) == 2);
        assertTrue(list.getHeight() > 0);
        // With one column, row(list, 0, 1) is the first cell of the first row, so this reads the
        // first result's title.
        assertEquals("Super Catch", ((TextView) row(list, 0, 1).findViewById(R.id.lblTitle)).getText().toString());
        row(list, 1, 1).performClick();
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(NotificationDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("Diving Catch at Slip", detail.getStringExtra("VideoName"));

        // Counts live NetworkDispatcher threads before the next search; the check after it fails
        // if that search leaves more or fewer running.
        long dispatchers = volleyDispatchers();
        search.setQuery("catch", false);
        // The dialog must exist here, or getLatestDialog gives null and the lambda throws; the
        // wait ends once the dialog is dismissed.
        idleUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals(dispatchers, volleyDispatchers());
    }

    private static long volleyDispatchers() {
        return Thread.getAllStackTraces().keySet().stream().filter(thread -> thread instanceof NetworkDispatcher).count();
    }

    @Test
    public void submittedSearchWithoutResultsShowsNoRecordPanel() throws Exception {
        SearchActivity activity = Robolectric.setupActivity(SearchActivity.class);
        ((SearchView) activity.findViewById(R.id.searchView)).setQuery("zz", true);
        View noRecord = activity.findViewById(R.id.layoutNorecord);
        idleUntil(() -> noRecord.getVisibility() == View.VISIBLE);
        assertEquals(0, rowCount(activity.findViewById(R.id.listLatest)));
    }

    @Test
    public void offlineSearchShowsConnectionPanelAndSendsNothing() {
        goOffline();
        SearchActivity activity = Robolectric.setupActivity(SearchActivity.class);
        ((SearchView) activity.findViewById(R.id.searchView)).setQuery("catch", true);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.layoutConnection).getVisibility());
        assertNull(ShadowDialog.getLatestDialog());
    }
}

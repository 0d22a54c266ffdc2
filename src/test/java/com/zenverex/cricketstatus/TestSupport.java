package com.zenverex.cricketstatus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenverex.cricketstatus.utilsfile.AppConfig;

import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import server.VideoServer;

/** Shared steps of the tests: the server stand-in, the main looper, the network and the views. */
final class TestSupport {
    /**
     * Once set, later calls reuse the running server instead of starting another.
     */
    private static String serverUrl;

    /** Starts the server stand-in once on a free port and points the app's server setting at it. */
    static String pointAppAtServer() throws Exception {
        if (serverUrl == null) {
            // Port 0 binds any free port; the bound one is read back for the URL.
            serverUrl = "http://127.0.0.1:" + VideoServer.start(0).getAddress().getPort() + "/";
        }
        AppConfig.instance.setServerUrl(serverUrl);
        return serverUrl;
    }

    /** Runs the main looper, where Volley, Glide and the ad stand-ins deliver, until the condition holds. */
    static void idleUntil(BooleanSupplier condition) throws InterruptedException {
        // At most 500 rounds with 20 ms pauses, about 10 seconds of waiting before the test fails.
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            // Idling runs only what is already queued; the pause lets worker threads post their
            // results.
            Thread.sleep(20);
        }
        fail("condition not met in time");
    }

    static void goOffline() {
        // Clearing the wifi and mobile entries too leaves no connection for either way of
        // checking.
        shadowOf(connectivity()).setActiveNetworkInfo(null);
        shadowOf(connectivity()).setNetworkInfo(ConnectivityManager.TYPE_WIFI, null);
        shadowOf(connectivity()).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
    }

    static void goOnline() {
        // Only the active network is restored; the wifi and mobile entries stay null.
        shadowOf(connectivity()).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
    }

    private static ConnectivityManager connectivity() {
        return (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    /** Opens the screen offline: it shows the connection panel and sends nothing; back online, retry loads its list. */
    static void openOfflineThenRetry(Class<? extends Activity> screen, int rows) throws InterruptedException {
        goOffline();
        Activity activity = Robolectric.setupActivity(screen);
        View panel = activity.findViewById(R.id.layoutConnection);
        assertEquals(View.VISIBLE, panel.getVisibility());
        assertNull(ShadowDialog.getLatestDialog());
        goOnline();
        activity.findViewById(R.id.txtRetry).performClick();
        // The panel must hide as soon as retry is clicked, before any response arrives.
        assertEquals(View.GONE, panel.getVisibility());
        idleUntil(() -> rowCount(activity.findViewById(R.id.listLatest)) == rows);
    }

    /** The view a RecyclerView stand-in shows for an adapter position, with the given columns. */
    static View row(RecyclerView list, int position, int columns) {
        // The RecyclerView here holds one vertical layout whose children are rows of columns
        // cells; position 5 with 2 columns is row 2, cell 1.
        ViewGroup rows = (ViewGroup) list.getChildAt(0);
        return ((ViewGroup) rows.getChildAt(position / columns)).getChildAt(position % columns);
    }

    static int rowCount(RecyclerView list) {
        return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }

    /** Clicks the shown view whose text is the given word. */
    static void clickText(View root, String text) {
        View view = find(root, text);
        if (view == null) {
            fail("no view shows " + text);
        }
        view.performClick();
    }

    private static View find(View view, String text) {
        // contentEquals compares any CharSequence text; the first match in depth-first order wins.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private TestSupport() {}
}

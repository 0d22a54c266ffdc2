/*
 * Opens the video screen on an empty .mp4 created in the app's cache folder, passing its path and
 * name as extras. The tests check that the shown name and the video URI come from those extras.
 * They check that four buttons each start an ACTION_SEND whose stream is the file, three aimed at
 * fixed packages and the fourth at none. Confirming delete must remove the file and finish the
 * screen, while cancelling keeps both. Sharing to an app that is not installed must show that
 * app's toast.
 */
package com.zenverex.cricketstatus;

import static com.zenverex.cricketstatus.TestSupport.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.TextView;
import android.widget.VideoView;

import com.zenverex.cricketstatus.activity.VideoViewActivity;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class VideoViewActivityTest {

    /**
     * Set by open, so that the tests can compare the screen's extras and the file's existence
     * against it.
     */
    private File saved;

    private VideoViewActivity open() throws Exception {
        saved = new File(RuntimeEnvironment.getApplication().getCacheDir(), "1700000000000.mp4");
        saved.createNewFile();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoViewActivity.class)
                .putExtra("url", saved.getAbsolutePath()).putExtra("name", saved.getName());
        // buildActivity takes the intent, because setupActivity would start the screen without
        // these extras.
        return Robolectric.buildActivity(VideoViewActivity.class, intent).setup().get();
    }

    @Test
    public void playsSharesAndDeletesAfterConfirmation() throws Exception {
        VideoViewActivity activity = open();
        assertEquals(saved.getName(), ((TextView) activity.findViewById(R.id.txtName)).getText().toString());
        assertEquals(saved.getAbsolutePath(), shadowOf((VideoView) activity.findViewById(R.id.VideoView)).getVideoURIString());
        // Each entry pairs with buttons[i]; null means the fourth share names no package and
        // leaves the choice of app to the system.
        String[] packages = {"com.whatsapp", "com.facebook.katana", "com.instagram.android", null};
        int[] buttons = {R.id.fab1, R.id.fab2, R.id.fab3, R.id.fab4};
        for (int i = 0; i < buttons.length; i++) {
            activity.findViewById(buttons[i]).performClick();
            Intent share = shadowOf(activity).getNextStartedActivity();
            assertEquals(Intent.ACTION_SEND, share.getAction());
            assertEquals(packages[i], share.getPackage());
            // The stream URI must print as the bare absolute path.
            assertEquals(saved.getAbsolutePath(), share.getParcelableExtra(Intent.EXTRA_STREAM).toString());
        }
        activity.findViewById(R.id.btnDelet).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Waits on the looper, because the screen may finish only after posted work runs.
        idleUntil(activity::isFinishing);
        assertFalse(saved.exists());
    }

    @Test
    public void deleteCancelledKeepsTheFile() throws Exception {
        VideoViewActivity activity = open();
        activity.findViewById(R.id.btnDelet).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Are you sure you want to delete this video ?", shadowOf(dialog).getMessage());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idleUntil(() -> !dialog.isShowing());
        assertTrue(saved.exists());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void shareToAMissingAppGivesItsToast() throws Exception {
        VideoViewActivity activity = open();
        // With this set, Robolectric throws ActivityNotFoundException when no activity resolves a
        // started intent, so the two toasts come from the screen handling that failure.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        activity.findViewById(R.id.fab1).performClick();
        assertEquals("Whatsapp have not been installed.", ShadowToast.getTextOfLatestToast());
        activity.findViewById(R.id.fab3).performClick();
        assertEquals("Instagram Not Installed", ShadowToast.getTextOfLatestToast());
    }
}

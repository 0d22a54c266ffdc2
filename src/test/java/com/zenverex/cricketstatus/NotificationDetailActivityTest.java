/*
 * Tests the video detail screen: playback of the passed link, downloading through DownloadManager
 * into the app folder, sharing the finished file to WhatsApp, the storage permission request, and
 * the back button. A custom DownloadManager.Request shadow lets the download land outside the
 * standard folders so that its path can be checked.
 */
package com.zenverex.cricketstatus;

import static com.zenverex.cricketstatus.TestSupport.idleUntil;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.DownloadManager;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.widget.TextView;

import com.zenverex.cricketstatus.activity.MainHomeActivity;
import com.zenverex.cricketstatus.activity.NotificationDetailActivity;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = NotificationDetailActivityTest.LegacyStorageRequest.class)
public class NotificationDetailActivityTest {
    /**
     * The app targets SDK 28, which a device runs with legacy external storage, where the download
     * folder may be any folder of it; Robolectric's own shadow allows only the standard folders.
     */
    @Implements(DownloadManager.Request.class)
    public static class LegacyStorageRequest extends ShadowDownloadManager.ShadowRequest {
        @RealObject
        private DownloadManager.Request request;

        /**
         * Resolves the folder as a child of the external storage root, creates it and sets the
         * destination there, returning the request so the real method's builder-style chaining
         * still works.
         */
        @Implementation
        @Override
        protected DownloadManager.Request setDestinationInExternalPublicDir(String dirType, String subPath) {
            File folder = new File(Environment.getExternalStorageDirectory(), dirType);
            folder.mkdirs();
            setDestinationFromBase(folder, subPath);
            return request;
        }
    }

    /**
     * The result arrays in the permission test line up index by index with this order.
     */
    private static final String[] PERMISSIONS = {
        Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.ACCESS_NETWORK_STATE
    };

    /**
     * Uses the same VideoLink and VideoName extras the video list passes when a row is tapped.
     */
    private NotificationDetailActivity open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NotificationDetailActivity.class)
                .putExtra("VideoLink", "http://127.0.0.1:1/media/clip_red.mp4")
                .putExtra("VideoName", "Last Over Six");
        return Robolectric.buildActivity(NotificationDetailActivity.class, intent).setup().get();
    }

    private DownloadManager downloads() {
        return (DownloadManager) RuntimeEnvironment.getApplication().getSystemService(android.content.Context.DOWNLOAD_SERVICE);
    }

    @Test
    public void playsDownloadsAndSharesTheVideoToWhatsApp() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMISSIONS);
        NotificationDetailActivity activity = open();
        assertEquals("Last Over Six", ((TextView) activity.findViewById(R.id.txtName)).getText().toString());
        assertEquals("http://127.0.0.1:1/media/clip_red.mp4", shadowOf((android.widget.VideoView) activity.findViewById(R.id.VideoView)).getVideoURIString());
        activity.findViewById(R.id.imgDownload).performClick();
        // With the permissions granted above, the click enqueues exactly one request.
        assertEquals(1, shadowOf(downloads()).getRequestCount());
        DownloadManager.Request request = shadowOf(downloads()).getRequest(0);
        File saved = new File(shadowOf(request).getDestination().getPath());
        // The shadow above puts the file directly in the app folder at the storage root.
        assertEquals(new File(Environment.getExternalStorageDirectory(), "CricketVideoStatus"), saved.getParentFile());
        saved.getParentFile().mkdirs();
        // The shadow downloads nothing, so the test writes the file's bytes itself.
        Files.write(saved.toPath(), new byte[] {1, 2, 3});
        // The completion broadcast is what starts the share.
        activity.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 0L));
        idleUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.whatsapp", share.getPackage());
        assertEquals("video/mp4", share.getType());
        // Reading the shared stream back through the content resolver shows the URI points at the
        // downloaded file.
        try (InputStream video = activity.getContentResolver().openInputStream(share.getParcelableExtra(Intent.EXTRA_STREAM))) {
            assertArrayEquals(new byte[] {1, 2, 3}, video.readAllBytes());
        }

        // From here Robolectric refuses to start activities that no installed package handles, so
        // the WhatsApp share fails as it would on a device without WhatsApp.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        // This broadcast has no download id, yet it still leads to a share attempt, which fails
        // and shows the toast.
        activity.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
        idleUntil(() -> "Whatsapp have not been installed.".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void downloadWithoutStoragePermissionAsksForItAndGrantingStartsIt() {
        NotificationDetailActivity activity = open();
        activity.findViewById(R.id.imgDownload).performClick();
        assertEquals(0, shadowOf(downloads()).getRequestCount());
        // Without granted permissions, the click asks for them under request code 111 instead of
        // downloading.
        ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        assertEquals(111, asked.requestCode);
        activity.onRequestPermissionsResult(111, PERMISSIONS, new int[] {PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_GRANTED});
        // A result that denies the storage permissions asks nothing new: the last request is still
        // the first one.
        assertSame(asked, shadowOf(activity).getLastRequestedPermission());
        // Grants the permissions on the application before reporting them all granted; the
        // download then starts from the result callback.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMISSIONS);
        activity.onRequestPermissionsResult(111, PERMISSIONS, new int[] {PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        assertEquals(1, shadowOf(downloads()).getRequestCount());
    }

    @Test
    public void backOpensHome() {
        NotificationDetailActivity activity = open();
        activity.findViewById(R.id.btnBack).performClick();
        assertEquals(MainHomeActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // Back starts home and finishes this screen instead of only returning.
        assertTrue(activity.isFinishing());
    }
}

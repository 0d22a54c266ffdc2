/*
 * Sends push messages through the real messaging service and inspects the notification it posts.
 * The checks cover the style chosen by the image, the tap target chosen by type and value, and the
 * absence of a notification for a store link to this app itself.
 */
package com.zenverex.cricketstatus;

import static com.zenverex.cricketstatus.TestSupport.pointAppAtServer;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.zenverex.cricketstatus.activity.MainHomeActivity;
import com.zenverex.cricketstatus.activity.NotificationDetailActivity;
import com.zenverex.cricketstatus.fcmnotification.MyFirebaseMessagingService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PushNotificationTest {
    private static final String STORE_PAGE = "https://play.google.com/store/apps/details?id=";

    /** Delivers a message to the app's messaging service and returns the notification it posted, if any. */
    private static Notification deliver(String type, String value, String imageUrl) {
        // Defaults to the first clip, whose text becomes the video name on the detail screen.
        return deliver(type, value, imageUrl, "Last Over Six", "http://127.0.0.1:1/media/clip_red.mp4");
    }

    private static Notification deliver(String type, String value, String imageUrl, String text, String videoLink) {
        Intent message = new Intent(RuntimeEnvironment.getApplication(), MyFirebaseMessagingService.class)
                .putExtra("title", "New video").putExtra("message", text)
                .putExtra("type", type).putExtra("value", value).putExtra("imageUrl", imageUrl)
                .putExtra("videoLink", videoLink);
        // Firebase's service turns the start intent's extras into the message data, so each extra
        // key here is a data key that onMessageReceived reads.
        Robolectric.buildService(MyFirebaseMessagingService.class, message).create().startCommand(0, 1);
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        // The notification posted under id 200, or null when none was posted.
        return shadowOf(manager).getNotification(200);
    }

    private static Intent tapTarget(Notification notification) {
        // The intent saved in the notification's pending intent, which a tap would start.
        return shadowOf(notification.contentIntent).getSavedIntent();
    }

    @Test
    public void messageWithoutTypeOpensTheVideoDetail() {
        Notification notification = deliver(null, null, null);
        Intent target = tapTarget(notification);
        assertEquals(NotificationDetailActivity.class.getName(), target.getComponent().getClassName());
        assertEquals("http://127.0.0.1:1/media/clip_red.mp4", target.getStringExtra("VideoLink"));
        assertEquals("Last Over Six", target.getStringExtra("VideoName"));
        // Without an image, the text is shown in the big-text style.
        assertEquals("android.app.Notification$BigTextStyle", notification.extras.getString(Notification.EXTRA_TEMPLATE));

        // A second message must carry its own link and name, not those of the first pending
        // intent.
        Intent second = tapTarget(deliver(null, null, null, "Sweep Shot Six", "http://127.0.0.1:1/media/clip_blue.mp4"));
        assertEquals("http://127.0.0.1:1/media/clip_blue.mp4", second.getStringExtra("VideoLink"));
        assertEquals("Sweep Shot Six", second.getStringExtra("VideoName"));
    }

    @Test
    public void urlAndActivityTypesChooseTheirTapTargets() {
        // A url type opens its value as the tap's data.
        assertEquals(STORE_PAGE + "com.example.other", tapTarget(deliver("url", STORE_PAGE + "com.example.other", null)).getDataString());
        // An activity value of MainActivity maps to the home screen.
        assertEquals(MainHomeActivity.class.getName(), tapTarget(deliver("activity", "MainActivity", null)).getComponent().getClassName());
    }

    @Test
    public void imageMessageUsesThePictureStyle() throws Exception {
        Notification notification = deliver("video", null, pointAppAtServer() + "media/red.png");
        assertEquals("android.app.Notification$BigPictureStyle", notification.extras.getString(Notification.EXTRA_TEMPLATE));
    }

    @Test
    public void urlOfAnInstalledAppPostsNothing() throws Exception {
        // A store link to this app's own package, which the test device has installed, posts
        // nothing, while a plain link with the same image still posts.
        assertNull(deliver("url", STORE_PAGE + "com.zenverex.cricketstatus", pointAppAtServer() + "media/red.png"));
        assertEquals("http://127.0.0.1:1/", tapTarget(deliver("url", "http://127.0.0.1:1/", pointAppAtServer() + "media/red.png")).getDataString());
    }
}

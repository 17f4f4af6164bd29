/*
 * Tests how Fms turns a data message into a notification, using a local HTTP server that serves a
 * PNG from the test resources so icon downloads need no outside network. Each test builds a data
 * map and delivers it synchronously. It then checks the channel, texts, large icon, big picture
 * and tap intent that Robolectric's shadow NotificationManager recorded. The server starts once
 * before all tests and stops after them, while each test gets its own Fms from the field
 * initializer.
 */
package com.lanronia.beautytips.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;

import com.google.firebase.messaging.RemoteMessage;
import com.sun.net.httpserver.HttpServer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.net.InetSocketAddress;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class FmsTest {

    private static final String OWN_LINK = "market://details?id=com.lanronia.beautytips";
    private static HttpServer server;
    private static String base;

    @BeforeClass
    public static void serveIcon() throws Exception {
        // A missing resource makes getResourceAsStream return null, so class setup fails with a
        // NullPointerException before any test runs.
        byte[] png = FmsTest.class.getResourceAsStream("/icon.png").readAllBytes();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // Only paths under /icon.png have a handler, so a request for /missing.png gets the
        // server's 404.
        server.createContext("/icon.png", exchange -> {
            exchange.sendResponseHeaders(200, png.length);
            exchange.getResponseBody().write(png);
            exchange.close();
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @AfterClass
    public static void stop() {
        server.stop(0);
    }

    /**
     * A null exLink leaves the key out entirely, which drives Fms down its no-link path.
     */
    private static Map<String, String> data(String exLink) {
        Map<String, String> data = new HashMap<>();
        data.put("title", "Tip");
        data.put("message", "Drink water");
        data.put("icon_url", base + "/icon.png");
        if (exLink != null) {
            data.put("ex_link", exLink);
        }
        return data;
    }

    private final Fms fms = Robolectric.setupService(Fms.class);

    private List<Notification> deliver(Map<String, String> data) {
        Bundle bundle = new Bundle();
        data.forEach(bundle::putString);
        fms.onMessageReceived(new RemoteMessage(bundle));
        // Returns every notification recorded so far for this Fms, not just the one from this
        // delivery.
        return shadowOf(fms.getSystemService(NotificationManager.class)).getAllNotifications();
    }

    private static Notification single(List<Notification> notifications) {
        // Fails unless exactly one notification exists.
        assertEquals(1, notifications.size());
        return notifications.get(0);
    }

    private static void assertViews(String link, Notification notification) {
        Intent intent = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(link, intent.getDataString());
    }

    @Test
    public void ownMarketLinkPostsNotification() {
        Notification notification = single(deliver(data(OWN_LINK)));
        assertEquals("channel_01", notification.getChannelId());
        assertEquals("Tip", notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("Drink water", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals("Drink water", notification.extras.getCharSequence(Notification.EXTRA_BIG_TEXT).toString());
        // A width of 4 matches the served PNG, which shows the icon was downloaded and decoded
        // rather than left out.
        assertEquals(4, notification.getLargeIcon().getBitmap().getWidth());
        assertViews(OWN_LINK, notification);
    }

    @Test
    public void installedOtherAppPostsNothing() {
        ComponentName launcher = new ComponentName("com.other.app", "com.other.app.Main");
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        // Registering a launcher activity for com.other.app makes the package manager report that
        // package as installed.
        shadowOf(fms.getPackageManager()).addActivityIfNotPresent(launcher);
        shadowOf(fms.getPackageManager()).addIntentFilterForActivity(launcher, filter);
        // A market link to an installed app posts nothing.
        assertTrue(deliver(data("market://details?id=com.other.app")).isEmpty());
    }

    @Test
    public void appNotInstalledPostsNotificationViewingLink() {
        String link = "market://details?id=com.absent.app";
        assertViews(link, single(deliver(data(link))));
    }

    @Test
    public void beforeOreoShowsBigPictureOrBigText() {
        // SDK_INT is saved and then forced to 25, below Oreo, and the finally block restores it so
        // later tests run at the configured level.
        int sdk = Build.VERSION.SDK_INT;
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 25);
        try {
            Map<String, String> data = data(OWN_LINK);
            // Setting big_image leads to a big-picture style whose picture is the served PNG, 3
            // pixels high.
            data.put("big_image", base + "/icon.png");
            Bitmap picture = single(deliver(data)).extras.getParcelable(Notification.EXTRA_PICTURE);
            assertEquals(3, picture.getHeight());

            // This second delivery in the same test still expects a single notification, so it
            // must replace the first one.
            Notification text = single(deliver(data(OWN_LINK)));
            assertEquals("Drink water", text.extras.getCharSequence(Notification.EXTRA_BIG_TEXT).toString());
            assertEquals(Integer.MAX_VALUE, text.priority);
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        }
    }

    @Test
    public void noLinkOpensAppAndMissingIconIsLeftOut() {
        // With no ex_link, tapping the notification opens MainActivity through an explicit
        // component.
        Intent open = shadowOf(single(deliver(data(null))).contentIntent).getSavedIntent();
        assertEquals("com.lanronia.beautytips.MainActivity", open.getComponent().getClassName());
        Map<String, String> data = data(OWN_LINK);
        // The 404 makes the icon download fail, yet a notification is still posted, just without a
        // large icon.
        data.put("icon_url", base + "/missing.png");
        assertNull(single(deliver(data)).getLargeIcon());
    }
}

/*
 * Checks that a push message handled by MyFirebaseMessagingService becomes a posted notification
 * whose channel, text, optional picture and tap intent come from the message's data. Each test
 * serves a PNG from a JDK HttpServer on loopback, so the image is fetched over a real HTTP round
 * trip. deliver starts the service with an intent carrying the data, then polls the
 * NotificationManager shadow until one more notification appears and returns the one with the
 * given title. A path the server does not serve shows that the notification is still posted, only
 * without large icon or picture.
 */
package john.com.mykit.firebase.notifications;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import john.com.mykit.web.Web;

@RunWith(RobolectricTestRunner.class)
public class MyFirebaseMessagingServiceTest {

    /**
     * Started before and stopped after every test, so each test gets its own server and port.
     */
    private HttpServer images;
    private String base;

    @Before
    public void serveAnImage() throws Exception {
        // The path is relative to the working directory, so the tests expect to run from the
        // module root.
        byte[] png = Files.readAllBytes(Paths.get("src/main/res/drawable/ic_launcher.png"));
        // Port 0 lets the operating system choose a free port, so parallel runs do not collide;
        // backlog 0 means the system default.
        images = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // Only this path has a handler, so a request for any other path gets the HttpServer's 404
        // and the image fetch fails.
        images.createContext("/offer.png", exchange -> {
            exchange.getResponseHeaders().add("Content-Type", "image/png");
            // The exact byte count is sent as the length, so the client reads a fixed-length body.
            exchange.sendResponseHeaders(200, png.length);
            exchange.getResponseBody().write(png);
            exchange.close();
        });
        images.start();
        // Built from the port actually bound, which is only known after create.
        base = "http://127.0.0.1:" + images.getAddress().getPort();
    }

    @After
    public void stop() {
        // Zero means stop at once without waiting for open exchanges.
        images.stop(0);
    }

    /** Delivers a message as the system does, with its data as the intent's extras. */
    private Notification deliver(String image, String url, String title) throws InterruptedException {
        Intent event = new Intent("com.google.firebase.MESSAGING_EVENT")
                .putExtra("url", url)
                .putExtra("title", title)
                .putExtra("message", "Half price today")
                .putExtra("image", image);
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // Counting first lets one test deliver several messages and still expect exactly one new
        // notification per delivery.
        int before = shadowOf(manager).getAllNotifications().size();
        // Runs onStartCommand with flags 0 and start id 1 on the service built with the message
        // intent.
        Robolectric.buildService(MyFirebaseMessagingService.class, event).create().startCommand(0, 1);
        // Waits at most 100 × 50 ms = 5 s and stops as soon as the count changes, so a
        // notification posted after startCommand returns is still seen.
        for (int i = 0; i < 100 && shadowOf(manager).getAllNotifications().size() == before; i++) {
            Thread.sleep(50);
        }
        List<Notification> posted = shadowOf(manager).getAllNotifications();
        // More than one new notification, or none after the wait, fails here.
        assertEquals(before + 1, posted.size());
        // Earlier notifications are still in the list, so the new one is found by title; the first
        // match wins, which means titles within a test must differ.
        for (Notification notification : posted) {
            if (title.equals(notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString())) {
                return notification;
            }
        }
        throw new AssertionError("no notification titled " + title);
    }

    private static void assertOpensWeb(Notification notification, String url, String title) {
        // The shadow gives back the intent the PendingIntent was built from.
        Intent opens = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(Web.class.getName(), opens.getComponent().getClassName());
        assertEquals(url, opens.getStringExtra("url"));
        assertEquals(title, opens.getStringExtra("title"));
    }

    @Test
    public void aMessageBecomesANotificationThatOpensTheBrowser() throws Exception {
        Notification notification = deliver(base + "/offer.png", "https://clnk.in/jWDG", "Big sale");
        assertEquals("admin_channel", notification.getChannelId());
        assertEquals("Half price today", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertNotNull(notification.getLargeIcon());
        assertNotNull(notification.extras.getParcelable(Notification.EXTRA_PICTURE));
        assertOpensWeb(notification, "https://clnk.in/jWDG", "Big sale");

        // A second message with another url and title.
        Notification second = deliver(base + "/offer.png", "https://clnk.in/book", "Book Fair");
        assertOpensWeb(second, "https://clnk.in/book", "Book Fair");
        // Checking the first notification again after the second is posted shows that each keeps
        // its own url and title.
        assertOpensWeb(notification, "https://clnk.in/jWDG", "Big sale");
    }

    @Test
    public void aMessageWhoseImageCannotBeFetchedIsPostedWithoutAPicture() throws Exception {
        // No handler serves /missing.png, so the image download fails.
        Notification notification = deliver(base + "/missing.png", "https://clnk.in/jWDG", "Big sale");
        assertNull(notification.getLargeIcon());
        assertNull(notification.extras.getParcelable(Notification.EXTRA_PICTURE));
    }
}
